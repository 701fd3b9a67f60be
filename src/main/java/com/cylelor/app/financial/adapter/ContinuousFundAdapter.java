/*
 * Builds list rows for a set of funds. Each row shows the net value to four decimals, the name,
 * the type, a short description and a risk label looked up in the level table from RiskMapManager.
 * Tapping a row records two analytics events, then opens OpenFundDetailActivity with the fund code
 * and name as extras. setFundList only swaps the reference and does not notify the list, so the
 * caller must trigger the refresh.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.financial.model.OpenFundInfo.ContinuousFundListBean;
import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.util.TextUtil;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinuousFundAdapter extends BaseAdapter {
	
	private List<ContinuousFundListBean> fundList;
	private Context context;
	/**
	 * Grouped thousands and exactly four decimals, e.g. 1234.5 becomes "1,234.5000".
	 */
	private DecimalFormat navFormat = new DecimalFormat("#,##0.0000");
	
	public ContinuousFundAdapter (Context context) {
		this.context = context;
	}
	
	public void setFundList (List<ContinuousFundListBean> fundList) {
		this.fundList = fundList;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty.
		return fundList != null ? fundList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions beyond the end return null instead of throwing.
		return fundList != null && fundList.size() > position ? fundList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches child views only for new rows. Recycled rows take their holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.continuous_fund_item, null);
			holder = new ViewHolder();
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_fund_num);
			holder.nameText = (TextView) convertView.findViewById(R.id.fundName);
			holder.descText = (TextView) convertView.findViewById(R.id.shortDesc);
			holder.timeText = (TextView) convertView.findViewById(R.id.subTime);
			holder.riskText = (TextView) convertView.findViewById(R.id.fund_risk_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContinuousFundListBean fund = fundList.get(position);
		holder.numberText.setText(navFormat.format(fund.getNav()));
		holder.nameText.setText(fund.getFundName());
		holder.descText.setText(fund.getFundType());

		int prodRiskLevel = fund.getProdRiskLevel();
		List<ProdRiskLevelInfo> prodRiskLevelList = RiskMapManager.getInstance()
				.getProdRiskLevels();
		// The label is cleared first so a recycled row never keeps the previous fund's risk text.
		// If no level matches, the label stays empty but visible. A match shows "| " followed by
		// the description converted to half-width characters.
		if (prodRiskLevelList != null) {
			holder.riskText.setText("");
			for (int i = 0; i < prodRiskLevelList.size(); i++) {
				if (prodRiskLevel == prodRiskLevelList.get(i).getLevel()) {
					holder.riskText.setText("| "
							+ TextUtil.toHalfWidth(prodRiskLevelList.get(i).getDesc()));
					break;
				}
			}
			holder.riskText.setVisibility(View.VISIBLE);
		} else {
			// The label is hidden while the level table is not loaded.
			holder.riskText.setVisibility(View.GONE);
		}
		
		holder.timeText.setText(fund.getFundShortDesc());
		// A fresh listener is bound on each call, so a recycled view always opens the fund it
		// currently shows.
		convertView.setOnClickListener(new FundClickListener(fund));
		return convertView;
	}
	
	class FundClickListener implements View.OnClickListener {
		private ContinuousFundListBean fund;

		public FundClickListener (ContinuousFundListBean fund) {
			this.fund = fund;
		}
		@Override
		public void onClick(View v) {
			// 基座统计分析
			Map<String, String> fundData = new HashMap<String, String>();
			// Sends one event carrying the fund code, then a second event marking the finance page
			// as the source, before navigating.
			fundData.put("fundCode", fund.getFundCode());
			Analytics.trackEventWithParams("900018", fundData);
			Map<String, String> pageFundData = new HashMap<String, String>();
			pageFundData.put("PageSource", "FinancePage");
			Analytics.trackEventWithParams("900003", pageFundData);
			
			Intent intent = new Intent();
			intent.putExtra("fundCode", fund.getFundCode());
			intent.putExtra("fundName", fund.getFundName());
			intent.setClass(context, OpenFundDetailActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Cached in each row's tag so getView avoids repeated findViewById lookups.
	 */
	class ViewHolder {
		private TextView numberText; //基金净值
		private TextView nameText; //基金名称
		private TextView descText; //基金类型
		private TextView timeText; //基金短描述
		private TextView riskText; //风险等级
	}

}
