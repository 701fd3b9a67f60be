/*
 * Builds confirm and message dialogs through static helpers that share all their state in static
 * fields. createDialog wraps a caller's panel in a frame with up to two buttons, then sizes and
 * shows it; createMessageDialog builds a title-and-HTML panel and hands it to createDialog. Every
 * button click goes through one shared listener to the single handler set by setButtonHandler, so
 * only one handler is live for all dialogs at a time. Dialogs made with useInternalKeyListener are
 * tracked in currentDialog, and dismissing one clears currentDialog, the handler and the pending
 * cancel listener.
 */
package com.jalvirex.mobile.account.open.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.account.R;

public class CommonDialog {

    private static ButtonClickHandler buttonHandler;
    private static OnCancelListener externalCancelListener;
    private static OnDismissListener externalDismissListener;
    private static OnKeyListener externalKeyListener;

    /**
     * Forwards a cancel to the external listener once and then forgets it, so a later dialog does
     * not reuse it.
     */
    private static OnCancelListener internalCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (externalCancelListener != null) {
                externalCancelListener.onCancel(dialog);
                externalCancelListener = null;
            }
        }
    };
    /**
     * Installed only on dialogs created with useInternalKeyListener. It resets the shared state
     * before forwarding the dismiss once to the external listener.
     */
    private static OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            currentDialog = null;
            buttonHandler = null;
            externalCancelListener = null;

            if (externalDismissListener != null) {
                externalDismissListener.onDismiss(dialog);
                externalDismissListener = null;
            }
        }

    };

    private static OnKeyListener internalKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (externalKeyListener != null) {
                return externalKeyListener.onKey(dialog, keyCode, event);
            } else {
                return false;
            }
        }
    };

    /**
     * Set only when a dialog created with useInternalKeyListener is actually shown.
     */
    public static Dialog currentDialog;

    public static Dialog createDialog(Context ctx, View panel, String title,
            String rightTitle, String leftTitle, boolean useInternalKeyListener,
            boolean isPopup, LayoutParams lp) {
        if (ctx == null) {
            return null;
        }
        // With useInternalKeyListener, a call made while a tracked dialog is showing acts as a
        // toggle: it closes that dialog and returns null without building a new one.
        if (useInternalKeyListener && (currentDialog != null) && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
            return null;
        }

        Dialog dlg = new Dialog(ctx);
        View dialogView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_dialog, null);

        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button leftButton = (Button) dialogView.findViewById(R.id.btn_left);
        Button rightButton = (Button) dialogView.findViewById(R.id.btn_right);
        TextView linelineView = (TextView) dialogView.findViewById(R.id.dialog_common_line);

        // The handler receives tag 24 for the right button and 19 for the left as its position.
        // The keyed tag carries the dialog so the shared click listener can find it.
        if (!TextUtils.isEmpty(rightTitle)) {
            rightButton.setTag(24);
            rightButton.setTag(R.id.linear_dialog_panel, dlg);
            rightButton.setText(rightTitle);
            rightButton.setOnClickListener(buttonClickListener);
            rightButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(leftTitle)) {
            leftButton.setTag(19);
            leftButton.setTag(R.id.linear_dialog_panel, dlg);
            leftButton.setText(leftTitle);
            leftButton.setOnClickListener(buttonClickListener);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            // With no left title, the divider and left button are hidden and the right button
            // takes the single-button background.
            linelineView.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.dialog_singlebtn_normal_bg);
        }

        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.linear_dialog_panel);
        layout.addView(panel);
        dlg.setContentView(dialogView);
        dlg.setOnCancelListener(internalCancelListener);

        // Without useInternalKeyListener, the dialog gets the external dismiss and key listeners
        // as they stand at this call, possibly null, and is never tracked.
        if (useInternalKeyListener) {
            dlg.setOnDismissListener(internalDismissListener);
        } else {
            dlg.setOnDismissListener(externalDismissListener);
        }

        if (useInternalKeyListener) {
            dlg.setOnKeyListener(internalKeyListener);
        } else {
            dlg.setOnKeyListener(externalKeyListener);
        }

        // 透明背景
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Width is 8/9 of the shorter side, capped at 320dp. At 1080x1920 and density 3.0,
        // 1080*8/9 = 960 equals the cap, so 960 is used. At 720 wide and density 1.5, the cap is
        // 480, so 640 is cut to 480.
        int mWindowWidth = w < h ? w : h;// 小的作为宽度
        int max = (int) (320 * dm.density);
        int settingW = mWindowWidth * 8 / 9;

        Log.i("CommonDialog", " dm.density:" + dm.density + " dm.widthPixels:" + dm
                .widthPixels + " dm.heightPixels:" + dm.heightPixels + " max:" + max + " w:" + settingW);

        if (settingW >= max) {
            settingW = max;
        }
        dlg.getWindow().setLayout(settingW, LayoutParams.WRAP_CONTENT);
        dlg.getWindow().getDecorView().requestLayout();

        // TYPE_SYSTEM_ALERT places the dialog above other apps' windows, which Android permits
        // only with the overlay permission.
        if (isPopup) {
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (lp != null) { // 修改默认灰色背景
            // Only dimAmount and alpha are copied from lp; its other fields are ignored.
            LayoutParams wlp = dlg.getWindow().getAttributes();
            wlp.dimAmount = lp.dimAmount;
            wlp.alpha = lp.alpha;
            dlg.getWindow().setAttributes(wlp);
        }

        // 仅在 Activity 未结束时显示
        if (!(ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it; closing is left to the buttons or to code.
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            dlg.show();
            if (useInternalKeyListener) {
                currentDialog = dlg;
            }
        }
        // The dialog is returned even when the activity is finishing and it was never shown.
        return dlg;
    }

    public static View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null handler, or one returning true, closes the dialog and drops the handler;
            // returning false keeps both. Only the button's own dialog, or else currentDialog, is
            // dismissed here.
            int tag = Integer.parseInt(v.getTag().toString());
            // The plain tag's string form is parsed back to the position, for example 24 for the
            // right button.
            Dialog dialog = (Dialog) v.getTag(R.id.linear_dialog_panel);
            if (dialog == null) {
                dialog = CommonDialog.currentDialog;
            }
            boolean close = true;
            if (CommonDialog.buttonHandler != null) {
                close = CommonDialog.buttonHandler.onButtonClick(dialog, tag);
                if (close) {
                    CommonDialog.buttonHandler = null;
                }
            }
            if (dialog != null && close) {
                dialog.dismiss();
            }
        }
    };

    public interface ButtonClickHandler {

        public boolean onButtonClick(DialogInterface dialog, int postion);
    }

    public static Dialog createMessageDialog(Context ctx, String title, String fromHtml,
            String rightTite, String leftTitle, boolean useInternalKeyListener) {
        if (ctx == null) {
            return null;
        }

        View panel = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_dialog_custom_view, null);

        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) panel.findViewById(R.id.dialog_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
        }

        TextView contentView = (TextView) panel.findViewById(R.id.dialog_content);
        contentView.setText(Html.fromHtml(fromHtml));
        // Message dialogs are never system alerts and keep the default dim and alpha.
        return createDialog(ctx, panel, title, rightTite, leftTitle, useInternalKeyListener, false,
                null);
    }

    public static void setButtonHandler(ButtonClickHandler buttonHandler) {
        CommonDialog.buttonHandler = buttonHandler;
    }

    /**
     * Sees only dialogs tracked in currentDialog, which means those created with
     * useInternalKeyListener.
     */
    public static boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

}
