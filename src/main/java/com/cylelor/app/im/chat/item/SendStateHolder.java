/*
 * Base for rows that show a send-state indicator: after the shared bind it shows a progress bar
 * while sending, a resend icon on failure, and neither on success.
 */
package com.cylelor.app.im.chat.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgSendState;
import com.cylelor.app.ui.widget.HolderAdapter;

/**
 * 消息发送状态
 * 
 */
public class SendStateHolder extends BaseMessageHolder {
	private ProgressBar progressBar;
	private ImageView resendView;

	public SendStateHolder(ViewGroup parent,
			HolderAdapter<Message> adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		updateSendState();
	}

	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		progressBar = (ProgressBar)rootView.findViewById(ImResources.IdResources.ci_progressBar);
		resendView = (ImageView)rootView.findViewById(ImResources.IdResources.ci_iv_resend);
	}

	/**
	 * Reads the message from getItem rather than a parameter, so it reflects the last bound
	 * message and can be called again after its state changes.
	 */
	protected void updateSendState(){
		Message message = getItem();
		if (MsgSendState.SUCCESS == message.getSendSate()){
			progressBar.setVisibility(View.GONE);
			resendView.setVisibility(View.GONE);
		} else if (MsgSendState.SENDING == message.getSendSate()){
			progressBar.setVisibility(View.VISIBLE);
			resendView.setVisibility(View.GONE);
		} else if (MsgSendState.FAILURE == message.getSendSate()){
			progressBar.setVisibility(View.GONE);
			resendView.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			resendView.setVisibility(View.GONE);
		}
	}
}
