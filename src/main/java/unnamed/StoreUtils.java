/*
 * Collects device and app helpers used by StoreApi. They cover locale and device-id query values,
 * a private preferences file for the token and user email, detection of the store app, network
 * checks, and a local log of app launches. saveAndSubmitStartup appends a launch record to that
 * log and then submits the whole log. deleteStartupFiles is the only code here that clears the
 * log.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StoreUtils {
	/**
	 * Produces a query fragment ready to append to a URL. For example, an English default locale
	 * gives "&_locale=en".
	 */
	public static String getLanguageParam() {
		String paramString = "&_locale=";
		String lang = Locale.getDefault().getLanguage();
		paramString = paramString + lang;

		return paramString;
	}

	/**
	 * Reads the "sdk.LAUNCH_ACTIVITY" meta-data entry from the calling activity's manifest
	 * declaration. An empty string is returned when the entry is absent or the lookup fails.
	 */
	public static String getLaunchActivityName(Activity startingActivity) {
		String activityName = "";
		try {
			ActivityInfo ai = startingActivity.getPackageManager().getActivityInfo(
			        startingActivity.getComponentName(),
			        PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (bundle != null && bundle.containsKey("sdk.LAUNCH_ACTIVITY")) {
				activityName = bundle.getString("sdk.LAUNCH_ACTIVITY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return activityName;
	}

	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			// On lookup failure the empty string is returned silently. Callers then send an empty
			// package name.
			packageName = context.getPackageManager().getPackageInfo(
			        context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageName;
	}

	/**
	 * Values live in the private "SDKUSER" preferences file, and a missing key yields "". StoreApi
	 * reads the email from this file under the key "SDKUSER" itself.
	 */
	public static String getPreference(Context context, String name) {
		SharedPreferences settings = context.getSharedPreferences("SDKUSER", Context.MODE_PRIVATE);
		String value = settings.getString(name, "");

		return value;
	}

	public static void saveAndSubmitStartup(final Context context, final StartupCallback startupCallback, String launchActivityName) {

		String state = Environment.getExternalStorageState();

		// The whole record-and-submit step runs only when external storage is mounted, even though
		// the log file is written to app-internal storage.
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HH:mm:ss");
			String timeStamp = sdf.format(new Date());
			String userId = getDeviceId(context);
			String packageOpenedPackageName = getPackageName(context);
			// Each record is one line of the form "deviceId-package-timestamp":"activity". Lines
			// are later joined into JSON object members.
			String keyValue = "\"" + userId + "-" + packageOpenedPackageName + "-" + timeStamp + "\":\""
			        + launchActivityName + "\"\n";
			try {

				// MODE_APPEND keeps earlier records, so every launch adds a line and the file
				// grows until deleteStartupFiles runs.
				FileOutputStream out = context.openFileOutput("storemvr_startups.txt", Context.MODE_APPEND);

				byte[] bytes = keyValue.getBytes();
				out.write(bytes);

				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			String startupString = "";
			// The file is read byte by byte, and each byte is cast to a char. The bytes written by
			// getBytes above are therefore mapped back one character per byte.
			try {
				FileInputStream in = context.openFileInput("storemvr_startups.txt");
				int ch;
				while ((ch = in.read()) != -1) {
					startupString = startupString + (char) ch;
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Join the stored lines into a comma-separated list
			String[] startupArray = startupString.split("\n");
			String finalStartups = "";
			for (int i = 0; i < startupArray.length; i++) {
				// A comma follows every element, so the last one is cut off after the loop. Two
				// lines give "a","b" once the trailing comma is removed. An empty file gives one
				// empty element: "," is built and then shortened to "", so the substring never
				// fails.
				finalStartups = finalStartups + startupArray[i] + ",";
			}
			finalStartups = finalStartups.substring(0, finalStartups.length() - 1);

			// The full log is sent on every launch, not only the new record.
			StoreApi.submitStartups(context, startupCallback, getPackageName(context), finalStartups);
		}

	}

	public static void savePreference(Context context, String name, String value) {

		SharedPreferences settings = context.getSharedPreferences("SDKUSER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);

		// commit writes synchronously, so a saved token is visible to a request built right after
		// this returns.
		editor.commit();
	}

	/**
	 * Returns the launch intent of the store app, or null if it is not
	 * installed.
	 */
	public static Intent getLaunchIntent(Context context) {
		// The store package is searched for among all installed apps, with names compared
		// case-insensitively. The result stays null when the package is absent or has no launch
		// activity.
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		Intent launchIntent = null;

		for (ApplicationInfo applicationInfo : packages) {
			if (applicationInfo.packageName.equalsIgnoreCase("com.idcappstore.app")) {
				launchIntent = packageManager.getLaunchIntentForPackage("com.idcappstore.app");
				break;
			} else {
				continue;
			}
		}
		return launchIntent;
	}

	public static boolean isStoreInstalled(Context context) {
		boolean installed;
		try {
			// A missing package raises NameNotFoundException, which is the only way this method
			// returns false.
			context.getPackageManager().getApplicationInfo("com.idcappstore.app", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Using the device MAC address to create a md5 hash
	 */
	public static String getDeviceId(Context context) {
		// A MAC address from the Wi-Fi service is required, and a null address fails at getBytes.
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();

		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(macAddress.getBytes());
			byte[] messageDigest = md.digest();

			StringBuffer hexString = new StringBuffer();
			// Each digest byte is masked to 0 to 255 and left-padded to two hex digits. Byte -1
			// becomes "ff" and byte 10 becomes "0a", so the id is always 32 characters.
			for (int i = 0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// This fallback runs only if MD5 is unavailable. It returns the MAC address with its
		// colons removed, for example "aa:bb" becomes "aabb".
		if (macAddress.contains(":"))
			macAddress = macAddress.replace(":", "");

		return macAddress;
	}

	public static void deleteStartupFiles(Context context) {
		// Both log files are removed from app-internal storage; a file that is absent is skipped.
		File dir = context.getFilesDir();
		File storeMVRStartupsFile = new File(dir, "storemvr_startups.txt");
		if (storeMVRStartupsFile.exists())
			storeMVRStartupsFile.delete();

		File storeMVRClosesFile = new File(dir, "storemvr_closes.txt");
		if (storeMVRClosesFile.exists())
			storeMVRClosesFile.delete();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo netInfo = conMan.getActiveNetworkInfo();
			// The result is true only when an active network exists and reports connected,
			// connecting-or-connected, and available all at once.
			if (netInfo == null || !netInfo.isConnected() || !netInfo.isConnectedOrConnecting()
			        || !netInfo.isAvailable()) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}
}
