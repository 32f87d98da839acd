/*
 * Tests the app's update flow against the loopback POS server. Publishing a recommended version
 * makes UpdaterService download the archive, post notification 100 and flag an update as
 * available. Sending that notification's intent then brings the service back with the install
 * action, which must open the archive through a content URI with read permission. With no file
 * published, the server answers 404, and the service must leave no archive, no flag and no
 * notification.
 */
package hr.galtato.fiskalna.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.stream.Collectors;

import posserver.PosServer;

public class UpdateTest extends AppTestBase {

    private PosServer server;
    private Application app;
    private File apk;

    @Before
    public void setUp() throws Exception {
        server = TestApp.startServer();
        app = RuntimeEnvironment.getApplication();
        apk = new File(app.getExternalCacheDir(), "update.apk");
        // the platform reads name and version from the downloaded archive
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        // Set to the same version the tests publish, so the archive info and the server's
        // recommendation agree.
        info.versionName = "1.2.900";
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), info);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Polls up to 100 times, about ten seconds in all. Each pass idles the main looper so posted
     * work runs, then sleeps 100 ms. The result comes from one final check, so a condition met on
     * the last pass still counts.
     */
    private boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    private static Set<Thread> updateThreads() {
        // Threads are matched by name only. The failure test therefore snapshots the set before
        // creating the service, so that threads left by earlier tests are not taken for the new
        // one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Update Thread")).collect(Collectors.toSet());
    }

    @Test
    public void newVersionIsDownloadedNotifiedAndInstalledThroughFileProvider() throws Exception {
        byte[] release = "new release".getBytes(StandardCharsets.UTF_8);
        server.publishVersion("1.2.900", release);
        ServiceController<UpdaterService> service = Robolectric.buildService(UpdaterService.class).create();

        // Waits for the notification, not the file, because the notification is posted only after
        // the download completes.
        assertTrue(waitFor(() -> notifications().getNotification(100) != null));
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
        Notification n = notifications().getNotification(100);
        assertTrue(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("1.2.900"));
        assertTrue(UpdateRepository.getInstance(app).isUpdateAvailable());

        // the notification starts the service with the install action
        n.contentIntent.send();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateRepository.START_UPDATE, start.getAction());
        // Robolectric records started services instead of running them, so the captured intent is
        // delivered to the existing service by hand.
        service.withIntent(start).startCommand(0, 1);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://hr.galtato.fiskalna.fileprovider/updates/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadLeavesNoUpdateAndNoNotification() throws Exception {
        // A null file makes the server's download path answer 404, which is how the download fails
        // here.
        server.publishVersion("1.2.900", null);
        Set<Thread> earlier = updateThreads();
        Robolectric.buildService(UpdaterService.class).create();

        // the service's thread checks once, then sleeps until the next check
        Thread worker = updateThreads().stream().filter(t -> !earlier.contains(t)).findFirst().get();
        // A worker that has reached TIMED_WAITING is taken to have finished its check, so the
        // assertions below see the settled state.
        assertTrue(waitFor(() -> worker.getState() == Thread.State.TIMED_WAITING));
        assertFalse(apk.exists());
        assertFalse(UpdateRepository.getInstance(app).isUpdateAvailable());
        assertEquals(0, notifications().size());
    }
}
