/*
 * Runs the front-side ID card step of an account-opening flow. The user picks or takes a photo, it
 * is recognized on a background thread, and the image is uploaded together with the recognized
 * fields before the flow moves on. The `next` button's label serves as the step's state. Each show
 * and prepare method sets that label, and next(), onStop and the photo click branch on the current
 * label. Recognition has to succeed and fill idCardInfo before next() will upload or advance.
 * repoAccess holds the running upload so that a label reading "cancel" can stop it.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.AccountNewIdCardPath;
import com.cylelor.app.yunmai.ocr.IDCardRequest;
import com.cylelor.app.yunmai.ocr.IDCardResponse;
import com.cylelor.app.yunmai.ocr.RecogTask;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.BackEvent;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.popup.IdcardRecognizePromptPopupMenu;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.util.FileUtils;
import com.jalvirex.mobile.account.open.util.HandleStatisticsEventUtil;
import com.jalvirex.mobile.account.open.util.ImageUtil;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import de.greenrobot.event.EventBus;

public class OpenAccountUploadIDCardFrontSideFragment extends OpenAccountContentFragment {

    private static final String TAG = OpenAccountUploadIDCardFrontSideFragment.class.getSimpleName();
    /**
     * Used both as the request code for startActivityForResult and as the "takeKey" extra sent to
     * the picker; onActivityResult matches on it.
     */
    private final int TAKE_PHOTO = 0;// 弹出是否为相册的选菜单
    /**
     * These values are compared with `type` as returned by the picker. 1 decodes the camera file
     * directly, and 0 rescales the gallery file into a new copy first.
     */
    private final int SELECT_PIC_BY_PICK_PICTURE = 0,
            SELECT_PIC_BY_TAKE_PHOTO = 1;
    ImageButton photoButton;
    ImageView photo;
    RelativeLayout photoPlaceHolder;
    TextView next;
    TextView desc;
    TextView hint;

    //拍照记录
    String photoPath;
    /**
     * Source kind reported by the picker; it stays 0 until a picker result arrives.
     */
    int type;
    //从相册选择图片路径
    private String srcPath;
    /**
     * Path of the last rescaled gallery copy, deleted when a newer copy replaces it so only one is
     * kept.
     */
    String tempPath;
    /**
     * Image currently shown in `photo`; releaseBitmap recycles it before it is replaced and before
     * leaving the step.
     */
    Bitmap bitmap;

    //上传状态栏
    RelativeLayout rlUploadMessage;
    ProgressWheel uploadProgressBar;
    TextView redo;
    TextView uploadResultMsg;
    ImageView uploadResult;

    /**
     * Upload request in progress; it is set by uploadIdCard and cleared by cancelUpload, which
     * does nothing while it is null.
     */
    private RepoAccess repoAccess;

    /**
     * Fields read by recognition; null until recognition succeeds and reset to null when it fails.
     * Both uploading and advancing require it.
     */
    private IdCardInfo idCardInfo;
    /**
     * Location returned by the server after upload; when it is non-empty, next() navigates there
     * instead of to the default back-side fragment.
     */
    private String nextStep;
    /**
     * "updateUserInfo" means the user came to edit earlier data, so the step restores the saved
     * image and finishes with a BackEvent instead of moving forward.
     */
    private String previousStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_open_uploadidcardfrontside, container, false);
        initView(view);
        initListeners();
        // The recognition prompt appears only when the stored preference asks for it, and a touch
        // outside dismisses it.
        if (KhConfig.getKhPreferences(getContext()).isIdCardPrompt()) {
            IdcardRecognizePromptPopupMenu popupMenu = new IdcardRecognizePromptPopupMenu(getActivity());
            popupMenu.setCanceledOnTouchOutside(true);
            popupMenu.show();
        }
        return view;
    }

    void initView(View view) {
        photo = (ImageView) view.findViewById(R.id.iv_photo);
        photoPlaceHolder = (RelativeLayout) view.findViewById(R.id.photo_placeholder);
        next = (TextView) view.findViewById(R.id.tv_next);
        desc = (TextView) view.findViewById(R.id.tv_desc);
        hint = (TextView) view.findViewById(R.id.tv_hint);
        photoButton = (ImageButton) view.findViewById(R.id.ibtn_photo);
        rlUploadMessage = (RelativeLayout) view.findViewById(R.id.rl_upload_message);
        redo = (TextView) view.findViewById(R.id.tv_redo);
        uploadProgressBar = (ProgressWheel) view.findViewById(R.id.progress_bar_upload);
        uploadResultMsg = (TextView) view.findViewById(R.id.tv_upload_result);
        uploadResult = (ImageView) view.findViewById(R.id.iv_upload_result);
        // This runs before the arguments are read, so it uses whatever photoPath, srcPath and type
        // the instance already holds.
        setPhotoView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            previousStep = arguments.getString("previousStep");
            // When editing, the earlier front image path is restored and shown if the file still
            // exists.
            if ("updateUserInfo".equals(previousStep)) {
                photoPath = arguments.getString("imagePathIdFront");
                if (FileUtils.fileExists(photoPath)) {
                    bitmap = BitmapFactory.decodeFile(photoPath);
                    setPhotoViewByBitmap(bitmap);
                }
            }
        }
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        } else {
            next.setText(R.string.next_pictureIdCardBackSide);
        }

        // An empty photoPath gives the button disabled colors, but it stays clickable: with the
        // label next_pictureIdCardBackSide and no photo, next() just opens the picker. A restored
        // photo is shown as already uploaded.
        if (TextUtils.isEmpty(photoPath)) {
            next.setBackgroundColor(getResources().getColor(R.color.btn_disable));
            next.setTextColor(getResources().getColor(R.color.btn_text_disable));
            redo.setVisibility(View.GONE);
            rlUploadMessage.setVisibility(View.GONE);
        } else {
            next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
            next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redo.setVisibility(View.VISIBLE);
            afterUploadComplete();
        }
    }

    void initListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTakePhoto();
            }
        });
        // Tapping the image clears the status row and reopens the picker; if the label reads
        // cancel, the running upload is also stopped.
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rlUploadMessage.setVisibility(View.GONE);
                uploadResult.setVisibility(View.GONE);
                uploadProgressBar.setProgress(0);
                uploadProgressBar.setVisibility(View.GONE);
                showTakePhoto();
                String nextText = next.getText().toString().trim();
                if (nextText.equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Records whether this is the first capture (photoPath empty) or a retake, then opens the
     * picker activity for a result.
     */
    public void showTakePhoto() {
        HandleStatisticsEventUtil.takePhotoEvent("id_card_front", TextUtils.isEmpty(photoPath));
        Intent intent = new Intent(getActivity(), SelectPhotoPopupMenu.class);
        intent.putExtra("takeKey", TAKE_PHOTO);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the returned path goes into both photoPath and srcPath, so setPhotoView can
        // rescale a gallery image from srcPath into a new photoPath. Recognition then runs on the
        // final photoPath.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO: {
                    photoPath = data.getStringExtra("photoPath");
                    srcPath = photoPath;
                    type = data.getIntExtra("type", 0);
                    setPhotoView();
                    startRecognition();
                    break;
                }
            }
        } else if (resultCode == 1) {

            // Result code 1 from the picker is treated as a denied camera permission; the long
            // toast tells the user to grant it in the phone's permission settings.
            Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Shows the finished icon and message and stores photoPath as the ID front in the host's
     * account info. The cast requires the host to be OpenAccountActivity.
     */
    private void afterUploadComplete() {
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setVisibility(View.VISIBLE);
        uploadResult.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));
        uploadResultMsg.setText("已上传");
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultMsg.setVisibility(View.VISIBLE);
        OpenAccountActivity activity = (OpenAccountActivity) getActivity();
        activity.getOpenAccountInfo().setIdFront(photoPath);
    }

    /**
     * Nulling after recycle makes repeated calls harmless.
     */
    private void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String nextStr = next.getText().toString().trim();
        if (nextStr.equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }

    /**
     * Dispatches on the button's current label. Upload and reupload need network, a photo and a
     * recognition result, and otherwise fall to showUploadFailure. Cancel stops the request. The
     * next labels advance, and retake opens the picker.
     */
    public void next() {
        String nextStr = next.getText().toString().trim();
        if (nextStr.equals(getResources().getString(R.string.uploadIdCardFrontSide))) {
            //start upload picture
            AnalyticsUtil.onEvent("160020");
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailure();
            }
        } else if (nextStr.equals(getResources().getString(R.string.cancel))) {
            //cancel upload
            AnalyticsUtil.onEvent("front_cancel");
            cancelUpload();
        } else if (nextStr.equals(getResources().getString(R.string.next_pictureIdCardBackSide)) || nextStr.equals(getResources().getString(R.string.button_next_rejected))) {
            //next step
            if (!TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                AnalyticsUtil.onEvent("front_success");
                photo.setImageDrawable(null);
                releaseBitmap();
                if ("updateUserInfo".equals(previousStep)) {
                    EventBus.getDefault().post(new BackEvent(getString(R.string.openaccount_uploadIdCardFrontSide)));
                } else if (!TextUtils.isEmpty(nextStep)) {
                    EventBus.getDefault().post(new ShowFragmentEvent(nextStep, isNextRejected, info));
                } else {
                    EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountUploadIDCardBackSideFragment(), isNextRejected, null));
                }
            } else {
                // No photo or no recognition result yet, so the user is sent back to capture one.
                showTakePhoto();
            }
        } else if (nextStr.equals(getResources().getString(R.string.next_reupload))) {
            //reupload
            AnalyticsUtil.onEvent("front_fail");
            // The retry path repeats the upload with the same preconditions as the first attempt.
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailure();
            }
        } else if (nextStr.equals(getResources().getString(R.string.retake_photo))) {
            //重拍
            showTakePhoto();
        }
    }

    /**
     * Called from the request's preExecute. Setting the label to cancel is what onStop, the photo
     * click and next() look for to stop the upload.
     */
    private void prepareForUpload() {
        next.setText(R.string.cancel);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_cancel));
        next.setBackgroundResource(R.drawable.textview_border);
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadProgressBar.setText("0%");
        uploadProgressBar.setProgress(0);
        uploadProgressBar.setBarColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResult.setVisibility(View.GONE);
        uploadResultMsg.setText("上传中...");
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
    }

    @Override
    public void onResume() {
        AnalyticsUtil.onEvent("160014");
        super.onResume();
        updateTitle(R.string.openaccount_uploadIdCardFrontSide);
        updateBackAndSet();
        // Footer position 2 marks this step in the flow's progress footer.
        updateFooter(2);
    }

    /**
     * The old image is cleared and recycled first. A gallery pick is rescaled with the fixed
     * arguments 800 and 0f into a fresh path, and the previous copy is deleted. If neither branch
     * applies, bitmap stays null and the view is left empty.
     */
    private void setPhotoView() {
        photo.setImageDrawable(null);
        releaseBitmap();
        if (type == SELECT_PIC_BY_TAKE_PHOTO && FileUtils.fileExists(photoPath)) {
            //拍照
            bitmap = BitmapFactory.decodeFile(photoPath);
        } else if (type == SELECT_PIC_BY_PICK_PICTURE && FileUtils.fileExists(srcPath)) {
            //相册选择
            photoPath = ImageUtil.createImagePath();
            ImageUtil.decode(srcPath, 800, photoPath, 0f);
            bitmap = BitmapFactory.decodeFile(photoPath);
            if (tempPath != null) {
                ImageUtil.deleteTemptFile(tempPath);
            }
            tempPath = photoPath;
        }
        setPhotoViewByBitmap(bitmap);
    }


    /**
     * Android recreates fragments through a public no-argument constructor, so arguments must go
     * through newInstance rather than here.
     */
    public OpenAccountUploadIDCardFrontSideFragment() {

    }

    /**
     * Returns a new instance of this fragment with the given arguments.
     */
    public static OpenAccountUploadIDCardFrontSideFragment newInstance(Bundle args) {
        OpenAccountUploadIDCardFrontSideFragment fragment = new OpenAccountUploadIDCardFrontSideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bitmap is ignored. Once an image is shown the placeholder is hidden, and nothing here
     * shows it again.
     */
    private void setPhotoViewByBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
            if (photoPlaceHolder.getVisibility() == View.VISIBLE) {
                photoPlaceHolder.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Sets the label to reupload, so the next tap on `next` retries the upload.
     */
    private void showUploadFailure() {
        next.setText(R.string.next_reupload);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setImageDrawable(getResources().getDrawable(R.drawable.upload_record_fail));
        uploadResult.setVisibility(View.VISIBLE);
        uploadResultMsg.setText("上传失败，请重试上传");
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.text_lines));
    }


    /**
     * Re-enables the controls that showInRecognition disabled; the retake_photo label makes next()
     * open the picker.
     */
    private void showRecogFailure() {
        setClickable(true);
        next.setText(R.string.retake_photo);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        redo.setVisibility(View.VISIBLE);
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setImageDrawable(getResources().getDrawable(R.drawable.upload_record_fail));
        uploadResult.setVisibility(View.VISIBLE);
        uploadResultMsg.setText("识别失败，请重新拍摄");
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.text_lines));
    }

    /**
     * Sends the file, ImageType.front and the recognized fields as one multipart request. Each
     * callback checks getContext() so that a detached fragment never touches views or resources.
     */
    private void uploadIdCard(String filePath, IdCardInfo idCardInfo) {
        HttpParameter params = ParameterBuilder
                .buildMultiPart(new AccountNewIdCardPath(getContext(), ImageType.front, filePath, idCardInfo));
        repoAccess = new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {

                    @Override
                    public java.lang.reflect.Type getTypeClass() {
                        // Gson's TypeToken keeps the generic type KhHttpResponse<StepResult> so
                        // the response body can be parsed into it.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Falls back to a fixed log text when the exception has no message.
                        Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(account newidcard) failure" : e.getMessage());
                        if (OpenAccountUploadIDCardFrontSideFragment.this.getContext() != null) {
                            OpenAccountUploadIDCardFrontSideFragment.this.toast(e.getMessage(), R.string.upload_idcard_front_failue);
                            showUploadFailure();
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Switches the UI into the uploading state before the request starts.
                        prepareForUpload();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> response) {
                        super.onSuccess(response);
                        if (OpenAccountUploadIDCardFrontSideFragment.this.getContext() != null && response != null) {
                            // A null response is ignored, leaving the label at cancel.
                            handleUploadSuccess(response);
                        }
                    }

                    @Override
                    public void DealUploadProgress(int contentLength, int uploadLength, boolean isdownload) {
                        super.DealUploadProgress(contentLength, uploadLength, isdownload);
                        if (OpenAccountUploadIDCardFrontSideFragment.this.getContext() != null) {
                            // Forwards byte counts to the progress wheel only while the fragment
                            // is attached.
                            updateUploadProgress(contentLength, uploadLength);
                        }
                    }

                    @Override
                    public void DealCancel() {
                        super.DealCancel();
                        if (OpenAccountUploadIDCardFrontSideFragment.this.getContext() != null) {
                            // A cancelled request ends in the failure state, so the user can retry
                            // with reupload.
                            showUploadFailure();
                        }
                    }
                })
                .Build(params);
        repoAccess.execute();
    }

    /**
     * Stores the server's next location, reject flag and video message for the ShowFragmentEvent
     * that next() posts. The label becomes button_next_rejected when editing or rejected, and
     * next_pictureIdCardBackSide otherwise.
     */
    public void handleUploadSuccess(KhHttpResponse<StepResult> response) {
        nextStep = response.getLocation();
        isNextRejected = response.getReject();
        info = response.getInfo() == null ? null : response.getInfo().getVideoMsg();
        if ("updateUserInfo".equals(previousStep)) {
            next.setText(R.string.button_next_rejected);
        } else if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        } else {
            next.setText(R.string.next_pictureIdCardBackSide);
        }
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        afterUploadComplete();
    }

    /**
     * contentLength must be positive. Example: 500 of 2000 bytes gives 500*100/2000 = 25, shown as
     * "25%", and the arc becomes 25*360/100 = 90 degrees. The value is capped at 99 until
     * handleUploadSuccess replaces the progress view.
     */
    public void updateUploadProgress(int contentLength, int uploadLength) {
        if (uploadProgressBar != null) {
            int progress = uploadLength * 100 / contentLength;
            if (progress >= 100) {
                //上传完成前最多显示99%
                progress = 99;
            }
            uploadProgressBar.setText(progress + "%");
            uploadProgressBar.setProgress(progress * 360 / 100);
        }
    }

    /**
     * Nulling the field makes a second cancel a no-op and lets a later upload start fresh.
     */
    private void cancelUpload() {
        if (repoAccess != null) {
            repoAccess.cancel();
            repoAccess = null;
        }
    }

    // 处理身份证照片
    private void startRecognition() {
        if (TextUtils.isEmpty(photoPath)) {
            // 失败
            showRecogFailure();
        } else {
            // 构造Request
            IDCardRequest request = new IDCardRequest();
            request.setIdCard(IDCardRequest.IDCard.front);
            request.setImagePath(photoPath);

            RecogTask recogTask = new RecogTask(getActivity(), request, handler);
            new Thread(recogTask).start();

            showInRecognition();
        }
    }

    private void showInRecognition() {
        setClickable(false);
        next.setText(R.string.in_recognition);
        next.setBackgroundColor(getResources().getColor(R.color.btn_disable));
        next.setTextColor(getResources().getColor(R.color.btn_text_disable));
        redo.setVisibility(View.VISIBLE);
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setVisibility(View.GONE);
        uploadResultMsg.setText(R.string.in_recognition);
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
    }

    private void showRecognitionSuccess() {
        setClickable(true);
        next.setText(R.string.uploadIdCardFrontSide);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        redo.setVisibility(View.VISIBLE);
        rlUploadMessage.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setVisibility(View.GONE);
        uploadResultMsg.setVisibility(View.GONE);

        Toast.makeText(getContext(), R.string.recognition_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so handleMessage
     * runs there rather than on the recognition thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Results that arrive after the fragment loses its context, or that carry an object of
            // another type, are dropped.
            if (getContext() == null || !(msg.obj instanceof IDCardResponse)) {
                return;
            }
            IDCardResponse response = (IDCardResponse) msg.obj;
            // A recogResult of 1 counts as success, and only then are the name, gender, ethnicity,
            // birth date, address and number copied.
            if (isAdded() && !isDetached() && response != null && response.getRecogResult() == 1) {
                idCardInfo = new IdCardInfo();
                idCardInfo.setName(response.getIdCard().getName());
                idCardInfo.setGender(response.getIdCard().getSex());
                idCardInfo.setEthnic(response.getIdCard().getEthnicity());
                String birthDay = response.getIdCard().getBirth();
                if (!TextUtils.isEmpty(birthDay)) {
                    // The year and month markers become "-" and the day marker is removed, so
                    // Y(year)M(month)D(day) turns into Y-M-D. replaceAll treats each resource text
                    // as a regular expression.
                    birthDay = birthDay.replaceAll(getString(R.string.year), "-");
                    birthDay = birthDay.replaceAll(getString(R.string.month), "-");
                    birthDay = birthDay.replaceAll(getString(R.string.day), "");
                    idCardInfo.setBirthDay(birthDay);
                }
                idCardInfo.setNativeAddr(response.getIdCard().getAddress());
                idCardInfo.setIdCardNumber(response.getIdCard().getCardNo());
                showRecognitionSuccess();
            } else {
                idCardInfo = null;
                showRecogFailure();
            }

            // Duration and correctness are logged for any non-null response, even when the
            // fragment is detached.
            if (response != null) {
                AnalyticsUtil.onEventValue("id_card_front_recog_duration", null, (int) response.getRecogTime());
                if (response.getRecogResult() == 1) {
                    AnalyticsUtil.onEvent("id_card_front_recog_correct");
                } else {
                    AnalyticsUtil.onEvent("id_card_front_recog_wrong");
                }
            }
        }
    };

    /**
     * Covers the picker button, the image and `next`, so no new pick or upload can begin while
     * recognition runs.
     */
    private void setClickable(boolean clickable) {
        photoButton.setClickable(clickable);
        photo.setClickable(clickable);
        next.setClickable(clickable);
    }
}
