package unnamed;

public interface StartupCallback {
	public abstract void onSuccess();

	public abstract void onFailure();
}
