/*
 * Runs the video-verification queue screen: it polls the queue over HTTP, shows the user's place,
 * and once the response reports status 2 it connects to the AnyChat server, logs in and enters the
 * given room before navigating on. onCreateView prepares the views and the SDK, and onResume
 * starts polling through the MSG_RECONNECT handler. Each queue response either schedules the next
 * poll five seconds later or starts the connect chain. The SDK callbacks then follow in the order
 * connect, login, enter room, and every failure, cancel or confirmed dialog ends in
 * leaveAnyChatRoom. The connecting, paused and requesting flags are shared by the handler, the
 * HTTP callbacks and the lifecycle methods, and they decide whether a poll may start or its result
 * may be used.
 */
package com.jalvirex.mobile.account.lineup;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.cylelor.app.account.R;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.lineup.config.AppConstants;
import com.jalvirex.mobile.account.lineup.config.SdkAuth;
import com.jalvirex.mobile.account.open.api.request.model.EnterRoomParams;
import com.jalvirex.mobile.account.open.api.response.model.LineUpBean;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.view.CommonDialog;
import com.jalvirex.mobile.account.utils.json.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LineUpFragment extends OpenAccountBaseFragment implements AnyChatBaseEvent {
    private static final String TAG = "LineUpFragment";

    /**
     * anychat 对象
     */
    private AnyChatCoreSDK anyChat;

    /**
     * anychat连接初始化连接标识
     */
    boolean connecting = false;

    /**
     * 页面暂停
     */
    private boolean paused = false;

    /**
     * 排队请求进行中
     */
    private boolean requesting = false;

    /**
     * 队列信息
     */
    private LineUpBean lineUpBean;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * SharedPreferences 对象
     */
    private SharedPreferences preferences;

    /**
     * statusImage and statusText are set to the waiting state in resetQueueState and are not
     * changed elsewhere in this class.
     */
    private ImageView statusImage;

    private TextView statusText;
    /**
     * 取消排队界面取消按钮
     */
    private TextView cancelButton;

    /**
     * 排队信息界面提示文本
     */
    private TextView noticeText;

    /**
     * The handler's only message code. It serves both the first poll from onResume and each
     * five-second retry, and onPause removes pending polls by this code.
     */
    private static final int MSG_RECONNECT = 51;

    /**
     * A poll is made only while no SDK connection has been started. With no network, the
     * no-connect dialog is shown instead. If a dialog is already up, nothing is sent and nothing
     * is rescheduled, so polling stays stopped until onResume queues the message again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    if (!connecting) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            if (!CommonDialog.isDialogShowing()) {
                                requestQueue();
                            }
                        } else {
                            if (!CommonDialog.isDialogShowing()) {
                                showConfirmDialog(getString(R.string.no_connect));
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 初始化
     */

    private void bindViews(View view) {
        cancelButton = (TextView) view.findViewById(R.id.fxc_kh_two_way_hold_down);
        noticeText = (TextView) view.findViewById(R.id.fxc_kh_two_way_video_notice);
        statusText = (TextView) view.findViewById(R.id.tv_work_time);
        statusImage = (ImageView) view.findViewById(R.id.img_show);
    }

    /**
     *  排队相关数据更新 (排队的相关提示语)
     */

    private void onLineUpUpdate(LineUpBean lineUpBean) {
        // Keeps the latest queue info, because the login callback reads its room number and
        // postEnterRoomParams reads its staff id.
        this.lineUpBean = lineUpBean;
        int location = lineUpBean.getLocation();
        // The shown count is the location plus one after negatives are clamped to 0: location 3
        // shows 4, and location -1 or 0 shows 1.
        if (location < 0) {
            location = 0;
        }

          noticeText.setText("在您前面还有" + (location + 1) +"人在排队等待视频认证");

        // Status 2 starts the connect chain. Any other status schedules the next poll in 5000 ms,
        // which is how polling repeats.
        if (2 == lineUpBean.getStatus()) {
            enterRoomIfReady(lineUpBean);
        } else {
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
        }
    }

    /**
     * 进入anychat房间
     */
    private void enterRoomIfReady(LineUpBean bean) {
        // The flag is set before the room check, so later polls are ignored even when the room
        // number is empty. It is cleared only in resetQueueState, that is, when the view is
        // created again.
        connecting = true;

        if (TextUtils.isEmpty(bean.getRoomNum())) {
            noticeText.setText("房间解析出错");
        } else {

            // The address and port come from the KH_IPADDRESS and KH_PORT metadata keys. The port
            // string goes through Integer.parseInt, which throws on a non-numeric value. The
            // connect result arrives in OnAnyChatConnectMessage.
            connectServer(DeviceInfo.getMetaData(getActivity(), "KH_IPADDRESS"),
                    Integer.parseInt(DeviceInfo.getMetaData(getActivity(), "KH_PORT")));
        }
    }


    /**
     * 连接anychat服务
     */
    private void connectServer(String ip, int port) {
        anyChat.Connect(ip, port);
    }

    /**
     * 提示弹框
     */
    private void showConfirmDialog(final String message) {
        // The button handler is set before the dialog is built. Only button value 24 records the
        // message as the exit reason and leaves the room, and every button returns true.
        CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
            @Override
            public boolean onButtonClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 24:
                        logEvent(message);
                        leaveAnyChatRoom();
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        CommonDialog.createMessageDialog(getContext(), "提示", message, "确认", null, true);
    }

    /**
     * 记录退出触发场景
     */
    private void logEvent(String reason) {
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("reason", reason);
        // Sends the given reason under the key reason with a fixed event id. logLineUpStart uses a
        // different id and an empty map.
        Analytics.trackEventWithParams("160096", eventMap);
    }

    /**
     * 重置排队状态
     */
    private void resetQueueState() {
        connecting = false;
        cancelButton.setVisibility(View.VISIBLE);
        statusText.setText("排队中");
        statusImage.setImageResource(R.drawable.line_waiting);
        // Reads the stored user-info JSON from encrypted preferences. Its user_id becomes the
        // suffix of the login name in OnAnyChatConnectMessage.
        preferences = EncryptedSharedPreferences.getInstance(getContext(), "com.cylelor.openaccount");
        userId = JsonUtils.getString(preferences.getString("userInfo", ""), "user_id");
        // The SDK is initialised here once per view creation, so it is ready before onResume can
        // start polling and connecting.
        initAnyChat();
    }

    /**
     * 初始化anychat 云视频
     */
    private void initAnyChat() {
        anyChat = AnyChatCoreSDK.getInstance(getContext());
        // The listener is registered before InitSDK and before any Connect, so that connect, login
        // and room results reach this fragment's callbacks.
        anyChat.SetBaseEvent(this);                             // 设置事件监听
        anyChat.mSensorHelper.InitSensor(getContext());        // 初始化重力感应
        // The extra SDK option is set only when the AppConstants flag is non-zero.
        if (AppConstants.getInstance().IS_USE_ANYCHATRPCAPPGUIDIP != 0) {
            AnyChatCoreSDK.SetSDKOptionInt(17, 1);
        }
        final int initflags = 0;
        anyChat.InitSDK(android.os.Build.VERSION.SDK_INT, initflags);
        AnyChatCoreSDK.SetSDKOptionInt(1, 0);
        SdkAuth.update();
    }

    /**
     * 取消排队
     */
    private void bindCancelClick() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling logs the reason and then takes the same teardown path as a failure,
                // which ends with the logout request and the OperationResult event.
                logEvent("用户点击取消排队");
                leaveAnyChatRoom();
            }
        });
    }

    /**
     * 关闭视频请求
     */
    private void requestVideoLogout() {
        // Tells the server that the video session is over. The response goes only to the base
        // handler and a failure is only logged, so the leave path does not react to the result.
        RequestTask requestTask = KhRequests.createPostRequest(new VideoLogoutRequest(getContext()));
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .callback(
                        new KhHttpCallback<String>(getContext()) {
                            @Override
                            public Type getResponseType() {
                                return new TypeToken<KhHttpResponse<String>>() {
                                }.getType();
                            }

                            @Override
                            protected void handleResponse(KhHttpResponse<String> result) {
                                super.handleResponse(result);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Logger.error(TAG, TextUtils.isEmpty(e.getMessage()) ? "video logout failure" : e.getMessage());
                            }
                        }
                ).task(requestTask).execute();
    }

    /**
     * 进入anychat视频视频
     */
    private void postEnterRoomParams() {

        Bundle bundle = new Bundle();
        // The staff id comes from the last queue info and the user id from preferences. The next
        // step receives both under KEY_ENTERROOMPARAMS through the preperLineUp navigation event.
        bundle.putParcelable("KEY_ENTERROOMPARAMS", new EnterRoomParams(lineUpBean.getStaffId(), userId));
        EventBus.getDefault().post(new StepNavigation("preperLineUp", bundle));
    }

    /**
     * 离开房间
     */
    private void leaveAnyChatRoom() {
        // The SDK teardown is inside a try, so that an SDK exception still lets the logout request
        // and the OperationResult event go out.
        try {
            anyChat.LeaveRoom(-1);
            anyChat.Logout();
            anyChat.Release();
        } catch (Exception e) {
            Logger.error("LineUpFragment", e.getMessage());
        }
        requestVideoLogout();
        // OperationResult is posted on every leave path: cancel, a confirmed dialog, and each
        // failed connect, login or room entry.
        EventBus.getDefault().post(new OperationResult());
    }

    private void logLineUpStart() {
        Map<String, String> eventMap = new HashMap<String, String>();
        Analytics.trackEventWithParams("160095", eventMap);
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Log.e("OnAnyChatConnec",bSuccess+"连接到anychat服务器");
        if (bSuccess) {
            // Logs in as "user" plus the stored id with an empty second argument, for example id
            // 1024 becomes user1024. The result arrives in OnAnyChatLoginMessage.
            anyChat.Login("user" + userId, "");
        } else {
          // A failed connect shows a toast, logs the same text as the exit reason, and leaves.
          showToastText("连接视频服务器失败,请稍后重试!");
          logEvent("连接视频服务器失败,请稍后重试!");
          leaveAnyChatRoom();
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        Log.e("OnAnyChatLoginMessage: ",dwUserId+"用户登录了");
        // Only dwErrorCode == 0 proceeds. Integer.valueOf throws NumberFormatException if the room
        // number is not numeric.
        if (dwErrorCode == 0) {
            // An empty room number only shows a toast. Nothing leaves or retries, and polling
            // stays stopped because connecting is still true.
            if (TextUtils.isEmpty(lineUpBean.getRoomNum())) {
                Toast.makeText(getContext(), "房间号为空", Toast.LENGTH_SHORT).show();
            } else {
                // The room-entry result arrives in OnAnyChatEnterRoomMessage.
                anyChat.EnterRoom(Integer.valueOf(lineUpBean.getRoomNum()), "");
            }
        } else {
          showToastText("登录视频服务器失败,请稍后重试!");
          logEvent("登录视频服务器失败,请稍后重试!");
          leaveAnyChatRoom();
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
      Log.e("OnAnyChatLoginMessage: ", dwRoomId + "进入房间成功");
      // Entering counts as success only when dwErrorCode is 0 and the SDK reports at least one
      // online user. Otherwise the screen leaves.
      if (dwErrorCode == 0 && anyChat.GetOnlineUser().length > 0) {          // 进入房间成功或者出错
        Log.e("OnAnyChatLoginMessage: ",anyChat.GetOnlineUser().length+"------");
            // Hands the staff id and user id to the next step without leaving the room.
            postEnterRoomParams();
        } else {
          Toast.makeText(getContext(), "进入视频房间失败,请稍后重试!",Toast.LENGTH_SHORT).show();
          logEvent("进入视频房间失败,请稍后重试!");
          leaveAnyChatRoom();
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // When the SDK link closes, the dialog text depends on whether a network is available at
        // that moment. Confirming the dialog leaves through showConfirmDialog's handler.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showConfirmDialog(getString(R.string.video_connect_close));
        } else {
            showConfirmDialog(getString(R.string.no_connect));
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
    }

    /**
     * 排队请求
     */
    public void requestQueue() {
        // Marks a request as in flight so that onResume does not start another. Both callbacks
        // clear the flag, even when the fragment is paused or detached.
        requesting = true;
        RequestTask requestTask = KhRequests.createPostRequest(new ApplyQueueRequest(getContext()));
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .callback(
                new KhHttpCallback<LineUpBean>(getContext()) {
                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<LineUpBean>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse<LineUpBean> result) {
                        super.handleResponse(result);
                        requesting = false;
                        // A response that arrives after detach or while paused is dropped and no
                        // new poll is scheduled, so onResume, which then sees requesting as false,
                        // starts one again.
                        if (LineUpFragment.this.getContext() != null && !paused) {
                            onLineUpUpdate(result.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        requesting = false;
                        // Falls back to a fixed text when the exception has no message. The same
                        // text is both logged and shown.
                        String message = TextUtils.isEmpty(e.getMessage()) ? "video apply queue error" : e.getMessage();
                        Logger.error(TAG, message);
                        if (LineUpFragment.this.getContext() != null && !paused) {
                            showToastText(message);
                            // A failure retries after 5000 ms through the handler, which checks
                            // connecting and the network again.
                            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
                        }
                    }
                }
        ).task(requestTask).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lineup, container, false);

        bindViews(view);

        resetQueueState();

        bindCancelClick();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Not at onDestroyView: going on to the witness screen keeps this fragment on the back
        // stack, and that screen goes on with the same SDK session and room.
        if (anyChat != null) {
            try {
                // Removes this fragment as the SDK listener before the sensor is destroyed and the
                // room is left and released.
                anyChat.SetBaseEvent(null);
                anyChat.mSensorHelper.DestroySensor();
                anyChat.LeaveRoom(-1);
                anyChat.Logout();
                anyChat.Release();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Only a queued poll is removed; a request already in flight is handled by the paused
        // check in its callbacks. The pause is logged as an exit reason only when a poll was
        // queued.
        if (handler != null && handler.hasMessages(MSG_RECONNECT)) {
            handler.removeMessages(MSG_RECONNECT);
            logEvent("页面暂停");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title and step index 0 are posted on every resume, including a return from a later
        // screen.
        postTitleRes(R.string.lineupcheck);
        postStep(0);
        // Clears paused and polls at once unless a poll is already queued or in flight. The start
        // event is logged only in that case.
        paused = false;
        if (handler != null && !handler.hasMessages(MSG_RECONNECT) && !requesting) {
            handler.sendEmptyMessage(MSG_RECONNECT);
            logLineUpStart();
        }
    }
}
