/*
 * Lists the margin debt contracts still to be repaid, sorted by their back_date field, and returns
 * the user's choice to the calling screen as the activity result. initContent shows the repayable
 * balance and sends the contract query. Replies pass through requestCallback to handleResponse on
 * the UI thread: function id 720 builds the sorted list and id 705 fills the balance label.
 * Tapping a row opens the details screen, and a repay tap or the home button ends in
 * returnSelectedContracts, which puts the chosen contracts' serial numbers into the result.
 */
package com.cylelor.trade.margin.fzrepayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FzMarginRepaymentContractActivity extends TradeAccountActivity implements ContractListAdapter.OnRepayClickListener{

	private TextView balanceText;
	private ListView contractList;

	private QueryResponse queryResult; // 查询响应结果
	private ContractListAdapter contractAdapter;
	private String debitBalance;
	/**
	 * Maps each list position to a row index of queryResult in back_date order; the adapter and
	 * the row click both go through it, so list position 0 may be query row 3.
	 */
	private List<Integer> displayPositions;

	private final String useSelectedOrderKey = "use_selected_contract_order";

	/**
	 * handleResult shows the loading dialog, and handleResponse dismisses it on the UI thread once
	 * the reply is read.
	 */
	protected ResponseHandler requestCallback = new ResponseHandler() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void handleResult(Message message) {
			showLoadingDialog();
			handleResponse(message);
		}

		@Override
		public void dispatchResponse(ResponseMessage responseMessage) {
			dismissLoadingDialog();
		}
	};

	/**
	 * Query row indexes of the contracts picked for repayment; entries are only ever added here,
	 * never removed.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<>();

	// 返回已选合约列表
	private void returnSelectedContracts(boolean isCloseButton) {
		// Each selected row is reached by moving the shared cursor, so queryResult must still hold
		// the reply those indexes came from.
		final ArrayList<CharSequence> selectedIds = new ArrayList<>();
		if(selectedPositions != null && selectedPositions.size() > 0) {
			for (int i = 0; i < selectedPositions.size(); i++) {
				queryResult.moveTo(selectedPositions.get(i));
				selectedIds.add(queryResult.getString("serial_no"));
			}
		}

		// From the home button, declining the prompt or having no selection finishes without
		// setResult, so the caller sees RESULT_CANCELED and no contract list.
		if(isCloseButton) {
			if(selectedIds.size() > 0) {
				// 对已选中合约：询问是否提交
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否提交已选中的合约？")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getIntent().putExtra(useSelectedOrderKey, true);
						getIntent().putCharSequenceArrayListExtra("contract_id_list", selectedIds);
						getIntent().putExtra("debit_balance", debitBalance);
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
			} else {
				finish();
			}
		} else {
			// 如有选中任意合约 提交，否则按系统默认顺序
			if(selectedIds.size() > 0) {
				getIntent().putExtra(useSelectedOrderKey, true);
				getIntent().putCharSequenceArrayListExtra("contract_id_list", selectedIds);
				getIntent().putExtra("debit_balance", debitBalance);
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} else {
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("未选中任何合约，将按系统默认顺序进行还款")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getIntent().putExtra(useSelectedOrderKey, false);
								setResult(Activity.RESULT_OK, getIntent());
								finish();
							}
						}).setCancelable(false).show();
			}
		}
	}

	private void onClose() {

		// A balance passed in by the caller is shown as is; only when it is missing or empty is a
		// fund balance request sent, and its reply is shown by the 705 branch of handleResponse.
		String ebalance = getIntent().getStringExtra("enable_balance");
		if (StringUtils2.isEmpty(ebalance)) {
			FundBalanceResponse balance = new FundBalanceResponse();
			balance.setMoneyType("0");
			TradeRequestSender.sendTrade(balance, requestCallback, true);
		} else {
			balanceText.setText("可还资金" + ebalance + "元");
		}

	}

	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.fztrade_stocklist_activity_margin_repayments_contract);
		super.initContent(bundle);

		balanceText = (TextView) findViewById(R.id.tv_kehuan);
		contractList = (ListView) findViewById(R.id.list);
		contractList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(FzMarginRepaymentContractActivity.this, FzMarginRepaymentsContractDetailsActivity.class);
				// The list position is turned into the query row index through displayPositions,
				// so the details screen reads the same row the user tapped.
				intent.putExtra("position", (Serializable) displayPositions.get(position));
				startActivity(intent);
				ObjectCache.getInstance().put("tradeQuery", queryResult);
			}
		});
		contractList.setEmptyView(findViewById(R.id.empty));
		onClose();

		showLoadingDialog();
		// 发送查询请求
		QueryResponse response = new QueryResponse(112, 720);
		response.setString("query_type", "0");
		TradeRequestSender.sendBizRequestAsync(response, this.requestCallback, true);
	}

	protected void handleResponse(final Message msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ResponseMessage responseMessage = (ResponseMessage) msg.obj;
				// A nonzero return code only shows the server's error text; the list and balance
				// stay as they were.
				if (responseMessage.getReturnCode() != 0) {
					dismissLoadingDialog();
					Toast.makeText(FzMarginRepaymentContractActivity.this,responseMessage.getErrorInfo(), Toast.LENGTH_SHORT).show();
				} else {
					int fid = responseMessage.getFunctionId();
					byte[] content = responseMessage.getMessageBody();
					dismissLoadingDialog();
					ArmoPacket armoPacket = new ArmoPacket(content);
					// An empty reply of any function id sets the no-record title; for function 720
					// no adapter is set then, so the list's empty view shows.
					if (armoPacket.getRowCount() == 0) updateTitleState("没有记录");
					if (fid == 720) {
						queryResult = new QueryResponse(content);
						if (queryResult.getRowCount() > 0) {

							displayPositions = new ArrayList<>();
							List<ContractDateItem> contractDateList = new ArrayList<>();
							ContractDateComparator comparator = new ContractDateComparator();

							// Each row's index is paired with its back_date, so the result set
							// keeps the server order and only the index list is reordered.
							queryResult.rewind();
							for (int i = 0; i < queryResult.getRowCount(); i++) {
								queryResult.moveTo(i);
								contractDateList.add(new ContractDateItem(i, queryResult.getString("back_date")));
							}
							// 按归还截止日期排序
							Collections.sort(contractDateList, comparator);
							for (int j = 0; j < contractDateList.size(); j++) {
								displayPositions.add(contractDateList.get(j).getIndex());
							}

							contractAdapter = new ContractListAdapter(FzMarginRepaymentContractActivity.this, queryResult);
							contractAdapter.setContractList(displayPositions);
							contractList.setAdapter(contractAdapter); // 设置自定义的适配器
							contractAdapter.setRepayClickListener(FzMarginRepaymentContractActivity.this);
						}
					} else if (fid == 705) {
						FundBalanceResponse response = new FundBalanceResponse(
								content);
						if (response.getRecordSet() != null
								&& response.getRecordCount() > 0) {

							String value = response.getEnableBalance();
							if (!StringUtils2.isEmptyText(value)) {
								balanceText.setText("可还资金" + value + "元");
							}

						}
					}
				}
			}
		});
	}

	@Override
	public void onRepayClick(String stockCode, int position) {
		queryResult.moveTo(position);
		debitBalance = queryResult.getString("debit_balance") + "元";
		selectedPositions.add(position);

		returnSelectedContracts(false);
	}

	@Override
	public void onHomeButtonClick() {
		returnSelectedContracts(true);
	}

	// 设置Activity的标题
	@Override
	public CharSequence getTitleText() {
		return "待还款合约";
	}

	/**
	 * Orders ContractDateItem values by their back date string for the sort in handleResponse.
	 */
	private class ContractDateComparator implements Comparator {
		@Override
		public int compare(Object leftOne, Object rightOne) {
			return compareByDate((ContractDateItem) leftOne,
					(ContractDateItem) rightOne);
		}

		public int compareByDate(ContractDateItem left, ContractDateItem right) {
			return left.getBackDate().compareTo(right.getBackDate());
		}
	}

	private class ContractDateItem {
		private int index;
		private String backDate;

		public ContractDateItem(int index, String date) {
			this.index = index;
			backDate = date;
		}

		public int getIndex() {
			return index;
		}

		public String getBackDate() {
			return backDate;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
