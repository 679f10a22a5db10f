/*
 * Keeps an ordered list of sticker items and draws each through a matrix built from its bitmap
 * size, centre point, scale and rotation. The matrix is rebuilt on every draw and on each
 * touch-down, so it always matches the item's current values. Later items are drawn on top, and
 * touch-down searches from the end so the top-most unlocked item is hit first. The mode chosen at
 * touch-down decides what the following moves do to that item.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a list of stickers over whatever lies below it. A sticker's scale counts in units of
 * 1/maxScale of the size that fits it into the view, so at maxScale it just fits. Dragging a
 * sticker moves it; its top-left handle deletes it, its bottom-right handle turns and scales it
 * (in steps of scaleStep, kept within minScale..maxScale). Locked stickers show no border or
 * handles and ignore touches.
 */
public class StickerSeriesView extends View {
    /**
     * DRAG moves the touched item, TURN scales and rotates it, and NONE lets moves change nothing.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;

    private final List<StickerItem> stickList = new ArrayList<>();
    private float maxScale = 10f;
    private float minScale = 1f;
    private float scaleStep = 0.1f;
    private int viewWidth;
    private int viewHeight;
    private OnStickDelListener onStickDelListener;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint turnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private StickerItem touched;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        turnPaint.setColor(Color.BLUE);
    }

    public StickerSeriesView setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public StickerSeriesView setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public StickerSeriesView setScaleStep(float scaleStep) {
        this.scaleStep = scaleStep;
        return this;
    }

    /**
     * These sizes, not the measured ones, centre new stickers and set the fitting size; while they
     * are zero every sticker is scaled to nothing.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setOnStickDelListener(OnStickDelListener listener) {
        onStickDelListener = listener;
    }

    public List<StickerItem> getStickList() {
        return stickList;
    }

    /** Adds the sticker in the middle of the view, its scale brought within the bounds. */
    public void setStick(StickerItem item) {
        item.centerPoint.set(viewWidth / 2f, viewHeight / 2f);
        item.scale = Math.max(minScale, Math.min(maxScale, item.scale));
        stickList.add(item);
        invalidate();
    }

    /** Screen pixels per bitmap pixel of the item at its scale. */
    private float pixelScale(StickerItem item) {
        // Example: a 1000x800 view and a 500x200 bitmap fit at min(2, 4) = 2; at scale 5 of
        // maxScale 10 that gives 1 screen pixel per bitmap pixel.
        float fit = Math.min(viewWidth / (float) item.bitmap.getWidth(),
                viewHeight / (float) item.bitmap.getHeight());
        return fit * item.scale / maxScale;
    }

    private void updateMatrix(StickerItem item) {
        int w = item.bitmap.getWidth(), h = item.bitmap.getHeight();
        float s = pixelScale(item);
        // The bitmap's centre goes to the origin first, so scaling and rotation turn about the
        // centre before the move to centerPoint.
        item.matrix.reset();
        item.matrix.postTranslate(-w / 2f, -h / 2f);
        item.matrix.postScale(s, s);
        item.matrix.postRotate(item.rotation);
        item.matrix.postTranslate(item.centerPoint.x, item.centerPoint.y);
        // dstPoints gets the screen corners as top-left, top-right, bottom-right, bottom-left,
        // which drawing and hit tests read by index.
        item.srcPoints = new float[]{0, 0, w, 0, w, h, 0, h};
        item.matrix.mapPoints(item.dstPoints, item.srcPoints);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : stickList) {
            updateMatrix(item);
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            if (!item.locked) {
                float[] p = item.dstPoints;
                for (int i = 0; i < 8; i += 2) {
                    canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
                }
                canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
                canvas.drawCircle(p[4], p[5], handleRadius, turnPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                for (int i = stickList.size() - 1; i >= 0 && mode == NONE; i--) {
                    StickerItem item = stickList.get(i);
                    if (item.locked) {
                        continue;
                    }
                    updateMatrix(item);
                    float[] p = item.dstPoints;
                    // A hit on the top-left handle removes the item at once; mode stays NONE, so
                    // the gesture's later moves change nothing.
                    if (Math.hypot(x - p[0], y - p[1]) <= handleRadius) {
                        stickList.remove(i);
                        invalidate();
                        if (onStickDelListener != null) {
                            onStickDelListener.onStickDelete(item);
                        }
                        return true;
                    }
                    // Mapping the touch back into bitmap pixels lets the inside test use the
                    // unturned rectangle whatever the rotation.
                    float[] local = {x, y};
                    Matrix inverse = new Matrix();
                    item.matrix.invert(inverse);
                    inverse.mapPoints(local);
                    // The turn handle is tested before the inside test, so it takes the touch even
                    // where its circle reaches past the bitmap.
                    if (Math.hypot(x - p[4], y - p[5]) <= handleRadius) {
                        mode = TURN;
                    } else if (local[0] >= 0 && local[1] >= 0
                            && local[0] <= item.bitmap.getWidth() && local[1] <= item.bitmap.getHeight()) {
                        mode = DRAG;
                    }
                    touched = item;
                }
                lastX = x;
                lastY = y;
                // Returning false on a miss means this view gets no more events of the gesture.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    touched.centerPoint.offset(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // The new scale is the old one times the finger's distance from the centre
                    // over the current half diagonal: a 300x400 bitmap at 1 pixel per pixel has
                    // half diagonal 250, so a finger 375 px away turns scale 4 into 6.
                    int w = touched.bitmap.getWidth(), h = touched.bitmap.getHeight();
                    float dx = x - touched.centerPoint.x, dy = y - touched.centerPoint.y;
                    // The handle sits on the corner, half a diagonal from the centre.
                    float scale = touched.scale * (float) (Math.hypot(dx, dy)
                            / (pixelScale(touched) * Math.hypot(w, h) / 2));
                    scale = Math.round(scale / scaleStep) * scaleStep;
                    touched.scale = Math.max(minScale, Math.min(maxScale, scale));
                    // The rotation is absolute: the finger's angle from the centre minus the
                    // corner's own angle, so for a square bitmap a finger straight right of the
                    // centre gives -45 degrees.
                    touched.rotation = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(h, w));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // Up, cancel and any other action, a second finger included, end the gesture.
            default:
                mode = NONE;
                return true;
        }
    }

    public interface OnStickDelListener {
        void onStickDelete(StickerItem stickItem);
    }
}
