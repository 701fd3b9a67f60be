/*
 * Centred dialog listing redemption notes in two sections, normal and fast, which are filled
 * through addNormalItems and addFastItems. It extends Dialog directly and configures its own
 * window instead of using BaseDialog. Only the close button can dismiss it, because back presses
 * and outside touches are disabled.
 */
package com.cylelor.app.financial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.financial.R;

import java.util.List;

/**
 * 快速赎回提示
 * 赎回也提示
 */
public class RedeemDetailDialog extends Dialog {
    /**
     * The field initializer runs after super(context) and before initView in the constructor, so
     * metrics is ready when setupWindow reads it.
     */
    protected DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
    private Button closeButton;
    private LinearLayout normalLayout;
    private LinearLayout fastLayout;
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;

    public RedeemDetailDialog(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        // The window is set up before setContentView, because requestFeature must come before
        // content is added.
        setupWindow();

        contentView = View.inflate(getContext(), R.layout.dialog_detail_redeem, null);
        normalLayout = (LinearLayout) contentView.findViewById(R.id.layout_normal_dialog);
        fastLayout = (LinearLayout) contentView.findViewById(R.id.layout_fast_dialog);
        closeButton = (Button) contentView.findViewById(R.id.tv_know);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The content is 100 px narrower and 200 px shorter than the screen. For a 1080x1920
        // screen it is 980x1720, inside a window of 1060x1860 set by setupWindow.
        layoutParams = new ViewGroup
                .LayoutParams(metrics.widthPixels - 100, metrics.heightPixels - 200);
        // Both cancel paths are turned off, so the close button's dismiss() is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(contentView, layoutParams);
    }

    /**
     * A null or empty list leaves the section untouched, including any rows from the layout
     * itself. A non-empty list replaces all existing rows. For ["A","B"] the section holds two
     * rows, "• A" and "• B", each as wide as the section.
     */
    public void addFastItems(List<String> items) {
        if (items != null && items.size() > 0) {
            fastLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                View v = View.inflate(getContext(), R.layout.dialog_item_detail, null);
                TextView textView = (TextView) v.findViewById(R.id.fast_item_tip);
                textView.setText("\u2022 " + item);
                fastLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Window sizes are raw pixel offsets from the screen size, 20 px narrower and 60 px shorter,
     * and the window is centred rather than bottom-aligned.
     */
    public void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = metrics.widthPixels - 20;
        attr.height = (metrics.heightPixels - 60);
        attr.dimAmount = 0.3f;
        attr.gravity = Gravity.CENTER;
        attr.windowAnimations = R.style.customDialogThemeAnimation;
        getWindow().setAttributes(attr);
    }

    /**
     * Uses the same row layout and text id as the fast section and applies the same
     * replace-only-when-non-empty rule.
     */
    public void addNormalItems(List<String> items) {
        if (items != null && items.size() > 0) {
            normalLayout.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i);
                View v = View.inflate(getContext(), R.layout.dialog_item_detail, null);
                TextView textView = (TextView) v.findViewById(R.id.fast_item_tip);
                textView.setText("\u2022 " + item);
                normalLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

}
