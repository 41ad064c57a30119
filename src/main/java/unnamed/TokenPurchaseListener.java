/*
 * Continues a purchase check after a token refresh. It stores the new token and reruns
 * checkPurchaseWithToken. If the token request itself fails, the purchase reply that triggered the
 * refresh is reported instead.
 */
package unnamed;

import android.content.Context;

import com.pellaza.storesdk.models.ProductResult;

class TokenPurchaseListener implements TokenListener {
	final PurchaseResponseListener outerListener;
	private final PurchaseCallback callback;
	/**
	 * result is the rejected purchase reply. Its message is reused if the refresh fails.
	 */
	private final ProductResult result;
	private final Context context;
	private final String packageName;

	TokenPurchaseListener(PurchaseResponseListener outerListener, PurchaseCallback callback, ProductResult result, Context context, String packageName) {
		this.outerListener = outerListener;
		this.callback = callback;
		this.result = result;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void onToken(String token) {
		// The token is saved before the check is rerun, because checkPurchaseWithToken reads the
		// token from preferences when it builds the URL.
		StoreUtils.savePreference(context, "token", token);
		StoreApi.checkPurchaseWithToken(context, callback, packageName);
	}

	@Override
	public void onTokenError(String error) {
		// The message from the original purchase reply is shown, not the token error text.
		callback.onError(result.getMessage());
	}
}
