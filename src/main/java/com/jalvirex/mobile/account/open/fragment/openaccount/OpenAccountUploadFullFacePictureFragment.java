/*
 * Runs the full-face photo step of account opening. The user picks or takes a picture through
 * SelectPhotoPopupMenu and it is previewed; gallery images are first compressed into a temporary
 * copy. The picture is then uploaded as multipart through RepoAccess, and on success the step the
 * server returns is posted on the EventBus. The text of the next button doubles as the step's
 * state: next() compares it with string resources to decide whether to upload, cancel, retry,
 * retake or advance. onStop and the photo click use the same check to cancel a running upload.
 * photoPath, srcPath, tempPath, type and uploaded are shared by the picker result, the preview,
 * the upload callbacks and view re-creation.
 */
package com.jalvirex.mobile.account.open.fragment.openaccount;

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

import com.cylelor.app.kaihu.R;
import com.cylelor.app.kh.http.KhHttpHandler;
import com.cylelor.app.kh.http.KhHttpResponse;
import com.cylelor.app.kh.http.ParameterBuilder;
import com.cylelor.app.kh.http.kh.AccountIdCardPath;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.google.gson.reflect.TypeToken;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.ShowFragmentEvent;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountContentFragment;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.support.FileChecker;
import com.jalvirex.mobile.account.open.support.UploadStatsReporter;
import com.jalvirex.mobile.account.open.support.ImageUtils;
import com.jalvirex.mobile.account.open.view.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * nextStep, isNextRejected and info are not declared here, so they come from
 * OpenAccountContentFragment; handleUploadSuccess fills them and next() reads them when posting
 * the ShowFragmentEvent.
 */
public class OpenAccountUploadFullFacePictureFragment extends OpenAccountContentFragment {
    private static final String TAG = OpenAccountUploadFullFacePictureFragment.class.getSimpleName();
    /**
     * 拍照的请求标记
     */
    private final int TAKE_PHOTO = 0;
    /**
     * 相册选择图片标记
     */
    private final int SELECT_PIC_BY_PICK_PICTURE = 0;
    /**
     * 调用照相机返回图片文件
     */
    private final int SELECT_PIC_BY_TAKE_PHOTO = 1;
    ImageView photo;
    RelativeLayout photoPlaceHolder;
    /**
     * Last compressed copy made by setPhotoView, kept so that copy can be deleted when a newer one
     * replaces it.
     */
    String tempPath;
    /**
     * Path that is previewed and uploaded: the camera file when type is 1, or the compressed copy
     * when type is 0. When it is empty nothing has been picked yet, and initView, next() and
     * showTakePhoto all branch on that.
     */
    String photoPath;
    /**
     * Original picked file, which setPhotoView compresses from; it stays untouched so a re-created
     * view can compress it again.
     */
    private String srcPath;
    TextView next, desc, hint,redo;
    ImageButton photoButton;
    RelativeLayout rlUploadMessage,showRedo;
    ProgressWheel uploadProgressBar;
    ImageView uploadResult;
    TextView uploadResultMsg;
    /**
     * Picker source from the result intent, defaulting to 0; it decides whether setPhotoView
     * compresses and whether afterUploadComplete deletes the file.
     */
    int type;
    /**
     * Set only by handleUploadSuccess and cleared when a new photo arrives, so initView can
     * restore the success state after the view is rebuilt.
     */
    boolean uploaded;
    /**
     * Bitmap shown in the preview; it is owned here and recycled through releaseBitmap before a
     * new one is decoded.
     */
    Bitmap bitmap;
    private BitmapDrawable drawable_2;
    RelativeLayout.LayoutParams params;
    float rate;
    /**
     * Displayed image size and the gap between it and the ImageView edge, computed in setPhotoView
     * to place the redo overlay.
     */
    int disPlayHeigt, disPlaywidth, margin;
    /**
     * Running upload request, non-null from uploadFace until cancelUpload clears it.
     */
    private RepoAccess repoAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_account_open_uploadfullfacepicture,
                        container, false);
        initView(view);
        initListeners();
        return view;
    }

    void initView(View view) {
        photo = (ImageView)view.findViewById(R.id.iv_photo);
        photoPlaceHolder = (RelativeLayout)view.findViewById(R.id.photo_placeholder);
        next = (TextView)view.findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent("160035");
                next();
            }
        });
        desc = (TextView)view.findViewById(R.id.tv_desc);
        hint = (TextView)view.findViewById(R.id.tv_hint);
        photoButton = (ImageButton)view.findViewById(R.id.ibtn_photo);
        rlUploadMessage = (RelativeLayout)view.findViewById(R.id.rl_upload_message);
        redo = (TextView)view.findViewById(R.id.tv_redo);
        uploadProgressBar = (ProgressWheel)view.findViewById(R.id.progress_bar_upload);
        uploadResultMsg = (TextView)view.findViewById(R.id.tv_upload_result);
        uploadResult = (ImageView)view.findViewById(R.id.iv_upload_result);
        showRedo = (RelativeLayout)view.findViewById(R.id.rl_showredo);
        // Only acts when photoPath is set, so on first creation it leaves the placeholder shown.
        setPhotoView(false);
        if(isRejected()){
            next.setText(R.string.button_next_rejected);
        }else{
            next.setText(R.string.next_facephoto);
        }
        // photoPath is a field, so when the view is inflated again it may already hold a path;
        // that case restores the uploaded or picked state instead of the empty one.
        if (TextUtils.isEmpty(photoPath)) {
            next.setBackgroundColor(getResources().getColor(R.color.btn_disable));
            next.setTextColor(getResources().getColor(R.color.btn_text_disable));
            redo.setVisibility(View.GONE);
            rlUploadMessage.setVisibility(View.GONE);
        } else {
            next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
            next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
            redo.setVisibility(View.VISIBLE);
            if (uploaded) {
                // The button keeps the next label set above, so a restored successful upload can
                // advance at once.
                afterUploadComplete();
            } else {
                // A photo was picked but not uploaded yet, so the button offers the upload action
                // again.
                next.setText(R.string.uploadFontFacePhoto);
                rlUploadMessage.setVisibility(View.GONE);
            }
        }
    }

    void initListeners() {
        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTakePhoto();
            }
        });


        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the previous upload status before a new pick so old progress is not shown
                // over the new picture.
                rlUploadMessage.setVisibility(View.GONE);
                uploadResult.setVisibility(View.GONE);
                uploadProgressBar.setProgress(0);
                uploadProgressBar.setVisibility(View.GONE);
                showTakePhoto();
                // The cancel label means an upload is running; it is stopped because the photo it
                // is sending is being replaced.
                if (next.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
                    cancelUpload();
                }
            }
        });
    }

    @Override
    public void onResume() {
        AnalyticsUtil.onEvent("160030");
        super.onResume();
        updateTitle(R.string.openaccount_uploadFullFacePicture);
        updateBackAndSet();
        updateFooter(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The in-flight request is cancelled when the fragment stops, using the same label check
        // as next().
        if (next.getText().toString().trim().equals(getResources().getString(R.string.cancel))) {
            cancelUpload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for TAKE_PHOTO is handled, and that path reads extras from data, so
        // the picker must return an intent.
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    //通过接收intent传递回来的地址
                    photoPath = data.getStringExtra("photoPath");
                    //源地址
                    srcPath = photoPath;
                    //是否使用本地图库（0：本地 1：调用相机返回）
                    type = data.getIntExtra("type", 0);
                    // A new photo invalidates any earlier upload, so a rebuilt view will not show
                    // success for the wrong picture.
                    uploaded = false;
                    // For gallery images this call replaces photoPath with the compressed copy, so
                    // the upload sends the copy, not srcPath.
                    setPhotoView(true);
                    next.setText(R.string.uploadFontFacePhoto);
                    next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
                    next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
                    break;
            }
        }else if(resultCode == 1){//权限没开启异常
            Toast.makeText(getActivity(),"请在手机设置->权限管理中修改该应用摄像头权限",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Callers clear the ImageView first so it never draws a recycled bitmap; the field is nulled
     * so a second call does nothing.
     */
    private void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 显示二次拍照弹窗
     */
    public void showTakePhoto() {
        //数据统计 拍照
        UploadStatsReporter.reportUploadResult("full_face_upload", TextUtils.isEmpty(photoPath));

        // The stats call above receives true when no photo exists yet, which separates a first
        // shot from a retake. The result comes back to onActivityResult under TAKE_PHOTO.
        Intent intent =new Intent(getActivity(), SelectPhotoPopupMenu.class);
        intent.putExtra("takeKey",2);
        startActivityForResult(intent,TAKE_PHOTO);
    }

    /**
     * Used for offline or missing-photo cases, request failure and cancellation. The label becomes
     * next_reupload, so the next press goes to the retry branch of next().
     */
    public void showUploadFailure() {
        next.setText(R.string.next_reupload);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        uploadProgressBar.setVisibility(View.GONE);
        uploadResult.setImageDrawable(getResources().getDrawable(
                R.drawable.upload_record_fail));
        uploadResult.setVisibility(View.VISIBLE);
        uploadResultMsg.setText("上传失败，请重试上传");
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.text_lines));
    }

    public void next() {
        // Each branch matches one label set elsewhere: upload after picking, cancel during upload,
        // next after success or before any photo, reupload after failure, and retake.
        String nextStr = next.getText().toString().trim();
        if (nextStr.equals(getResources().getString(R.string.uploadFontFacePhoto))) {
            AnalyticsUtil.onEvent("face_upload");
            // When offline or with no photo, the failure state is shown without sending a request,
            // which also offers a retry.
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath)) {
                uploadFace(photoPath);
            } else {
                showUploadFailure();
            }

        } else if (nextStr.equals(getResources().getString(R.string.cancel))) {
            AnalyticsUtil.onEvent("face_cancel");
            cancelUpload();
        } else if (nextStr.equals(getResources().getString(R.string.next_facephoto)) || nextStr.equals(getResources().getString(R.string.button_next_rejected))) {
            if(TextUtils.isEmpty(photoPath)){//判断是否有拍照图片再跳转
                showTakePhoto();
                return;
            }
            AnalyticsUtil.onEvent("face_success");
            // The image is cleared before the bitmap is recycled because the screen is being left.
            photo.setImageDrawable(null);
            releaseBitmap();
            if (photoPath != null) {
                // nextStep is the location returned by the upload; when the server gave none, the
                // flow falls back to the confirm-info fragment with null info.
                if (!TextUtils.isEmpty(nextStep)){
                    EventBus.getDefault().post(new ShowFragmentEvent(nextStep,isNextRejected,info));
                }else {
                    EventBus.getDefault().post(new ShowFragmentEvent(new OpenAccountConfirmSelfInfoFragment(),isNextRejected,null));
                }
            }
        } else if (nextStr.equals(getResources().getString(R.string.next_reupload))) {
            AnalyticsUtil.onEvent("face_fail");
            if (NetworkUtils.isConnected(getContext()) && !TextUtils.isEmpty(photoPath)) {
                uploadFace(photoPath);
            } else {
                showUploadFailure();
            }

        }else if(nextStr.equals(getResources().getString(R.string.retake_photo))){
            showTakePhoto();
        }
    }

    /**
     * Sets the cancel label, which next(), onStop and the photo click treat as the marker for an
     * upload in flight.
     */
    private void prepareForUpload() {
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadResult.setVisibility(View.GONE);
        uploadResultMsg.setText("上传中...");
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadProgressBar.setText("0%");
        uploadProgressBar.setProgress(0);
        uploadProgressBar.setBarColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultMsg.setVisibility(View.VISIBLE);
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        next.setText(R.string.cancel);
        next.setTextColor(getResources().getColor(R.color.main_btn_text_cancel));
        next.setBackgroundResource(R.drawable.textview_border);
    }

    /**
     * Runs after a successful response and when initView restores an uploaded state. For gallery
     * images it deletes the compressed copy, but photoPath keeps its value, so the emptiness
     * checks still see a photo.
     */
    private void afterUploadComplete() {
        rlUploadMessage.setVisibility(View.VISIBLE);
        uploadResult.setVisibility(View.VISIBLE);
        uploadResult.setImageDrawable(getResources().getDrawable(R.drawable.finish_upload));
        uploadProgressBar.setVisibility(View.GONE);
        uploadResultMsg.setText("已上传成功");
        uploadResultMsg.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        uploadResultMsg.setVisibility(View.VISIBLE);
        if (type == 0) {
            ImageUtils.deleteFile(photoPath); // 删除压缩后的临时文件
        }
    }

    /**
     * Decodes photoPath into the preview and lines the redo overlay up with the visible image
     * edge.
     */
    private void setPhotoView(boolean haveNext) {
        if (photoPath != null) {
            photo.setImageDrawable(null);
            releaseBitmap();
            if (type == 1) {
                bitmap = BitmapFactory.decodeFile(photoPath);
            } else if (type == 0 && FileChecker.fileExists(srcPath)) {
                photoPath = ImageUtils.getNewImagePath();//生成新的图片路径存放压缩后的图片，原图保留
                ImageUtils.compressAndSave(srcPath, 800, photoPath, 0);// 将原图压缩到临时文件
                bitmap = BitmapFactory.decodeFile(photoPath);// 根据photoPath生成小图
                if (tempPath != null) {
                    ImageUtils.deleteFile(tempPath);
                }
                tempPath = photoPath;
            }
            drawable_2=new BitmapDrawable(bitmap);
            photo.setImageDrawable(drawable_2);
            if (photoPlaceHolder.getVisibility() == View.VISIBLE) {
                photoPlaceHolder.setVisibility(View.GONE);
            }
            params=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The math below treats rate as width over height, with values above 1 meaning a wide
            // image.
            rate = ImageUtils.getAspectRatio(photoPath);
            // Example: a 600x400 view with rate 2 gives a displayed width of 600, a height of 300
            // and a margin of (400-300)/2 = 50. With rate 0.5, the height is 400, the width is 200
            // and the margin is (600-200)/2 = 200.
            if (rate > 1){
                disPlaywidth = photo.getWidth();
                disPlayHeigt = (int) (disPlaywidth / rate);
                margin = (photo.getHeight() - disPlayHeigt)/2;
            }else{
                disPlayHeigt = photo.getHeight();
                disPlaywidth = (int) (rate * disPlayHeigt);
                margin = (photo.getWidth() - disPlaywidth)/2;
            }
            // A wide image leaves empty bands above and below it, so the overlay gets a bottom
            // margin. A tall image leaves bands at the sides, so it gets a right margin instead;
            // either way the overlay ends at the image edge.
            if (rate > 1){//扁图
                params.setMargins(0,0,0,margin);
                showRedo.setLayoutParams(params);
            }else{//竖图
                params.setMargins(0,0,margin,0);
                showRedo.setLayoutParams(params);
            }
            redo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传方法
     */
    private void uploadFace(String path) {
        // The multipart body is built from the context and the photo path; the handler below
        // drives every UI change of the upload.
        HttpParameter parameter = ParameterBuilder.buildMultiPart(new AccountIdCardPath(getContext(),path));
        repoAccess = new RepoAccess.Builder()
                .RepoType(RepoType.HTTP)
                .ResponseHandler(new KhHttpHandler<StepResult>(getContext()) {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<KhHttpResponse<StepResult>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(OpenAccountUploadFullFacePictureFragment.TAG, TextUtils.isEmpty(e.getMessage())?"interface(account idcard) failure":e.getMessage());
                        // Callbacks can arrive after the fragment is detached; the context check
                        // keeps them from touching resources then.
                        if (OpenAccountUploadFullFacePictureFragment.this.getContext() != null){
                            OpenAccountUploadFullFacePictureFragment.this.toast(e.getMessage(),R.string.upload_face_failue);
                            showUploadFailure();
                        }
                    }

                    @Override
                    public void preExecute() {
                        super.preExecute();
                        // preExecute switches the button to cancel before the request starts, so
                        // the user can abort it.
                        prepareForUpload();
                    }

                    @Override
                    protected void onSuccess(KhHttpResponse<StepResult> response) {
                        super.onSuccess(response);

                        // A null response is ignored and leaves the progress state as it was.
                        if (OpenAccountUploadFullFacePictureFragment.this.getContext() != null && response != null){
                            handleUploadSuccess(response);
                        }
                    }

                    @Override
                    public void DealUploadProgress(int totalLength, int currentLength, boolean hasFinish) {
                        super.DealUploadProgress(totalLength, currentLength, hasFinish);

                        if (OpenAccountUploadFullFacePictureFragment.this.getContext() != null){
                            updateUploadProgress(totalLength, currentLength);
                        }
                    }

                    @Override
                    public void DealCancel() {
                        super.DealCancel();
                        if (OpenAccountUploadFullFacePictureFragment.this.getContext() != null){
                            // A cancelled upload ends in the failure state, so the button offers a
                            // reupload.
                            showUploadFailure();
                        }
                    }
                })
                .Build(parameter);
        // The request's progress, success, failure and cancel all report back through the handler
        // above.
        repoAccess.execute();
    }

    /**
     * Restores the next label and stores the server's location, reject flag and video message for
     * next(). It marks the upload done before showing the success state.
     */
    public void handleUploadSuccess(KhHttpResponse<StepResult> response) {
        if(isRejected()){
            next.setText(R.string.button_next_rejected);
        }else{
            next.setText(R.string.next_facephoto);
        }
        next.setBackgroundColor(getResources().getColor(R.color.main_btn_normal));
        next.setTextColor(getResources().getColor(R.color.main_btn_text_normal));
        // The wheel measures progress in degrees, so 360 is a full circle.
        uploadProgressBar.setProgress(360);
        nextStep = response.getLocation();
        isNextRejected = response.getReject();
        if(response.getInfo() == null){
            info = null;
        }else {
            info = response.getInfo().getVideoMsg();
        }
        uploaded = true;
        afterUploadComplete();
    }

    public void updateUploadProgress(int totalSize, int uploadSize) {
        if (uploadProgressBar != null) {
            // Integer arithmetic runs before the cast. For example, 1500 of 2000 bytes gives
            // 150000/2000 = 75, which sets 270 degrees on the wheel.
            double progress = (double) (uploadSize * 100 / totalSize);
            // Capping at 99 (356 degrees) leaves the full circle to handleUploadSuccess once the
            // server confirms.
            if (progress >= 100) {
                // 上传进度最多显示99%，真正完成由接口返回判断
                progress = 99;
            }
            uploadProgressBar.setText((int) progress + "%");
            uploadProgressBar.setProgress((int) progress * 360 / 100);
        }
    }

    /**
     * repoAccess is nulled so that later calls from onStop or the photo click do nothing.
     */
    private void cancelUpload() {
        if (repoAccess != null) {
            repoAccess.cancel();
            repoAccess = null;
        }
    }
}
