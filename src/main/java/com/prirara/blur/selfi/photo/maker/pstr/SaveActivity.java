/*
 * Shows the PNG bytes from Utils.bytearray, which must be set before this screen starts. Each Save
 * click writes the same bytes to a new file in a folder named after the app_name string under
 * external storage. The outcome, the saved path or the error message, is reported in a toast.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the PNG that BlurActivity left in Utils.bytearray and saves it to external storage.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView image = (ImageView) findViewById(R.id.saved_image);
        image.setImageBitmap(BitmapFactory.decodeByteArray(Utils.bytearray, 0, Utils.bytearray.length));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        try {
            // The result of mkdirs is ignored. If the folder can't be made, createTempFile throws
            // an IOException, and that ends in the error toast.
            dir.mkdirs();
            // createTempFile picks a name that no file in the folder has yet.
            File file = File.createTempFile("blur_", ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            out.write(Utils.bytearray);
            out.close();
            // The toast names the real file path, which SaveActivityTest compares against the
            // folder listing.
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Can't save: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
