/*
 * Inflates a single notice row and shows the message given to the constructor; the text cannot be
 * changed afterwards because setMessage is private.
 */
package com.cylelor.trade.newshare.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;

public class NewShareNoticeItemView extends LinearLayout {


    private Context context;
    private TextView messageText;

    public NewShareNoticeItemView(Context context, String message) {
        super(context);
        this.context = context;
        initView();
        // Must come after initView, which is where messageText is looked up.
        setMessage(message);
    }

    private void initView() {
        if (context != null) {
            View rootView = inflate(getContext(), R.layout.new_share_success_entrust_notice_view, this);
            messageText = (TextView) rootView.findViewById(R.id.notice_message);
        }
    }

    private void setMessage(String message) {
        messageText.setText(message);
    }
}
