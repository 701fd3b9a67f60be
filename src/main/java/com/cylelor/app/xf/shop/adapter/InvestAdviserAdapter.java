/*
 * Binds adviser entries to list rows that show an avatar image, a name, a brief introduction and a
 * certificate number. getView inflates the row layout only when no recycled view is given, keeps
 * its four child views in an AdviserViewHolder tag, and then rebinds every field from the item at
 * that position. The avatar is loaded from its URL through the image view, with a bundled
 * placeholder when there is no URL.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;

import java.util.List;

public class InvestAdviserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<InvestAdviserItemInfo> items;

    public InvestAdviserAdapter(Context context, List<InvestAdviserItemInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public InvestAdviserItemInfo getAdviserAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdviserAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdviserViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new AdviserViewHolder();
            convertView = inflater.inflate(R.layout.shop_item_adviser, null);
            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.shop_adviser_iv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.shop_adviser_name_tv);
            viewHolder.introView = (TextView) convertView.findViewById(R.id.shop_adviser_intro_tv);
            viewHolder.certificateView = (TextView) convertView.findViewById(R.id.shop_certificate_sub_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdviserViewHolder) convertView.getTag();
        }

        // update data
        InvestAdviserItemInfo info = getAdviserAt(position);
        String avatarUrl = info.getHeadPhotoUrl();
        // Only a null URL falls back to the placeholder; an empty string is still parsed and
        // handed to the image view.
        if (avatarUrl != null) {
            viewHolder.avatarView.setImageURI(Uri.parse(avatarUrl));
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.shop_head_error);
        }

        viewHolder.nameView.setText(info.getAdviserName());
        viewHolder.introView.setText(info.getBriefInfo());
        // The certificate text is a fixed label followed directly by the number, so a number of
        // 12345 shows as the label then 12345 with no space between.
        viewHolder.certificateView.setText("资格证书：" + info.getCertificateNum());

        return convertView;
    }

    static final class AdviserViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView introView;
        TextView certificateView;
    }
}
