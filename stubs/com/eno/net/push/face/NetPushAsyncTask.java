/* Stand-in for the Eno push SDK (com.eno, not served by any registry): only the members the app calls. The push server cannot be reached here: no connection is made and no message is delivered. */
package com.eno.net.push.face;

import android.content.Context;

import com.eno.net.push.base.SocketConn;
import com.eno.net.push.messages.PushMessage;

/** Sends requests over a push connection; without one the request reports an error and nothing is sent. */
public class NetPushAsyncTask {
    private final SocketConn connection;

    public NetPushAsyncTask(Context context, SocketConn connection) {
        this.connection = connection;
    }

    public void sendRequest(PushMessage message) {
        if (connection == null || !connection.isConnect()) {
            message.Error(-1, "push server unreachable");
        }
    }
}
