package cyretix.paradva.typo.signo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cyretix.paradva.typo.ShareActivity1;

/**
 * Keeps the measures of a signography picture: the scale from the background to the picture on
 * screen and the text box's place on it (margins in screen pixels), and saves the result.
 */
public class EditorHelper {
    private final Activity activity;
    private int padding;
    private float scale = 1f;
    private int imageHeight;
    private int topMargin;
    private int leftMargin;

    public EditorHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The background as the editor shows it: a copy in ARGB_8888, the size kept.
     */
    public Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Draws the text box onto the full-size background at its place, writes the picture to a PNG
     * file and opens ShareActivity1 with it. Nothing opens when the file cannot be written.
     */
    public void saveImage(Bitmap background, View moveLayout) {
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(leftMargin, topMargin);
        moveLayout.draw(canvas);

        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Signography");
        dir.mkdirs();
        File file = new File(dir, "Signo_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e("EditorHelper", "Cannot save " + file, e);
            return;
        }
        ShareActivity1.imagePath = file.getPath();
        activity.startActivity(new Intent(activity, ShareActivity1.class));
    }
}
