package cyretix.paradva.typo.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cyretix.paradva.typo.Crop;

/**
 * Shows the photo fitted to the view and records the outline the finger traces round a part of
 * it. Lifting the finger closes the outline and hands the photo as drawn on to Crop.
 */
public class SomeView extends View {

    /** The traced outline in view coordinates; the last point repeats the first once closed. */
    public static List<PointF> points = new ArrayList<PointF>();
    /** Where the fitted photo's top-left corner is drawn in the view. */
    public static float offsetX, offsetY;

    private Bitmap source;
    /** The photo scaled to fit the view. */
    public Bitmap fittedBitmap;
    private Activity activity;
    private final Paint linePaint = new Paint();

    public SomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(Color.YELLOW);
    }

    public void setImage(Bitmap bitmap, Activity activity) {
        this.activity = activity;
        source = bitmap;
        points.clear();
        fit(getWidth() > 0 ? getWidth() : Crop.screenWidth,
                getHeight() > 0 ? getHeight() : Crop.viewHeight);
    }

    private void fit(int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min((float) width / source.getWidth(),
                (float) height / source.getHeight());
        fittedBitmap = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        offsetX = (width - fittedBitmap.getWidth()) / 2;
        offsetY = (height - fittedBitmap.getHeight()) / 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fittedBitmap != null) {
            canvas.drawBitmap(fittedBitmap, offsetX, offsetY, null);
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fittedBitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                points.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(new PointF(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                points.add(new PointF(event.getX(), event.getY()));
                if (points.size() < 3) {
                    // A tap encloses nothing.
                    points.clear();
                } else {
                    closeOutline();
                }
                break;
        }
        invalidate();
        return true;
    }

    /** Closes the outline on its first point and hands the photo as drawn on to Crop. */
    private void closeOutline() {
        points.add(new PointF(points.get(0).x, points.get(0).y));
        Crop.croppedBitmap = fittedBitmap;
        try {
            // Crop rebuilds later eraser views from this saved copy.
            Crop.saveBitmap(fittedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setVisibility(View.GONE);
        Crop.startCropping(activity);
    }
}
