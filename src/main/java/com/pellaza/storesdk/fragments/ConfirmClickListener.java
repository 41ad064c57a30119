/*
 * Confirm button handler for ConfirmDialogFragment. It checks the email field with isValidEmail
 * and, if the text is valid, dismisses the dialog and passes the text to the fragment's listener.
 */
package com.pellaza.storesdk.fragments;

import android.view.View;
import android.widget.Toast;

class ConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogFragment fragment;


    ConfirmClickListener(ConfirmDialogFragment confirmDialogFragment) {
        this.fragment = confirmDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.emailField != null) {
            if (ConfirmDialogFragment.isValidEmail(this.fragment.emailField.getText().toString())) {
                // A valid email with no listener does nothing and leaves the dialog open; an
                // invalid one shows a toast and also keeps the dialog open.
                if (this.fragment.listener != null) {
                    this.fragment.dismiss();
                    this.fragment.listener.onEmailConfirmed(this.fragment.emailField.getText().toString());
                    return;
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "Please enter valid email", Toast.LENGTH_LONG).show();
            }
        }
    }
}
