/*
 * Shows a list of financial products as cards and opens a product's detail screen when its row is
 * tapped. setProducts supplies the list. getView then fills each recycled row through its
 * ViewHolder, sizes the rate text by its length, shows an optional colored tag, and picks the rate
 * background image and the text colors from the product's status string. Each bind attaches an
 * OnItemClickListener tied to that product, which records two analytics events and then starts
 * FinancialDetailActivity with the product's id, name and detail URL.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.R;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.model.FinancialProduct;
import com.cylelor.utilities.statistics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FinancialRecommendAdapter extends BaseAdapter {

    private static final String TAG = FinancialRecommendAdapter.class.getSimpleName();
    /**
     * Null until setProducts is called, so the adapter reports zero rows until then.
     */
    private ArrayList<FinancialProduct> products;
    private Context context;

    public FinancialRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list is set or the position is past its end.
        return products != null && products.size() > position ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its twelve views are cached in a ViewHolder
        // stored as the tag, and a reused row gets them back from the tag. tv_name is resolved
        // through a different module's R class.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.financial_recommend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvRate = (TextView) convertView.findViewById(R.id.tv_rate);
            viewHolder.tvRateUnit = (TextView) convertView.findViewById(R.id.tv_rateUnit);
            viewHolder.ivRate = (ImageView) convertView.findViewById(R.id.iv_rate);
            viewHolder.tvExpand = (TextView) convertView.findViewById(R.id.tv_expand);
            viewHolder.tvName = (TextView) convertView.findViewById(com.cylelor.app.im.R.id.tv_name);
            viewHolder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.tvRatePerYear = (TextView) convertView.findViewById(R.id.tv_ratePerYear);
            viewHolder.tvPeriod = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.tvStartAmount = (TextView) convertView.findViewById(R.id.tv_starAmount);

            viewHolder.tvRatePerYearLabel = (TextView) convertView.findViewById(R.id.tv_ratePerYearLabel);
            viewHolder.tvPeriodLabel = (TextView) convertView.findViewById(R.id.tv_periodLabel);
            viewHolder.tvStartAmountLabel = (TextView) convertView.findViewById(R.id.tv_starAmountLabel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this indexes the list directly and relies on getCount to keep positions
        // in range.
        FinancialProduct product = products.get(position);

        viewHolder.tvRate.setText(product.getExpectRateNum());
        // Rate strings longer than four characters get 16dp, shorter or empty ones 18dp, e.g.
        // "12.35" (5) → 16 and "6.5" (3) → 18. The else branch is needed because a recycled row
        // may still carry the smaller size.
        if(!TextUtils.isEmpty(product.getExpectRateNum()) && product.getExpectRateNum().length() > 4) {
            viewHolder.tvRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            viewHolder.tvRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        viewHolder.tvName.setText(product.getName());
        viewHolder.tvRemark.setText(product.getExplain());
        viewHolder.tvRatePerYear.setText(product.getExpectRate());
        viewHolder.tvPeriod.setText(product.getSecondValue());
        viewHolder.tvStartAmount.setText(product.getStartAmount());

        viewHolder.tvRatePerYearLabel.setText(product.getExpectRateDesc());
        viewHolder.tvPeriodLabel.setText(product.getSceondDesc());
        viewHolder.tvStartAmountLabel.setText(product.getStartDesc());

        // When tag text is present, its background comes from getExpandColor. Any parse exception
        // is logged and leaves color 0, which is a fully transparent background. Without text the
        // tag is hidden, so a recycled row does not show another product's tag.
        if(!TextUtils.isEmpty(product.getExpandText())) {
            viewHolder.tvExpand.setText(product.getExpandText());
            int color = 0;
            try {
                color = Color.parseColor(product.getExpandColor());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            }
            viewHolder.tvExpand.setBackgroundColor(color);
            viewHolder.tvExpand.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvExpand.setVisibility(View.GONE);
        }

        int resId = getRateBgResId(product.getStatus());

        viewHolder.ivRate.setImageResource(resId);

        //销售状态不同字体样式不同
        if ("1".equals(product.getStatus())) {
            // Each branch sets all three colors, so a recycled row never keeps another status's
            // colors. Statuses 3 and 5 share styling, as do 4 and 6, and any other value, null
            // included, is styled like 1.
            viewHolder.tvName.setTextColor(context.getResources().getColor(2131624424));
            viewHolder.tvRate.setTextColor(Color.WHITE);
            viewHolder.tvRateUnit.setTextColor(Color.WHITE);
        } else if ("2".equals(product.getStatus())) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(com.cylelor.app.kaihu.R.color.black));
            viewHolder.tvRate.setTextColor(context.getResources().getColor(2131624424));
            viewHolder.tvRateUnit.setTextColor(context.getResources().getColor(2131624424));
        } else if ("3".equals(product.getStatus()) || "5".equals(product.getStatus())) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRate.setTextColor(Color.WHITE);
            viewHolder.tvRateUnit.setTextColor(Color.WHITE);
        } else if ("4".equals(product.getStatus()) || "6".equals(product.getStatus())) {
            viewHolder.tvName.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRate.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRateUnit.setTextColor(context.getResources().getColor(2131624270));
        } else {
            viewHolder.tvName.setTextColor(context.getResources().getColor(2131624424));
            viewHolder.tvRate.setTextColor(Color.WHITE);
            viewHolder.tvRateUnit.setTextColor(Color.WHITE);
        }

        //销售状态不同字体样式不同
        if ("1".equals(product.getStatus()) || "2".equals(product.getStatus())) {
            // This second pass covers the remaining texts: 1, 2 and any unknown status give the
            // values black_light, while 3 to 6 give them the label color. Remark and label colors
            // are the same in all three branches.
            viewHolder.tvRatePerYear.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvPeriod.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvStartAmount.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvRemark.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRatePerYearLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvPeriodLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvStartAmountLabel.setTextColor(context.getResources().getColor(2131624270));
        } else if ("3".equals(product.getStatus()) || "4".equals(product.getStatus()) || "5".equals(product.getStatus())
                || "6".equals(product.getStatus())) {
            viewHolder.tvRatePerYear.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvPeriod.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvStartAmount.setTextColor(context.getResources().getColor(2131624270));

            viewHolder.tvRemark.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRatePerYearLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvPeriodLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvStartAmountLabel.setTextColor(context.getResources().getColor(2131624270));

        } else {
            viewHolder.tvRatePerYear.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvPeriod.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvStartAmount.setTextColor(context.getResources().getColor(R.color.black_light));
            viewHolder.tvRemark.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvRatePerYearLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvPeriodLabel.setTextColor(context.getResources().getColor(2131624270));
            viewHolder.tvStartAmountLabel.setTextColor(context.getResources().getColor(2131624270));
        }

        // A new listener per bind captures this row's product, so a recycled view opens the
        // product it currently shows.
        convertView.setOnClickListener(new OnItemClickListener(product));

        return convertView;
    }

    /**
     * Replaces the list reference without notifying observers, so rows already on screen keep the
     * old data until notifyDataSetChanged is called or the adapter is set again.
     */
    public void setProducts(ArrayList<FinancialProduct> products) {
        this.products = products;
    }

    /**
     * Statuses 1 to 4 each map to their own rate background. 5, 6, any other string and null fall
     * back to the status-1 image.
     */
    private int getRateBgResId(String status) {
        int resId = R.drawable.financial_except_rate_1;
        if ("1".equals(status)) {
            resId = R.drawable.financial_except_rate_1;
        } else if ("2".equals(status)) {
            resId = R.drawable.financial_except_rate_2;
        } else if ("3".equals(status)) {
            resId = R.drawable.financial_except_rate_3;
        } else if ("4".equals(status)) {
            resId = R.drawable.financial_except_rate_4;
        }

        return resId;
    }

    class OnItemClickListener implements View.OnClickListener {

        private FinancialProduct product;

        public OnItemClickListener(FinancialProduct product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            // Two analytics events fire before navigation: one carries the product id, the other
            // tags the source page.
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("prodcode", product.getProductId());
            AnalyticsUtil.onEvent(context, "finance_product_click", attributes);

            Map<String, String> att = new HashMap<String, String>();
            att.put("PageSource", "FinancePage");
            AnalyticsUtil.onEvent("900003", att);

            // The detail screen receives the product id, name and detail URL as extras under the
            // keys productId, productName and url.
            Intent intent = new Intent();
            intent.putExtra("productId", product.getProductId());
            intent.putExtra("productName", product.getName());
            intent.putExtra("url", product.getDetailUrl());

            intent.setClass(context, FinancialDetailActivity.class);

            context.startActivity(intent);
        }
    }

    /**
     * Holds the row's twelve views so that getView can rebind a recycled row without looking them
     * up again.
     */
    class ViewHolder {
        private TextView tvRate;
        private TextView tvRateUnit;
        private ImageView ivRate;
        private TextView tvExpand;
        private TextView tvName;
        private TextView tvRemark;
        private TextView tvRatePerYear;
        private TextView tvPeriod;
        private TextView tvStartAmount;
        private TextView tvRatePerYearLabel;
        private TextView tvPeriodLabel;
        private TextView tvStartAmountLabel;

    }

}
