/*
 * Prepares a ZntgErrorDialog either for deleting a strategy or for a failed save, by wiring its
 * two button listeners and setting its title, message and button texts. A null listener is
 * replaced by one that only dismisses the dialog. Neither method shows the dialog; they only
 * configure it.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.content.Context;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.robo.advisor.pages.strategycreate.view.ZntgErrorDialog;

public class StrategyDialogs {

    /**
     * show strategy delete dialog
     */
    public static void showDeleteConfirm(final ZntgErrorDialog dialog,
                                         ZntgErrorDialog.OnCancelListener mCancelListener,
                                         ZntgErrorDialog.OnConfirmListener mConfirmListener,
                                         Context context, boolean isDelete) {

        // A non-null listener is installed as given, with no dismiss added around it.
        if (mCancelListener != null) {
            dialog.setCancelListener(mCancelListener);
        } else {
            dialog.setCancelListener(new ZntgErrorDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }

        if (mConfirmListener != null) {
            dialog.setConfirmListener(mConfirmListener);
        } else {
            dialog.setConfirmListener(new ZntgErrorDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
        }
        // If isDelete is false, the dialog gets the out_bound title and detail with a
        // delete_exist_group confirm label; if true, it gets the confirm_delete texts. The cancel
        // label is the same in both cases.
        if (!isDelete) {
            dialog.setContent(R.string.out_bound_title, context.getString(R.string.out_bound_detail), R.string.cancel, R.string.delete_exist_group);
        } else {
            dialog.setContent(R.string.confirm_delete_title, context.getString(R.string.confirm_delete_detail), R.string.cancel, R.string.confirm_delete);

        }

    }

    /**
     * show error save dialog
     */
    public static void showSaveFailure(final ZntgErrorDialog dialog, ZntgErrorDialog.OnCancelListener mCancelListener,
                                       ZntgErrorDialog.OnConfirmListener mConfirmListener, String message) {

        if (mCancelListener != null) {
            dialog.setCancelListener(mCancelListener);
        } else {
            dialog.setCancelListener(new ZntgErrorDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }

        if (mConfirmListener != null) {
            dialog.setConfirmListener(mConfirmListener);
        } else {
            dialog.setConfirmListener(new ZntgErrorDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }
            });
        }
        // Unlike showDeleteConfirm, the message is the caller's text rather than a string
        // resource, and the buttons use save_cancel and save_continu.
        dialog.setContent(R.string.save_fail, message, R.string.save_cancel, R.string.save_continu);
    }
}
