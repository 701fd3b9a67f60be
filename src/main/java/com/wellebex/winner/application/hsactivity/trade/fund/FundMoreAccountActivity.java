/*
 * Lists fund companies where the user can still open an account. loadData clears both data sets
 * and sends two queries. The held-accounts reply (7414) arrives in onRawData as allCompanies. The
 * company list arrives in handleResponse as resultSet. The two replies can arrive in either order:
 * whichever handler runs second finds the other set present, removes companies already held from
 * resultSet, and shows the result on the UI thread. Tapping a row asks for confirmation and then
 * sends an open-account request. Its 7418 reply closes the dialog, reports the submission and
 * reloads the list one second later.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.fund.FundOpenAccountRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonFliterView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 基金公司开户列表
 */
public class FundMoreAccountActivity extends
		AbstractSixTradeQueryActivity<SixTradeButtonFliterView> {
	/**已开户的基金公司，用于过滤列表*/
	private ArmoPacket allCompanies;
	private View.OnClickListener itemClickListener;
	/**
	 * Row index of the last tapped item. It is set to -1 after an open-account reply.
	 */
	private int selectedIndex;
	AlertDialog confirmDialog;

	@Override
	public String getExtraTitle() {
		return "开户";
	}

	@Override
	protected boolean loadData() {
		showLoadingDialog();
		// Both sets are cleared so that the merge waits for two fresh replies rather than pairing
		// one with data from an earlier load.
		allCompanies = null;
		resultSet = null;
		TradeRequestSender.queryFundAccounts(resultCallback);
		TradeRequestSender.queryFundCompanies(true, resultCallback);
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (itemClickListener == null) {
			itemClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row view's tag must hold an Integer row index into resultSet.
					selectedIndex = (Integer) v.getTag();
					if(resultSet!=null){
						resultSet.moveToRow(selectedIndex);
						// The dialog is built once and reused. Its OK handler reads resultSet's
						// current row when clicked, so the company sent is the one from the most
						// recent tap.
						if(confirmDialog==null){
							String title = WinnerApplication.getInstance().getTradeSysConfig().getEnabledValue(subTitle);
							confirmDialog = new AlertDialog.Builder(FundMoreAccountActivity.this).setTitle(title)
							.setMessage("确认开户?").setPositiveButton(
									android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											FundOpenAccountRequest req = new FundOpenAccountRequest();
											req.setOpenType("1");
											String fc=resultSet.getValue("fund_company");
											req.setFundCompany(fc);
											TradeRequestSender.sendFundOpenAccountRequest(req, resultCallback);
										}
									}).setNegativeButton(android.R.string.cancel,null)
									.show();
						}
						// On the first tap, the builder's show() has already opened the dialog,
						// and the isShowing check stops a second show. Later taps reopen the
						// reused dialog.
						if(confirmDialog!=null&&!confirmDialog.isShowing()){
							confirmDialog.show();
						}
					}
				}

			};
		}
		return itemClickListener;
	}

	@Override
	public void initContent(Bundle instance) {
		currentRequestId = 7417;
		emptyMessage = "当前您没有可开户的基金公司！";
		setContentView(R.layout.trade_withdraw_activity);
		super.initContent(instance);
		subTitle = "1-21-5-15";
		useTradeButtons = true;
	}

	@Override
	protected void addPlugin(QueryResponse response) {
		if (response != null) {
			// Nothing is shown until the held accounts have arrived.
			if (allCompanies != null) {
			// Without a view class, the base result view is used. Otherwise an adapter is built
			// that also filters by the held fund_company values.
			if(resolveViewClass()==null)
				super.showResultView(response);
			else {
				ItemListAdapter adapter = new ItemListAdapter<>(
						getApplicationContext(), resolveViewClass());
				adapter.setFilter(allCompanies, "fund_company");
				if (this.getCheckedChangeListener() != null) {
					adapter.setDataWithCheck(response,
							this.getCheckedChangeListener());
				} else {
					adapter.setDataWithClick(response,
							this.getHeaderClickListener(), getExtraTitle());
				}
				setAdapter(adapter);
			}
			}
		}
	}

	@Override
	protected void handleResponse(byte[] data, int functionId) {
		resultSet = new QueryResponse(data);
		resultSet.setFunctionId(functionId);
		// If the held accounts are not in yet, the list is stored but not shown; onRawData merges
		// and shows it later.
		if (allCompanies != null) {
			// For each held company, only the first matching list row is removed. For example,
			// held {A, B} against the list {A, B, C} leaves only C.
			for (int i = 0; i < allCompanies.getRecordCount(); i++) {
				allCompanies.moveToRow(i);
				String fundCompanyCompare = allCompanies
						.getValue("fund_company");
				for (int j = 0; j < resultSet.getRecordCount(); j++) {
					resultSet.moveToRow(j);
					String fundcompanyValue = resultSet
							.getValue("fund_company");
					// List rows with an empty fund_company never match, so they stay in the list.
					if (!StringUtils2.isEmpty(fundcompanyValue)
							&& fundCompanyCompare.equals(fundcompanyValue)) {
						resultSet.removeRow(j);
						break;
					}
				}

			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showResult(resultSet);
				}
			});
		}
	}

	@Override
	protected void onRawData(byte[] data, int functionId) {
		// 7414 is the held-accounts reply. 7418 is the reply to an open-account request.
		if (functionId == 7414) {
			allCompanies = new ArmoPacket(data);
			if (resultSet != null) {
				for (int i = 0; i < allCompanies.getRecordCount(); i++) {
					allCompanies.moveToRow(i);
					String fundCompanyCompare = allCompanies
							.getValue("fund_company");
					for (int j = 0; j < resultSet.getRecordCount(); j++) {
						resultSet.moveToRow(j);
						String fundcompanyValue = resultSet
								.getValue("fund_company");
						if (!StringUtils2.isEmpty(fundcompanyValue)
								&& fundCompanyCompare.equals(fundcompanyValue)) {
							resultSet.removeRow(j);
							break;
						}
					}

				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(resultSet);
					}
				});
			}
		}else if(functionId==7418){
			runOnUiThread(new Runnable() {
				public void run() {
					if(confirmDialog!=null&&confirmDialog.isShowing()){
						confirmDialog.dismiss();
					}
					updateTitleState("开户申请已提交！");
				}
			});
			selectedIndex=-1;
			// The list is reloaded 1000 ms later on the resultCallback handler, so a newly opened
			// company can drop out of the list.
			resultCallback.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			}, 1000);	
		}
	}
}
