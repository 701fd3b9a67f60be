/*
 * Shows the page at a given URL in a title-less dialog with cancel and confirm buttons.
 * getInstance stores the URL in the arguments, so it survives recreation, and onCreateView reads
 * it back and loads it into the WebView. Confirm dismisses the dialog and then calls the target
 * fragment's onActivityResult with request code 1 and RESULT_OK, while cancel only dismisses.
 */
package com.cylelor.app.zninvest.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylelor.app.im.R;

public class RiskDialogFragment extends DialogFragment implements View.OnClickListener{

    private TextView tvCancel;
    private TextView tvConfirm;
    private WebView wvContent;

    private String mProtocolUrl;

    public static RiskDialogFragment getInstance(String protocolUrl) {
        RiskDialogFragment fragment = new RiskDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("protocolUrl", protocolUrl);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A window feature must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProtocolUrl = bundle.getString("protocolUrl");
        }
        View view = inflater.inflate(R.layout.layout_dialog_fragment, null);
        tvCancel = (TextView)view.findViewById(R.id.cancel);
        tvConfirm = (TextView)view.findViewById(R.id.confirm);
        wvContent = (WebView)view.findViewById(R.id.content);
        wvContent.loadUrl(mProtocolUrl);

        // A transparent window background (color 0) leaves only the inflated layout's own
        // background visible around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setListener();

        return view;
    }

    private void setListener() {
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                dismiss();
                returnFlagToFragment();
                break;
            default:
                break;
        }
    }

    //确认后通知目标Fragment
    private void returnFlagToFragment() {
        // If the caller set no target fragment, confirm only dismisses, and a target must check
        // request code 1 to tell this result apart.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(1, Activity.RESULT_OK, intent);
        }
    }
}
