/* Stand-in for the AnyChat video SDK (com.bairuitech.anychat, not served by Maven Central): only the members the app calls. The video server cannot be reached here: connecting fails, no user is online and no video or data is exchanged. */
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

/** Binds video surfaces to users; with no session no video arrives. */
public class AnyChatVideoHelper {
    private int boundCount;

    public int bindVideo(SurfaceHolder holder) { return boundCount++; }

    public void SetVideoUser(int index, int userId) { }
}
