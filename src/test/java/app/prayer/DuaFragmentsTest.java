/*
 * Opens the dua menu from MainActivity and then a dua category, driving its list rows by clicks.
 * One test checks that a row's play button starts the matching raw clip and swaps its icon, and
 * the other checks that the share button sends the row's Arabic text.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.compass.activities.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DuaFragmentsTest {
    private MainActivity host;
    private DuaMenuFragment menu;

    @Before
    public void showMenu() {
        // Every media source is reported as a one-second clip, so the shadow MediaPlayer can
        // prepare and play the raw resources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.duaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        menu = (DuaMenuFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
    }

    /**
     * Clicks the category view inside the menu's root, idles so the category fragment is
     * committed, and returns the list from the host activity's view tree.
     */
    private RecyclerView open(int categoryId) {
        menu.rootView.findViewById(categoryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.rvDua);
    }

    @Test
    public void aRabbanaDuaPlays() {
        RecyclerView list = open(R.id.rabbana_dua_layout);
        RabbanaDuaFragment rabbana = (RabbanaDuaFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
        ImageView play = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPlay);

        // The first row is expected to play rabbana1 and to swap its icon to the blue pause
        // drawable.
        play.performClick();
        assertTrue(rabbana.player.isPlaying());
        assertEquals(R.raw.rabbana1, shadowOf(rabbana.player).getSourceResId());
        assertEquals(R.drawable.ic_pause_blue, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDailyDuaIsShared() {
        RecyclerView list = open(R.id.layout_daily_dua);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivShareDua).performClick();

        // The share click must start an ACTION_SEND intent whose text contains the first entry of
        // the masnoon_dua_arabic array.
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String arabic = host.getResources().getStringArray(R.array.masnoon_dua_arabic)[0];
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(arabic));
    }
}
