/*
 * The start: runs the app as a phone would, under Robolectric (the host), with the store server and the store app
 * stand-ins up, and prints each thing the user sees. Not a test: the test run does not pick up this name.
 *   mvn -B -q test -Dtest=AppStart
 */
package com.pellaza.storesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.time.Duration;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StoreApp;
import stubs.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * What see() printed last, so each progress text, dialog and toast is printed only once.
     */
    private String last;
    private AlertDialog lastDialog;
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (StoreServer server = new StoreServer()) {
            // The store app holds a token the running server issued, so the store looks signed in.
            StoreApp.install(app, server.issueToken());
            // Startup records need mounted storage; without it nothing is recorded or sent.
            Host.mountStorage();
            System.out.println("[launch] InitSDKActivity");
            // setup() runs create, start and resume, so the first progress text can be printed at
            // once.
            InitSDKActivity launcher = Robolectric.buildActivity(InitSDKActivity.class).setup().get();
            see(launcher, app);
            // Moves the main clock 1.5 s ahead, past the launcher's delay, as LauncherTest does
            // before it waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // Keeps printing changes until the launcher finishes or Host.await gives up after 10
            // s.
            Host.await(() -> see(launcher, app));
        }
    }

    /** Prints what changed on screen; true once the launcher has finished. */
    private boolean see(InitSDKActivity launcher, Application app) {
        String progress = Host.progressText(launcher);
        // Null means no progress dialog; last is still set to null below, so the same text
        // reappearing later is printed again.
        if (progress != null && !progress.equals(last)) {
            System.out.println("[progress] " + progress);
        }
        last = progress;
        AlertDialog dialog = Host.messageDialog();
        if (dialog != null && dialog != lastDialog) {
            System.out.println("[dialog] " + shadowOf(dialog).getMessage());
            lastDialog = dialog;
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        // Drains the queue of started activities; an intent with no component, such as a web page,
        // prints its action and data instead.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("[next] " + Objects.toString(next.getComponent(), next.getAction() + " " + next.getData())
                    + " extras=" + next.getExtras());
        }
        return launcher.isFinishing();
    }
}
