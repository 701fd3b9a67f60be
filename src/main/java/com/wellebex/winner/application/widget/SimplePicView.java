/*
 * Fills itself with a single image view stretched to its own size, optionally showing a drawable
 * resource as that view's background.
 */
package com.wellebex.winner.application.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SimplePicView extends LinearLayout {

    ImageView imageView;

    public SimplePicView (Context context) {
        super(context);
        init(context);
    }

    public SimplePicView(Context context, int res) {
        super(context);
        init(context, res);
    }

    private void init(Context context, int res) {
        init(context);
        // The resource is applied as the background, not as the image content, so it is scaled to
        // the view's bounds.
        imageView.setBackgroundResource(res);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.addView(imageView);
    }
}
