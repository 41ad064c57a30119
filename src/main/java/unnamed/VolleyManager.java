/*
 * Holds one process-wide Volley request queue behind a lazily created singleton. Every StoreApi
 * call adds its request to this queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
	private static VolleyManager instance;

	/**
	 * The queue is created on the first getQueue call, from the context passed in then. Contexts
	 * passed on later calls are ignored.
	 */
	private RequestQueue queue;

	/**
	 * Returns singleton class instance
	 */
	public synchronized static VolleyManager getInstance() {
		if (instance == null) {
			instance = new VolleyManager();
		}

		return instance;
	}

	public RequestQueue getQueue(Context context) {
		if (queue == null) {
			// Volley's newRequestQueue starts its worker threads as soon as the queue is built.
			queue = Volley.newRequestQueue(context);
		}

		return queue;
	}
}
