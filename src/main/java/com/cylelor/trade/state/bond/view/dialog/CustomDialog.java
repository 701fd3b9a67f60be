/*
 * Builds dialogs whose content, texts, click handlers and window size come from a DialogParams
 * record filled in by the nested builder. The constructor pairs each dialog with a
 * DialogController over its window, and create() hands that controller to DialogParams.apply,
 * which installs the content view and the ViewHolder that later findView calls rely on.
 */
package com.cylelor.trade.state.bond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cylelor.app.activitystack.R;

public class CustomDialog extends Dialog {

    /**
     * Created in the constructor, but its ViewHolder stays unset until DialogParams.apply runs, so
     * findView only works on dialogs produced by create().
     */
    private DialogController controller;

    public CustomDialog(Context context, int themeResId){
        super(context, themeResId);
        controller = new DialogController(this, this.getWindow());
    }

    public <T extends View> T findView(int id) {
        return controller.findView(id);
    }


    /*****************************************************************************
     *          Builder模式
     */

    public static class CustomDialogBuilder{
        private DialogController.DialogParams params;

        public CustomDialogBuilder(Context context){
            // Falls back to the MyDialog style when no theme is given.
            this(context, R.style.MyDialog);
        }

        public CustomDialogBuilder(Context context, int themeResId){
            params = new DialogController.DialogParams(context, themeResId);
        }

        public CustomDialogBuilder setLayoutId(int layoutId){
            // Clearing the view makes the layout resource the only content source for apply.
            params.view = null;
            params.layoutId = layoutId;
            return this;
        }

        public CustomDialogBuilder setSize(int width, int height){
            params.width = width;
            params.height = height;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable){
            params.cancelable = cancelable;
            return this;
        }

        public CustomDialog create(){
            CustomDialog dialog = new CustomDialog(params.context, params.themeResId);

            params.apply(dialog.controller);

            dialog.setCancelable(params.cancelable);

            // Outside taps are turned on to cancel only for a cancelable dialog.
            if(params.cancelable){
                dialog.setCanceledOnTouchOutside(true);
            }
            // Cancel and dismiss listeners are set even when null, while a key listener is
            // attached only if one was given.
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            if(params.keyListener != null){
                dialog.setOnKeyListener(params.keyListener);
            }
            return dialog;
        }

        public CustomDialogBuilder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }
    }
}
