/*
 * Click handler for the OK button of BaseActivity.showMessageDialog; when closeOnClick was set it
 * finishes the activity given as context, otherwise the click only closes the dialog.
 */
package com.pellaza.storesdk;

import android.content.Context;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    private final boolean closeOnClick;
    private final Context context;

    FinishOnClickListener(BaseActivity baseActivity, boolean closeOnClick, Context context) {
        this.activity = baseActivity;
        this.closeOnClick = closeOnClick;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.closeOnClick) {
            ((BaseActivity) this.context).finish();
        }
    }
}
