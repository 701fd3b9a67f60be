/*
 * Shows a sent image message from its local file, sizes the view to the decoded image, and opens a
 * full-screen preview of related images on tap. setView builds a Fresco request only when the file
 * URI differs from the one kept in the view's tag. Its controller listener resizes the view once
 * the final image is set. The click handler loads preview entries from MessageDatabase, finds the
 * tapped message among them, and starts ImagePreviewActivity at that index.
 */
package com.cylelor.app.im.adapter.holder;

import android.content.Intent;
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

public class ChatItemSentImageHolder extends ChatItemSentHolder {

    private SimpleDraweeView ivContent;

    public ChatItemSentImageHolder(View itemView, int viewType) {
        super(itemView, viewType);

        ivContent = (SimpleDraweeView) itemView.findViewById(R.id.ci_iv_content);
        ivContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Message  message = getData();
                List<ImagePreview> list = null;
                if (message != null) {
                    // An empty category id selects previews by user and session; otherwise they
                    // are looked up by category and client id.
                    if (TextUtils.isEmpty(message.getCategoryId())) {
                        list = MessageDatabase.getInstance().getSessionImagePreviews(message.getUserId(), message.getSessionId());
                    } else {
                        list = MessageDatabase.getInstance().getImagePreviews(message.getCategoryId(), message.getClientId());
                    }
                } else {
                    // With no bound message there is nothing to preview.
                    return;
                }

                // Stays at the first image when the message id is null or not found in the list.
                int postion = 0;
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        ImagePreview ip = list.get(i);
                        if (message.getMsgId() != null && message.getMsgId().equals(ip.getId())) {
                            postion = i;
                            break;
                        }
                    }
                } else {
                    // A null or empty list opens no preview.
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(v.getContext(), ImagePreviewActivity.class);
                // The list and the start index travel as the "data" and "position" extras.
                intent.putExtra("data", (ArrayList<ImagePreview>) list);
                intent.putExtra("position", postion);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void setView(int position, Message message) {
        super.setView(position, message);

        String uri = null;
        String localPath = message.getContent().getLocalPath();
        // A missing file leaves uri null, which selects the default picture below.
        File file = new File(localPath);
        if (file.exists()) {
            uri = "file://" + localPath;
        }

        String tagUri = (String) ivContent.getTag();
        // The tag holds the URI of the last request built, so rebinding a recycled view to the
        // same file skips the reload. A null tag always rebuilds, so rows without a local file
        // reload on every bind.
        if (tagUri == null || !tagUri.equals(uri)) {
            // 消息图片
            ImageRequestBuilder builder;
            if (!TextUtils.isEmpty(uri)) {
                builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            } else {
                builder = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.defaultpic);
            }
            ImageRequest request = builder
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setProgressiveRenderingEnabled(true)
                    .setAutoRotateEnabled(true)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(ivContent.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);

                            // Limits the view to half the screen width and scales the height by
                            // the same ratio. For example, on a 1080 px screen a 1200x900 image
                            // becomes 540x405, while a 400x300 image keeps its size.
                            int width = getMetrics().widthPixels * 50 / 100;
                            int origWidth = imageInfo.getWidth();
                            int origHeight = imageInfo.getHeight();

                            if (width < origWidth) {
                                origHeight = origHeight * width / origWidth;
                                origWidth = width;
                            }

                            // The cast requires the image view's parent to be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivContent.getLayoutParams();
                            params.width = origWidth;
                            params.height = origHeight;
                            ivContent.setLayoutParams(params);
                        }
                    })
                    .build();
            ivContent.setController(controller);

            // 图片缩放方式
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getView().getResources());
            GenericDraweeHierarchy hierarchy = hierarchyBuilder
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            ivContent.setHierarchy(hierarchy);

            // Stored only after a rebuild, so the tag matches the request currently set on the
            // view.
            ivContent.setTag(uri);
        }
    }
}
