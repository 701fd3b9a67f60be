package com.cylelor.app.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.adapter.BaseAdapter;
import com.cylelor.app.im.adapter.holder.ViewHolder;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.utils.DateUtil;
import com.cylelor.app.xf.R;

/**
 * Adapter for message category rows: name, unread marker, last title, time and icon.
 */
public class DBCategoryAdapter extends BaseAdapter<Category> {

    public DBCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;
        // A reused row is cast back from its tag, so the holder must be attached as the tag when
        // the row is first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.message_type_item, null);
            holder = new MyViewHolder(convertView);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.setView(position);

        return convertView;
    }


    class MyViewHolder extends ViewHolder {

        private SimpleDraweeView ivIcon;
        private TextView tvName, tvMsg, tiTvTime;
        private ImageView ivNewMsg;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.mti_icon);
            tvName = (TextView) itemView.findViewById(R.id.mti_tv_name);
            tiTvTime = (TextView) itemView.findViewById(R.id.mti_tv_time);
            tvMsg = (TextView) itemView.findViewById(R.id.mti_tv_msg);
            ivNewMsg = (ImageView) itemView.findViewById(R.id.mti_iv_newMsg);
        }

        @Override
        public void setView(int position) {
            super.setView(position);
            // Every field is set on each call so a recycled row never keeps the previous
            // category's content.
            Category category = getItem(position);
            tvName.setText(category.getName());
            // Any unread count of one or more shows the marker; zero hides it.
            if (category.getUnreadCount() >= 1)
                ivNewMsg.setVisibility(View.VISIBLE);
            else
                ivNewMsg.setVisibility(View.GONE);
            // An empty or null title is shown as a single space.
            if (TextUtils.isEmpty(category.getLastMsgTitle()))
                tvMsg.setText(" ");
            else
                tvMsg.setText(category.getLastMsgTitle());
            tiTvTime.setText(DateUtil.toDateTime(category.getLastMsgTime(), 1));
            // Without an icon URL, a local resource URI replaces the previous row's image.
            if (!TextUtils.isEmpty(category.getIcon()))
                ivIcon.setImageURI(Uri.parse(category.getIcon()));
            else {
                ivIcon.setImageURI(Uri.parse("res://2130837834"));
            }
        }
    }

}
