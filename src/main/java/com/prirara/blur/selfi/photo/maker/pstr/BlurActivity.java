/*
 * Lets the user blur parts of a photo using two layers: the ImageView imglow holds the lower
 * image, and a WScratchView holds the upper image plus the strokes the user draws. The source is
 * Utils.bits, shrunk so its longer side is 700 pixels. Each blur tap flattens both layers into one
 * bitmap, shows a blurred copy in imglow and restarts the scratch layer from the flattened image.
 * Undo and redo move stroke paths between the scratch view's mPathList and moldPathList. OK
 * flattens the layers into PNG bytes in Utils.bytearray and opens SaveActivity; every button press
 * also feeds the ad counter.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.winsontan520.WScratchView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlurActivity extends Activity implements View.OnClickListener {

    public WScratchView scratchView;
    public ImageView redo, undo, ok, reset, brush, blur;
    ImageView imglow;
    FrameLayout flEditor, adBar;
    int sizeofarray;
    /**
     * Paths taken off by undo and given back by redo. Cleared whenever the scratch layer gets a
     * new bitmap, so redo can't bring back strokes that belonged to an older base.
     */
    public List<Path> moldPathList = new ArrayList<Path>();
    public ProgressDialog pDialog;
    /**
     * Set as a side effect of the four-argument getResizedBitmap; the blur branch reads the
     * blurred result from here.
     */
    public Bitmap outputBitmap;
    public Bitmap imgoverbitmap;
    public Bitmap bmp, bit;
    public static final float BITMAP_SCALE = 1.0f;
    /**
     * Static fields overwritten by every doGreyscale and scaleBitmap call, so a returned bitmap
     * stays the same object only until the next call.
     */
    public static Bitmap bmOut, scaledBitmap;
    LinearLayout SliderView, Include_sliderview;
    public boolean size_clicked = false;
    public boolean blur_clicked = false;
    public Bitmap mybits, blursize;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        adBar = (FrameLayout) findViewById(R.id.adBar);
        if (BannerAndFullAD.isNetworkAvailable(getApplicationContext())) {
            BannerAndFullAD.LoadBannerAd(adBar, getApplicationContext());
        }
        // Longest side becomes 700 px with the aspect ratio kept; see getResizedBitmap(Bitmap,
        // int).
        mybits = getResizedBitmap(Utils.bits, 700);
        // Opens the loading spinner (dialog 0); when the task ends it closes it and sets mybits on
        // both layers again.
        new loadimage().execute(mybits);

        scratchView = (WScratchView) findViewById(R.id.scratch_view);
        flEditor = (FrameLayout) findViewById(R.id.frame);
        imglow = (ImageView) findViewById(R.id.imglow);
        undo = (ImageView) findViewById(R.id.undo);
        redo = (ImageView) findViewById(R.id.redo);
        ok = (ImageView) findViewById(R.id.ok);
        reset = (ImageView) findViewById(R.id.reset);
        brush = (ImageView) findViewById(R.id.brush);
        blur = (ImageView) findViewById(R.id.blur);

        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        ok.setOnClickListener(this);
        reset.setOnClickListener(this);
        brush.setOnClickListener(this);
        blur.setOnClickListener(this);

        imglow.setImageBitmap(mybits);
        scratchView.setScratchBitmap(mybits);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.undo) {
            adCounter();
            // Undo moves the newest stroke into moldPathList so redo can restore it; with no
            // strokes left it only shows a toast.
            sizeofarray = scratchView.mPathList.size();
            if (sizeofarray > 0) {
                moldPathList.add(scratchView.mPathList.remove(sizeofarray - 1));
            } else {
                Toast.makeText(getApplicationContext(), "Can't Undo More", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.redo) {
            adCounter();
            if (moldPathList.size() > 0) {
                // Redo moves the most recently undone stroke back onto the scratch view.
                scratchView.mPathList.add(moldPathList.remove(moldPathList.size() - 1));
            } else {
                Toast.makeText(getApplicationContext(), "Can't Redo More", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.ok) {
            adCounter();
            // Flattening: the scratch layer and imglow's drawing cache are both scaled to mybits'
            // size and drawn into bmp, imglow first, so the scratch layer lands on top.
            imgoverbitmap = scratchView.getBitmap();
            imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
            bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // The drawing cache must be enabled and built before getDrawingCache returns imglow's
            // current pixels; it is switched off again once the copy is made.
            imglow.setDrawingCacheEnabled(true);
            imglow.buildDrawingCache();
            bit = imglow.getDrawingCache();
            bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
            canvas.drawBitmap(bit, 0, 0, null);
            canvas.drawBitmap(imgoverbitmap, 0, 0, null);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bytes reach SaveActivity through the static Utils.bytearray; PNG is lossless and
            // ignores the quality value.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            Utils.bytearray = bos.toByteArray();
            startActivity(new Intent(this, SaveActivity.class));
            imglow.setDrawingCacheEnabled(false);
        } else if (v.getId() == R.id.blur) {
            adCounter();
            blur.setImageResource(R.drawable.blur_presed);
            brush.setImageResource(R.drawable.brush_unpresed);
            reset.setImageResource(R.drawable.reset_unpresed);
            scratchView.setVisibility(View.VISIBLE);
            blur_clicked = true;
            // Same flattening as the OK branch; then a blurred copy goes to imglow while the
            // unblurred flattened bmp becomes the new scratch bitmap.
            imgoverbitmap = scratchView.getBitmap();

            imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
            bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            imglow.setDrawingCacheEnabled(true);
            imglow.buildDrawingCache();
            bit = imglow.getDrawingCache();
            bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
            canvas.drawBitmap(bit, 0, 0, null);
            canvas.drawBitmap(imgoverbitmap, 0, 0, null);
            // The blurred bitmap is read from outputBitmap, which getResizedBitmap sets inside
            // blurImage, and is then rescaled to mybits' exact size without filtering.
            blurImage(bmp);
            outputBitmap = Bitmap.createScaledBitmap(outputBitmap, mybits.getWidth(), mybits.getHeight(), false);
            imglow.setImageBitmap(outputBitmap);
            // Strokes and redo history are dropped because they belong to the old scratch bitmap.
            scratchView.resetView();
            moldPathList.clear();
            scratchView.setScratchAll(false);
            scratchView.setScratchBitmap(bmp);
            imglow.setDrawingCacheEnabled(false);
        } else if (v.getId() == R.id.brush) {
            adCounter();
            blur.setImageResource(R.drawable.blur_unpresed);
            brush.setImageResource(R.drawable.brush_presed);
            reset.setImageResource(R.drawable.reset_unpresed);
            size_clicked = true;
            scratchView.setVisibility(View.VISIBLE);
            // Bakes the current strokes into a new scratch bitmap the same way as blur does, but
            // without blurring, then opens the brush size dialog.
            imgoverbitmap = scratchView.getBitmap();

            imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(), mybits.getHeight());
            bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            imglow.setDrawingCacheEnabled(true);
            imglow.buildDrawingCache();
            bit = imglow.getDrawingCache();
            bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
            canvas.drawBitmap(bit, 0, 0, null);
            canvas.drawBitmap(imgoverbitmap, 0, 0, null);
            scratchView.resetView();
            moldPathList.clear();
            scratchView.setScratchAll(false);
            scratchView.setScratchBitmap(bmp);
            size_clicked = false;
            blur_clicked = false;
            imglow.setDrawingCacheEnabled(false);
            final Dialog seekDialog = new Dialog(this);
            seekDialog.setTitle("Brush Size:");
            seekDialog.setContentView(R.layout.size_chooser);

            final TextView seekTxt = (TextView) seekDialog.findViewById(R.id.size_txt);
            final SeekBar seekSize = (SeekBar) seekDialog.findViewById(R.id.size_seek);
            // The slider runs from 0 to 100 and starts at the current mRevealSize. Dragging only
            // updates the label; the size is applied when the dialog's OK image is tapped.
            seekSize.setMax(100);
            int currLevel = scratchView.mRevealSize;
            seekTxt.setText(currLevel + "%");
            seekSize.setProgress(currLevel);
            seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    seekTxt.setText(Integer.toString(progress) + "%");
                }
            });

            ImageView sizeOkBtn = (ImageView) seekDialog.findViewById(R.id.size_ok);
            sizeOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scratchView.setRevealSize(seekSize.getProgress());
                    seekDialog.dismiss();
                    brush.setImageResource(R.drawable.brush_unpresed);
                }
            });
            seekDialog.show();
        } else if (v.getId() == R.id.reset) {
            adCounter();
            // Restores mybits as the scratch bitmap and drops all strokes. imglow keeps whatever
            // image it last showed, so a blurred lower layer stays.
            blur.setImageResource(R.drawable.blur_unpresed);
            brush.setImageResource(R.drawable.brush_unpresed);
            reset.setImageResource(R.drawable.reset_presed);
            scratchView.setVisibility(View.VISIBLE);
            scratchView.resetView();
            moldPathList.clear();
            scratchView.setScratchAll(false);
            scratchView.setScratchBitmap(mybits);
            blur.setClickable(true);
        }
    }

    /**
     * Wraps a loading spinner around a background step: onPreExecute opens dialog 0, and
     * onPostExecute closes it and sets mybits on both layers, ignoring the task's result.
     */
    public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        int progress = 0;

        @SuppressLint("ShowToast")
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        protected void onProgressUpdate(String... progress) {
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            return null;
        }

        protected void onPostExecute(Bitmap result) {
            // dismissDialog(0) goes through the activity's managed dialogs; pDialog is the same
            // instance that onCreateDialog built and stored.
            dismissDialog(0);
            pDialog.dismiss();
            imglow.setImageBitmap(mybits);
            scratchView.setScratchBitmap(mybits);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Loading");
                pDialog.setProgress(2);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.getVolumeControlStream();
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Per-pixel luma with weights 0.299, 0.587 and 0.114, written to R, G and B with alpha kept.
     * For example, pure red (255, 0, 0) becomes (76, 76, 76), since 0.299 × 255 = 76.2 truncates
     * to 76. The result is the static bmOut.
     */
    public static Bitmap doGreyscale(Bitmap myBitmap) {
        bmOut = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(), myBitmap.getConfig());
        int A, R, G, B;
        int pixelColor;
        int width = myBitmap.getWidth();
        int height = myBitmap.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixelColor = myBitmap.getPixel(x, y);
                A = Color.alpha(pixelColor);
                R = G = B = (int) (0.299 * Color.red(pixelColor) + 0.587 * Color.green(pixelColor) + 0.114
                        * Color.blue(pixelColor));
                bmOut.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        return bmOut;
    }

    /**
     * Blurs by drawing the image at one eighth scale with bitmap filtering, running
     * BlurView.doBlur with radius 1 on the small copy and scaling it back up. A 700×500 input
     * gives an 87×62 overlay (87.5 and 62.5 truncated), which is then stretched back to 700×500.
     * An input under 8 px on a side gives a 0 size, which Bitmap.createBitmap rejects.
     */
    private Bitmap blurImage(Bitmap bkg) {

        int inputWidth = bkg.getWidth();
        int inputHeight = bkg.getHeight();
        float scale = 0.125f;
        int radius = 1;
        Bitmap overlay = Bitmap.createBitmap((int) (inputWidth / 8f), (int) (inputHeight / 8f),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(scale, scale);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        Bitmap blurred = BlurView.doBlur(overlay, radius, true);
        // This overload takes height before width, matching the order passed here.
        return getResizedBitmap(blurred, inputHeight, inputWidth, true);
    }

    /**
     * Scales bm through a matrix to newWidth × newHeight with filtering, and also stores the
     * result in outputBitmap.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth, boolean willDelete) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        outputBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return outputBitmap;
    }

    /**
     * Fits the longer side to maxSize and keeps the ratio. 1400×1000 has ratio 1.4, so it becomes
     * 700×500; 1000×1400 becomes 500×700. A square image takes the else branch and becomes maxSize
     * on both sides.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Stretches bitmap to exactly newWidth × newHeight, without keeping the aspect ratio. It draws
     * through a scale matrix anchored at the top-left into a fresh ARGB_8888 bitmap held in the
     * static scaledBitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        float scaleX = newWidth / (float) bmpWidth;
        float scaleY = newHeight / (float) bmpHeight;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Runs on every button press. The first press in the process (CC.myCounter reaching 1) loads
     * an interstitial at once, and every press, that one included, also advances the CC.startAd
     * counter that triggers later ones.
     */
    public void adCounter() {
        CC.myCounter++;
        if (CC.myCounter == 1) {

            BannerAndFullAD.loadFullScreenAd(getApplicationContext());
        }
        BannerAndFullAD.loadFullScreenAdByCounter(getApplicationContext());
    }
}
