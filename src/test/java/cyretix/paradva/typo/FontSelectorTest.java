/*
 * Tests the font picker. open() loads the font list through FontStore before the activity is set
 * up, and rows are taken straight from the list's adapter. Ticking a box, or clicking a font name,
 * toggles that font and rewrites DCIM/Typography/fonts.txt, which savedFonts reads back line by
 * line. On leaving, the screen compares the list with the one held by whichever editor opened it,
 * ImageEditor or Sketch_activity, and restarts that editor only if they differ. Static opener
 * state is cleared after each test so it cannot leak into the next.
 */
package cyretix.paradva.typo;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FontSelectorTest extends AppTestCase {

    /**
     * The three fonts the saved file starts with when none exists, as the first test shows; used
     * as the opening editor's list so an untouched picker counts as unchanged.
     */
    private static final List<String> DEFAULTS = Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf");

    private File fontsFile;

    @Before
    public void deviceHasDcim() {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs returns false if DCIM already exists, so each test needs fresh external storage.
        assertTrue(dcim.mkdirs());
        // Only the path is set here; the Typography folder is left for the app or a test to
        // create.
        fontsFile = new File(dcim, "Typography/fonts.txt");
    }

    @After
    public void resetStatics() {
        // Static openers and font lists would otherwise carry from one test into the next.
        FontSelector.openedFromSketch = false;
        ImageEditor.activeInstance = null;
        ImageEditor.fontList = null;
        Sketch_activity.instance = null;
        Sketch_activity.fonts = null;
    }

    /** Opens the screen with the font list loaded, as the home screen leaves it. */
    private FontSelector open() {
        ActivityController<FontSelector> controller = Robolectric.buildActivity(FontSelector.class);
        // Fonts are loaded into the unstarted activity's application before setup, so onCreate
        // builds its list from them.
        FontStore.loadFonts(controller.get());
        return controller.setup().get();
    }

    private static View row(FontSelector selector, int position) {
        ListView list = selector.findViewById(R.id.fontList);
        // A null convertView makes the adapter build a fresh row, whose checkbox reflects the
        // adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.chkFontSelected);
    }

    private List<String> savedFonts() throws Exception {
        return Files.readAllLines(fontsFile.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void checkingAFontAddsItToTheFontsFile() throws Exception {
        FontSelector selector = open();
        View dumb = row(selector, 0);
        assertEquals("2Dumb.ttf", box(dumb).getText().toString());
        assertFalse(box(dumb).isChecked());
        // Row 3 starts checked, since it is one of the defaults in the file.
        assertTrue(box(row(selector, 3)).isChecked());

        box(dumb).performClick();
        View blackjack = row(selector, 8);
        // Clicking the name, not just the checkbox, toggles the font too.
        blackjack.findViewById(R.id.fontName).performClick();
        // Newly checked fonts are appended after the existing entries, in the order they were
        // checked.
        assertEquals(Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf", "2Dumb.ttf", "blackjack.otf"), savedFonts());

        box(dumb).performClick();
        // Unchecking removes only that entry; the rest keep their order.
        assertEquals(Arrays.asList("Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf", "blackjack.otf"), savedFonts());
    }

    /** Each row shows its name in its own font, so every listed file must be in the assets. */
    @Test
    public void everyListedFontLoadsFromTheAssets() {
        FontSelector selector = open();
        ListView list = selector.findViewById(R.id.fontList);
        int count = list.getAdapter().getCount();
        // 46 rows in a fixed order, checked by the names at row 25 and the last row.
        assertEquals(46, count);
        for (int i = 0; i < count; i++) {
            assertTrue(((TextView) row(selector, i).findViewById(R.id.fontName)).getTypeface() != null);
        }
        assertEquals("alekh.ttf", box(row(selector, count - 1)).getText().toString());
        assertEquals("KaushanScript-Regular.otf", box(row(selector, 25)).getText().toString());
    }

    @Test
    public void uncheckingTheLastFontIsRefused() throws Exception {
        fontsFile.getParentFile().mkdir();
        // The file holds a single font, so unchecking it would leave none.
        Files.write(fontsFile.toPath(), "Cafeta.ttf\n".getBytes(StandardCharsets.UTF_8));
        FontSelector selector = open();
        CheckBox cafeta = box(row(selector, 11));
        assertTrue(cafeta.isChecked());

        // The click is refused: the box stays checked, a toast explains why, and neither the file
        // nor the model's list changes.
        cafeta.performClick();
        assertTrue(cafeta.isChecked());
        assertEquals("You must have at least one font selected", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Cafeta.ttf"), savedFonts());
        assertEquals(Arrays.asList("Cafeta.ttf"), ((ApplicationModel) selector.getApplication()).fonts);
    }

    /** The editor that opened the picker is restarted on leaving only when the list changed. */
    @Test
    public void leavingRestartsTheOpeningEditorOnlyWhenTheListChanged() {
        // The editor's list equals the defaults the picker loads, so pressing done without changes
        // should restart nothing.
        ImageEditor.fontList = DEFAULTS.toArray(new String[0]);
        ActivityController<ImageEditor> imageEditor = Robolectric.buildActivity(ImageEditor.class);
        // Built but not set up; registering it as the active instance is what marks it as the
        // opener.
        ImageEditor.activeInstance = imageEditor.get();
        FontSelector selector = open();
        selector.findViewById(R.id.done_text).performClick();
        assertTrue(selector.isFinishing());
        assertFalse(imageEditor.get().isFinishing());
        assertNull(shadowOf(selector).getNextStartedActivity());

        selector = open();
        // Checking row 0 adds a font, so the list differs and leaving by back finishes the editor
        // and starts a new ImageEditor.
        box(row(selector, 0)).performClick();
        selector.onBackPressed();
        assertTrue(imageEditor.get().isFinishing());
        assertEquals(ImageEditor.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());

        ActivityController<Sketch_activity> sketch = Robolectric.buildActivity(Sketch_activity.class);
        Sketch_activity.instance = sketch.get();
        // The previous step left the extra font checked, so this array equals the saved list and
        // leaving changes nothing, yet the flag is still cleared.
        Sketch_activity.fonts = new String[]{"Aldo.ttf", "rabiohead.ttf", "Cafeta.ttf", "2Dumb.ttf"};
        FontSelector.openedFromSketch = true;
        selector = open();
        selector.onBackPressed();
        assertNull(shadowOf(selector).getNextStartedActivity());
        assertFalse(FontSelector.openedFromSketch);

        FontSelector.openedFromSketch = true;
        selector = open();
        // Row 3 is one of the defaults; unchecking it changes the list, so done restarts
        // Sketch_activity.
        box(row(selector, 3)).performClick();
        selector.findViewById(R.id.done_text).performClick();
        assertTrue(sketch.get().isFinishing());
        assertEquals(Sketch_activity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FontSelector.openedFromSketch);
    }

    /** Opened from the home screen no editor is open, so a changed list restarts nothing. */
    @Test
    public void leavingAfterOpeningFromHomeStartsNoEditor() {
        // With no active editor set, a changed list still starts no activity.
        FontSelector selector = open();
        box(row(selector, 0)).performClick();
        selector.findViewById(R.id.done_text).performClick();
        assertTrue(selector.isFinishing());
        assertNull(shadowOf(selector).getNextStartedActivity());
    }
}
