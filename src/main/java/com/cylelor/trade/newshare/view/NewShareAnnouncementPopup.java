/*
 * Builds a full-screen announcement popup from an ArmoPacket and shows it over whichever activity
 * is available when it is shown. The constructor inflates the layout, wires the open and close
 * buttons and fills the list through AnnouncementAdapter. showIfActivityAvailable later picks a
 * window to show over. Showing, opening and closing are each logged through Analytics under
 * separate event names.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.adapter.AnnouncementAdapter;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.util.ActivityNavigator;

public class NewShareAnnouncementPopup {

    private Context context;
    private PopupWindow popupWindow;

    public NewShareAnnouncementPopup(Context context, ArmoPacket packet) {
        this.context = context;
        initPopup(packet);
    }

    private void showPopup(View parentView) {
        if (parentView != null) {
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            Analytics.trackEvent(context, "trade_ipo_one_purchase_notice_appear_count");
        }
    }

    private void initPopup(ArmoPacket packet) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View messageView = inflater.inflate(R.layout.new_share_announcement_view, null);

        // The fourth argument makes the popup focusable, so it takes key input while shown. Both
        // dimensions match the parent window.
        popupWindow = new PopupWindow(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch to the popup's normal handling.
                return false;
            }
        });
        // The translucent black drawable fills the full-screen popup behind the content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);

        Button openNewShareView = (Button) messageView.findViewById(R.id.button_open_new_share_view);
        openNewShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(context, "trade_ipo_one_purchase_notice_open_count");
                Intent intent = new Intent();
                // The trade-flow code string is passed through as given. The popup is dismissed
                // only after navigation has been requested.
                ActivityNavigator.navigateTradeFlow(context, "1-21-4-32-2", intent, true, false);
                popupWindow.dismiss();
            }
        });

        ImageView iconClose = (ImageView) messageView.findViewById(R.id.icon_close);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(context, "trade_ipo_one_purchase_notice_close_count");
                popupWindow.dismiss();
            }
        });

        ListView newShareList = (ListView) messageView.findViewById(R.id.new_share_list);
        AnnouncementAdapter newAdapter = new AnnouncementAdapter(context);
        newShareList.setAdapter(newAdapter);
        // The adapter is attached to the list first and then given the packet, which supplies the
        // rows.
        newAdapter.setAnnouncements(packet);
    }

    // 展示时再检查是否有活动的Activity
    public void showIfActivityAvailable() {
        // The top of ActivityStack is tried first, and the constructor's context is used only when
        // the stack has no top. If neither gives an Activity, the popup is not shown and no event
        // is logged.
        Activity top =  ActivityStack.getInstance().getTop();
        if (top != null) {
            showPopup(top.getWindow().getDecorView());
        } else if (context != null && context instanceof Activity) {
            showPopup(((Activity) context).getWindow().getDecorView());
        }
    }
}
