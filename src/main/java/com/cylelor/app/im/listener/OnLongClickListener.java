/*
 * Callback that receives the long-pressed Fresco image view and its ImagePreview data.
 */
package com.cylelor.app.im.listener;

import com.facebook.drawee.view.DraweeView;
import com.cylelor.app.im.activity.model.ImagePreview;

public interface OnLongClickListener {
    public void onLongClick(DraweeView draweeView, ImagePreview originalImageUrl);
}
