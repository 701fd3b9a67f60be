/*
 * Fluent builder for a centered confirm dialog with a title, a message and up to two buttons. Each
 * setter only stores a value and returns the builder. show3 calls build, which inflates
 * confirm_view_layout into a new Dialog, applies the stored values and shows it, so every call
 * produces a fresh dialog from the current settings. Button listeners receive that dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, and no code here dismisses it, so a listener that should
 * close the dialog must call dismiss itself.
 */
package com.cylelor.trade.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class ConfirmDialogBuilder {

    /**
     * A value of zero or less skips the height cap in build; at -1 the scroll area keeps its
     * layout height.
     */
    private int maxHeight = -1;
    private String title;
    private View contentView;
    private String message;
    /**
     * 0 means keep the layout's text color, so fully transparent (also 0) cannot be chosen.
     */
    private int messageColor = 0;
    private String cancelText;
    private String confirmText;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;

    private Context context;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    private Dialog build() {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View confirmView = LayoutInflater.from(context).inflate(R.layout.confirm_view_layout, null);
        dialog.addContentView(confirmView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Zero decor padding plus MATCH_PARENT width lets the content span the full window width,
        // while WRAP_CONTENT height sizes the window to the layout.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);

        ((TextView) confirmView.findViewById(R.id.title_info)).setText(title);
        dialog.setCancelable(cancelable);

        // A button is configured only when its text was given: a listener passed with null text is
        // ignored, and text with a null listener gets no click handler from this builder.
        if (confirmText != null) {
            ((Button) confirmView.findViewById(R.id.confirm_btn)).setText(confirmText);
            if (confirmListener != null) {
                confirmView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
        }

        if (cancelText != null) {
            ((Button) confirmView.findViewById(R.id.cancel_btn)).setText(cancelText);
            if (cancelListener != null) {
                confirmView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
        }

        // message wins over contentView; contentView replaces the children of R.id.content only
        // when no message is set.
        if (message != null) {
            TextView messageText = (TextView) confirmView.findViewById(R.id.confirm_info);
            messageText.setText(message);
            if (messageColor != 0)
                messageText.setTextColor(messageColor);
        } else if (contentView != null) {
            ((LinearLayout) confirmView.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) confirmView.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (maxHeight > 0) {
            ScrollView scrollView = (ScrollView) confirmView.findViewById(R.id.scroll_layout);
            ViewGroup.LayoutParams scrollViewLayoutParams = scrollView.getLayoutParams();
            if (scrollViewLayoutParams == null) {
                scrollViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the scroll view's full
            // natural height. With maxHeight 200, taller content is clamped to dipToPx(200) and
            // shorter content wraps.
            scrollView.measure(0, 0);
            if (scrollView.getMeasuredHeight() > StringUtils2.dipToPx((float) maxHeight))
                scrollViewLayoutParams.height = StringUtils2.dipToPx((float) maxHeight);
            else
                scrollViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(scrollViewLayoutParams);
        }
        return dialog;
    }

    public ConfirmDialogBuilder setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setConfirmButton(String confirmText, DialogInterface.OnClickListener onClickListener) {
        this.confirmText = confirmText;
        this.confirmListener = onClickListener;
        return this;
    }

    public ConfirmDialogBuilder setCancelButton(String cancelText, DialogInterface.OnClickListener onClickListener) {
        this.cancelText = cancelText;
        this.cancelListener = onClickListener;
        return this;
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Builds a new Dialog on each call; dialogs shown earlier from this builder are neither
     * tracked nor dismissed.
     */
    public void show3() {
        build().show();
    }

}
