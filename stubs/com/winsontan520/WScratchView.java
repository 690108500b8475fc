// Replacement for the WScratchView library, which no registry here serves, written from
// BlurActivity's calls: a layer drawn over the whole view that touch strokes clear, so the view
// below shows through.
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WScratchView extends View {

    /** The strokes that clear the layer; the view redraws when one is added or removed. */
    public List<Path> mPathList = new ArrayList<Path>() {
        @Override
        public boolean add(Path path) {
            postInvalidate();
            return super.add(path);
        }

        @Override
        public Path remove(int index) {
            postInvalidate();
            return super.remove(index);
        }
    };
    /** The width of a stroke, in pixels. */
    public int mRevealSize = 30;
    private Bitmap mScratchBitmap;
    private boolean mScratchAll;
    private Path mPath;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mClearPaint.setStyle(Paint.Style.STROKE);
        mClearPaint.setStrokeCap(Paint.Cap.ROUND);
        mClearPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setScratchBitmap(Bitmap bitmap) {
        mScratchBitmap = bitmap;
        invalidate();
    }

    public void setRevealSize(int size) {
        mRevealSize = size;
        invalidate();
    }

    /** Drops all strokes. */
    public void resetView() {
        mPathList.clear();
        invalidate();
    }

    /** True clears the whole layer, false shows it again. */
    public void setScratchAll(boolean scratchAll) {
        mScratchAll = scratchAll;
        invalidate();
    }

    /** The layer as drawn, the view's size, cleared along the strokes in mPathList. */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawLayer(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so that the strokes clear this view's picture and not what is below.
        int layer = canvas.saveLayer(null, null);
        drawLayer(canvas);
        canvas.restoreToCount(layer);
    }

    private void drawLayer(Canvas canvas) {
        if (mScratchBitmap != null && !mScratchAll) {
            canvas.drawBitmap(mScratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()), mBitmapPaint);
        }
        mClearPaint.setStrokeWidth(mRevealSize);
        for (Path path : mPathList) {
            canvas.drawPath(path, mClearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPath = new Path();
            mPath.moveTo(event.getX(), event.getY());
            mPathList.add(mPath);
        } else if (mPath != null) {
            mPath.lineTo(event.getX(), event.getY());
            invalidate();
        }
        return true;
    }
}
