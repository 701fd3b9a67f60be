/*
 * Turns MACS connection-state broadcasts into calls on a status view that subclasses supply
 * through getStatusView. Connecting shows progress and starts a 50-second timer that hides the
 * view; Failed shows the error after one second. Successful cancels both timers, dismisses the
 * view and calls refresh. Timer tasks run on timer threads, so they post to a main-looper handler,
 * which fetches the view again before acting.
 */
package com.cylelor.common.macs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Macs连接状态的Receiver
 *
 */
public abstract class MacsStatusReceiver extends BroadcastReceiver {
    private static final String TAG = MacsStatusReceiver.class.getSimpleName();
    private Timer timerForConnecting;
    private Timer timerForConnectionFailed;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // valueOf throws for an action that is not a MacsStatus name; the catch below logs it
            // and drops the broadcast.
            MacsStatus macsStatus = MacsStatus.valueOf(action);
            MacsStatusView statusView = getStatusView();
            if (statusView == null) {
                Log.d(TAG, "onReceive: statusView is null");
                return;
            }
            switch (macsStatus) {
                case Connecting:
                    // Both timers are cancelled first, so only the latest state's timer can fire;
                    // for example, Successful arriving within one second of Failed stops the error
                    // from showing.
                    cancelTimerForConnectionFailed();
                    cancelTimerForConnecting();
                    timerForConnecting = new Timer();
                    // If no other state arrives within 50000 ms, message 2 hides the view.
                    timerForConnecting.schedule(new TimerTaskForConnecting(), 50000L);
                    statusView.showConnecting(0);
                    break;
                case Successful:
                    cancelTimerForConnectionFailed();
                    cancelTimerForConnecting();
                    statusView.dismiss();
                    refresh();
                    break;
                case Failed:
                    cancelTimerForConnecting();
                    cancelTimerForConnectionFailed();
                    timerForConnectionFailed = new Timer();
                    timerForConnectionFailed.schedule(new TimerTaskForConnectionFailed(), 1000L);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The view is fetched again when the message runs, since getStatusView may return null
            // by the time a timer fires.
            MacsStatusView statusView = getStatusView();
            if (statusView == null) {
                Log.d(TAG, "handleMessage: statusView is null");
                return;
            }
            switch (msg.what) {
                case 1:
                    statusView.showError();
                    break;
                case 2:
                    statusView.hide();
                    break;
                default:
                    break;
            }
        }
    };

    private class TimerTaskForConnecting extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    private class TimerTaskForConnectionFailed extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Does nothing here; subclasses may override it to act on a successful connection.
     */
    public void refresh() {
    }

    private void cancelTimerForConnecting() {
        if (timerForConnecting != null) {
            timerForConnecting.cancel();
            // A cancelled Timer cannot schedule again, so a new one is created for each state
            // change.
            timerForConnecting = null;
        }
    }

    private void cancelTimerForConnectionFailed() {
        if (timerForConnectionFailed != null) {
            timerForConnectionFailed.cancel();
            timerForConnectionFailed = null;
        }
    }

    /**
     * May return null, and every caller then skips the update.
     */
    public abstract MacsStatusView getStatusView();
}
