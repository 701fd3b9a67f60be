/*
 * Row for a received rich link, showing a title, summary and icon inside a bubble sized once to 65
 * percent of the screen width, which is 702 px on a 1080 px screen. Taps on the bubble or the icon
 * report the row position to the click-message listener.
 */
package com.cylelor.app.im.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;

public class ChatItemReceivedRichLinkHolder extends ChatItemHolder implements View.OnClickListener{

    private LinearLayout llContent;
    private TextView tvTitle;
    private TextView tvSummary;
    private SimpleDraweeView ivIcon;

    public ChatItemReceivedRichLinkHolder(View itemView, int viewType) {
        super(itemView, viewType);

        llContent = (LinearLayout) itemView.findViewById(R.id.ci_ll_content);

        // The cast requires the bubble's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.width = (getMetrics().widthPixels * 65) / 100;
        llContent.setLayoutParams(layoutParams);

        tvTitle = (TextView) itemView.findViewById(R.id.cirrl_tv_title);
        ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.ci_iv_icon);
        tvSummary = (TextView) itemView.findViewById(R.id.cirrl_tv_summary);

        llContent.setOnClickListener(this);
    }

    @Override
    public void setView(int position, Message data) {
        super.setView(position, data);
        // getContent is dereferenced without a check, so content must be non-null for this row.
        tvTitle.setText(data.getContent().getTitle());
        tvSummary.setText(data.getContent().getSummary());
        if (!TextUtils.isEmpty(data.getContent().getIcon())) {
            ivIcon.setImageURI(Uri.parse(data.getContent().getIcon()));
        } else {
            // An empty icon URI falls back to the bundled default picture.
            ivIcon.setImageURI(Uri.parse("res:///" + R.drawable.defaultpic));
        }
        ivIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getOnClickMessageListener() != null) {
            getOnClickMessageListener().onClickMessage(getPosition());
        }
    }
}
