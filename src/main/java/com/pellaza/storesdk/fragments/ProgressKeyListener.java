/*
 * Key handler for the progress dialog; every key other than back returns false and falls through
 * to the dialog's own handling.
 */
package com.pellaza.storesdk.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final ProgressDialogFragment fragment;


    ProgressKeyListener(ProgressDialogFragment progressDialogFragment) {
        this.fragment = progressDialogFragment;
    }

    // Consumes the back key so the progress dialog cannot be dismissed
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
