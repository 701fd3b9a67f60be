/*
 * Feeds a list view with FinancialProduct rows set through setProducts and styles each row by the
 * product's sale status. getView inflates financial_recommend_item only for new rows and keeps its
 * child views, plus the label views' original color lists, in a FinancialProductViewHolder. It
 * then fills in the name, expected rate and period, and a start amount shortened to 元 or 万. Status
 * 1 or 2 gets the on-sale look with a risk-level badge from RiskMapManager; status 3 to 6 greys
 * the whole row and shows a presale or sold-out badge. Tapping a row logs analytics and opens
 * FinancialDetailActivity with the product's id, name and detail URL.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.model.FinancialProduct;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预留产品推荐列表项 adapter
 */
public class FinancialProductAdapter extends BaseAdapter {
    private static final String TAG = FinancialProductAdapter.class.getSimpleName();
    private Context context;
    /**
     * Held by reference and null until setProducts is called; while null, getCount reports zero
     * rows.
     */
    private ArrayList<FinancialProduct> products;

    public FinancialProductAdapter(Context context){
        this.context = context;
    }

    public void setProducts(ArrayList<FinancialProduct> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null for positions at or past the end rather than an exception.
        return ((products != null && products.size() > position) ? products.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinancialProductViewHolder viewHolder;

        // Inflation and view lookups happen only for new rows; a recycled row reuses the holder
        // from its tag.
        if (convertView == null){
            viewHolder = new FinancialProductViewHolder();

            convertView = View.inflate(this.context, R.layout.financial_recommend_item, null);
            viewHolder.expand = (TextView)convertView.findViewById(R.id.tv_expand);
            viewHolder.buyIcon = (ImageView)convertView.findViewById(R.id.iv_financial_buy);
            viewHolder.name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.rate = (TextView)convertView.findViewById(R.id.tv_ratePerYear);
            viewHolder.period = (TextView)convertView.findViewById(R.id.tv_period);
            viewHolder.startAmount = (TextView)convertView.findViewById(R.id.tv_starAmount);
            viewHolder.rateLabel = (TextView)convertView.findViewById(R.id.tv_ratePerYearLabel);
            viewHolder.periodLabel = (TextView)convertView.findViewById(R.id.tv_periodLabel);
            viewHolder.startAmountLabel = (TextView)convertView.findViewById(R.id.tv_starAmountLabel);
            // The labels' layout-defined color lists are saved once here so the on-sale branch can
            // restore them after a greyed status has recolored a recycled row.
            viewHolder.rateLabelColors = viewHolder.rateLabel.getTextColors();
            viewHolder.periodLabelColors = viewHolder.periodLabel.getTextColors();
            viewHolder.startAmountLabelColors = viewHolder.startAmountLabel.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FinancialProductViewHolder)convertView.getTag();
        }

        FinancialProduct product = products.get(position);

        viewHolder.name.setText(product.getName());
        viewHolder.rate.setText(product.getExpectRate());
        viewHolder.period.setText(product.getSecondValue());

        // Thousands separators are stripped before parsing, e.g. "50,000" becomes "50000".
        String startAmountStr = product.getStartAmount().replace(",", "");
        if (!TextUtils.isEmpty(startAmountStr)) {
            Long startMoney = Long.parseLong(startAmountStr);
            // Below 10000 the digits are shown with 元. From 10000 up the amount is integer-divided
            // into 万, so 50000 shows 5万 and 15000 shows 1万, and the remainder is dropped.
            if (startMoney < 10000) {
                viewHolder.startAmount.setText(startAmountStr + "元");
            } else {
                Long buff = startMoney / 10000;
                viewHolder.startAmount.setText(buff + "万");
            }
        } else {
            // An empty amount string shows 0元.
            viewHolder.startAmount.setText("0元");
        }
        viewHolder.rateLabel.setText(product.getExpectRateDesc());
        viewHolder.periodLabel.setText(product.getSceondDesc());
        viewHolder.startAmountLabel.setText("起投金额");

        // Status 1 and 2 share the on-sale styling and status 3 to 6 share the greyed styling. Any
        // other status skips both branches, so the row keeps the badge and colors its recycled
        // view last had.
        if ("1".equals(product.getStatus()) || "2".equals(product.getStatus())) {
            // 在售
            // 根据产品风险等级显示其级别
            int riskLevel = product.getProdRiskLevel();
            List<ProdRiskLevelInfo> prodRiskLevels = RiskMapManager.getInstance().getProdRiskLevels();
            if (prodRiskLevels != null) {
                // Cleared so that a recycled row shows a blank badge when no risk level matches.
                viewHolder.expand.setText("");
                for (int i = 0; i < prodRiskLevels.size(); i++) {
                    // The first matching level wins, and its description is converted to
                    // half-width before display.
                    if (riskLevel == prodRiskLevels.get(i).getLevel()) {
                        String halfWidsthDesc = TextUtil.toHalfWidth(prodRiskLevels.get(i).getDesc());
                        viewHolder.expand.setText(halfWidsthDesc);
                        break;
                    }
                }
                viewHolder.expand.setVisibility(View.VISIBLE);
            } else {
                // With no level list loaded the badge is hidden, but the color and background set
                // below still apply to it.
                viewHolder.expand.setVisibility(View.GONE);
            }
            // Every styled view is reset on each bind, because a recycled row may still carry the
            // grey colors of a sold-out product.
            viewHolder.buyIcon.setImageResource(R.drawable.financial_buy);
            viewHolder.expand.setTextColor(context.getResources().getColor(R.color.financial_background_expand));
            viewHolder.expand.setBackgroundResource(R.drawable.financial_orange_btn);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.financial_deadLine));
            viewHolder.rate.setTextColor(context.getResources().getColor(R.color.financial_ratePerYear));
            viewHolder.period.setTextColor(context.getResources().getColor(R.color.financial_period));
            viewHolder.startAmount.setTextColor(context.getResources().getColor(R.color.financial_period));
            // Restores the color lists captured when the row was inflated.
            viewHolder.rateLabel.setTextColor(viewHolder.rateLabelColors);
            viewHolder.periodLabel.setTextColor(viewHolder.periodLabelColors);
            viewHolder.startAmountLabel.setTextColor(viewHolder.startAmountLabelColors);
        } else if ("3".equals(product.getStatus()) || "5".equals(product.getStatus()) || "4".equals(product.getStatus()) || "6".equals(product.getStatus()) ) {
            // 售罄
            String explain = product.getExplain();
            // An explain text containing 开放购买 marks a product that is not open yet and is shown as
            // 预售; any other text, or none, shows 售罄.
            if (!TextUtils.isEmpty(explain) && explain.contains("开放购买")) {
                /** 预售，暂时还未开放购买展示“预售”字样 */
                viewHolder.expand.setText("预售");
            } else {
                /** 售罄 */
                viewHolder.expand.setText("售罄");
            }
            // Forced visible here because an on-sale bind with no level list may have hidden the
            // badge.
            viewHolder.expand.setVisibility(View.VISIBLE);
            // All text, labels included, takes the same grey color, and the buy icon becomes a
            // grey rectangle.
            viewHolder.buyIcon.setImageResource(R.drawable.grey_rectangle);
            viewHolder.expand.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.expand.setBackgroundResource(R.drawable.financial_grey_btn);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.rate.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.period.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.startAmount.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.rateLabel.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.periodLabel.setTextColor(context.getResources().getColor(R.color.financial_expand));
            viewHolder.startAmountLabel.setTextColor(context.getResources().getColor(R.color.financial_expand));
        }

        // Rebound on each bind so the listener captures the product this row now shows.
        convertView.setOnClickListener(new FinancialProductClickListener(product));
        return convertView;
    }



    class FinancialProductViewHolder {
        private TextView name;
        private TextView rate;
        private TextView period;
        private TextView startAmount;
        private TextView expand;
        private TextView rateLabel;
        private TextView periodLabel;
        private TextView startAmountLabel;
        private ImageView buyIcon;
        /**
         * Original label color lists, captured once at inflation time.
         */
        private ColorStateList rateLabelColors;
        private ColorStateList periodLabelColors;
        private ColorStateList startAmountLabelColors;
    }

    /** 产品推荐列表项点击响应类 */
    class FinancialProductClickListener implements View.OnClickListener {
        private FinancialProduct product;

        public FinancialProductClickListener(FinancialProduct product) {
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> productMap = new HashMap<String, String>();
            productMap.put("prodcode",product.getProductId());
            // Logs a named event with the product id, then the same page-source event that the
            // fund adapters send.
            Analytics.trackEventWithParams(context, "finance_product_click",productMap);
            Map<String,String> finPageMap = new HashMap<>();
            finPageMap.put("PageSource", "FinancePage");
            Analytics.trackEventWithParams("900003", finPageMap);
            // The detail screen receives id, name and URL as extras and is started from the
            // adapter's context.
            Intent intent = new Intent();
            intent.putExtra("productId", product.getProductId());
            intent.putExtra("productName", product.getName());
            intent.putExtra("url", product.getDetailUrl());
            intent.setClass(context, FinancialDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
