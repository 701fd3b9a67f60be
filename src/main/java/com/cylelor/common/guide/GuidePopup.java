/*
 * Shows a full-screen popup of guide images that the user clicks through one page at a time. The
 * constructor loads every drawable up front and builds the window. show() posts a message that
 * displays the popup over the activity's decor view one second later, and each click moves to the
 * next image until a click past the last one dismisses it.
 */
package com.cylelor.common.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePopup {
    private Context context;
    private PopupWindow popupWindow;
    private View popupView;
    private ImageView imageView;
    private final List<Drawable> pages = new ArrayList<Drawable>();
    private int pageIndex = 0;

    /**
     * Created with no looper argument, so it delivers on the looper of the thread that constructs
     * this object; message 0 is the only one acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showPopup();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 使用给定的图片资源构建引导页对象
     *
     * @param drawableIDs 引导页图片的ID列表
     */
    public GuidePopup(Context context, int[] drawableIDs) {
        this.context = context;
        if (context != null && drawableIDs != null && drawableIDs.length > 0) {
            for (int id : drawableIDs) {
                pages.add(context.getResources().getDrawable(id));
            }
        }
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.guide_page_popup_view_layout, null);
        imageView = (ImageView) popupView.findViewById(R.id.guide_image);
        if (pages != null && pages.size() > 0) {
            // With no pages the image gets no background, and the first click then dismisses the
            // popup.
            imageView.setBackground(pages.get(pageIndex));
        }
        imageView.setOnClickListener(clickListener);
        // -1 for width and height is MATCH_PARENT, so the popup covers the screen; the last
        // argument makes it focusable.
        popupWindow = new PopupWindow(popupView, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With three pages, the first two clicks show pages 1 and 2, and the third makes
            // pageIndex 3, which equals the size and dismisses.
            pageIndex++;
            if (pageIndex < pages.size()) {
                imageView.setBackground(pages.get(pageIndex));
            } else {
                popupWindow.dismiss();
            }
        }
    };

    private void showPopup() {
        if (context != null && context instanceof Activity) {
            View parent = ((Activity) context).getWindow().getDecorView();
            // When the activity lacks window focus nothing is shown and nothing retries, so a
            // show() call in that state displays nothing.
            if (((Activity) context).hasWindowFocus() && parent != null) {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }
    }

    public void show() {
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
