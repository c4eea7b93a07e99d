/*
 * Opens the names list from MainActivity and drives its players with one-second clips. It checks
 * that the list has 100 rows, that a row's play button plays and pauses its own clip and swaps its
 * icon, that play-all releases a paused row player and steps to the next clip when one completes,
 * and that destroying the activity closes the loading dialog.
 */
package app.prayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.compass.activities.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RendaTorFragmentTest {
    private RendaTorFragment fragment;
    private ActivityController<MainActivity> host;

    @Before
    public void show() {
        // Every clip lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().asmaButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (RendaTorFragment) host.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_layout_for_activity_navigation);
    }

    /**
     * Returns the resource id the ImageView's current drawable was created from, so icon checks
     * compare ids rather than drawables.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheNamesAndPlaysThenPausesOne() {
        RecyclerView list = fragment.rootView.findViewById(R.id.rendaTorRecycler);
        assertEquals(100, list.getAdapter().getItemCount());
        // Adapter position 1 is the second row, which is expected to play asma_ul_husna_2, since
        // the clip numbers start at 1.
        ImageView play = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPlay);

        play.performClick();
        assertTrue(fragment.singlePlayer.isPlaying());
        assertEquals(R.raw.asma_ul_husna_2, shadowOf(fragment.singlePlayer).getSourceResId());
        assertEquals(R.drawable.ic_pause_black, iconOf(play));

        // Advancing 300 ms keeps the one-second clip running, so the second tap pauses a clip
        // still in progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        play.performClick();
        assertFalse(fragment.singlePlayer.isPlaying());
        assertEquals(R.drawable.ic_play_black, iconOf(play));

        // play-all releases the paused player; the row then starts its clip afresh
        fragment.playAllButton.performClick();
        play.performClick();
        assertTrue(fragment.singlePlayer.isPlaying());
    }

    @Test
    public void playAllMovesToTheNextNameWhenAClipCompletes() {
        // Play-all starts at the first clip; after one second it completes, and the player must
        // already be playing asma_ul_husna_2 with the play-all button showing the pause icon.
        fragment.playAllButton.performClick();
        assertEquals(R.raw.asma_ul_husna_1, shadowOf(fragment.playAllPlayer).getSourceResId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fragment.playAllPlayer.isPlaying());
        assertEquals(R.raw.asma_ul_husna_2, shadowOf(fragment.playAllPlayer).getSourceResId());
        assertEquals(R.drawable.ic_pause_black, iconOf(fragment.playAllButton));
    }

    @Test
    public void leavingWithinTheLoadersSecondTakesTheLoaderAlong() {
        // Destroying the activity right after the fragment is shown must also close its loading
        // dialog.
        host.pause().stop().destroy();
        assertFalse(fragment.loadingDialog.isShowing());
    }
}
