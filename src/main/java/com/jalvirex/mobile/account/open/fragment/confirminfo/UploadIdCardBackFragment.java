/*
 * Drives the screen that uploads the back of an identity card. The user picks or shoots a photo
 * through a popup activity, and the result is loaded, possibly compressed into a new file, and
 * recognised on a background thread. The extracted issuing authority and validity dates are then
 * sent with the image in a file upload request. The next button's label serves as the screen
 * state: each show* method sets a label, and onNextClicked, the photo view's listener and onStop
 * branch on it to upload, cancel, reopen the picker or move on. photoPath, idCardInfo and
 * uploadResponse carry data between these steps, and the finished response is forwarded as a
 * StepNavigation event over EventBus.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.NewIdCardRequest;
import com.cylelor.app.res.R;
import com.cylelor.ifc.android.recognition.RecognitionConfig;
import com.cylelor.ifc.android.recognition.RecognitionResult;
import com.cylelor.ifc.android.recognition.RecognitionTask;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.support.FileChecker;
import com.jalvirex.mobile.account.open.support.ImageUtils;
import com.jalvirex.mobile.account.open.support.UploadStatsReporter;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import java.lang.reflect.Type;

public class UploadIdCardBackFragment extends OpenAccountBaseFragment {

    /**
     * Log tag used by the upload failure callback.
     */
    private static final String TAG6 = UploadIdCardBackFragment.class.getSimpleName();
    /**
     * Value of the "type" extra that marks a camera photo; loadPhoto decodes such a file as it is,
     * without making a compressed copy.
     */
    private final int TYPE_CAMERA = 1;
    ImageView photoView;
    RelativeLayout placeholderLayout;

    TextView nextButton;
    TextView descText;
    TextView hintText;
    ImageButton photoButton;
    RelativeLayout uploadMessageLayout;
    TextView redoText;
    ProgressWheel progressWheel;
    TextView uploadResultText;
    ImageView uploadResultIcon;

    /**
     * Request in flight; cancelUpload cancels it and clears the field, so a second cancel does
     * nothing.
     */
    private HttpRequest currentRequest;
    private BitmapDrawable bitmapDrawable;

    /**
     * Image that is shown, recognised and uploaded; for type 0, loadPhoto replaces it with the
     * path of a compressed copy.
     */
    String photoPath;
    /**
     * Compressed copy from the previous load, deleted when the next copy is written so that only
     * one copy is kept.
     */
    String lastPhotoPath;
    /**
     * Picker output, kept apart from photoPath because loadPhoto overwrites photoPath with the
     * copy's path.
     */
    private String sourcePath;
    /**
     * Decoded preview; recycleBitmap frees it before each new decode and before leaving the
     * screen.
     */
    Bitmap bitmap;
    /**
     * Defaults to 0, so until a picker result arrives it equals TYPE_CROP.
     */
    int photoType;
    /**
     * Set by a successful recognition and cleared by a failed one; both uploading and moving on
     * require it to be non-null.
     */
    private IdCardInfo idCardInfo;

    /**
     * Non-null only after an upload of the current photo has finished; onActivityResult resets it
     * for every new photo.
     */
    private KhHttpResponse<StepResult> uploadResponse;

    /**
     * Every callback below checks getContext first, so a result that arrives after the fragment
     * has detached touches no views or resources.
     */
    private void uploadIdCard(String photoPath, IdCardInfo idCardInfo) {

        RequestTask requestTask = KhRequests.createFileUploadRequest(new NewIdCardRequest(getContext(), ImageType.back, photoPath, idCardInfo));
        currentRequest = new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setCallback(new KhHttpCallback(getContext()) {
                    @Override
                    public Type getResponseType() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void preExecute() {
                        // showUploading sets the cancel label, which onNextClicked, the photo view
                        // listener and onStop read as meaning an upload is running.
                        super.preExecute();
                        showUploading();
                    }

                    @Override
                    public void DealCancel() {
                        // A cancelled upload ends in the failed state, so the label becomes
                        // next_reupload and the next tap retries.
                        super.DealCancel();
                        if (UploadIdCardBackFragment.this.getContext() != null) {
                            showUploadFailed();
                        }
                    }

                    @Override
                    public void DealUploadProgress(int total, int current, boolean isSuccess) {
                        super.DealUploadProgress(total, current, isSuccess);
                        if (UploadIdCardBackFragment.this.getContext() != null)
                            updateUploadProgress(total, current);
                    }

                    @Override
                    protected void handleResponse(KhHttpResponse response) {
                        // Responses that are null are not passed on to handleUploadResponse.
                        super.handleResponse(response);
                        if (UploadIdCardBackFragment.this.getContext() != null && response != null)
                            handleUploadResponse(response);

                    }

                    @Override
                    protected void onSuccess(Object t) {
                        // Successful results go through handleResponse, so the same context and
                        // null checks apply to them.
                        this.handleResponse((KhHttpResponse) t);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Logs a fixed text when the exception carries no message.
                        Log.e(TAG6,
                                TextUtils.isEmpty(e.getMessage()) ? "interface(account newidcard) failure" : e.getMessage());
                        if (UploadIdCardBackFragment.this.getContext() != null) {
                            showToastOrRes(e.getMessage(), R.string.upload_idcard_back_failue);
                            showUploadFailed();
                        }
                    }
                }).build(requestTask);
        currentRequest.execute();
    }

    void setListeners() {
        // The photo button only opens the picker; tapping the photo also resets the upload
        // indicators first.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoMenu();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadMessageLayout.setVisibility(View.GONE);
                uploadResultIcon.setVisibility(View.GONE);
                progressWheel.setProgress(0);
                progressWheel.setVisibility(View.GONE);
                showPhotoMenu();
                // The picker is started first, but a running upload is still cancelled here
                // because startActivityForResult returns at once.
                if (nextButton.getText().toString().trim()
                        .equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }
            }
        });
    }

    /**
     * Locks all input while recognition runs and unlocks it afterwards; the upload states leave
     * clickability unchanged.
     */
    private void setButtonsClickable(boolean flag) {
        photoButton.setClickable(flag);
        photoView.setClickable(flag);
        nextButton.setClickable(flag);
    }

    private void recycleBitmap() {
        // Recycling frees the pixel memory at once; the field is nulled so that the next check and
        // decode start fresh.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void showRecognitionSuccess() {
        setButtonsClickable(true);
        // This label is what makes the next tap on the button start the upload.
        nextButton.setText(R.string.uploadIdCardBackSide);
        nextButton.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(
                R.color.main_btn_normal));
        redoText.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.GONE);
        uploadResultIcon.setVisibility(View.GONE);
        uploadResultText.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.recognition_success, Toast.LENGTH_SHORT).show();
    }

    private void showRecognitionFailed() {
        setButtonsClickable(true);
        // The retake_photo label routes the next tap straight to the picker; the message below is
        // a hard-coded string rather than a resource.
        nextButton.setText(R.string.retake_photo);
        nextButton.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(
                R.color.main_btn_normal));
        redoText.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        uploadResultIcon
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.upload_record_fail));
        uploadResultIcon
                .setVisibility(View.VISIBLE);
        uploadResultText.setText("识别失败，请重新拍摄");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(
                R.color.text_lines));

    }

    private void showUploadFailed() {
        // The next_reupload label makes the next tap retry the upload with the same photo and
        // recognised info.
        nextButton.setText(R.string.next_reupload);
        nextButton.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(
                R.color.main_btn_normal));
        uploadMessageLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        uploadResultIcon
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.upload_record_fail));
        uploadResultIcon
                .setVisibility(View.VISIBLE);
        uploadResultText.setText("上传失败，请重试上传");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(
                R.color.text_lines));
    }

    private void showUploading() {
        // Resets the wheel to 0% so that progress from an earlier attempt is not shown.
        nextButton.setText(R.string.cancel);
        nextButton.setTextColor(getResources().getColor(
                R.color.main_btn_text_cancel));
        nextButton
                .setBackgroundResource(R.drawable.textview_border);
        uploadMessageLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setText("0%");
        progressWheel.setProgress(0);
        progressWheel.setBarColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultIcon.setVisibility(View.GONE);
        uploadResultText.setText("上传中...");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));

    }

    private void showUploadSuccess() {
        uploadMessageLayout.setVisibility(View.VISIBLE);
        uploadResultIcon.setVisibility(View.VISIBLE);
        uploadResultIcon
                .setImageDrawable(getResources().getDrawable(
                        R.drawable.finish_upload));
        progressWheel.setVisibility(View.GONE);
        uploadResultText.setText("已上传");
        uploadResultText.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
        uploadResultText.setVisibility(View.VISIBLE);
        // For type 0 photos the compressed copy is deleted once it has been uploaded.
        if (photoType == TYPE_CROP) {
            ImageUtils.deleteFile(photoPath);
        }
    }

    /**
     * Maps upload bytes to a percentage and to wheel degrees; the progress view may already be
     * gone, which the null check covers.
     */
    public void updateUploadProgress(int total, int current) {
        if (progressWheel != null) {
            // total must be non-zero, because integer division by zero throws; for example, 500 of
            // 2000 gives 25.
            int percent = current * 100 / total;
            // Stay below 100% until the server response arrives
            if (percent >= 100) {
                percent = 99;
            }
            progressWheel.setText(percent + "%");
            // The wheel takes degrees: 25% gives 90, and a capped 99% gives 356.
            progressWheel.setProgress(percent * 360 / 100);
        }
    }

    private void recognizePhoto() {
        // An empty path fails at once without starting a thread.
        if (TextUtils.isEmpty(photoPath)) {
            showRecognitionFailed();
        } else {
            RecognitionConfig recognitionConfig = new RecognitionConfig();
            recognitionConfig.setSide(RecognitionConfig.CardSide.BACK);
            recognitionConfig.setFilePath(photoPath);
            // Recognition runs on its own thread and reports through recognitionHandler, which is
            // bound to the looper of the thread that built the fragment.
            RecognitionTask task = new RecognitionTask(getActivity(), recognitionConfig, recognitionHandler);
            new Thread(task).start();
            // Called after the thread starts; it keeps the buttons locked until the handler
            // answers.
            showRecognizing();
        }
    }

    /**
     * Receives the recognition result, fills idCardInfo from it, switches the screen to the
     * success or failure state and records timing and outcome events.
     */
    private Handler recognitionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the fragment has detached, the result is dropped.
            if (getContext() == null) {
                return;
            }
            if (msg.obj instanceof RecognitionResult) {
                RecognitionResult recognitionResult = (RecognitionResult) msg.obj;
                // Only status 1 counts as success; any other status clears idCardInfo, so a later
                // upload cannot use stale data.
                if (recognitionResult != null && recognitionResult.getStatus() == 1) {
                    idCardInfo = new IdCardInfo();
                    idCardInfo.setIssueOrg(recognitionResult.getResult().getIssuingAuthority());
                    String effectiveTime = recognitionResult.getResult().getValidUntil();
                    if (!TextUtils.isEmpty(effectiveTime)) {
                        // Validity period comes as "begin-end" with dot-separated dates
                        if (effectiveTime.contains("-")) {
                            // For example, "2015.03.01-2025.03.01" splits into two parts and gives
                            // begin "2015-03-01" and end "2025-03-01".
                            String[] time = effectiveTime.split("-");
                            // "2015.03.01-" also yields one part, because split drops trailing
                            // empty strings, so that date is used for both; a lone "-" yields zero
                            // parts and leaves both dates unset.
                            if (time.length == 1) {
                                String beginTime = time[0].replaceAll("\\.", "-");
                                idCardInfo.setIdCardBeginDate(beginTime);
                                idCardInfo.setIdCardEndDate(beginTime);
                            } else if (time.length >= 2) {
                                String beginTime = time[0].replaceAll("\\.", "-");
                                idCardInfo.setIdCardBeginDate(beginTime);
                                String endTime = time[1].replaceAll("\\.", "-");
                                idCardInfo.setIdCardEndDate(endTime);
                            }
                        } else {
                            // Without a dash, the raw text is used for both dates and its dots are
                            // not replaced.
                            idCardInfo.setIdCardBeginDate(effectiveTime);
                            idCardInfo.setIdCardEndDate(effectiveTime);
                        }
                    }
                    showRecognitionSuccess();
                } else {
                    idCardInfo = null;
                    showRecognitionFailed();
                }
                if (recognitionResult != null) {
                    // The cost time is narrowed to int for the event value.
                    Analytics.trackEventWithValue(getActivity(), "id_card_back_recog_duration", null, (int) recognitionResult.getCostTime());
                    if (recognitionResult.getStatus() == 1) {
                        Analytics.trackEvent(getActivity(), "id_card_back_recog_correct");
                    } else {
                        Analytics.trackEvent(getActivity(), "id_card_back_recog_wrong");
                    }
                }
            }
        }
    };

    private void showRecognizing() {
        setButtonsClickable(false);
        // in_recognition matches no branch of onNextClicked, so the locked button would do nothing
        // anyway.
        nextButton.setText(R.string.in_recognition);
        nextButton.setBackgroundColor(getResources().getColor(R.color.btn_disable));
        nextButton.setTextColor(getResources().getColor(
                R.color.btn_text_disable));
        redoText.setVisibility(View.VISIBLE);
        uploadMessageLayout.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        uploadResultIcon.setVisibility(View.GONE);
        uploadResultText.setText(R.string.in_recognition);
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
    }

    private void cancelUpload() {
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    /**
     * Fields outlive the view, so when the view is rebuilt, loadPhoto and the branch below restore
     * the last photo and state.
     */
    void initViews(View rootView) {
        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        placeholderLayout = (RelativeLayout) rootView.findViewById(R.id.photo_placeholder);
        nextButton = (TextView) rootView.findViewById(R.id.tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        photoButton = (ImageButton) rootView.findViewById(R.id.ibtn_photo);
        uploadMessageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upload_message);
        redoText = (TextView) rootView.findViewById(R.id.tv_redo);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_bar_upload);
        uploadResultText = (TextView) rootView.findViewById(R.id.tv_upload_result);
        uploadResultIcon = (ImageView) rootView.findViewById(R.id.iv_upload_result);
        loadPhoto();


        // Both labels are handled the same way in onNextClicked; only the text differs.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            nextButton.setText(R.string.next_pictureface);
        }


        // With no photo the next button looks disabled, but a tap still opens the picker through
        // the next_pictureface branch. With a photo already set, the screen opens in the uploaded
        // state, or in the upload state while a recognised photo has not been uploaded.
        if (TextUtils.isEmpty(photoPath)) {
            nextButton.setBackgroundColor(getResources().getColor(R.color.btn_disable));
            nextButton.setTextColor(getResources().getColor(R.color.btn_text_disable));
            redoText.setVisibility(View.GONE);
            uploadMessageLayout.setVisibility(View.GONE);
        } else {
            nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
            nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redoText.setVisibility(View.VISIBLE);
            // A photo that has been recognised but not uploaded gets the upload label; any other
            // case with a photo shows the uploaded state.
            if (uploadResponse == null && idCardInfo != null) {
                nextButton.setText(R.string.uploadIdCardBackSide);
                uploadMessageLayout.setVisibility(View.GONE);
            } else {
                showUploadSuccess();
            }
        }
    }

    /**
     * Both constants are 0, so album results, and results without a "type" extra, take the
     * compress path in loadPhoto.
     */
    private final int TYPE_CROP = 0;
    private final int TYPE_ALBUM = 0;

    private void loadPhoto() {
        // Cleared first so that the view never draws the bitmap that is about to be recycled.
        photoView.setImageDrawable(null);
        recycleBitmap();

        if (photoType == TYPE_CAMERA
                ) {
            if (FileChecker.fileExists(photoPath)) {

                bitmap = BitmapFactory.decodeFile(photoPath);
            }
        } else if (photoType == TYPE_CROP) {
            if (FileChecker.fileExists(sourcePath)) {
                // Each load writes to a new path, so recognition and upload read the compressed
                // copy, not the picker's file.
                photoPath = ImageUtils.getNewImagePath();
                ImageUtils.compressAndSave(sourcePath, 800, photoPath, 0.0F);
                bitmap = BitmapFactory.decodeFile(photoPath);
                if (lastPhotoPath != null) {
                    ImageUtils.deleteFile(lastPhotoPath);
                }
                lastPhotoPath = photoPath;
            }
        }
        if (bitmap != null) {
            bitmapDrawable = new BitmapDrawable(bitmap);
            photoView.setImageDrawable(bitmapDrawable);
            // Once a photo is shown, the placeholder is hidden.
            if (placeholderLayout.getVisibility() == View.VISIBLE) {
                placeholderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the response for onNextClicked, restores the continue label and shows the uploaded
     * state.
     */
    public void handleUploadResponse(
            KhHttpResponse<StepResult> response) {

        uploadResponse = response;

        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            nextButton.setText(R.string.next_pictureface);
        }
        nextButton.setBackgroundColor(getResources().getColor(
                R.color.main_btn_normal));
        nextButton.setTextColor(getResources().getColor(
                R.color.main_btn_text_normal));
        showUploadSuccess();
    }

    public void showPhotoMenu() {
        // Reports whether a photo was already present before the picker opens.
        UploadStatsReporter.reportUploadResult("id_card_back", TextUtils.isEmpty(photoPath));
        Intent intent = new Intent(getActivity(), SelectPhotoPopupMenu.class);
        intent.putExtra("takeKey", 1);
        // Request code 0 is the only one onActivityResult handles.
        startActivityForResult(intent, 0);
    }

    /**
     * Dispatches on the button's current label; a label not listed here, such as in_recognition,
     * does nothing.
     */
    public void onNextClicked() {
        String nextText = nextButton.getText().toString().trim();
        if (nextText.equals(getResources().getString(
                R.string.uploadIdCardBackSide))) {
            Analytics.onEvent("160028");
            // The upload needs a network, a photo and recognised info; without any one of them the
            // failed state is shown and no request is sent.
            if (NetworkUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailed();
            }
        } else if (nextText.equals(getResources().getString(
                R.string.cancel))) {
            Analytics.onEvent("back_cancel");
            cancelUpload();
        } else if (nextText.equals(getResources().getString(
                R.string.next_pictureface)) ||
                nextText.equals(getResources().getString(R.string.button_next_rejected))) {
            // Without a photo or without recognised info, continuing is impossible, so the picker
            // opens instead.
            if (TextUtils.isEmpty(photoPath)) {
                showPhotoMenu();
            } else {
                if (idCardInfo == null) {
                    showPhotoMenu();
                } else {

                    Analytics.onEvent("back_success");
                    // Releases the preview before the flow moves to the next step.
                    photoView.setImageDrawable(null);
                    recycleBitmap();
                    // After an upload, the server's location, reject and info drive the
                    // navigation; otherwise a StepNavigation to "photo" is posted.
                    if (uploadResponse != null) {
                        EventBus.getDefault().post(
                                new StepNavigation(uploadResponse.getLocation(),
                                        uploadResponse.getReject(), uploadResponse
                                        .getInfo()));
                    } else {

                        EventBus.getDefault().post(new StepNavigation("photo"));
                    }
                }
            }
        } else if (nextText.equals(getResources().getString(
                R.string.next_reupload))) {
            Analytics.onEvent("back_fail");
            if (NetworkUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailed();
            }
        } else if (nextText.equals(getResources().getString(
                R.string.retake_photo))) {
            showPhotoMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the picker shows a hard-coded message about camera permission; other
        // codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                photoPath = data.getStringExtra("photoPath");
                sourcePath = photoPath;
                // A new photo needs a new upload, so the old response is dropped.
                uploadResponse = null;
                // A missing "type" extra falls back to TYPE_ALBUM, which is 0.
                photoType = data.getIntExtra("type", TYPE_ALBUM);
                // loadPhoto must run before recognizePhoto, because for type 0 it replaces
                // photoPath with the compressed copy that recognition then reads.
                loadPhoto();
                recognizePhoto();
            }
        } else if (resultCode == 1)
            Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限",
                    Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_account_open_uploadidcardbackside, container,
                false);
        // initViews runs first because the listeners attach to the views it finds.
        initViews(rootView);
        setListeners();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Sets the title and step 2 again on every resume, since the host shares these among the
        // steps.
        Analytics.onEvent("160022");
        super.onResume();
        postTitleRes(R.string.openaccount_uploadIdCardBackSide);

        postStep(2);
    }

    @Override
    public void onStop() {
        super.onStop();

        // An upload still running when the screen stops is cancelled; the cancel callback then
        // leaves the screen in the failed state.
        String str = nextButton.getText().toString().trim();
        if (str.equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }

}
