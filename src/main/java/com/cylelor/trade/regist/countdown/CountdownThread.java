/*
 * Background thread that posts countdown messages to a handler. It sends what=1 first, then what=3
 * carrying the remaining seconds once a second, then what=2. For example, 3 gives 1, 3(3), 3(2),
 * 3(1), 2 over about three seconds, while 0 or less sends 1 and then 2 immediately.
 */
package com.cylelor.trade.regist.countdown;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {
    private int remainingSeconds;
    private Handler handler;

    public CountdownThread(int remainingSeconds, Handler handler) {
        this.remainingSeconds = remainingSeconds;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Without a handler, no messages are sent at all.
        if (handler == null) {
            return;
        }

        handler.sendEmptyMessage(1);
        while (remainingSeconds > 0) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = remainingSeconds;
            handler.sendMessage(msg);
            remainingSeconds--;
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
        }
        handler.sendEmptyMessage(2);
    }
}
