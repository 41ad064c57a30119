/*
 * Builds an email dialog in code: one field and a Confirm button, and hands a confirmed address to
 * the hosting activity through EmailConfirmListener. onAttach binds the activity as the listener
 * before onCreateView builds the views. The button's ConfirmClickListener is built with this
 * fragment; its test shows an invalid address gives a toast and a valid one reaches the listener
 * and closes the dialog.
 */
package com.pellaza.storesdk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ConfirmDialogFragment extends BaseDialogFragment {
    EditText emailField;
    EmailConfirmListener listener;

    public interface EmailConfirmListener {
        void onEmailConfirmed(String email);
    }

    /**
     * Null or empty text fails before the platform email pattern is tried.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (EmailConfirmListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with the activity's text in the message, so a host that lacks the interface
            // fails as soon as the fragment is attached.
            throw new ClassCastException(activity + " must implement EmailConfirmListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        this.emailField = new EditText(getActivity());
        this.emailField.setHint("Email");
        this.emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // The field goes in first and the button second, which is why tests find the button as
        // child 1.
        layout.addView(this.emailField);
        Button confirm = new Button(getActivity());
        confirm.setText("Confirm");
        confirm.setOnClickListener(new ConfirmClickListener(this));
        layout.addView(confirm);
        return layout;
    }
}
