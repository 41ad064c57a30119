/*
 * Callback that receives a token string or an error text.
 */
package unnamed;

public interface TokenListener {
	void onToken(String token);

	void onTokenError(String error);
}
