/*
 * Delayed check posted from InitSDKActivity.onResume. If the store is missing, it replaces the
 * progress dialog with a message that finishes the activity on OK and opens the store's web page.
 * Otherwise it broadcasts a token request that TokenReceiver answers.
 */
package com.pellaza.storesdk;

import android.content.Intent;
import android.net.Uri;

import unnamed.StoreUtils;

class StoreCheckRunnable implements Runnable {
    final InitSDKActivity activity;


    StoreCheckRunnable(InitSDKActivity initSDKActivity) {
        this.activity = initSDKActivity;
    }

    @Override
    public void run() {
        if (!StoreUtils.isStoreInstalled(this.activity)) {
            this.activity.hideProgress();
            this.activity.showMessageDialog(this.activity, "You must install the store", true);
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.vendor.example")));
            return;
        }
        Intent i = new Intent();
        i.setAction("com.idcappstore.sdk.ACTION_REQUEST_TOKEN");
        this.activity.sendBroadcast(i);
    }
}
