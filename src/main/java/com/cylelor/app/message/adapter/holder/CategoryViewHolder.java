/*
 * Binds a Category row in a list adapter: its name, a new-message marker, the last message title,
 * a formatted time and an icon image. Views are looked up once when the holder is built and are
 * reused on each setView call.
 */
package com.cylelor.app.message.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.utils.DateUtil;
import com.cylelor.app.ui.widget.UiAdapter;

public class CategoryViewHolder extends UiAdapter.ViewHolder<Category> {

    private SimpleDraweeView ivIcon;

    private ImageView ivNewMsg;

    private TextView tvName;

    private TextView tvTime;

    private TextView tvMsg;

    public CategoryViewHolder(View convertView, int type) {
        super(convertView, type);
        onInitView(convertView);
    }

    @Override
    public void setView(int position, Category data) {
        super.setView(position, data);
        onSetView(position, data);
    }

    public void onInitView(View convertView) {
        ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.imageIv);
        tvName = (TextView) convertView.findViewById(R.id.nameTv);
        tvTime = (TextView) convertView.findViewById(R.id.timeTv);
        tvMsg = (TextView) convertView.findViewById(R.id.textTv);
        ivNewMsg = (ImageView) convertView.findViewById(R.id.new_msg_iv);
    }

    public void onSetView(int position, Category data) {

        tvName.setText(data.getName());
        // The marker shows for any unread count of one or more and is hidden, taking no space, at
        // zero or below.
        if (data.getUnreadCount() >= 1) {
            ivNewMsg.setVisibility(View.VISIBLE);
        } else {
            ivNewMsg.setVisibility(View.GONE);
        }
        // An empty or null title is shown as a single space.
        if (TextUtils.isEmpty(data.getLastMsgTitle()))
            tvMsg.setText(" ");
        else {
            tvMsg.setText(data.getLastMsgTitle());
        }
        tvTime.setText(DateUtil.toDateTime(data.getLastMsgTime(), 1));
        if (!TextUtils.isEmpty(data.getIcon()))
            ivIcon.setImageURI(Uri.parse(data.getIcon()));
        else {
            ivIcon.setImageURI(Uri.parse("res:///2130837890"));
        }
    }

}
