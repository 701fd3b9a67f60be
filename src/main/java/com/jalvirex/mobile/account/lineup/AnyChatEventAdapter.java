/*
 * Receives AnyChat base events on an activity and forwards only one kind. When a user enters or
 * leaves the room, it logs the event and posts a QueueStatus with that user id and the enter flag
 * to the default EventBus. Every other callback does nothing.
 */
package com.jalvirex.mobile.account.lineup;

import de.greenrobot.event.EventBus;

import android.util.Log;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.jalvirex.mobile.account.open.ui.BaseActivity;

public class AnyChatEventAdapter extends BaseActivity implements AnyChatBaseEvent {

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {

    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {

    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {

    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {

    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        Log.e("OnAnyChatUserAtRoomMe ", "已经接受你的消息");
        EventBus.getDefault().post(new QueueStatus(dwUserId, bEnter));
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {

    }
}
