/*
 * Lists withdrawable financing orders and cancels the chosen one. loadData queries with mode "1",
 * type "0" and srp_kind "1" under id 7787. The reply is filtered by funder_type and shown with a
 * cancel button per row. Tapping a button moves resultSet's cursor to that row and asks for
 * confirmation. Confirming sends an EntrustCancel for the row's entrust_no under id 28760, and a
 * successful reply reloads the list. handleResponse picks its branch from currentRequestId, not
 * from the id it is passed, so that field must match the request last sent.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.srp.QueryModeRequest;
import com.wellebex.armo.sdk.common.business.trade.pledge.EntrustCancel;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoButtonViewBsName;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 融资撤单界面
 * 
 */
public class RZDXNewWithdrawActivity extends
        AbstractSixTradeQueryActivity<SixInfoButtonViewBsName> {

	String queryType = "1";
	/**
	 * Row index of the last tapped cancel button, taken from the button's tag.
	 */
	private int selectedPosition;
	/**
	 * Created once in getHeaderClickListener and reused for every row.
	 */
	private View.OnClickListener withdrawClickListener;

	@Override
	public DialogInterface.OnClickListener getPositiveClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acts only for the positive button. The same listener is also attached to 取消,
                // where this check makes it do nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Reads the row where the header listener left resultSet's cursor.
                    String entrustNo = resultSet.getString("entrust_no");
                    if (entrustNo!=null && entrustNo.trim().length()>0) {
                        // Set before sending so handleResponse treats the reply as a cancel
                        // result.
                        currentRequestId = 28760;
                        EntrustCancel request = new EntrustCancel();
                        request.setEntrustNo(entrustNo);
                        TradeRequestSender.sendBizRequest(request, resultCallback);
                    } else {
                        showMessage("数据错误！缺少委托号");
                    }
                }
            }
        };
    }

    @Override
    public DialogInterface.OnClickListener getNegativeClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
    }
	
	@Override
	public String getExtraTitle() {
		return "撤单";
	}

    @Override
    protected boolean loadData() {
        showLoadingDialog();
        currentRequestId = 7787;
        QueryModeRequest queryMode = new QueryModeRequest();
        queryMode.setQueryMode("1");
        queryMode.setQueryType("0");
        queryMode.setString("srp_kind", "1");
        TradeRequestSender.sendBizRequestAsync(queryMode, resultCallback, true);
        return true;
    }

	@Override
	protected void onRawData(byte[] rawData, int requestId) {
		// Raw replies go straight to handleResponse.
		handleResponse(rawData, requestId);

	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if(withdrawClickListener==null){
			withdrawClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag must hold the row index as an Integer. The index also positions
					// resultSet for the dialog and the later cancel.
					selectedPosition = (Integer) v.getTag();

					resultSet.setIndex(selectedPosition);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							RZDXNewWithdrawActivity.this);
					builder.setTitle("提示");

					String entrustNo = resultSet.getString("entrust_no");
					// The entrust number is shown only when present. A blank number still opens
					// the dialog, but confirming then reports missing data.
					if (entrustNo!=null && entrustNo.trim().length()>0)
						builder.setMessage("是否撤单? 委托号：" + entrustNo);
					else
						builder.setMessage("是否撤单?");

					builder.setPositiveButton("确定", getPositiveClickListener());
					builder.setNegativeButton("取消", getPositiveClickListener());
					builder.show();
				}
			};
		}
		return withdrawClickListener;
	}

	

	@Override
	public void initContent(Bundle savedInstanceState) {
		// Set before super.initContent so the base setup sees this empty-list text.
		emptyMessage = "当前您没有可撤单！";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(savedInstanceState);
		queryType = getIntent().getStringExtra("type");
		subTitle = getIntent().getStringExtra("fromActivity");
		useTradeButtons = true;
	}

	@Override
	protected void handleResponse(byte[] rawData,int requestId) {
		if (currentRequestId == 28760) {
			EntrustCancel response = new EntrustCancel(rawData);
			// Only an error number that is neither empty nor "0" counts as failure. On success,
			// loadData resets currentRequestId to 7787 and refreshes the list.
			if (!"".equals(response.getErrorNo())
					&& !"0".equals(response.getErrorNo())) {
				showMessage(response.getErrorInfo());
			} else {
				showMessage("撤单委托提交成功！");
				loadData();
			}
		} else if (currentRequestId == 7787) {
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
					// Type "1" keeps "01" rows and type "2" removes them. Each delete moves i back
					// one so the row that slid into slot i is still checked.
					for (int i = 0; i < resultSet.getRowCount(); i++) {
						resultSet.setIndex(i);
						if (queryType.equals("1")) {
							if (!"01".equals(resultSet
									.getString("funder_type"))) {
								resultSet.deleteRow(i);
								i--;
							}
						} else if (queryType.equals("2")) {
							if ("01".equals(resultSet.getString("funder_type"))) {
								resultSet.deleteRow(i);
								i--;
							}
						}
					}
					showResultView(resultSet);
					if (resultSet.getRowCount() == 0 && !StringUtils2.isEmpty(emptyMessage)) {
						showMessage(emptyMessage);
					}
				}
			}
		}
	}
}
