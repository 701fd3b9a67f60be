/*
 * Feeds a list view with over-the-counter fund rows from OpenFundInfo.FundListBean items set
 * through setFundList. It uses the same open_fund_item layout as the exchange fund list. Each row
 * shows the fund's own short description, a fixed 场外基金 type, a risk label from RiskMapManager's
 * level list, and the subscription end date as month and day. Views are kept in an
 * OpenFundViewHolder stored as the row tag, and each bind attaches a listener that logs two
 * analytics events and opens OpenFundDetailActivity for that fund.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.model.OpenFundInfo;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场外基金推荐列表项 adapter
 */
public class OpenFundAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setFundList is called; while null, getCount reports zero rows.
     */
    private List<OpenFundInfo.FundListBean> fundList;

    public OpenFundAdapter(Context context){
        this.context = context;
    }

    public void setFundList(List<OpenFundInfo.FundListBean> fundlist) {
        this.fundList = fundlist;
    }

    @Override
    public int getCount() {
        return fundList != null ? fundList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ((fundList != null && fundList.size() > position) ? fundList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OpenFundViewHolder viewHolder;

        // Only new rows are inflated; recycled ones reuse the holder from the tag.
        if (convertView == null){
            viewHolder = new OpenFundViewHolder();

            convertView = View.inflate(this.context, R.layout.open_fund_item, null);
            viewHolder.icon = (ImageView)convertView.findViewById(R.id.iv_fund_img);
            viewHolder.fundName = (TextView)convertView.findViewById(R.id.fundName);
            viewHolder.shortDesc = (TextView)convertView.findViewById(R.id.shortDesc);
            viewHolder.fundType = (TextView)convertView.findViewById(R.id.tv_fund_second_type);
            viewHolder.subTime = (TextView)convertView.findViewById(R.id.subTime);
            viewHolder.riskLevel = (TextView) convertView.findViewById(R.id.fund_risk_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OpenFundViewHolder)convertView.getTag();
        }

        OpenFundInfo.FundListBean fund = fundList.get(position);
        // Icon, name, description and type are set on every bind, so a recycled row shows none of
        // its previous fund's values.
        viewHolder.icon.setImageResource(R.drawable.changwai_fund_img);
        viewHolder.fundName.setText(fund.getFundName());

        viewHolder.shortDesc.setText(fund.getFundShortDesc());
        viewHolder.fundType.setText("| 场外基金");
        //风险、理财级别翻译成中文
        int riskLevel = fund.getProdRiskLevel();
        List<ProdRiskLevelInfo> riskLevelMap = RiskMapManager.getInstance()
                .getProdRiskLevels();
        if (riskLevelMap != null) {
            // Cleared so that an unmatched level shows blank instead of stale text; the first
            // matching entry supplies the half-width description after a "| " separator.
            viewHolder.riskLevel.setText("");
            for (int j = 0; j < riskLevelMap.size(); j++) {
                if (riskLevel == riskLevelMap.get(j).getLevel()) {
                    viewHolder.riskLevel.setText("| "+TextUtil.toHalfWidth(riskLevelMap.get(j).getDesc()));
                    break;
                }
            }
            viewHolder.riskLevel.setVisibility(View.VISIBLE);
        } else {
            // A level list that is still null hides the risk text.
            viewHolder.riskLevel.setVisibility(View.GONE);
        }
        
        // getSubEndDate is read as epoch milliseconds and shown as month and day in the default
        // time zone; "--" stays if formatting throws.
        Date subTime = new Date(fund.getSubEndDate());
        String subTimeStr = "--";
        try {
            subTimeStr = new SimpleDateFormat("MM月dd日").format(subTime);
        } catch(Exception e) {

        }
        viewHolder.subTime.setText("认购截止时间 "+subTimeStr);

        // A new listener on each bind captures the fund this row now shows.
        convertView.setOnClickListener(new OpenFundClickListener(fund));
        return convertView;
    }



    class OpenFundViewHolder {
        private ImageView icon;
        private TextView fundName;
        private TextView shortDesc;
        private TextView subTime;
        private TextView riskLevel;
        private TextView fundType;
    }

    /** 基金推荐列表项点击响应类 */
    class OpenFundClickListener implements View.OnClickListener {
        private OpenFundInfo.FundListBean fund;

        public OpenFundClickListener(OpenFundInfo.FundListBean fund) {
            this.fund = fund;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> fundMap = new HashMap<String, String>();
            fundMap.put("fundCode", fund.getFundCode());
            // Uses the same event ids and page-source map as the exchange fund click.
            Analytics.trackEventWithParams("900018", fundMap);
            Map<String, String> finPageMap = new HashMap<String, String>();
            finPageMap.put("PageSource", "FinancePage");
            Analytics.trackEventWithParams("900003", finPageMap);

            // The detail screen gets the code and name as extras and is started from the adapter's
            // context.
            Intent intent = new Intent();
            intent.putExtra("fundCode", fund.getFundCode());
            intent.putExtra("fundName", fund.getFundName());
            intent.setClass(context, OpenFundDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
