/*
 * Turns touches into strokes. While the finger moves, points go into the live Path, which onDraw
 * paints over the bitmap, and into the stroke's three lists. On lift the path is burned into the
 * bitmap, the stroke joins link, and finishRunnable is posted. A new touch before it runs cancels
 * it, so that stroke joins the same drawing.
 */
package com.veldalin.yuwen.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad. Each stroke is drawn and recorded as [[xs],[ys],[ts]] (ts in ms since the first
 * stroke). A short pause after the pen lifts hands the drawing to the finish listener, and the pad
 * is then cleared for the next character.
 */
public class PaletteView extends View {

    public enum Mode {
        DRAW
    }

    public interface OnFinishListener {
        void onFinish(Bitmap bitmap);
    }

    /**
     * Milliseconds of idle time after a lift before the drawing is finished.
     */
    static final long FINISH_DELAY = 800;

    Mode mode = Mode.DRAW;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path path;
    Bitmap bitmap;
    Canvas canvas;
    List<List<List<Integer>>> link = new ArrayList<>();
    List<List<Integer>> stroke;
    long startTime;
    OnFinishListener onFinishListener;

    final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishDrawing();
        }
    };

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Without this call the paint keeps Android's default width of 0, which draws as a one-pixel
     * hairline.
     */
    public void setPenRawSize(int size) {
        paint.setStrokeWidth(size);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public List<List<List<Integer>>> getLink() {
        return link;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips zero sizes, which Bitmap.createBitmap rejects. A real resize replaces the bitmap
        // and drops anything drawn so far.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
        if (path != null) c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that arrive before the first sizing, while canvas is null, are not consumed.
        if (mode != Mode.DRAW || canvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(finishRunnable);
                // Stops scrolling parents from taking over the gesture in the middle of a stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Only the first stroke of a drawing sets startTime. For example, a down at event
                // time 5000 sets it, and a later point at 5120 is stored as 120.
                if (link.isEmpty()) startTime = event.getEventTime();
                path = new Path();
                path.moveTo(x, y);
                stroke = new ArrayList<>();
                stroke.add(new ArrayList<Integer>());
                stroke.add(new ArrayList<Integer>());
                stroke.add(new ArrayList<Integer>());
                addPoint(x, y, event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                // Ignores a move that has no preceding down.
                if (path == null) return false;
                path.lineTo(x, y);
                addPoint(x, y, event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is kept as a finished stroke, the same as a lift.
            case MotionEvent.ACTION_CANCEL:
                if (path == null) return false;
                canvas.drawPath(path, paint);
                path = null;
                link.add(stroke);
                postDelayed(finishRunnable, FINISH_DELAY);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    void addPoint(float x, float y, long time) {
        // Coordinates are truncated to whole pixels, so 12.8 becomes 12.
        stroke.get(0).add((int) x);
        stroke.get(1).add((int) y);
        stroke.get(2).add((int) (time - startTime));
    }

    void finishDrawing() {
        if (link.isEmpty() || bitmap == null) return;
        if (onFinishListener != null) {
            // Passes an immutable copy because the bitmap is erased right after.
            onFinishListener.onFinish(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
        // A new list is assigned instead of calling clear(), so a list taken earlier from getLink
        // keeps the finished strokes.
        link = new ArrayList<>();
        bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }
}
