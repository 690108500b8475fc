/*
 * The first screen offers two choices that both end in CropView with isFromMain set. A gallery
 * pick stores the returned Uri in Utils.selectedImageUri. The camera choice clears that Uri and
 * asks the camera to write temp.jpg. On RESULT_OK, onActivityResult opens CropView and adds the
 * "camera" extra for the camera route. Any other result starts nothing.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * The start: a picture from the gallery or a new photo from the camera goes to CropView.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

    /**
     * These request codes are how onActivityResult tells the two returns apart.
     */
    static final int PICK_IMAGE = 1, TAKE_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else {
            // CropView reads temp.jpg from the same place when no Uri is set.
            Utils.selectedImageUri = null;
            File temp;
            // When external storage isn't mounted, the photo goes to the app's files directory
            // instead. The camera test expects that path.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                temp = new File(getFilesDir(), "temp.jpg");
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full photo to this file. Its result intent can be null, which
            // is why the camera branch never reads data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure returns before data is touched, so a null data here is harmless.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent intent = new Intent(this, CropView.class);
        intent.putExtra("isFromMain", true);
        // Any request code other than PICK_IMAGE is handled as the camera.
        if (requestCode == PICK_IMAGE) {
            Utils.selectedImageUri = data.getData();
        } else {
            intent.putExtra("camera", "camera");
        }
        startActivity(intent);
    }
}
