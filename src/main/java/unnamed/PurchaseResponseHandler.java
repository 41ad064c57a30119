/*
 * Interprets the decoded reply of the guest purchase check. A zero errno is treated as success;
 * any other errno, or an exception while reading the reply, goes to onTokenRejected.
 */
package unnamed;

import com.android.volley.Response;
import com.pellaza.storesdk.models.ProductResult;

class PurchaseResponseHandler implements Response.Listener<ProductResult> {
	private final AuthCallback callback;

	PurchaseResponseHandler(AuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(final ProductResult response) {

		try {

			// A nonzero errno passes the server's own message to the callback. For example, errno
			// 3 forwards response.getMessage().
			if (response.getErrno() == 0) {
				callback.onPaymentCheckResult(response);
			} else {
				callback.onTokenRejected(response.getMessage());
			}

		} catch (Exception e) {

			e.printStackTrace();
			callback.onTokenRejected("Server error");
		}
	}
}
