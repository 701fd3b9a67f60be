/*
 * Popup dialog that lists notice rows, built on BasePopupView with the layout id returned by
 * getStatus. setEnabled looks up the message container and wires the buttons, so it has to run
 * before setMessage, addNoticeRow, addNoticeItems or clearMessages, all of which use
 * messageLayout. With enabled set to true, a second button opens NewShareSilkBagActivity and
 * closes the popup; the first button only closes it.
 */
package com.cylelor.trade.newshare.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.newshare.activity.NewShareSilkBagActivity;

import org.apache.commons.lang.StringUtils;

public class QuotaTipDialog extends BasePopupView {
    private LinearLayout messageLayout;
    private final Activity activity;

    @Override
    public int getStatus() {
        return R.layout.new_share_notice_popup_view;
    }

    @Override
    public void setMessage(String message) {
        // An empty message keeps the rows already shown; a non-empty one replaces them.
        if (!StringUtils.isEmpty(message)) {
            clearMessages();
        }
        addNoticeItems(message);
    }

    public void addNoticeRow(String status, String content) {
        // A row needs both status and content; if either is empty, nothing is added.
        if (!StringUtils.isEmpty(status) && !StringUtils.isEmpty(content)) {
            FailEntrustNoticeView item = new FailEntrustNoticeView(context, status, content);
            messageLayout.addView(item);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        messageLayout = (LinearLayout) getContentView().findViewById(R.id.message_layout);
        Button yesButton = (Button) getContentView().findViewById(R.id.has_know_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuotaTipDialog.this.dismiss();
            }
        });
        if (enabled) {
            yesButton.setText("确定");
            Button goButton = (Button) getContentView().findViewById(R.id.go_button);
            goButton.setVisibility(View.VISIBLE);
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("activity_id", "1-21-4-32-4");
                    intent.setClass(activity, NewShareSilkBagActivity.class);
                    activity.startActivity(intent);
                    dismiss();
                }
            });
            getContentView().findViewById(R.id.horizontalSplitter).setVisibility(View.VISIBLE);
        }
    }

    public QuotaTipDialog(Context context, boolean anim) {
        super(context, anim);
        // The context must be an Activity, because the go button starts the next screen from it;
        // any other context fails this cast.
        activity = (Activity) context;
    }

    public void addNoticeItems(String messages) {

        if (!StringUtils.isEmpty(messages)) {
            // Each ;-separated piece becomes one row with the ; added back, and empty pieces are
            // skipped; for example, a;;b gives the rows a; and b;.
            for (String message : messages.split(";")) {
                if (!"".equals(message)) {
                    NewShareNoticeItemView messageView = new NewShareNoticeItemView(context, message + ";");
                    messageLayout.addView(messageView);
                }
            }
        }
    }

    public void initPopup() {
        super.showCenter(null);
    }

    public void clearMessages() {
        this.messageLayout.removeAllViews();
    }
}
