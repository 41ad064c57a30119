/*
 * Adapts a Volley failure of the token request into TokenListener.onTokenError, passing the
 * message text chosen by ErrorUtils.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TokenErrorListener implements Response.ErrorListener {
	private final TokenListener callback;
	private final Context context;

	TokenErrorListener(TokenListener callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Token listeners see only the message string, never the Volley error object.
		callback.onTokenError(ErrorUtils.getErrorMessage(error, context));
		error.printStackTrace();
	}
}
