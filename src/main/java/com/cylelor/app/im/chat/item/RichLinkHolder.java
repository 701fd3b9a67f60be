/*
 * Shows a received rich-link card with a title, summary and icon, sized to 65% of the screen
 * width, and reports taps on the card or icon to the action listener as the row position.
 */
package com.cylelor.app.im.chat.item;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.ui.widget.HolderAdapter;

/**
 * 
 * 富链接，包含标题、摘要和图标
 * 
 */
public class RichLinkHolder extends BaseMessageHolder implements android.view.View.OnClickListener  {

	private TextView titleView;
	private TextView summaryView;
	private SimpleDraweeView iconView;
	private LinearLayout contentLayout;

	public RichLinkHolder(ViewGroup parent,
			HolderAdapter<Message> adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		titleView.setText(item.getContent().getTitle());
		summaryView.setText(item.getContent().getSummary());
		if (!TextUtils.isEmpty(item.getContent().getIcon())){
			iconView.setImageURI(Uri.parse(item.getContent().getIcon()));
		} else {
			iconView.setImageURI(Uri.parse("res:///" + ImResources.DrawableResources.defaultpic));
		}
		// Set on every bind with this holder as the listener, so the icon and the content layout
		// report the same tap.
		iconView.setOnClickListener(this);
	}

	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		
		contentLayout = (LinearLayout) rootView.findViewById(ImResources.IdResources.ci_ll_content);
		// Requires the content layout's parent to be a RelativeLayout; on a 1080 px screen the
		// card is 1080*65/100 = 702 px wide.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		params.width = getDisplayMetrics2().widthPixels * 65 / 100;
		contentLayout.setLayoutParams(params);
		titleView = (TextView) rootView.findViewById(ImResources.IdResources.cirrl_tv_title);
		iconView = (SimpleDraweeView) rootView.findViewById(ImResources.IdResources.ci_iv_icon);
		summaryView = (TextView) rootView.findViewById(ImResources.IdResources.cirrl_tv_summary);
		contentLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return ImResources.LayoutResources.chat_item_received_rich_link;
	}

	@Override
	public void onClick(View v) {
		if (null != getActionListener()){
			getActionListener().onProgress(getPosition());
		}
	}
}
