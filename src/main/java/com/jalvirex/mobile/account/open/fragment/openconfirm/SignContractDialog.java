/*
 * A dialog that shows a popup title and description above an embedded WebViewFragment for a
 * contract, with cancel and agree buttons. getIntance packs the contract id and the two texts into
 * arguments. onCreateView reads them back, builds the web fragment with that id, and places it in
 * a child container. Agree closes the dialog and reports RESULT_OK to the target fragment through
 * onActivityResult; cancel only closes it, so the caller gets no callback.
 */
package com.jalvirex.mobile.account.open.fragment.openconfirm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.fragment.base.ContractFragment;
import com.jalvirex.mobile.account.open.fragment.base.WebViewFragment;

public class SignContractDialog extends DialogFragment {
    private static final String CONTRACT_ID = "contractid";
    private static final String POP_DESC = "popupDesc";
    private static final String POP_TITLE = "popupTitle";

    /**
     * Contract id copied from the arguments; it must be read before createContentFragment uses it.
     */
    private int mId;
    private String popupDesc;
    private String popupTitle;

    private TextView tvCancel;
    private TextView tvAgree;
    private TextView tvPopTitle;
    private TextView tvPopDesc;

    private WebViewFragment webViewFragment;

    /**
     * Values travel in the arguments bundle, so a dialog the system builds again still gets them
     * back.
     */
    public static SignContractDialog getIntance(int id, String popupDesc, String popupTitle) {
        SignContractDialog signDialog = new SignContractDialog();
        Bundle args = new Bundle();
        args.putInt(CONTRACT_ID, id);
        args.putString(POP_DESC, popupDesc);
        args.putString(POP_TITLE, popupTitle);
        signDialog.setArguments(args);
        return signDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, mId stays 0 and both texts stay null.
        if (args != null) {
            mId = args.getInt(CONTRACT_ID);
            popupDesc = args.getString(POP_DESC);
            popupTitle = args.getString(POP_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_sign_quanyouli, null);
        // Runs after the arguments are read, because the new web fragment is given mId.
        createContentFragment();
        tvPopTitle = (TextView) view.findViewById(R.id.tv_sign_tilte);
        tvPopDesc = (TextView) view.findViewById(R.id.tv_pop_desc);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_qyl_cancel);
        tvAgree = (TextView) view.findViewById(R.id.tv_dialog_qyl_agree);

        tvPopDesc.setText(popupDesc);
        tvPopTitle.setText(popupTitle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each onCreateView builds a new web fragment and replaces whatever the container held.
        ft.replace(R.id.fl_qyl_fragment, webViewFragment);
        ft.commit();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then tells the target, so the caller's reaction runs after this
                // dialog has gone.
                dismiss();
                returnFlagToFragment();
            }
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // hide dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void returnFlagToFragment() {
        // With no target set, agree only closes the dialog.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            // The callers look only at request code and result, so the intent is sent empty.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    private void createContentFragment() {
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ContractFragment.ID_KEY, mId);
        // The version key is present but holds null; the title is passed under the key
        // "tittlename" as written.
        bundle.putString(ContractFragment.VERSION_KEY, null);
        bundle.putString("tittlename", "选择产品");
        webViewFragment.setArguments(bundle);
    }
}
