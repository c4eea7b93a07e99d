/*
 * Tests the gallery screen: a grid of ten titled images loaded by Glide, a tap that opens a dialog
 * for one image, saving through the media store without asking for a permission, and sharing as a
 * JPEG stream. The @Before method opens the activity and registers one writable media-store URI.
 * Both saving and sharing write into that URI, so only the first of them in a test can succeed.
 */
package com.example.compass.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IslamicGalleryActivityTest {
    private IslamicGalleryActivity activity;
    private RecyclerView grid;

    @Before
    public void open() {
        // setup runs the activity through create, start and resume, so the RecyclerView has
        // already laid out its first rows.
        activity = Robolectric.buildActivity(IslamicGalleryActivity.class).setup().get();
        grid = activity.findViewById(R.id.rvIslamicGallery);
        // The phone's media store takes the first new image.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
    }

    /**
     * The row must already be laid out, because findViewHolderForAdapterPosition returns null
     * otherwise; returns the dialog that the tap showed.
     */
    private Dialog tapImage(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTenTitledImages() throws InterruptedException {
        assertEquals(10, grid.getAdapter().getItemCount());
        android.view.View row = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Img3", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Glide decodes off the main thread and delivers on it.
        ImageView image = row.findViewById(R.id.img);
        // Up to 1500 rounds of 10 ms real sleep plus 20 ms of looper time, about 15 seconds of
        // waiting before the assertion below fails.
        for (int i = 0; i < 1500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void tapOpensTheDialogAndDownloadSavesWithoutTheWritePermission() {
        Dialog dialog = tapImage(0);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ivDownloadImage).performClick();
        // The download icon opens a confirmation dialog, and its positive button starts the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // from API 33 on no app gets the write permission, and the media store needs none
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The toast must report the URI the image was written to, which is the one registered in
        // open().
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"));
    }

    @Test
    public void shareSendsTheImage() {
        tapImage(1).findViewById(R.id.ivShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser; the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // the store took its one new image, so a second share has nothing to send
        tapImage(1).findViewById(R.id.ivShare).performClick();
        // No activity starts the second time; the failure toast shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to share image", ShadowToast.getTextOfLatestToast());
    }
}
