/*
 * Detects the soft keyboard opening and closing by watching the visible height of an activity's
 * window on every global layout pass. The first pass only records a baseline height. After that, a
 * drop of more than 200px is reported as the keyboard shown and a rise of more than 200px as
 * hidden, each with the size of the change, and the baseline moves to the new height. Smaller
 * changes are ignored and leave the baseline where it was.
 */
package com.cylelor.trade.state.bond;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private KeyboardListener listener;
    /**
     * Last accepted visible height in pixels; 0 means no layout pass has been measured yet.
     */
    int lastVisibleHeight;
    private View decorView;

    /**
     * 静态方法，方便使用
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        // The watcher is not returned; it stays reachable through the layout listener its
        // constructor registers.
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(activity);
        softKeyboardWatcher.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;

    }

    /**
     * 构造方法，需要传入activity用于获取根布局。
     */
    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.height();

                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    // 高度没变化也直接忽略
                    return;
                }
                //过滤软键盘隐藏，显示之间的变化
                if (lastVisibleHeight - visibleHeight > 200) {// 高度差在200px以上，基本认为是软键盘弹起
                    if (listener != null) {
                        // Example: a baseline of 1800 and a new height of 1000 reports 800 here.
                        listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                } else if (visibleHeight - lastVisibleHeight > 200) {
                    // 高度差在200px以上，基本认为是软键盘隐藏
                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }


    public interface KeyboardListener {
        /**
         * 软键盘打开
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 软键盘关闭
         *
         * @param keyboardHeight 高度的变化量
         */
        void onKeyboardHidden(int keyboardHeight);
    }
}
