/*
 * Interprets the decoded reply of the token-based purchase check. Errno 0 delivers the result.
 * Errno 26 or 4 fetches a fresh token, and TokenPurchaseListener then reruns the check. Any other
 * errno, or an exception, becomes an error message.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.pellaza.storesdk.models.ProductResult;

class PurchaseResponseListener implements Response.Listener<ProductResult> {
	/**
	 * context and packageName are kept so that a retry can rebuild the same request after a new
	 * token arrives.
	 */
	private final PurchaseCallback callback;
	private final Context context;
	private final String packageName;

	PurchaseResponseListener(PurchaseCallback callback, Context context, String packageName) {
		this.callback = callback;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void onResponse(final ProductResult response) {

		try {

			switch (response.getErrno()) {
				// Only errno 0 counts as a purchase result. The callback decides what the returned
				// product data means.
				case 0:
					callback.onResult(response);
					break;
				case 26:
				case 4:
					// Token rejected: fetch a new one and retry
					StoreApi.fetchAppToken(context, new TokenPurchaseListener(
					        this,
					        callback,
					        response,
					        context,
					        packageName));
					break;
				default:
					callback.onError(response.getMessage());
					break;
			}

		} catch (Exception e) {

			// Exceptions thrown while reading the reply, including a null reply, are reported as
			// "Server error".
			e.printStackTrace();
			callback.onError("Server error");
		}
	}
}
