/*
 * Checks MainActivity's entry points under Robolectric: the four home entries, the options menu
 * leading to PreferencesActivity and from there to lifetimenoads, the storage permission that
 * gates the entries, the picture-source dialog, and a cancelled picture. Each test builds a fresh
 * activity through start and reads what it launched from the shadow's queue of started intents.
 * startedClass takes one entry from that queue per call.
 */
package cyretix.paradva.typo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cyretix.paradva.typo.alpha.Alpha_main;
import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taking an intent removes it from the queue, so consecutive calls see consecutive launches.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsItsEntriesAndTheMenuOpensSettingsWithMoreApps() {
        MainActivity home = start();
        for (int id : new int[]{R.id.linsigno, R.id.lincamera, R.id.linalpha, R.id.linsketch}) {
            assertTrue(home.findViewById(id).isShown());
        }

        shadowOf(home).clickMenuItem(R.id.displayOptionsMenu);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());

        // The settings screen is built from the intent the menu produced. populateItems lays the
        // rows out so getChildAt returns views. The first row turns pref_show_welcome_msg from its
        // default true to false, and the second row starts lifetimenoads.
        PreferenceActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        ListView list = prefs.getListView();
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean("pref_show_welcome_msg", true));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(lifetimenoads.class.getName(), startedClass(prefs));
    }

    @Test
    public void entriesNeedStoragePermission() {
        MainActivity home = start();
        home.findViewById(R.id.linsigno).performClick();
        // Without the permission, the click requests it with request code 92 and shows the toast.
        // The loop below empties every intent queued so far, so startedClass afterwards reads only
        // what the clicks after the grant start.
        assertEquals(92, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("Please Allow Permission to Make Typography", ShadowToast.getTextOfLatestToast());
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission prompts
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.linsigno).performClick();
        assertEquals(Signography1.class.getName(), startedClass(home));
        home.findViewById(R.id.linalpha).performClick();
        assertEquals(Alpha_main.class.getName(), startedClass(home));
    }

    @Test
    public void galleryChoiceRoutesToTheEditorOrTheSketchPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = start();
        // Each pair holds an entry id and the request code its gallery choice must use, 222 for
        // the camera entry and 223 for the sketch entry. Choosing gallery must close the dialog
        // before the start for result.
        int[][] routes = {{R.id.lincamera, 222}, {R.id.linsketch, 223}};
        for (int[] route : routes) {
            home.findViewById(route[0]).performClick();
            Dialog choice = ShadowDialog.getLatestDialog();
            choice.findViewById(R.id.gall).performClick();
            assertFalse(choice.isShowing());
            assertEquals(route[1], shadowOf(home).getNextStartedActivityForResult().requestCode);
        }
    }

    @Test
    public void cameraChoiceWithoutPermissionAsksForIt() {
        // Without the permission, choosing the camera in the dialog requests it with code 92
        // instead of starting a capture.
        MainActivity home = start();
        home.findViewById(R.id.lincamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cam).performClick();
        assertEquals(92, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("Please Allow Permission to Make Typography", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The intents queued by the first start are drained first, so the null check below sees only
     * what each cancelled result starts. Request codes 111 and 112 each get RESULT_CANCELED with
     * null data and must show the toast without starting a crop. The count check proves exactly
     * one toast per call.
     */
    @Test
    public void aCancelledPictureIsReportedAndNotCropped() {
        MainActivity home = start();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission prompt of the first start
        }
        int shown = ShadowToast.shownToastCount();
        for (int request : new int[]{111, 112}) {
            home.onActivityResult(request, Activity.RESULT_CANCELED, null);
            assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }
}
