/*
 * Receives the token broadcast that InitSDKActivity registers for and stores the token in the
 * shared static field. It then chooses between a full purchase check and launching the target
 * activity straight away.
 */
package com.pellaza.storesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.StoreApi;
import unnamed.StoreUtils;

class TokenReceiver extends BroadcastReceiver {
    final InitSDKActivity activity;


    TokenReceiver(InitSDKActivity initSDKActivity) {
        this.activity = initSDKActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        if (paramIntent.getExtras() != null) {
            InitSDKActivity.token = paramIntent.getStringExtra("token");
            String tokenSaved = StoreUtils.getPreference(this.activity, "token");
            // A token counts as first when it is empty, when nothing was saved, or when it differs
            // from the saved one ignoring case. For example, saved "abc" and received "ABC" skip
            // the check and launch directly.
            boolean isFirstToken;
            if (TextUtils.isEmpty(InitSDKActivity.token)) {
                isFirstToken = true;
            } else if (!TextUtils.isEmpty(tokenSaved)) {
                isFirstToken = !tokenSaved.equalsIgnoreCase(InitSDKActivity.token);
            } else {
                isFirstToken = true;
            }
            if (isFirstToken) {
                if (!StoreUtils.isNetworkAvailable(this.activity)) {
                    // Without a network connection the message dialog finishes the activity on OK,
                    // and the progress dialog is left as it is.
                    this.activity.showMessageDialog(this.activity, "No connection", true);
                    return;
                }
                // Hides and then shows so the progress dialog is rebuilt with the new text.
                // packageName is set here because the later token retry in InitSDKActivity reuses
                // it.
                this.activity.hideProgress();
                this.activity.showProgress("Wait a moment please");
                InitSDKActivity.packageName = StoreUtils.getPackageName(this.activity);
                StoreApi.checkPurchase(this.activity, this.activity, InitSDKActivity.packageName);
                return;
            }
            StoreUtils.savePreference(this.activity, "token", InitSDKActivity.token);
            StoreUtils.saveAndSubmitStartup(this.activity, this.activity, String.valueOf(System.nanoTime()));
            this.activity.hideProgress();
            this.activity.launchTargetActivity();
        }
    }
}
