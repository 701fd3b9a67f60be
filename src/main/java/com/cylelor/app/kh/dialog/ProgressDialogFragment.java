package com.cylelor.app.kh.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The "in progress" dialog of the account-opening screens; it shows the "message" argument.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        if (getArguments() != null) {
            dialog.setMessage(getArguments().getString("message"));
        }
        setCancelable(false);
        return dialog;
    }
}
