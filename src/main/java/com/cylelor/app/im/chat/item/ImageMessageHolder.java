/*
 * Shows a received image message by choosing the best available source, loading it through Fresco
 * and resizing the view to the decoded image. bind picks a local file, then a local thumbnail,
 * then the remote path. It rebuilds the controller and hierarchy only when that URI differs from
 * the one stored in the view's tag. A tap loads the image previews for the message's session or
 * category and opens ImagePreviewActivity at this message's place in that list.
 */
package com.cylelor.app.im.chat.item;

import android.content.Intent;
import android.content.res.Resources;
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

/**
 * 图片消息
 * 
 */
public class ImageMessageHolder extends BaseMessageHolder {

	private static final String	TAG	= ImageMessageHolder.class.getSimpleName();
	private SimpleDraweeView imageView;

	public ImageMessageHolder(ViewGroup parent,
			MessageAdapter adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		Message message = item;
		Message.Content content = message.getContent();
		String imageUri = null;
		if (null != content){
			// The full local file is used only if it still exists on disk; the thumbnail path is
			// taken without an existence check, and the remote path is the last resort, possibly
			// empty.
			if (!TextUtils.isEmpty(content.getLocalPath()) && new File(content.getLocalPath()).exists()){
				imageUri = "file://" + content.getLocalPath(); 
			}
			if (TextUtils.isEmpty(imageUri) && !TextUtils.isEmpty(content.getThumbnailLocalPath())){
				imageUri = "file://" + content.getThumbnailLocalPath();
			} 
			if (TextUtils.isEmpty(imageUri)){
				imageUri = content.getRemotePath();
			}
		}
		 
		// The tag holds the URI of the last request on this reused view, so rebinding the same
		// image skips reloading; when both are null the request is rebuilt each time, and an empty
		// URI loads the default picture resource.
		String tag = (String)imageView.getTag();
		if (null == tag || !tag.equals(imageUri)){
			// 设置是否为缩略图显示
			com.facebook.imagepipeline.request.ImageRequestBuilder builder = TextUtils.isEmpty(imageUri)
					? com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(ImResources.DrawableResources.defaultpic)
					: com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri));
			// SMALL selects Fresco's small-image disk cache for this request.
			builder.setImageType(com.facebook.imagepipeline.request.ImageRequest.ImageType.SMALL);
			builder.setLocalThumbnailPreviewsEnabled(true).setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true);
			com.facebook.imagepipeline.request.ImageRequest request = builder.build();
			// 设置图片布局控制器
			 com.facebook.drawee.interfaces.DraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request)
					.setOldController(imageView.getController())
					.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
				    	// Called from onFinalImageSet once the image decodes. It caps the width at
				    	// half the screen and scales the height to keep the ratio: on a 1080 px
				    	// screen a 1200x800 image becomes 540x360, while narrower images keep
				    	// their own size.
				    	public void resizeView(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
							super.onFinalImageSet(id, imageInfo, animatable);
							int maxWidth = getDisplayMetrics2().widthPixels * 50 / 100;
							int imageWidth = imageInfo.getWidth();
							int imageHeight = imageInfo.getHeight();
							// 图片宽度超过屏幕一半时按比例缩小
							if(maxWidth < imageWidth){
								imageHeight = imageHeight * maxWidth / imageWidth; 
								imageWidth = maxWidth;
							}
							// Requires the image view's parent in the layout to be a LinearLayout,
							// or this cast throws.
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
							params.width = imageWidth;
							params.height = imageHeight;
							imageView.setLayoutParams(params);
						}
				    	@Override
				    	public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
							resizeView(id, (com.facebook.imagepipeline.image.ImageInfo) imageInfo, animatable);
					   }
				    }).build();
			 imageView.setController(controller);
			// 设置图片的显示层级
			 Resources resource = getView().getResources();
	    	    com.facebook.drawee.generic.GenericDraweeHierarchyBuilder hierarchyBuilder = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(resource);
	    	    com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
	            .build();
	    	    imageView.setHierarchy(hierarchy);
	    	    imageView.setTag(imageUri);
		}
	}

	@Override
	protected int getLayoutRes() {
		return ImResources.LayoutResources.chat_item_received_image;
	}

	
	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		imageView = (SimpleDraweeView) rootView.findViewById(ImResources.IdResources.ci_iv_content);
		imageView.setLayerType(View.LAYER_TYPE_SOFTWARE,  null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = getItem();
				if (null != message){
					List<ImagePreview> previews = null;
					// Messages without a category look up previews by user and session; the others
					// look them up by category and client id.
					if (TextUtils.isEmpty(message.getCategoryId())) {
						previews = MessageDatabase.getInstance().getSessionImagePreviews(message.getUserId(), message.getSessionId());
					} else {
						previews = MessageDatabase.getInstance().getImagePreviews(message.getCategoryId(), message.getClientId());
					}
					// Nothing opens when the lookup returns null or no previews.
					if (null != previews && previews.size() > 0) {
						// 遍历找到当前图片的index
						int index = 0;
						int size = previews.size();
						for (int i=0; i<size; i++){
							ImagePreview preview = previews.get(i);
							if(null != message.getMsgId() && message.getMsgId().equals(preview.getId())){
								index = i;
								break;
							}
						}
						Intent i = new Intent();
						i.setClass(v.getContext(), ImagePreviewActivity.class);
						// The cast needs the database to return an ArrayList, which goes into the
						// Intent as a Serializable extra.
						i.putExtra("data", (ArrayList<ImagePreview>)previews);
						i.putExtra("position", index);
						v.getContext().startActivity(i);
					}
				}
			}
		});
 	}
}
