/*
 * Builds the store's HTTP GET calls and queues them on the shared Volley queue. Three calls expect
 * a decoded Token or ProductResult; one sends startup data and reads raw JSON. Device id, stored
 * token and user email are read from StoreUtils each time a call is made. Every call returns at
 * once, and results reach the listeners passed to the request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.android.volley.Request;
import com.pellaza.storesdk.models.ProductResult;
import com.pellaza.storesdk.models.Token;

public class StoreApi {

	/**
	 * Requests an app token. The listener receives the token string on
	 * success.
	 */
	/*
	 * GET A TOKEN
	 */
	public static void fetchAppToken(Context context, TokenListener tokenListener) {

		// The uid is the hashed device id, and the email comes from the preference key "SDKUSER".
		// An unset email yields an empty parameter value.
		String url = "http://www.vendor.example/web/app_dev.php/api/Call?action=GetAppToken&uid="
		        + StoreUtils.getDeviceId(context)
		        + "&email=" + StoreUtils.getPreference(context, "SDKUSER");

		// TokenResponseListener checks errno and passes only the token string, or an error
		// message, to tokenListener.
		GsonRequest<Token> jsObjRequest = new GsonRequest<>(Request.Method.GET,
		        url, Token.class,
		        new TokenResponseListener(tokenListener),
		        new TokenErrorListener(tokenListener, context));

		// Adding the request to the queue starts it asynchronously, and this method returns
		// immediately.
		VolleyManager.getInstance().getQueue(context).add(jsObjRequest);

	}

	/**
	 * Checks as guest whether a certain app has been purchased. Returns
	 * ProductResult.
	 */
	/*
	 * CHECK PURCHASE
	 */
	public static void checkPurchase(Context context,
	        final AuthCallback callback,
	        String packageName) {

		// The guest form sends a fixed guest email instead of a token, together with the device
		// id, the SDK level and the locale parameter.
		String url = "http://www.vendor.example/web/app_dev.php/api/Call?action=IsPurchased&packagename="
		        + packageName
		        + "&email=guest@vendor.example"
		        + "&uid=" + StoreUtils.getDeviceId(context)
		        + "&min_sdk=" + String.valueOf(Build.VERSION.SDK_INT)
		        + StoreUtils.getLanguageParam();

		// The handlers report to AuthCallback. A successful errno reaches onPaymentCheckResult,
		// and everything else reaches onTokenRejected.
		GsonRequest<ProductResult> jsObjRequest = new GsonRequest<>(Request.Method.GET,
		        url.toString(), ProductResult.class,
		        new PurchaseResponseHandler(callback),
		        new PurchaseErrorHandler(callback, context));

		VolleyManager.getInstance().getQueue(context).add(jsObjRequest);

	}

	/**
	 * Checks whether a certain app has been purchased, using the stored token.
	 * Returns ProductResult.
	 */
	/*
	 * CHECK PURCHASE (with stored token)
	 */
	public static void checkPurchaseWithToken(Context context,
	        PurchaseCallback callback,
	        String packageName) {

		// The token is read from preferences when the URL is built. A retry therefore picks up
		// whatever TokenPurchaseListener stored just before calling this method.
		String baseUrl = "http://www.vendor.example/web/app_dev.php/api/Call?action=IsPurchased&packagename="
		        + packageName
		        + "&token=" + StoreUtils.getPreference(context, "token")
		        + "&uid=" + StoreUtils.getDeviceId(context)
		        + "&min_sdk=" + String.valueOf(Build.VERSION.SDK_INT)
		        + StoreUtils.getLanguageParam();

		// PurchaseResponseListener handles an errno 26 or 4 reply by refreshing the token and
		// calling this method again.
		GsonRequest<ProductResult> jsObjRequest = new GsonRequest<>(Request.Method.GET,
		        baseUrl.toString(), ProductResult.class,
		        new PurchaseResponseListener(callback, context, packageName),
		        new PurchaseErrorListener(callback, context));

		VolleyManager.getInstance().getQueue(context).add(jsObjRequest);

	}

	/*
	 * SUBMIT STARTUP
	 */
	/**
	 * Submits the collected startup data of a package.
	 */
	public static void submitStartups(Context context,
	        StartupCallback startupCallback,
	        String packageName,
	        String startups) {

		// Only the startup string is URI-encoded. Wrapping it in braces turns the comma-joined
		// pairs into JSON object text. For example, "a":"X","b":"Y" becomes {"a":"X","b":"Y"}
		// before encoding. The other values are appended as they are.
		String baseUrl = "http://www.vendor.example/web/app_dev.php/api/Call?action=SubmitAppStartup&token="
		        + StoreUtils.getPreference(context, "token")
		        + "&package_name=" + packageName
		        + "&uid=" + StoreUtils.getDeviceId(context)
		        + StoreUtils.getLanguageParam()
		        + "&startups=" + Uri.encode("{" + startups + "}");

		// This uses the Basic-auth JSON request with a null body. The reply is read field by field
		// by StartupResponseListener instead of being decoded into a model.
		AuthJsonObjectRequest jsObjRequest = new AuthJsonObjectRequest(Request.Method.GET,
		        baseUrl, null,
		        new StartupResponseListener(startupCallback, context, packageName, startups),
		        new StartupErrorListener(startupCallback));

		VolleyManager.getInstance().getQueue(context).add(jsObjRequest);
	}

	private static String TAG = StoreApi.class.getSimpleName();
}
