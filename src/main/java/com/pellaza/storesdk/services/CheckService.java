/*
 * Asks the store, with the saved token, whether this app is bought, and empties the saved token on
 * a negative answer; every outcome stops the service.
 */
package com.pellaza.storesdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellaza.storesdk.models.ProductResult;

import unnamed.PurchaseCallback;
import unnamed.StoreApi;
import unnamed.StoreUtils;

/**
 * Weekly purchase check scheduled by InitSDKActivity: a saved token of an app that is not bought is cleared, so the
 * next launch asks the store again.
 */
public class CheckService extends Service implements PurchaseCallback {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StoreApi.checkPurchaseWithToken(this, this, StoreUtils.getPackageName(this));
        // Not restarted if the process is killed; the weekly alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onResult(ProductResult result) {
        if (!result.isSuccessful()) {
            StoreUtils.savePreference(this, "token", "");
        }
        // Runs after either branch, so each start handles one check and then ends.
        stopSelf();
    }

    @Override
    public void onError(String message) {
        stopSelf();
    }
}
