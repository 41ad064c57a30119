/*
 * Dialog fragment base whose show adds the fragment to the given transaction, commits it and
 * returns the commit's id.
 */
package com.pellaza.storesdk.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {
    private boolean dismissed;
    private boolean shown;
    private boolean stateChanged;
    private int transactionId;

    public int showFragment(FragmentTransaction transaction, String tag,
                            boolean needCommit) {
        dismissed = false;
        shown = true;
        transaction.add(this, tag);
        stateChanged = false;
        // When needCommit is false it uses commitAllowingStateLoss, which does not throw after the
        // activity's state was saved. show always passes true and so uses a plain commit.
        if (!needCommit) {
            transactionId = transaction.commitAllowingStateLoss();
        } else {
            transactionId = transaction.commit();
        }
        return transactionId;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return showFragment(transaction, tag, true);
    }

}
