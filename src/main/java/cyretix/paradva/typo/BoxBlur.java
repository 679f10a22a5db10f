package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Box blur: each value becomes the mean of the values within the radius, taken along rows and
 * then along columns. The window is cut at the edges and averages only what lies inside.
 */
public class BoxBlur {

    /**
     * Blurs a plane of width x height values (row after row) in place.
     */
    public static void blur(int[] values, double radiusX, double radiusY, int width, int height) {
        int[] rows = new int[values.length];
        pass(values, rows, (int) radiusX, width, height, 1, width);
        pass(rows, values, (int) radiusY, height, width, width, 1);
    }

    /**
     * Returns a copy of the bitmap with each channel blurred over a radius of one pixel.
     */
    public static Bitmap blur(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[][] channels = new int[4][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            channels[0][i] = Color.alpha(pixels[i]);
            channels[1][i] = Color.red(pixels[i]);
            channels[2][i] = Color.green(pixels[i]);
            channels[3][i] = Color.blue(pixels[i]);
        }
        for (int[] channel : channels) {
            blur(channel, 1, 1, width, height);
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.argb(channels[0][i], channels[1][i], channels[2][i], channels[3][i]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages lines of length values; step is the distance between neighbours in a line and
     * lineStep the distance between the starts of two lines.
     */
    private static void pass(int[] in, int[] out, int radius, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long sum = 0;
            int count = 0;
            for (int i = 0; i < radius && i < length; i++) {
                sum += in[start + i * step];
                count++;
            }
            for (int i = 0; i < length; i++) {
                if (i + radius < length) {
                    sum += in[start + (i + radius) * step];
                    count++;
                }
                if (i - radius - 1 >= 0) {
                    sum -= in[start + (i - radius - 1) * step];
                    count--;
                }
                out[start + i * step] = (int) ((sum + count / 2) / count);
            }
        }
    }
}
