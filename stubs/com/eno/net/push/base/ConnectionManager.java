/* Stand-in for the Eno push SDK (com.eno, not served by any registry): only the members the app calls. The push server cannot be reached here: no connection is made and no message is delivered. */
package com.eno.net.push.base;

import java.io.IOException;

public final class ConnectionManager {
    private ConnectionManager() { }

    /** The push server cannot be reached. */
    public static Object createConnection(String host, int port) throws IOException {
        throw new IOException("push server " + host + ":" + port + " unreachable");
    }
}
