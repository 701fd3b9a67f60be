/* Stand-in for the Eno push SDK (com.eno, not served by any registry): only the members the app calls. The push server cannot be reached here: no connection is made and no message is delivered. */
package com.eno.net.push.base;

/** A socket connection to the push server; never open here. */
public class SocketConn {
    private Object pushPool;

    public boolean isConnect() { return false; }

    public void setPushPool(Object pushPool) { this.pushPool = pushPool; }

    public void close() { }
}
