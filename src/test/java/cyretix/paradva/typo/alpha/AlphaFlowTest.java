/*
 * Robolectric tests of the flow that draws a name in glyph images: Alpha_list builds one bitmap
 * row of the name for every glyph set, and Alpha_editor shows a row as a sticker over a chosen
 * background and saves the result. The name comes from the "alphaname" preference. The intents
 * built here carry only "Frommain" and "pos", or are the one a tapped list row starts. The glyphs
 * helper loads each glyph from the assets and trims it with the list's own parseIndices and
 * trimBitmap, so the tests can predict a row's size: glyph widths are summed along a line and
 * heights are taken as the tallest. Rows, set changes and saves finish after background work, so
 * waitFor keeps driving the main looper until the result shows up.
 */
package cyretix.paradva.typo.alpha;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cyretix.paradva.typo.AppTestCase;
import cyretix.paradva.typo.PreferenceStore;
import cyretix.paradva.typo.ShareActivity1;
import cyretix.paradva.typo.sticklib.StickerItem;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics gives bitmaps real pixels and sizes, which the pixel and width asserts depend
 * on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlphaFlowTest extends AppTestCase {

    /**
     * Polls every 10 ms for up to 60 seconds and fails with "timed out" after that.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Idling after each sleep delivers results that background work posted to the main
            // thread in the meantime.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void setName(String name) {
        new PreferenceStore(RuntimeEnvironment.getApplication()).setPreference("alphaname", name);
    }

    /** The list for a name, once paging has given every set its row. */
    private static Alpha_list listFor(String name) throws InterruptedException {
        setName(name);
        Alpha_list list = Robolectric.buildActivity(Alpha_list.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.alpha_list);
        // The adapter check comes first because the ListView has none until the list sets it; the
        // footer count of zero marks the last page as loaded.
        waitFor(() -> rows.getAdapter() != null && list.listAdapter.getCount() == list.fileSets.size()
                && rows.getFooterViewsCount() == 0);
        return list;
    }

    private static Alpha_editor editorFromMain(String name, int pos) {
        setName(name);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Alpha_editor.class)
                .putExtra("Frommain", true).putExtra("pos", pos);
        return openEditor(open);
    }

    private static Alpha_editor openEditor(Intent open) {
        Alpha_editor editor = Robolectric.buildActivity(Alpha_editor.class, open).setup().get();
        // Advances the paused main looper's clock 100 ms so that work posted with a short delay
        // runs before the test inspects the sticker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    private static Bitmap sticker(Alpha_editor editor) {
        // Every caller expects the editor to hold exactly one sticker.
        assertEquals(1, editor.stickerView.getStickList().size());
        return editor.stickerView.getStickList().get(0).bitmap;
    }

    /** The name's glyphs in one set, each trimmed as the list trims it (the space kept whole). */
    private static List<Bitmap> glyphs(Alpha_list list, int set, String name) throws IOException {
        List<Bitmap> glyphs = new ArrayList<>();
        // The lowercase name is given to parseIndices, so "Ab c" and "ab c" pick the same glyph
        // files.
        for (int index : list.parseIndices(name.toLowerCase())) {
            Bitmap glyph = BitmapFactory.decodeStream(
                    RuntimeEnvironment.getApplication().getAssets().open(list.fileSets.get(set)[index]));
            glyphs.add(index == 0 ? glyph : list.trimBitmap(glyph));
        }
        return glyphs;
    }

    private static int width(List<Bitmap> glyphs, int from, int to) {
        int sum = 0;
        // Sums the widths over from inclusive to to exclusive, the length of one line of glyphs.
        for (int i = from; i < to; i++) {
            sum += glyphs.get(i).getWidth();
        }
        return sum;
    }

    private static int height(List<Bitmap> glyphs, int from, int to) {
        int max = 0;
        // A line is as tall as its tallest glyph over the same range.
        for (int i = from; i < to; i++) {
            max = Math.max(max, glyphs.get(i).getHeight());
        }
        return max;
    }

    private static void saveFails(Alpha_editor editor) {
        editor.findViewById(R.id.text_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed save is expected to show this toast, keep the editor open and start nothing.
        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shortNameGivesOneLineRowForEverySetAfterPaging() throws Exception {
        // "Ab c" has four glyphs including the space and is expected to stay on one line.
        Alpha_list list = listFor("Ab c");
        for (int set = 0; set < list.fileSets.size(); set++) {
            Bitmap row = (Bitmap) list.listAdapter.getItem(set);
            List<Bitmap> glyphs = glyphs(list, set, "ab c");
            // One line: the width is the sum of all four glyphs and the height is the tallest of
            // them.
            assertEquals(width(glyphs, 0, 4), row.getWidth());
            assertEquals(height(glyphs, 0, 4), row.getHeight());
            // The row's corner pixel matches the first glyph's corner, so the glyphs start at the
            // left edge with no margin.
            assertEquals(glyphs.get(0).getPixel(0, 0), row.getPixel(0, 0));
        }
        ListView rows = (ListView) list.findViewById(R.id.alpha_list);
        ImageView first = (ImageView) rows.getChildAt(0).findViewById(R.id.texto_item);
        // The visible row shows the adapter's own bitmap object, not a copy of it.
        assertSame(list.listAdapter.getItem(0), ((BitmapDrawable) first.getDrawable()).getBitmap());
    }

    @Test
    public void longNameWithASpaceBreaksThereAndCentersTheNarrowerLine() throws Exception {
        // In the second name the line with fewer glyphs is the wider one.
        for (String name : new String[]{"abc defgh", "zzz aaaa"}) {
            Alpha_list list = listFor(name);
            // "abc defgh" gives a top line of 3 glyphs and a bottom line of 5; the space at index
            // space belongs to neither line.
            int space = name.indexOf(' '), end = name.length();
            for (int set = 0; set < list.fileSets.size(); set++) {
                Bitmap row = (Bitmap) list.listAdapter.getItem(set);
                List<Bitmap> glyphs = glyphs(list, set, name);
                int top = width(glyphs, 0, space), bottom = width(glyphs, space + 1, end);
                // last is the bottom pixel row of the image.
                int wide = Math.max(top, bottom), last = row.getHeight() - 1;
                assertEquals(wide, row.getWidth());
                assertEquals(height(glyphs, 0, space) + height(glyphs, space + 1, end), row.getHeight());
                // The narrower line is centred, so its edge at column 0 is transparent: for top <
                // bottom that is the top line at row 0, otherwise the bottom line at row last.
                assertEquals(0, Color.alpha(row.getPixel(0, top < bottom ? 0 : last)));
                // A centred line starts at (wide - line width) / 2; for example a 30-pixel top
                // line in a 50-pixel row starts at x 10, and its first glyph is expected to be
                // opaque there at row 0.
                assertEquals(255, Color.alpha(row.getPixel((wide - top) / 2, 0)));
                assertEquals(255, Color.alpha(row.getPixel((wide - bottom) / 2, last)));
            }
        }
    }

    @Test
    public void tapOnTheLoadingFooterIsIgnored() throws Exception {
        Alpha_list list = listFor("Ab c");
        ListView rows = (ListView) list.findViewById(R.id.alpha_list);
        // The footer a page load shows below the rows.
        list.messageHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is the last item and gets id -1; tapping it must not open the editor or
        // finish the list.
        rows.performItemClick(list.footerView, rows.getCount() - 1, -1);
        assertFalse(list.isFinishing());
    }

    @Test
    public void editorFromMainSplitsALongNameWithoutSpaceByCount() throws Exception {
        // Nine letters with no space are expected to split by count into lines of 4 and 5, drawn
        // in set 4 as pos asks.
        Alpha_editor editor = editorFromMain("Abcdefghi", 4);
        List<Bitmap> glyphs = glyphs(editor.alphaList, 4, "abcdefghi");
        Bitmap shown = sticker(editor);
        assertEquals(Math.max(width(glyphs, 0, 4), width(glyphs, 4, 9)), shown.getWidth());
        assertEquals(height(glyphs, 0, 4) + height(glyphs, 4, 9), shown.getHeight());
    }

    @Test
    public void tappedRowBecomesTheStickerAndAnotherSetFromTheEditorReplacesIt() throws Exception {
        Alpha_list list = listFor("Ab c");
        // editBitmaps holds the row bitmaps by set index; the editor is expected to take the
        // tapped one as its sticker.
        Bitmap row = list.editBitmaps.get(2);
        int rowColour = row.getPixel(0, 0);
        ((ListView) list.findViewById(R.id.alpha_list)).performItemClick(null, 2, 2);
        assertTrue(list.isFinishing());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Alpha_editor.class.getName(), open.getComponent().getClassName());

        Alpha_editor editor = openEditor(open);
        // The exact bitmap from the list is handed over, not a copy.
        assertSame(row, sticker(editor));

        // The load runs at once; the shown sticker's bitmap stays whole until the swap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Picking set 7 in the editor redraws the same name in that set.
        editor.stickerList.performItemClick(null, 7, 7);
        assertFalse(row.isRecycled());
        waitFor(() -> editor.progressOverlay.getVisibility() == View.GONE && sticker(editor) != row);
        // Once the swap is done, the old sticker bitmap is recycled.
        assertTrue(row.isRecycled());
        Bitmap replaced = sticker(editor);
        List<Bitmap> glyphs = glyphs(list, 7, "ab c");
        assertEquals(width(glyphs, 0, 4), replaced.getWidth());
        assertEquals(glyphs.get(0).getPixel(0, 0), replaced.getPixel(0, 0));
        // Set 7's first glyph has a different corner colour than set 2's, so this tells the two
        // sets apart.
        assertNotEquals(rowColour, replaced.getPixel(0, 0));
    }

    @Test
    public void styleRowSetsTheBackgroundBehindTheStickerAndGalleryGoesThroughSquareCrop() throws Exception {
        Alpha_editor editor = editorFromMain("A", 0);
        editor.findViewById(R.id.text_bg).performClick();
        // The background button is expected to show the strip of styles.
        assertTrue(editor.findViewById(R.id.lin_hori_texto).isShown());
        editor.styleList.performItemClick(null, 3, 3);
        Bitmap frame = editor.captureView(editor.frameLayout);
        // Pixel (2, 2) lies outside the sticker, so it shows the background colour that style 3
        // sets.
        assertEquals(0xFFC2F29D, frame.getPixel(2, 2));
        // The middle of the frame is covered by the sticker, so it shows the sticker's colour
        // rather than the background's.
        assertEquals(sticker(editor).getPixel(0, 0), frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        // Style 0 is expected to open the gallery with ACTION_PICK instead of setting a colour.
        editor.styleList.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        // receiveResult hands the picked photo to the editor's onActivityResult as the gallery
        // would.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The picked photo goes on to the uCrop screen with a 1 : 1 aspect ratio, so the
        // background comes out square.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(photo, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);

        // The crop screen's square result becomes the background.
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.MAGENTA);
        // The crop screen never runs here, so the test writes a square PNG where uCrop would write
        // its output.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The cropped image is expected to replace the colour as the frame's background.
        assertEquals(Color.MAGENTA, editor.captureView(editor.frameLayout).getPixel(2, 2));
    }

    @Test
    public void deletingTheStickerClosesTheEditor() {
        Alpha_editor editor = editorFromMain("Ab", 0);
        StickerItem item = editor.stickerView.getStickList().get(0);
        // The view is drawn once before the touch; dstPoints[0] and [1] give the first corner,
        // where the delete handle sits.
        editor.stickerView.draw(new Canvas(Bitmap.createBitmap(editor.stickerView.getWidth(),
                editor.stickerView.getHeight(), Bitmap.Config.ARGB_8888)));
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                item.dstPoints[0], item.dstPoints[1], 0));
        // Deleting the only sticker is expected to close the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesThePictureAndOpensShare() throws Exception {
        Alpha_editor editor = editorFromMain("Ab", 0);
        // Style 2 gives the frame a background, so the saved corner pixel can be compared with the
        // one on screen.
        editor.styleList.performItemClick(null, 2, 2);
        Bitmap before = editor.captureView(editor.frameLayout);
        editor.findViewById(R.id.text_save).performClick();
        // The save finishes in the background, so the test waits until the editor finishes.
        waitFor(editor::isFinishing);

        // The sticker is locked before capture, so its border and handles stay out of the saved
        // picture.
        assertTrue(editor.stickerView.getStickList().get(0).locked);
        assertEquals(ShareActivity1.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShareActivity1.imagePath.contains("/TextoGraphy/"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(ShareActivity1.imagePath)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(before.getWidth(), saved.getWidth());
        // The saved file is expected to match the on-screen frame in width and corner colour.
        assertEquals(before.getPixel(2, 2), saved.getPixel(2, 2));
    }

    @Test
    public void failedSaveSaysSoAndTheEditorStays() throws Exception {
        // Background tasks now run on the calling thread, so the failed save has reported back by
        // the time saveFails idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Alpha_editor editor = editorFromMain("Ab", 0);
        // A file where the folder goes: the picture cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "TextoGraphy");
        assertTrue(folder.createNewFile());
        saveFails(editor);
        // After a failed save the sticker is unlocked again, so it can still be edited.
        assertFalse(editor.stickerView.getStickList().get(0).locked);
        // A file where the storage goes: the folder cannot be made.
        File storage = Environment.getExternalStorageDirectory();
        // The folder and the storage directory are deleted, and a plain file is put in the storage
        // directory's place.
        assertTrue(folder.delete() && storage.delete() && storage.createNewFile());
        saveFails(editor);
    }
}
