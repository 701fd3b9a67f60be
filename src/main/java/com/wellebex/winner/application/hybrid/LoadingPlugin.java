/*
 * Hybrid plugin that shows a progress dialog while a page loads. On onPageStarted it dismisses any
 * existing dialog and shows a new, cancelable one on the UI thread. On onPageFinished it dismisses
 * the dialog. The progressDialog field is the only state, and it is cleared when the dialog is
 * dismissed or the user cancels it.
 */
package com.wellebex.winner.application.hybrid;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.PluginResult;

import org.json.JSONArray;

public class LoadingPlugin extends CallbackContext {
    protected ProgressDialog progressDialog = null;
    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        // No actions are handled. Every call returns NO_RESULT.
        return new PluginResult(PluginResult.Status.NO_RESULT);
    }

    @Override
    public Object handleEvent(String id, Object data) {

        if ("onPageStarted".equals(id)) {

            // Dismisses a dialog left from an earlier start so dialogs don't stack.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The dialog is created later on the UI thread, so the field may still be null right
            // after handleEvent returns.
            host.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Empty title, indeterminate progress, and cancelable. Cancelling clears
                        // the field so a later finish event skips the dismiss.
                        progressDialog = ProgressDialog.show(host.getActivity(), "", "页面加载中，请稍候...", true, true, new DialogInterface.OnCancelListener() {

                            public void onCancel(DialogInterface dialog) {
                                progressDialog = null;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });
        } else if ("onPageFinished".equals(id)) {
            // Does nothing if no dialog was assigned yet or it was already cancelled or dismissed.
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }

                progressDialog = null;
            }
        }
        // Returns null for every event id, handled or not.
        return null;
    }


}
