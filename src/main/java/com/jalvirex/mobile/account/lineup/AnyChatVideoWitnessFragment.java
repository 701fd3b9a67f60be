/*
 * Runs the two-way video witness screen. It reads room parameters from its arguments, checks
 * camera and microphone access, and registers itself as the AnyChat event receiver. It then opens
 * the remote user's and the local audio and video and binds both to SurfaceViews. Two daemon
 * timers post messages each second to one Handler, which attaches video surfaces once the streams
 * are ready and shows upload and download speeds. Text messages, transparent-channel commands, and
 * room and link events raise notices or dialogs whose button handlers release the SDK and post
 * OperationResult, StepNavigation or Signal events to the default EventBus; the flags userLeft,
 * isGoContract, isReceiveTransBuffer and the two video-inited flags, shared by these callbacks,
 * decide which dialogs appear and when surfaces are rebound.
 */
package com.jalvirex.mobile.account.lineup;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.cylelor.app.res.R;
import com.cylelor.utilities.log.Logger;
import com.jalvirex.mobile.account.lineup.common.SystemContext;
import com.jalvirex.mobile.account.open.api.request.model.EnterRoomParams;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.Signal;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.support.AudioRecordChecker;
import com.jalvirex.mobile.account.open.view.CommonDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class AnyChatVideoWitnessFragment extends OpenAccountBaseFragment 
        implements View.OnClickListener, AnyChatBaseEvent, AnyChatTextMsgEvent, AnyChatTransDataEvent {

    /**
     * Screen wake lock created in initRoomState, acquired in onResume and released in onPause, so
     * the two calls stay paired.
     */
    private PowerManager.WakeLock pm;
    /**
     * Read from the arguments in initRoomState; together with cardFront it decides whether a
     * confirmed updateUserInfo or idCardFront action ends with an OperationResult or with a
     * StepNavigation.
     */
    private boolean updateInfo;
    private boolean cardFront;
    /**
     * Set once the remote user leaves, so a later link-close callback skips its network-error
     * dialog.
     */
    private boolean userLeft = false;
    /**
     * Set when a contract action is confirmed; it suppresses the link-close dialog and keeps
     * onPause from shutting the streams.
     */
    private boolean isGoContract = false;

    private EnterRoomParams enterRoomParams;
    private LinearLayout linearLayout;
    private TextView txt_notice;
    private TextView tv_hold_down;
    private ImageView img_hangup;
    private AnyChatCoreSDK anyChatSDK;
    /**
     * True between onPause and onResume; UI_OnVideo returns at once while it is set.
     */
    private boolean isPausing = false;
    /**
     * True while a text notice is shown and its clearing is pending, so only one clear is
     * scheduled at a time.
     */
    private boolean isNoticing = false;
    /**
     * Each inited flag turns true once UI_OnVideo has bound that side's surface; userChange and
     * link close reset them to force a rebind.
     */
    private boolean isLocalVideoInited = false;
    private boolean isRemoteVideoInited = false;
    private SurfaceView remoteSurfaceView;//远程视频SurfaceView
    private SurfaceView localSurfaceView;//本地视频SurfaceView
    private TextView tvCustomId;//客服号码
    /**
     * Stays 0 until setAnyChatRoom reads the first online user; UI_OnVideo skips the remote side
     * while it is 0.
     */
    private int remoteUserId = 0; //远程用户ID
    //速度
    private float downSpeed = 0; //下载速度
    private float upSpeed = 0;//上传速度
    private TextView tvDownText;
    private TextView tvUpText;

    /**
     * Set by a transparent-channel message so that the next user-at-room event is swallowed once.
     */
    private boolean isReceiveTransBuffer;
    private ImageView imgWarning;
    private TextView tvNotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fxc_kh_two_way_video, container, false);
        // The arguments must hold this parcelable; initRoomState later reads the updateInfo and
        // cardFront booleans from the same bundle.
        enterRoomParams = getArguments().getParcelable("KEY_ENTERROOMPARAMS");
        // Messages queued by startTest run on the main thread only after this method returns, so
        // the views set by initView exist by then; initAnyChatSdk must come before initRoomState
        // and setAnyChatRoom, which both use anyChatSDK.
        startTest();
        initView(contentView);
        initAnyChatSdk();
        initRoomState();
        setAnyChatRoom(enterRoomParams);
        txt_notice.setText("您好，见证开始了，请不要随意挂断或者离开");
        return contentView;
    }

    private void startTest() {
        // Queued rather than called, so checkMicPhone runs through the handler after view
        // creation.
        handler.sendEmptyMessage(4113); // 检查麦克风权限

        // On camera failure, the handler's button code 24 sends SYS:10002 over the transparent
        // channel, releases the SDK and reports the step as finished.
        if (checkCamera() == false) {
            CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
                @Override
                public boolean onButtonClick(DialogInterface dialog, int whichButton) {
                    switch (whichButton) {
                        case 24:
                            anyChatSDK.TransBuffer(-1, "SYS:10002".getBytes(), "SYS:10002".getBytes().length);
                            releaseRes();
                            EventBus.getDefault().post(new OperationResult(true, "videoAuthTwoWay"));
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });

            CommonDialog.createMessageDialog(getContext(), "提示", "请在手机设置->权限管理中修改该应用摄像头权限", "确认", null, true);
        }

        // After 3 seconds, posts 4114 so the handler hides the warning icon and notice text.
        final Thread newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Copied to a local because releaseRes may null the field between the check and
                // the call.
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.sendEmptyMessage(4114);
                }
            }
        });
        newThread.start();
    }

    private void checkMicPhone() {
        // The dialog's handler only returns true, so the screen carries on after the notice.
        if (!AudioRecordChecker.isMicrophoneAvailable(getActivity())) {
            CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
                @Override
                public boolean onButtonClick(DialogInterface dialog, int whichButton) {
                    return true;
                }
            });

            CommonDialog.createMessageDialog(getContext(), "提示", "请在手机设置->权限管理中修改该应用麦克风权限", "确认", null, true);
        }
    }

    private void initAnyChatSdk() {
        anyChatSDK = AnyChatCoreSDK.getInstance(getContext());
        // SDK option 98 is set before the event receivers are registered.
        AnyChatCoreSDK.SetSDKOptionInt(98, 1);
        // Registers this fragment for base, text-message and transparent-data callbacks, which
        // arrive in the On methods below.
        anyChatSDK.SetBaseEvent(this);
        anyChatSDK.mSensorHelper.InitSensor(getContext());
        anyChatSDK.SetTextMessageEvent(this);
        anyChatSDK.SetTransDataEvent(this);
    }


    private void initView(View contentView) {
        txt_notice = (TextView) contentView.findViewById(R.id.fxc_kh_two_way_tv_notice);
        tv_hold_down = (TextView) contentView.findViewById(R.id.fxc_kh_two_way_hold_down);
        img_hangup = (ImageView) contentView.findViewById(R.id.img_hangup);
        linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_surface);
        tv_hold_down.setOnClickListener(this);
        img_hangup.setOnClickListener(this);
        tvCustomId = (TextView) contentView.findViewById(R.id.fxc_kh_two_way_tv_custom_id);
        localSurfaceView = (SurfaceView) contentView.findViewById(R.id.fxc_kh_two_way_sv_local);
        remoteSurfaceView = (SurfaceView) contentView.findViewById(R.id.fxc_kh_two_way_sv_remote);
        tvDownText = (TextView) contentView.findViewById(R.id.fxc_kh_two_way_user_down_text);
        tvUpText = (TextView) contentView.findViewById(R.id.fxc_kh_two_way_user_up_text);
        tvNotice = (TextView) contentView.findViewById(R.id.tv_notice);
        imgWarning = (ImageView) contentView.findViewById(R.id.img_warning);
    }

    private void setAnyChatRoom(EnterRoomParams enterRoomParams) {
        // The first online user is taken as the remote party, so the room must already hold at
        // least one other user.
        int[] userList = anyChatSDK.GetOnlineUser();
        remoteUserId = userList[0];
        tvCustomId.setText("客服号：" + enterRoomParams.seatId);
        SoundPlayer.playSound(getContext());
        String phoneModel = Build.MODEL;
        String imeil = Build.MANUFACTURER;
        // The remote surface is made transparent and placed above the local one so both views can
        // overlap.
        remoteSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // 将远程视频的SurfaceView置于最顶层
        remoteSurfaceView.setZOrderOnTop(true);
        // When SDK option 95 reads 3, the camera helper receives the local surface callbacks; the
        // same check later picks the camera through the helper.
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            localSurfaceView.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
        }
        // When SDK option 83 reads 5, the remote surface is bound through the video helper, and
        // UI_OnVideo then skips its own format and size setup.
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            // 将远程视频Surface与远程用户绑定
            int selectindex = anyChatSDK.mVideoHelper.bindVideo(remoteSurfaceView.getHolder());
            anyChatSDK.mVideoHelper.SetVideoUser(selectindex, userList[0]);

        }
        remoteSurfaceView.getHolder().setKeepScreenOn(true);

        // Opens the remote user's camera and speech streams; the local ones are opened last, after
        // the camera is chosen.
        anyChatSDK.UserCameraControl(userList[0], 1);
        anyChatSDK.UserSpeakControl(userList[0], 1);
        localSurfaceView.setOnClickListener(this);
        if (SystemContext.getInstance().pushBuffersMode != 0) {
            localSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
            }
        } else {
            // Example: captures "Back" and "Front" select "Front"; with one capture or none, the
            // default is kept.
            String[] strVideoCaptures = anyChatSDK.EnumVideoCapture();
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                for (int i = 0; i < strVideoCaptures.length; i++) {
                    String strVideoCapture = strVideoCaptures[i];
                    if (strVideoCapture.indexOf("Front") >= 0) {// 选择前置摄像头
                        anyChatSDK.SelectVideoCapture(strVideoCapture);
                        break;
                    }
                }
            }
        }
        // -1 addresses the local user, as in the camera and microphone shutdown on link close.
        anyChatSDK.UserCameraControl(-1, 1);
        anyChatSDK.UserSpeakControl(-1, 1);
    }


    /**
     * Probes the default camera by opening it and writing back its own parameters; any exception
     * gives false, and an opened camera is always released.
     */
    public static boolean checkCamera() {
        Camera camera = null;
        boolean canUse = true;
        try {
            camera = Camera.open();
            Camera.Parameters cameraParameters = camera.getParameters();
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            Logger.error("AnyChatVideoWitnessFragment", e.getMessage());
            canUse = false;
        }
        if (camera != null) {
            camera.release();
        }
        return canUse;
    }


    /**
     * Main-thread dispatch: 0 binds video surfaces, 2 refreshes speeds, 4113 checks the
     * microphone, and 4114 hides the warning.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                UI_OnVideo();
            } else if (msg.what == 2) {
                UpadateSpeed();

            } else if (msg.what == 4113) {
                checkMicPhone();

            } else if (msg.what == 4114) {
                hideWarning();
            }
            super.handleMessage(msg);
        }
    };

    private void hideWarning() {
        tvNotice.setVisibility(View.GONE);
        imgWarning.setVisibility(View.GONE);
    }


    @Override
    public void OnAnyChatTextMessage(int dwFromUserId, int dwToUserId,
                                     boolean bSecret, String message) {
        // Only messages with this prefix are shown; replace strips every occurrence, so "USR:0:Hi"
        // shows "Hi".
        if (message.startsWith("USR:0:")) {
            message = message.replace("USR:0:", "");

            txt_notice.setText(message);
            // Only the first notice schedules the clear, so for notices at 0 s and 8 s the text
            // clears at 10 s and the second shows for 2 s.
            if (!isNoticing) {
                handler.postDelayed(clearNoticeInfo, 10 * 1000);
                isNoticing = true;
            }
        }
    }

    private Runnable clearNoticeInfo = new Runnable() {
        @Override
        public void run() {
            txt_notice.setText("");
            isNoticing = false;
        }
    };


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
        // Any change in the online-user count reopens the streams and forces surfaces to rebind.
        userChange();
    }


    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // The event right after a transparent-channel message is consumed without any dialog or
        // stream change.
        if (isReceiveTransBuffer) {
            isReceiveTransBuffer = false;
        } else {
            // On leave, both streams of that user are closed and userLeft blocks the later
            // link-close dialog; button code 24 releases the SDK and reports the step finished.
            if (!bEnter) {
                userLeft = true;
                anyChatSDK.UserCameraControl(dwUserId, 0);
                anyChatSDK.UserSpeakControl(dwUserId, 0);
                isRemoteVideoInited = false;
                CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
                    @Override
                    public boolean onButtonClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            case 24:
                                releaseRes();
                                EventBus.getDefault().post(new OperationResult(true, "videoAuthTwoWay"));
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                CommonDialog.createMessageDialog(getContext(), "提示", "坐席已经离开\n", "确认", null, true);
            } else {
                // 重新播放自己和远程的音视频流
                anyChatSDK.UserCameraControl(-1, 1);
                anyChatSDK.UserSpeakControl(-1, 1);
                anyChatSDK.UserCameraControl(remoteUserId, 1);
                anyChatSDK.UserSpeakControl(remoteUserId, 1);
                if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                    int selectindex = anyChatSDK.mVideoHelper.bindVideo(remoteSurfaceView.getHolder());
                    anyChatSDK.mVideoHelper.SetVideoUser(selectindex, remoteUserId);
                }
                // Resets the inited flags so the next video tick rebinds both surfaces to the
                // returning user.
                userChange();
            }
        }
    }

    /**
     * Reopens remote and local camera and speech, and clears both inited flags so UI_OnVideo
     * rebinds the surfaces on its next one-second tick.
     */
    private void userChange() {
        anyChatSDK.UserCameraControl(remoteUserId, 1);
        anyChatSDK.UserSpeakControl(remoteUserId, 1);
        anyChatSDK.UserCameraControl(-1, 1);
        anyChatSDK.UserSpeakControl(-1, 1);
        // 重置远程、本地视频显示状态
        isRemoteVideoInited = false;
        isLocalVideoInited = false;
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // No network-error dialog once the agent has left or the flow has moved to the contract.
        if (userLeft || isGoContract) {
            return;
        }
        CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
            @Override
            public boolean onButtonClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case 24:
                        releaseRes();
                        EventBus.getDefault().post(new OperationResult(true, "videoAuthTwoWay"));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        CommonDialog.createMessageDialog(getContext(), "提示", "网络异常，请重试", "确认", null, true);

        // Only streams whose surfaces were bound are closed, and their flags are cleared.
        if (isRemoteVideoInited) {
            anyChatSDK.UserCameraControl(remoteUserId, 0);
            anyChatSDK.UserSpeakControl(remoteUserId, 0);
            isRemoteVideoInited = false;
        }
        if (isLocalVideoInited) {
            anyChatSDK.UserCameraControl(-1, 0);//关闭自己的摄像头
            anyChatSDK.UserSpeakControl(-1, 0);//关闭自己的麦克风
            isLocalVideoInited = false;
        }
    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] buf, int len) {

    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] buf, int len) {
        // Set before handling so that the following user-at-room event does not raise the
        // agent-left dialog.
        isReceiveTransBuffer = true;
        handleTransData(dwUserId, buf, len);
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] buf, int len, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String fileName, String tempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {

    }

    /**
     * 处理透明通道数据，格式为 前缀:动作:描述
     */
    private void handleTransData(int dwUserId, byte[] buf, int len) {
        // The room is left before the dialog is shown, so any confirmed action runs without a live
        // call.
        anyChatSDK.LeaveRoom(-1);

        final String action;
        // Example: "P:contract:Done" yields action "contract" and description "Done"; any text
        // after a third colon is dropped.
        String str = new String(buf);
        String[] strs = str.split(":");
        action = strs[1];

        // Still URL-encoded here; showActionDialog decodes it as UTF-8.
        final String decodedActionDesc = strs[2];
        showActionDialog(action, decodedActionDesc);
    }

    private void showActionDialog(final String action, String actionDesc) {
        CommonDialog.setButtonHandler(new CommonDialog.ButtonClickHandler() {
            @Override
            public boolean onButtonClick(DialogInterface dialog, int whichButton) {
                switch (whichButton) {
                    case 24:
                        switch (action) {
                            case "contract":
                                // Contract does not call releaseRes; isGoContract keeps onPause
                                // and link close from closing the streams.
                                isGoContract = true;
                                EventBus.getDefault().post(new StepNavigation("contract"));
                                break;
                            case "videoAuthTwoWay":
                                releaseRes();
                                EventBus.getDefault().post(new OperationResult(true, "videoAuthTwoWay"));
                                break;
                            case "updateUserInfo":
                                releaseRes();
                                // With updateInfo from the arguments, the action ends with an
                                // OperationResult; otherwise it navigates to the updateUserInfo
                                // step.
                                if (updateInfo) {
                                    EventBus.getDefault().post(new OperationResult(true, "updateUserInfo"));
                                    return true;
                                }
                                EventBus.getDefault().post(new StepNavigation("updateUserInfo", true));
                                break;
                            case "idCardFront":
                                releaseRes();
                                // With cardFront, a Signal is posted first, then the result;
                                // otherwise it navigates to the idCardFront step.
                                if (cardFront) {
                                    EventBus.getDefault().post(new Signal());
                                    EventBus.getDefault().post(new OperationResult(true, "idCardFront"));
                                    return true;
                                }
                                EventBus.getDefault().post(new StepNavigation("idCardFront", true));
                                break;
                            // An unknown action only closes the dialog.
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // If decoding throws, no dialog is shown, although its handler is already registered and
        // the room already left.
        try {
            CommonDialog.createMessageDialog(getContext(), "提示", URLDecoder.decode(actionDesc, "utf-8"), "确认", null, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.error("AnyChatVideoWitnessFragment", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postTitleRes(R.string.lineuptitle);
        postStep(0);
        // The remote surface is rebound on every resume in helper-binding mode.
        if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            int selectindex = anyChatSDK.mVideoHelper.bindVideo(remoteSurfaceView.getHolder());
            anyChatSDK.mVideoHelper.SetVideoUser(selectindex, remoteUserId);
        }
        // Forces both surfaces to rebind after a pause.
        userChange();
        isPausing = false;
        // The wake lock exists because initRoomState runs in onCreateView, before any resume.
        pm.acquire();
    }


    private void UI_OnVideo() {
        // Remote binds once remoteUserId is set and its camera state is nonzero; local binds once
        // its own camera state is 2 and its width is nonzero; each binds only once until its flag
        // is reset.
        if (isPausing) return;
        // 等待本地和远程视频初始化
        if (!isRemoteVideoInited && remoteUserId != 0 && anyChatSDK.GetCameraState(remoteUserId) != 0) {
            SurfaceHolder holder = remoteSurfaceView.getHolder();
            // Outside helper-binding mode, the surface is sized to the user's current video
            // dimensions in RGB_565.
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                holder.setFormat(PixelFormat.RGB_565);
                holder.setFixedSize(anyChatSDK.GetUserVideoWidth(remoteUserId), anyChatSDK.GetUserVideoHeight(remoteUserId));
            }
            Surface surface = holder.getSurface();
            anyChatSDK.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
            isRemoteVideoInited = true;
        }
        if (!isLocalVideoInited && anyChatSDK.GetCameraState(-1) == 2 && anyChatSDK.GetUserVideoWidth(-1) != 0) {// 等待本地和远程视频初始化
            SurfaceHolder holder = localSurfaceView.getHolder();
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                holder.setFormat(PixelFormat.RGB_565);
                holder.setFixedSize(anyChatSDK.GetUserVideoWidth(-1), anyChatSDK.GetUserVideoHeight(-1));
            }
            Surface surface = holder.getSurface();
            anyChatSDK.SetVideoPos(-1, surface, 0, 0, 0, 0);
            isLocalVideoInited = true;
        }
    }

    //更新速度
    private void UpadateSpeed() {
        // Integer division runs before the float widening, so 2500 bytes becomes 2, shown as
        // "2.0KB/S".
        if (enterRoomParams == null) return;
        upSpeed = anyChatSDK.QueryUserStateInt(-1, 9) / 1000;
        downSpeed = anyChatSDK.QueryUserStateInt(remoteUserId, 9) / 1000;

        tvUpText.setText("上行：" + upSpeed + "KB/S");
        tvDownText.setText("下行：" + downSpeed + "KB/S");
    }


    /**
     * Daemon timer, so it does not keep the process alive; it is cancelled in releaseRes and
     * onDestroy.
     */
    private Timer videoTimer = new Timer(true);
    private TimerTask videoTask;
    private TimerTask speedTask;


    protected void initRoomState() {
        updateInfo = getArguments().getBoolean("updateInfo");
        cardFront = getArguments().getBoolean("cardFront");
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen lit a little longer after the onPause release.
        pm = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "TwoWayVideoActivity");
        // The flag is passed both as value and as mask, so only the keep-screen-on bit changes.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, //这个表示应用保持唤醒状态
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //参数值是掩码。

        videoTask = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                handler.sendEmptyMessage(0);
            }
        };

        // The first video tick comes after 1 second, then one each second; the speed task below
        // starts at once, also each second.
        videoTimer.schedule(videoTask, 1000, 1000);

        speedTask = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                handler.sendEmptyMessage(2);
            }
        };

        //全局速度定时器
        speedTime.schedule(speedTask, 0, 1000);
    }

    /**
     * Created with the instance like the other fields, so it exists before initRoomState schedules
     * on it even though it is declared below it.
     */
    private Timer speedTime = new Timer(true);

    @Override
    public void onPause() {
        super.onPause();
        isPausing = true;
        // Once the contract action is confirmed, the streams are left open across the pause.
        if (!isGoContract) {
            anyChatSDK.UserCameraControl(remoteUserId, 0);
            anyChatSDK.UserSpeakControl(remoteUserId, 0);
            anyChatSDK.UserCameraControl(-1, 0);
            anyChatSDK.UserSpeakControl(-1, 0);
        }
        if (pm != null) {
            pm.release();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fxc_kh_two_way_hold_down) {  //挂断
            // The hold-down text forwards to the hang-up image so both share one path.
            img_hangup.performClick();
        }
        if (id == R.id.img_hangup) {
            // Hang-up sends SYS:10002 over the transparent channel before the SDK is released,
            // then reports the step as finished.
            anyChatSDK.TransBuffer(-1, "SYS:10002".getBytes(), "SYS:10002".getBytes().length);
            releaseRes();
            EventBus.getDefault().post(new OperationResult(true, "videoAuthTwoWay"));
        }
    }

    private void releaseRes() {
        // Timers go first so that no more ticks reach the handler; the SDK then leaves, logs out
        // and is released, and any exception is only logged.
        try {
            //关闭定时器任务
            speedTask.cancel();
            speedTime.cancel();
            videoTask.cancel();
            videoTimer.cancel();
            anyChatSDK.LeaveRoom(-1);
            anyChatSDK.Logout();   //从服务器登出
            anyChatSDK.Release();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("AnyChatVideoWitnessFragment", e.getMessage());
        }
        // Dropping pending messages also cancels a scheduled notice clear; the null field makes
        // the delayed warning thread skip its post.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the releaseRes teardown; cancelling a Timer or TimerTask twice has no effect,
        // and the handler check skips the already-cleared handler.
        try {
            //关闭定时器任务
            speedTask.cancel();
            speedTime.cancel();
            videoTask.cancel();
            videoTimer.cancel();
            anyChatSDK.LeaveRoom(-1);
            anyChatSDK.Logout();   //从服务器登出
            anyChatSDK.Release();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("AnyChatVideoWitnessFragment", e.getMessage());
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Posted after teardown, whether or not releaseRes ran first.
        EventBus.getDefault().post(new EmptyPlaceholder());
    }
}
