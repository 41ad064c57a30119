/*
 * Close button handler for PurchaseWebViewFragment; it marks the purchase cancelled before
 * dismissing, so the host receives onPaymentCancelled.
 */
package com.pellaza.storesdk.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final PurchaseWebViewFragment fragment;

  
 CloseClickListener(PurchaseWebViewFragment fragment) {
   this.fragment = fragment;
 }

  
 @Override
 public void onClick(View view) {
   this.fragment.cancelled = true;
   this.fragment.dismissAllowingStateLoss();
 }
}
