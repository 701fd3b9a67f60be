/*
 * Binds finance products to list rows, formatting each row's period, start amount, expected rate
 * and risk level. The adapter holds a product list and a presenter, and sends row clicks to the
 * presenter's onProductClick. Theme state is a flag read from ResourceManager. refreshTheme
 * updates that flag, and getView recolours any recycled row whose holder recorded a different one.
 * setProducts swaps the list and tells the list view to rebind its rows.
 */
package com.cylelor.homepage.widget.finance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

/**
 * Adapter for finance listview.
 */
public class FinanceListAdapter extends BaseAdapter  {

    /**
     * getCount and getProductAt read this directly, so it must be non-null whenever the list view
     * asks for rows.
     */
    private List<HomePageFinanceModel> products;

    /**
     * Must be non-null, since every row click calls it directly.
     */
    private FinanceContract.Presenter listener;
    /**
     * The theme flag last read by the adapter; getView compares it with each holder's copy to
     * decide whether a row needs recolouring.
     */
    private boolean blackMode = false;

    public FinanceListAdapter(List<HomePageFinanceModel> products, FinanceContract.Presenter listener) {
        this.products = products;
        this.listener = listener;
        refreshTheme();
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById; blackMode records the theme the row was last coloured for.
     */
    private class ViewHolder {
        TextView expectRate;
        TextView productName;
        TextView fundText;
        TextView period;
        TextView startAmount;
        TextView expectRateDesc;
        View bottomLine;
        TextView periodDivide;
        TextView riskLevel;
        TextView riskDivide;
        boolean blackMode;
    }

    /**
     * Recolours every themed child of a row and stamps the holder with the current flag, so
     * getView skips the row until the theme changes again. fundText is left out because getView
     * sets its colour on every bind.
     */
    private void applyTheme(ViewHolder holder) {
        holder.blackMode = blackMode;
        holder.expectRate.setTextColor(ResourceManager.getColorValue("home_value_red_color"));

        holder.expectRateDesc.setTextColor(ResourceManager.getColorValue("home_finance_description_color"));
        holder.productName.setTextColor(ResourceManager.getColorValue("home_features_content_color"));
        holder.period.setTextColor(ResourceManager.getColorValue("home_value_red_color"));
        holder.periodDivide.setTextColor(ResourceManager.getColorValue("home_finance_period_amount_divide_color"));
        holder.riskDivide.setTextColor(ResourceManager.getColorValue("home_finance_period_amount_divide_color"));
        holder.riskLevel.setTextColor(ResourceManager.getColorValue("home_finance_period_color"));
        holder.startAmount.setTextColor(ResourceManager.getColorValue("home_finance_period_color"));
        holder.bottomLine.setBackgroundColor(ResourceManager.getColorValue("home_news_divide_line_bottom"));
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, as List.get does.
     */
    public HomePageFinanceModel getProductAt(int position) {
        return this.products.get(position);
    }

    /**
     * Only reads the flag; callers must also call notifyDataSetChanged so that visible rows are
     * rebound and recoloured.
     */
    public void refreshTheme() {
        blackMode = ResourceManager.isBlack();
    }


    /**
     * Keeps the given list reference, then triggers a rebind of every row.
     */
    public void setProducts(List<HomePageFinanceModel> products) {
        this.products = products;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProductAt(position);
    }

    /**
     * Ids are just positions, so they stop matching products whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_page_finance_widget_list_item, parent, false);
            viewHolder.blackMode = blackMode;
            viewHolder.expectRate = (TextView) convertView.findViewById(R.id.auto_tv_expectRate);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_productName_financial);
            viewHolder.fundText = (TextView) convertView.findViewById(R.id.item_financial_fund_text);
            viewHolder.period = (TextView) convertView.findViewById(R.id.tv_period_financial);
            viewHolder.startAmount = (TextView) convertView.findViewById(R.id.tv_startAmount_financial);
            viewHolder.expectRateDesc = (TextView) convertView.findViewById(R.id.tv_expectRateDesc_financial);
            viewHolder.bottomLine = convertView.findViewById(R.id.finance_line_bottom);
            viewHolder.periodDivide = (TextView) convertView.findViewById(R.id.period_amount_divide);
            viewHolder.riskDivide = (TextView) convertView.findViewById(R.id.tv_risk_divide);
            viewHolder.riskLevel = (TextView) convertView.findViewById(R.id.tv_risk_level_financial);
            convertView.setTag(viewHolder);
            applyTheme(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Hides the divider under the last row only; the VISIBLE branch is needed because a
        // recycled row may have been the last one earlier.
        if (products != null && products.size() > 0) {
            if (position == products.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        
        final HomePageFinanceModel model = getProductAt(position);

        // The period is shown in days, so 90 becomes "90天".
        String periodStr = String.valueOf(model.getPeriod()) + "天";
        String startAmountStr = "";
        double startAmountD = model.getStartAmount();
        // Amounts below 10000 are rounded and shown in yuan, so 500.6 gives "501元起". From 10000
        // up, the integer part is divided by 10000 and truncated, so 15000 gives "1万元起" and 50000
        // gives "5万元起". The negated test also sends NaN to the first branch, where Math.round
        // yields 0.
        if (!(startAmountD >= 10000)) {
            startAmountStr = String.valueOf(Math.round(startAmountD) + "元起");
        } else {
            startAmountStr = String.valueOf((int)startAmountD/10000) + "万元起";
        }
        String expectRateStr = model.getExpectRate();
        // Rates longer than 8 characters shrink to 12sp; a null or empty rate keeps whatever size
        // the recycled row already had.
        if (expectRateStr != null && !"".equals(expectRateStr)) {
            if (expectRateStr.length() > 8) {
                viewHolder.expectRate.setTextSize(12f);
            } else {
                viewHolder.expectRate.setTextSize(26f);
            }
        }
        int prodRiskLevelD = model.getProdRiskLevel();
        viewHolder.expectRate.setText(expectRateStr);
        viewHolder.productName.setText(model.getProductName());
        viewHolder.period.setText(periodStr);
        viewHolder.fundText.setText("理财");
        viewHolder.fundText.setTextColor(parent.getContext().getResources().getColor(R.color.homepage_text_bule));
        viewHolder.fundText.setBackgroundResource(R.drawable.text_bule_select);
        viewHolder.startAmount.setText(startAmountStr);
        viewHolder.expectRateDesc.setText(model.getExpectRateDesc());
        // The first entry with a matching level supplies the text. With no match, the label is
        // empty but still shown. A null table hides both risk views.
        List<ProdRiskLevelInfo> prodRiskLevelInfoList = RiskMapManager.getInstance().getProdRiskLevels();
        if (prodRiskLevelInfoList != null) {
            viewHolder.riskLevel.setText("");
            for (int i = 0; i < prodRiskLevelInfoList.size(); i++) {
                if (prodRiskLevelD == prodRiskLevelInfoList.get(i).getLevel()) {
                    viewHolder.riskLevel.setText(TextUtil.toHalfWidth(prodRiskLevelInfoList.get(i).getDesc()));
                    break;
                }
            }
            viewHolder.riskLevel.setVisibility(View.VISIBLE);
            viewHolder.riskDivide.setVisibility(View.VISIBLE);
        } else {
            viewHolder.riskDivide.setVisibility(View.GONE);
            viewHolder.riskLevel.setVisibility(View.GONE);
        }

        // Only rows coloured under another theme are recoloured, so refreshTheme followed by
        // notifyDataSetChanged updates visible rows without recolouring on every bind.
        if (viewHolder.blackMode != blackMode) {
            applyTheme(viewHolder);
        }

        // The listener is replaced on every bind, so a recycled row reports the product it now
        // shows and not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductClick(model);
            }
        });

        return convertView;
    }


}
