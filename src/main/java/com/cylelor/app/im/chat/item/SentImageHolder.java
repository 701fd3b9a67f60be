/*
 * Displays an image message the user has sent in the chat list and opens the full-screen gallery
 * when it is tapped. bind loads the message's local file with Fresco, or a default picture when
 * the file is missing, and resizes the view once the image is decoded. The click handler gathers
 * all image previews for the same conversation, finds the tapped message among them and starts
 * ImagePreviewActivity with the "data" and "position" extras that the activity reads.
 */
package com.cylelor.app.im.chat.item;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.activity.ImagePreviewActivity;
import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.chatlist.MessageAdapter;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SentImageHolder extends SendStateHolder {
    private SimpleDraweeView imageView;

    public SentImageHolder(ViewGroup parent, MessageAdapter adapter, int layoutRes) {
        super(parent, adapter, layoutRes);
    }

    @Override
    public void bind(final int position, Message item) {
        super.bind(position, item);
        Message.Content content = item.getContent();
        File file = new File(content.getLocalPath());
        String pathName = null;
        if (file.exists()) {
            pathName = "file://" + content.getLocalPath();
        }
        // The view's tag remembers the path already loaded, so rebinding the same item skips
        // building a new request. When the file is missing, pathName and the tag are both null, so
        // such items are reloaded on every bind.
        String appType = (String) imageView.getTag();
        if (appType == null || !appType.equals(pathName)) {
            com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder = !TextUtils.isEmpty(pathName) ?
                    com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(pathName))
                    : com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(ImResources.DrawableResources.defaultpic);
            com.facebook.imagepipeline.request.ImageRequest request = requestBuilder
                    .setImageType(com.facebook.imagepipeline.request.ImageRequest.ImageType.SMALL).setLocalThumbnailPreviewsEnabled(true).setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true).build();
            com.facebook.drawee.interfaces.DraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(imageView.getController())
                    .setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
                        // Limits the image to half the screen width, keeping its aspect ratio.
                        public void setImageSize(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // Only images wider than half the screen are scaled down. On a
                            // 1080-pixel-wide screen, a 1200x900 image becomes 540x405
                            // (900*540/1200), while a 400x300 image keeps its size.
                            int maxWidth = getDisplayMetrics2().widthPixels * 50 / 100;
                            int width = imageInfo.getWidth();
                            int height = imageInfo.getHeight();
                            if (maxWidth < width) {
                                height = height * maxWidth / width;
                                width = maxWidth;
                            }

                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            imageView.setLayoutParams(lp);
                        }

                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            setImageSize(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, animatable);
                        }
                    })
                    .build();
            imageView.setController(draweeController);

            // The hierarchy is replaced together with the controller, and only when the path
            // changed.
            com.facebook.drawee.generic.GenericDraweeHierarchy drawableHierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(getView().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();

            imageView.setHierarchy(drawableHierarchy);
            imageView.setTag(pathName);
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        imageView = (SimpleDraweeView) view.findViewById(ImResources.IdResources.ci_iv_content);
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = getItem();

                if (message != null) {
                    List<ImagePreview> previews;
                    // Messages without a category id are grouped by user and session, and the
                    // others by category and client id.
                    if (TextUtils.isEmpty(message.getCategoryId())) {
                        previews = MessageDatabase.getInstance().getSessionImagePreviews(message.getUserId(), message.getSessionId());
                    } else {
                        previews = MessageDatabase.getInstance().getImagePreviews(message.getCategoryId(), message.getClientId());
                    }

                    if (previews != null && previews.size() > 0) {
                        int count = previews.size();
                        int position = 0;
                        // The list index is matched by message id. If there is no match, the
                        // gallery opens at the first image.
                        for(int i = 0; i < count; i++) {
                            ImagePreview preview = previews.get(i);
                            if (message.getMsgId() != null && message.getMsgId().equals(preview.getId())) {
                                position = i;
                                break;
                            }
                        }

                        Intent intent = new Intent();
                        intent.setClass(v.getContext(), ImagePreviewActivity.class);
                        // The cast requires the database to return an ArrayList, because putExtra
                        // needs a concrete Serializable or Parcelable list type.
                        intent.putExtra("data", (ArrayList<ImagePreview>) previews);
                        intent.putExtra("position", position);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return ImResources.LayoutResources.chat_item_sent_image;
    }
}
