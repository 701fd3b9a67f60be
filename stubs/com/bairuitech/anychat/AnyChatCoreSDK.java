/* Stand-in for the AnyChat video SDK (com.bairuitech.anychat, not served by Maven Central): only the members the app calls. The video server cannot be reached here: connecting fails, no user is online and no video or data is exchanged. */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

public class AnyChatCoreSDK {
    /** Error code for a server that cannot be reached. */
    private static final int ERROR_UNREACHABLE = 100;

    public static AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();

    private static AnyChatCoreSDK instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent baseEvent;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static int SetSDKOptionInt(int option, int value) { return 0; }

    public static int GetSDKOptionInt(int option) { return 0; }

    public void SetBaseEvent(AnyChatBaseEvent event) { this.baseEvent = event; }

    public void SetTextMessageEvent(AnyChatTextMsgEvent event) { }

    public void SetTransDataEvent(AnyChatTransDataEvent event) { }

    public int InitSDK(int osVersion, int flags) { return 0; }

    /** The server cannot be reached: the connection is reported failed. */
    public int Connect(String address, int port) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(false);
                }
            }
        });
        return 0;
    }

    public int Login(String userName, String password) { return ERROR_UNREACHABLE; }

    public int EnterRoom(int roomId, String password) { return ERROR_UNREACHABLE; }

    public int LeaveRoom(int roomId) { return 0; }

    public int Logout() { return 0; }

    public int Release() { return 0; }

    public int[] GetOnlineUser() { return new int[0]; }

    public int UserCameraControl(int userId, int open) { return ERROR_UNREACHABLE; }

    public int UserSpeakControl(int userId, int open) { return ERROR_UNREACHABLE; }

    public String[] EnumVideoCapture() { return new String[0]; }

    public int SelectVideoCapture(String captureName) { return ERROR_UNREACHABLE; }

    public int GetCameraState(int userId) { return 0; }

    public int GetUserVideoWidth(int userId) { return 0; }

    public int GetUserVideoHeight(int userId) { return 0; }

    public int SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) { return 0; }

    public int QueryUserStateInt(int userId, int infoName) { return 0; }

    public int TransBuffer(int userId, byte[] buf, int len) { return ERROR_UNREACHABLE; }
}
