/*
 * Interprets the decoded Token reply. Errno 0 passes the token string to the listener; anything
 * else, or an exception while reading the reply, becomes a token error.
 */
package unnamed;

import com.android.volley.Response;
import com.pellaza.storesdk.models.Token;

class TokenResponseListener implements Response.Listener<Token> {
	private final TokenListener callback;

	TokenResponseListener(TokenListener callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(final Token response) {

		try {

			if (response.getErrno() == 0) {
				String token = response.getToken();

				// The token string is passed as received. Saving it is left to the listener.
				callback.onToken(token);

			} else {
				callback.onTokenError(response.getMessage());
			}

		} catch (Exception e) {
			// Exceptions such as a null reply are reported as "Server error", so the listener is
			// always notified once.
			e.printStackTrace();
			callback.onTokenError("Server error");
		}
	}
}
