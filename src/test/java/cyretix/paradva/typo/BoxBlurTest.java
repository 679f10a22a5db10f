/*
 * Checks BoxBlur on a plain int plane and on a bitmap; each expected value is an average over a
 * window cut short at the plane's edges.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxBlurTest extends AppTestCase {

    @Test
    public void planeIsAveragedAlongRowsAndColumnsAndCutAtTheEdges() {
        // With a reach of 1 along the row, each end averages two values: (90+0)/2 = 45 and
        // (0+30)/2 = 15.
        int[] row = {90, 0, 0, 0, 30};
        BoxBlur.blur(row, 1, 0, 5, 1);
        assertArrayEquals(new int[]{45, 30, 0, 10, 15}, row);

        int[] column = {0, 0, 90, 0, 0};
        // Down the column with a reach of 2, the second value averages four: 90/4 = 22.5, stored
        // as 23.
        BoxBlur.blur(column, 0, 2, 1, 5);
        assertArrayEquals(new int[]{30, 23, 18, 23, 30}, column);

        int[] flat = new int[12 * 7];
        java.util.Arrays.fill(flat, 200);
        BoxBlur.blur(flat, 50, 50, 12, 7);
        for (int value : flat) {
            assertEquals(200, value);
        }
    }

    @Test
    public void bitmapBlurReturnsASoftenedCopy() {
        Bitmap source = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(2, 0, Color.rgb(240, 120, 60));
        Bitmap blurred = BoxBlur.blur(source);
        assertNotSame(source, blurred);
        assertEquals(Color.rgb(240, 120, 60), source.getPixel(2, 0));
        // Pixels 1 and 2 each average three pixels, so every channel is a third; pixel 0's window
        // stops at pixel 1, so it stays black.
        assertEquals(Color.rgb(80, 40, 20), blurred.getPixel(1, 0));
        assertEquals(Color.rgb(80, 40, 20), blurred.getPixel(2, 0));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
    }
}
