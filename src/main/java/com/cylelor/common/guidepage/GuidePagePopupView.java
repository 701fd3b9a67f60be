/*
 * Shows a full-screen popup that steps through a series of guide images, one per tap. The
 * constructor resolves the drawable resource ids and inflates the popup. showGuide posts message
 * 0, and popupHandler shows the popup over the host Activity's decor view one second later. Each
 * tap on the image moves index to the next drawable, and the tap after the last one dismisses the
 * popup.
 */
package com.cylelor.common.guidepage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;
import com.cylelor.app.xf.R;

/**
 * 引导页弹窗
 */
public class GuidePagePopupView {
    private Context mContext;
    private final List<Drawable> drawables = new ArrayList<>();
    private ImageView guideImage;
    /**
     * Position in drawables of the image on screen; it starts at 0 and is never reset.
     */
    private int index = 0;
    private View contentView;
    private PopupWindow popupWindow;

    public GuidePagePopupView(Context context, int[] ids) {
        this.mContext = context;
        // With no ids the list stays empty, so no image is set and the first tap dismisses the
        // popup.
        if (context != null && ids != null && ids.length > 0) {
            for (int id : ids) {
                drawables.add(context.getResources().getDrawable(id));
            }
        }
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.guide_page_popupwindow, null);
        guideImage = (ImageView) contentView.findViewById(R.id.popupImageView);
        if (drawables != null && drawables.size() > 0) {
            guideImage.setBackground(drawables.get(index));
        }
        guideImage.setOnClickListener(onGuideImageClicked);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // The interceptor returns false, so touches still reach the content and the image click
        // listener.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void showGuide() {
        // show checks window focus only when the message is delivered; if the Activity lacks focus
        // then, nothing is shown and nothing retries.
        popupHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void show() {
        // Only an Activity context gives a window to anchor to; with any other context nothing is
        // shown.
        if (mContext != null && mContext instanceof Activity) {
            View rootview = ((Activity) mContext).getWindow().getDecorView();
            if (!((Activity) mContext).hasWindowFocus() || rootview == null) {
                return;
            }
            popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        }
    }

    private View.OnClickListener onGuideImageClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with three drawables, taps move index 0 to 1 to 2, and the third tap makes
            // it 3 and dismisses.
            index++;
            if (index < drawables.size()) {
                guideImage.setBackground(drawables.get(index));
            } else {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs this object.
     */
    private Handler popupHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    show();
                    break;
                default:
                    break;
            }
        }
    };

}
