/*
 * Centered dialog that lists redemption rules as two bullet lists, normal and fast, and closes
 * only through its button. It does its own window setup instead of extending CommonDialog: the
 * constructor calls init, which styles the window, inflates the layout and sets the content.
 * setNormalView and setFastView later replace the list rows.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;

import java.util.List;

/**
 * 赎回规则
 */
public class DetailRedeemDialog extends Dialog {

    /**
     * This is set after super(context) returns and before init runs, so init can size the window
     * from it.
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    private View view;
    private LinearLayout layoutNormalDialog;
    private LinearLayout layoutFastDialog;
    private Button tvKnow;
    private ViewGroup.LayoutParams layoutParams;

    public DetailRedeemDialog(Context context) {
        super(context);
        init();
    }

    public void init() {
        setCustomTheme();
        view = View.inflate(getContext(), R.layout.dialog_detail_redeem, null);
        layoutNormalDialog = (LinearLayout) view.findViewById(R.id.layout_normal_dialog);
        layoutFastDialog = (LinearLayout) view.findViewById(R.id.layout_fast_dialog);
        tvKnow = (Button) view.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content is smaller than the window; on a 1080x1920 screen the window is 1060x1860
        // and the content is 980x1720.
        layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels - 100, metrics.heightPixels - 200);
        // Back presses and taps outside do not close the dialog, so tvKnow is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(view, layoutParams);
    }

    public void setCustomTheme() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // init calls this before setContentView, which requestFeature requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metrics.widthPixels - 20;
        params.height = metrics.heightPixels - 60;
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(params);
    }

    public void setFastView(List<String> listStr) {
        // A null or empty list leaves the current rows as they are. Otherwise every existing row
        // is removed and one row is added per string, so ["a", "b"] gives rows "• a" and "• b".
        if (listStr != null && listStr.size() > 0) {
            layoutFastDialog.removeAllViews();
            for (int i = 0; i < listStr.size(); i++) {
                String fastInfo = listStr.get(i);
                View view = View.inflate(getContext(), R.layout.dialog_item_detail, null);
                TextView fast_item_tip = (TextView) view.findViewById(R.id.fast_item_tip);
                fast_item_tip.setText("• " + fastInfo);
                layoutFastDialog.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setNormalView(List<String> listStr) {
        // Works like setFastView but fills the container for the normal rules.
        if (listStr != null && listStr.size() > 0) {
            layoutNormalDialog.removeAllViews();
            for (int i = 0; i < listStr.size(); i++) {
                String fastInfo = listStr.get(i);
                View view = View.inflate(getContext(), R.layout.dialog_item_detail, null);
                TextView fast_item_tip = (TextView) view.findViewById(R.id.fast_item_tip);
                fast_item_tip.setText("• " + fastInfo);
                layoutNormalDialog.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }


}
