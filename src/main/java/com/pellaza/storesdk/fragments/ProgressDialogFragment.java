/*
 * Non-cancelable, indeterminate progress dialog built from a "message" argument; its text can be
 * changed later through updateMessage. BaseActivity keeps one of these per activity.
 */
package com.pellaza.storesdk.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends BaseDialogFragment {
    private static String TAG = ProgressDialogFragment.class.getSimpleName();
    private ProgressDialog progressDialog;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    public void updateMessage(String msg) {
        // Before onCreateDialog has run there is no dialog yet, so the new text is dropped.
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(msg);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments is null when no arguments were set, so callers must pass a Bundle holding
        // "message" before showing.
        String msg = getArguments().getString("message");
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(msg);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        ProgressKeyListener myListener = new ProgressKeyListener(this);
        this.progressDialog.setOnKeyListener(myListener);
        return this.progressDialog;
    }
}
