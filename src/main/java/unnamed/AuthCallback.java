/*
 * Callback for a purchase-check result or a refused-token message.
 */
package unnamed;

import com.pellaza.storesdk.models.ProductResult;

public interface AuthCallback {
	void onPaymentCheckResult(ProductResult result);

	void onTokenRejected(String message);
}
