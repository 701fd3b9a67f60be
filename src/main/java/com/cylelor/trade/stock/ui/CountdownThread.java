/*
 * Disables a view for a given number of seconds and then re-enables it, optionally appending the
 * remaining seconds to a TextView's text. The countdown loop runs on this worker thread but never
 * touches the view. It posts disable, text-update and enable messages to a Handler created with
 * the object, so that Handler is bound to the Looper of the constructing thread, normally the UI
 * thread, which applies the changes. Construct it on a thread that has a Looper, then call
 * start().
 */
package com.cylelor.trade.stock.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * 倒计时线程，在给定的秒数内禁用给定的按钮
 * 如果需要在倒计时时同时改变按钮文字，请把updateText设置为true
 */
public class CountdownThread extends Thread {

    final int MSG_DISABLE = 1;
    final int MSG_ENABLE  = 2;
    final int MSG_UPDATE_TEXT = 3;

    private View view;
    private int  seconds;
    private String originalText;
    /**
     * Set only when the view is a TextView and text updates were requested, so it also guards
     * every TextView cast in the Handler.
     */
    private boolean countingDown = false;   // 倒计时时是否更新按钮文字

    public CountdownThread(View view, int seconds, boolean updateText) {

        this.view = view;
        this.seconds = seconds;

        if (view != null && view instanceof TextView && updateText) {

            countingDown = true;
            originalText = ((TextView)view).getText().toString();
        }
    }

    @Override
    public void run() {
        if (view != null && seconds > 0) {
            // Disabling is queued before any text message, so the view is disabled before the
            // first label appears.
            handler.sendEmptyMessage(MSG_DISABLE);

            while (seconds > 0) {
                if (countingDown) {
                    // 更新文字的消息延迟一秒送达
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_TEXT;
                    msg.obj = originalText + "(" + seconds + "s)";
                    // The label is built before the decrement and delivered one second late, so
                    // with seconds = 3 the texts "(3s)", "(2s)" and "(1s)" appear roughly 1, 2 and
                    // 3 seconds after start.
                    handler.sendMessageDelayed(msg, 1000);
                }

                seconds--;
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
            }

            handler.sendEmptyMessage(MSG_ENABLE);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_DISABLE:
                    view.setEnabled(false);
                    break;
                case MSG_UPDATE_TEXT:
                    if (!countingDown) return;

                    String text = msg.obj.toString();
                    ((TextView) view).setText(text);
                    break;
                case MSG_ENABLE:

                    if (countingDown) {
                        ((TextView) view).setText(originalText);
                    }

                    view.setEnabled(true);
                    break;
            }
        }
    };
}
