/* Stand-in for the AnyChat video SDK (com.bairuitech.anychat, not served by Maven Central): only the members the app calls. The video server cannot be reached here: connecting fails, no user is online and no video or data is exchanged. */
package com.bairuitech.anychat;

public interface AnyChatTransDataEvent {
    void OnAnyChatTransFile(int dwUserId, String fileName, String tempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId);

    void OnAnyChatTransBuffer(int dwUserId, byte[] buf, int len);

    void OnAnyChatTransBufferEx(int dwUserId, byte[] buf, int len, int wParam, int lParam, int dwTaskId);

    void OnAnyChatSDKFilterData(byte[] buf, int len);
}
