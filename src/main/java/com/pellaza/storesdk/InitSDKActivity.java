/*
 * Gate activity that checks the store before handing over to the app's real launch activity.
 * onResume registers TokenReceiver and, 1.5 seconds later, StoreCheckRunnable asks the store for a
 * token. If the reply matches the saved token, the target is launched at once; otherwise a
 * purchase check starts and its outcome comes back through the callbacks here. The static token
 * and packageName fields carry state between the receiver and these callbacks. The "token"
 * preference is saved on success and cleared on failure or error.
 */
package com.pellaza.storesdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellaza.storesdk.models.ProductResult;
import com.pellaza.storesdk.services.CheckService;

import java.util.Calendar;

import unnamed.AuthCallback;
import unnamed.PurchaseCallback;
import unnamed.StartupCallback;
import unnamed.StoreApi;
import unnamed.StoreUtils;

public class InitSDKActivity extends BaseActivity implements AuthCallback, PurchaseCallback, StartupCallback
{
	private static String cachedValue = "";
	static String packageName = "";
	private static String TAG = InitSDKActivity.class.getSimpleName();
	/**
	 * Last token received from the store broadcast. It is empty until TokenReceiver sets it, and
	 * the callbacks treat an empty token as not logged in.
	 */
	public static String token = "";

	private BroadcastReceiver tokenReceiver = new TokenReceiver(this);


	/**
	 * Looks up the launch activity's class by name and forwards this activity's extras to it. It
	 * finishes before starting the target so this gate does not stay behind it. If the class
	 * cannot be loaded, it shows a toast and finishes.
	 */
	final void launchTargetActivity()
	{
		Bundle bundle = getIntent().getExtras();
		String activityName = StoreUtils.getLaunchActivityName(this);
		try
		{
			Intent newInt = new Intent(this, Class.forName(activityName));
			if (bundle != null)
			{
				newInt.putExtras(bundle);
			}
			finish();
			startActivity(newInt);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Couldn't get the launch activity", 1).show();
			finish();
		}
	}


	@Override
    public void onResult(ProductResult result)
	{
		hideProgress();
		if (result.isSuccessful())
		{
			StoreUtils.savePreference(this, "token", token);
			StoreUtils.saveAndSubmitStartup(this, this, String.valueOf(System.nanoTime()));
			launchTargetActivity();
			return;
		}
		// A failed purchase clears the saved token, so the next TokenReceiver reply counts as a
		// first token and runs the check again. The store is then opened with this app's package
		// name as an extra.
		StoreUtils.savePreference(this, "token", "");
		Toast.makeText(this, "Product not buyed", 1).show();
		Intent intent = StoreUtils.getLaunchIntent(this);
		intent.putExtra("package", StoreUtils.getPackageName(this));
		startActivity(intent);
		finish();
	}


	@Override
    public void onPaymentCheckResult(ProductResult result)
	{
		hideProgress();
		if (result.isSuccessful())
		{
			onResult(result);
		}
		else
		{
			// With no token the user is sent to the store; otherwise the purchase is checked again
			// with the token, using this activity as the callback.
			if (TextUtils.isEmpty(token))
			{

				Toast.makeText(this, "You must to login in the store", 1).show();
				startActivity(StoreUtils.getLaunchIntent(this));

			}
		else
			{
				showProgress("Checking payments");
				StoreApi.checkPurchaseWithToken(this, this, packageName);
			}
		}
	}


	@Override
    public void onError(String message)
	{
		StoreUtils.savePreference(this, "token", "");
		hideProgress();
		showMessageDialog(this, message, true);
	}


	@Override
	public void onTokenRejected(String message)
	{
		hideProgress();
		if (TextUtils.isEmpty(token))
		{

			Toast.makeText(this, "You must to login in the store", 1).show();
			startActivity(StoreUtils.getLaunchIntent(this));

		}
		else
		{
			StoreUtils.savePreference(this, "token", token);
			showProgress("Checking payments");
			StoreApi.checkPurchaseWithToken(this, this, packageName);
		}

	}


	@Override
    public void onSuccess()
	{
	}


	@Override
    public void onFailure()
	{
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the first run finds no "service" preference; saving "enabled" first keeps later
		// launches from scheduling the alarm again.
		if (TextUtils.isEmpty(StoreUtils.getPreference(this, "service")))
		{
			StoreUtils.savePreference(this, "service", "enabled");
			Calendar cal = Calendar.getInstance();
			Intent intent = new Intent(this, CheckService.class);
			PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
			AlarmManager alarm = (AlarmManager) getSystemService("alarm");
			// Weekly check, first run one week from now
			alarm.setRepeating(0, cal.getTimeInMillis() + 604800000, 604800000L, pintent);
		}
		// The dialog stays up until StoreCheckRunnable or TokenReceiver hides it.
		showProgress("Checking if store is installed");
	}


	@Override
	protected void onPause()
	{
		try
		{
			// Undoes the registration made in onResume; the exception raised when the receiver is
			// not registered is ignored.
			unregisterReceiver(this.tokenReceiver);
		}
		catch (IllegalArgumentException ex)
		{
		}
		super.onPause();
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Every resume posts a fresh store check 1500 ms later, so the token request is sent again
		// each time the activity comes back to the front.
		new Handler().postDelayed(new StoreCheckRunnable(this), 1500L);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.idcappstore.sdk.ACTION_RECEIVE_TOKEN");
		registerReceiver(this.tokenReceiver, filter);
	}
}
