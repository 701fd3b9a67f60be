/* Stand-in for the AnyChat video SDK (com.bairuitech.anychat, not served by Maven Central): only the members the app calls. The video server cannot be reached here: connecting fails, no user is online and no video or data is exchanged. */
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

/** Drives the device camera for the SDK; with no session there is no camera to drive. */
public class AnyChatCameraHelper implements SurfaceHolder.Callback {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    public int GetCameraNumber() { return 0; }

    public void SelectVideoCapture(int facing) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder) { }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { }
}
