/*
 * Shows ten bundled images in a two-column grid and saves a chosen one to the device image store.
 * onCreate pairs each title in imageNames with the drawable at the same index in imageResIds,
 * keeps the list in galleryItems and gives it to the adapter along with a GalleryItemHandler that
 * holds this activity. downloadPage(position) builds a callback and stores it with request code
 * 123 on the PermissionHelper. It then either runs that callback at once or asks for the storage
 * permission, and onRequestPermissionsResult later sends the answer to the same callback. A count
 * of storage denials is kept in SharedPreferences under "StorageDenied" and decides when a
 * settings dialog appears.
 */
package com.example.compass.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rendator.ui.GalleryAdapter;
import androidx.core.content.PermissionChecker;
import app.util.PermissionHelper;
import app.ui.DismissDialogListener;
import app.ui.SettingsButtonListener;
import app.model.GalleryImage;
import androidx.core.app.ActivityCompat;

import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IslamicGalleryActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ImageView backButton;
    public PermissionHelper permissionRequest;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds the denial count as read from preferences before the latest update, so after a denial
     * it is one less than the stored value.
     */
    public Integer storageDeniedCount = 0;
    /**
     * Returned when "StorageDenied" was never written, so the first denial reads 0.
     */
    public static final int DEFAULT_FLAG = 0;
    public ArrayList<GalleryImage> galleryItems = null;

    /**
     * Titles are paired by index with imageResIds. onCreate loops over this array's length and
     * uses the same index in the other array, so imageResIds needs at least as many entries.
     */
    public final String[] imageNames = {
            "Img1",
            "Img2",
            "Img3",
            "Img4",
            "Img5",
            "Img6",
            "Img7",
            "Img8",
            "Img9",
            "Img10",
    };

    public final Integer[] imageResIds = {
            R.drawable.islamic_1,
            R.drawable.islamic_2,
            R.drawable.islamic_3,
            R.drawable.islamic_4,
            R.drawable.islamic_5,
            R.drawable.islamic_6,
            R.drawable.islamic_7,
            R.drawable.islamic_8,
            R.drawable.islamic_9,
            R.drawable.islamic_10
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_islamic_gallery);


        prefs = getSharedPreferences("mFile", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        backButton = findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.rvIslamicGallery);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<GalleryImage> galleryItems = new ArrayList<>();
        for (int i = 0; i < imageNames.length; i++) {
            GalleryImage galleryItem = new GalleryImage();
            galleryItem.title = imageNames[i];
            galleryItem.imageResId = imageResIds[i];
            galleryItems.add(galleryItem);
        }
        // Kept in the field because the permission callback in downloadPage calls
        // galleryItems.get(position) after onCreate has returned; with the ten items built above,
        // position must be 0 to 9.
        this.galleryItems= galleryItems;

        // The adapter gets the same list instance that the field refers to.
        GalleryAdapter adapter = new GalleryAdapter(getApplicationContext(), galleryItems, new GalleryItemHandler(this));

        recyclerView.setAdapter(adapter);
        permissionRequest = new PermissionHelper();
        // Goes straight to the superclass back handling, which is also all the override below
        // does.
        backButton.setOnClickListener(view -> IslamicGalleryActivity.super.onBackPressed());
    }


    /**
     * The image is saved only in the callback's onPermissionGranted. That runs here at once when
     * no request is needed, or later from onRequestPermissionsResult.
     */
    public final void downloadPage(int position)
    {


        String[] permissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        PermissionHelper.Callback callback = new PermissionHelper.Callback() {
            @Override
            public void onPermissionGranted() {
                prefsEditor = prefs.edit();
                // A grant reads the old count and writes 0, so after any success the settings
                // dialog again needs three denials in a row before it shows.
                storageDeniedCount = prefs.getInt("StorageDenied", DEFAULT_FLAG);
                prefsEditor.putInt("StorageDenied", 0);
                prefsEditor.apply();

                // The preference write above happens before decoding, so the count is reset even
                // if saving fails later.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), galleryItems.get(position).imageResId);
                try {
                    Intent share = null;
                    share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("image/*");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Copy of the same size and config: drawing the original over a white fill
                    // gives any transparent pixels a white background in the saved image.
                    Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // path is the content URI string of the new image, or null if the insert
                    // fails; the toast shows it, or that the save failed.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmOverlay, "Title", null);
                    // Recycled only after insertImage has read it; using the overlay after this
                    // would fail.
                    bmOverlay.recycle();

                    Toast.makeText(getApplicationContext(), path == null ? "Unable to download page" : "Image saved Successfully " + path, Toast.LENGTH_LONG).show();


                } catch (Exception e) {
                    // Any exception during decoding, drawing or inserting ends here with a short
                    // failure toast instead of the long result toast.
                    Toast.makeText(IslamicGalleryActivity.this, "Unable to download page", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Log.i("on page download issue", e.getMessage());
                }
            }

            @Override
            public void onPermissionDenied() {
                prefsEditor = prefs.edit();
                storageDeniedCount = prefs.getInt("StorageDenied", DEFAULT_FLAG);
                // Stores the old value plus one, while storageDeniedCount keeps the old value for
                // the test below.
                prefsEditor.putInt("StorageDenied", storageDeniedCount + 1);
                prefsEditor.apply();

                // After repeated denials, point the user to the app settings
                if (storageDeniedCount >= 2) {
                    // Trace: denials in a row read 0, 1, 2 and store 1, 2, 3, so the dialog first
                    // shows on the third denial and again on each later one.
                    Dialog dialog = new Dialog(IslamicGalleryActivity.this, android.R.style.ThemeOverlay_Material_Dialog_Alert);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so back presses and outside taps leave it open. Only the two
                    // buttons act, and their listeners receive the dialog.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_pre_permission);
                    Window window = dialog.getWindow();
                    // Throws NullPointerException if the dialog has no window, before any of its
                    // views are touched.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView title = dialog.findViewById(R.id.tv_title);
                    TextView description = dialog.findViewById(R.id.tv_description);
                    TextView positiveButton = dialog.findViewById(R.id.positiveButton);
                    TextView negativeButton = dialog.findViewById(R.id.negativeButton);
                    title.setText(getResources().getString(R.string.enable_storage));
                    description.setText(getResources().getString(R.string.storage_permission_settings_description));
                    positiveButton.setText(getResources().getString(R.string.settings));
                    positiveButton.setOnClickListener(new SettingsButtonListener(IslamicGalleryActivity.this, dialog));
                    negativeButton.setOnClickListener(new DismissDialogListener(dialog));
                    dialog.show();
                }

            }
        };
        // All three must be set before the request, because onRequestPermissionsResult compares
        // against requestCode and calls callback on this helper.
        permissionRequest.activity = this;
        permissionRequest.requestCode = 123;
        permissionRequest.callback = callback;
        // Below API 23 permissions are granted at install time, so there is nothing to ask for at
        // runtime. From API 33 on the write permission is never granted, and the media store
        // insert needs none.
        boolean isPermissionNeeded = Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33;
        if (!isPermissionNeeded) {
            callback.onPermissionGranted();
        } else {
            List<String> missingPermissions = new ArrayList<>();

            for (String permission : permissions) {
                // Only permissions not yet held are requested.
                boolean hasPermission = PermissionChecker.checkSelfPermission(permissionRequest.activity, permission) == PermissionChecker.PERMISSION_GRANTED;
                if (!hasPermission) {
                    missingPermissions.add(permission);
                }
            }

            String[] permissionsToRequest = missingPermissions.toArray(new String[0]);
            // When nothing is missing, the callback runs immediately and no system prompt or
            // onRequestPermissionsResult call follows.
            if (permissionsToRequest.length == 0) {
                permissionRequest.callback.onPermissionGranted();
            } else {
                // The user's answer arrives later, asynchronously, in onRequestPermissionsResult
                // with code 123.
                ActivityCompat.requestPermissions(permissionRequest.activity, permissionsToRequest, 123);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code only reach the superclass.
        if (requestCode == permissionRequest.requestCode) {
            // Starts false, so an empty grantResults, which the platform sends when a request is
            // interrupted, counts as a denial.
            boolean allPermissonsGranted = false;
            if (grantResults.length > 0) {
                allPermissonsGranted = true;
                int length = grantResults.length;
                int i2 = 0;
                // Stops at the first entry that is not granted: for [GRANTED, DENIED] the flag
                // turns false at index 1.
                while (true) {
                    if (i2 >= length) {
                        break;
                    }
                    if (grantResults[i2] != PackageManager.PERMISSION_GRANTED) {
                        allPermissonsGranted = false;
                        break;
                    }
                    i2++;
                }
            }


            if (allPermissonsGranted) {
                permissionRequest.callback.onPermissionGranted();
            } else {
                permissionRequest.callback.onPermissionDenied();
            }
        }
    }

    /**
     * The gallery adapter's listener; the image dialog reaches the activity through it.
     */
    public static final class GalleryItemHandler implements GalleryAdapter.GalleryItemListener {
        /**
         * A static nested class has no implicit reference to the outer activity, so the activity
         * is passed in and held in this field.
         */
        public final IslamicGalleryActivity activity;

        public GalleryItemHandler(IslamicGalleryActivity activity) {
            this.activity = activity;
        }
    }
}
