/*
 * Feeds a ListView with one row per StrategyDetail entry, and every row's look depends on a single
 * runningStatus string shared by all of them. With runningStatus "0", every text turns grey, the
 * compound drawables on the two date lines are removed, the arrow is hidden, and those lines use
 * the endTime and effectiveEndTime labels. Any other status colors the rate by its sign and shows
 * the view count and the issue date.
 */
package com.cylelor.app.zninvest.fragment.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.cylelor.app.zninvest.fragment.model.StrategyDetail;

import java.util.ArrayList;
import java.util.List;

public class StrategyInfoAdapter extends BaseAdapter {

    private List<StrategyDetail> strategyInfoItems = new ArrayList<>();
    private Context mContext;
    /**
     * Applies to every row; only the exact value "0" selects the grey layout.
     */
    private String runningStatus ;

    public StrategyInfoAdapter(List<StrategyDetail> strategyInfoItems, Context mContext, String runningStatus) {
        this.strategyInfoItems = strategyInfoItems;
        this.mContext = mContext;
        this.runningStatus = runningStatus;
    }


    @Override
    public int getCount() {
        return strategyInfoItems.size();
    }

    @Override
    public Object getItem(int position) {
        return strategyInfoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The holder stored in the tag saves seven view lookups each time a row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.znte_strategy_info_item, null);
            holder = new ViewHolder();
            holder.tvBenefit = (TextView) convertView.findViewById(R.id.tv_strategy_gain);
            holder.tvBenefitTittle = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_strategy_name);
            holder.tvDetailDes = (TextView) convertView.findViewById(R.id.tv_strategy_info);
            holder.tvHot = (TextView) convertView.findViewById(R.id.tv_strategy_hot);
            holder.tvBuildTime = (TextView) convertView.findViewById(R.id.tv_strategy_buildTime);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StrategyDetail item = strategyInfoItems.get(position);

        holder.tvBenefit.setText(item.getTotalRate());
        holder.tvName.setText(item.getName());
        holder.tvDetailDes.setText(item.getGroupDesc());

        // The value is fixed for the adapter's lifetime, so all rows take the same branch.
        if (runningStatus.equals("0")) {
            holder.tvBenefit.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            holder.tvBenefitTittle.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            holder.tvDetailDes.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            holder.tvHot.setText( mContext.getString(R.string.endTime)+ item.getCreateDate());
            holder.tvHot.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            // Passing four nulls removes any compound drawables that the layout gives this line.
            holder.tvHot.setCompoundDrawables(null, null, null, null);
            holder.tvBuildTime.setText(mContext.getString(R.string.effectiveEndTime) + item.getEndDate());
            holder.tvBuildTime.setTextColor(ContextCompat.getColor(mContext, R.color.text_grey_second));
            holder.tvBuildTime.setCompoundDrawables(null, null, null, null);
            holder.ivArrow.setVisibility(View.INVISIBLE);
        } else {
            // The rate's color depends on a leading minus sign: for example, "-3.2" turns
            // line_green and "5.1" turns text_red. An empty or null rate keeps whatever color the
            // row already has.
            if (!TextUtils.isEmpty(item.getTotalRate())) {
                if (item.getTotalRate().startsWith("-")) {
                    holder.tvBenefit.setTextColor(ContextCompat.getColor(mContext, R.color.line_green));
                } else {
                    holder.tvBenefit.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                }
            }
            // The text is built by joining the gz label, the view count and the person label.
            holder.tvHot.setText(mContext.getString(R.string.gz)+ item.getViewNum() + mContext.getString(R.string.person) );
            // The issue line puts the issueTime label in front of the creation date.
            holder.tvBuildTime.setText(mContext.getString(R.string.issueTime) + item.getCreateDate());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvBenefit, tvBenefitTittle, tvName, tvDetailDes, tvHot, tvBuildTime;
        ImageView ivArrow;
    }
}
