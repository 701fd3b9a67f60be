/*
 * Runs the screen that photographs the front of an ID card, reads its fields, uploads both and
 * moves the account-opening flow on. A photo returned to onActivityResult is decoded by loadPhoto
 * and passed to startRecognition, whose background result reaches recognitionHandler and fills
 * idCardInfo. The text on nextButton serves as the screen state: each show method sets a label,
 * and onNextClicked dispatches on that label to upload, cancel, retry, retake or navigate. Upload
 * callbacks end in onUploadResult or showUploadFailed, and a successful upload stores the path in
 * the host OpenAccountActivity.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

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

import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.NewIdCardRequest;
import com.cylelor.app.openaccount.R;
import com.cylelor.ifc.android.recognition.RecognitionConfig;
import com.cylelor.ifc.android.recognition.RecognitionResult;
import com.cylelor.ifc.android.recognition.RecognitionTask;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.OpenAccountActivity;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.Signal;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.popup.IdCardRecognizedDialog;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.support.FileChecker;
import com.jalvirex.mobile.account.open.support.ImageUtils;
import com.jalvirex.mobile.account.open.support.UploadStatsReporter;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

/**
 * Holds the photo, recognition and upload state for one visit to the screen; these fields keep
 * their values when only the view is rebuilt, which is why initViews calls loadPhoto to redraw a
 * photo they still point at. The class calls the deprecated Resources getDrawable and getColor and
 * the no-argument Handler constructor, whose warnings this annotation silences.
 */
@SuppressWarnings("deprecation")
public class UploadIdCardFrontFragment extends OpenAccountBaseFragment {
    /**
     * Log Tag.
     */
    private static final String TAG = UploadIdCardFrontFragment.class.getSimpleName();

    /**
     * Path of the file chosen in the photo picker; for an album photo it is the uncompressed
     * original that loadPhoto compresses.
     */
    private String sourcePath;
    /**
     * Read from the arguments; the value "updateUserInfo" means the screen was opened to redo the
     * photo, which changes the button label and makes the final click post OperationResult instead
     * of StepNavigation.
     */
    private String previousStep;
    /**
     * Last upload response; its getLocation, getReject and getInfo values become the
     * StepNavigation target, and while it is null navigation falls back to the fixed "idCardBack"
     * step.
     */
    private KhHttpResponse<StepResult> lastResponse;

    /**
     * Upload Task.
     */
    private HttpRequest uploadTask;

    /**
     * Path of the image currently shown, recognized, uploaded and published to the host activity;
     * an empty or null value blocks upload.
     */
    String idFrontPath;

    /**
     * Compressed copy made for the previous album photo, deleted when the next album photo is
     * compressed, so at most one such file is kept.
     */
    String cachedPath;
    /**
     * Source kind reported by the picker; its default of 0 equals typeAlbum.
     */
    int photoType;
    /**
     * Bitmap decoded and owned by this fragment; recycleBitmap frees it before a new decode and
     * before leaving the screen.
     */
    Bitmap bitmap;

    /**
     * typeDefault and typeAlbum are both 0, so a picker result without a "type" extra takes the
     * album branch of loadPhoto, which compresses the file.
     */
    private final int typeDefault = 0;
    private final int typeAlbum = 0;
    private final int typeCamera = 1;

    /**
     * UI.
     */
    ImageView photoView;
    RelativeLayout photoPlaceholder;
    TextView nextButton;
    TextView descView;
    TextView hintView;
    ImageButton photoButton;
    RelativeLayout uploadMessageLayout;
    TextView redoView;
    ProgressWheel progressWheel;
    TextView uploadResultText;
    ImageView uploadResultIcon;

    /**
     * Fields read by recognition; null until recognition succeeds and reset to null on failure,
     * and onNextClicked will not upload or move on while it is null.
     */
    private IdCardInfo idCardInfo;

    /**
     * Receives the RecognitionResult that RecognitionTask posts from its worker thread; a
     * no-argument Handler runs handleMessage on the Looper of the thread that built the fragment,
     * so the view updates below run there and not on the worker.
     */
    private Handler recognitionHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The result can arrive after the fragment has left its host, and the resource lookups
            // below need a context.
            if (getContext() == null) {
                return;
            }
            if (msg.obj instanceof RecognitionResult) {
                RecognitionResult recognitionResult = (RecognitionResult) msg.obj;
                // Only status 1 counts as recognized; any other status, or a fragment no longer
                // added, clears idCardInfo so fields from an earlier photo are not kept for a new
                // one.
                if (isAdded() && !isDetached() && recognitionResult != null && recognitionResult.getStatus() == 1) {
                    // 识别成功
                    idCardInfo = new IdCardInfo();
                    idCardInfo.setName(recognitionResult.getResult().getName());
                    idCardInfo.setGender(recognitionResult.getResult().getGender());
                    idCardInfo.setEthnic(recognitionResult.getResult().getEthnicity());

                    String birth = recognitionResult.getResult().getBirthDate();
                    if (!TextUtils.isEmpty(birth)) {
                        // replaceAll treats the resource strings as regular expressions; the year
                        // and month markers become hyphens and the day marker is dropped, so text
                        // shaped as 1990<year>1<month>2<day> ends as 1990-1-2.
                        birth = birth.replaceAll(getString(R.string.year), "-");
                        birth = birth.replaceAll(getString(R.string.month), "-");
                        birth = birth.replaceAll(getString(R.string.day), "");
                        idCardInfo.setBirthDay(birth);
                    }

                    idCardInfo.setNativeAddr(recognitionResult.getResult().getAddress());
                    idCardInfo.setIdCardNumber(recognitionResult.getResult().getIdNumber());

                    // 显示识别成功
                    showRecognitionSuccess();
                } else {
                    idCardInfo = null;
                    // 识别失败
                    showRecognitionFailed();
                }

                // Timing and outcome are logged for each non-null result and keyed on status
                // alone, so a status-1 result that arrived while the fragment was not added still
                // counts as correct.
                if (recognitionResult != null) {
                    // getCostTime is narrowed to int for the event value.
                    Analytics.trackEventWithValue("id_card_front_recog_duration", null, (int) recognitionResult.getCostTime());
                    if (recognitionResult.getStatus() == 1) {
                        Analytics.onEvent("id_card_front_recog_correct");
                    } else {
                        Analytics.onEvent("id_card_front_recog_wrong");
                    }
                }
            }
        }
    };

    /**
     * Construction Method.
     */
    public UploadIdCardFrontFragment() {
        super();
    }

    /**
     * New instance of the fragment.
     */
    public static UploadIdCardFrontFragment newInstance(Bundle bundle) {
        // The bundle may carry previousStep and imagePathIdFront, which initViews reads.
        UploadIdCardFrontFragment fragment = new UploadIdCardFrontFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void showPhoto(Bitmap bitmap) {
        // A null bitmap, for example when the file was missing, leaves the placeholder showing.
        if (bitmap == null) {
            return;
        }
        photoView.setImageBitmap(bitmap);
        if (photoPlaceholder.getVisibility() == View.VISIBLE) {
            photoPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a file upload of the front image plus the recognized fields and starts it at once;
     * most callbacks check getContext first because they can run after the fragment has detached,
     * and the progress and result callbacks drive the status area.
     */
    private void uploadIdCard(String path, IdCardInfo idCardInfo) {
        RequestTask task = KhRequests
                .createFileUploadRequest(new NewIdCardRequest(getContext(), ImageType.front, path, idCardInfo));
        uploadTask = new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    public void DealCancel() {
                        // A cancelled request ends in the failed state, which switches the label
                        // to the reupload text so the next click retries.
                        super.DealCancel();
                        if (UploadIdCardFrontFragment.this.getContext() != null) {
                            showUploadFailed();
                        }
                    }

                    @Override
                    public void DealUploadProgress(
                            int totalSize, int currentSize, boolean bInreturn) {
                        super.DealUploadProgress(totalSize, currentSize, bInreturn);
                        if (UploadIdCardFrontFragment.this.getContext() != null) {
                            updateProgress(totalSize, currentSize);
                        }
                    }

                    @Override
                    public Type getResponseType() {
                        // Tells the HTTP layer to parse the body with Gson as a KhHttpResponse of
                        // StepResult, the type onUploadResult takes.
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        super.handleResponse(response);
                        if (UploadIdCardFrontFragment.this.getContext() == null || response == null) {
                            return;
                        }
                        onUploadResult(response);
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        Log.e(TAG, TextUtils.isEmpty(ex.getMessage()) ? "interface(account newidcard) failure" : ex
                                .getMessage());

                        if (UploadIdCardFrontFragment.this.getContext() != null) {
                            showToastOrRes(ex.getMessage(), R.string.upload_idcard_front_failue);
                            showUploadFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        // Successful results go through handleResponse so the context and null
                        // checks there apply to them too.
                        handleResponse((KhHttpResponse) o);
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // Switches the label to the cancel text, which onNextClicked, the
                        // thumbnail click and onStop read as an upload in progress.
                        showUploading();
                    }

                }).build(task);
        uploadTask.execute();
    }

    /**
     * Used to block new photos and clicks on the next button while recognition runs.
     */
    private void setButtonsClickable(boolean clickable) {
        photoButton.setClickable(clickable);
        photoView.setClickable(clickable);
        nextButton.setClickable(clickable);
    }

    /**
     * Shows the uploaded state and stores idFrontPath in the host's account-opening info; the cast
     * needs the host activity to be an OpenAccountActivity. initViews also calls this for a path
     * passed in the arguments, before any upload from this fragment.
     */
    private void showUploadSuccess() {
        uploadMessageLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.GONE);

        uploadResultIcon.setVisibility(View.VISIBLE);
        uploadResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));

        uploadResultText.setText("已上传");
        uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultText.setVisibility(View.VISIBLE);


        ((OpenAccountActivity) getActivity()).getOpenAccountInfo().setIdFront(idFrontPath);
    }

    private void recycleBitmap() {
        // Recycle frees the pixel memory at once; clearing the field keeps later code from drawing
        // or recycling the same bitmap again.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * Resets the wheel to 0% before progress callbacks start moving it.
     */
    private void showUploading() {
        nextButton.setText(R.string.cancel);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_cancel));
        nextButton.setBackgroundResource(R.drawable.textview_border);

        uploadMessageLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setText("0%");
        progressWheel.setProgress(0);
        progressWheel.setBarColor(getResources().getColor(R.color.main_btn_text_normal));

        uploadResultIcon.setVisibility(View.GONE);

        uploadResultText.setText("上传中...");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
    }

    private void loadPhoto() {
        // The view drops its bitmap before the recycle, so it is not left drawing a recycled one.
        photoView.setImageDrawable(null);
        recycleBitmap();
        // Camera photos are decoded as they are; album photos are first compressed to a fresh
        // file, which then becomes idFrontPath.
        if (photoType == typeCamera) { //相机照片
            if (FileChecker.fileExists(idFrontPath)) {
                bitmap = BitmapFactory.decodeFile(idFrontPath);
            }
        } else if (photoType == typeAlbum) { //相册
            if (FileChecker.fileExists(sourcePath)) {

                //1，把原始图片压缩至800
                idFrontPath = ImageUtils.getNewImagePath();
                // Passes 800 and 0 through to compressAndSave; the new file replaces the original
                // as the image that is recognized and uploaded.
                ImageUtils.compressAndSave(sourcePath, 800, idFrontPath, 0);

                //2，根据新的文件路径获取新图片
                bitmap = BitmapFactory.decodeFile(idFrontPath);

                //3，删除上次临时文件
                if (cachedPath != null) {
                    ImageUtils.deleteFile(cachedPath);
                }

                //4，缓存本次压缩的图片文件
                cachedPath = idFrontPath;
            }
        }

        showPhoto(bitmap);
    }


    /**
     * Used for missing network, missing path or fields, cancel and request failure; the reupload
     * label makes the next click retry with the same path and fields.
     */
    private void showUploadFailed() {
        nextButton.setText(R.string.next_reupload);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));

        uploadMessageLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.GONE);

        uploadResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.upload_record_fail));
        uploadResultIcon.setVisibility(View.VISIBLE);

        uploadResultText.setText("上传失败，请重试上传");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.text_lines));
    }


    /**
     * Unlike the upload failure, the label asks for a new photo, since idCardInfo is now null and
     * an upload would be refused.
     */
    private void showRecognitionFailed() {
        setButtonsClickable(true);
        nextButton.setText(R.string.retake_photo);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));

        redoView.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.GONE);

        uploadResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.upload_record_fail));
        uploadResultIcon.setVisibility(View.VISIBLE);

        uploadResultText.setText("识别失败，请重新拍摄");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.text_lines));
    }

    /**
     * Clearing the field makes repeated calls, such as one from onStop after the button already
     * cancelled, do nothing.
     */
    private void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    private void startRecognition() {
        // With no photo path there is nothing to read, so recognition is reported as failed at
        // once.
        if (TextUtils.isEmpty(idFrontPath)) {
            showRecognitionFailed();
        } else {
            RecognitionConfig config = new RecognitionConfig();
            config.setSide(RecognitionConfig.CardSide.FRONT);
            config.setFilePath(idFrontPath);
            RecognitionTask task = new RecognitionTask(getActivity(), config, recognitionHandler);
            // The task runs on a new thread and posts its result to recognitionHandler; the UI
            // switches to the recognizing state right after the thread starts.
            new Thread(task).start();
            showRecognizing();
        }
    }

    private void showRecognizing() {
        // Buttons stay disabled until the handler calls showRecognitionSuccess or
        // showRecognitionFailed, both of which enable them again.
        setButtonsClickable(false);
        nextButton.setText(R.string.in_recognition);
        nextButton.setBackgroundColor(getResources().getColor(R.color.btn_disable));
        nextButton.setTextColor(getResources().getColor(R.color.btn_text_disable));

        redoView.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.VISIBLE);

        progressWheel.setVisibility(View.GONE);

        uploadResultIcon.setVisibility(View.GONE);

        uploadResultText.setText(R.string.in_recognition);
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
    }

    private void showRecognitionSuccess() {
        setButtonsClickable(true);
        // The upload label makes the next click start uploadIdCard with the fields just read.
        nextButton.setText(R.string.uploadIdCardFrontSide);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));

        redoView.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.GONE);

        progressWheel.setVisibility(View.GONE);

        uploadResultIcon.setVisibility(View.GONE);

        uploadResultText.setVisibility(View.GONE);

        Toast.makeText(getContext(), R.string.recognition_success, Toast.LENGTH_SHORT).show();
    }


    /**
     * Set listeners.
     */
    void setListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            //点击重拍
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        // Tapping the thumbnail hides the status area and opens the picker; if the label shows an
        // upload in progress, that upload is cancelled so it cannot finish for the old photo.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            //点击小图片重拍
            public void onClick(View v) {
                uploadMessageLayout.setVisibility(View.GONE);
                uploadResultIcon.setVisibility(View.GONE);
                progressWheel.setProgress(0);
                progressWheel.setVisibility(View.GONE);
                openCamera();
                String nextstr = nextButton.getText().toString().trim();
                //如果上传过程中，取消,释放
                if (nextstr.equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onNextClicked();
            }
        });
    }




    /**
     * Update progress.
     */
    public void updateProgress(int totalSize, int currentSize) {
        // Progress can be reported before initViews has bound the wheel.
        if (progressWheel == null) {
            return;
        }

        // 最多显示99%，进度条按360度换算
        int progress = currentSize * 100 / totalSize;
        // Example: 1500 of 2000 bytes gives 75, shown as 75% and 270 degrees; 2000 of 2000 gives
        // 100, capped to 99, so the wheel shows 99% and 356 degrees until the result callback
        // hides it.
        if (progress >= 100) {
            progress = 99;
        }
        progressWheel.setText(Integer.toString(progress) + "%");
        progressWheel.setProgress(progress * 360 / 100);
    }

    /**
     * Initialize views.
     */
    void initViews(View root) {
        photoView = (ImageView) root.findViewById(R.id.iv_photo);
        photoPlaceholder = (RelativeLayout) root.findViewById(R.id.photo_placeholder);
        nextButton = (TextView) root.findViewById(R.id.tv_next);
        descView = (TextView) root.findViewById(R.id.tv_desc);
        hintView = (TextView) root.findViewById(R.id.tv_hint);
        photoButton = (ImageButton) root.findViewById(R.id.ibtn_photo);
        uploadMessageLayout = (RelativeLayout) root.findViewById(R.id.rl_upload_message);
        redoView = (TextView) root.findViewById(R.id.tv_redo);
        progressWheel = (ProgressWheel) root.findViewById(R.id.progress_bar_upload);
        uploadResultText = (TextView) root.findViewById(R.id.tv_upload_result);
        uploadResultIcon = (ImageView) root.findViewById(R.id.iv_upload_result);

        // loadPhoto redraws a photo kept in fields from an earlier view of this fragment, before
        // the arguments are read.
        loadPhoto();

        Bundle arguments = getArguments();
        if (arguments != null) {
            previousStep = arguments.getString("previousStep");
            // When the photo is being redone from user info, the stored front image path is reused
            // and shown right away.
            if ("updateUserInfo".equals(previousStep)) {
                idFrontPath = arguments.getString("imagePathIdFront");

                if (FileChecker.fileExists(idFrontPath)) {
                    bitmap = BitmapFactory.decodeFile(idFrontPath);
                    showPhoto(bitmap);
                }
            }
        }
        // 被拒绝后再次申请时文字提示有所不同。
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            nextButton.setText(R.string.next_pictureIdCardBackSide);
        }

        // An empty path leaves the button greyed out but still clickable; onNextClicked then opens
        // the camera because idFrontPath is empty.
        if (TextUtils.isEmpty(idFrontPath)) {
            nextButton.setBackgroundColor(getResources().getColor(R.color.btn_disable));
            nextButton.setTextColor(getResources().getColor(R.color.btn_text_disable));

            redoView.setVisibility(View.GONE);//重拍按钮不可见
            uploadMessageLayout.setVisibility(View.GONE);
        } else {
            // A known path overrides the label with the upload text, so the next click uploads,
            // which still needs idCardInfo from a fresh recognition.
            nextButton.setText(getResources().getString(R.string.uploadIdCardFrontSide));
            nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
            nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redoView.setVisibility(View.VISIBLE);
            showUploadSuccess();
        }

    }

    /**
     * On upload sucess.
     */
    public void onUploadResult(KhHttpResponse<StepResult> response) {
        // Kept for onNextClicked, which turns it into a StepNavigation.
        lastResponse = response;

        // Both labels set here fall into the same branch of onNextClicked, which moves on at the
        // next click.
        if ("updateUserInfo".equals(previousStep)) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            // 被拒绝后再次申请时文字提示有所不同。
            if (isRejected()) {
                nextButton.setText(R.string.button_next_rejected);
            } else {
                nextButton.setText(R.string.next_pictureIdCardBackSide);
            }
        }

        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        showUploadSuccess();
    }

    public void openCamera(){
        // Reports true to the stats reporter when no photo has been taken yet.
        UploadStatsReporter.reportUploadResult("id_card_front", TextUtils.isEmpty(idFrontPath));
        Intent intent = new Intent(getActivity(), SelectPhotoPopupMenu.class);
        //0表示拍照
        intent.putExtra("takeKey", 0);
         // Request code 0 is the one onActivityResult handles.
         startActivityForResult(intent, 0);
    }

    public void onNextClicked() {
        // The visible label, set by the show methods, initViews and onEvent, selects the action;
        // it is compared to the string resources after trimming.
        String nextstr = nextButton.getText().toString().trim();
        if (nextstr.equals(getResources().getString(R.string.uploadIdCardFrontSide))) {
            // 上传
            Analytics.onEvent("160020");
            // Upload needs a network, a photo path and recognized fields; without any of them it
            // goes straight to the failed state with the reupload label.
            if (NetworkUtils.isNetworkAvailable(getContext())
                    && !TextUtils.isEmpty(idFrontPath)
                    && idCardInfo != null) {
                uploadIdCard(idFrontPath, idCardInfo);
            } else {
                showUploadFailed();
            }
        } else if (nextstr.equals(getResources().getString(R.string.cancel))) {
            // 中断上传
            Analytics.onEvent("front_cancel");
            cancelUpload();
        } else if (nextstr.equals(getResources().getString(R.string.next_pictureIdCardBackSide)) || nextstr.equals(getResources().getString(R.string.button_next_rejected))) {
            // 识别成功直接下一步
            if (TextUtils.isEmpty(idFrontPath) || idCardInfo == null) {//重拍
                // Without a photo or fields the click reopens the camera instead of moving on.
                openCamera();
            } else {
                Analytics.onEvent("front_success");
                photoView.setImageDrawable(null);
                // The bitmap is released before leaving the screen.
                recycleBitmap();
                if ("updateUserInfo".equals(previousStep)) {
                    EventBus.getDefault().post(new OperationResult());
                } else {
                    if (lastResponse != null) {
                        EventBus.getDefault().post(new StepNavigation(lastResponse.getLocation(), lastResponse.getReject(), lastResponse.getInfo()));
                    } else {
                        EventBus.getDefault().post(new StepNavigation("idCardBack"));
                    }
                }
            }
        } else if (nextstr.equals(getResources().getString(R.string.next_reupload))) {
            // 重试一次
            Analytics.onEvent("front_fail");
            // Same checks as the first upload attempt.
            if (NetworkUtils.isNetworkAvailable(getContext())
                    && !TextUtils.isEmpty(idFrontPath)
                    && idCardInfo != null) {
                uploadIdCard(idFrontPath, idCardInfo);
            } else {
                showUploadFailed();
            }
        } else if (nextstr.equals(getResources().getString(R.string.retake_photo))) {
            // 重新拍照
            openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0://拍照
                    // The picked file becomes both the working path and the source that loadPhoto
                    // may compress; loadPhoto must run before startRecognition because the album
                    // branch replaces idFrontPath with the compressed copy, which is then the file
                    // recognized.
                    idFrontPath = data.getStringExtra("photoPath");
                    sourcePath = idFrontPath;

                    photoType = data.getIntExtra("type", typeDefault);
                    loadPhoto();

                    startRecognition();
                    break;
            }
        } else if (resultCode == 1) {
            // A result code of 1 from the picker is answered with a hint to allow camera access in
            // the phone settings.
            Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化
        View root = inflater.inflate(R.layout.fragment_account_open_uploadidcardfrontside, container, false);
        // initViews must come first because setListeners attaches to the views it binds.
        initViews(root);
        setListeners();

        // A preference decides whether the recognition hint dialog appears each time the view is
        // created.
        if (KhConfig.getKhPreferences(getContext()).isIdCardPrompt()) {
            IdCardRecognizedDialog dialog = new IdCardRecognizedDialog(getActivity());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        return root;
    }

    /**
     * EventBus delivers Signal events to this method by its onEvent name while the fragment is
     * registered; resetting the label to the upload text makes the next click upload again.
     */
    public void onEvent(Signal signal) {
        nextButton.setText(getResources().getString(R.string.uploadIdCardFrontSide));
    }

    @Override
    public void onResume() {
        Analytics.onEvent("160014");
        super.onResume();

        postTitleRes(R.string.openaccount_uploadIdCardFrontSide);
        // Reports this screen's title and step 2 of the flow to the host through the base class.
        postStep(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running upload, marked by the cancel label, is cancelled when the fragment stops.
        String nextstring = nextButton.getText().toString().trim();
        if (nextstring.equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }
}
