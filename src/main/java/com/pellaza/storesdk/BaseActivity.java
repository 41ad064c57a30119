/*
 * Base activity that gives subclasses a one-button message dialog and a single progress dialog.
 * The progress dialog is kept in the support fragment manager under the tag "progress_dialog".
 * showProgress either changes the text of the dialog fragment already there or creates a new one.
 * hideProgress removes it at once, so callers can pair hide and show calls in any order without
 * stacking dialogs.
 */
package com.pellaza.storesdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.pellaza.storesdk.fragments.ProgressDialogFragment;

public class BaseActivity extends FragmentActivity
{
	/**
	 * Progress dialog shown by showProgress.
	 */
	private DialogFragment progressDialog;


	/**
	 * Utility method to display a dialog with a single button. Invoking this method should display a dialog with a single button. If closeOnClick paramter is true then the activity given as context is finished when the button is
	 * clicked.
	 * 
	 * @param con
	 *            The context to show the components.
	 * @param message
	 *            The message to display in the dialog
	 * @param closeOnClick
	 *            If true then the activity given as context is finished when the button is pressed
	 */
	public void showMessageDialog(Context con, String message, boolean closeOnClick)
	{
		// Create a new dialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		// The listener finishes the activity only when closeOnClick is true. In that case con must
		// be a BaseActivity, because the listener casts the context it is given rather than using
		// the activity passed first.
		builder.setPositiveButton("OK", new FinishOnClickListener(BaseActivity.this, closeOnClick, con));
		builder.setMessage(message);
		// Not cancelable, so back presses and outside touches leave the dialog up and the button
		// is the only way to close it.
		builder.setCancelable(false);
		builder.create().show();
	}


	/**
	 * Utility method to display a progress dialog display a progress dialog with the message entered. If there is a progress dialog showing then update the message.
	 * 
	 * @param message
	 *            The message to display in the dialog
	 */
	protected void showProgress(String message)
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The lookup by tag keeps at most one progress dialog per activity: a second call only
		// changes the text.
		if (getSupportFragmentManager().findFragmentByTag("progress_dialog") != null)
		{
			((ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_dialog")).updateMessage(message);
		}
		else
		{
			progressDialog = ProgressDialogFragment.newInstance();
			Bundle args = new Bundle();
			// ProgressDialogFragment reads this "message" argument when it builds its dialog, so
			// the arguments must be set before show.
			args.putString("message", message);
			progressDialog.setArguments(args);
			// show goes through BaseDialogFragment, which adds the fragment under this tag and
			// commits the transaction with a plain commit.
			progressDialog.show(ft, "progress_dialog");
		}
	}


	/**
	 * Utility method to hide the progress dialog, if it is currently showing.
	 */
	protected void hideProgress()
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("progress_dialog");
		if (progressDialog != null)
		{
			ft.remove(progressDialog);
			ft.commit();
			// Runs the removal now instead of later. A showProgress right after it, as
			// TokenReceiver does, then finds no fragment and builds a new dialog with the new
			// text.
			getSupportFragmentManager().executePendingTransactions();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
