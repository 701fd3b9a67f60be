/*
 * Shows a swipeable, zoomable full-screen gallery of chat images and lets the user save one to
 * local storage. onCreate reads the "data" list and the "position" index from the launching
 * Intent, and PreviewPagerAdapter builds one PreviewFragment per entry. Each fragment loads its
 * image through getImagePath, closes the screen on a single tap, and on a long press calls back
 * into the host activity's onBind. onBind opens the shared SaveDialog, whose save button starts
 * savePicture. Page changes evict far-away images from the Fresco memory cache, and onStop clears
 * that cache entirely.
 */
package com.cylelor.app.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.fresco.widget.ZoomableDraweeView;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.callback.ImageBindCallback;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.util.FileUtils;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host must implement ImageBindCallback because PreviewFragment.onAttach casts its activity to
 * that type.
 */
public class ImagePreviewActivity extends FragmentActivity implements ImageBindCallback {
    private static final String TAG = ImagePreviewActivity.class.getSimpleName();
    private ImageView backButton;
    private ViewPager viewPager;
    private TextView positionText;
    private SaveDialog saveDialog;
    private PagerAdapter pagerAdapter;
    /**
     * Total number of previews, used as the denominator of the "n/total" position label.
     */
    private int count;
    private int currentIndex;
    private ArrayList<ImagePreview> previews;

    public static String getImagePath(ImagePreview preview) {
        if (preview == null) return null;

        String imageUrl = null;
        if (!TextUtils.isEmpty(preview.getLocalPath()) && new File(preview.getLocalPath()).exists()) {
            imageUrl = "file://" + preview.getLocalPath();
        }

        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(preview.getThumbnailLocalPath())) {
            imageUrl = "file://" + preview.getThumbnailLocalPath();
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = preview.getRemotePath();
        }

        return imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // rejects the call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ImResources.LayoutResources.activity_image_preview);
        backButton = (ImageView) findViewById(ImResources.IdResources.at_back);
        viewPager = (ViewPager) findViewById(ImResources.IdResources.viewPager);
        positionText = (TextView) findViewById(ImResources.IdResources.aip_tv_position);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentIndex is kept in step with the pager here so the label and the eviction
                // window follow swipes.
                currentIndex = i;
                positionText.setText((i + 1) + "/" + count);
                // Keeps only a small window of decoded images in memory. For i = 5, the first loop
                // evicts indices 0 to 2 and the second evicts 7 to the end, so 3 to 6 stay cached.
                // For i of 2 or less, the first loop does not run.
                if (previews != null && !previews.isEmpty()) {
                    com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                    String imageUrl = null;
                    for(int p = 0; p < i - 2; p++) {
                        ImagePreview preview = previews.get(p);
                        imageUrl = getImagePath(preview);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            imagePipeline.evictFromMemoryCache(Uri.parse(imageUrl));
                        }
                    }

                    for (int s = i + 2, size = previews.size(); s < size; s++) {
                        imageUrl = getImagePath(previews.get(s));
                        if (!TextUtils.isEmpty(imageUrl)) {
                            imagePipeline.evictFromMemoryCache(Uri.parse(imageUrl));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Intent intent = getIntent();
        // Both extras are written by the chat holders that launch this screen. A missing "data"
        // list leaves previews null and count 0, and getCount then returns 0.
        previews = intent.getParcelableArrayListExtra("data");
        currentIndex = intent.getIntExtra("position", 0);
        count = previews != null ? previews.size() : 0;
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set before setCurrentItem, or the requested index has no pages to
        // select.
        viewPager.setCurrentItem(currentIndex);
        positionText.setText((currentIndex + 1) + "/" + count);
    }

    /**
     * The three branches are checked in order: an existing local file means the image is already
     * saved; an in-progress download only shows a toast; otherwise a GET of the remote path is
     * started. The downloaded raw file is then renamed to a freshly generated image path. On
     * success, the in-memory preview, the message database and the media scanner are all updated.
     * Because the preview object is updated too, a second save of the same image takes the first
     * branch.
     */
    private synchronized void savePicture(final ImagePreview preview) {
        if (!TextUtils.isEmpty(preview.getLocalPath()) && new File(preview.getLocalPath()).exists()) {
            Toast.makeText(this, ImResources.StringResources.pictureHasBeenSaved, Toast.LENGTH_SHORT).show();
        } else if (ImagePreview.DownloadStatus.downloading == preview.getDownloadStatus()){
            Toast.makeText(this, ImResources.StringResources.downloading, Toast.LENGTH_SHORT).show();
        } else {
            final String newPath = FileUtils.createImageFilePath();
            RequestTask task = new RequestTask.DnsRequestBuilder()
                    .setUrl(preview.getRemotePath())
                    .setBody("")
                    .setHeaders((HashMap) null)
                    .setMethod(RequestMethods.HttpMethod.GET)
                    .setResultType(RequestTask.ResultType.MAP)
                    .setParams((HashMap) null)
                    .build();

            new HttpRequest.RequestBuilder()
                    .setRequestType(RequestType.HTTP)
                    .setHandler(new RawStreamHandler() {
                        protected void onDownloaded(String raw) {
                            // renameTo returns false when the move fails, for example across file
                            // systems, and that case is reported as a failure.
                            if (new File(raw).renameTo(new File(newPath))) {
                                preview.setLocalPath(newPath);
                                MessageDatabase.getInstance().updateLocalPath(preview.getId(), newPath);
                                FileUtils.scanMediaFile(ImagePreviewActivity.this, newPath);
                                Toast.makeText(ImagePreviewActivity.this, ImResources.StringResources.save_success, Toast.LENGTH_SHORT).show();
                            } else {
                                preview.setDownloadStatus(ImagePreview.DownloadStatus.failure);
                                Toast.makeText(ImagePreviewActivity.this, ImResources.StringResources.save_failure, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        protected void onSuccess(Object result) {
                            onDownloaded((String) result);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.error(TAG, e.getMessage(), e);
                            preview.setDownloadStatus(ImagePreview.DownloadStatus.failure);
                            Toast.makeText(ImagePreviewActivity.this, ImResources.StringResources.save_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void preExecute() {
                            super.preExecute();
                            // Setting the downloading status before the request runs is what lets
                            // a repeated save take the "downloading" branch instead of starting a
                            // second download.
                            preview.setDownloadStatus(ImagePreview.DownloadStatus.downloading);
                        }
                    })
                    .setTask(task)
                    .execute();
        }
    }

    /**
     * Called from a fragment's long press. One SaveDialog is created lazily and reused, and its
     * dim amount is forced to 0 over the 0.3 set in setupWindow. The preview is set before show so
     * that the save button acts on the image that was pressed.
     */
    @Override
    public void onBind(com.facebook.drawee.view.DraweeView imageView, final ImagePreview preview) {
        if (preview != null) {
            if (saveDialog == null) {
                saveDialog = new SaveDialog(this);
                saveDialog.setDimAmount(0.0f);
            }

            saveDialog.setPreview(preview);
            saveDialog.show();
        }
    }

    /**
     * One pager page. The preview travels in the fragment arguments, so the fragment can be
     * rebuilt by the FragmentManager without going through newInstance's caller.
     */
    public static class PreviewFragment extends Fragment {
        private ImagePreview preview;
        private DisplayMetrics displayMetrics;
        private ImageBindCallback listener;

        public static PreviewFragment newInstance(ImagePreview preview) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("imagePreview", preview);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // A ClassCastException is thrown here if the hosting activity does not implement
            // ImageBindCallback.
            listener = (ImageBindCallback) getActivity();
            preview = getArguments().getParcelable("imagePreview");
            displayMetrics = getActivity().getResources().getDisplayMetrics();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout vertical = new LinearLayout(inflater.getContext());
            vertical.setOrientation(LinearLayout.VERTICAL);
            vertical.setGravity(Gravity.CENTER);
            ZoomableDraweeView imageView = new ZoomableDraweeView(inflater.getContext());
            imageView.setIsLongpressEnabled(true);
            com.facebook.fresco.widget.DefaultZoomableController controller = com.facebook.fresco.widget.DefaultZoomableController.newInstance();
            // Zoom is limited to 0.75x to 1.5x of the fitted size.
            controller.setMaxScaleFactor(1.5f);
            controller.setMinScaleFactor(0.75f);
            imageView.setZoomableController(controller);
            // The image view is sized to the full display in pixels, and CENTER_INSIDE then fits
            // the picture within that box.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
            vertical.addView(imageView, layoutParams);

            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            String imagePath = getImagePath(preview);
            imageView.setHierarchy(new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .build());

            // When no path is available, the bundled default picture is loaded instead of an empty
            // request.
            com.facebook.imagepipeline.request.ImageRequest request = (!TextUtils.isEmpty(imagePath) ?
                    com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                    : com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(ImResources.DrawableResources.defaultpic))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();

            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController());
            imageView.setController(builder.build());

            imageView.setTapListener(new PreviewGestureListener(imageView, preview));

            return vertical;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        /**
         * Routes gestures from the zoomable view: a long press goes to the activity callback, and
         * a confirmed single tap closes the screen.
         */
        class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {

            private com.facebook.drawee.view.DraweeView view;
            private ImagePreview preview;

            public PreviewGestureListener(com.facebook.drawee.view.DraweeView view, ImagePreview preview) {
                this.view = view;
                this.preview = preview;
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                return super.onContextClick(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return super.onDown(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (listener != null) {
                    listener.onBind(view, preview);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only when the tap is not part of a double tap, so
                // double-tap gestures do not close the gallery.
                getActivity().finish();
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops all decoded images once the screen is no longer visible, complementing the
        // per-page eviction in onPageSelected.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is called
     * only when a page's fragment does not yet exist.
     */
    class PreviewPagerAdapter extends FragmentPagerAdapter {
        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ImagePreview preview = previews.get(position);
            return PreviewFragment.newInstance(preview);
        }

        @Override
        public int getCount() {
            return previews != null ? previews.size() : 0;
        }
    }

    /**
     * Bottom-anchored, full-width sheet with save and cancel buttons. It holds the preview that
     * the save button acts on.
     */
    class SaveDialog extends Dialog {
        private Button saveButton;
        private Button cancelButton;
        private ImagePreview preview;
        /**
         * Field initializers run after super(context), so getContext is already valid here and
         * metrics is set before initViews uses it.
         */
        private DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        public SaveDialog(Context context) {
            super(context);
            initViews();
        }

        protected void setupWindow() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // requestFeature must run before setContentView, which is why initViews calls
            // setupWindow first.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = metrics.widthPixels;
            lp.dimAmount = 0.3f;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = ImResources.ThemeResources.customDialogThemeAnimation;
            getWindow().setAttributes(lp);
        }

        public void setDimAmount(float amount) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = amount;
            getWindow().setAttributes(layoutParams);
        }

        public void setPreview(ImagePreview preview) {
            this.preview = preview;
        }

        protected void initViews() {
            setupWindow();
            View view = View.inflate(getContext(), ImResources.LayoutResources.dialog_save, null);
            saveButton = (Button) view.findViewById(ImResources.IdResources.ds_btn_save);
            cancelButton = (Button) view.findViewById(ImResources.IdResources.ds_btn_cancel);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before saving, so the result toasts appear over the
                    // gallery rather than behind the dialog.
                    dismiss();
                    savePicture(preview);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(view, new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
