/*
 * Checks the text getErrorMessage picks for each kind of Volley error, and for the HTTP status
 * carried in the error's response.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    private static NetworkResponse status(int code) {
        // An empty body, no headers, not-modified false and 0 ms network time; only the status
        // code matters here.
        return new NetworkResponse(code, new byte[0], false, 0, null);
    }

    @Test
    public void messagesFollowTheKindOfError() {
        assertEquals("An error has occurred.", ErrorUtils.getErrorMessage(new TimeoutError(), null));
        assertEquals("A network error has occurred.", ErrorUtils.getErrorMessage(new NoConnectionError(), null));
        assertEquals("A server error has occurred.", ErrorUtils.getErrorMessage(new ServerError(), null));
        // An exception that is not a Volley error also gets the server-error text.
        assertEquals("A server error has occurred.", ErrorUtils.getErrorMessage(new IllegalStateException(), null));
    }

    @Test
    public void httpStatusesHaveTheirOwnMessages() {
        assertEquals("Not Found", ErrorUtils.getErrorMessage(new ServerError(status(404)), null));
        assertEquals("Service Unavailable", ErrorUtils.getErrorMessage(new ServerError(status(503)), null));
        assertEquals("Not Authorized", ErrorUtils.getErrorMessage(new AuthFailureError(status(401)), null));
        // 418 has no text of its own, so it falls back to the general message.
        assertEquals("An error has occurred.", ErrorUtils.getErrorMessage(new ServerError(status(418)), null));
    }
}
