/*
 * Robolectric tests of the blur editor. The helpers open it on a black-and-white test picture,
 * draw a stroke through the middle row, and press OK. They then count grey pixels in the merged
 * PNG: grey appears only where the blurred layer shows across the black and white edge. The tests
 * also cover undo, redo and reset, the brush-size dialog, BlurView.doBlur on a small edge, and
 * greyscale.
 */
package com.prirara.blur.selfi.photo.maker.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    /** Opens the editor on a 200 x 100 picture, black on the left, white on the right. */
    static BlurActivity open() {
        // The 200 x 100 picture ends up as a 700 x 350 editing bitmap, as the first test asserts.
        Utils.bits = StartTest.edge(200, 100);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        // Running the queued main-looper work is what dismisses the loading dialog before any test
        // looks at it.
        StartTest.idle();
        return blur;
    }

    static void touch(BlurActivity blur, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is half the view's height, so the stroke passes over the merged picture's middle row,
        // 175 of 350.
        blur.scratchView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x,
                blur.scratchView.getHeight() / 2f, 0));
    }

    /** Blur, then a stroke across the edge through the middle of the view. */
    static BlurActivity blurAndStroke() {
        BlurActivity blur = open();
        blur.blur.performClick();
        float middle = blur.scratchView.getWidth() / 2f;
        // The stroke runs from 60 px left of the centre to 60 px right of it, so it crosses the
        // edge.
        touch(blur, MotionEvent.ACTION_DOWN, middle - 60);
        touch(blur, MotionEvent.ACTION_MOVE, middle + 60);
        touch(blur, MotionEvent.ACTION_UP, middle + 60);
        return blur;
    }

    /** OK, then counts the grey pixels, neither black nor white, on row y of the merged PNG. */
    static int greyOnRow(BlurActivity blur, int y) {
        blur.ok.performClick();
        assertEquals(SaveActivity.class.getName(),
                shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
        Bitmap merged = BitmapFactory.decodeByteArray(Utils.bytearray, 0, Utils.bytearray.length);
        assertEquals(700, merged.getWidth());
        assertEquals(350, merged.getHeight());
        int grey = 0;
        for (int x = 0; x < merged.getWidth(); x++) {
            int red = Color.red(merged.getPixel(x, y));
            // Red values above 30 and below 225 count as grey. The low limits on unblurred rows
            // leave room for a few edge pixels softened by scaling.
            if (red > 30 && red < 225) {
                grey++;
            }
        }
        return grey;
    }

    @Test
    public void openingScalesAndShowsThenDismissesTheLoadingDialog() {
        BlurActivity blur = open();
        assertEquals(700, blur.mybits.getWidth());
        assertEquals(350, blur.mybits.getHeight());
        // The dialog must have been shown and then dismissed; having it closed alone would not
        // prove it appeared.
        assertTrue(ShadowDialog.getShownDialogs().contains(blur.pDialog));
        assertFalse(blur.pDialog.isShowing());
    }

    @Test
    public void strokeUncoversTheBlurOnlyWhereItWent() {
        BlurActivity blur = blurAndStroke();
        // The stroke crosses row 175; row 20 is far from it.
        assertTrue(greyOnRow(blur, 175) > 12);
        assertTrue(greyOnRow(blur, 20) < 8);
    }

    @Test
    public void undoneStrokeAndResetLeaveNothingBlurred() {
        BlurActivity blur = blurAndStroke();
        // Undo takes away the only stroke, redo puts it back, and reset clears it again. The row
        // is checked after each step.
        blur.undo.performClick();
        assertTrue(greyOnRow(blur, 175) < 8);
        blur.redo.performClick();
        assertTrue(greyOnRow(blur, 175) > 12);
        blur.reset.performClick();
        assertTrue(greyOnRow(blur, 175) < 8);
    }

    @Test
    public void undoAndRedoOnNothingSayThere() {
        BlurActivity blur = open();
        blur.undo.performClick();
        // The toast text is compared exactly, so any change to the wording breaks this test.
        assertEquals("Can't Undo More", ShadowToast.getTextOfLatestToast());
        blur.redo.performClick();
        assertEquals("Can't Redo More", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brushDialogOkAppliesTheSize() {
        BlurActivity blur = open();
        blur.brush.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.size_seek)).setProgress(55);
        // The dialog's OK applies the seek bar's progress, 55, as the reveal size and closes the
        // dialog.
        dialog.findViewById(R.id.size_ok).performClick();
        assertEquals(55, blur.scratchView.mRevealSize);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doBlurSmoothsAnEdgeAndKeepsAFlatColour() {
        // The 8 x 4 edge has columns 0 to 3 black and 4 to 7 white, with radius 1. Column 3
        // averages 0, 0 and 255, giving 85. Column 4 averages 0, 255 and 255, giving 170. Column 7
        // averages only 6 and 7 at the border, giving 255. The column pass changes nothing here,
        // because every column is flat.
        Bitmap blurred = BlurView.doBlur(StartTest.edge(8, 4), 1, false);
        assertEquals(Color.BLACK, blurred.getPixel(2, 1));
        assertEquals(Color.rgb(85, 85, 85), blurred.getPixel(3, 1));
        assertEquals(Color.rgb(170, 170, 170), blurred.getPixel(4, 1));
        assertEquals(Color.WHITE, blurred.getPixel(7, 3));
    }

    @Test
    public void greyscaleWeighsRedAndKeepsAlpha() {
        Bitmap red = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        red.setPixel(0, 0, Color.argb(128, 255, 0, 0));
        // Checks that alpha 128 survives unchanged and that pure red maps to 76 on all three
        // colour channels.
        assertEquals(Color.argb(128, 76, 76, 76), BlurActivity.doGreyscale(red).getPixel(0, 0));
    }
}
