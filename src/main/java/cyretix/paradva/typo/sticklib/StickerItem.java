/*
 * Holds one sticker's bitmap and its on-screen state as public fields: center and touch points,
 * scale, rotation, matrices, and visible and locked flags.
 */
package cyretix.paradva.typo.sticklib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class StickerItem {
    public float borderWidth;
    public Bitmap bitmap;

    public StickerItem(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
    }

    public boolean visible = true;
    public PointF centerPoint = new PointF();
    public PointF touchPoint = new PointF();
    /**
     * Eight floats give room for four x,y pairs, the layout that Matrix.mapPoints reads.
     */
    public float[] srcPoints = new float[8];
    public float[] dstPoints = new float[8];
    public float scale = 1f;
    public float rotation = 0f;
    public Matrix matrix = new Matrix();
    public Matrix srcMatrix = new Matrix();
    public Matrix dstMatrix = new Matrix();
    public Matrix touchMatrix = new Matrix();
    public Matrix flipMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();
    public boolean locked;

}
