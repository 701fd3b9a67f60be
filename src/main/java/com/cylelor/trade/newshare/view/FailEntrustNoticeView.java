/*
 * Inflates a layout into this LinearLayout and fills its two text views, one with a notice and one
 * with an error message, at construction time; nothing here changes the texts afterwards.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class FailEntrustNoticeView extends LinearLayout {

    private TextView noticeView;
    private TextView errorView;
    private Context context;

    public FailEntrustNoticeView(Context context, String notice, String error) {
        super(context);
        this.context = context;

        initView();
        setMessages(notice, error);
    }

    private void initView() {
        if (context == null) return ;
        // Inflating with this view as root attaches the layout to it, so findViewById on the
        // returned root finds the two message views.
        View rootView = inflate(getContext(), R.layout.new_share_fail_entrust_notice_view, this);
        noticeView = (TextView) rootView.findViewById(R.id.notice_message);
        errorView = (TextView) rootView.findViewById(R.id.error_message);
    }

    private void setMessages(String notice, String error) {
        noticeView.setText(notice);
        errorView.setText(error);
    }
}
