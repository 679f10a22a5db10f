/*
 * Drives the lifetimenoads screen under Robolectric against a separate Java process that serves a
 * JSON app list and thumbnails from a data directory. The tests check what the screen shows, what
 * it stores through PreferenceStore and where its rate buttons lead. startServer launches that
 * process on the port of the app's url string and blocks until the port accepts connections.
 * stopServer runs after every test, and one test also calls it midway to take the server away.
 * waitUntil keeps the main looper moving while background work completes, and tests that start no
 * server cover the warning dialog and the empty stored list.
 */
package cyretix.paradva.typo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import photo.extrimehights.typography.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the screen against the stand-in server stubs/server/AppsServer.java and its data. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifetimenoadsTest extends AppTestCase {

    /**
     * The three id arrays run in parallel: index i addresses the name label, the rate button and
     * the thumbnail of the i-th of five app slots.
     */
    private static final int[] NAMES = {R.id.canaroTextView_1, R.id.canaroTextView_2,
            R.id.canaroTextView_3, R.id.canaroTextView_4, R.id.canaroTextView_5};
    private static final int[] RATES = {R.id.imageView_1, R.id.imageView_2, R.id.imageView_3,
            R.id.imageView_4, R.id.imageView_5};
    private static final int[] THUMBS = {R.id.thumbnail_1, R.id.thumbnail_2, R.id.thumbnail_3,
            R.id.thumbnail_4, R.id.thumbnail_5};
    /** The first five entries of stubs/server/apps.json and their thumbnail colours. */
    private static final List<String> APPS = Arrays.asList("Color Splash", "Photo Frames",
            "Neon Text", "Sticker Maker", "Collage Studio");
    /**
     * PACKAGES and COLOURS line up with APPS by index; a colour is what pixel (1, 1) of that
     * slot's thumbnail must read once it has loaded.
     */
    private static final List<String> PACKAGES = Arrays.asList("com.example.moreapps.colorsplash",
            "com.example.moreapps.photoframes", "com.example.moreapps.neontext",
            "com.example.moreapps.stickermaker", "com.example.moreapps.collagestudio");
    private static final int[] COLOURS = {Color.rgb(229, 57, 53), Color.rgb(67, 160, 71),
            Color.rgb(30, 136, 229), Color.rgb(253, 216, 53), Color.rgb(142, 36, 170)};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Null whenever no server process is running; stopServer relies on this to be callable twice.
     */
    private Process server;

    /**
     * The port comes from the same url resource the screen fetches from, so both sides agree
     * without a constant here. The child process runs the source file with the java binary of the
     * JDK running the tests, and its output goes to target/apps-server.log.
     */
    private void startServer(String dataDir) throws Exception {
        int port = Uri.parse(context.getString(R.string.url)).getPort();
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/AppsServer.java", dataDir)
                .redirectErrorStream(true).redirectOutput(new File("target/apps-server.log")).start();
        // Tries a plain socket connect every 100 ms for up to 60 s, and a connect that succeeds
        // means the server listens. The assertion fails at once if the process has already died,
        // instead of waiting out the minute.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                assertTrue("stand-in server did not start", server.isAlive() && System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    /**
     * waitFor holds the test until the process has exited, so its port is free before the next
     * test starts another one.
     */
    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
        }
    }

    /**
     * Each round advances the main looper's clock by 100 ms so posted callbacks and results of
     * background tasks get delivered. It then sleeps 50 ms of real time so that network threads
     * can progress. The whole wait fails after 30 s.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns false as soon as a slot has no bitmap yet or its pixel differs from the expected
     * colour, so it turns true only once all five thumbnails are set.
     */
    private static boolean thumbnailsShown(Activity activity) {
        for (int i = 0; i < 5; i++) {
            Drawable shown = ((ImageView) activity.findViewById(THUMBS[i])).getDrawable();
            if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap().getPixel(1, 1) != COLOURS[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registers the package with the shadow package manager so the screen finds it installed,
     * which changes that slot's button from "Install & Rate 5☆" to "Rate 5☆".
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private lifetimenoads open() {
        return Robolectric.buildActivity(lifetimenoads.class).setup().get();
    }

    @Test
    public void firstVisitFetchesAndStoresTheListAndTheNextUsesIt() throws Exception {
        startServer("stubs/server");
        // Only the third package is installed, so index 2 is the one slot whose button reads "Rate
        // 5☆".
        install(PACKAGES.get(2));
        lifetimenoads screen = open();
        waitUntil(() -> text(screen, NAMES[4]).length() > 0 && thumbnailsShown(screen));

        for (int i = 0; i < 5; i++) {
            assertEquals(APPS.get(i), text(screen, NAMES[i]));
            assertEquals(i == 2 ? "Rate 5\u2606" : "Install & Rate 5\u2606", text(screen, RATES[i]));
        }
        // The three stored lists keep the server's order, and the fifth thumbnail address points
        // at app5.png on the local server.
        PreferenceStore stored = new PreferenceStore(context);
        assertEquals(APPS, stored.getPreferenceList("top5appname"));
        assertEquals(PACKAGES, stored.getPreferenceList("top5packagename"));
        assertEquals("http://127.0.0.1:18642/thumbs/app5.png", stored.getPreferenceList("top5url").get(4));

        screen.findViewById(RATES[0]).performClick();
        assertEquals(Uri.parse("market://details?id=" + PACKAGES.get(0)), shadowOf(screen).getNextStartedActivity().getData());

        // With the server gone, the second screen's names are asserted without any wait, so they
        // must come straight from the stored lists. The thumbnails must still appear, and no
        // warning dialog may be shown.
        stopServer();
        lifetimenoads next = open();
        for (int i = 0; i < 5; i++) {
            assertEquals(APPS.get(i), text(next, NAMES[i]));
        }
        waitUntil(() -> thumbnailsShown(next));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedListRateButtonsOpenTheStoreAndFallBackToItsWebPage() {
        // Presetting all three lists lets the screen fill itself with no server running; the
        // thumbnail entries are short strings that this test never checks.
        PreferenceStore stored = new PreferenceStore(context);
        stored.setPreferenceList("top5appname", new ArrayList<>(APPS));
        stored.setPreferenceList("top5url", new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")));
        stored.setPreferenceList("top5packagename", new ArrayList<>(PACKAGES));
        // Only the first package is installed, so slot 0 reads "Rate" and slot 1 "Install & Rate".
        install(PACKAGES.get(0));
        lifetimenoads screen = open();
        assertEquals("Rate 5\u2606", text(screen, RATES[0]));
        assertEquals("Install & Rate 5\u2606", text(screen, RATES[1]));

        screen.findViewById(RATES[1]).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGES.get(1)), market.getData());

        // Without a store app the market link cannot be opened, so the web page is.
        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=" + PACKAGES.get(3));
        // checkActivities(true) makes a start throw when no activity resolves the intent, so the
        // market link fails and the screen must fall back to the web page. The resolve info
        // registered for that page is what makes the fallback resolvable.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(RATES[3]).performClick();
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void serverDownShowsAWarningWhoseButtonClosesTheScreen() throws Exception {
        // No server runs, so the fetch fails; the screen must show the warning and leave the first
        // name empty.
        lifetimenoads screen = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("First Start your Internet Connection",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", text(screen, NAMES[0]));

        // Idling after the click lets the dismissal and the finish run. The stored list stays
        // empty, because a failed fetch stores nothing.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertTrue(screen.isFinishing());
        assertTrue(new PreferenceStore(context).getPreferenceList("top5appname").isEmpty());
    }

    @Test
    public void aScreenLeftBeforeTheFetchFailsShowsNoWarning() throws Exception {
        // A task waiting on gate occupies the single thread of AsyncTask.SERIAL_EXECUTOR, so
        // anything the screen queues there during setup cannot run until the activity is
        // destroyed. Once the gate opens, the task queued behind counts down fetched when earlier
        // work has finished. Idling the looper then delivers any result, and no dialog may appear
        // for a screen that is already gone.
        CountDownLatch gate = new CountDownLatch(1), fetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Robolectric.buildActivity(lifetimenoads.class).setup().pause().stop().destroy();
        gate.countDown();
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        assertTrue(fetched.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aListOfFewerThanFiveAppsAlsoWarns() throws Exception {
        File data = Files.createTempDirectory("apps").toFile();
        // With DOTALL, the pattern matches from the comma before the object naming "Sticker Maker"
        // through the last closing bracket, and replacing that with "]" leaves the first three
        // entries of the array.
        String three = new String(Files.readAllBytes(new File("stubs/server/apps.json").toPath()), StandardCharsets.UTF_8)
                .replaceAll("(?s),\\s*\\{[^}]*\"Sticker Maker\".*\\]", "]");
        Files.write(new File(data, "apps.json").toPath(), three.getBytes(StandardCharsets.UTF_8));
        startServer(data.getPath());

        // A list of fewer than five apps is handled like a failed fetch: the warning shows, no
        // name is filled and nothing is stored.
        lifetimenoads screen = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(screen, NAMES[0]));
        assertTrue(new PreferenceStore(context).getPreferenceList("top5appname").isEmpty());
    }
}
