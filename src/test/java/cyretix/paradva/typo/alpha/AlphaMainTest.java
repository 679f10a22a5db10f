/*
 * Robolectric tests of Alpha_main, where a typed name either goes on to the list of every glyph
 * set or opens the editor with one picked set. The go button is expected to store the name in the
 * "alphaname" preference before starting Alpha_list. A tap on the set grid starts Alpha_editor
 * with "Frommain" and the tapped position as "pos". A name without any letter is expected to be
 * refused on both paths: nothing starts and the stored name stays as it was.
 */
package cyretix.paradva.typo.alpha;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cyretix.paradva.typo.AppTestCase;
import cyretix.paradva.typo.PreferenceStore;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlphaMainTest extends AppTestCase {

    private Alpha_main startWith(String name) {
        // The name is typed only after setup, so the activity's views exist.
        Alpha_main main = Robolectric.buildActivity(Alpha_main.class).setup().get();
        ((EditText) main.findViewById(R.id.alpha_name)).setText(name);
        return main;
    }

    @Test
    public void nameGoesOnToAllStylesOrToTheEditorWithOnePickedStyle() {
        Alpha_main main = startWith("Ann Lee");
        main.findViewById(R.id.alpha_go).performClick();
        assertEquals("Ann Lee", new PreferenceStore(main).getPreference("alphaname"));
        assertEquals(Alpha_list.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AdapterView<?> sets = (AdapterView<?>) main.findViewById(R.id.alpha_sets);
        // A bare Alpha_list is built only to read its fileSets; the grid is expected to offer one
        // cell per glyph set.
        assertEquals(new Alpha_list().fileSets.size(), sets.getAdapter().getCount());
        sets.performItemClick(null, 3, 3);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(Alpha_editor.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("Frommain", false));
        assertEquals(3, editor.getIntExtra("pos", -1));
    }

    @Test
    public void nameWithoutALetterIsRefused() {
        // A stored name of "old" shows whether a refused name overwrites it.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setPreference("alphaname", "old");
        // Digits, a space and a symbol: no letter at all.
        Alpha_main main = startWith("42 !");
        main.findViewById(R.id.alpha_go).performClick();
        ((AdapterView<?>) main.findViewById(R.id.alpha_sets)).performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("old", new PreferenceStore(main).getPreference("alphaname"));
        // Only the word "letter" in the toast is checked, not the full wording.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("letter"));
    }
}
