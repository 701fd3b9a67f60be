/*
 * Turns a list of finance models into rows of a list widget, formatting each item's period,
 * starting amount and expected rate as text and hiding the divider under the last row. The list is
 * held by reference and swapped wholesale through replaceData, which triggers a redraw. Each row's
 * click passes that row's model to the presenter given at construction.
 */
package com.cylelor.homepage.widget.finance;

import com.cylelor.app.xf.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 理财列表Adapter
 * 
 */
public class HomePageFinanceListAdapter extends BaseAdapter{
    /**
     * Not null-checked in getCount or getItem, so it must be non-null whenever the adapter is
     * attached.
     */
    private List<HomePageFinanceModel> mModelList;

    private HomePageFinanceContract.Presenter mPresenter;

    public HomePageFinanceListAdapter(List<HomePageFinanceModel> modelList, HomePageFinanceContract.Presenter presenter){
        mModelList = modelList;
        mPresenter = presenter;
    }

    /**
     * Keeps the given reference rather than copying it; notifyDataSetChanged makes the list widget
     * query getCount and getView again.
     */
    public void replaceData(List<HomePageFinanceModel> modelList){
        mModelList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public HomePageFinanceModel getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow its item across replaceData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated once and then recycled; the holder stored in its tag saves
        // repeating the findViewById lookups.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance, parent, false);
            holder.expectRate = (TextView)convertView.findViewById(R.id.finance_expect_rate);
            holder.productName = (TextView)convertView.findViewById(R.id.finance_product_name);
            holder.desc = (TextView)convertView.findViewById(R.id.finance_desc);
            holder.period = (TextView)convertView.findViewById(R.id.finance_period);
            holder.startAmount = (TextView)convertView.findViewById(R.id.finance_start_amount);
            holder.expectRateDesc = (TextView)convertView.findViewById(R.id.finance_expect_rate_desc);
            holder.financeLineBottom = convertView.findViewById(R.id.finance_line_bottom);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null!=mModelList && mModelList.size()>0) {
            // The else branch matters because a recycled view may have been the last row before
            // and still have its divider hidden.
            if (position == mModelList.size() - 1) {
                holder.financeLineBottom.setVisibility(View.GONE);
            } else {
                holder.financeLineBottom.setVisibility(View.VISIBLE);
            }
        }

        final HomePageFinanceModel item = getItem(position);

        // Adds the day suffix to the period, e.g. 90 becomes "90天".
        String strPeriod = String.valueOf(item.getPeriod() + "天");// 产品期限
        double startAmount = item.getStartAmount();
        String strStartAmount;
        // At 10000 or more the amount is cast to int and then integer-divided, so 25000 becomes
        // "2万元起"; below that it is rounded, so 500.6 becomes "501元起".
        if (startAmount >= 10000) {
            strStartAmount = String.valueOf((int) startAmount / 10000) + "万元起";
        } else {
            strStartAmount = String.valueOf(Math.round(startAmount) + "元起");
        }

        String strExpectRate = item.getExpectRate();
        // A rate longer than 8 characters gets the smaller font; a null or empty rate keeps
        // whatever size the recycled view already had.
        if (strExpectRate != null && !"".equals(strExpectRate)) {
            if (strExpectRate.length() > 8) {
                holder.expectRate.setTextSize(12);
            } else {
                holder.expectRate.setTextSize(26);
            }
        }
        holder.expectRate.setText(strExpectRate);
        holder.productName.setText(item.getProductName());
        holder.period.setText(strPeriod);
        // The tag's text, colour and background are the same on every row.
        holder.desc.setText("理财");
        holder.desc.setTextColor(parent.getContext().getResources().getColor(R.color.home_finance_bg));
        holder.desc.setBackgroundResource(R.drawable.home_finance_tag);
        holder.startAmount.setText(strStartAmount);
        holder.expectRateDesc.setText(item.getExpectRateDesc());

        // A new listener is set on every bind so that it captures this row's item, not the one the
        // recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleClick(item);
            }
        });
        return convertView;
    }

    /**
     * Holds the child views of one inflated row.
     */
    private class ViewHolder{
        TextView productName;
        TextView expectRate;
        TextView period;
        TextView desc;
        TextView startAmount;
        TextView expectRateDesc;
        View financeLineBottom;
    }
}
