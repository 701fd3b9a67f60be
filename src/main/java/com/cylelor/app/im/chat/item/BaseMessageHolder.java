/*
 * Shared base for chat message rows: it binds the avatar and the optional timestamp each row
 * shows, gives subclasses the screen metrics, and offers a long-press copy popup. onViewCreated
 * must run before bind, because it looks up the time and avatar views and reads the display
 * metrics that bind, showPopup and subclasses use. The adapter creates each holder and hands it
 * the avatar URL and action listener. Subclasses add their own views by overriding onViewCreated
 * and bind and calling super first.
 */
package com.cylelor.app.im.chat.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.callback.DownloadCallback;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;

/**
 * 消息的基类
 *
 */
public class BaseMessageHolder extends ViewHolder<HolderAdapter<Message>, Message> {

	/**
	 * View-type codes returned by MessageAdapter.getItemViewType and switched on in its
	 * createHolder; sent types use 0x0_ and received or special types 0x1_, so each code maps to
	 * one holder class.
	 */
	public static final int SENT_TEXT = 0x00;
	public static final int SENT_IMAGE = 0x01;
	public static final int SENT_VOICE = 0x02;
	public static final int RECEIVE_TEXT = 0x10;
	public static final int RECEIVE_IMAGE = 0x11;
	public static final int SPECIAL_RICH_LINK = 0x12;
	public static final int SPECIAL_NOTIFIER = 0x13;

	private TextView timeView;
	private SimpleDraweeView headerView;
	private DisplayMetrics displayMetrics;
	private DownloadCallback actionListener;
	private PopupWindow popupWindow;
	private TextView bubbleView;
	/**
	 * Avatar for received messages; when it is null or empty, bind falls back to the default
	 * drawable.
	 */
	private String headerUrl;
	private Message message;

	public BaseMessageHolder(ViewGroup parent,
			HolderAdapter<Message> adapter, int viewType) {
		super(parent, adapter, viewType);
	}

	/**
	 * 数据层的实现方式，通过messageType和messageDirection来判断展示的消息格式
	 */
	public static boolean isSupported(Message message) {
		// A null message or null content is never supported; a received voice message or a sent
		// rich link also returns false, which TextMessageHolder uses to show its not-supported
		// text.
		boolean isSupported = false;
		if (null != message && null != message.getContent()) {
			// 接收消息类型支持的格式
			if (MsgDirection.RECEIVE == message.getDirection()
					&& (MsgType.text == message.getType()
							|| MsgType.image == message.getType()
							|| MsgType.richLink == message.getType() 
							|| MsgType.notifier == message.getType())) {
				isSupported = true;
			// 发送消息类型支持的格式
			} else if (MsgDirection.SEND == message.getDirection()
					&& (MsgType.text == message.getType()
							|| MsgType.image == message.getType() 
							|| MsgType.voice == message.getType())) {
				isSupported = true;
			}
		}
		return isSupported;
	}

	public DisplayMetrics getDisplayMetrics2() {
		return displayMetrics;
	}

	@Override
	public void bind(int position, Message item) {
		super.bind(position, item);
		if (MsgDirection.SEND == item.getDirection()){
			headerView.setImageURI(Uri.parse("res:///" + ImResources.DrawableResources.chat_header_right));
		} else {
			if (!TextUtils.isEmpty(headerUrl)){
				headerView.setImageURI(Uri.parse(headerUrl));
			} else{
				headerView.setImageURI(Uri.parse("res:///" + ImResources.DrawableResources.defaultcs));
			}
		}
		if (item.isShowTime()) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(DateFormatUtils.formatTime(item.getCreateTime(), 2));
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onViewCreated(View rootView) {
		super.onViewCreated(rootView);
		displayMetrics = rootView.getResources().getDisplayMetrics();
		timeView = (TextView) rootView.findViewById(ImResources.IdResources.ci_tv_time);
		headerView = (SimpleDraweeView) rootView.findViewById(ImResources.IdResources.ci_iv_header);
	}
	
	protected void showPopup(TextView ctv, Message message){
		// Kept in fields because the listeners built once below read bubbleView, so a reused popup
		// copies from, and re-enables, the bubble of the latest call.
		this.bubbleView = ctv;
		this.message = message;
		bubbleView.setClickable(false);
		// Converts dp to pixels against the 160 dpi baseline: at 480 dpi the popup is 107*3 = 321
		// by 35*3 = 105 pixels.
		int w = 107*displayMetrics.densityDpi/160;
		int h = 35*displayMetrics.densityDpi/160;
		if (null == popupWindow){
			View contentView = View.inflate(ctv.getContext(), ImResources.LayoutResources.chat_item_operate, null);
			popupWindow = new PopupWindow();
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));	
			popupWindow.setWidth(w);
			popupWindow.setHeight(h);
			popupWindow.setContentView(contentView);
			contentView.findViewById(ImResources.IdResources.ci_btnCopy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					ClipboardManager clip = (ClipboardManager) bubbleView.getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
					clip.setText(bubbleView.getText());
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
				@Override
				public void onDismiss() {
					bubbleView.setClickable(true);
				}
			});
		}
		// Centres the popup over the bubble and lifts it above, since showAsDropDown places it
		// below the anchor: a 600x150 bubble at 480 dpi gives x = (600-321)/2 = 139 and y =
		// -150-12-105 = -267, leaving a 4 dp gap.
		int x = (bubbleView.getWidth()-w)/2;
		int y = -bubbleView.getHeight()-4*displayMetrics.densityDpi/160-h;
		popupWindow.showAsDropDown(bubbleView,x,y);
	}
	//设置接口的点击回调  
	public void setActionListener(DownloadCallback actionListener){
		this.actionListener = actionListener;
	}
	/**
	 * 设置头像
	 */
	public void setHeaderUrl(String headerUrl){
		this.headerUrl = headerUrl;
	}

	public DownloadCallback getActionListener() {
		return actionListener;
	}
}
