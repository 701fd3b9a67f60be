/*
 * Binds one message category row: its name, unread marker, preview text, last-message time and
 * icon. Views are looked up once in onViewCreated, and bindData fills them for each position.
 */
package com.cylelor.app.message.typeitem;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.util.DateFormatUtils;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.route.RegistrationGate;

public class MessageTypeViewHolder extends ViewHolder<HolderAdapter<Category>, Category> {
	/**
	 * These stay null until onViewCreated looks them up.
	 */
	private TextView nameView;
	private TextView msgView;
	private TextView timeView;
	private SimpleDraweeView iconView;
	private ImageView newMsgView;

	public MessageTypeViewHolder(ViewGroup parent, HolderAdapter<Category> adapter, int viewType) {
		super(parent, adapter, viewType);
	}

    @Override
    public void bind(int position, Category category) {
        super.bind(position, category);
        bindData(position, category);
    }

    public void bindData(int position, Category category) {

        nameView.setText(category.getName());
        // An unread count of one or more shows the new-message marker; zero or below hides it.
        if (category.getUnreadCount() >= 1) {
            newMsgView.setVisibility(View.VISIBLE);
        } else {
            newMsgView.setVisibility(View.GONE);
        }
        // Template categories with unread items show a fixed login prompt instead of their last
        // title while the user is logged out.
        if (category.getType().contains("template") && category.getUnreadCount() >= 1 && !RegistrationGate.isLoggedIn()) {
            msgView.setText("您有一条新的通知提醒，请登录查看");
        } else {
            if (TextUtils.isEmpty(category.getLastMsgTitle())) {
                // An empty last title shows as a single space rather than empty text.
                msgView.setText(" ");
            } else {
                msgView.setText(category.getLastMsgTitle());
            }
        }
        // DateFormatUtils formats the last message time with style 1.
        timeView.setText(DateFormatUtils.formatTime(category.getLastMsgTime(), 1));
        if (!TextUtils.isEmpty(category.getIcon())) {
            // Without an icon URL, a built-in resource URI is used instead.
            iconView.setImageURI(Uri.parse(category.getIcon()));
        } else {
            iconView.setImageURI(Uri.parse("res:///2130838031"));
        }
    }

	@Override
	protected void onViewCreated(View itemView) {
		super.onViewCreated(itemView);
		iconView = (SimpleDraweeView) itemView.findViewById(R.id.mti_icon);
		nameView = (TextView) itemView.findViewById(R.id.mti_tv_name);
		timeView = (TextView) itemView.findViewById(R.id.mti_tv_time);
		msgView = (TextView) itemView.findViewById(R.id.mti_tv_msg);
		newMsgView = (ImageView) itemView.findViewById(R.id.mti_iv_newMsg);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.message_type_item;
	}
}
