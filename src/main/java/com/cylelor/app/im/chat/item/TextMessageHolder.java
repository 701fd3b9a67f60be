/*
 * Shows a received text message with clickable links, capped at 65% of the screen width. Messages
 * that isSupported rejects get a not-supported string instead, and this covers the types
 * MessageAdapter maps to this holder by default.
 */
package com.cylelor.app.im.chat.item;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.chatlist.MessageAdapter;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.widget.span.LinkSpan;
import com.cylelor.app.im.util.LinkifyUtils;

public class TextMessageHolder extends BaseMessageHolder {

	private TextView contentView;
	
	public TextMessageHolder(ViewGroup parent,
			MessageAdapter adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		if (BaseMessageHolder.isSupported(item)) {
			// Link taps go to the listener's onFinished with the URL, while taps elsewhere on the
			// text go to onProgress with the position.
			CharSequence charSequence = LinkifyUtils.linkify(contentView.getContext(), item.getContent().getTitle(), new LinkSpan.OnLinkClickListener() {
				@Override
				public void onLinkClick(String url) {
					if (null != getActionListener()){
						getActionListener().onFinished(url);
					}
				}
			});
			contentView.setText(charSequence);
		} else {
			contentView.setText(contentView.getContext().getString(ImResources.StringResources.notSupportThisMessage));
		}
	}

	@Override
	protected int getLayoutRes() {
		return ImResources.LayoutResources.chat_item_received_text;
	}

	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		contentView = (TextView) rootView.findViewById(ImResources.IdResources.ci_tv_content);
		contentView.setMaxWidth(getDisplayMetrics2().widthPixels * 65 / 100);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != getActionListener()){
					getActionListener().onProgress(getPosition());
				}
			}
		});
		contentView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				showPopup(contentView, getItem());
				// Returning true consumes the long press, so the copy popup opens without a click
				// also being reported.
				return true;
			}
		});
		// Needed for the link spans in the text to receive taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
