package com.pellaza.storesdk.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final PurchaseWebViewFragment fragment;

  
 CloseClickListener(PurchaseWebViewFragment fragments) {
   this.fragment = fragments;
 }

  
 @Override
 public void onClick(View paramView) {
   this.fragment.cancelled = true;
   this.fragment.dismissAllowingStateLoss();
 }
}
