/*
 * Links a CustomDialog and its Window to a ViewHolder, so that lookup, text and click calls by
 * view id reach the dialog's content. DialogParams carries the builder's settings. Its apply
 * method creates the ViewHolder, installs that holder's root as the dialog content, pushes the
 * stored texts and click listeners through the controller, and finally sizes and positions the
 * window. Each delegate method here uses viewHolder, which stays null until setViewHolder runs, so
 * apply must come before any of them.
 */
package com.cylelor.trade.state.bond.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog控制器，内部使用，用来赋予CustomDialog功能
 */
public class DialogController {

    // 当前dialog的窗口，用来控制样式宽高等
    private Window window;
    // 当前持有的dialog
    private CustomDialog dialog;
    // 随dialog的加载需要完成的工作ViewHolder Inflator
    ViewHolder viewHolder;

    public DialogController(CustomDialog dialog, Window window){
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * 遍历dialog的view，寻找是否存在id为id的view
     * 相当于Activity的findViewById方法
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T findView(int id){
        // Delegates to the ViewHolder cache, so repeated lookups of one id avoid walking the view
        // tree again.
        return viewHolder.findView(id);
    }

    public CustomDialog getDialog(){
        return dialog;
    }

    public void setOnClickListener(int id, View.OnClickListener onClickListener){
        viewHolder.setOnClickListener2(id, onClickListener);
    }

    public void setText(int resid, CharSequence text){
        viewHolder.setText(resid, text);
    }

    /**
     * 一次性设置dialog的view属性，如：背景、按钮、标题等
     * @param viewHolder
     */
    public void setViewHolder(ViewHolder viewHolder){
        this.viewHolder = viewHolder;
    }

    public Window getWindow(){
        return window;
    }


    /**
     * 参数，提供给builder使用
     * 保存builder需要为dialog做的工作
     */
    public static class DialogParams{
        // 一些参数
        public View view;
        /**
         * Zero means no layout resource, and apply then needs a non-null view.
         */
        public int layoutId = 0;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public Context context;
        public int themeResId;
        public boolean cancelable = false;
        public int gravity = Gravity.CENTER;
        public int animationStyle;

        // 参数监听器
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;


        public SparseArray<CharSequence> texts = new SparseArray<CharSequence>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<View.OnClickListener>();


        public DialogParams(Context context, int themeResId){
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * 将控制器和builder的参数结合起来, 构造Dialog
         * @param dialogController
         */
        public void apply(DialogController dialogController){
            // 1. set view
            ViewHolder viewHolder = null;
            // The layout id is checked after the view, so when both are set the inflated layout
            // replaces the given view.
            if(view != null){
                viewHolder = new ViewHolder(view);
            }
            if(layoutId != 0){
                viewHolder = new ViewHolder(context, layoutId);
            }
            // Neither a view nor a layout id was supplied, so there is nothing to show.
            if(viewHolder == null){
                throw new IllegalArgumentException("大哥设置布局呀！");
            }
            dialogController.setViewHolder(viewHolder);
            // The content must be installed before the texts and click listeners, since both
            // resolve ids through this ViewHolder's root.
            dialogController.getDialog().setContentView(viewHolder.getRoot());

            // 2. set text
            for(int i=0; i<texts.size(); i++){
                // The SparseArray is walked by index: keyAt gives the view id and valueAt its
                // value, in ascending id order.
                dialogController.setText(texts.keyAt(i), texts.valueAt(i));
            }

            // 3. set onclick
            for(int i=0; i<clickListeners.size(); i++){
                dialogController.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }

            // 4. set size，Note: window size
            Window window = dialogController.getWindow();
            // animationStyle defaults to 0, which passes no animation style resource; gravity
            // defaults to CENTER.
            window.setWindowAnimations(animationStyle);
            window.setGravity(gravity);
            // Width and height go into the window attributes rather than the content view, so
            // WRAP_CONTENT or MATCH_PARENT here decide the size of the dialog window itself. The
            // attributes must be set back for the change to take effect.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);

        }
    }
}
