/*
 * Reports whether the startup data submission succeeded or failed.
 */
package unnamed;

public interface StartupCallback {
	void onSuccess();

	void onFailure();
}
