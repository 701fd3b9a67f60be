/*
 * Handles the contract picker for repayments: it queries the user's repurchase contracts and lists
 * them in an editable adapter where a return amount can be typed per row. Every edit publishes the
 * adapter's value map as RepurchaseNormalEntrustPage.inputAmounts and recomputes the inherited
 * total from it. The adapter is kept in the static editAdapter so that RepurchaseReturnEntrustPage
 * can turn map keys back into record positions, so this activity must have built its list before
 * that page submits or quotes.
 */
package com.wellebex.winner.application.hsactivity.trade.stockrepurchase;

import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.srp.SrpContractQueryRequest;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.InputItemAdapter.OnValuesChangedListener;
import com.wellebex.winner.application.hsactivity.trade.stockrepurchase.adapter.RepurchaseEditAdapter;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 逆回购还款合同信息查询界面
 * 通过AddActivity查询合同信息，返回给前一个界面
 */
public class RepurchaseReturnAddActivity extends RepurchaseNormalAddActivity {
	/**
	 * Static so that the return entrust page can call getRealPosition on it after this activity
	 * has finished.
	 */
	public static RepurchaseEditAdapter editAdapter;

	@Override
	protected void requestKindInfo() {

	}

	@Override
	protected void query() {
		showLoadingDialog();
		// requestType is set to 7786 before the contract query is sent, with empty begin and end
		// dates and query type "1".
		requestType = 7786;
		SrpContractQueryRequest request = new SrpContractQueryRequest();
		request.setBeginDate("");
		request.setEndDate("");
		request.setQueryType("1");
		TradeRequestSender.sendTrade(request, tradeResponseHandler, true);
	}

	@Override
	protected void setupList() {
		createInputAdapter();
		editAdapter = new RepurchaseEditAdapter(this, "date_back");
		// Refills the rows with any amounts already entered, so reopening the picker keeps them.
		if (RepurchaseNormalEntrustPage.inputAmounts != null) {
			editAdapter.setValues(RepurchaseNormalEntrustPage.inputAmounts);
		}
		editAdapter.setScrollView(scrollView);
		editAdapter.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rowDetailDialog == null)
					rowDetailDialog = new DetailDialog(RepurchaseReturnAddActivity.this);
				if (StringUtils2.isEmpty(getTitleText()))
					rowDetailDialog.setTitle(R.string.trade_query_detail_title);
				else
					rowDetailDialog.setTitleText(getTitleText() + "详情");
				// The clicked view's tag holds the adapter position, which is converted to the
				// real record position before the row detail is shown.
				rowDetailDialog.showDetail(resultPacket, editAdapter.getRealPosition((Integer) v.getTag()));
				rowDetailDialog.show();
			}
		});
		chooseListView.setAdapter(editAdapter);
		editAdapter.setValuesListener(new OnValuesChangedListener() {
			@Override
			public void onValuesChanged(HashMap<Integer, String> valueMap) {
				// The adapter's own map object is published, so later edits show up in the entry
				// page without being copied again.
				RepurchaseNormalEntrustPage.inputAmounts = valueMap;
				Iterator<Map.Entry<Integer, String>> it = valueMap.entrySet().iterator();
				// The total is rebuilt from zero on each change. For example, {0:"100", 1:"",
				// 2:"50"} gives 150. A value that is not numeric stops the loop early and leaves
				// the sum of the entries seen so far.
				RepurchaseReturnAddActivity.this.total = 0;
				while (it.hasNext()) {
					Map.Entry<Integer, String>entry = it.next();
					int index = entry.getKey();
					String value = entry.getValue();
					if (StringUtils2.isEmpty(value)) // 空串不提交
						continue;
					if (!StringUtils2.isNumeric(value)) {
						return;
					}
					double currentValue = Double.parseDouble(value);
					if (currentValue <= 0)
						continue;

					RepurchaseReturnAddActivity.this.total += currentValue;
				}
			}
		});
		editAdapter.setSixColumnData(resultPacket, null);
		// An empty contract list is reported in the title, while the adapter is still refreshed.
		if (resultPacket.getCount() == 0)
			updateTitleState("无记录");
		editAdapter.notifyDataSetChanged();
	}

	@Override
	public CharSequence getTitleText() {
		return "选择合同";
	}

	@Override
	protected String[] getColumnNames() {
		return new String[] { "名称", "应还金额", "归还金额" };
	}
}
