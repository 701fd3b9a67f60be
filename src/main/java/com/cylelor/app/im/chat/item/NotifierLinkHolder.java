/*
 * Renders a received notification card with an optional title, description, remark row and list of
 * key/value rows, and reports taps on the card to the action listener with the row position. Each
 * part is hidden when its text is empty. Every visibility, colour and row is set again on each
 * bind because the holder is reused for other messages.
 */
package com.cylelor.app.im.chat.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.ui.widget.HolderAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 通知类消息，包含标题、描述、键值对和提醒
 * 
 */
public class NotifierLinkHolder extends BaseMessageHolder implements android.view.View.OnClickListener  {

	private TextView titleView;
	private TextView keyView;
	private TextView valueView;
	private TextView descView;
	/**
	 * Text colours from the layout, captured in onViewCreated so that a bind without a custom
	 * colour can undo one left by an earlier message.
	 */
	private ColorStateList descDefaultColors;
	private TextView lookView;
	private LinearLayout kvContainer;
	private LinearLayout contentLayout;
	private LinearLayout remarkLayout;
	/**
	 * Rebuilt on each bind; as a LinkedHashMap it keeps the order Message.getKvMap produced, and
	 * rows are added in that order.
	 */
	private LinkedHashMap<String,String> kvMap = null;

	public NotifierLinkHolder(ViewGroup parent,
			HolderAdapter<Message> adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		Message message = item;
		Message.Content content = message.getContent();
		//1.标题
        if(!TextUtils.isEmpty(content.getTitle())){
        	titleView.setText(content.getTitle());
        	titleView.setVisibility(View.VISIBLE);
        }else{
        	titleView.setVisibility(View.GONE);
        }
        //2.描述
        if(!TextUtils.isEmpty(content.getDesc())){
        	descView.setText(content.getDesc());
        	descView.setVisibility(View.VISIBLE);
        	// The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB". An
        	// empty value restores the layout's default colour.
        	if (!TextUtils.isEmpty(content.getDescColor())){
        		descView.setTextColor(Color.parseColor(content.getDescColor()));
        	} else {
        		descView.setTextColor(descDefaultColors);
        	}
        }else{
        	descView.setVisibility(View.GONE);
        }
        //3.提醒
        if(!TextUtils.isEmpty(content.getRemark())){
        	lookView.setText(content.getRemark());
        	remarkLayout.setVisibility(View.VISIBLE);
        }else{
        	remarkLayout.setVisibility(View.GONE);
        }
        //4.键值对组件
        kvContainer.removeAllViews();
        kvMap = Message.getKvMap(message.getContent().getKvMap());
        // A null or empty map hides the whole container.
        if(null != kvMap && kvMap.size() > 0) {
        	kvContainer.setVisibility(View.VISIBLE);
        	Context context = getView().getContext();
        	Iterator<Map.Entry<String, String>> iter = kvMap.entrySet().iterator();
        	while (iter.hasNext()){
        		Map.Entry<String,String> entry = iter.next();
        		// One inflated row per entry; keyView and valueView are overwritten each time and
        		// end up pointing at the last row.
        		View container = LayoutInflater.from(context).inflate(ImResources.LayoutResources.chat_item_received_notifier_kvmap, null);
        		keyView = (TextView) container.findViewById(ImResources.IdResources.tv_key_name);
   				valueView = (TextView) container.findViewById(ImResources.IdResources.tv_value_name);
        		keyView.setText(entry.getKey());
        		valueView.setText(entry.getValue());
        		kvContainer.addView(container);
        	}
        } else{
        	kvContainer.setVisibility(View.GONE);
        }
	}

	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		contentLayout = (LinearLayout) rootView.findViewById(ImResources.IdResources.ci_ll_content);
		titleView = (TextView) rootView.findViewById(ImResources.IdResources.notifer_tv_title);
		descView = (TextView) rootView.findViewById(ImResources.IdResources.notifer_tv_desc);
		descDefaultColors = descView.getTextColors();
		kvContainer = (LinearLayout) rootView.findViewById(ImResources.IdResources.ll_kvmap);
		remarkLayout = (LinearLayout) rootView.findViewById(ImResources.IdResources.ll_click_view);
		lookView = (TextView) rootView.findViewById(ImResources.IdResources.notifer_look_financial);
		contentLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutRes() {
		return ImResources.LayoutResources.chat_item_received_notifier_link;
	}

	@Override
	public void onClick(View v) {
		// Taps anywhere on the content layout report the adapter position through onProgress;
		// without a listener nothing happens.
		if (null != getActionListener()){
			getActionListener().onProgress(getPosition());
		}
	}
}
