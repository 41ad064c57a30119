/*
 * Interprets the JSON reply of the startup submission by its integer "errno" field. Errno 0
 * reports success. Errno 26 or 4 fetches a new token and resubmits the same startup string through
 * StartupTokenListener. Anything else fails.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class StartupResponseListener implements Response.Listener<JSONObject> {
	private final StartupCallback callback;
	private final Context context;
	private final String packageName;
	/**
	 * The startup string is kept so that a resubmission sends exactly the same data.
	 */
	private final String startups;

	StartupResponseListener(StartupCallback callback, Context context, String packageName, String startups) {
		this.callback = callback;
		this.context = context;
		this.packageName = packageName;
		this.startups = startups;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {

			// getInt throws a JSONException when "errno" is missing or not numeric, which lands in
			// the catch block as a failure.
			int errorNo = response.getInt("errno");

			switch (errorNo) {
				case 0:
					callback.onSuccess();
					break;
				case 26:
				case 4:
					// Token rejected: fetch a new one and resubmit
					StoreApi.fetchAppToken(context, new StartupTokenListener(
					        this,
					        callback,
					        context,
					        packageName,
					        startups));
					break;
				default:
					callback.onFailure();
					break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.onFailure();
		}
	}
}
