/*
 * Feeds a ListView with one banner row followed by a list of InvestIndexInfo entries, with the
 * banner fixed at position 0 and every entry shifted down by one. Two view types let the ListView
 * recycle banner rows and entry rows separately, and each row keeps its holder in the view tag.
 * Entries of type zttz get fixed colors and an arrow. Other entries go back to the colors captured
 * from the layout when the row was inflated, and they show their comment.
 */
package com.cylelor.app.zninvest.fragment.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.live.R;
import com.cylelor.app.zninvest.fragment.model.InvestIndexBanner;
import com.cylelor.app.zninvest.fragment.model.InvestIndexInfo;

import java.util.ArrayList;
import java.util.List;

public class InvestIndexAdapter extends BaseAdapter {

    /**
     * View type values must lie between 0 and getViewTypeCount minus one, here 0 and 1, because
     * the ListView recycler uses them as indexes.
     */
    private final int TYPE_IMG = 0;
    private final int TYPE_ITEM = 1;
    private List<InvestIndexInfo> indexInfos = new ArrayList<>();
    private InvestIndexBanner banner;
    private Context mContext;

    public InvestIndexAdapter(Context mContext, List<InvestIndexInfo> indexInfos, InvestIndexBanner banner) {
        this.mContext = mContext;
        this.indexInfos = indexInfos;
        this.banner = banner;
    }

    @Override
    public int getCount() {
        // One extra row is added for the banner, so an empty list still gives a count of 1.
        return indexInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the banner model; any other position p returns list entry p minus 1,
        // so position 1 gives entry 0.
        return position == 0 ? banner : indexInfos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_IMG : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImgViewHolder imgViewHolder = null;
        ItemViewHolder itemViewHolder = null;

        // Since the view type is reported through getItemViewType, a recycled convertView carries
        // the holder class that matches this position's type.
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case TYPE_IMG:
                    // With a null parent, the layout params declared on the row's root in XML are
                    // not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.znte_index_img_item, null);
                    imgViewHolder = new ImgViewHolder();
                    imgViewHolder.ivBanner = (ImageView) convertView.findViewById(R.id.iv_banner);
                    convertView.setTag(imgViewHolder);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.znte_index_item, null);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_icon);
                    itemViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_index_no);
                    itemViewHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
                    itemViewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                    itemViewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
                    // The layout's own text colors are captured once per inflated row, so that a
                    // recycled row can be set back to them after it has shown a zttz entry.
                    itemViewHolder.nameColors = itemViewHolder.tvName.getTextColors();
                    itemViewHolder.descColors = itemViewHolder.tvDesc.getTextColors();
                    convertView.setTag(itemViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_IMG:
                    imgViewHolder = (ImgViewHolder) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_IMG:
                if (imgViewHolder != null) {
                    // The banner row always shows the bundled zntgbanner drawable.
                    imgViewHolder.ivBanner.setImageResource(R.drawable.zntgbanner);
                }
                break;
            case TYPE_ITEM:
                if (itemViewHolder != null) {
                    InvestIndexInfo itemInfo = indexInfos.get(position - 1);
                    // An empty icon string clears the image with a null Uri, so a recycled row
                    // does not keep the previous entry's icon.
                    if (!TextUtils.isEmpty(itemInfo.getIcon())) {
                        itemViewHolder.icon.setImageURI(Uri.parse(itemInfo.getIcon()));
                    } else {
                        itemViewHolder.icon.setImageURI((Uri) null);
                    }
                    itemViewHolder.tvName.setText(itemInfo.getTitle());
                    itemViewHolder.tvDesc.setText(itemInfo.getDesc());
                    // Both branches set the name and description colors, the comment visibility
                    // and the arrow visibility, so a recycled row carries none of these over from
                    // an entry of the other kind.
                    if (itemInfo.getType().equals("zttz")) {
                        itemViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.line_green));
                        itemViewHolder.tvDesc.setTextColor(ContextCompat.getColor(mContext, R.color.text_black_second));
                        itemViewHolder.tvComment.setVisibility(View.INVISIBLE);
                        itemViewHolder.ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.tvName.setTextColor(itemViewHolder.nameColors);
                        itemViewHolder.tvDesc.setTextColor(itemViewHolder.descColors);
                        itemViewHolder.tvComment.setText(itemInfo.getComment());
                        itemViewHolder.tvComment.setVisibility(View.VISIBLE);
                        itemViewHolder.ivArrow.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }


    class ImgViewHolder {
        ImageView ivBanner;
    }

    class ItemViewHolder {
        SimpleDraweeView icon;
        TextView tvName;
        TextView tvComment;
        TextView tvDesc;
        ImageView ivArrow;
        ColorStateList nameColors;
        ColorStateList descColors;
    }
}
