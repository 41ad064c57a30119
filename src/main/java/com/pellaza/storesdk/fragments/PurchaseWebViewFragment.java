/*
 * Full-screen dialog that loads a purchase page in a WebView and reports how it ended to the
 * attached activity, which must implement PaymentCallback. Arguments supply the URL and an item or
 * pack id. onCreateView builds the views and onActivityCreated then configures the WebView and
 * loads the page, so the two must run in that order. Every close path goes through
 * dismissAllowingStateLoss: the close button, the back key, the store-site link or a load error.
 * That method reports onPaymentCancelled or onPaymentCompleted according to the cancelled flag.
 */
package com.pellaza.storesdk.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

@SuppressLint({"SetJavaScriptEnabled"})
public class PurchaseWebViewFragment extends DialogFragment {
    // Set in onAttach from the host activity; it receives the id returned by getProductId.
    PaymentCallback callback;

    // Chooses which callback dismissAllowingStateLoss fires. It starts false; the close button and
    // back key set it true, and the store-site link sets it false.
    boolean cancelled = false;
    private String gameObjectCallback = "";

    private String homeUrl = "http://www.vendor.example";
    private String itemId = "";

    private String packId = "";
    private String url = "";
    private WebView webView;

    private static String TAG = PurchaseWebViewFragment.class.getSimpleName();

    // Implemented by the host activity, as PayActivity does, to receive the product id once the
    // dialog closes.
    public interface PaymentCallback {
        void onPaymentCancelled(String s);

        void onPaymentCompleted(String s);
    }

    // Dialog used for this fragment so the back key can step back through page history before
    // closing.
    class WebDialog extends Dialog {

        protected WebDialog(Context context) {
            super(context);

        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back steps back in the WebView while history exists. Only on the first page does it
            // mark the purchase cancelled and dismiss, after which the key still reaches the
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getWebView() != null && getWebView().canGoBack()) {
                    getWebView().goBack();
                    return true;
                }
                cancelled = true;
                dismissAllowingStateLoss();
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    private class PurchaseWebClient extends WebViewClient {
        PurchaseWebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning to the store site ends the purchase flow
            if (url.contains("vendor.example")) {
                // Clearing cancelled makes the dismissal report onPaymentCompleted; returning
                // false still lets the WebView load the URL.
                cancelled = false;
                dismissAllowingStateLoss();
                return false;
            }
            // Any other link is loaded in this same WebView, and returning true tells the WebView
            // the load has been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed page load closes the dialog, which reports through dismissAllowingStateLoss
            // with cancelled as it currently stands.
            dismissAllowingStateLoss();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors also close the dialog and report the outcome the same way.
            dismissAllowingStateLoss();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD");
        }

    }


    private String getProductId() {
        // packId takes precedence when non-empty. For example, packId "" and itemId "gold" give
        // "gold".
        return !TextUtils.isEmpty(this.packId) ? this.packId : this.itemId;
    }

    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The dialog is dismissed first and the callback runs afterwards; PayActivity's handlers
        // then finish the activity.
        super.dismissAllowingStateLoss();
        if (this.callback != null) {
            if (this.cancelled) {
                this.callback.onPaymentCancelled(getProductId());
            } else {
                this.callback.onPaymentCompleted(getProductId());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cookies are accepted through the shared CookieManager, so the setting applies to every
        // WebView in the process, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Sends link handling and error reporting to PurchaseWebClient, which ends the flow on
        // store-site links.
        this.webView.setWebViewClient(new PurchaseWebClient());

        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.124 Safari/537.36");
        this.webView.getSettings().setBuiltInZoomControls(true);

        this.webView.getSettings().setDisplayZoomControls(false);

        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);

        // webView only exists after onCreateView, which runs before onActivityCreated. Without a
        // "url" argument the field keeps its default.
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement PaymentCallback fails at attach time with a message
            // naming it.
            this.callback = (PaymentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity + " must implement PaymentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // STYLE_NO_FRAME drops the dialog frame. Together with the transparent background set in
        // onStart, only the views built in onCreateView are drawn.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new WebDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each argument is read only if present, so missing keys keep the defaults set at
        // declaration.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("itemId")) {
                this.itemId = arguments.getString("itemId");
            }
            if (arguments.containsKey("packId")) {
                this.packId = arguments.getString("packId");
            }
            if (arguments.containsKey("url")) {
                this.url = arguments.getString("url");
            }
            if (arguments.containsKey("gameobjectCallback")) {
                this.gameObjectCallback = arguments.getString("gameobjectCallback");
            }
        }
        // Two full-size layers. The outer layout holds the WebView inset by 10 dp on each side.
        // The inner one is added last so it draws on top, and it holds a hidden progress bar and
        // the close button.
        RelativeLayout view = new RelativeLayout(getActivity());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.webView = new WebView(getActivity());

        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // applyDimension converts 10 dp into pixels for this screen; for example, at a density of
        // 2.0 the margin is 20 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getActivity().getResources().getDisplayMetrics());
        webViewParams.setMargins(margin, margin, margin, margin);
        this.webView.setLayoutParams(webViewParams);
        view.addView(this.webView);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rl.addView(progressBar);
        ImageView button = new ImageView(getActivity());
        button.setClickable(true);
        button.setOnClickListener(new CloseClickListener(this));
        button.setImageResource(android.R.drawable.ic_notification_clear_all);

        // The close button is 40 dp square and pinned to the top right corner of the overlay
        // layout.
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getActivity().getResources().getDisplayMetrics());
        LayoutParams buttonParams = new LayoutParams(buttonSize, buttonSize);

        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        button.setLayoutParams(buttonParams);
        rl.addView(button);
        view.addView(rl);
        return view;
    }

    @Override
    public void onResume() {
        // Sets the dialog window to fill the screen in both directions each time the fragment
        // resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background means no window colour is drawn in the margins around
        // the WebView.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
