/*
 * Runs the Advancetypo screen under Robolectric with native graphics and checks the colours it
 * actually draws. Each test starts from a red photo, written as a PNG file and chosen through
 * ApplicationModel, and a words layer put in ApplicationModel.scratchBitmap. The helpers convert
 * the layer's 200-pixel coordinates into screen pixels for reading colours, and into the scratch
 * view's own coordinates for sending touches.
 */
package cyretix.paradva.typo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The scratch screen: the words layer over the photo, scratched away by the finger. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvancetypoTest extends AppTestCase {

    private static final int PHOTO = Color.rgb(220, 0, 0), WORDS = Color.rgb(0, 0, 220);
    private Advancetypo screen;
    private View scratch;

    /** A red 200x200 photo; its words layer is transparent but for a blue band from y 50 to 150. */
    @Before
    public void open() throws Exception {
        ApplicationModel app = (ApplicationModel) RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        File file = new File(app.getCacheDir(), "photo.png");
        // PNG is lossless, so the decoded photo's pixels equal PHOTO exactly, as the equality
        // checks need.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.selectedImageUri = Uri.fromFile(file);
        Bitmap words = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(words);
        // The clip limits the fill to the band from y 50 to 150; the rest of the layer stays
        // transparent.
        canvas.clipRect(0, 50, 200, 150);
        canvas.drawColor(WORDS);
        ApplicationModel.scratchBitmap = words;
        screen = Robolectric.buildActivity(Advancetypo.class).setup().get();
        scratch = screen.findViewById(R.id.scratch_view);
    }

    /** The screen's colour at the layer's (x, y), the layer being 200 pixels square. */
    private int shown(float x, float y) {
        View content = screen.findViewById(android.R.id.content);
        // Drawing the whole content view gives what the layer and the photo beneath it show
        // together.
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(),
                Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shot));
        float scale = scratch.getWidth() / 200f;
        int[] where = new int[2], origin = new int[2];
        scratch.getLocationInWindow(where);
        content.getLocationInWindow(origin);
        // The view being square and the layer fitted to it, the scale is the view's width over
        // 200; the offsets place the scratch view within the content.
        return shot.getPixel((int) (where[0] - origin[0] + x * scale),
                (int) (where[1] - origin[1] + y * scale));
    }

    private void touch(int action, float x, float y) {
        float scale = scratch.getWidth() / 200f;
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent takes the view's own coordinates, scaled as in shown.
        scratch.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * scale, y * scale, 0));
    }

    @Test
    public void aTurnedFileThatIsNoPictureLeavesOnlyTheLayer() throws Exception {
        ApplicationModel app = (ApplicationModel) RuntimeEnvironment.getApplication();
        // Overwrites the set-up's photo file and builds the screen again with a 90 degree turn, so
        // it starts from a file that will not decode.
        try (FileOutputStream out = new FileOutputStream(app.selectedImageUri.getPath())) {
            out.write("not a picture".getBytes());
        }
        app.rotation = 90;
        screen = Robolectric.buildActivity(Advancetypo.class).setup().get();
        scratch = screen.findViewById(R.id.scratch_view);
        assertNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.eraser_mainimage)).getDrawable()).getBitmap());
        assertEquals(WORDS, shown(100, 100));
    }

    @Test
    public void thePhotoShowsUnderTheLayer() {
        assertEquals(scratch.getWidth(), scratch.getHeight());
        // y 20 and 180 lie outside the band, where the layer is transparent.
        assertEquals(PHOTO, shown(100, 20));
        assertEquals(WORDS, shown(100, 100));
        assertEquals(PHOTO, shown(100, 180));
    }

    @Test
    public void aStrokeUncoversThePhotoAlongItsPathAndRefreshCoversItAgain() {
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_UP, 180, 100);
        // The stroke runs along y 100; points at y 60 and 140, 40 layer pixels off, stay covered
        // only while half the stroke is narrower than that.
        for (int x = 20; x <= 180; x += 40) {
            assertEquals(PHOTO, shown(x, 100));
            assertEquals(WORDS, shown(x, 60));
            assertEquals(WORDS, shown(x, 140));
        }
        // x 195 is 15 layer pixels past the stroke's end, so it stays covered only while the round
        // cap reaches less than that.
        assertEquals(WORDS, shown(195, 100));

        screen.findViewById(R.id.refresh).performClick();
        for (int x = 20; x <= 180; x += 40) {
            assertEquals(WORDS, shown(x, 100));
        }
    }
}
