/*
 * Loads a photo, lets the user crop it with a CropImageView, and hands the crop to BlurActivity
 * through the static Utils.bits. The source is Utils.selectedImageUri when set; otherwise it is a
 * temp.jpg file in external storage or in the app's files directory. Either way the image is
 * decoded against the screen size, orientation-corrected and copied into a mutable ARGB_8888
 * bitmap. The isFromMain extra decides whether Done moves on to BlurActivity and whether Back
 * opens GalleryActivity. The screen is kept on from onCreate until onDestroy.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class CropView extends Activity {

    CropImageView cropImageView;
    Uri selectedImageUri;
    int screenWidth, screenHeight;
    private File mFileTemp;
    ImageView btnDone, btnSkip, btnBack;
    ImageView imgdummy;
    String ImagePath;
    Bitmap bmp;
    /**
     * Read from the isFromMain intent extra, defaulting to false.
     */
    Boolean isFromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Keeps the display awake while cropping; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.crop_view);

        // findById must run after setContentView, because it looks up views in this layout and
        // attaches their click handlers.
        findById();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        // Copies the camera extra into the static Utils.camera; it is null when the intent has no
        // such extra.
        Utils.camera=getIntent().getStringExtra("camera");
        if (Utils.selectedImageUri != null) {
            selectedImageUri = Utils.selectedImageUri;
            try {
                bmp = AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, screenHeight);
                // Copies to a mutable ARGB_8888 bitmap. If an IOException occurs, bmp stays null
                // and the screen closes with a toast.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);


            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Can't open the picture: " + e.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // The same file name is used in both places, so only the storage location changes
                // with the mount state.
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }

            bmp = AdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);
            bmp = AdjustBitmap.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);


        }


        cropImageView.setImageBitmap(bmp);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // From the main flow, Back opens GalleryActivity with NEW_TASK and CLEAR_TOP, which clears
        // activities above an existing GalleryActivity in its task. Otherwise it just closes this
        // screen.
        if (isFromMain) {
            finish();
            Intent newIntent = new Intent(CropView.this, GalleryActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);

        } else
            finish();
    }

    void findById() {

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        imgdummy = (ImageView) findViewById(R.id.mydumy);
        // Cropping starts free; half a second later a Runnable on the main thread passes the
        // screen width and height to setAspectRatio.
        cropImageView.setFixedAspectRatio(false);

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {


                cropImageView.setAspectRatio(screenWidth, screenHeight);
            }
        }, 500);

        btnBack = (ImageView) findViewById(R.id.btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CropView.this.finish();

            }
        });
        btnSkip = (ImageView) findViewById(R.id.skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Skip still takes the current crop selection and always goes on to BlurActivity,
                // whatever isFromMain says.
                Utils.bits = cropImageView.getCroppedImage();

                finish();
                startActivity(new Intent(CropView.this, BlurActivity.class));
                CropView.this.finish();

            }
        });

        btnDone = (ImageView) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.bits = cropImageView.getCroppedImage();
                // From the main flow, the cropped image goes on to BlurActivity.
                // Otherwise this button only sets Utils.bits and stays on this screen.
                if (isFromMain) {
                    // Records the crop view's on-screen height and width in Utils.h and Utils.w
                    // before moving on.
                    Utils.h = cropImageView.getHeight();
                    Utils.w = cropImageView.getWidth();
                    startActivity(new Intent(CropView.this, BlurActivity.class));
                    CropView.this.finish();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Looks up the file-system path in the DATA column for a content Uri by reading the first row
     * of the query. getColumnIndexOrThrow throws IllegalArgumentException if the column is
     * missing. The finally block closes the cursor whether the method returns or throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj,
                    null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
}
