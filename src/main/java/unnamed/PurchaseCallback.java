/*
 * Receives the outcome of a token-based purchase check: either the decoded product result or an
 * error message.
 */
package unnamed;

import com.pellaza.storesdk.models.ProductResult;

public interface PurchaseCallback {
	void onResult(ProductResult result);

	void onError(String message);
}
