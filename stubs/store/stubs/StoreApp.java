/*
 * Stand-in for the store app (another program on the device): installs com.idcappstore.app with a launcher activity
 * into Robolectric's package manager, and answers the broadcast ACTION_REQUEST_TOKEN with ACTION_RECEIVE_TOKEN
 * carrying the token of the user signed in to it (one the store server issued), or an empty one when signed out.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

public class StoreApp extends BroadcastReceiver {
    public static final String PACKAGE = "com.idcappstore.app";
    private final String token;

    private StoreApp(String token) {
        this.token = token;
    }

    /** Installs the store app with {@code token} signed in ("" when signed out). */
    public static void install(Context context, String token) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".MainActivity");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
        context.getApplicationContext().registerReceiver(new StoreApp(token),
                new IntentFilter("com.idcappstore.sdk.ACTION_REQUEST_TOKEN"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("com.idcappstore.sdk.ACTION_RECEIVE_TOKEN").putExtra("token", token));
    }
}
