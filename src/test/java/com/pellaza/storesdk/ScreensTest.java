/*
 * Checks the screens one by one under Robolectric: the payment web dialog that PayActivity shows
 * and how it ends the activity, the icon MainActivity shows, and BaseActivity's progress and
 * message dialogs. Each test builds its activity directly with setup(), with no launcher and no
 * store server.
 */
package com.pellaza.storesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hahadev.voicechangerfunnyeffectapps.R;
import com.pellaza.storesdk.fragments.PurchaseWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The item id can come under either key, itemId or packId; each test expects it back as "id"
     * in the result.
     */
    private static PayActivity openPayment(String idKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(idKey, "gems").putExtra("url", "http://pay.example/checkout");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static PurchaseWebViewFragment webFragment(PayActivity activity) {
        return (PurchaseWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("web_fragment");
    }

    /**
     * A finished payment always returns the id it was opened with, whatever the result code.
     */
    private static void assertFinished(PayActivity activity, int resultCode) {
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertEquals("gems", shadowOf(activity).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void storePageEndsPurchaseAsCompleted() {
        PayActivity activity = openPayment("itemId");
        PurchaseWebViewFragment web = webFragment(activity);
        assertTrue(web.getDialog().isShowing());
        // The dialog's window fills the screen's width.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, web.getDialog().getWindow().getAttributes().width);
        assertEquals("http://pay.example/checkout", shadowOf(web.getWebView()).getLastLoadedUrl());
        // A link inside the payment site keeps the activity open.
        shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "http://pay.example/step2");
        assertFalse(activity.isFinishing());
        // A link to the site the launcher opens when the store is missing ends the payment with
        // RESULT_OK.
        shadowOf(web.getWebView()).getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "http://www.vendor.example/done");
        assertFinished(activity, Activity.RESULT_OK);
    }

    @Test
    public void closeButtonCancelsPurchase() {
        PayActivity activity = openPayment("packId");
        PurchaseWebViewFragment web = webFragment(activity);
        // The fragment's root holds the bar as its child 1, and the bar's child 1 is the close
        // button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) web.getView()).getChildAt(1);
        bar.getChildAt(1).performClick();
        assertFinished(activity, Activity.RESULT_CANCELED);
    }

    @Test
    public void backWithoutHistoryCancelsPurchase() {
        PayActivity activity = openPayment("itemId");
        PurchaseWebViewFragment web = webFragment(activity);
        // With nothing to go back to in the web view, back cancels the payment.
        web.getDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFinished(activity, Activity.RESULT_CANCELED);
    }

    @Test
    public void mainActivityShowsTheIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon is the first child of the content view, created from the launcher mipmap.
        ImageView icon = (ImageView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void progressDialogUpdatesIgnoresBackAndHides() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Each showProgress is followed by idle, so the fragment transaction commits before the
        // next call.
        activity.showProgress("one");
        idle();
        activity.showProgress("two");
        idle();
        assertEquals("two", Host.progressText(activity));
        // The second showProgress changes the text of the existing dialog rather than adding
        // another fragment.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_dialog")).getDialog();
        // A full back press, down then up, leaves the dialog showing: it cannot be cancelled.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("two", Host.progressText(activity));
        activity.hideProgress();
        assertNull(Host.progressText(activity));
        // hideProgress removes the fragment itself, not only its dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void messageDialogFinishesOnlyWhenAsked() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The boolean decides whether OK also finishes the activity.
        activity.showMessageDialog(activity, "Stay", false);
        assertEquals("Stay", shadowOf(Host.messageDialog()).getMessage());
        Host.clickOk(Host.messageDialog());
        assertFalse(activity.isFinishing());
        activity.showMessageDialog(activity, "Leave", true);
        Host.clickOk(Host.messageDialog());
        assertTrue(activity.isFinishing());
    }
}
