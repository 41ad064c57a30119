/*
 * Hosts the purchase web dialog. It copies the item or pack id and the URL from its launch extras
 * into a PurchaseWebViewFragment. It then returns the outcome to its caller as an activity result
 * whose "id" extra holds the product id: RESULT_OK when completed and RESULT_CANCELED when
 * cancelled.
 */
package com.pellaza.storesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.pellaza.storesdk.fragments.PurchaseWebViewFragment;

public class PayActivity extends FragmentActivity implements PurchaseWebViewFragment.PaymentCallback {
    private String itemId;
    private String packId;
    private String url;

    @Override
    public void onPaymentCancelled(String itemId) {
        Intent intent = new Intent();
        intent.putExtra("id", itemId);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onPaymentCompleted(String itemId) {
        Intent intent = new Intent();
        intent.putExtra("id", itemId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras nothing is shown and the activity stays open and empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // itemId wins when present; packId is read only when itemId is absent.
            if (getIntent().getExtras().containsKey("itemId")) {
                this.itemId = getIntent().getExtras().getString("itemId");
            } else {
                this.packId = getIntent().getExtras().getString("packId");
            }
            this.url = getIntent().getExtras().getString("url");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("web_fragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            Bundle args = new Bundle();
            // The fragment gets packId if one was read and is non-empty, else itemId, so exactly
            // one id key is passed on.
            if (!TextUtils.isEmpty(this.packId)) {
                args.putString("packId", this.packId);
            } else {
                args.putString("itemId", this.itemId);
            }
            args.putString("url", this.url);
            PurchaseWebViewFragment df = new PurchaseWebViewFragment();
            df.setArguments(args);
            df.show(fm, "web_fragment");
        }
    }
}
