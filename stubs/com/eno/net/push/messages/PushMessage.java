/* Stand-in for the Eno push SDK (com.eno, not served by any registry): only the members the app calls. The push server cannot be reached here: no connection is made and no message is delivered. */
package com.eno.net.push.messages;

import com.eno.utils.TCRS;

/** A request to the push server and the handling of its reply and of later pushes. */
public abstract class PushMessage {
    public abstract String send();

    public abstract void Error(int error, String errorInfo);

    public abstract void parse(TCRS[] result);

    public abstract void PushParse(TCRS[] result);
}
