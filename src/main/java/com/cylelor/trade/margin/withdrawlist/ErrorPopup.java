/*
 * Shows an error title and a scrollable message in a popup that fills the window, with one
 * acknowledge button. The constructor builds the PopupWindow and finds its views once, so the same
 * popup is reused for every message. showMessage and showMessageAt set the message text. They then
 * either refresh a popup that is already showing, or size the scroll area and show it centred.
 * Pressing the button runs userClickListener when one is set, then dismisses.
 */
package com.cylelor.trade.margin.withdrawlist;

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

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.util.StringUtils2;

public class ErrorPopup {

    private PopupWindow popupWindow;

    private ScrollView scrollView;

    private TextView messageText;

    private TextView titleText;

    private Button knowButton;

    /**
     * The user listener runs before dismiss, so it is called while the popup is still showing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(userClickListener != null) {
                userClickListener.onClick(v);
            }
            dismiss();
        }
    };

    private View.OnClickListener userClickListener;

    /**
     * Cap on the height of the message area, in dp; showPopup converts it with
     * StringUtils2.dipToPx.
     */
    private final int maxHeight = 200;

    private Context context;
    
    public ErrorPopup(Context cont) {
        super();
        this.context = cont;
        initViews();
    }
    
    private void showPopup(View parent) {
        if(parent != null) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            if(lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            
            // measure(0, 0) passes unspecified specs, which gives the content's natural height. If
            // dipToPx(200) gives 400 px, a 650 px message is clamped to 400 px and scrolls, while
            // a 300 px message wraps.
            scrollView.measure(0, 0);
            if(scrollView.getMeasuredHeight() > StringUtils2.dipToPx(maxHeight)) {
                lp.height = StringUtils2.dipToPx(maxHeight);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            scrollView.setLayoutParams(lp);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
    
    private void initViews() {
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(
                R.layout.trade_stock_business_show_error, null);
        // Because it is focusable and fills the window, the popup takes key and touch input ahead
        // of the screen beneath it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch carry on to the popup's own views.
                return false;
            }
        });

        scrollView = (ScrollView) layout.findViewById(R.id.error_message_scroll_view);
        messageText = (TextView) layout.findViewById(R.id.error_message);
        titleText = (TextView) layout.findViewById(R.id.error_title);
        knowButton = (Button) layout.findViewById(R.id.has_know_button);
        knowButton.setOnClickListener(buttonClickListener);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing after the host window is gone can throw IllegalArgumentException, which
            // is logged and ignored.
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e("StockBusinessErrorView",
                        "popup window not attached to window manager or it manager has destroy.");
            }
        }
    }

    public void showMessageAt(View anchor, String message) {
        messageText.setText(message);
        // When the popup is already showing, only the text is refreshed, and the scroll height
        // measured at show time is kept.
        if (popupWindow == null || popupWindow.isShowing()) {
            messageText.invalidate();
        } else {
            showPopup(anchor);
        }
    }

    public void showMessage(String message) {
        messageText.setText(message);
        if (popupWindow == null || popupWindow.isShowing()) {
            messageText.invalidate();
            titleText.invalidate();
        } else {
            // Without an Activity context the text is set but nothing is shown.
            if(context != null && context instanceof Activity) {
                final Activity act = (Activity) context;
                showPopup(act.getWindow().getDecorView());
            }
        }
    }

}
