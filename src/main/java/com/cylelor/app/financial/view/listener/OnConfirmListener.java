/*
 * Single-method callback that receives the Dialog on which confirmation happened.
 */
package com.cylelor.app.financial.view.listener;

import android.app.Dialog;

public interface OnConfirmListener {

    void onConfirm(Dialog dialog);
}
