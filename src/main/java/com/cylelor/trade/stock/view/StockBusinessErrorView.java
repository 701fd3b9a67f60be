/*
 * Shows a business-failure message in a full-screen, focusable popup with a scrollable message
 * area, a title and one acknowledge button. The constructor inflates the layout and looks up the
 * views once, so each show overload only fills in text and opens the popup. When the popup is
 * already visible, a show call replaces the text and invalidates the views instead of reopening
 * it. Pressing the button first runs the listener given to setHasKnowButtonClickListener, if there
 * is one, and then dismisses through cancelSubmit.
 */
package com.cylelor.trade.stock.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.winner.tools.Tool;

/**
 * 显示业务失败的错误信息
 */
public class StockBusinessErrorView {

    /**
     * In dp; compared, through Tool.dpToPx, with the scroll view's measured height. When the height
     * is larger, the scroll area is capped at Tool.dpToPx(200).
     */
    private final int maxHeight = 200;

    private ScrollView scrollView;
    private TextView errorMessageView;
    private Button hasKnowButton;
    private TextView errorTitleView;

    private Context mContext;
    private PopupWindow popupWindow;

    /**
     * The context must supply a layout inflater. The two show overloads without an anchor view
     * also need it to be an Activity, so they can find a window to anchor to.
     */
    public StockBusinessErrorView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View submitView = mLayoutInflater.inflate(2130969302, null);
        // Both dimensions fill the parent, and the final true makes the popup focusable so it
        // receives key and touch input.
        popupWindow = new PopupWindow(submitView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        scrollView = (ScrollView) submitView.findViewById(2131692732);
        errorMessageView = (TextView) submitView.findViewById(2131691335);
        errorTitleView = (TextView) submitView.findViewById(2131692731);
        hasKnowButton = (Button) submitView.findViewById(2131691344);
        hasKnowButton.setOnClickListener(cancelSubmitClickListener);
    }


    /**
     * Anchors to the given view. If the popup is already showing, only the message text changes
     * and the view is redrawn.
     */
    public void show(View underView, String errorMsg) {
        errorMessageView.setText(errorMsg);
        if (popupWindow != null && !popupWindow.isShowing()) {
            showPopupWindow(underView);
        } else {
            errorMessageView.invalidate();
        }
    }

    /**
     * Uses the Activity's decor view as the anchor. When the context is not an Activity, the
     * message text is still set but nothing is shown.
     */
    public void show(String errorMsg) {
        errorMessageView.setText(errorMsg);
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                showPopupWindow(activity.getWindow().getDecorView());
            }
        } else {
            errorMessageView.invalidate();
            errorTitleView.invalidate();
        }
    }

    /**
     * Also sets the title, the button label and the button text color. btnColor goes straight to
     * setTextColor, so it must be a color value, not a resource id.
     */
    public void show(String msg, String title, String btnTitle, int btnColor) {
        errorMessageView.setText(msg);
        errorTitleView.setText(title);
        hasKnowButton.setText(btnTitle);
        hasKnowButton.setTextColor(btnColor);
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (mContext != null && mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                showPopupWindow(activity.getWindow().getDecorView());
            }
        } else {
            errorMessageView.invalidate();
            errorTitleView.invalidate();
        }
    }

    /**
     * A null anchor does nothing, so the popup stays hidden.
     */
    private void showPopupWindow(View underView) {
        if (underView != null) {
            // 内容过高时限制滚动区域的高度
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Measuring with 0, 0, which is unspecified in both dimensions, gives the full content
            // height before the view is attached. For example, content measuring 300dp exceeds the
            // limit and gets the fixed scroll height, while 120dp stays wrap-content.
            scrollView.measure(0, 0);
            if (scrollView.getMeasuredHeight() > Tool.dpToPx(maxHeight)) {
                params.height = Tool.dpToPx(200);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The params are applied before showAtLocation, so the popup opens at the capped size.
            scrollView.setLayoutParams(params);
            popupWindow.showAtLocation(underView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Does nothing if the popup is hidden. An IllegalArgumentException from dismiss, raised when
     * the window is no longer attached, is logged and not rethrown.
     */
    public void cancelSubmit() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e("StockBusinessErrorView", "popup window not attached to window manager or it manager has destroy.");
            }
        }
    }

    /**
     * The caller's listener runs before dismissal, so it still sees the popup open.
     */
    private View.OnClickListener cancelSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (hasKnowClickListener != null) {
                hasKnowClickListener.onClick(v);
            }
            cancelSubmit();
        }
    };
    private View.OnClickListener hasKnowClickListener;

    /**
     * Passing null removes the extra action, and the button then only dismisses the popup.
     */
    public void setHasKnowButtonClickListener(View.OnClickListener listener) {
        hasKnowClickListener = listener;
    }
}
