/*
 * Maps each message to a view-type code by direction and type, then creates the holder for that
 * code and hands it the avatar URL and action listener. getItemViewType and createHolder must
 * agree on the codes in BaseMessageHolder. Any combination neither of them matches ends up in a
 * text holder.
 */
package com.cylelor.app.im.chatlist;

import android.view.ViewGroup;

import com.cylelor.app.im.chat.item.BaseMessageHolder;
import com.cylelor.app.im.chat.item.ImageMessageHolder;
import com.cylelor.app.im.chat.item.NotifierLinkHolder;
import com.cylelor.app.im.chat.item.RichLinkHolder;
import com.cylelor.app.im.chat.item.SentImageHolder;
import com.cylelor.app.im.chat.item.SentTextHolder;
import com.cylelor.app.im.chat.item.SentVoiceHolder;
import com.cylelor.app.im.chat.item.TextMessageHolder;
import com.cylelor.app.im.callback.DownloadCallback;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

public class MessageAdapter extends HolderAdapter<Message>{

	private DownloadCallback actionListener;
	/**
	 * Both values are copied into holders only in createHolder, so setting them later does not
	 * reach holders already created.
	 */
	private String headerUrl;
	
	@Override
	protected ViewHolder<HolderAdapter<Message>, Message> createHolder(
			ViewGroup parent, int viewType) {
		BaseMessageHolder holder ;
		switch (viewType){
		case BaseMessageHolder.SENT_TEXT:
			holder = new SentTextHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.SENT_IMAGE:
			holder = new SentImageHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.SENT_VOICE:
			holder = new SentVoiceHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.RECEIVE_TEXT:
			holder = new TextMessageHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.RECEIVE_IMAGE:
			holder = new ImageMessageHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.SPECIAL_RICH_LINK:
			holder = new RichLinkHolder(parent, this, viewType);
			break;
		case BaseMessageHolder.SPECIAL_NOTIFIER:
			holder = new NotifierLinkHolder(parent, this, viewType);
			break;
		// Unknown codes still get a text holder, whose not-supported text covers messages it
		// cannot render.
		default:
			holder = new TextMessageHolder(parent, this, viewType);
			break;
		}
		holder.setHeaderUrl(headerUrl);
		holder.setActionListener(actionListener);
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// A null message, direction or type keeps this default.
		int type = BaseMessageHolder.RECEIVE_TEXT;
		Message message = this.getItem(position);
		if (null != message && null != message.getDirection() && null != message.getType()) {
			MsgDirection direction = message.getDirection();
			MsgType messageType = message.getType();
			switch (direction){
			//发送消息
			case SEND:
				if (MsgType.text == messageType) {
					type = BaseMessageHolder.SENT_TEXT;
				} else if (MsgType.image == messageType) {
					type = BaseMessageHolder.SENT_IMAGE;
				} else if (MsgType.voice == messageType){
					type = BaseMessageHolder.SENT_VOICE;
				} else {
					// A sent message of any other type is drawn as sent text.
					type = BaseMessageHolder.SENT_TEXT;
				}
				break;
			//接收消息
			default:
				if (MsgType.text == messageType) {
					type = BaseMessageHolder.RECEIVE_TEXT;
				} else if (MsgType.image == messageType) {
					type = BaseMessageHolder.RECEIVE_IMAGE;
				} else if (MsgType.richLink == messageType){
					type = BaseMessageHolder.SPECIAL_RICH_LINK;
				}  else if (MsgType.notifier == messageType) {
					type = BaseMessageHolder.SPECIAL_NOTIFIER;
				}
				break;
			}
		}
		return type;
	}

	public void setActionListener(DownloadCallback actionListener) {
		this.actionListener = actionListener;
	}

	public void setHeaderUrl(String headerUrl) {
		this.headerUrl = headerUrl;
	}
}
