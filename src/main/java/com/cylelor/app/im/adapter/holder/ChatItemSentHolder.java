/*
 * Shared base for sent chat rows that adds a send-state indicator: a progress bar while sending
 * and a resend icon after a failure. Subclasses call super.setView, which refreshes the indicator
 * from the bound message, and then fill in their own content.
 */
package com.cylelor.app.im.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgSendState;

public class ChatItemSentHolder extends ChatItemHolder {

    private ProgressBar progressBar;
    private ImageView ivResend;

    public ChatItemSentHolder(View itemView, int viewType) {
        super(itemView, viewType);

        progressBar = (ProgressBar) itemView.findViewById(R.id.ci_progressBar);
        ivResend = (ImageView) itemView.findViewById(R.id.ci_iv_resend);
        // The icon shows only for a failed message; a tap hands that message back for resending.
        ivResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the bound message must both exist; otherwise the tap is
                // ignored.
                if (getOnResendMessageListener() != null && getData() != null) {
                    getOnResendMessageListener().onResendMessage(getData());
                }
            }
        });
    }

    @Override
    public void setView(int position, Message message) {
        super.setView(position, message);

        // Runs on every bind, so a recycled row never keeps the indicator of its previous message.
        setMessageStatus();
    }

    /**
     * 根据发送状态显示进度条或重发按钮
     */
    protected void setMessageStatus() {
        // Reads the bound message through getData() rather than taking it as a parameter.
        Message message = getData();
        if (MsgSendState.SUCCESS == message.getSendSate()) {
            progressBar.setVisibility(View.GONE);
            ivResend.setVisibility(View.GONE);
        } else if (MsgSendState.SENDING == message.getSendSate()) {
            progressBar.setVisibility(View.VISIBLE);
            ivResend.setVisibility(View.GONE);
        } else if (MsgSendState.FAILURE == message.getSendSate()) {
            progressBar.setVisibility(View.GONE);
            ivResend.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            ivResend.setVisibility(View.GONE);
        }
    }




}
