/*
 * Displays one notice message in an inflated layout. The constructor inflates the view first, then
 * sets the text.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;

public class NewShareSuccessEntrustNoticeView extends LinearLayout {
    private Context mContext;
    private TextView noticeMessage;

    public NewShareSuccessEntrustNoticeView(Context context, String noticeMsg) {
        super(context);
        mContext = context;
        initView();
        setMessage(noticeMsg);
    }

    private void initView() {
        // noticeMessage is bound only when a context was supplied, and setMessage relies on it
        // being bound.
        if (mContext != null) {
            View contentView = inflate(getContext(), 2130968990, this);
            noticeMessage = (TextView) contentView.findViewById(R.id.notice_message);
        }
    }

    private void setMessage(String noticeMsg) {
        noticeMessage.setText(noticeMsg);
    }

}
