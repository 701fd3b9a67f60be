/*
 * Runs the full-face photo step of account opening. The user picks or takes a photo through a
 * popup activity, and the photo is shown (camera shots are first compressed into a new file). It
 * is then uploaded with progress, cancel and retry, and a StepNavigation event is finally posted
 * on the EventBus. The next button's text serves as the screen state: showUploadingState,
 * showUploadFailed, onUploadResult and onActivityResult set it, and onNextClicked and onStop
 * branch on it. photoPath, photoType, originalPhotoPath and lastResponse are shared across these
 * methods, and each new pick clears lastResponse so an earlier upload result is not reused.
 */
package com.jalvirex.mobile.account.open.fragment.confirminfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import com.cylelor.app.resources.R;
import com.cylelor.app.kh.http.KhHttpCallback;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.kh.http.request.IdCardImageRequest;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountBaseFragment;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.support.FileChecker;
import com.jalvirex.mobile.account.open.support.ImageUtils;
import com.jalvirex.mobile.account.open.support.UploadStatsReporter;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

public class FullFacePhotoFragment extends OpenAccountBaseFragment {
    private static final String TAG5 = FullFacePhotoFragment.class.getSimpleName();
    RelativeLayout photoPlaceholder;
    TextView nextButton;
    TextView descView;
    TextView hintView;
    ImageButton photoButton;
    RelativeLayout uploadMessageLayout;
    TextView redoView;
    ProgressWheel progressWheel;
    TextView uploadResultText;
    ImageView uploadResultImage;
    RelativeLayout redoLayout;
    RelativeLayout.LayoutParams layoutParams;
    private BitmapDrawable photoDrawable;
    /**
     * Path of the photo shown and uploaded. For camera shots loadPhoto replaces it with the path
     * of the compressed copy, while originalPhotoPath keeps the file the picker returned.
     */
    String photoPath;
    private String originalPhotoPath;
    ImageView photoView;
    Bitmap photoBitmap;
    /**
     * Size and centring margin of the photo as drawn inside photoView, computed in loadPhoto to
     * place the redo layout along the photo's edge.
     */
    int imageWidth;
    int imageHeight;
    int imageOffset;
    float aspectRatio;
    /**
     * Compared with typeCapture and typeAlbum; its default 0 equals typeCapture, so a photo with
     * no type set is handled as a camera shot.
     */
    int photoType;
    private final int typeCapture = 0;
    private final int typeAlbum = typeCapture + 1;
    /**
     * Fallback when the picker result carries no "type" extra.
     */
    private final int typeDefault = typeCapture;
    /**
     * 保存上一张路径
     */
    String lastPhotoPath;
    /* 上传图片接口 */
    private HttpRequest uploadRequest;
    /* 保存上一次上传结果 */
    private KhHttpResponse<StepResult> lastResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before listeners are bound, because bindListeners uses the fields
        // that initViews sets.
        View view = inflater.inflate(R.layout.fragment_account_open_uploadfullfacepicture, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only asks the runtime to collect garbage after pausing, when recycled photo bitmaps
        // may be waiting to be reclaimed; the runtime may ignore the request.
        System.gc();
    }

    @Override
    public void onResume() {
        // 统计访问开户人脸
        Analytics.onEvent("160030");
        // The analytics event goes out before super.onResume; step number 2 is posted together
        // with the title resource.
        super.onResume();
        postTitleRes(R.string.openaccount_uploadFullFacePicture);
        postStep(2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancel label means an upload is in flight (set by showUploadingState), so the upload
        // is cancelled when the fragment stops.
        if (nextButton.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }

    void bindListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        /* 单击头像重新拍照 */

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any uploading, success or failure message before opening the picker for a
                // new photo.
                uploadMessageLayout.setVisibility(View.GONE);
                uploadResultImage.setVisibility(View.GONE);
                progressWheel.setProgress(0);
                progressWheel.setVisibility(View.GONE);
                selectPhoto();
                /* 如果上传按钮显示为取消，则点击头像，根据按钮文字取消掉http请求 */
                if (nextButton.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }

            }
        });
    }

    /**
     * http上传进度回调
     */
    public void updateProgress(int progressTotal, int progressGet) {
        if (this.progressWheel != null) {
            // Integer percent: 512 of 2048 bytes gives 25, drawn as 25*360/100 = 90 degrees of the
            // wheel. A finished transfer is capped at 99 (356 degrees), so the full 360 is set
            // only by onUploadResult once the server has answered.
            int progress = progressGet * 100 / progressTotal;
            if (progress >= 100) {
                progress = 99;
            }
            this.progressWheel.setText(progress + "%");
            this.progressWheel.setProgress(progress * 360 / 100);
        }
    }

    void initViews(View view) {
        photoView = (ImageView) view.findViewById(R.id.iv_photo);
        photoPlaceholder = (RelativeLayout) view.findViewById(R.id.photo_placeholder);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        // Every tap on the next button goes to onNextClicked, which chooses the action from the
        // current label.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入下一步
                Analytics.onEvent("160035");
                onNextClicked();
            }
        });
        descView = (TextView) view.findViewById(R.id.tv_desc);
        hintView = (TextView) view.findViewById(R.id.tv_hint);
        photoButton = (ImageButton) view.findViewById(R.id.ibtn_photo);
        uploadMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_upload_message);
        redoView = (TextView) view.findViewById(R.id.tv_redo);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_bar_upload);
        uploadResultText = (TextView) view.findViewById(R.id.tv_upload_result);
        uploadResultImage = (ImageView) view.findViewById(R.id.iv_upload_result);
        redoLayout = (RelativeLayout) view.findViewById(R.id.rl_showredo);

        // photoPath is null here unless it was set before the view was created, in which case the
        // photo is shown at once.
        loadPhoto(false);
        // The label depends on isRejected; onNextClicked accepts either label as the next-step
        // action.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            nextButton.setText(R.string.next_facephoto);
        }
        // A photo set before the screen opened starts in the uploaded state with lastResponse still
        // null. A photo picked here counts as uploaded only once lastResponse is set.
        if (TextUtils.isEmpty(photoPath)) {
            nextButton.setBackgroundColor(this.getResources().getColor(R.color.btn_disable));
            nextButton.setTextColor(getResources().getColor(R.color.btn_text_disable));
            redoView.setVisibility(View.GONE);
            uploadMessageLayout.setVisibility(View.GONE);
        } else if (originalPhotoPath != null && lastResponse == null) {
            nextButton.setText(R.string.uploadFontFacePhoto);
            nextButton.setBackgroundColor(this.getResources().getColor(R.color.main_btn_normal));
            nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redoView.setVisibility(View.VISIBLE);
            uploadMessageLayout.setVisibility(View.GONE);
        } else {
            nextButton.setBackgroundColor(this.getResources().getColor(R.color.main_btn_normal));
            nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redoView.setVisibility(View.VISIBLE);
            showUploadSuccess();
        }
    }

    private void loadPhoto(boolean forceReload) {
        if (photoPath != null) {
            // The drawable is detached before the bitmap is recycled, so photoView does not keep a
            // recycled bitmap.
            photoView.setImageDrawable(null);
            recyclePhoto();
            // Album photos are decoded as picked. Camera shots go through compressAndSave into a
            // fresh path from getNewImagePath, and the previous compressed copy is deleted so only
            // the latest one stays on disk.
            if (photoType == typeAlbum) {
                photoBitmap = BitmapFactory.decodeFile(photoPath);
            }/*
            相机特殊需求 裁剪图片到800*？大小 清除上一张照片
             */
            else if (photoType == typeCapture) {
                // If the original file is missing, photoPath is left unchanged and photoBitmap
                // stays null after the recycle, so an empty drawable is shown.
                if (FileChecker.fileExists(originalPhotoPath)) {
                    photoPath = ImageUtils.getNewImagePath();
                    ImageUtils.compressAndSave(originalPhotoPath, 800, photoPath, 0f);
                    photoBitmap = BitmapFactory.decodeFile(photoPath);
                    if (lastPhotoPath != null) {
                        ImageUtils.deleteFile(lastPhotoPath);
                    }
                    lastPhotoPath = photoPath;
                }
            }
            photoDrawable = new BitmapDrawable(photoBitmap);
            photoView.setImageDrawable(photoDrawable);
            if (photoPlaceholder.getVisibility() == View.VISIBLE) {
                photoPlaceholder.setVisibility(View.GONE);
            }
            layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // A ratio above 1 is handled as a wide photo (width over height). For a 600x800
            // photoView and ratio 1.5 the photo is drawn 600x400, leaving (800-400)/2 = 200 px
            // above and below, so the redo layout gets a 200 px bottom margin. For ratio 0.5 the
            // photo is 400x800 with (600-400)/2 = 100 px on each side, giving a 100 px right
            // margin.
            aspectRatio = ImageUtils.getAspectRatio(photoPath);
            if (aspectRatio > 1) {
                 /* 图片宽大于高 */
                imageWidth = photoView.getWidth();
                imageHeight = (int) (imageWidth / aspectRatio);
                imageOffset = (photoView.getHeight() - imageHeight) / 2;
            } else {
                /* 图片高大于宽 */
                imageHeight = photoView.getHeight();
                imageWidth = (int) (imageHeight * aspectRatio);
                imageOffset = (photoView.getWidth() - imageWidth) / 2;
            }
            if (aspectRatio > 1) {
                layoutParams.setMargins(0, 0, 0, imageOffset);
                redoLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.setMargins(0, 0, imageOffset, 0);
                redoLayout.setLayoutParams(layoutParams);
            }
            redoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 文件上传请求
     */
    private void uploadPhoto(final String photoPath) {
        // Wraps photoPath in an IdCardImageRequest for a file upload; the built request is kept in
        // uploadRequest so cancelUpload can stop it.
        RequestTask requestTask = KhRequests.createFileUploadRequest(new IdCardImageRequest(getContext(), photoPath));
        uploadRequest = new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setCallback(new KhHttpCallback(getContext()) {
            @Override
            public void DealCancel() {
                // 上传取消按钮，使用redo的UI展示上传失败
                super.DealCancel();
                // Each callback checks getContext first because it may arrive after the fragment
                // is detached, when the getResources calls in the UI helpers would throw.
                if (FullFacePhotoFragment.this.getContext() != null) {
                    showUploadFailed();
                }
            }

            @Override
            public void DealUploadProgress(int progressTotal, int progressGet, boolean done) {
                super.DealUploadProgress(progressTotal, progressGet, done);
                /* http请求进度回调 */
                if (FullFacePhotoFragment.this.getContext() != null) {
                    updateProgress(progressTotal, progressGet);
                }
            }

            @Override
            public Type getResponseType() {
                // TypeToken keeps the generic argument StepResult, which a class literal loses
                // through erasure, so the response is typed as KhHttpResponse<StepResult>.
                return new TypeToken<KhHttpResponse<StepResult>>() {}.getType();
            }

            @Override
            protected void handleResponse(KhHttpResponse response) {
                super.handleResponse(response);
                if (FullFacePhotoFragment.this.getContext() != null) {
                    // A null response leaves the uploading state on screen.
                    if (response != null) {
                        onUploadResult(response);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Logs a fixed text when the exception has no message; the toast receives the
                // message together with upload_face_failue as the alternative resource.
                Log.e(TAG5, TextUtils.isEmpty(e.getMessage()) ? "interface(account idcard) failure" : e.getMessage());
                if (FullFacePhotoFragment.this.getContext() != null) {
                    showToastOrRes(e.getMessage(), R.string.upload_face_failue);
                    showUploadFailed();
                }
            }

            @Override
            protected void onSuccess(Object response) {
                // Raw success results are cast and passed through handleResponse, so the context
                // and null checks there apply to them too.
                handleResponse((KhHttpResponse) response);
            }

            @Override
            public void preExecute() {
                // 改变上传按钮的点击事件
                super.preExecute();
                showUploadingState();
            }

        }).build(requestTask);
        uploadRequest.start();
    }

    private void recyclePhoto() {
        // The isRecycled check makes repeated calls harmless; the field is nulled after recycling.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * 显示上传状态（上传中界面UI修改）
     */
    private void showUploadingState() {
        uploadMessageLayout.setVisibility(View.VISIBLE);
        uploadResultImage.setVisibility(View.GONE);
        uploadResultText.setText("上传中...");
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.setText("0%");
        progressWheel.setProgress(0);
        progressWheel.setBarColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        // The cancel label is the in-flight marker checked by onNextClicked, onStop and the photo
        // click handler.
        nextButton.setText(R.string.cancel);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_cancel));
        nextButton.setBackgroundResource(R.drawable.textview_border);
    }

    /**
     * 显示上传成功界面UI
     */
    private void showUploadSuccess() {
        uploadMessageLayout.setVisibility(View.VISIBLE);
        uploadResultImage.setVisibility(View.VISIBLE);
        uploadResultImage.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));
        progressWheel.setVisibility(View.GONE);
        uploadResultText.setText("已上传成功");
        uploadResultText.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultText.setVisibility(View.VISIBLE);

        // Only camera shots are deleted after a successful upload, because their file at photoPath
        // is the compressed copy made by loadPhoto; album photos are left in place.
        if (photoType == typeCapture) {
            ImageUtils.deleteFile(photoPath);
        }
    }

    public void onUploadResult(KhHttpResponse<StepResult> khHttpResponse) {
        // 上传完成 要保存上一次的返回结果 下一步再使用
        this.lastResponse = khHttpResponse;
        // Replaces the cancel label with the next label (the rejected variant when isRejected), so
        // the next tap posts the navigation event; 360 fills the whole wheel.
        if (isRejected()) {
            nextButton.setText(R.string.button_next_rejected);
        } else {
            nextButton.setText(R.string.next_facephoto);
        }
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        progressWheel.setProgress(360);
        showUploadSuccess();
    }

    public void selectPhoto() {
        // The boolean is true when no photo has been picked yet, which tells first picks apart
        // from retakes in the report.
        UploadStatsReporter.reportUploadResult("full_face_upload", TextUtils.isEmpty(photoPath));
        Intent intent = new Intent(getActivity(), SelectPhotoPopupMenu.class);
        // onActivityResult handles request code 0; the takeKey extra is read by the popup.
        intent.putExtra("takeKey", 2);
        startActivityForResult(intent, 0);
    }

    /**
     * 显示上传失败请求
     */
    public void showUploadFailed() {
        // The reupload label makes the next tap retry uploadPhoto with the same photoPath.
        nextButton.setText(R.string.next_reupload);
        nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        nextButton.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        /* 上传失败界面消息重置 */
        progressWheel.setVisibility(View.GONE);
        uploadResultImage.setImageDrawable(getResources().getDrawable(R.drawable.upload_record_fail));
        uploadResultImage.setVisibility(View.VISIBLE);
        uploadResultText.setText("上传失败，请重试上传");
        uploadResultText.setVisibility(View.VISIBLE);
        uploadResultText.setTextColor(getResources().getColor(R.color.text_lines));
    }

    public void onNextClicked() {
        // Branches on the visible label; a label that matches none of the branches makes the tap
        // do nothing.
        String text = nextButton.getText().toString().trim();
        if (text.equals(getResources().getString(R.string.uploadFontFacePhoto))) {
            Analytics.onEvent("face_upload");
            // Without a network connection or a photo path no request is made, and the failure UI
            // is shown directly, which turns the button into reupload.
            if (NetworkUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(photoPath)) {
                uploadPhoto(photoPath);
            } else {
                showUploadFailed();
            }
        } else if (text.equals(getResources().getString(R.string.cancel))) {
            // 取消事件
            Analytics.onEvent("face_cancel");
            cancelUpload();
        } else if (text.equals(getResources().getString(R.string.next_facephoto)) || text.equals(getResources()
                .getString(R.string.button_next_rejected))) {
            // With no photo yet, the next button opens the picker instead.
            if (TextUtils.isEmpty(photoPath)) {
                selectPhoto();
            } else {
                // 点击下一步
                // 上传成功获取返回值
                Analytics.onEvent("face_success");
                // Releases the displayed bitmap before leaving the step.
                photoView.setImageDrawable(null);
                recyclePhoto();
                if (photoPath != null) {
                    // lastResponse is null when the photo was already present as the screen
                    // opened, since each new pick clears it; navigation then goes to the fixed
                    // updateUserInfo location.
                    if (lastResponse != null) {
                        EventBus.getDefault().post(new StepNavigation(lastResponse.getLocation(), lastResponse.getReject(),
                                lastResponse.getInfo()));
                    } else {
                        EventBus.getDefault().post(new StepNavigation("updateUserInfo"));
                    }
                }
            }
        } else if (text.equals(getResources().getString(R.string.next_reupload))) {
            // 上传失败事件
            Analytics.onEvent("face_fail");
            if (NetworkUtils.isNetworkAvailable(getContext()) && !TextUtils.isEmpty(photoPath)) {
                uploadPhoto(photoPath);
            } else {
                showUploadFailed();
            }

        } else if (text.equals(getResources().getString(R.string.retake_photo))) {
            selectPhoto();
        }
    }

    private void cancelUpload() {
        // Nulling the field makes a second call a no-op.
        if (uploadRequest != null) {
            uploadRequest.cancel();
            uploadRequest = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 0) {
                /* 拍照或者选择照片事件 */
                photoPath = data.getStringExtra("photoPath");
                // 保存原始路径 进行压缩
                originalPhotoPath = photoPath;
                // Clearing lastResponse keeps an earlier upload result from driving navigation,
                // and the upload label set below requires this photo to be uploaded before moving
                // on.
                lastResponse = null;
                // A missing type extra falls back to typeDefault, that is a camera shot, which
                // loadPhoto compresses.
                photoType = data.getIntExtra("type", typeDefault);
                loadPhoto(true);
                nextButton.setText(R.string.uploadFontFacePhoto);
                nextButton.setBackgroundColor(this.getResources().getColor(R.color.main_btn_normal));
                nextButton.setTextColor(getResources().getColor(R.color.main_btn_text_normal));

            }
        } else {
            // 无摄像头权限
            if (resultCode == 1) {
                // Result code 1 is the popup's signal for missing camera permission; other non-OK
                // results, such as a user cancel, change nothing.
                Toast.makeText(getActivity(), "请在手机设置->权限管理中修改该应用摄像头权限", Toast.LENGTH_LONG).show();
            }
        }
    }
}
