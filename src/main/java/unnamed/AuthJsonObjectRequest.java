/*
 * Sends a Volley JSON-object request whose only header is a Basic Authorization value, built by
 * Base64-encoding a fixed credential string. StoreApi.submitStartups uses it to send startup data.
 */
package unnamed;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthJsonObjectRequest extends JsonObjectRequest {
	AuthJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// A fresh map is built on every call, so the Authorization entry is the only header this
		// request adds.
		Map<String, String> headers = new HashMap<>();

		String credentials = "API_USER:API_PASSWORD";
		// NO_WRAP keeps the encoded text on a single line, because a line break inside a header
		// value would corrupt the header.
		String auth = "Basic "
		        + Base64.encodeToString(credentials.getBytes(),
		                Base64.NO_WRAP);

		headers.put("Authorization", auth);

		return headers;

	}
}
