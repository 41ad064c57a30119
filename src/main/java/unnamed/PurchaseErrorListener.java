/*
 * Adapts a Volley failure from the token-based purchase check into PurchaseCallback.onError,
 * passing the message text chosen by ErrorUtils.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PurchaseErrorListener implements Response.ErrorListener {
	private final PurchaseCallback callback;
	private final Context context;

	PurchaseErrorListener(PurchaseCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Every network or HTTP failure ends here as a single message string; no retry is
		// attempted.
		callback.onError(ErrorUtils.getErrorMessage(error, context));
		error.printStackTrace();
	}
}
