/*
 * Drives InitSDKActivity against the store server through each launch path: store missing, saved
 * token known, new token of a bought app, app not bought, store signed out, no network, server
 * unreachable, and the weekly check. Each test sets the saved and the store app's tokens,
 * launches, then reads the screen, the started intents, the saved preferences and the server's
 * list of actions.
 */
package com.pellaza.storesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pellaza.storesdk.services.CheckService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StoreApp;
import unnamed.StoreUtils;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends WithStoreServer {
    /**
     * The app's own package: the one the server marks as bought and the one sent to the store app
     * as the package extra.
     */
    private static final String PACKAGE = "com.hahadev.voicechangerfunnyeffectapps";

    /** Launches InitSDKActivity with an extra, moves the clock past its delay, and waits for the outcome. */
    private InitSDKActivity launch() throws InterruptedException {
        // Carries level 3 so assertTargetOpened can check that the launcher forwards its extras.
        Intent intent = new Intent(app, InitSDKActivity.class).putExtra("level", 3);
        InitSDKActivity launcher = Robolectric.buildActivity(InitSDKActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Any of three events counts as an outcome: the launcher finished, a message dialog
        // appeared, or a toast was shown.
        Host.await(() -> launcher.isFinishing() || Host.messageDialog() != null || ShadowToast.shownToastCount() > 0);
        return launcher;
    }

    /** The target screen opened with the launcher's extras. */
    private void assertTargetOpened() {
        // Takes only the first started activity; if another activity had started first, this would
        // get that one instead.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("level", 0));
    }

    @Test
    public void storeMissingAsksToInstallIt() throws Exception {
        InitSDKActivity launcher = Robolectric.buildActivity(InitSDKActivity.class).setup().get();
        // Right after setup the progress dialog already shows, before the delayed check runs.
        assertEquals("Checking if store is installed", Host.progressText(launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(Host.progressText(launcher));
        assertEquals("You must install the store", shadowOf(Host.messageDialog()).getMessage());
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.vendor.example", site.getDataString());
        Host.clickOk(Host.messageDialog());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void knownTokenOpensTargetAndReportsStartup() throws Exception {
        String token = server.issueToken();
        // The saved token equals the store's, so the launcher goes straight to the target, and the
        // only server call is the startup report.
        StoreUtils.savePreference(app, "token", token);
        StoreApp.install(app, token);
        assertTrue(launch().isFinishing());
        assertTargetOpened();
        // The report may still be in flight when launch returns, so the test waits for it.
        Host.await(() -> !server.startups.isEmpty());
        assertEquals(Arrays.asList("SubmitAppStartup"), server.actions);
    }

    @Test
    public void newTokenOfBoughtAppIsSavedAndOpensTarget() throws Exception {
        // Nothing is saved beforehand, so the token comes from the store app and is kept only
        // because the server says the app is bought.
        server.markBought(PACKAGE);
        String token = server.issueToken();
        StoreApp.install(app, token);
        assertTrue(launch().isFinishing());
        assertEquals(token, StoreUtils.getPreference(app, "token"));
        assertTargetOpened();
        Host.await(() -> server.startups.size() == 1);
        assertEquals(1, server.startups.size());
    }

    @Test
    public void appNotBoughtClearsTokenAndOpensStore() throws Exception {
        // A token the server never issued, so the check made with it is rejected.
        StoreUtils.savePreference(app, "token", "never-issued");
        StoreApp.install(app, server.issueToken());
        assertTrue(launch().isFinishing());
        assertEquals("Product not buyed", ShadowToast.getTextOfLatestToast());
        // The saved token is emptied once the app proves not bought.
        assertEquals("", StoreUtils.getPreference(app, "token"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreApp.PACKAGE, store.getComponent().getPackageName());
        assertEquals(PACKAGE, store.getStringExtra("package"));
        // the guest check, then the saved token, rejected, replaced by a new app token and asked again
        assertEquals(Arrays.asList("IsPurchased", "IsPurchased", "GetAppToken", "IsPurchased"), server.actions);
    }

    @Test
    public void signedOutStoreAsksToLogIn() throws Exception {
        // With an empty store token the launcher asks the user to sign in to the store and opens
        // it.
        StoreApp.install(app, "");
        InitSDKActivity launcher = launch();
        assertEquals("You must to login in the store", ShadowToast.getTextOfLatestToast());
        assertEquals(StoreApp.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(Host.progressText(launcher));
    }

    @Test
    public void noNetworkShowsNoConnection() throws Exception {
        StoreApp.install(app, server.issueToken());
        // With no active network the launcher reports it, and no request reaches the server.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        InitSDKActivity launcher = launch();
        assertEquals("No connection", shadowOf(Host.messageDialog()).getMessage());
        assertTrue(server.actions.isEmpty());
        Host.clickOk(Host.messageDialog());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void unreachableServerClearsTokenAndShowsError() throws Exception {
        StoreUtils.savePreference(app, "token", "saved");
        StoreApp.install(app, server.issueToken());
        // Bound with a backlog of 50 but never accepted from, so requests sent through
        // http.proxyPort get no reply; leaving the try closes it and makes them fail.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            InitSDKActivity launcher = Robolectric.buildActivity(InitSDKActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Checked while the socket is open: the request is still pending, so the wait text
            // shows.
            assertEquals("Wait a moment please", Host.progressText(launcher));
        }
        // the guest check fails, then the check with the store's token fails too
        Host.await(() -> Host.messageDialog() != null);
        assertEquals("A network error has occurred.", shadowOf(Host.messageDialog()).getMessage());
        assertEquals("", StoreUtils.getPreference(app, "token"));
    }

    @Test
    public void firstStartSchedulesWeeklyCheckOnce() {
        // Two launches, yet the preference marks the service enabled and only one alarm exists, so
        // the second start does not schedule again.
        Robolectric.buildActivity(InitSDKActivity.class).setup();
        Robolectric.buildActivity(InitSDKActivity.class).setup();
        assertEquals("enabled", StoreUtils.getPreference(app, "service"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm weekly = alarms.getNextScheduledAlarm();
        // 7 days × 24 h × 3600 s × 1000 ms = 604,800,000 ms, a weekly repeat.
        assertEquals(604800000L, weekly.interval);
        assertNotEquals(0, weekly.triggerAtTime);
        assertEquals(CheckService.class.getName(),
                shadowOf(weekly.operation).getSavedIntent().getComponent().getClassName());
    }
}
