/*
 * A dialog that shows a spinning progress bar and a message. Back presses and outside touches
 * cannot close it, so the caller must dismiss it. showMessage can replace the text while the
 * dialog is showing.
 */
package com.cylelor.app.xf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class ProgressDialog2 extends Dialog {
    private ProgressBar progressBar;
    private TextView messageView;


    public ProgressDialog2(Context context) {
        super(context, R.style.AppProgressDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View progressView = View.inflate(context, R.layout.dialog_app_progress, null);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progress_bar);
        messageView = (TextView) progressView.findViewById(R.id.tv_message);
        setContentView(progressView);
    }
    
    /**
     * Changes only the text view; showing and dismissing the dialog are left to the caller.
     */
    public void showMessage(CharSequence message) {
        messageView.setText(message);
    }

}
