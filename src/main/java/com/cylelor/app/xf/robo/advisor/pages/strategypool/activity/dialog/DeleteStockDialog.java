/*
 * Shows a styled confirmation dialog whose title, detail text and two button labels are given to
 * the constructor and applied only when the dialog is created. Showing it triggers onCreate, which
 * runs initView to inflate the layout, fill the views and attach one shared click listener to both
 * buttons. Each click is forwarded to the Callback set through setCallback, and the dialog does
 * not dismiss itself, so the callback decides whether to close it.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategypool.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

/**
 * 删除股票dialog
 */
public class DeleteStockDialog extends Dialog{
    private TextView titleView;
    private TextView detailView;
    private Button confirmButton;
    private Button cancelButton;
    private Context context;
    private Callback callback;
    private String titleText;
    private String detailText;
    private String confirmText;
    private String cancelText;


    /**
     * The texts are only stored here; they reach the views in initView, so changing these fields
     * after the dialog has been shown has no visible effect.
     */
    public DeleteStockDialog(Context context,String titleText,String detailText,String confirmText,String cancelText){
        super(context,R.style.MyDialog);
        this.context=context;
        this.titleText=titleText;
        this.detailText=detailText;
        this.confirmText=confirmText;
        this.cancelText=cancelText;
    }

    /**
     * Runs from onCreate, so the views exist only after the dialog has been shown; calling this
     * again would inflate and set a fresh content view.
     */
    public void initView(){
        LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.zntg_delete_stock_popup, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        detailView = (TextView) view.findViewById(R.id.tv_detail);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        titleView.setText(titleText);
        detailView.setText(detailText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());

        Window window = getWindow();
        window.setAttributes(window.getAttributes());
    }

    /**
     * Must be called before either button can be clicked, because the click listener calls the
     * callback without a null check.
     */
    public void setCallback(Callback callback){
        this.callback=callback;
    }

    public interface Callback {
        void onConfirm();
        void onCancel();
    }

    /**
     * A single listener type serves both buttons and picks the action by the clicked view's id;
     * any other id falls through and does nothing.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    DeleteStockDialog.this.callback.onConfirm();
                    break;
                case R.id.btn_cancel:
                    DeleteStockDialog.this.callback.onCancel();
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }





}
