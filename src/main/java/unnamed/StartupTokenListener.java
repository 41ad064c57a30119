/*
 * Continues a startup submission after a token refresh. It stores the new token and then calls
 * submitStartups again with the same package name and startup string. A token failure is reported
 * as a plain startup failure.
 */
package unnamed;

import android.content.Context;

class StartupTokenListener implements TokenListener {
	final StartupResponseListener outerListener;
	private final StartupCallback callback;
	private final Context context;
	private final String packageName;
	private final String startups;

	StartupTokenListener(StartupResponseListener outerListener, StartupCallback callback, Context context, String packageName, String startups) {
		this.outerListener = outerListener;
		this.callback = callback;
		this.context = context;
		this.packageName = packageName;
		this.startups = startups;
	}

	@Override
	public void onToken(String token) {
		// The token must be saved first, because submitStartups reads the "token" preference while
		// building its URL. savePreference commits synchronously, so the new value is visible to
		// the next line.
		StoreUtils.savePreference(context, "token", token);
		StoreApi.submitStartups(context, callback, packageName, startups);
	}

	@Override
	public void onTokenError(String error) {
		// The token error text is dropped, because StartupCallback carries no message.
		callback.onFailure();
	}
}
