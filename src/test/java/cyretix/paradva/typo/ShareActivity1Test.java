/*
 * Tests ShareActivity1's share buttons with a small JPEG written to the app's files directory.
 * open hands that file over through the static imagePath before building the activity. Each
 * TARGETS row pairs a button with the package it sends to and the toast expected when that package
 * is missing. One test installs none of those packages and the other installs all of them.
 */
package cyretix.paradva.typo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShareActivity1Test extends AppTestCase {

    /**
     * Rows hold the button id, the target package and the expected toast; only the first row's
     * toast differs from the rest.
     */
    private static final Object[][] TARGETS = {
            {R.id.sharewhatsapp, "com.whatsapp", "Kindly install whatsapp first"},
            {R.id.share_facebook, "com.facebook.katana", "Sorry You have No Application Installed"},
            {R.id.share_instagram, "com.instagram.android", "Sorry You have No Application Installed"},
            {R.id.share_skype, "com.skype.raider", "Sorry You have No Application Installed"},
            {R.id.share_twitter, "com.twitter.android", "Sorry You have No Application Installed"}};

    private ShareActivity1 open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // imagePath is static and set before setup, so the activity finds the picture when it is
        // created.
        ShareActivity1.imagePath = file.getPath();
        return Robolectric.buildActivity(ShareActivity1.class).setup().get();
    }

    @Test
    public void eachButtonShowsItsToastWithoutItsAppAndTheLastSharesAnywhere() throws Exception {
        ShareActivity1 share = open();
        for (Object[] target : TARGETS) {
            // Resetting the toasts before each click makes the latest toast belong to that click,
            // and a null started intent shows the click launched nothing.
            ShadowToast.reset();
            share.findViewById((Integer) target[0]).performClick();
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals(target[2], ShadowToast.getTextOfLatestToast());
        }

        // The remaining button wraps an image/png send with no package in a chooser, so any app
        // may take it.
        share.findViewById(R.id.share_pinterest).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertNull(send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void eachButtonSendsThePictureToItsInstalledApp() throws Exception {
        for (Object[] target : TARGETS) {
            PackageInfo info = new PackageInfo();
            info.packageName = (String) target[1];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ShareActivity1 share = open();
        for (Object[] target : TARGETS) {
            share.findViewById((Integer) target[0]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            // Some buttons wrap their send in a chooser; unwrapping it lets one set of checks
            // cover both forms.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(target[1], sent.getPackage());
            assertEquals("image/jpeg", sent.getType());
            assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
