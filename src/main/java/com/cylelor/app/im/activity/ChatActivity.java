/*
 * Runs a one-to-one chat screen between a user and a contact, and shows it only after the IM layer
 * reports success. Outgoing text, image and voice messages each become a local Message record,
 * which is stored in MessageDatabase, appended to the adapter's list and handed to QueueSdk.
 * Incoming messages and send-state changes arrive as broadcasts and are handled by the inner
 * Receiver, which reads and updates that same list. The adapter's list is the shared state: paging
 * prepends older history to it, voicePosition indexes into it, and resort() reorders it by
 * createTime. onStart publishes the current user and contact as the consultation and stops the
 * timer task; onStop marks the consultation stopped and restarts the task.
 */
package com.cylelor.app.im.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cylelor.app.im.MediaPlayerHelper;
import com.cylelor.app.im.R;
import com.cylelor.app.im.adapter.ImMessageAdapter;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.emoji.EmojiUtils;
import com.cylelor.app.im.listener.Callback;
import com.cylelor.app.im.listener.OnClickBlankAreaListener;
import com.cylelor.app.im.listener.OnClickMessageListener;
import com.cylelor.app.im.listener.OnResendMessageListener;
import com.cylelor.app.im.model.Investigate;
import com.cylelor.app.im.model.MoreItem;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.im.sdk.ImSdk;
import com.cylelor.app.im.sdk.QueueSdk;
import com.cylelor.app.im.sdk.TimerSdk;
import com.cylelor.app.im.sdk.model.Consultation;
import com.cylelor.app.im.sdk.model.ConsultationState;
import com.cylelor.app.im.sdk.model.PageState;
import com.cylelor.app.im.util.FileUtils;
import com.cylelor.app.im.widget.AudioRecorderButton;
import com.cylelor.app.im.widget.EvaluateDialog;
import com.cylelor.app.im.widget.ImEditText;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.platform.EnumUtils;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements the resend and message-click listeners so that the adapter can call back into this
 * activity for rows it draws.
 */
public class ChatActivity extends Activity implements OnResendMessageListener, OnClickMessageListener {

    /**
     * Intent extra keys that initData reads; the contact name also becomes the screen title.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USER_DATA = "userData";
    public static final String EXTRA_CONTACT_ID = "contactId";
    public static final String EXTRA_CONTACT_NAME = "contactName";

    /**
     * Page size for history: the first load reads offset 0 with 10 rows, and each pull-to-refresh
     * reads 10 more starting at the current adapter count, so with 10 shown the next query uses
     * offset 10.
     */
    public static final int ROWS = 10;

    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Keys for the activity's private preferences. Paths are kept there rather than in fields so
     * they are still available when the result comes back from the external camera or crop screen.
     */
    private static final String KEY_FILE_PATH = "filePath";
    private static final String KEY_TEMP_FILE_PATH = "tempFilePath";
    private static final String KEY_SAVE_PATH = "savePath";

    /**
     * The request codes tell onActivityResult which of the three external screens has returned.
     */
    public static final String ACTION_IMAGE_CROP = "com.android.camera.action.CROP";
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final int REQUEST_CODE_LOAD_IMAGE = 4;
    public static final int REQUEST_CODE_CROP_IMAGE = 5;

    private View vLoading;
    private View vLoadFailure;
    private TextView tvLoadFailure;
    private TextView tvLoadFailureRemark;
    private View vContent;

    private TextView tvTitle;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ImEditText imEditText;

    private String userId;
    private String userData;
    private String contactId;
    private String contactName;

    private ImMessageAdapter adapter;
    private Category category;//客服分类
    private DisplayMetrics metrics;
    private EvaluateDialog evaluateDialog;

    /**
     * Adapter index of the voice message that is currently playing, or -1 when none is playing;
     * addOldMessages shifts it when rows are inserted in front.
     */
    private int voicePosition = -1;
    private Receiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        // initView must run first, because initData writes to tvTitle and the adapter that it
        // creates; initIM runs last, because its callback queries by userId and contactId.
        initView();
        initData();
        initIM();
    }

    /**
     * The loading, failure and content panels are shown one at a time; these three helpers switch
     * between them.
     */
    protected void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
        vLoadFailure.setVisibility(View.GONE);
        vContent.setVisibility(View.GONE);
    }

    protected void showContent() {
        vLoading.setVisibility(View.GONE);
        vLoadFailure.setVisibility(View.GONE);
        vContent.setVisibility(View.VISIBLE);
    }

    protected void showLoadFailure(CharSequence remark) {
        vLoading.setVisibility(View.GONE);
        vLoadFailure.setVisibility(View.VISIBLE);
        tvLoadFailureRemark.setText(remark);
        vContent.setVisibility(View.GONE);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);

        vLoading = findViewById(R.id.loading);
        vLoadFailure = findViewById(R.id.loadFailure);
        tvLoadFailure = (TextView) findViewById(R.id.tv_loadFailure);
        tvLoadFailureRemark = (TextView) findViewById(R.id.tv_loadFailureRemark);
        vContent = findViewById(R.id.content);

        // Tapping the failure panel retries the whole IM initialisation, including the network
        // check.
        vLoadFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                initIM();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ac_srl);
        listView = (ListView) findViewById(R.id.ac_listView);
        imEditText = (ImEditText) findViewById(R.id.ac_imEditText);

        refreshLayout.setColorSchemeResources(R.color.gold);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setProgressViewOffset(false, 40, 80);

        // Hides the keyboard and the faces/more panel on a long press, and returns false so the
        // press is not reported as handled.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                imEditText.hideKeyboard();
                imEditText.hideFacesMoreView();
                return false;
            }
        });

        adapter = new ImMessageAdapter(this);
        adapter.setOnResendMessageListener(this);
        adapter.setOnClickMessageListener(this);
        adapter.setOnClickBlankAreaListener(new OnClickBlankAreaListener() {
            @Override
            public void onClickBlankArea(View view) {
                imEditText.hideKeyboard();
                imEditText.hideFacesMoreView();
            }
        });
        listView.setAdapter(adapter);

        // Each pull loads the next older page, using the number of rows already shown as the
        // offset so those rows are skipped. The spinner is cleared as soon as the rows have been
        // added.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ArrayList<Message> list = MessageDatabase.getInstance().getSessionMessages(userId, contactId, adapter.getCount(), ROWS);
                addOldMessages(list);
                refreshLayout.setRefreshing(false);
            }
        });

        // Items of the "more" panel: pick from the gallery, take a photo, and evaluate. Each one
        // closes the panel before it acts.
        ArrayList<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(R.drawable.image, getString(R.string.im_chat_more_photo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imEditText.hideFacesMoreView();
                handleSelectImageIntent();
            }
        }));
        items.add(new MoreItem(R.drawable.camera, getString(R.string.im_chat_more_take_picture), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imEditText.hideFacesMoreView();
                handleTackPicture();
            }
        }));
        items.add(new MoreItem(R.drawable.star, getString(R.string.im_chat_more_evaluate), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imEditText.hideFacesMoreView();
                // The evaluation dialog opens only when the SDK returns a non-empty survey list; a
                // null or empty list shows a try-later toast.
                ArrayList<Investigate> list = ImSdk.getInstance().getInvestigates();
                if (list != null && list.size() > 0) {
                    showEvaluateDialog(list);
                } else {
                    Toast.makeText(view.getContext(), R.string.tempUnableToEvaluatePleaseTryAgainLater, Toast.LENGTH_SHORT).show();
                }
            }
        }));

        imEditText.initFaces(EmojiUtils.getEmojis(this, EmojiUtils.getCustomEmojis(), 20));
        imEditText.initMore(items);
        /**
         * imEditText监听事件
         */
        imEditText.setOnSendListener(new ImEditText.OnSendListener() {
            @Override
            public void onSend(CharSequence charSequence) {
                handleSendTextMessage(charSequence);
            }
        });
        // When recording starts while a voice message is playing, playback is stopped and every
        // playing flag is cleared, so the recorder and the player never run together.
        imEditText.setOnRecordListener(new AudioRecorderButton.OnRecordListener() {
            @Override
            public void onStart() {
                if (voicePosition != -1) {
                    MediaPlayerHelper.getInstance().stop();
                    stopVoicePlay();
                }
            }

            @Override
            public void onComplete(String filePath, int time) {
                handleSendVoiceMessage(filePath, time);
            }
        });
        imEditText.setOnInputModeChangedListener(new ImEditText.OnInputModeChangedListener() {
            @Override
            public void onInputModeChanged(int inputMode) {
            }
        });

        // The receiver is registered here and unregistered in onDestroy, so broadcasts are also
        // handled while the activity is stopped.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cylelor.app.im.ChatActivity.NewMsg");
        filter.addAction("com.cylelor.app.im.ChatActivity.UpdateConsultationStatus");
        filter.addAction("com.cylelor.app.im.ChatActivity.UpdateMsgStatus");
        registerReceiver(receiver, filter);
    }

    private void initData() {
        Intent intent = getIntent();
        // The category can be null; in that case the left header icon is not set and Receiver
        // skips its summary update.
        category = MessageDatabase.getInstance().getKfCategory();
        userId = intent.getStringExtra(EXTRA_USER_ID);
        userData = intent.getStringExtra(EXTRA_USER_DATA);
        contactId = intent.getStringExtra(EXTRA_CONTACT_ID);
        contactName = intent.getStringExtra(EXTRA_CONTACT_NAME);
        tvTitle.setText(contactName);
        if (category != null) {
            adapter.setIconLeftHeader(category.getIcon());
        }
        metrics = getResources().getDisplayMetrics();
    }

    /**
     * With no network, the failure panel shows a check-your-network remark and the SDK is not
     * called. Otherwise the SDK is initialised, and its callback either loads the first page and
     * shows the content (result 200) or shows an init-failure remark for any other result.
     */
    private void initIM() {
        if (!NetworkUtils.isConnected(this)) {
            vLoading.setVisibility(View.GONE);
            vLoadFailure.setVisibility(View.VISIBLE);
            vContent.setVisibility(View.GONE);
            tvLoadFailureRemark.setText(tvLoadFailureRemark.getContext().getString(R.string.pleaseCheckYourNetwork));
        } else {
            ImSdk.getInstance().init(this);
            ImSdk.getInstance().initIM(new Callback() {
                @Override
                public void onComplete(int result) {
                    if (200 == result) {
                        ArrayList<Message> list = MessageDatabase.getInstance().getSessionMessages(userId, contactId, 0, ROWS);
                        initMessagesView(list);
                        showContent();
                    } else {
                        showLoadFailure(getString(R.string.initFailure));
                    }
                }
            });
        }
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Releases the broadcast receiver and the shared media player when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        MediaPlayerHelper.getInstance().destroy();
    }

    /**
     * 打开相册选择图片
     */
    private void handleSelectImageIntent() {
        // The chosen image comes back under REQUEST_CODE_LOAD_IMAGE, and onActivityResult resolves
        // its path through FileUtils.getPathFromIntent.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
    }

    /**
     * 打开摄像头拍照
     */
    private void handleTackPicture() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera result carries no file path, so the target path is committed to
            // preferences before launch and read back under KEY_FILE_PATH. A failure while
            // preparing the intent is only logged, and no camera opens.
            String filePath = FileUtils.createImageFilePath();
            getPreferences(MODE_PRIVATE).edit().putString(KEY_FILE_PATH, filePath).commit();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + filePath));
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The dialog is created once and reused; each call replaces its survey list before showing it.
     */
    private void showEvaluateDialog(ArrayList<Investigate> investigates) {
        if (evaluateDialog == null) {
            evaluateDialog = new EvaluateDialog(this);
            evaluateDialog.setCanceledOnTouchOutside(true);
            evaluateDialog.setCancelable(true);
        }
        evaluateDialog.setInvestigates(investigates);
        evaluateDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a gallery pick or a photo with RESULT_OK, the file must exist. Images under 512000
        // bytes are sent as they are, larger ones are compressed into a new file and that file is
        // sent, and camera photos from one device model are cropped first. For example, a
        // 300000-byte gallery image is sent unchanged, while a 600000-byte photo is compressed to
        // a new path, sent, and then deleted.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE || requestCode == REQUEST_CODE_LOAD_IMAGE) {
            if (RESULT_OK == resultCode) {
                String filePath = null;
                if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
                    filePath = FileUtils.getPathFromIntent(this, data);
                } else {
                    filePath = getPreferences(MODE_PRIVATE).getString(KEY_FILE_PATH, null);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        // On that single model the camera photo goes through the crop screen; both
                        // paths are committed so that the REQUEST_CODE_CROP_IMAGE branch can find
                        // them later.
                        if (requestCode == REQUEST_CODE_TAKE_PICTURE && "HM NOTE 1S".equals(Build.MODEL)) {
                            String savePath = FileUtils.createImageFilePath();
                            SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                            editor.putString(KEY_SAVE_PATH, savePath);          //裁剪后图片的保存路径
                            editor.putString(KEY_TEMP_FILE_PATH, filePath);     //裁剪前图片的保存路径
                            editor.commit();
                            startCrop(filePath, savePath);
                        } else {
                            // 512000 bytes is both the limit for sending unchanged and the size
                            // target given to compressImage, together with the screen width in
                            // pixels.
                            if (file.length() < 512000L) {
                                handleSendImageMessage(filePath);
                            } else {//压缩图片
                                String savePath = FileUtils.createImageFilePath();
                                FileUtils.compressImage(filePath, metrics.widthPixels, 512000, savePath);
                                handleSendImageMessage(savePath);
                                // Only the camera's own capture is removed after compression; a
                                // gallery file stays where it is.
                                if (REQUEST_CODE_TAKE_PICTURE == requestCode) {
                                    //删除原始照相的图片文件
                                    FileUtils.deleteRecursively(getPreferences(MODE_PRIVATE).getString(KEY_FILE_PATH, null));
                                }
                            }
                        }
                    }
                }
            }
        } else if (REQUEST_CODE_CROP_IMAGE == requestCode) {
            // After a successful crop, the uncropped capture is deleted and then the cropped file
            // at KEY_SAVE_PATH is sent if it exists. Any exception while sending is logged and
            // shown as a picture-too-big toast.
            if (RESULT_OK == resultCode) {
                String tempFilePath = getPreferences(MODE_PRIVATE).getString(KEY_TEMP_FILE_PATH, null);
                if (!TextUtils.isEmpty(tempFilePath)) {
                    //删除未裁剪的图片文件
                    FileUtils.deleteRecursively(tempFilePath);
                }
                String filePath = getPreferences(MODE_PRIVATE).getString(KEY_SAVE_PATH, null);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        try {
                            handleSendImageMessage(filePath);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                            Toast.makeText(this, R.string.pictureIsTooBig, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送文本消息
     *
     * @param text 消息内容
     */
    private void handleSendTextMessage(CharSequence text) {
        // Null, empty or whitespace-only input sends nothing; input such as "  hi " is sent as
        // "hi".
        if (!TextUtils.isEmpty(text)) {
            String content = text.toString().trim();
            if (!content.equals("")) {
                // Every send method follows the same order: build the SDK body, convert it with
                // parse into a SENDING record, store it, show it, then queue it. The record is
                // added to the adapter before it is queued, so a later UpdateMsgStatus broadcast
                // can find it by msgId.
                ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
                ECTextMessageBody body = new ECTextMessageBody(content);
                ecMessage.setBody(body);
                Message message = parse(ecMessage);
                MessageDatabase.getInstance().insertOrUpdateMessage(message);
                addNewMessage(message);
                sendMessage(message);
            }
        }
    }

    /**
     * 发送图片
     *
     * @param filePath 图片路径
     */
    public void handleSendImageMessage(String filePath) {
        FileUtils.scanMediaFile(this, filePath);
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        ECImageMessageBody body = new ECImageMessageBody();
        // The local file path is the only body field set here; the message gets its id and state
        // in parse.
        body.setLocalUrl(filePath);
        ecMessage.setBody(body);
        Message message = parse(ecMessage);
        MessageDatabase.getInstance().insertOrUpdateMessage(message);
        addNewMessage(message);
        sendMessage(message);
    }

    /**
     * 发送语音
     */
    private void handleSendVoiceMessage(String filePath, int time) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
        // The duration comes from the recorder callback's time value and is set on the body after
        // construction.
        ECVoiceMessageBody body = new ECVoiceMessageBody(new File(filePath), 0);
        body.setDuration(time);
        ecMessage.setBody(body);
        Message message = parse(ecMessage);
        MessageDatabase.getInstance().insertOrUpdateMessage(message);
        addNewMessage(message);
        sendMessage(message);
    }

    /**
     * 重新发送消息监听事件
     */
    @Override
    public void onResendMessage(Message message) {
        // A resend reuses the same Message and msgId: its state goes back to SENDING and the row
        // is redrawn before the message is queued again. It is not inserted into the database
        // again.
        message.setSendSate(MsgSendState.SENDING);
        adapter.notifyDataSetChanged();
        sendMessage(message);
    }

    /**
     * 根据msgId获取消息实例
     */
    private Message getMessage(String msgId) {
        // Linear scan of the adapter rows; returns null for an empty list, an empty msgId, or when
        // nothing matches.
        if (adapter.getData() == null || adapter.getCount() <= 0 || TextUtils.isEmpty(msgId)) {
            return null;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Message message = adapter.getItem(i);
            if (msgId.equals(message.getMsgId())) {
                return message;
            }
        }
        return null;
    }

    /**
     * 播放录音
     */
    @Override
    public void onClickMessage(int position) {
        // Only a voice message whose local file exists and whose direction is SEND reacts to a
        // tap. If nothing is playing, the tapped one starts. If the tapped one is already playing,
        // it stops, which works as a toggle. If another one is playing, that one stops and the
        // tapped one starts. Example: with 3 playing, a tap on 5 clears 3's flag, plays 5 and sets
        // voicePosition to 5.
        if (adapter.getCount() > 0 && position >= 0 && position < adapter.getCount()) {
            Message message = adapter.getItem(position);
            if (message == null || message.getContent() == null) {
                return;
            }
            Message.Content content = message.getContent();
            if (MsgType.voice == message.getType() && !TextUtils.isEmpty(content.getLocalPath()) && new File(content.getLocalPath()).exists()) {
                if (MsgDirection.SEND == message.getDirection()) {
                    if (MediaPlayerHelper.getInstance().isPlaying()) {
                        MediaPlayerHelper.getInstance().stop();
                        if (position == voicePosition) {
                            content.setPlaying(false);
                        } else {
                            Message temp = adapter.getItem(voicePosition);
                            if (temp != null && temp.getContent() != null) {
                                temp.getContent().setPlaying(false);
                            }
                            MediaPlayerHelper.getInstance().play(content.getLocalPath(), new OnPlayCompletionListener());
                            content.setPlaying(true);
                            voicePosition = position;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        MediaPlayerHelper.getInstance().play(content.getLocalPath(), new OnPlayCompletionListener());
                        message.getContent().setPlaying(true);
                        voicePosition = position;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Opens a link tapped inside a message in the in-app browser, without a title.
     */
    @Override
    public void onClickUrlOfMessage(String url) {
        ActionSdk.startBrower(this, null, url);
    }

    /**
     * 播放完成监听器
     */
    class OnPlayCompletionListener implements MediaPlayerHelper.OnPlayCompletionListener {
        /**
         * Fired when playback ends by itself: it clears every playing flag and resets
         * voicePosition to -1, so the next tap starts fresh.
         */
        public OnPlayCompletionListener() {
        }

        @Override
        public void onPlayCompletion() {
            stopVoicePlay();
            voicePosition = -1;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the chat is visible the background IM timer task is stopped and the consultation
        // is rebuilt; onStop reverses both.
        TimerSdk.getInstance().stopImTask();
        initConsultation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops playback, frees Fresco's in-memory image caches, and records on the current
        // consultation that the page stopped and when, before the timer task restarts.
        MediaPlayerHelper.getInstance().stop();
        Fresco.getImagePipeline().clearMemoryCaches();
        Consultation consultation = ImSdk.getInstance().getConsultation();
        if (consultation != null) {
            consultation.setPageState(PageState.STOPPED);
            consultation.setLastActiveTime(System.currentTimeMillis());
        }

        TimerSdk.getInstance().startImTask();
    }

    /**
     * 停止语音播放
     */
    private void stopVoicePlay() {
        // Clears the flag on every row, not only the row at voicePosition, so no row is left
        // showing as playing.
        int count = adapter.getCount();
        Message message;
        for (int i = 0; i < count; i++) {
            message = adapter.getItem(i);
            if (message != null && message.getContent() != null) {
                message.getContent().setPlaying(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 图片裁剪
     */
    private void startCrop(String imagePath, String savedPath) {
        // With "return-data" false and EXTRA_OUTPUT set, the crop screen writes its result to
        // savedPath instead of returning the bitmap in the intent.
        Intent intent = new Intent(ACTION_IMAGE_CROP);
        intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savedPath)));
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Replaces the rows with the first page and scrolls to the last row.
     */
    private void initMessagesView(ArrayList<Message> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        listView.setSelection(list.size() - 1);
    }

    /**
     * Puts an older page in front of the current rows: the current rows are appended to the new
     * page, and that page becomes the data. voicePosition is shifted by the page size so that it
     * still points at the same message. Example: with 10 rows and voice 4 playing, loading 10 more
     * moves voicePosition to 14 and selects row 9. An empty or null page changes nothing.
     */
    private void addOldMessages(ArrayList<Message> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (adapter.getData() == null) {
                adapter.setData(new ArrayList<Message>());
            }
            list.addAll(adapter.getData());
            adapter.setData(list);
            if (voicePosition != -1) {
                voicePosition += size;
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(size - 1);
        }
    }

    /**
     * Appends one row and scrolls to the end; a null message is ignored.
     */
    private void addNewMessage(Message message) {
        if (message != null) {
            if (adapter.getData() == null) {
                adapter.setData(new ArrayList<Message>());
            }
            adapter.getData().add(message);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 重新排序
     */
    private void resort() {
        // Sorts ascending by createTime and returns 0 for equal times. Collections.sort is stable,
        // so messages with equal times keep their current order.
        Collections.sort(adapter.getData(), new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                return lhs.getCreateTime() < rhs.getCreateTime() ? -1 : lhs.getCreateTime() > rhs.getCreateTime() ? 1 : 0;
            }
        });
    }

    /**
     * ECMessage 实例转化为Message实例
     */
    private Message parse(ECMessage ecMessage) {
        // Fills in the fields the SDK message lacks: a new msgId for this pair, read state 1, the
        // local time, SEND direction and SENDING state. The Receiver later replaces the time with
        // the one carried by UpdateMsgStatus.
        String msgId = Message.createMsgId(userId, contactId);
        Message message = Message.parse(ecMessage);
        message.setMsgId(msgId);
        message.setUserId(userId);
        message.setSessionId(contactId);
        message.setReadState(1);
        message.setCreateTime(System.currentTimeMillis());
        message.setSender(userId);
        message.setReceiver(contactId);
        message.setDirection(MsgDirection.SEND);
        message.setSendSate(MsgSendState.SENDING);
        return message;
    }

    /**
     * 发送消息至队列，如有必要，则登录或创建咨询
     */
    private synchronized void sendMessage(Message message) {
        // Only the first send while the consultation is NONE moves it to PREPARE and logs in with
        // the message's user id; every send, including that first one, is then queued. The
        // consultation is expected to be non-null, because onStart always sets one through
        // initConsultation.
        if (message != null) {
            Consultation consultation = ImSdk.getInstance().getConsultation();
            if (ConsultationState.NONE == consultation.getConsultationState()) {
                consultation.setConsultationState(ConsultationState.PREPARE);
                ImSdk.getInstance().setConsultation(consultation);
                ImSdk.getInstance().login(message.getUserId());
            }
            QueueSdk.getInstance().add(message);
        }
    }

    private void initConsultation() {
        // Builds a fresh consultation each time the screen starts. The previous consultation state
        // carries over only when the user id and the contact id both match; otherwise the new
        // object keeps its own initial state.
        Consultation consultation = new Consultation();
        consultation.setUserId(userId);
        consultation.setUserData(userData);
        consultation.setContactId(contactId);
        consultation.setContactName(contactName);
        consultation.setPageState(PageState.STARTED);
        Consultation temp = ImSdk.getInstance().getConsultation();
        if (temp != null && temp.getUserId() != null && temp.getUserId().equals(consultation.getUserId()) && temp.getContactId() != null && temp.getContactId().equals(consultation.getContactId())) {
            consultation.setConsultationState(temp.getConsultationState());
        }
        ImSdk.getInstance().setConsultation(consultation);
    }

    /**
     * Handles broadcasts for this screen. NewMsg loads the message by id from the database and
     * appends it. UpdateMsgStatus updates the matching row in the adapter. The
     * UpdateConsultationStatus action is registered but has no branch here.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.im.ChatActivity.NewMsg".equals(intent.getAction())) {
                String msgId = intent.getStringExtra("msgId");
                if (!TextUtils.isEmpty(msgId)) {
                    Message message = MessageDatabase.getInstance().getMessage(userId, contactId, msgId);
                    addNewMessage(message);
                }
            } else if ("com.cylelor.app.im.ChatActivity.UpdateMsgStatus".equals(intent.getAction())) {
                String msgId = intent.getStringExtra("msgId");
                // The sendState string is parsed with FAILURE as the fallback value, and a missing
                // createTime defaults to the current time.
                MsgSendState sendState = EnumUtils.valueOf(MsgSendState.class, intent.getStringExtra("sendState"), MsgSendState.FAILURE);
                long createTime = intent.getLongExtra("createTime", System.currentTimeMillis());
                Message message = getMessage(msgId);
                if (message != null) {
                    message.setSendSate(sendState);
                    message.setCreateTime(createTime);
                    // The row's time has just changed, so the list is resorted before it is
                    // redrawn and scrolled to the newest row.
                    resort();
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                    // When a category exists, its summary is updated to describe this message with
                    // zero unread, then saved and pushed to the message list view.
                    if (category != null) {
                        category.setUnreadCount(0);
                        category.setLastMsgId(message.getMsgId());
                        category.setLastMsgTitle(message.getDescription(context));
                        category.setLastMsgTime(message.getCreateTime());
                        MessageDatabase.getInstance().updateCategory(category);
                        ActionSdk.refreshMessageView(context, category);
                    }
                }
            }
        }
    }

}
