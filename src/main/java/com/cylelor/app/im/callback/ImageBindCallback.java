/*
 * Hook for showing one ImagePreview's image in a Fresco DraweeView.
 */
package com.cylelor.app.im.callback;

import com.facebook.drawee.view.DraweeView;
import com.cylelor.app.im.activity.model.ImagePreview;

public interface ImageBindCallback {

    void onBind(DraweeView simpleDraweeView, ImagePreview imagePreview);
}
