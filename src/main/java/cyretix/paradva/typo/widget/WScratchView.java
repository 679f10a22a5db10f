/*
 * Draws a mutable copy of the scratch bitmap through a matrix that fits it, centred and
 * unstretched, into the view, and erases it where the finger goes. Touches are mapped back through
 * the inverse matrix into layer pixels and added to one path per stroke. After each event the
 * whole path is drawn onto the layer with a CLEAR paint, making those pixels transparent so the
 * views beneath show through.
 */
package cyretix.paradva.typo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A square layer drawn fitted over what lies beneath; the finger scratches it away.
 */
public class WScratchView extends View {

    private static final float STROKE_DP = 30;

    private Bitmap scratchBitmap;
    private Bitmap layer;
    private Canvas layerCanvas;
    private final Matrix drawMatrix = new Matrix();
    private final Matrix touchMatrix = new Matrix();
    private final Path path = new Path();
    private final Paint clearPaint = new Paint();

    public WScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap;
        resetView();
    }

    /** Restores the whole layer. */
    public void resetView() {
        // Needs a scratch bitmap set first; scratching only ever touches this copy.
        layer = scratchBitmap.copy(Bitmap.Config.ARGB_8888, true);
        layerCanvas = new Canvas(layer);
        updateMatrix();
        invalidate();
    }

    /** The view is square, like the layer, so the photo laid out on it lines up with the layer. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a 1080x1500 measure becomes 1080x1080.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Reached from both resetView and onSizeChanged, so whichever of the bitmap and the size
        // arrives last fills in the matrices.
        if (layer == null || getWidth() == 0) {
            return;
        }
        drawMatrix.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        drawMatrix.invert(touchMatrix);
        // Example: a 200 px layer in a 400 px view is drawn at scale 2, so at density 2 the 60 px
        // screen stroke is 30 layer pixels wide.
        clearPaint.setStrokeWidth(touchMatrix.mapRadius(
                STROKE_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, drawMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a layer the touch is declined, and no further events of the gesture arrive.
        if (layer == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        touchMatrix.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(point[0], point[1]);
                // A touch without a move still scratches a dot.
                path.lineTo(point[0], point[1] + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(point[0], point[1]);
                break;
            default:
                return true;
        }
        // Redrawing the whole path each time does no harm, as clearing an already clear pixel
        // changes nothing.
        layerCanvas.drawPath(path, clearPaint);
        invalidate();
        return true;
    }
}
