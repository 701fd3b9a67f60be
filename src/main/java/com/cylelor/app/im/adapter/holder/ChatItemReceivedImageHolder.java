/*
 * Row for a received image. setView picks the best available source for the picture and loads it
 * through Fresco only when that source differs from the one the view last loaded. Once the decoded
 * image arrives, it resizes the view to fit. A tap gathers the related image previews from
 * MessageDatabase, finds this message among them and opens ImagePreviewActivity at that index.
 */
package com.cylelor.app.im.adapter.holder;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cylelor.app.im.R;
import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatItemReceivedImageHolder extends ChatItemHolder {

    private static final String TAG = ChatItemReceivedImageHolder.class.getSimpleName();

    /**
     * Its tag holds the last requested image path and acts as the key that lets setView skip a
     * reload.
     */
    private SimpleDraweeView ivContent;

    public ChatItemReceivedImageHolder(View itemView, int viewType) {
        super(itemView, viewType);

        ivContent = (SimpleDraweeView) itemView.findViewById(R.id.ci_iv_content);
        ivContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message data = getData();
                if (data != null) {
                    List<ImagePreview> imagePreviews;
                    // Without a category id, previews come from the message's user and session;
                    // otherwise they come from its category and client.
                    if(TextUtils.isEmpty(data.getCategoryId())) {
                        imagePreviews = MessageDatabase.getInstance().getSessionImagePreviews(data.getUserId(), data.getSessionId());
                    } else {
                        imagePreviews = MessageDatabase.getInstance().getImagePreviews(data.getCategoryId(), data.getClientId());
                    }
                    if (imagePreviews != null && imagePreviews.size() > 0){
                        // Stays 0 when the message id is null or matches no preview, so the viewer
                        // then opens at the first image.
                        int position = 0 ;
                        int imgSize = imagePreviews.size() ;
                        for (int i = 0 ; i < imgSize ; i++){
                            ImagePreview imagePreview = imagePreviews.get(i);
                            if (data.getMsgId() != null && data.getMsgId().equals(imagePreview.getId())){
                                position = i ;
                                break;
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), ImagePreviewActivity.class);
                        // The cast requires the database to return an ArrayList.
                        intent.putExtra("data", (ArrayList<ImagePreview>)imagePreviews);
                        intent.putExtra("position", position);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

     @Override
    public void setView(int position, Message data) {
        super.setView(position, data);

        Message.Content content = data.getContent();

        // Order of preference: the full local file if it exists, then the local thumbnail path
        // without an existence check, then the remote path. A null content leaves the path null.
        String imagePath = null;
        if (content != null) {
            if(!TextUtils.isEmpty(content.getLocalPath())){
                File file = new File(content.getLocalPath());
                if(file.exists()){
                    imagePath = "file://" + content.getLocalPath();
                }
            }
            if(TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(content.getThumbnailLocalPath())){
                imagePath = "file://" + content.getThumbnailLocalPath();
            }
            if(TextUtils.isEmpty(imagePath)){
                imagePath = content.getRemotePath();
            }
        }

        String tag = (String) ivContent.getTag();
        // Rebinding a recycled view with the same path keeps the current image. A null path is
        // never skipped, because its tag is stored as null and a null tag always takes this
        // branch.
        if (tag == null || !tag.equals(imagePath)) {
            ImageRequestBuilder builder;
            if(!TextUtils.isEmpty(imagePath)){
                builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath));
            }else {
                // TODO: 默认图片
                builder = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.defaultpic);
            }
            ImageRequest request = builder.setImageType(ImageRequest.ImageType.SMALL)//设置图片类型
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(ivContent.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);

                            // Caps the width at half the screen and keeps the aspect ratio. On a
                            // 1080 px screen, a 1200 by 800 image becomes 540 by 800 * 540 / 1200
                            // = 360; images no wider than 540 keep their own size.
                            int maxWidth = (getMetrics().widthPixels * 50) / 100;
                            int width = imageInfo.getWidth();
                            int height = imageInfo.getHeight();
                            if (maxWidth < width) {
                                height = (maxWidth * height) / width;
                                width = maxWidth;
                            }
                            // The cast relies on the layout placing this view inside a
                            // LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivContent.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            ivContent.setLayoutParams(layoutParams);
                        }
                    })
                    .build();
            ivContent.setController(controller);

            // The hierarchy is rebuilt with FIT_CENTER each time the source changes, so the
            // picture fits inside the size set on load.
            Resources resources = getView().getResources();
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(resources);
            GenericDraweeHierarchy hierarchy = hierarchyBuilder
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            ivContent.setHierarchy(hierarchy);

            // Stored last, after the request is issued, so the next bind with this path skips all
            // of the work above.
            ivContent.setTag(imagePath);
        }
    }

}
