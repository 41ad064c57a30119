/*
 * Turns any Volley failure of the startup submission into StartupCallback.onFailure. The error
 * details are dropped and no retry is made.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StartupErrorListener implements Response.ErrorListener {
	private final StartupCallback callback;

	StartupErrorListener(StartupCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onFailure();
	}
}
