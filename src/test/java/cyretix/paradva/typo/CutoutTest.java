/*
 * Drives the cut-out screens under Robolectric with native graphics, so bitmaps hold real pixels.
 * Before each test, a 200x100 two-colour PNG is written and set as the app's selected image, and
 * the gallery decoder shadow lets the screens decode that file. Each test opens Crop and traces a
 * closed box with synthetic touches. It then reads pixels of the resulting bitmaps at points
 * mapped from photo fractions by `at`. The Crop → Erase → Bounding path is followed through the
 * intents each screen starts. Bitmaps and offsets pass between screens and the test through static
 * fields of Crop, Bounding, SomeView and ApplicationModel.
 */
package cyretix.paradva.typo;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cyretix.paradva.typo.lib.SomeView;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cut-out screens: Crop traces, erases and feathers; Erase and Bounding do it in steps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CutoutTest.DecodingMedia.class)
public class CutoutTest extends AppTestCase {

    /** The gallery's decoder: Robolectric's own hands back a blank picture, this one reads the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Replaces MediaStore.Images.Media.getBitmap: it opens the URI through the resolver and
         * decodes the stream, and try-with-resources closes the stream even if decoding throws;
         * BitmapFactory gives null for bytes it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream comes from the resolver, so a file URI such as the one set in choosePhoto
            // is read straight from disk.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The two colours differ by 220 in both red and blue, far beyond the tolerance of 12 used by
     * `near`, so a sample from one half can never pass as the other.
     */
    private static final int RED = Color.rgb(220, 0, 0), BLUE = Color.rgb(0, 0, 220);
    /**
     * Set in choosePhoto from the Robolectric application; assertSavedAndEditorOpened reads its
     * selectedImageUri back to find the saved file.
     */
    private ApplicationModel app;

    /** A 200x100 photo, red on the left half and blue on the right, as the selected image. */
    @Before
    public void choosePhoto() throws Exception {
        app = (ApplicationModel) RuntimeEnvironment.getApplication();
        // ARGB_8888 keeps an alpha channel, and the PNG round trip keeps the colours exact because
        // quality 100 PNG is lossless.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RED);
        // Clipping to x 100..200 before the second fill leaves the left half red and paints only
        // the right half blue, so the split falls at 50% of the width.
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(BLUE);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before any test builds an activity, so every screen started afterwards sees this
        // photo.
        app.selectedImageUri = Uri.fromFile(file);
    }

    /**
     * Down time and event time are both the current uptime, and metaState is 0, giving a
     * single-pointer event at view coordinates (x, y).
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * The first point goes down, the middle points move and the last goes up; five points give
     * DOWN, three MOVEs and UP, one point gives DOWN and UP at the same place, and an empty call
     * throws on points[0].
     */
    private static void stroke(View view, float[]... points) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]));
        for (int i = 1; i < points.length - 1; i++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]));
        }
        float[] last = points[points.length - 1];
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, last[0], last[1]));
    }

    /**
     * Draws the view onto a throwaway bitmap of its own size so its onDraw runs; touches that only
     * take effect while drawing, such as an erase, land in the bitmaps only after this, and a
     * zero-sized view makes createBitmap throw.
     */
    private static void redraw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888)));
    }

    /**
     * Re-measures the decor view at exactly its current size and lays it out again, so views
     * shown, hidden or resized by a touch or click have measured sizes before the test reads them.
     */
    private static void layout(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /**
     * Requires near-full opacity, above 250, and red and blue channels within 11 of the expected
     * colour; green is not compared. For example, (214, 5, 3) at alpha 255 passes for RED.
     */
    private static boolean near(int expected, int actual) {
        return Color.alpha(actual) > 250
                && Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    /** Where the photo's (fx, fy) fraction lies on the tracing view. */
    private static float[] at(float fx, float fy) {
        // The fitted bitmap is the photo as scaled into the tracing view, and the SomeView offsets
        // place it there. With a 200x100 fit and zero offsets, at(0.2f, 0.8f) gives (40, 80).
        Bitmap fitted = Crop.selectionView.fittedBitmap;
        return new float[]{SomeView.offsetX + fx * fitted.getWidth(),
                SomeView.offsetY + fy * fitted.getHeight()};
    }

    /** Opens Crop and traces a box round the photo's middle, from 20% to 80% each way. */
    private Crop openAndTrace() {
        // setup() runs create, start, resume and visible, so the tracing view is laid out before
        // touches are sent.
        Crop crop = Robolectric.buildActivity(Crop.class).setup().get();
        // The four corners are traced clockwise, then the stroke goes back up to 25% on the left
        // edge, near the start, so the outline closes around the middle 60% of the photo.
        stroke(crop.findViewById(R.id.someview), at(0.2f, 0.2f), at(0.8f, 0.2f), at(0.8f, 0.8f),
                at(0.2f, 0.8f), at(0.2f, 0.25f));
        // The finished trace swaps which views are shown, so the layout is refreshed before
        // callers check visibility or sizes.
        layout(crop);
        return crop;
    }

    /**
     * Samples the bitmap at view coordinates, so the cut bitmap must share the tracing view's
     * coordinate space. The 30% and 70% points lie inside the box on the red and blue halves,
     * while 10% and (90%, 90%) lie outside it and must be fully transparent.
     */
    private static void assertCutOut(Bitmap cut) {
        float[] left = at(0.3f, 0.5f), right = at(0.7f, 0.5f), outside = at(0.1f, 0.5f),
                corner = at(0.9f, 0.9f);
        assertTrue(near(RED, cut.getPixel((int) left[0], (int) left[1])));
        assertTrue(near(BLUE, cut.getPixel((int) right[0], (int) right[1])));
        assertEquals(0, Color.alpha(cut.getPixel((int) outside[0], (int) outside[1])));
        assertEquals(0, Color.alpha(cut.getPixel((int) corner[0], (int) corner[1])));
    }

    @Test
    public void tracingAnOutlineCutsThePhotoToIt() {
        Crop crop = openAndTrace();
        // Once the trace closes, the tracing view is hidden and the reset control appears.
        assertFalse(crop.findViewById(R.id.someview).isShown());
        assertTrue(crop.findViewById(R.id.reset).isShown());
        assertCutOut(Crop.drawingBitmap);
    }

    @Test
    public void erasingClearsUnderTheFingerAndResetBringsItBack() {
        Crop crop = openAndTrace();
        FrameLayout frame = crop.findViewById(R.id.frame);
        float[] spot = at(0.3f, 0.5f);
        // The eraser is the frame's first child; one DOWN at the spot and a redraw are enough to
        // clear the pixel under it in drawingBitmap.
        View eraser = frame.getChildAt(0);
        eraser.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, spot[0], spot[1]));
        redraw(eraser);
        assertEquals(0, Color.alpha(Crop.drawingBitmap.getPixel((int) spot[0], (int) spot[1])));

        // Reset has to restore the red pixel that the eraser just cleared.
        crop.findViewById(R.id.reset).performClick();
        assertTrue(near(RED, Crop.drawingBitmap.getPixel((int) spot[0], (int) spot[1])));
    }

    @Test
    public void featherShowsTheGlowItsSliderChangesAndSaveOpensTheEditor() throws Exception {
        Crop crop = openAndTrace();
        crop.findViewById(R.id.feather).performClick();
        layout(crop);
        ImageView preview = crop.findViewById(R.id.imageView);
        assertTrue(preview.isShown());
        float[] edge = at(0.8f, 0.5f);
        // Eight pixels right of the box's right edge, at mid height, lies outside the cut, so any
        // red there comes from the feather spreading past the edge.
        int x = (int) edge[0] + 8, y = (int) edge[1];
        Bitmap glow = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(Color.red(glow.getPixel(x, y)) > 40);

        DiscreteSeekBar slider = findSlider(crop.findViewById(R.id.main));
        assertTrue(slider.isShown());
        // At progress 0 the same outside pixel becomes opaque black, so the preview bitmap is
        // rebuilt from the slider value.
        slider.setProgress(0);
        Bitmap sharp = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(Color.BLACK, sharp.getPixel(x, y));

        crop.findViewById(R.id.actoin_save).performClick();
        assertSavedAndEditorOpened(crop, crop.findViewById(R.id.rlll));
    }

    /** A file where the pictures' folder should be: nothing can be saved. */
    @Test
    public void aPictureThatCannotBeSavedStaysOnItsScreenAndSaysSo() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "data");
        data.mkdirs();
        // The plain file takes the name the save needs for its folder, so no directory of that
        // name can be made there.
        new File(data, "Typography").createNewFile();
        Crop crop = openAndTrace();
        // Reset runs before feathering, and the red check confirms the cut-out is whole again
        // before saving is tried.
        crop.findViewById(R.id.reset).performClick();
        float[] spot = at(0.3f, 0.5f);
        assertTrue(near(RED, Crop.drawingBitmap.getPixel((int) spot[0], (int) spot[1])));
        crop.findViewById(R.id.feather).performClick();
        layout(crop);
        crop.findViewById(R.id.actoin_save).performClick();
        // A failed save starts no activity and shows its toast instead.
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());

        // Bounding reads its input from this static field, so it is set directly rather than
        // reached through Erase.
        Bounding.sourceBitmap = Crop.drawingBitmap;
        Bounding bounding = Robolectric.buildActivity(Bounding.class).setup().get();
        bounding.findViewById(R.id.actoin_save).performClick();
        assertNull(shadowOf(bounding).getNextStartedActivity());
        // The count of two means Bounding's failed save also showed a toast, after Crop's one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Depth-first, pre-order search of the view tree; returns the first DiscreteSeekBar met, or
     * null if there is none.
     */
    private static DiscreteSeekBar findSlider(View view) {
        if (view instanceof DiscreteSeekBar) {
            return (DiscreteSeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DiscreteSeekBar found = findSlider(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertSavedAndEditorOpened(android.app.Activity activity, View picture)
            throws IOException {
        // Next started activity must be ImageEditor; if nothing was started, `next` is null and
        // the test fails on it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), next.getComponent().getClassName());
        Bitmap saved;
        // The save writes to the selected image's path, so the file there is decoded and its size
        // compared with the on-screen picture view.
        try (InputStream in = new FileInputStream(app.selectedImageUri.getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        assertEquals(picture.getWidth(), ApplicationModel.savedBitmap.getWidth());
    }

    @Test
    public void cropTabGoesThroughEraseAndBoundingToTheEditor() throws Exception {
        Crop crop = openAndTrace();
        // The crop tab finishes Crop and hands over to Erase through a started intent.
        crop.findViewById(R.id.crop).performClick();
        assertTrue(crop.isFinishing());
        Intent toErase = shadowOf(crop).getNextStartedActivity();
        assertEquals(Erase.class.getName(), toErase.getComponent().getClassName());

        // Erase is built from that intent so it receives whatever the intent carries.
        Erase erase = Robolectric.buildActivity(Erase.class, toErase).setup().get();
        FrameLayout frame = erase.findViewById(R.id.frame);
        float[] spot = at(0.3f, 0.5f);
        // Same single-touch erase as on Crop; the spot's alpha in maskBitmap must drop to 0 after
        // the redraw.
        frame.getChildAt(0).dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, spot[0], spot[1]));
        redraw(frame.getChildAt(0));
        assertEquals(0, Color.alpha(erase.maskBitmap.getPixel((int) spot[0], (int) spot[1])));
        // After removeall, a relayout and a redraw, the full cut-out passes again, so the erased
        // spot is back.
        erase.findViewById(R.id.removeall).performClick();
        layout(erase);
        redraw(frame.getChildAt(0));
        assertCutOut(erase.maskBitmap);

        // Saving on Erase starts Bounding and leaves the cut-out in Bounding.sourceBitmap.
        erase.findViewById(R.id.actoin_save).performClick();
        Intent toBounding = shadowOf(erase).getNextStartedActivity();
        assertEquals(Bounding.class.getName(), toBounding.getComponent().getClassName());
        assertCutOut(Bounding.sourceBitmap);

        ActivityController<Bounding> controller = Robolectric.buildActivity(Bounding.class, toBounding);
        Bounding bounding = controller.setup().get();
        ImageView image = bounding.findViewById(R.id.imageView);
        DiscreteSeekBar slider = findSlider(bounding.findViewById(R.id.rl));
        assertTrue(slider.isShown());
        // Moving the slider to 10 makes the image show a new bitmap in place of the source one.
        slider.setProgress(10);
        assertNotEquals(Bounding.sourceBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Drag from (100, 100) to (130, 110); the end point is repeated so the MOVE and the UP
        // both land there. A translation of exactly (30, 10), the drag delta, means the matrix
        // starts untranslated.
        stroke(image, new float[]{100, 100}, new float[]{130, 110}, new float[]{130, 110});
        float[] moved = new float[9];
        image.getImageMatrix().getValues(moved);
        assertEquals(30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(10, moved[Matrix.MTRANS_Y], 0.01);
        // Spreading two fingers from 100 to 200 pixels apart doubles their distance, so the scale
        // becomes 2.
        pinch(image, 100, 200);
        image.getImageMatrix().getValues(moved);
        assertEquals(2, moved[Matrix.MSCALE_X], 0.01);

        bounding.findViewById(R.id.actoin_save).performClick();
        assertSavedAndEditorOpened(bounding, bounding.findViewById(R.id.rlll));
    }

    /** Two fingers on a horizontal line, spread from `from` to `to` pixels apart. */
    private static void pinch(View view, float from, float to) {
        // Pointer ids 0 and 1 stay fixed for both multi-touch events so the view can track each
        // finger.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        long now = SystemClock.uptimeMillis();
        // The first finger goes down alone at (100, 150) as a single-pointer event before the
        // second joins.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 150));
        // Each row holds a finger span and an action. Pointer index 1 goes down at `from`, then
        // both fingers move with it at `to`. The action is stored as a float and cast back, which
        // is exact at these small values.
        float[][] spans = {{from, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)},
                {to, MotionEvent.ACTION_MOVE}};
        for (float[] span : spans) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                // Finger 0 stays at x 100 and finger 1 sits at 100 plus the span; pinch(100, 200)
                // moves finger 1 from 200 to 300.
                coords[i].x = 100 + i * span[0];
                coords[i].y = 150;
            }
            // Two pointers, metaState 0, buttonState 0, x and y precision 1, and deviceId,
            // edgeFlags, source and flags all 0.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) span[1], 2, ids, coords,
                    0, 0, 1, 1, 0, 0, 0, 0));
        }
    }
}
