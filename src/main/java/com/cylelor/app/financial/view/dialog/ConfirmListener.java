/*
 * Callback that receives a Dialog through its single onConfirm method.
 */
package com.cylelor.app.financial.view.dialog;

import android.app.Dialog;

public interface ConfirmListener {
    void onConfirm(Dialog dialog);
}
