/*
 * Turns any Volley error into a short user-facing message. Every error listener in the package
 * passes its error here and forwards the returned string to its callback.
 */
package unnamed;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorUtils {
	/**
	 * Types are tested in a fixed order: timeout first, then server or auth failure, then network
	 * failure. Any other type, such as a ParseError, keeps the default "A server error has
	 * occurred.".
	 */
	public static String getErrorMessage(Object error, Context context) {
		String message = "A server error has occurred.";
		if (error instanceof TimeoutError) {
			message = "An error has occurred.";
		} else if (isServerError(error)) {
			// For example, a ServerError whose response has status 404 yields "Not Found".
			message = getHttpErrorMessage(error, context);
		} else if (isNetworkError(error)) {
			message = "A network error has occurred.";
		}
		return message;
	}

	private static boolean isNetworkError(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	private static String getHttpErrorMessage(Object error, Context context) {
		String message = "A server error has occurred.";

		// The cast holds because only ServerError or AuthFailureError reach this method, and both
		// are VolleyError subclasses.
		NetworkResponse response = ((VolleyError) error).networkResponse;
		// A missing response, such as an AuthFailureError raised before any reply, keeps the
		// default text. A status outside the table, such as 418, falls to the generic message.
		if (response != null) {
			switch (response.statusCode) {
				case 304:
					message = "Not Modified";
					break;
				case 400:
					message = "Bad Request";
					break;
				case 401:
					message = "Not Authorized";
					break;
				case 402:
					message = "Not Start mblog";
					break;
				case 403:
					message = "Forbidden";
					break;
				case 404:
					message = "Not Found";
					break;
				case 500:
					message = "Internal Server Error";
					break;
				case 502:
					message = "Bad Gateway";
					break;
				case 503:
					message = "Service Unavailable";
					break;
				default:
					message = "An error has occurred.";
					break;
			}
		}

		return message;
	}

	private static boolean isServerError(Object error) {
		return (error instanceof ServerError) || error instanceof AuthFailureError;
	}
}
