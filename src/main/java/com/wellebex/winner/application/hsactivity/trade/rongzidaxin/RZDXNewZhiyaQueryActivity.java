/*
 * Queries financing pledge records with mode "0", type "1" and srp_kind "1". The reply is then
 * filtered by funder_type according to the intent's "type" extra before it is shown. Error replies
 * show their error text, or emptyMessage when none is given.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.QueryModeRequest;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
 * 融资质押查询界面
 * 
 */
public class RZDXNewZhiyaQueryActivity extends AbstractTradeActivity2 {
	String queryType = "1";
	
    @Override
    protected boolean loadData() {
        showLoadingDialog();
        QueryModeRequest queryMode = new QueryModeRequest();
        queryMode.setQueryMode("0");
        queryMode.setQueryType("1");
        queryMode.setString("srp_kind", "1");
        TradeRequestSender.sendBizRequestAsync(queryMode, resultCallback, true);
        return true;
    }
    
    @Override
	public void initContent(Bundle savedInstanceState) {
		// 7787 is set before super.initContent; loadData does not change it.
		currentRequestId = 7787;
		setContentView(R.layout.trade_stocklist_activity);
		super.initContent(savedInstanceState);
		// Read after the base setup; the filter in handleResponse uses the value in place when the
		// reply arrives.
		queryType = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
	}
    
	@Override
	protected void handleResponse(byte[] rawData,int requestId) {
		resultSet = new QueryResponse(rawData);
		resultSet.setFunctionId(requestId);
		if (resultSet != null && resultSet.getResultData() != null) {
			if (!StringUtils2.isEmpty(resultSet.getReturnCode())
					&& !"0".equals(resultSet.getReturnCode())) {// 错误返回
				if (!TextUtils.isEmpty(resultSet.getErrorInfo())) {// 有错误信息提示信息
					showMessage(resultSet.getErrorInfo());
				} else {
					showMessage(emptyMessage);
				}
			} else { // 成功返回&无错误返回
				// Type "1" keeps only funder_type "01", type "2" drops them, and other types keep
				// everything. i steps back after a delete so the row that moved into slot i is
				// checked. Example: rows [02, 01] with type "1" delete index 0, then index 0 holds
				// "01" and stays.
				for (int i = 0; i < resultSet.getRowCount(); i++) {
					resultSet.setIndex(i);
					if (queryType.equals("1")) {
						if (!resultSet.getString("funder_type").equals("01")) {
							resultSet.deleteRow(i);
							i--;
						}
					} else if (queryType.equals("2")) {
						if (resultSet.getString("funder_type")
								.equals("01")) {
							resultSet.deleteRow(i);
							i--;
						}
					}
				}
				showResultView(resultSet);
				// Filtering can empty the list; emptyMessage is then shown if one is set.
				if (resultSet.getRowCount() == 0
						&& !StringUtils2.isEmpty(emptyMessage)) {
					showMessage(emptyMessage);
				}
			}
		}
	}
}
