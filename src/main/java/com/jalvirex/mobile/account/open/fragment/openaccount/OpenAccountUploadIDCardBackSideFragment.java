/*
 * Lets the user photograph the back of an ID card, reads the issuing authority and validity period
 * from it by recognition, and uploads the image together with those details. showTakePhoto opens a
 * picker activity, onActivityResult keeps the returned path, setPhotoView shows the image, and
 * startRecognition runs a RecogTask on a new thread. That task reports back through handler, which
 * fills idCardInfo and switches the screen to success or failure. The text on the next button acts
 * as the screen's state: next() reads it to decide whether to upload, cancel, move on or retake.
 * The upload's callbacks drive progress, failure and success; success stores the routing fields
 * that next() later posts in a ShowFragmentEvent.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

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

import com.cylelor.app.kaihu.R;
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
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.util.FileUtils;
import com.jalvirex.mobile.account.open.util.HandleStatisticsEventUtil;
import com.jalvirex.mobile.account.open.util.ImageUtil;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class OpenAccountUploadIDCardBackSideFragment extends OpenAccountContentFragment {
    private static final String TAG = OpenAccountUploadIDCardBackSideFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int TAKE_PHOTO = 0;
    private static final int SELECT_PIC_BY_PICK_PICTURE = 0;
    /**
     * Sent to the picker as the "takeKey" extra.
     */
    private static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
    ImageView photo;
    RelativeLayout photoPlaceHolder;
    TextView next;
    TextView desc;
    TextView hint;
    TextView redo;//重新识别
    ImageButton photoButton;
    RelativeLayout rlUploadMessage;
    ProgressWheel uploadProgressBar;
    TextView uploadResultMsg;
    ImageView uploadResult;
    /**
     * Path of the image shown, recognized and uploaded; for type 0, setPhotoView replaces it with
     * the path of a new copy.
     */
    String photoPath;
    /**
     * Path as returned by the picker, kept so setPhotoView can build a new copy from the source
     * each time the view is created.
     */
    private String srcPath;
    /**
     * Read from the picker's "type" extra: 1 decodes photoPath as is, 0 makes a copy that
     * afterUploadComplete deletes.
     */
    int type;
    /**
     * The last copy made for type 0; it is deleted when a newer copy replaces it.
     */
    String tempPath;
    /**
     * Recycled by releaseBitmap before each new decode and before leaving the screen; callers
     * clear the ImageView first so a recycled bitmap is never drawn.
     */
    Bitmap bitmap;
    private BitmapDrawable photoDrawable;
    /**
     * Request in flight; cancelUpload cancels it and sets it to null.
     */
    private RepoAccess repoAccess;
    /**
     * Non-null only after a successful recognition; both uploading and moving to the next step
     * require it.
     */
    private IdCardInfo idCardInfo;
    /**
     * Set true by handleUploadSuccess and reset by each new photo; initView reads it to rebuild
     * the done state.
     */
    private boolean uploaded;

    /**
     * 根据识别结果构建上传信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may be detached by the time recognition ends, and the UI calls below
            // need resources.
            if (getContext() == null)
                return;
            if (msg.obj instanceof IDCardResponse) {
                IDCardResponse imageRecogResponse = (IDCardResponse) msg.obj;
                // A result of 1 is success; any other value, or a missing response, clears
                // idCardInfo and shows the failure UI.
                if (imageRecogResponse != null && imageRecogResponse.getRecogResult() == 1) {
                    //识别成功
                    idCardInfo = new IdCardInfo();
                    // 签发机关
                    idCardInfo.setIssueOrg(imageRecogResponse.getIdCard().getAuthority());
                    // 有效期限
                    String idCardPeriod = imageRecogResponse.getIdCard().getPeriod();
                    // For a period such as "2015.01.01-2025.01.01", the begin date becomes
                    // "2015-01-01" and the end date "2025-01-01". Text such as "2015.01.01-"
                    // splits to one part because trailing empty parts are dropped, so both dates
                    // get the same value. A period with no dash is stored unchanged for both
                    // dates, dots included. An empty period leaves both dates unset, yet still
                    // counts as success.
                    if (!TextUtils.isEmpty(idCardPeriod)) {
                        if (idCardPeriod.contains("-")) {
                            String[] dates = idCardPeriod.split("-");
                            if (dates.length == 1) {
                                String beginDate = dates[0].replaceAll("\\.", "-");
                                idCardInfo.setIdCardBeginDate(beginDate);
                                idCardInfo.setIdCardEndDate(beginDate);
                            } else if (dates.length >= 2) {
                                String beginDate = dates[0].replaceAll("\\.", "-");
                                idCardInfo.setIdCardBeginDate(beginDate);
                                String endDate = dates[1].replaceAll("\\.", "-");
                                idCardInfo.setIdCardEndDate(endDate);
                            }
                        } else {
                            idCardInfo.setIdCardBeginDate(idCardPeriod);
                            idCardInfo.setIdCardEndDate(idCardPeriod);
                        }
                    }
                    showRecognitionSuccess();
                } else {
                    idCardInfo = null;
                    showRecogFailure();
                }
                // Records the recognition time, cast to int, and whether recognition was correct.
                if (imageRecogResponse != null) {
                    AnalyticsUtil.onEventValue(getActivity(), "id_card_back_recog_duration", null, (int) imageRecogResponse.getRecogTime());
                    if (imageRecogResponse.getRecogResult() == 1) {
                        AnalyticsUtil.onEvent(getActivity(), "id_card_back_recog_correct");
                    } else {
                        AnalyticsUtil.onEvent(getActivity(), "id_card_back_recog_wrong");
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListeners, because the listeners are attached to views that
        // initView looks up.
        View view = inflater.inflate(R.layout.fragment_account_open_uploadidcardbackside, container, false);
        initView(view);
        initListeners();
        return view;
    }

    void initView(View view) {
        photo = (ImageView) view.findViewById(R.id.iv_photo);
        photoPlaceHolder = (RelativeLayout) view.findViewById(R.id.photo_placeholder);
        next = (TextView) view.findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        desc = (TextView) view.findViewById(R.id.tv_desc);
        hint = (TextView) view.findViewById(R.id.tv_hint);
        photoButton = (ImageButton) view.findViewById(R.id.ibtn_photo);
        rlUploadMessage = (RelativeLayout) view.findViewById(R.id.rl_upload_message);
        redo = (TextView) view.findViewById(R.id.tv_redo);
        uploadProgressBar = (ProgressWheel) view.findViewById(R.id.progress_bar_upload);
        uploadResultMsg = (TextView) view.findViewById(R.id.tv_upload_result);
        uploadResult = (ImageView) view.findViewById(R.id.iv_upload_result);
        // Rebuilds the preview from the stored paths; for type 0 this writes a new copy on every
        // view creation.
        setPhotoView();
        // The label chosen here is one of the strings next() matches to move on.
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        } else {
            next.setText(R.string.next_pictureface);
        }
        // Fields outlive the view, so when an upload already finished on an earlier visit the
        // done state is shown again.
        if (TextUtils.isEmpty(photoPath)) {
            next.setBackgroundColor(getResources().getColor(R.color.btn_disable));
            next.setTextColor(getResources().getColor(R.color.btn_text_disable));
            redo.setVisibility(View.GONE);
            rlUploadMessage.setVisibility(View.GONE);
        } else if (!uploaded) {
            if (idCardInfo != null) {
                showRecognitionSuccess();
            } else {
                showRecogFailure();
            }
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
        // A tap on the preview hides the overlay and reopens the picker. If an upload is running
        // (the label reads cancel), the tap also cancels it.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把原来覆盖图片的进度条、上传结果提示设置为隐藏的
                rlUploadMessage.setVisibility(View.GONE);
                uploadResult.setVisibility(View.GONE);
                uploadProgressBar.setProgress(0);
                uploadProgressBar.setVisibility(View.GONE);
                //拍照
                showTakePhoto();
                if (next.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The title, back button and footer are refreshed on every resume, because the container
        // is shared between steps.
        AnalyticsUtil.onEvent("160022");
        super.onResume();
        //设置标题
        updateTitle(R.string.openaccount_uploadIdCardBackSide);
        updateBackAndSet();
        updateFooter(2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels an upload still running when the screen stops; the cancel label is present only
     * between prepareForUpload and the upload's end.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (next.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }

    public void showTakePhoto() {
        // Records whether this is the first capture (no photo yet) or a retake.
        HandleStatisticsEventUtil.takePhotoEvent("id_card_back", TextUtils.isEmpty(photoPath));
        Intent intent = new Intent(getActivity(), SelectPhotoPopupMenu.class);
        intent.putExtra("takeKey", SELECT_PIC_BY_TAKE_PHOTO);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success a new photo starts over: the upload flag is cleared, then the preview is
        // shown, then recognition runs. A result code of 1 instead shows a toast asking the user
        // to grant camera permission in the phone settings.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    // Assumes the picker always returns data with RESULT_OK.
                    photoPath = data.getStringExtra("photoPath");
                    srcPath = photoPath;
                    uploaded = false;
                    type = data.getIntExtra("type", 0);
                    setPhotoView();
                    startRecognition();
                    break;
            }
        } else if (resultCode == 1) {
            Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG).show();
        }
    }

    private void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void afterUploadComplete() {
        // Shows the finished badge with the "uploaded" message; for type 0 it also deletes the
        // copy at photoPath, which was the file sent.
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadResult.setVisibility(View.VISIBLE);
        uploadResult.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));
        uploadProgressBar.setVisibility(View.GONE);
        uploadResultMsg.setText("已上传");
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultMsg.setVisibility(View.VISIBLE);
        if (type == 0) {
            ImageUtil.deleteTemptFile(photoPath);
        }
    }

    /**
     * next按钮的点击事件，每个步骤都不同
     */
    public void next() {
        // Each label set by the show* methods maps to one action here, so label strings and these
        // comparisons must change together.
        String nextStr = next.getText().toString().trim();
        if (nextStr.equals(getResources().getString(R.string.uploadIdCardBackSide))) {
            AnalyticsUtil.onEvent("160028");
            // Upload needs network, a photo and recognized details; if any is missing, the
            // reupload failure UI appears instead.
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailure();
            }
        } else if (nextStr.equals(getResources().getString(R.string.cancel))) {
            AnalyticsUtil.onEvent("back_cancel");
            //取消上传
            cancelUpload();
        } else if (nextStr.equals(getResources().getString(R.string.next_pictureface)) || nextStr.equals(getResources().getString(R.string.button_next_rejected))) {
            // If nothing was recognized, the picker reopens. Otherwise the image is released and
            // an event is posted to the next step: the one the server named, or the full-face
            // photo screen when none was named.
            if (TextUtils.isEmpty(photoPath) || idCardInfo == null) {
                showTakePhoto();
            } else {
                AnalyticsUtil.onEvent("back_success");
                photo.setImageDrawable(null);
                releaseBitmap();
                // nextStep, isNextRejected and info are inherited fields filled by
                // handleUploadSuccess.
                if (!TextUtils.isEmpty(nextStep)) {
                    EventBus.getDefault().post(new ShowFragmentEvent(nextStep, isNextRejected, info));
                } else {
                    EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountUploadFullFacePictureFragment(), isNextRejected, null));
                }
            }
        } else if (nextStr.equals(getResources().getString(R.string.next_reupload))) {
            AnalyticsUtil.onEvent("back_fail");
            // Retry after a failed upload, with the same checks as the first attempt.
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath) && idCardInfo != null) {
                uploadIdCard(photoPath, idCardInfo);
            } else {
                showUploadFailure();
            }
        } else if (nextStr.equals(getResources().getString(R.string.retake_photo))) {
            showTakePhoto();
        }
    }

    /**
     * 准备上传，UI恢复、显示进度条等
     */
    private void prepareForUpload() {
        // The cancel label is what next(), the preview tap and onStop read to tell that an upload
        // is running.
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

    private void setPhotoView() {
        // Clears the view and frees the old bitmap first. If the file is missing, bitmap stays
        // null, the preview stays empty and the placeholder keeps its state.
        photo.setImageDrawable(null);
        releaseBitmap();
        if (type == 1) {
            if (FileUtils.fileExists(photoPath)) {
                bitmap = BitmapFactory.decodeFile(photoPath);
            }
        } else if (type == 0) {
            if (FileUtils.fileExists(srcPath)) {
                // photoPath moves to a new file written from srcPath, so recognition and upload
                // use the copy and not the original.
                photoPath = ImageUtil.createImagePath();
                ImageUtil.decode(srcPath, 800, photoPath, 0);

                bitmap = BitmapFactory.decodeFile(photoPath);

                // Only the newest copy is kept; the one made on the previous call is deleted.
                if (tempPath != null) {
                    ImageUtil.deleteTemptFile(tempPath);
                }
                tempPath = photoPath;
            }
        }
        if (bitmap != null) {
            photoDrawable = new BitmapDrawable(bitmap);
            photo.setImageDrawable(photoDrawable);
            if (photoPlaceHolder.getVisibility() == View.VISIBLE) {
                photoPlaceHolder.setVisibility(View.GONE);
            }
        }

    }

    private void showUploadFailure() {
        // The reupload label makes the next tap retry the upload through next().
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
     * 识别失败
     */
    private void showRecogFailure() {
        // Turns clicks back on after showInRecognition turned them off; the retake label makes
        // next() reopen the picker.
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
     * 传入身份证图片的路经，开始上传
     */
    private void uploadIdCard(String path, IdCardInfo idCardInfo) {
        //构建参数
        HttpParameter parameter = ParameterBuilder.buildMultiPart(new AccountNewIdCardPath(getContext(), ImageType.back, path, idCardInfo));
        //构建KhHttp请求
        repoAccess = new RepoAccess.Builder().RepoType(RepoType.HTTP).ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {
            // Gives the handler the generic type to parse the response into, KhHttpResponse of
            // StepResult.
            @Override
            public Type getTypeClass() {
                return new TypeToken<KhHttpResponse<StepResult>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                // Logs a fixed text when the exception has no message; the toast gets the message
                // along with a fallback string resource.
                Log.e(TAG, TextUtils.isEmpty(e.getMessage()) ? "interface(account newidcard) failure" : e.getMessage());
                if (OpenAccountUploadIDCardBackSideFragment.this.getContext() != null) {
                    OpenAccountUploadIDCardBackSideFragment.this.toast(e.getMessage(), R.string.upload_idcard_back_failue);
                    showUploadFailure();
                }
            }

            // Switches to the progress UI before the request is sent.
            @Override
            public void preExecute() {
                super.preExecute();
                prepareForUpload();
            }

            @Override
            protected void onSuccess(KhHttpResponse<StepResult> response) {
                super.onSuccess(response);
                // Ignores the response if the fragment is detached or the response is null.
                if (OpenAccountUploadIDCardBackSideFragment.this.getContext() != null && response != null) {
                    handleUploadSuccess(response);
                }
            }

            @Override
            public void DealUploadProgress(int total, int finished, boolean done) {
                super.DealUploadProgress(total, finished, done);
                if (OpenAccountUploadIDCardBackSideFragment.this.getContext() != null) {
                    // Progress is applied only while the fragment is attached.
                    updateUploadProgress(total, finished);
                }
            }

            @Override
            public void DealCancel() {
                super.DealCancel();
                if (OpenAccountUploadIDCardBackSideFragment.this.getContext() != null) {
                    // A cancelled upload is shown as a failure, which leaves the reupload label
                    // for a retry.
                    showUploadFailure();
                }
            }
        }).Build(parameter);
        //请求执行
        repoAccess.execute();
    }

    public void handleUploadSuccess(KhHttpResponse<StepResult> response) {
        // Keeps the server's routing: the next step, the rejected flag, and the video message when
        // info is present.
        nextStep = response.getLocation();
        isNextRejected = response.getReject();
        info = response.getInfo() == null ? null : response.getInfo().getVideoMsg();
        uploaded = true;
        //UI恢复或者显示其他信息
        if (isRejected()) {
            next.setText(R.string.button_next_rejected);
        } else {
            next.setText(R.string.next_pictureface);
        }
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        afterUploadComplete();
    }

    /**
     * 当ProgressBar得到刷新后会调用该方法刷新进度条和进度百分比
     *
     * @param total    需上传总大小
     * @param finished 已上传大小
     */
    public void updateUploadProgress(int total, int finished) {
        if (uploadProgressBar != null) {
            // For example, total 2000 and finished 500 give 25, shown as "25%" and drawn as 90 of
            // 360 on the wheel. The value is capped at 99, so completion is shown only by the
            // finished badge.
            int progress = finished * 100 / total;
            if (progress >= 100) {
                progress = 99;
            }
            uploadProgressBar.setText(progress + "%");
            uploadProgressBar.setProgress(360 * progress / 100);
        }
    }

    /**
     * 取消上传
     */
    private void cancelUpload() {
        // Calling this with nothing in flight does nothing, and clearing the field makes a second
        // call do nothing as well.
        if (repoAccess != null) {
            repoAccess.cancel();
            repoAccess = null;
        }
    }

    /**
     * 开始识别操做
     */
    private void startRecognition() {
        // An empty path goes straight to failure. Otherwise recognition runs off the main thread
        // and its result arrives through handler, while clicks are turned off meanwhile.
        if (TextUtils.isEmpty(photoPath)) {
            showRecogFailure();
        } else {
            IDCardRequest idCardRequest = new IDCardRequest();
            idCardRequest.setIdCard(IDCardRequest.IDCard.back);
            idCardRequest.setImagePath(photoPath);
            RecogTask recogTask = new RecogTask(getActivity(), idCardRequest, handler);
            new Thread(recogTask).start();
            showInRecognition();
        }
    }

    /**
     * 显示识别中的界面
     */
    private void showInRecognition() {
        // Turns off the three clickable views and shows the in-recognition label until handler
        // shows success or failure.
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

    /**
     * 显示识别结果成功的界面
     */
    private void showRecognitionSuccess() {
        // Hides the overlay and sets the upload label, which next() answers by starting the
        // upload.
        setClickable(true);
        next.setText(R.string.uploadIdCardBackSide);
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
     * 设置是否可点击
     */
    private void setClickable(boolean isClickable) {
        // Only the photo button, the preview and the next button are toggled; redo is left as it
        // is.
        photoButton.setClickable(isClickable);
        photo.setClickable(isClickable);
        next.setClickable(isClickable);
    }

}
