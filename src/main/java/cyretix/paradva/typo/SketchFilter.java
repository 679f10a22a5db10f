/*
 * Turns a bitmap into a grayscale pencil-sketch image by a color-dodge blend: each gray level is
 * divided by its inverted value after BoxBlur.blur has run over the inverted array.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SketchFilter {

    public static Bitmap toSketch(Bitmap original) {

        int width, height;
        height = original.getHeight();
        width = original.getWidth();

        int levelGray;
        int intensity;
        int[] arrayPixelGray = new int[width * height];
        int[] arrayPixelNegative = new int[width * height];

        original.getPixels(arrayPixelGray, 0, width, 0, 0, width, height);

        for (int i = 0; i < (height * width); i++) {
            levelGray = (Color.red(arrayPixelGray[i]) + Color.green(arrayPixelGray[i])
                    + Color.blue(arrayPixelGray[i])) / 3;
            // The array now holds plain gray levels from 0 to 255, not packed colors.
            arrayPixelGray[i] = levelGray;
            arrayPixelNegative[i] = 255 - arrayPixelGray[i];
        }
        BoxBlur.blur(arrayPixelNegative, 50.0, 50.0, width, height);

        for (int i2 = 0; i2 < (height * width); i2++) {
            // Gray 100 with a blended value of 56 gives 25600 / 200 = 128, capped at 255.
            intensity = Math.min(((arrayPixelGray[i2] << 8) / (256 - arrayPixelNegative[i2])), 255);
            arrayPixelGray[i2] = Color.rgb(intensity, intensity, intensity);
        }

        return Bitmap.createBitmap(arrayPixelGray, width, height, Bitmap.Config.ARGB_8888);

    }

}
