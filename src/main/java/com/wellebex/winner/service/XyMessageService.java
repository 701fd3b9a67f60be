/*
 * Runs the push-message service over a direct socket to the host and port taken from
 * message_center_server. After checking start conditions, it connects and sends one registration
 * request carrying the phone number. Pushed result sets become notifications that open
 * NotificationDetail. MessageService calls initRes, isVisiable, connect and registerPushService in
 * that order. conn is shared by connect, registerPushService and disConnect, and replies and
 * pushes return through Message_test, which logs each result set and reads its first record.
 */
package com.wellebex.winner.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.eno.net.push.base.ConnectionManager;
import com.eno.net.push.base.SocketConn;
import com.eno.net.push.face.NetPushAsyncTask;
import com.eno.net.push.messages.PushMessage;
import com.eno.utils.TCRS;
import com.cylelor.app.xf.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;

import java.io.IOException;

public class XyMessageService extends MessageService {

    private ParamConfig mParamConfig;

    private RuntimeConfig mRuntimeConfig;
    private RequirmentConfig mRequirmentConfig;
    private SocketConn conn;

    private Notification notification;
    private NotificationManager mNotificationManager;
    /**
     * Incremented before every notification, so the first push gets id 2 and each push stays as
     * its own notification instead of replacing the last.
     */
    private int NOTIFY_ID = 1;
    /**
     * Overwritten from user_telephone in initRes.
     */
    private String tel = "0";
    private String tel_encrypt = "0";
    private Intent intent;
    private PendingIntent contentIntent;
    /**
     * Reset by each request and filled from a one-field reply in parse.
     */
    private String psname = "";
    private String ip;
    private int port;

    private boolean isTelVisiable() {
        return !isTrimEmpty(tel);
    }

    private boolean isDisableService() {
        return mRuntimeConfig.getConfigBoolean("disable_message_service");
    }

    private boolean hasThisRequirement() {
        return mRequirmentConfig.hasThisRequirment("1-22");
    }

    private boolean isTrimEmpty(CharSequence str) {
        return str == null || TextUtils.isEmpty(str.toString().trim());
    }

    @Override
    protected void initRes() {
        mParamConfig = WinnerApplication.getInstance().getParamConfig();
        mRuntimeConfig = WinnerApplication.getInstance().getRuntimeConfig();
        mRequirmentConfig = WinnerApplication.getInstance().getRequirmentConfig();
        // Needs context, which startPushService sets before calling initRes.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        tel = mRuntimeConfig.getConfig("user_telephone");
    }

    @Override
    protected boolean isVisiable() {
        // Start needs requirement "1-22", the service not disabled and a non-blank phone number;
        // network state is not checked here.
        return hasThisRequirement() && !isDisableService() && isTelVisiable();
    }

    /**
     * Reports success only if establishConnection produced a connection; if socket creation threw,
     * conn is cleared.
     */
    @Override
    protected boolean connect() {
        establishConnection();
        return conn != null;
    }

    private void establishConnection() {
        String msgServAddr = mParamConfig.getConfig("message_center_server");
        // The setting is split on the colon, e.g. "host:9000" gives ip "host" and port 9000.
        String[] tempStr = msgServAddr.split("\\:");
        ip = tempStr[0];
        port = Integer.parseInt(tempStr[1]);

        try {
            // An IOException leaves conn null, which makes connect report failure and the service
            // stop.
            conn = (SocketConn) ConnectionManager.createConnection(ip, port);
        } catch (IOException e) {
            conn = null;
            e.printStackTrace();
        }

    }

    @Override
    protected void registerPushService() {
        // The request goes out on the connection opened by connect; replies and pushes return to
        // this Message_test object.
        NetPushAsyncTask net = new NetPushAsyncTask(context, conn);
        net.sendRequest(new Message_test());
    }

    @Override
    protected void startHeatBeatThread() {

    }

    @Override
    protected void registerMessageCallBack() {
    }

    @Override
    protected void unregisterMessageCallBack() {
    }

    @Override
    protected void sendDisconnectCommand() {

    }

    @Override
    protected void disConnect() {
        // Closes only a live connection, clearing its push pool first.
        if (conn != null && conn.isConnect()) {
            conn.setPushPool(null);
            conn.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registration request: send builds the query, parse handles direct replies and PushParse
     * handles pushed data.
     */
    class Message_test extends PushMessage {

        @Override
        public String send() {
            psname = "";
            // Query carries service 260, function 1 and the phone number.
            return "tc_service=260&tc_mfuncno=1&mobile=" + tel + "&tc_isunicode=2";
        }

        @Override
        public void Error(int error, String errorInfo) {

        }

        @Override
        public void parse(TCRS[] result) {
            // printTCRS rewinds the result set when done, so toString(0) reads the first record.
            printTCRS(result[0], "", true);
            int count = result[0].getFields();
            // Only a reply of at most one field, while psname is still empty, sets psname.
            if (count <= 1 && psname.equals(""))
                psname = result[0].toString(0);
        }

        @Override
        public void PushParse(TCRS[] result) {
            printTCRS(result[0], "", true);
            int count = result[0].getFields();
            // A push needs at least two fields: field 0 is shown as text and field 1 is passed on
            // as the date.
            if (count > 1)
                sendPushMsg("短信推送", result[0].toString(0), result[0].toString(1));
        }
    }

    /**
     * name becomes both the notification text and the content extra; date travels only as an
     * extra.
     */
    private void sendPushMsg(String title, String name, String date) {
        int icon = R.drawable.xy_notification_icon;        // icon from resources
        CharSequence tickerText = "兴业证券优理宝";              // ticker-text
        long when = System.currentTimeMillis();         // notification time
        CharSequence contentTitle = title;  // message title
        CharSequence contentText = name;      // message text
        NOTIFY_ID++;

        intent = new Intent(context, NotificationDetail.class);
        intent.putExtra("content", name);
        intent.putExtra("date", date);
        // If NotificationDetail already runs in the task, CLEAR_TOP removes the activities above
        // it before the intent is delivered.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id as request code gives each notification its own PendingIntent,
        // carrying its own push's extras.
        contentIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context);

        builder.setAutoCancel(true).setLights(0xff00, 1000, 1000).setSmallIcon(icon).setWhen(when).setTicker(tickerText).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent);
        Notification notification = builder.build();

        mNotificationManager.notify(NOTIFY_ID, notification);

    }

    /**
     * Logs a result set. The first line lists each field's index, type, name and description. Each
     * record then gets one line with all its values when isALL is true. A null f logs every value
     * on its own line; otherwise only values of the field named f are logged that way.
     */
    private void printTCRS(TCRS r, String f, boolean isALL) {
        r.moveFirst();
        int fields = r.getFields();
        String ff = "";
        for (int i = 0; i < fields; i++) {
            ff += "  " + i + "_[" + r.getField(i).fieldType + "](" + r.getField(i).fieldName + ")" + r.getField(i).FieldDesc;
        }
        Log.v("Field", ff);
        int k = 0;
        while (r.IsEof() != true) {
            String s = "";
            for (int j = 0; j < fields; j++) {
                if (isALL) {
                    s += "   " + r.toString(j);
                }
                if (f == null || f.equals(r.getField(j).fieldName)) {
                    Log.v(k + "___" + j, r.toString(j) + "\t");
                }
            }
            Log.v(k + "___", s);
            k++;
            r.moveNext();
        }
        // Rewinding again leaves the cursor on the first record for the caller.
        r.moveFirst();
    }
}
