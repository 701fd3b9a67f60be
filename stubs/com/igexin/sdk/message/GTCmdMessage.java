/* Stand-in for the Getui push SDK (com.igexin.sdk, not served by Maven Central): only the members the app calls. The push service cannot be reached here: nothing registers, no client id or message is ever delivered, and every request reports failure. */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }
}
