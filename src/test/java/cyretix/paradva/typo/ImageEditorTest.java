/*
 * Runs the photo-to-typography flow under Robolectric with native graphics. Before each test, a
 * 120x90 two-colour PNG is written to the files dir. pickAndCrop feeds that photo through
 * MainActivity's picker result, the real UCropActivity and back to home. photoPicked skips home by
 * setting the model's words, one font and the photo URI directly. startAndRender builds
 * ImageEditor or Sketch_activity and polls until the render's progress dialog closes. Tests then
 * read static results on ApplicationModel, ImageEditor and Sketch_activity, and the bitmaps shown
 * in ImageViews.
 */
package cyretix.paradva.typo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import photo.extrimehights.typography.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest extends AppTestCase {
    /**
     * The two colours differ in every channel, so assertNear tells the halves apart on red, green
     * and blue.
     */
    static final int RED = Color.rgb(200, 40, 30), BLUE = Color.rgb(30, 60, 200);

    private ApplicationModel model;
    private Uri photo;

    /** A 120x90 photo, red on the left half and blue on the right. */
    @Before
    public void writePhoto() throws Exception {
        model = (ApplicationModel) RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(60, 0, 120, 90);
        canvas.drawColor(BLUE);
        File file = new File(model.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = Uri.fromFile(file);
    }

    /**
     * Polls up to 1200 times, 25 ms apart (about 30 seconds), idling the main looper each time so
     * results posted from background work get run; the final assert fails if the condition never
     * held.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the activity of the intent and waits for its render's progress dialog to go. */
    private static <T extends Activity> T startAndRender(Class<T> type, Intent intent) throws Exception {
        // setup must show a ProgressDialog; the last one among the shown dialogs is the one waited
        // on.
        T editor = Robolectric.buildActivity(type, intent).setup().get();
        Dialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress = dialog;
            }
        }
        // A final copy is needed because the lambda cannot capture the reassigned `progress`.
        Dialog shown = progress;
        waitUntil(() -> !shown.isShowing());
        return editor;
    }

    /** Home's picker result, then the real UCropActivity's crop returned to home. */
    private Intent pickAndCrop(int pickRequest) throws Exception {
        // With write permission granted, home goes straight on to the crop instead of asking for
        // it.
        shadowOf(model).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code picks the route: 222 leads to ImageEditor and 223 to Sketch_activity,
        // as the two tests show.
        home.onActivityResult(pickRequest, Activity.RESULT_OK, new Intent().setData(photo));
        Intent cropIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());

        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        UCropView cropView = (UCropView) crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // Cropping is only triggered once UCrop has loaded the image into its view; an earlier
        // click would have nothing to crop.
        waitUntil(() -> cropView.getCropImageView().getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Home gets the crop's real result intent and starts the next screen, which is returned
        // for the caller to build.
        home.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        return shadowOf(home).getNextStartedActivity();
    }

    /** Words, fonts and a photo as home leaves them, without going through home. */
    private void photoPicked(String... words) {
        // resetAll runs first so state left by an earlier render does not mix with the new words,
        // font and photo.
        model.resetAll();
        model.words = new ArrayList<>(Arrays.asList(words));
        model.fonts = new ArrayList<>(Arrays.asList("Aldo.ttf"));
        model.selectedImageUri = photo;
        ApplicationModel.hasOverlay = false;
    }

    private static Bitmap shown(Activity activity, int id) {
        // The ImageView's drawable must be a BitmapDrawable; a null drawable yields a null bitmap.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedPhotoIsCroppedAndRenderedAsWordsInItsColours() throws Exception {
        Intent next = pickAndCrop(222);
        assertEquals(ImageEditor.class.getName(), next.getComponent().getClassName());

        ImageEditor editor = startAndRender(ImageEditor.class, next);
        Bitmap words = ApplicationModel.previewBitmap;
        assertEquals(words, shown(editor, R.id.preview));
        // The editor's word list is exactly the model's words after the crop.
        assertArrayEquals(model.words.toArray(), ImageEditor.wordList);
        int red = 0, blue = 0;
        for (int y = 0; y < words.getHeight(); y++) {
            for (int x = 0; x < words.getWidth(); x++) {
                int pixel = words.getPixel(x, y);
                // Only fully opaque pixels are checked, and columns within 4 of the centre are
                // skipped where the halves blend; at width 120 that leaves x < 56 and x > 64.
                if (Color.alpha(pixel) == 255 && x < words.getWidth() / 2 - 4) {
                    assertNear(RED, pixel);
                    red++;
                } else if (Color.alpha(pixel) == 255 && x > words.getWidth() / 2 + 4) {
                    assertNear(BLUE, pixel);
                    blue++;
                }
            }
        }
        // More than 50 pixels on each side shows that words were drawn over both halves, not just
        // one.
        assertTrue(red > 50 && blue > 50);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.blending_hint_layout).getVisibility());
    }

    /** The crop may shift a channel by a step or two. */
    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
    }

    @Test
    public void sketchPathShowsASketchedPhoto() throws Exception {
        Intent next = pickAndCrop(223);
        assertEquals(Sketch_activity.class.getName(), next.getComponent().getClassName());

        Sketch_activity sketch = startAndRender(Sketch_activity.class, next);
        Bitmap shown = shown(sketch, R.id.orignalimage);
        // A grey pixel, with red, green and blue equal, at (30, 45) on the red half shows the
        // photo was turned to grey.
        int pixel = shown.getPixel(30, 45);
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertNotNull(ApplicationModel.previewBitmap);
        // The sketch screen starts with typoPercent at 60.
        assertEquals(60, Sketch_activity.typoPercent);
        assertEquals(sketch, Sketch_activity.instance);
    }

    @Test
    public void renderWithNoWordsOrNoPictureShowsTheTasksError() throws Exception {
        photoPicked();
        // With no words, the render's error toast appears and the preview holds no bitmap.
        ImageEditor editor = startAndRender(ImageEditor.class, new Intent());
        assertEquals("Sorry, an error occurred. Please Change Your Image!!", ShadowToast.getTextOfLatestToast());
        assertNull(shown(editor, R.id.preview));

        photoPicked("Love");
        // Text bytes in place of the PNG make decoding fail, so both editors show the same error,
        // three toasts in all.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write("not a picture".getBytes());
        }
        startAndRender(ImageEditor.class, new Intent());
        startAndRender(Sketch_activity.class, new Intent());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Sorry, an error occurred. Please Change Your Image!!", ShadowToast.getTextOfLatestToast());
    }

    /** 2400x1800 halves to 1200x900, still over the 4,000,000-byte budget, so again to 600x450. */
    @Test
    public void aLargePhotoIsRenderedWithinTheMemoryBudget() throws Exception {
        Bitmap large = Bitmap.createBitmap(2400, 1800, Bitmap.Config.ARGB_8888);
        large.eraseColor(RED);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            large.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photoPicked("Love");
        startAndRender(ImageEditor.class, new Intent());
        // At 4 bytes a pixel, 1200x900 is 4,320,000 bytes, still over budget, while 600x450 is
        // 1,080,000 bytes, within it.
        assertEquals(600, ApplicationModel.previewBitmap.getWidth());
    }

    @Test
    public void opacityBarChangesTheWordsLayer() throws Exception {
        photoPicked("Love", "Smile");
        ImageEditor editor = startAndRender(ImageEditor.class, new Intent());
        ImageView preview = (ImageView) editor.findViewById(R.id.preview);
        // Opacity 60% maps to the image alpha with integer division: 60 * 255 / 100 = 153.
        assertEquals(60 * 255 / 100, preview.getImageAlpha());

        ((SeekBar) editor.findViewById(R.id.opacity_seek)).setProgress(20);
        assertEquals(20, ImageEditor.typoOpacity);
        // The new progress goes to ImageEditor.typoOpacity and the alpha follows: 20 * 255 / 100 =
        // 51.
        assertEquals(51, preview.getImageAlpha());
    }

    @Test
    public void menuDropsOpensTheEditorsScreensAndLifts() throws Exception {
        photoPicked("Love", "Smile");
        ImageEditor editor = startAndRender(ImageEditor.class, new Intent());
        View menu = editor.findViewById(R.id.guillotine_menu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        editor.contentHamburger.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        editor.findViewById(R.id.guillotine_hamburger).performClick();
        // Closing the menu runs an animation, so the looper is advanced two seconds before the
        // menu is checked for INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, menu.getVisibility());

        // Each menu id paired with the activity it must start.
        Object[][] entries = {{R.id.menu_words, WordEditor.class}, {R.id.menu_fonts, FontSelector.class},
                {R.id.menu_cut_out, Crop.class}, {R.id.menu_scratch, Advancetypo.class}};
        for (Object[] entry : entries) {
            editor.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(WordEditor.fromSketch);
        // Opening scratch copies the preview into scratchBitmap, pixel for pixel.
        assertTrue(ApplicationModel.scratchBitmap.sameAs(ApplicationModel.previewBitmap));

        Sketch_activity sketch = startAndRender(Sketch_activity.class, new Intent());
        sketch.findViewById(R.id.menu_words).performClick();
        sketch.findViewById(R.id.menu_fonts).performClick();
        assertTrue(WordEditor.fromSketch);
        assertTrue(FontSelector.openedFromSketch);
        // Both flags are static and no @After clears them here, so they are reset by hand.
        WordEditor.fromSketch = FontSelector.openedFromSketch = false;
    }

    @Test
    public void stickersArePlacedOnThePictureAndSavedWithIt() throws Exception {
        shadowOf(model).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photoPicked("Love", "Smile");
        ImageEditor editor = startAndRender(ImageEditor.class, new Intent());
        // Saving starts ShareActivity1 and leaves the image path in ShareActivity1.imagePath; the
        // saved picture keeps the photo's 4:3 shape within 0.05.
        editor.findViewById(R.id.menu_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity1.class.getName(), share.getComponent().getClassName());
        Bitmap plain = BitmapFactory.decodeFile(ShareActivity1.imagePath);
        assertEquals(120f / 90f, (float) plain.getWidth() / plain.getHeight(), 0.05f);

        View chooser = editor.findViewById(R.id.sticker_chooser);
        editor.findViewById(R.id.menu_stickers).performClick();
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // The back control hides the sticker chooser entirely (GONE).
        chooser.findViewById(R.id.vChooseStickerBack).performClick();
        assertEquals(View.GONE, chooser.getVisibility());

        editor.findViewById(R.id.menu_stickers).performClick();
        GridView grid = (GridView) chooser.findViewById(R.id.sticker_gridView);
        // Picking the first sticker hides the chooser and adds exactly one sticker to the sticker
        // view.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(1, ((cyretix.paradva.typo.sticklib.StickerSeriesView) editor.findViewById(R.id.sticker_view)).getStickList().size());

        editor.findViewById(R.id.menu_save).performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
        Bitmap withSticker = BitmapFactory.decodeFile(ShareActivity1.imagePath);
        // A second save with the sticker placed gives different pixels from the plain save.
        assertFalse(plain.sameAs(withSticker));
    }
}
