/*
 * Stand-in for the store's server (an app-store service, not rebuilt here): a small HTTP server on loopback serving the
 * three actions that the app calls at /web/app_dev.php/api/Call, GetAppToken, IsPurchased and SubmitAppStartup, with
 * JSON answers holding errno and message. The app's URLs stay as written: starting this server points the JVM's
 * standard proxy setting (http.proxyHost, http.proxyPort) at it. No package is bought unless a test marks it so.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.Headers;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer extends Dispatcher implements Closeable {
    private final MockWebServer server = new MockWebServer();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> bought = ConcurrentHashMap.newKeySet();
    /** The startups parameter of each SubmitAppStartup that was accepted, in order. */
    public final List<String> startups = new CopyOnWriteArrayList<>();
    /** The action of each request to the API, in order. */
    public final List<String> actions = new CopyOnWriteArrayList<>();

    public StoreServer() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Issues a new token, as the store does for each GetAppToken and for a user who signs in to the store app. */
    public String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** Marks a package as bought; only a test's own call does this. */
    public void markBought(String packageName) {
        bought.add(packageName);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getUrl();
        try {
            if (!url.encodedPath().equals("/web/app_dev.php/api/Call")) {
                return new MockResponse(404, Headers.of(), "");
            }
            String action = String.valueOf(url.queryParameter("action"));
            actions.add(action);
            String token = url.queryParameter("token");
            switch (action) {
                case "GetAppToken":
                    return answer(0, "OK", "token", issueToken());
                case "IsPurchased":
                    String packageName = url.queryParameter("packagename");
                    if (packageName == null || packageName.isEmpty()) {
                        return answer(2, "Missing packagename", null, null);
                    }
                    if (token != null && !tokens.contains(token)) {
                        return answer(4, "Invalid token", null, null);
                    }
                    return answer(0, "OK", "purchased", bought.contains(packageName));
                case "SubmitAppStartup":
                    if (!String.valueOf(request.getHeaders().get("Authorization")).startsWith("Basic ")) {
                        return new MockResponse(401, Headers.of(), "");
                    }
                    if (token == null || !tokens.contains(token)) {
                        return answer(4, "Invalid token", null, null);
                    }
                    startups.add(url.queryParameter("startups"));
                    return answer(0, "OK", null, null);
                default:
                    return answer(1, "Unknown action " + action, null, null);
            }
        } catch (JSONException e) {
            return new MockResponse(500, Headers.of(), "");
        }
    }

    private static MockResponse answer(int errno, String message, String key, Object value) throws JSONException {
        JSONObject json = new JSONObject().put("errno", errno).put("message", message);
        if (key != null) {
            json.put(key, value);
        }
        return new MockResponse(200, Headers.of("Content-Type", "application/json; charset=utf-8"), json.toString());
    }

    @Override
    public void close() {
        server.close();
    }
}
