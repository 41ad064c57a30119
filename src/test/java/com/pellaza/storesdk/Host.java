/*
 * Gathers what tests and AppStart need from the host under Robolectric: setting the phone's state,
 * reading the screen, and waiting for server answers that come in on Volley's threads and are
 * delivered through the main looper.
 */
package com.pellaza.storesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the tests and the start share of the host: the phone's state, and waiting for the store server's answers. */
public final class Host {
    private Host() {
    }

    public static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until {@code done} holds or 10 s pass, while Volley's threads talk to the server. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit; on timeout it returns quietly and the caller's
        // own assertions report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs what the network threads posted to the main looper, so callbacks fire on the
            // test thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the progress dialog that BaseActivity shows, or null when none shows. */
    public static String progressText(FragmentActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_dialog");
        // Also null while the fragment is added but its dialog is not yet created or has been
        // hidden.
        if (fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
            return null;
        }
        return String.valueOf(shadowOf((ProgressDialog) fragment.getDialog()).getMessage());
    }

    /** The latest message dialog (an alert that is not the progress dialog), or null. */
    public static AlertDialog messageDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is an AlertDialog too, so when it is the latest alert this gives null
        // even if an older message dialog exists.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    public static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that work the click posts, such as finishing the activity, has run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
