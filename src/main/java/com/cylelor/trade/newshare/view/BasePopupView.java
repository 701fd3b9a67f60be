/*
 * Shows a full-window PopupWindow, built from the layout id that getStatus() returns, centered
 * over the current Activity. The constructor fixes the context first, falling back to the top of
 * the ActivityStack, then builds the popup, and calls setEnabled last so the popup and content
 * view already exist when it runs. showCenter passes its text to setMessage before showing, and
 * dismiss closes the popup and then notifies an optional DismissListener.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cylelor.trade.newshare.model.NewShareStatus;
import com.wellebex.winner.application.navigation.ActivityStack;

public abstract class BasePopupView implements NewShareStatus {
    private PopupWindow popupWindow;
    private View contentView;
    private DismissListener dismissListener;

    protected Context context;

    public BasePopupView(final Context ctx, boolean enabled) {
        resolveContext(ctx);
        initPopup();
        setEnabled(enabled);
    }

    /**
     * initPopup reads context right away, so when ctx is null the stack must have a top Activity
     * or the inflation step fails.
     */
    private void resolveContext(Context ctx) {
        if (ctx != null) {
            this.context = ctx;
        } else {
            this.context = ActivityStack.getInstance().getTop();
        }
    }

    private void initPopup() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(getStatus(), null);
        // The popup covers the window in both directions.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the popup's normal handling instead of
                // consuming it here.
                return false;
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected View getContentView() {
        return contentView;
    }

    public void showCenter(String showMsg) {
        setMessage(showMsg);
        // Only an Activity has a decor view to anchor on; with any other context the message is
        // still set but nothing is shown.
        if (context != null && context instanceof android.app.Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                popupWindow.showAtLocation(decorView,
                        Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
