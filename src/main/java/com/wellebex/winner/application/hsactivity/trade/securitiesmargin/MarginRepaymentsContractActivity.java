/*
 * Lists margin contracts still to be repaid, sorted by back date, and lets the user tick some of
 * them. The chosen serial numbers and their summed balance go back to the calling activity as its
 * result. loadData sends the query, and handleResultMessage builds displayOrder from the rows and
 * hands it to the IndexedItemAdapter. The checkbox listener keeps selectedTotal and the amount
 * label in step with the adapter's checked positions. Both the confirm button and the home button
 * go through submitRepayment, which fills the Intent extras and finishes. Available funds come
 * from the enable_balance extra or, when that is absent, from a separate fund balance request.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.base.adapter.IndexedItemAdapter;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.items.MRCAItemView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 融资融券--待还款合约
 */
public class MarginRepaymentsContractActivity extends AbstractSixTradeQueryActivity<MRCAItemView> {

	/**
	 * Maps a list position to a row index in resultSet, in ascending back-date order;
	 * onListItemClick relies on it having been built by a query response with rows.
	 */
	private List<Integer> displayOrder;
	private TextView repayAmountView, availableView;
	private Button confirmButton;
	private IndexedItemAdapter itemAdapter;
	/**
	 * Running sum of the effective debit balance of the checked rows, changed only by
	 * checkChangeListener and clamped so it never goes below zero.
	 */
	private double selectedTotal;
	/**
	 * Result extra key: set to true when contracts were picked and sent in contract_id_list, false
	 * when the user accepted the default order with nothing picked.
	 */
	private final String useSelectedOrderKey = "use_selected_contract_order";

	private View.OnClickListener okClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				submitRepayment(false);
				break;
			}
		}
	};

	/**
	 * Orders ContractDateItem objects by comparing back-date strings as text, so the order matches
	 * date order only while all dates share one fixed-width format; equal dates keep their query
	 * order because Collections.sort is stable.
	 */
	private class BackDateComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareBackDate((ContractDateItem) arg0, (ContractDateItem) arg1);
		}

		public int compareBackDate(ContractDateItem item1, ContractDateItem item2) {
			return item1.getBackDate().compareTo(item2.getBackDate());
		}
	}

	/**
	 * Pairs a resultSet row index with its back_date so the rows can be sorted without reordering
	 * the result set itself.
	 */
	private class ContractDateItem {
		private int serialIndex;
		private String backDate;

		public ContractDateItem(int serialIndex, String backDate) {
			this.serialIndex = serialIndex;
			this.backDate = backDate;
		}

		public int getSerialIndex() {
			return serialIndex;
		}

		public String getBackDate() {
			return backDate;
		}
	}

	private DecimalFormat amountFormat = new DecimalFormat("#0.00");

	/**
	 * Uses the enable_balance extra when the caller passed one; otherwise sends a fund balance
	 * request with money type 0, and the reply fills the label later in handleResultMessage.
	 */
	private void showAvailableFunds() {
		String availableFunds = getIntent().getStringExtra("enable_balance");
		if (StringUtils2.isEmpty(availableFunds)) {
			FundBalanceResponse request = new FundBalanceResponse();
			request.setMoneyType("0"); // 币种
			TradeRequestSender.sendRequest(request, resultCallback);
		} else {
			availableView.setText("可还资金" + availableFunds + "元");
		}
	}

	/**
	 * homeKeyIsPressed chooses the flow: on leaving, a non-empty selection is offered for
	 * submission first; on confirm, a selection is submitted at once, and an empty one gets a
	 * warning about the default order.
	 */
	private void submitRepayment(boolean homeKeyIsPressed) {
		final ArrayList<CharSequence> contractIdList = new ArrayList<CharSequence>();
		// Checked positions are resultSet row indices, because checkChangeListener checks items by
		// the row index stored in the checkbox tag; each one is used to read serial_no.
		ArrayList<Integer> selectedList = itemAdapter.getCheckedPositions();
		if (selectedList != null && selectedList.size() > 0) {
			for (int i = 0; i < selectedList.size(); i++) {
				int selectedId = selectedList.get(i);
				resultSet.moveToRow(selectedId);
				contractIdList.add(resultSet.getString("serial_no"));
			}
		}
		if (homeKeyIsPressed) {
			// 返回时的处理
			if (contractIdList.size() > 0) {
				new AlertDialog.Builder(MarginRepaymentsContractActivity.this).setTitle("提示").setMessage("是否提交已选中的合约？").setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getIntent().putExtra(useSelectedOrderKey, true);
						getIntent().putCharSequenceArrayListExtra("contract_id_list", contractIdList);
						// debit_balance is the formatted total that checkChangeListener stores as
						// the label's tag.
						getIntent().putExtra("debit_balance", (String) repayAmountView.getTag());
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining closes the screen without setting a result, so the selection
						// is discarded.
						finish();
					}
				}).setCancelable(false).show();
			} else {
				finish();
			}

		} else {
			// 点击提交按钮的处理
			if (contractIdList.size() > 0) {
				getIntent().putExtra(useSelectedOrderKey, true);
				getIntent().putCharSequenceArrayListExtra("contract_id_list", contractIdList);
				getIntent().putExtra("debit_balance", (String) repayAmountView.getTag());
				setResult(Activity.RESULT_OK, getIntent());
				finish();
			} else {
				// With nothing selected the dialog offers only confirmation, and the result then
				// carries just the flag set to false, with no contract list or amount.
				new AlertDialog.Builder(MarginRepaymentsContractActivity.this).setTitle("提示").setMessage("未选中任何合约，将按系统默认顺序进行还款").setPositiveButton("确认", new DialogInterface.OnClickListener() {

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

	@Override
	public void initContent(Bundle savedInstanceState) {
		itemAdapter = new IndexedItemAdapter(MarginRepaymentsContractActivity.this, MRCAItemView.class);
		setContentView(R.layout.trade_stocklist_activity_margin_repayments_contract);
		super.initContent(savedInstanceState);
		repayAmountView = (TextView) findViewById(R.id.tv_yinhuan);
		availableView = (TextView) findViewById(R.id.tv_kehuan);
		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(okClickListener);
		showAvailableFunds();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The dialog is created lazily and reused; the tapped position goes through displayOrder
		// because the list shows rows in back-date order, not query order.
		if (detailDialog == null) {
			detailDialog = new DetailDialog(MarginRepaymentsContractActivity.this);
		}
		if (StringUtils2.isBlank(this.getTitleText())) {
			detailDialog.setTitle(R.string.trade_query_detail_title);
		} else {
			detailDialog.setTitleText(this.getTitleText() + "详情");
		}
		detailDialog.showDetail(resultSet, displayOrder.get(position));
		detailDialog.show();
	}

	@Override
	public CharSequence getTitleText() {
		return "待还款合约";
	}

	@Override
	public void onHomeButtonClick() {
		submitRepayment(true);
	}

	@Override
	protected void handleResultMessage(final Message msg) {
		// The handling is posted to the UI thread because it updates views, the adapter and the
		// loading dialog.
		MarginRepaymentsContractActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ResponseMessage responseMessage = (ResponseMessage) msg.obj;
				// Any error code other than "0" only shows the server message, so resultSet and
				// the list stay as they were.
				if (!"0".equals(responseMessage.getErrorNo())) {
					dismissLoadingDialog();
					Toast.makeText(MarginRepaymentsContractActivity.this, responseMessage.getErrorMessage(), Toast.LENGTH_SHORT).show();
				} else {
					int functionId = responseMessage.getFunctionId();
					byte[] data = responseMessage.getData();
					dismissLoadingDialog();
					// An empty packet shows the message but does not return, so the branches below
					// still run and find no rows.
					if (new ArmoPacket(data).getRowCount() == 0) {
						showMessage("没有记录");
					}
					if (functionId == 720) {
						resultSet = new QueryResponse(data);
						if (resultSet.getRowCount() > 0) {
							displayOrder = new ArrayList<Integer>();
							List<ContractDateItem> originalSortList = new ArrayList<ContractDateItem>();
							BackDateComparator compartor = new BackDateComparator();
							resultSet.rewind();
							// Example: if rows 0, 1, 2 have back dates that compare as third,
							// first and second, sorting gives rows 1, 2, 0, so displayOrder is [1,
							// 2, 0] and list position 0 shows row 1.
							for (int i = 0; i < resultSet.getRowCount(); i++) {
								resultSet.moveToRow(i);
								ContractDateItem contractDateItem = new ContractDateItem(i, resultSet.getString("back_date"));
								originalSortList.add(contractDateItem);
							}
							Collections.sort(originalSortList, compartor);
							for (int i = 0; i < originalSortList.size(); i++) {
								displayOrder.add(originalSortList.get(i).getSerialIndex());
							}
							// The adapter receives displayOrder and the shared checkbox listener,
							// so its positions and checked rows use the same row indices as the
							// rest of this class.
							itemAdapter.setIndices(displayOrder);
							itemAdapter.setDataWithCheck(resultSet, getCheckedChangeListener());
							setAdapter(itemAdapter);
						}
					} else if (functionId == 705) {
						FundBalanceResponse fundBalanceResponse = new FundBalanceResponse(data);
						if (fundBalanceResponse.getResultSet() != null && fundBalanceResponse.getRowCount() > 0) {
							String availableFunds = fundBalanceResponse.getEnableBalance();
							// A blank enable balance leaves the label as it was.
							if (StringUtils2.isBlank((CharSequence) availableFunds) == false) {
								availableView.setText("可还资金" + availableFunds + "元");
							}
						}

					}
				}
			}
		});
	}

	/**
	 * isRefreshOnResume returns true once and false afterwards, so only the first resume asks the
	 * base class for a refresh.
	 */
	private boolean firstLoad = true;

	@Override
	protected boolean isRefreshOnResume() {
		if (firstLoad) {
			firstLoad = false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean loadData() {
		// Sends query_type 0 with 112 and 720; the reply is handled by the functionId 720 branch
		// of handleResultMessage.
		QueryResponse request = new QueryResponse(112, 720);
		request.setParam("query_type", "0");
		TradeRequestSender.sendBizRequestAsync(request, resultCallback, true);
		return true;
	}

	/**
	 * 应对checkbox的点击事件
	 */
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag holds this checkbox's resultSet row index, so the row is read directly
			// rather than through displayOrder.
			int itemIndex = (Integer) buttonView.getTag();
			resultSet.moveToRow(itemIndex);
			// The explicit balance field is preferred, and debit_balance is used when it is empty;
			// Double.valueOf below throws on text that is not a number.
			String effectiveBalance = resultSet.getString("debit_balace_explicit");
			if (StringUtils2.isEmpty(effectiveBalance)) {
				effectiveBalance = resultSet.getString("debit_balance");
			}
			boolean selected = isChecked;
			if (selected) { // 选中
				// The contains checks turn a repeated event for the same state into a no-op, so a
				// row is never added to or subtracted from the total twice.
				if (itemAdapter.getCheckedPositions().contains(itemIndex) == false) {
					selectedTotal += Double.valueOf(effectiveBalance);
					itemAdapter.checkItem(itemIndex, null);
				}
			} else { // 取消选中
				if (itemAdapter.getCheckedPositions().contains(itemIndex)) {
					selectedTotal -= Double.valueOf(effectiveBalance);
					itemAdapter.uncheckItem(itemIndex, null);
				}
			}
			// Floating-point subtraction can leave a tiny negative remainder after every row is
			// unchecked; clamping it to 0 keeps the label at 0.00.
			if (selectedTotal < 0) {
				selectedTotal = 0;
			}
			// The label and its tag use the same #0.00 format, so 1234.5 becomes 1234.50; the tag
			// string is what submitRepayment returns as debit_balance.
			repayAmountView.setText("待还款" + amountFormat.format(selectedTotal) + "元");
			// 记录待还款金额，提交时使用
			repayAmountView.setTag(amountFormat.format(selectedTotal));
		}
	};

	@Override
	public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return checkChangeListener;
	}

}
