/*
 * Scratch-card view: an image is drawn with a grey cover bitmap over it, and each finger stroke is
 * drawn onto that cover with a DST_OUT paint that clears the cover's pixels. When the finger
 * lifts, a background thread counts the fully transparent cover pixels. Above 65 percent it marks
 * the view complete, which stops the cover being drawn, and calls the listener on the main thread.
 * Image and cover share one size and are drawn at the same offset, which touch coordinates
 * subtract, so the path lives in cover coordinates.
 */
package com.fn.alarm.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fn.alarm.R;
import com.fn.alarm.ui.model.SpacWH;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EraserView extends View {
    /**
     * Set on the scan thread and read by onDraw; once it is true, neither the path nor the cover
     * is drawn.
     */
    boolean isComplete = false;
    private Paint mBackgroundPaint;
    private Paint mPathPaint;
    private Canvas mCanvas;
    private Path mPath;
    private PorterDuffXfermode mMode;

    Bitmap mImage;
    Bitmap mCover;

    /**
     * ARGB colour whose alpha byte 0xdd is 221 of 255, so the image shows faintly through the
     * cover.
     */
    private int mCoverColor = 0xdd444444;
    private int mEraserWidth = 80;

    private int mLastX;
    private int mLastY;

    /**
     * Offset at which image and cover are drawn inside the view; only setImage sets it.
     */
    private int wSpacing;
    private int hSpacing;

    onGameSuccessListener mListener;

    public EraserView(Context context) {
        this(context, null);
    }

    public EraserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EraserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPath = new Path();

        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPathPaint.setColor(Color.parseColor("#c0c0c0"));
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeWidth(mEraserWidth);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mImage = BitmapFactory.decodeResource(getResources(), R.drawable.start);

        // The cover matches the image's size, so cover pixels map one to one onto the image.
        mCover = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mCover);
        mCanvas.drawColor(mCoverColor);

        // DST_OUT keeps the cover only where the stroke is transparent; the opaque stroke colour
        // leaves cover pixels at 0, which is what the scan counts.
        mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage != null ) {
            canvas.drawBitmap(mImage, wSpacing, hSpacing, mBackgroundPaint);
        }

        if (!isComplete) {
            mPathPaint.setXfermode(mMode);

            if (mCanvas != null && mPath != null) {
                // The whole path is drawn again on every draw; pixels already cleared stay
                // cleared, so the cleared area only grows.
                mCanvas.drawPath(mPath, mPathPaint);
            }

            if (mCover != null) {
                canvas.drawBitmap(mCover, wSpacing, hSpacing, mBackgroundPaint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX()-wSpacing;
        int y = (int) event.getY()-hSpacing;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mPath.moveTo(mLastX, mLastY);
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = Math.abs(x - mLastX);
                int dy = Math.abs(y - mLastY);
                // Only a move of more than 3 px on either axis since the last point of the path
                // extends it, so slow moves add up until they do.
                if (dx > 3 || dy > 3) {
                    mPath.lineTo(x, y);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCover != null) {
                    // Each lift starts a new thread that runs the same runnable.
                    new Thread(mRunnable).start();
                }
                break;
        }
        invalidate();
        return true;
    }

    private Runnable mRunnable = new Runnable() {
        private int[] mPixels;

        // Synchronized: scans started by quick lifts share mPixels and run one after another.
        @Override
        public synchronized void run() {
            // Sizes come from the image, which is also the cover's size, so getPixels fills the
            // array exactly.
            int w = mImage.getWidth();
            int h = mImage.getHeight();

            float wipeArea = 0;
            float totalArea = w * h;

            Bitmap bitmap = mCover;
            mPixels = new int[w*h];

            bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);

            scan:
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int index =  i + j * w;
                    try {
                        if (mPixels[index] == 0) {
                            wipeArea++;
                        }
                    } catch (Exception e) {
                        break scan;
                    }
                }
            }

            // Example: a 300 by 200 image has 60,000 pixels; 40,000 cleared gives 66 and
            // completes, while 39,000 gives exactly 65 and does not.
            if (wipeArea > 0 && totalArea > 0) {
                int percent = (int) (wipeArea * 100 / totalArea);
                Log.e("TAG", percent+"");
                if (percent > 65) {
                    isComplete = true;
                    // postInvalidate, because this runs off the main thread.
                    postInvalidate();
                    if (mListener != null) {
                        // Observable.just hands onNext to the main thread; a listener call that
                        // returns normally clears the listener, so later scans do not notify
                        // again.
                        Observable.just(1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Integer>() {
                                    @Override
                                    public void onCompleted() {
                                        unsubscribe();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.wtf("joker", e);
                                    }

                                    @Override
                                    public void onNext(Integer integer) {
                                        try {
                                            mListener.onGameSuccessed();
                                            mListener = null;
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                }
            }

            // Drops the pixel array between scans.
            mPixels = null;
        }
    };

    /**
     * The whole path is redrawn with this paint, so the new width applies to strokes already made
     * as well as to new ones.
     */
    public void setEraserWidth(int width) {
        mEraserWidth = width;
        mPathPaint.setStrokeWidth(mEraserWidth);
        invalidate();
    }

    /**
     * wh must not be null. A fresh cover is built and the path cleared, so earlier scratching is
     * lost; isComplete is not reset.
     */
    public void setImage(Bitmap bitmap, SpacWH wh) {
        mImage = bitmap;
        mPath.reset();
        wSpacing = wh.getWidth();
        hSpacing = wh.getHeight();
        mCover = Bitmap.createBitmap(mImage.getWidth(), mImage.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mCover);
        mCanvas.drawColor(mCoverColor);

        invalidate();
    }

    public void setOnGameListener(onGameSuccessListener listener) {
        mListener = listener;
    }

    /**
     * Later setImage calls also fill their covers with this colour.
     */
    public void setCoverColor(int color) {
        mCoverColor = color;
        // SRC replaces the old colour; the path wipes the scratched parts again at the next draw.
        mCanvas.drawColor(mCoverColor, PorterDuff.Mode.SRC);
        invalidate();
    }

    /**
     * Called on the main thread once the cover is more than 65 percent cleared.
     */
    public interface onGameSuccessListener{
        void onGameSuccessed();
    }
}
