/*
 * Adapts a Volley failure from the guest purchase check into AuthCallback.onTokenRejected, passing
 * the message text chosen by ErrorUtils.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseErrorHandler implements Response.ErrorListener {
	private final AuthCallback callback;
	private final Context context;

	PurchaseErrorHandler(AuthCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The callback is notified before the stack trace is logged, so the failure report does
		// not depend on logging.
		callback.onTokenRejected(ErrorUtils.getErrorMessage(error, context));
		error.printStackTrace();
	}
}
