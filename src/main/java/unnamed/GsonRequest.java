/*
 * Defines a Volley request that decodes its reply body into an object of the given class with
 * Gson. It sends the same Basic Authorization header as AuthJsonObjectRequest. StoreApi builds one
 * for each token and purchase call, passing the listeners that interpret the decoded model.
 */
package unnamed;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private Gson gson = new Gson();
	/**
	 * clazz is the target type handed to Gson, for example Token.class or ProductResult.class.
	 */
	private Class<T> clazz;
	private Map<String, String> headers;
	private Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz,
	        Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;

		gson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse(
	        NetworkResponse response) {

		try {
			// The charset comes from the reply's Content-Type header, falling back to Volley's
			// default when none is given.
			String json = new String(response.data,
			        HttpHeaderParser.parseCharset(response.headers));

			// The cache entry is derived from the reply headers, so Volley's cache keeps the
			// decoded result only as long as those headers allow.
			return Response.success(gson.fromJson(json, clazz),
			        HttpHeaderParser.parseCacheHeaders(response));

		} catch (UnsupportedEncodingException e) {
			// Returning a ParseError sends the failure to the error listener. ErrorUtils matches
			// none of its types for it, so the user sees the default server-error text.
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {

		// Volley calls this with the decoded object only after parsing succeeds, on its delivery
		// thread, which is the main thread by default.
		listener.onResponse(response);

	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// A fresh map is built for each call, and the Authorization value is the only header
		// added.
		Map<String, String> headers = new HashMap<String, String>();

		String credentials = "API_USER:API_PASSWORD";
		String auth = "Basic "
		        + android.util.Base64.encodeToString(
		                credentials.getBytes(), Base64.NO_WRAP);

		headers.put("Authorization", auth);

		return headers;

	}

	@Override
	protected Map<String, String> getParams()
	        throws com.android.volley.AuthFailureError {
		return headers;
	};

}
