/*
 * Robolectric tests of the WordEditor activity, which keeps a word list in
 * DCIM/Typography/words.txt: adding words, refusing bad input, deleting after a confirm dialog,
 * clearing the list, and what leaving the screen restarts. Each test opens a fresh editor through
 * open() and checks both the shown list and the file, which it reads back line by line.
 * deviceHasDcim runs before each test and creates the DCIM folder the editor writes under.
 * resetStatics runs after each test and clears the static fields on WordEditor, ImageEditor and
 * Sketch_activity that the leaving tests set.
 */
package cyretix.paradva.typo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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

public class WordEditorTest extends AppTestCase {

    /**
     * The words a new list is expected to hold, in this order, both in the file and on screen.
     */
    private static final List<String> DEFAULTS = Arrays.asList("Love", "Smile", "Happy");

    private File wordsFile;

    @Before
    public void deviceHasDcim() {
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs gives false when the folder already exists, so passing means each test starts
        // with a DCIM folder made here.
        assertTrue(dcim.mkdirs());
        wordsFile = new File(dcim, "Typography/words.txt");
    }

    @After
    public void resetStatics() {
        // Static fields outlive the activities, so leaving them set would hand one test's opening
        // editor or sketch flag to the next test.
        WordEditor.fromSketch = false;
        ImageEditor.activeInstance = null;
        ImageEditor.wordList = null;
        Sketch_activity.instance = null;
        Sketch_activity.words = null;
    }

    private WordEditor open() {
        // setup() runs create, start and resume, so the editor has already read or written
        // words.txt before the test touches it.
        return Robolectric.buildActivity(WordEditor.class).setup().get();
    }

    private List<String> savedWords() throws Exception {
        return Files.readAllLines(wordsFile.toPath(), StandardCharsets.UTF_8);
    }

    private static EditText input(WordEditor editor) {
        return editor.findViewById(R.id.wordcam_text);
    }

    private static ListAdapter list(WordEditor editor) {
        return ((ListView) editor.findViewById(R.id.wordList)).getAdapter();
    }

    private static View row(WordEditor editor, int position) {
        ListView listView = editor.findViewById(R.id.wordList);
        // The row is built straight from the adapter with a null convertView, so a fresh view is
        // returned even though the ListView may not have laid out its children.
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void enterAndTheAddButtonSaveTheWord() throws Exception {
        WordEditor editor = open();
        // Opening with no words file is expected to write the three defaults.
        assertEquals(DEFAULTS, savedWords());

        input(editor).setText("Sun");
        // Enter is sent as a full key press, down then up, so the test needs no assumption about
        // which half the editor reacts to.
        input(editor).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input(editor).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        input(editor).setText("Moon");
        editor.findViewById(R.id.btnAdd).performClick();

        assertEquals(Arrays.asList("Love", "Smile", "Happy", "Sun", "Moon"), savedWords());
        assertEquals(5, list(editor).getCount());
        assertEquals("Moon", ((TextView) row(editor, 4).findViewById(R.id.textView)).getText().toString());
        // A successful add is expected to clear the field, ready for the next word.
        assertEquals("", input(editor).getText().toString());
    }

    @Test
    public void emptyAndSingleSpecialCharacterAreRefused() throws Exception {
        WordEditor editor = open();
        View add = editor.findViewById(R.id.btnAdd);

        // Spaces alone are refused like an empty field.
        input(editor).setText("   ");
        add.performClick();
        assertEquals("Please type in a word", input(editor).getError().toString());

        input(editor).setText("!");
        add.performClick();
        assertEquals("Please type Min 2 Character", input(editor).getError().toString());
        // A refused single symbol is also cleared from the field.
        assertEquals("", input(editor).getText().toString());

        // "a" and "!?" are both accepted, so only a lone non-letter is refused, not every
        // one-character or every symbol-only word.
        input(editor).setText("a");
        add.performClick();
        input(editor).setText("!?");
        add.performClick();
        assertEquals(Arrays.asList("Love", "Smile", "Happy", "a", "!?"), savedWords());
    }

    @Test
    public void deleteAsksThenRemoves() throws Exception {
        WordEditor editor = open();

        row(editor, 1).findViewById(R.id.delete).performClick();
        // idle() runs whatever the click posted to the main looper before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The negative button cancels, so the file must still hold all three defaults.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DEFAULTS, savedWords());

        row(editor, 1).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is "Smile", so confirming leaves "Love" and "Happy".
        assertEquals(Arrays.asList("Love", "Happy"), savedWords());
        assertEquals(2, list(editor).getCount());
    }

    @Test
    public void clearAllEmptiesAndLeavingRestoresTheDefaults() throws Exception {
        WordEditor editor = open();
        editor.findViewById(R.id.btnClearAll).performClick();
        assertEquals(0, list(editor).getCount());
        assertTrue(savedWords().isEmpty());

        // Leaving with an empty list is expected to restore the defaults both in the file and in
        // the application's words field.
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(DEFAULTS, savedWords());
        assertEquals(DEFAULTS, ((ApplicationModel) editor.getApplication()).words);
    }

    /** The editor that opened the list is restarted on leaving only when the list changed. */
    @Test
    public void leavingRestartsTheOpeningEditorOnlyWhenTheListChanged() {
        // The opening editor's list equals the defaults, so opening and leaving without an edit
        // counts as no change.
        ImageEditor.wordList = DEFAULTS.toArray(new String[0]);
        ActivityController<ImageEditor> imageEditor = Robolectric.buildActivity(ImageEditor.class);
        // The ImageEditor is only built, never set up; WordEditor reaches it through
        // activeInstance.
        ImageEditor.activeInstance = imageEditor.get();
        WordEditor editor = open();
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(imageEditor.get().isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor = open();
        input(editor).setText("Sun");
        editor.findViewById(R.id.btnAdd).performClick();
        // Back is expected to act like the done button.
        editor.onBackPressed();
        assertTrue(imageEditor.get().isFinishing());
        // A changed list finishes the opening ImageEditor and starts a new one.
        assertEquals(ImageEditor.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        ActivityController<Sketch_activity> sketch = Robolectric.buildActivity(Sketch_activity.class);
        Sketch_activity.instance = sketch.get();
        // The file now holds "Love, Smile, Happy, Sun" after the add above, the same as these
        // words, so leaving is expected to restart nothing.
        Sketch_activity.words = new String[]{"Love", "Smile", "Happy", "Sun"};
        // With fromSketch set, Sketch_activity is the editor compared against and restarted
        // instead of ImageEditor.
        WordEditor.fromSketch = true;
        editor = open();
        editor.onBackPressed();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Leaving clears fromSketch even when nothing was restarted.
        assertFalse(WordEditor.fromSketch);

        WordEditor.fromSketch = true;
        editor = open();
        // Deleting "Love" makes the list differ from Sketch_activity.words, so done is expected to
        // finish and restart the sketch screen.
        row(editor, 0).findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(sketch.get().isFinishing());
        Intent restart = shadowOf(editor).getNextStartedActivity();
        assertEquals(Sketch_activity.class.getName(), restart.getComponent().getClassName());
        assertFalse(WordEditor.fromSketch);
    }

    /** Opened from the home screen no editor is open, so a changed list restarts nothing. */
    @Test
    public void leavingAfterOpeningFromHomeStartsNoEditor() {
        WordEditor editor = open();
        input(editor).setText("Sun");
        editor.findViewById(R.id.btnAdd).performClick();
        // resetStatics has left ImageEditor.activeInstance and Sketch_activity.instance null here.
        editor.findViewById(R.id.done_word).performClick();
        assertTrue(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void missingDcimFolderIsReported() {
        // Removing DCIM means Typography/words.txt cannot be created, which is expected to give
        // this toast.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM").delete());
        open();
        assertEquals("Error: words list could not be created.", ShadowToast.getTextOfLatestToast());
    }
}
