/*
 * Shows ConfirmDialogFragment in a host activity and checks that only a valid address reaches the
 * listener. Invalid text gives a toast and the dialog stays open; a valid address is passed on and
 * the fragment is removed.
 */
package com.pellaza.storesdk.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogFragmentTest {

    /** A host activity that handles the confirmed email. */
    public static class EmailActivity extends FragmentActivity implements ConfirmDialogFragment.EmailConfirmListener {
        /**
         * The last address the dialog delivered; null until a valid one is confirmed.
         */
        String email;

        @Override
        public void onEmailConfirmed(String email) {
            this.email = email;
        }
    }

    @Test
    public void onlyAValidEmailIsConfirmed() {
        EmailActivity host = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.show(host.getSupportFragmentManager().beginTransaction(), "confirm");
        // Commits the show transaction so the dialog's views exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (String bad : new String[] {"not-an-email", ""}) {
            // emailField is package-private, so this test, in the same package, sets it directly.
            dialog.emailField.setText(bad);
            ((ViewGroup) dialog.getView()).getChildAt(1).performClick();
            assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        }
        // One toast per bad input: both the malformed text and the empty one are refused.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.getDialog().isShowing());
        assertNull(host.email);
        dialog.emailField.setText("user@mail.example");
        ((ViewGroup) dialog.getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("user@mail.example", host.email);
        assertFalse(dialog.isAdded());
    }
}
