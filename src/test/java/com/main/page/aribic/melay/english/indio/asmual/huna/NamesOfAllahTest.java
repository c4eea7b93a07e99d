/*
 * Drives the app's name screens end to end under Robolectric: each test starts the home activity,
 * clicks a button, reads the intent that click queued and builds the next activity from that
 * intent, so every screen gets exactly what the previous one sent. Detail screens are checked for
 * the pager page they open on, the name and meaning shown there, and the raw clip their play menu
 * item loads. The last two tests check that a player reaches the END state when its screen is
 * destroyed or when the recitation is restarted.
 */
package com.main.page.aribic.melay.english.indio.asmual.huna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenmezo.indeo.name99.description.Indeio_Class;
import com.fenmezo.indeo.name99.description.Single_Item_indeo;
import com.fenmezo.name99.arabic.meaning.Ariba_Class;
import com.fenmezo.name99.arabic.meaning.Single_item_Arabi;
import com.fenmezo.name99.language.maleysheya.benefit.Malaysheya_Class;
import com.fenmezo.name99.language.maleysheya.benefit.Single_Item_mlyashe;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class NamesOfAllahTest {

    @Before
    public void clipsHaveMedia() {
        // Gives every data source a 1000 ms clip with no preparation delay, so the shadow player
        // can prepare and play any raw resource the screens load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Returns the next started activity the shadow recorded, or null if the click started nothing;
     * callers then fail with a NullPointerException on getComponent rather than an assertion
     * message.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeOpensEachListAndTheRecitation() {
        Main_Class home = Robolectric.buildActivity(Main_Class.class).setup().get();
        // Parallel arrays: the button at index i must open the screen at index i.
        int[] buttons = {R.id.btn_english, R.id.btn_arabi, R.id.btn_indonisian, R.id.btn_malay, R.id.btn_mp3};
        Class<?>[] screens = {MainActivity1.class, Ariba_Class.class, Indeio_Class.class,
                Malaysheya_Class.class, AudioActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(home, buttons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void rowOpensItsNameAndMenuPlaysThenPausesItsClip() throws Exception {
        Main_Class home = Robolectric.buildActivity(Main_Class.class).setup().get();
        // Each row holds the home button, the expected detail class, the list row to click, the
        // expected name and meaning, and the expected clip; the clip number is the row plus two,
        // e.g. row 6 expects asma_ul_husna_8 and row 98 expects asma_ul_husna_100.
        Object[][] cases = {
                {R.id.btn_english, SingleItemView.class, 0, "Ar-Rahman", "The Most Gracious", R.raw.asma_ul_husna_2},
                {R.id.btn_arabi, Single_item_Arabi.class, 6, "المهيمن", "الرقيب الحافظ لكل شيء", R.raw.asma_ul_husna_8},
                {R.id.btn_indonisian, Single_Item_indeo.class, 52, "Al-Qawiyy", "Yang Maha Kuat", R.raw.asma_ul_husna_54},
                {R.id.btn_malay, Single_Item_mlyashe.class, 98, "As-Sabur", "Yang Maha Sabar", R.raw.asma_ul_husna_100}};
        for (Object[] c : cases) {
            Intent listIntent = click(home, (Integer) c[0]);
            // The list class is read from the intent home sent, and that intent is passed on so
            // its extras reach the list screen.
            Activity list = (Activity) Robolectric.buildActivity(
                    Class.forName(listIntent.getComponent().getClassName()).asSubclass(Activity.class), listIntent)
                    .setup().get();
            int row = (Integer) c[2];
            shadowOf((ListView) list.findViewById(R.id.names_list)).performItemClick(row);
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), detailIntent.getComponent().getClassName());
            Activity detail = Robolectric.buildActivity(((Class<?>) c[1]).asSubclass(Activity.class), detailIntent)
                    .setup().get();

            ViewPager pager = detail.findViewById(R.id.pager);
            // The detail pager must open on the position that was clicked in the list.
            assertEquals(row, pager.getCurrentItem());
            // ViewPager holds only the pages near the current one as children, in no guaranteed
            // order, so the page is found by its index label rather than by getChildAt(row).
            View page = pageOf(pager, row);
            assertEquals(c[3], ((TextView) page.findViewById(R.id.tvName)).getText().toString());
            assertEquals(c[4], ((TextView) page.findViewById(R.id.tvNameMeans)).getText().toString());

            // The same menu item toggles: the first click starts the clip, the second pauses it.
            shadowOf(detail).clickMenuItem(R.id.play_action);
            // The detail classes share no type here, so the player is read through the public
            // field mediaPlayer by reflection; getField throws NoSuchFieldException if that field
            // is not public.
            MediaPlayer player = (MediaPlayer) detail.getClass().getField("mediaPlayer").get(detail);
            assertTrue(player.isPlaying());
            assertEquals(c[5], shadowOf(player).getSourceResId());
            shadowOf(detail).clickMenuItem(R.id.play_action);
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void closingADetailScreenReleasesItsPlayer() throws Exception {
        Main_Class home = Robolectric.buildActivity(Main_Class.class).setup().get();
        for (int button : new int[]{R.id.btn_english, R.id.btn_arabi, R.id.btn_indonisian, R.id.btn_malay}) {
            Intent listIntent = click(home, button);
            Activity list = Robolectric.buildActivity(
                    Class.forName(listIntent.getComponent().getClassName()).asSubclass(Activity.class), listIntent)
                    .setup().get();
            shadowOf((ListView) list.findViewById(R.id.names_list)).performItemClick(0);
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            ActivityController<? extends Activity> detail = Robolectric.buildActivity(
                    Class.forName(detailIntent.getComponent().getClassName()).asSubclass(Activity.class), detailIntent)
                    .setup();
            shadowOf(detail.get()).clickMenuItem(R.id.play_action);
            MediaPlayer player = (MediaPlayer) detail.get().getClass().getField("mediaPlayer").get(detail.get());
            detail.get().onBackPressed();
            // Runs the rest of the lifecycle down to destroy; the player is expected to be in END,
            // the state the shadow enters after release().
            detail.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    private static View pageOf(ViewPager pager, int row) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The index label is 1-based, so row 52 is matched by the text "53".
            if (String.valueOf(row + 1).equals(((TextView) page.findViewById(R.id.tvNameIndex)).getText().toString())) {
                return page;
            }
        }
        // Reached when the page for the row is not among the pager's current children.
        throw new AssertionError("no page for row " + row);
    }

    @Test
    public void recitationPlaysPausesAndReleasesTheOldPlayerOnReplay() {
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class).setup().get();
        audio.btn_play.performClick();
        // Keeps the first instance, because a later click is expected to replace audio.mp with a
        // new player.
        MediaPlayer first = audio.mp;
        assertTrue(first.isPlaying());
        assertEquals(R.raw.com_audio, shadowOf(first).getSourceResId());
        audio.btn_play.performClick();
        assertFalse(first.isPlaying());

        // A third click creates a new player; the old one must have been released, not merely
        // paused.
        audio.btn_play.performClick();
        assertTrue(audio.mp.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
