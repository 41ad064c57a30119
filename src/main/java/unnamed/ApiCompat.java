package unnamed;

import android.os.Build;

public class ApiCompat {

    public static void applyPlatformFix() {
        if (Build.VERSION.SDK_INT >= 18) {
			ApiCompatImpl18.applyPlatformFix();
        }
    }

	public static void applyPlatformFixFor(String mimetype) {
		if (Build.VERSION.SDK_INT >= 18) {
			ApiCompatImpl18.applyPlatformFixFor(mimetype);
		}
	}
}
