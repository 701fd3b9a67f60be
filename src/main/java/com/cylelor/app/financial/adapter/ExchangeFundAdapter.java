/*
 * Feeds a list view with exchange-traded fund rows from OpenFundInfo.ExchangeFundListBean items
 * supplied through setExchangeFunds. getView inflates open_fund_item only for new rows and keeps
 * its child views in an ExchangeFundViewHolder stored as the row tag, then fills in name, market
 * label, risk text and subscription end date. The risk text comes from the level list held by
 * RiskMapManager, and rows bound while that list is null hide the risk view. Each bind attaches a
 * new click listener that logs two analytics events and opens a trade route chosen by the fund
 * type.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.model.OpenFundInfo;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.ActivityNavigator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场内基金推荐列表项 adapter
 */
public class ExchangeFundAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and null until setExchangeFunds is called; while null, getCount reports
     * zero rows.
     */
    private List<OpenFundInfo.ExchangeFundListBean> exchangeFunds;

    public ExchangeFundAdapter(Context context){
        this.context = context;
    }

    public void setExchangeFunds(List<OpenFundInfo.ExchangeFundListBean> eFunds) {
        this.exchangeFunds = eFunds;
    }

    @Override
    public int getCount() {
        return exchangeFunds != null ? exchangeFunds.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is unset or position is at or past its size, instead of
        // throwing.
        return ((exchangeFunds != null && exchangeFunds.size() > position) ? exchangeFunds.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeFundViewHolder viewHolder;

        // Only a new row pays for inflation and findViewById; a recycled row reuses the holder
        // from its tag.
        if (convertView == null){
            viewHolder = new ExchangeFundViewHolder();

            convertView = View.inflate(this.context, R.layout.open_fund_item, null);
            viewHolder.fundName = (TextView)convertView.findViewById(R.id.fundName);
            viewHolder.shortDesc = (TextView)convertView.findViewById(R.id.shortDesc);
            viewHolder.fundType = (TextView)convertView.findViewById(R.id.tv_fund_second_type);
            viewHolder.subTime = (TextView)convertView.findViewById(R.id.subTime);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_fund_img);
            viewHolder.riskLevel = (TextView) convertView.findViewById(R.id.fund_risk_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeFundViewHolder)convertView.getTag();
        }

        OpenFundInfo.ExchangeFundListBean exchangeFund = exchangeFunds.get(position);
        viewHolder.icon.setImageResource(R.drawable.changnei_fund_img);
        viewHolder.fundName.setText(exchangeFund.getFundName());
        //场内类型  1 上证ETF，2上证lof，3深证ETF，4深证lof
        int funcType = exchangeFund.getFundType();
        // Maps fund type 1 to 4 to its market label; any other value leaves shortDesc unchanged,
        // so a recycled row keeps the text it showed last.
        if(1==funcType)
            viewHolder.shortDesc.setText("上证ETF");
        else if(2==funcType)
            viewHolder.shortDesc.setText("上证LOF");
        else if(3==funcType)
            viewHolder.shortDesc.setText("深证ETF");
        else if(4==funcType)
            viewHolder.shortDesc.setText("深证LOF");
        viewHolder.fundType.setText("| 场内基金");
        //风险、理财级别翻译成中文
        int riskLevel = exchangeFund.getRiskLevel();
        List<ProdRiskLevelInfo> riskLevelMap = RiskMapManager.getInstance()
                .getProdRiskLevels();
        if (riskLevelMap != null) {
            // Cleared first so that a recycled row shows blank, not the previous fund's risk text,
            // when no entry matches this level.
            viewHolder.riskLevel.setText("");
            for (int j = 0; j < riskLevelMap.size(); j++) {
                // Linear scan where the first entry whose level equals the fund's level wins; its
                // description is converted to half-width and shown after a "| " separator.
                if (riskLevel == riskLevelMap.get(j).getLevel()) {
                    viewHolder.riskLevel.setText("| "+TextUtil.toHalfWidth(riskLevelMap.get(j).getDesc()));
                    break;
                }
            }
            viewHolder.riskLevel.setVisibility(View.VISIBLE);
        } else {
            // A null level list hides the view entirely instead of leaving a blank gap.
            viewHolder.riskLevel.setVisibility(View.GONE);
        }

        // getSubEnd is read as epoch milliseconds and shown as month and day only, using the
        // device's default time zone and locale.
        Date subTime = new Date(exchangeFund.getSubEnd());
        // Fallback text that stays in place if formatting throws.
        String subTimeStr = "--";
        try {
            subTimeStr = new SimpleDateFormat("MM月dd日").format(subTime);
        } catch(Exception e) {

        }
        viewHolder.subTime.setText("认购截止时间 "+subTimeStr);

        // A new listener on each bind captures this row's bean, so a recycled view opens the fund
        // it currently shows.
        convertView.setOnClickListener(new ExchangeFundClickListener(exchangeFund));
        return convertView;
    }



    class ExchangeFundViewHolder {
        private ImageView icon;
        private TextView fundName;
        private TextView shortDesc;
        private TextView subTime;
        private TextView riskLevel;
        private TextView fundType;
    }

    /** 基金推荐列表项点击响应类 */
    class ExchangeFundClickListener implements View.OnClickListener {
        private OpenFundInfo.ExchangeFundListBean exchangeFund;

        public ExchangeFundClickListener(OpenFundInfo.ExchangeFundListBean exchangeFund) {
            this.exchangeFund = exchangeFund;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> fundMap = new HashMap<String, String>();
            fundMap.put("fundCode",exchangeFund.getFundCode());
            Analytics.trackEventWithParams("900018",fundMap);
            Map<String,String> finPageMap = new HashMap<>();
            finPageMap.put("PageSource", "FinancePage");
            Analytics.trackEventWithParams("900003", finPageMap);
            // Fund type 2 goes through the trade-flow route with only the fund code. Every other
            // type wraps the fund code in a Stock and takes the login-gated route.
            if(exchangeFund.getFundType() == 2){
                Intent intent = new Intent();
                intent.putExtra("fund_code", exchangeFund.getFundCode());
                ActivityNavigator.navigateTradeFlow(context,"1-21-51-1", intent,true,true);
            }else{
                Stock stock = new Stock();
                SecurityCode secc = new SecurityCode();
                secc.setCode(exchangeFund.getFundCode());
                stock.setSecurity(secc);
                Intent intent = new Intent();
                // Marks the request as a buy at index 0 for the wrapped stock; next_activity_id
                // repeats the route id passed to navigateAfterLogin below.
                intent.putExtra("tradeType", 1);
                intent.putExtra("index", 0);
                intent.putExtra("stock_key", stock);
                intent.putExtra("trade_is_buy_key", true);
                intent.putExtra("next_activity_id", "1-21-4");
                ActivityNavigator.navigateAfterLogin(context,"1-21-4", intent);
            }
        }
    }
}
