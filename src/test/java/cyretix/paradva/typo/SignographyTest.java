/*
 * Exercises Signography1's preset grid and Signography2's editor: the move and resize handles, the
 * font dialog, the size slider, and saving, which writes a picture and opens ShareActivity1.
 * Editor tests set the static background name and colours before building Signography2, which
 * reads them at setup. Native graphics gives bitmaps real pixels to compare. assetColor's corner
 * pixel of a background asset serves as that background's plain colour in several checks.
 */
package cyretix.paradva.typo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

import cyretix.paradva.typo.signo.EditorEditText;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignographyTest extends AppTestCase {

    /**
     * Advancing the main looper 300 ms lets work the editor posts after setup run before any view
     * is measured.
     */
    private static Signography2 openEditor(String background, String text, String shadow) {
        Signography2.backgroundName = background;
        Signography2.textColor = text;
        Signography2.shadowColor = shadow;
        Signography2 editor = Robolectric.buildActivity(Signography2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return editor;
    }

    /**
     * The handle gets a down at (100, 100), then a move and an up displaced by dx and dy, all with
     * one timestamp. Idling afterwards lets anything posted in response run before positions are
     * read.
     */
    private static void drag(View handle, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int assetColor(Signography2 editor, String name) throws Exception {
        try (InputStream in = editor.getAssets().open("Bg/" + name)) {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    private static Bitmap decode(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void gridShowsThePresetsUnderItsHeaderAndOpensTheTappedOne() throws Exception {
        Signography1 grid = Robolectric.buildActivity(Signography1.class).setup().get();
        GridViewWithHeaderAndFooter list = grid.findViewById(R.id.listView);
        // The header fills a whole row of the grid, so the adapter counts one cell per column for
        // it plus the 36 presets. With 3 columns that is 39, and position 3 + 2 = 5 is preset
        // index 2, which must open with text #C72D6D, shadow #F5A0C1 and background bg_03.png.
        assertEquals(1, list.getHeaderViewCount());
        int columns = list.getNumColumns();
        assertEquals(36 + columns, list.getAdapter().getCount());

        list.performItemClick(null, columns + 2, 2);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(Signography2.class.getName(), next.getComponent().getClassName());

        Signography2 editor = Robolectric.buildActivity(Signography2.class, next).setup().get();
        EditorEditText text = editor.findViewById(R.id.edit_text);
        assertEquals(Color.parseColor("#C72D6D"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#F5A0C1"), text.getShadowColor());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_templ)).getDrawable()).getBitmap();
        assertEquals(assetColor(editor, "bg_03.png"), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void handlesMoveAndResizeTheTextBoxWithinThePicture() {
        Signography2 editor = openEditor("bg_01.png", "#ffffff", "#000000");
        View box = editor.findViewById(R.id.move_layout);
        View picture = editor.findViewById(R.id.image_templ);
        EditorEditText text = editor.findViewById(R.id.edit_text);
        int left = box.getLeft(), top = box.getTop();
        // The box starts inside the picture, at least 40 px from its left edge and less than 150
        // px from its top.
        assertTrue(left > 40 && top < 150);

        drag(editor.findViewById(R.id.move_img), -30, 40);
        assertEquals(left - 30, box.getLeft());
        assertEquals(top + 40, box.getTop());

        // A drag far past the edges clamps the box: its left stops at 0 and its bottom at the
        // picture's height.
        drag(editor.findViewById(R.id.move_img), -1000, 1000);
        assertEquals(0, box.getLeft());
        assertEquals(picture.getHeight(), box.getBottom());

        // Moving back up makes room below, so the resize by (40, 30) grows the box by exactly
        // those amounts while its left stays at 0.
        drag(editor.findViewById(R.id.move_img), 0, -1000);
        int width = box.getWidth(), height = box.getHeight();
        float size = text.getTextSize();
        drag(editor.findViewById(R.id.resize_img), 40, 30);
        assertEquals(width + 40, box.getWidth());
        assertEquals(height + 30, box.getHeight());
        assertEquals(0, box.getLeft());
        // auto-fit is on: the text grows with its box
        assertTrue(text.getTextSize() > size);

        // An oversized resize clamps the right edge to the picture's width and the height to a
        // minimum of 48, and the fitted text ends up smaller than before.
        drag(editor.findViewById(R.id.resize_img), 1000, -1000);
        assertEquals(picture.getWidth(), box.getRight());
        assertEquals(48, box.getHeight());
        assertTrue(text.getTextSize() < size);
    }

    @Test
    public void theCursorStopsBeingMovedOnceTheEditorIsGone() {
        // The editor whose cursor is watched is a second one, built after openEditor. After it is
        // destroyed, 6 s of looper time pass, the cursor goes to 0, and another 6 s pass; the
        // selection must still end at 0, so nothing the destroyed editor scheduled moves it.
        openEditor("bg_01.png", "#ffffff", "#000000");
        ActivityController<Signography2> controller = Robolectric.buildActivity(Signography2.class).setup();
        EditorEditText text = controller.get().findViewById(R.id.edit_text);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        text.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, text.getSelectionEnd());
    }

    @Test
    public void fontFromTheDialogAndSizeFromTheSliderApplyToTheText() {
        Signography2 editor = openEditor("bg_01.png", "#ffffff", "#000000");
        EditorEditText text = editor.findViewById(R.id.edit_text);

        // Measuring "Typography" at a fixed 100 px compares typefaces without the current text
        // size. The list holds 13 fonts, and position 1 must apply blackjack.otf, differ from the
        // previous font and close the dialog.
        android.graphics.Paint before = new android.graphics.Paint(text.getPaint());
        before.setTextSize(100);
        editor.findViewById(R.id.fontstyle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView fonts = dialog.findViewById(R.id.fontlistview);
        assertEquals(13, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        android.graphics.Paint chosen = new android.graphics.Paint();
        chosen.setTypeface(android.graphics.Typeface.createFromAsset(editor.getAssets(), "blackjack.otf"));
        chosen.setTextSize(100);
        android.graphics.Paint shown = new android.graphics.Paint(text.getPaint());
        shown.setTextSize(100);
        assertEquals(chosen.measureText("Typography"), shown.measureText("Typography"), 0.01f);
        assertNotEquals(before.measureText("Typography"), shown.measureText("Typography"), 0.01f);

        // The size button toggles the slider bar; a slider value of half its maximum must become
        // the text size in pixels once the looper has idled.
        View sizeBar = editor.findViewById(R.id.textseeklay);
        editor.findViewById(R.id.fontsize).performClick();
        assertTrue(sizeBar.isShown());
        DiscreteSeekBar slider = editor.findViewById(R.id.fontsizeinsigno);
        slider.setProgress(slider.getMax() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(slider.getMax() / 2, text.getTextSize(), 0.01f);
        editor.findViewById(R.id.fontsize).performClick();
        assertFalse(sizeBar.isShown());
    }

    @Test
    public void saveDrawsTheTextAtItsPlaceOnTheFullSizeBackgroundAndOpensShare() throws Exception {
        Signography2 editor = openEditor("bg_02.png", "#ffffff", "#000000");
        RelativeLayout box = editor.findViewById(R.id.move_layout);
        View picture = editor.findViewById(R.id.image_templ);
        View text = editor.findViewById(R.id.edit_text);

        // Save sits in the options menu; it writes the picture to ShareActivity1.imagePath and
        // starts ShareActivity1. The file must be 600 by 400 at full background size, with the
        // move handle hidden.
        shadowOf(editor).clickMenuItem(R.id.displayOptionsMenu);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity1.class.getName(), share.getComponent().getClassName());
        Bitmap saved = decode(ShareActivity1.imagePath);
        int background = assetColor(editor, "bg_02.png");
        assertEquals(600, saved.getWidth());
        assertEquals(400, saved.getHeight());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.move_img).getVisibility());

        // scale maps view coordinates to saved pixels, and the text's rectangle is the box
        // position plus the text's offset inside the box. For example, a 300 px wide picture gives
        // scale 2, and text 10 px into a box at left 50 starts at x = 120.
        float scale = saved.getWidth() / (float) picture.getWidth();
        int l = (int) ((box.getLeft() + text.getLeft()) * scale), t = (int) ((box.getTop() + text.getTop()) * scale);
        int r = (int) ((box.getLeft() + text.getRight()) * scale), b = (int) ((box.getTop() + text.getBottom()) * scale);
        // A pixel counts as white when all three channels exceed 230. The white text must give
        // more than 500 such pixels inside its rectangle and none outside. Pixels more than 20 px
        // left of or below the rectangle must equal the background exactly; the margin leaves room
        // for the black shadow around the glyphs.
        int inside = 0, outside = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int p = saved.getPixel(x, y);
                boolean white = Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230;
                if (x >= l && x < r && y >= t && y < b) {
                    inside += white ? 1 : 0;
                } else {
                    outside += white ? 1 : 0;
                    if (!white && (x < l - 20 || y > b + 20)) {
                        assertEquals(background, p);
                    }
                }
            }
        }
        assertTrue(inside > 500);
        assertEquals(0, outside);
    }
}
