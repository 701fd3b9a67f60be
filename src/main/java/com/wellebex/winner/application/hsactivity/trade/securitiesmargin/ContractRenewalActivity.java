/*
 * Lets the user apply to extend margin contracts. On start it reads two thresholds from the data
 * cache and sends a fund-balance request (705). Contracts are queried (28501) only when the
 * account's assure ratio, times 100, reaches accAssureRatio, and a tips dialog is shown either
 * way. The contract reply is filtered to contracts ending within debtEndLeftDays and shown in
 * end-date order through selectedPositions. Pressing OK with at least one checked contract opens a
 * risk-agreement dialog, and its confirm button sends the extension request (771). A successful
 * 771 reply queries the contracts again.
 */
package com.wellebex.winner.application.hsactivity.trade.securitiesmargin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.FundBalanceResponse;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.IndexedItemAdapter;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.items.ContractRenewalItemView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ContractRenewalActivity extends
		AbstractSixTradeQueryActivity<ContractRenewalItemView> {
	private ListView listView;
	private Button okButton;
	private TextView emptyView;
	private IndexedItemAdapter contractAdapter;
	/**
	 * Percentage threshold: the account qualifies when the parsed assure ratio times 100 is at
	 * least this value. For example, a ratio of "1.5" gives 150, which passes a threshold of 130.
	 */
	private int accAssureRatio;
	/**
	 * Exclusive upper bound on days left: a contract is kept only when 0 <= daysUntil(end date) <
	 * this value.
	 */
	private int debtEndLeftDays;
	/**
	 * Maps each list position to its row in resultSet, ordered by end date. It is null after an
	 * empty contract reply.
	 */
	private List<Integer> selectedPositions;
	
	private TipsDialog tipsDialog;
	
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_ok) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final ArrayList<Integer> checkedPositions = contractAdapter.getCheckedPositions();
						// With nothing checked, a title message appears instead of the agreement
						// dialog, so an empty extension request is never sent.
						if (checkedPositions != null && checkedPositions.size() > 0) {
							showRiskAgreement();
						} else {
							updateTitleState("未选中任何合约");
						}
					}
				});
			}
		}
	};
	
	private WinnerDialog riskDialog;
	//风险揭示协议签署相关控件
	private Button agreeSubmitButton;
	private CheckBox agreeCheckBox;
	
	/**
	 * Only the positive (confirm) button submits. That button is enabled only while the agreement
	 * checkbox is checked.
	 */
	private DialogInterface.OnClickListener riskDialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				submitRenewal();
			}
		};
	};
	
	/**
	 * Builds debit_str as one "0,0,<compact_id>,0," group per checked row, joined by "|". For
	 * example, checked rows with ids C1 and C2 give "0,0,C1,0,|0,0,C2,0" once the trailing bar is
	 * dropped. The checked positions are used directly as resultSet row indices.
	 */
	private void submitRenewal(){
        ArrayList<Integer> mCheckedPositions = contractAdapter.getCheckedPositions();
		if(mCheckedPositions!=null&&mCheckedPositions.size()>0){
			int mDataCount = mCheckedPositions.size();
			StringBuilder sbEntrustInfo = new StringBuilder();
			for (int i = 0; i < mDataCount; i++) {
				int j = mCheckedPositions.get(i);
				resultSet.setRowIndex(j);
				sbEntrustInfo.append("0,0,");
				sbEntrustInfo.append(resultSet.getString("compact_id"));
				sbEntrustInfo.append(",0,");
				sbEntrustInfo.append("|");
			}
			// Drops the trailing "|" left by the last group.
			if(sbEntrustInfo.length() > 0){
				sbEntrustInfo.deleteCharAt(sbEntrustInfo.length() - 1);
			}
			showLoadingDialog();
			ArmoPacket bizOutPacket = new ArmoPacket(112, 771);
			bizOutPacket.setParam("debit_str", sbEntrustInfo.toString());
			TradeRequestSender.sendTrade(bizOutPacket, resultCallback, false);			
		}
	}
	
	/**
	 * Builds the agreement dialog once and reuses it afterwards. The text comes from the data
	 * cache and falls back to a string resource when the cache value is empty.
	 */
	private void showRiskAgreement(){
		if (riskDialog == null) {
			String agreementText = WinnerApplication.getInstance().getDataCache().getString("margin_cr_agreement_doc_details");
			if(StringUtils2.isEmpty(agreementText)){
				agreementText = getResources().getString(R.string.margin_risk_agreement_sign_info);
			}
			riskDialog = new WinnerDialog(this); // 引用当前activity
			riskDialog.setTitle("合约展期风险揭示书");
			LinearLayout dialogIngContent = new LinearLayout(this);
			dialogIngContent.setOrientation(LinearLayout.VERTICAL);
			View contentView = getLayoutInflater().inflate(
					R.layout.margin_risk_agreement_sign_activity, null);
			TextView agreementTextView = (TextView)contentView.findViewById(R.id.agreement_text);
			agreementTextView.setText(agreementText);
			//风险揭示书档中的按钮显示
			agreeSubmitButton = (Button)contentView.findViewById(R.id.agreement_submit);
			agreeSubmitButton.setVisibility(View.GONE);
			//风险揭示书档中的复选框
			agreeCheckBox = (CheckBox)contentView.findViewById(R.id.agreement_check);
			agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The confirm button follows the checkbox, so the user must tick the agreement
					// before submitting.
					riskDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isChecked);
				}
			});
			// The confirm button starts disabled, because the checkbox starts unchecked and no
			// change event has fired yet.
			riskDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			TextView riskAgreedText = (TextView)contentView.findViewById(R.id.agreement_status);
			riskAgreedText.setVisibility(View.GONE);	
			//已完成风险测评文档描述
			TextView riskFinishedTest = (TextView) contentView.findViewById(R.id.textView1);
			riskFinishedTest.setVisibility(View.GONE);
			dialogIngContent.addView(contentView);
			riskDialog.setContentView(dialogIngContent);
			riskDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", riskDialogClickListener);
			riskDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		}
		// Each new showing clears the checkbox, so a previous agreement does not carry over to the
		// next submission.
		if (!riskDialog.isShowing()) {
			agreeCheckBox.setChecked(false);
			riskDialog.show();
		}
	
	}

	
	
	/**
	 * Asks for contracts with query_type 0, any compact_type, postpone status 0 and source 0. The
	 * reply arrives in handleResultMessage as function 28501.
	 */
	private void queryRenewalCompacts() {
		showLoadingDialog();
		QueryResponse queryResponse = new QueryResponse(112, 28501);
		queryResponse.setParam("query_type", "0");
		queryResponse.setParam("compact_type", "");
		queryResponse.setParam("compact_postpone_status", "0");
		queryResponse.setParam("compact_source", "0");
		TradeRequestSender.sendBizRequestAsync(queryResponse
				, resultCallback, true);
	}

	@Override
	public CharSequence getTitleText() {
		return "合约展期申请";
	}

	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (detailDialog == null) {
            detailDialog = new DetailDialog(this);
        }
        if (StringUtils2.isBlank(getTitleText())) {
            detailDialog.setTitle(R.string.trade_query_detail_title);
        } else {
            detailDialog.setTitleText(getTitleText() + "详情");
        }
        // The list position is mapped through selectedPositions, because the list is in end-date
        // order and not in resultSet order.
        detailDialog.showDetail(resultSet, selectedPositions.get(position));
        detailDialog.show();
    }

	@Override
	protected void handleResultMessage(final Message msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ResponseMessage responseMessage = (ResponseMessage) msg.obj;
				// A reply counts as a success only when both the error number and the source code
				// are "0". Any other reply shows its error message in a toast.
				if ("0".equals(responseMessage.getErrorNo()) && responseMessage.getSourceCode().equals("0")) {
					int functionId = responseMessage.getFunctionId();
					byte[] bytes = responseMessage.getData();
					dismissLoadingDialog();
					if (functionId == 28501) {
						resultSet = new QueryResponse(bytes);

						// keep only contracts ending within the allowed number of days
						for (int i = 0; i < resultSet.getRecordCount(); i++) {
							resultSet.setRowIndex(i);
							int left = daysUntil(resultSet.getString("ret_end_date"));
							if(left >= 0 && left < debtEndLeftDays)
								continue;
							// After a successful removal the next row moves into index i, so i is
							// decremented to check that row. If removal fails, the row stays and
							// the loop moves on.
							if (resultSet.removeRow(i))
								i--;
						}

						int recordCount = resultSet.getRecordCount();// 获取结果记录数
						if (recordCount > 0) {
							selectedPositions = new ArrayList<Integer>();
							contractAdapter = new IndexedItemAdapter(ContractRenewalActivity.this, ContractRenewalItemView.class);
							List<ContractItem> data = new ArrayList<ContractRenewalActivity.ContractItem>();
							DateComparator comparator = new DateComparator();
							// Resets the row cursor, which the filter loop left on its last row,
							// before the rows are read again.
							resultSet.rewind();
							for (int i = 0; i < recordCount; i++) {
								resultSet.setRowIndex(i);
								data.add(new ContractItem(i, resultSet.getString("ret_end_date")));
							}
							// The end dates are compared as strings; for equal-length yyyyMMdd
							// values that order is chronological. Collections.sort is stable, so
							// contracts with the same date keep their row order.
							Collections.sort(data, comparator);
							for (int i = 0, count = data.size(); i < count; i++) {
								selectedPositions.add(data.get(i).getIndex());
							}

							contractAdapter.setIndices(selectedPositions);
							contractAdapter.setDataWithCheck(resultSet, getCheckedChangeListener());
							setAdapter(contractAdapter);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									contractAdapter.notifyDataSetChanged();
									listView.setVisibility(View.VISIBLE);
									okButton.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
								}
							});
						} else {
							// No contract is left after filtering, so the list and the OK button
							// are hidden and the empty view is shown.
							selectedPositions = null;
							resultSet = null;
							runOnUiThread(new Runnable() {
								public void run() {
									listView.setVisibility(View.GONE);
									okButton.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
							});
						}
					}else if(functionId == 771){
						// Queries again after a successful submission so that the list is
						// refreshed.
						queryRenewalCompacts();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateTitleState("合约展期申请提交成功！");
							}
						});
						Analytics.onEvent("500194");
					}else if(functionId == 705){
			            final FundBalanceResponse balance = new FundBalanceResponse(bytes);
			            runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The contract query runs only when the account's assure ratio
								// reaches the threshold. Otherwise the empty view is shown. The
								// tips dialog appears in both cases.
								if (StringUtils2.parseFloat(balance.getAccAssureRatio()) * 100 >= accAssureRatio) {
									queryRenewalCompacts();
								} else {
									listView.setVisibility(View.GONE);
									okButton.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
								String tips = WinnerApplication.getInstance().getDataCache().getValue("margin_contract_extension_reminder_message");
								if(StringUtils2.isEmpty(tips)){
									tips = WinnerApplication.getInstance().getResources().getString(R.string.tips_contract_renewal);
								}
						        tipsDialog.setTip(tips);
								tipsDialog.show();
							}
						});
					}
				} else {
					dismissLoadingDialog();
					Toast.makeText(ContractRenewalActivity.this,
							responseMessage.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return checkedChangeListener;
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
			// The checkbox tag is read as a resultSet row index. The contains checks keep
			// checkItem and uncheckItem from running twice for the same row.
			int index = (Integer) cb.getTag();
			resultSet.setRowIndex(index);
			if (isChecked) {
				if (!contractAdapter.getCheckedPositions().contains(index))
					contractAdapter.checkItem(index, null);
			} else {
				if (contractAdapter.getCheckedPositions().contains(index))
					contractAdapter.uncheckItem(index, null);
			}
		}
	};
	
	/**
	 * Pairs a resultSet row index with its end date, so sorting reorders the indices without
	 * moving rows in resultSet.
	 */
	private class ContractItem {
		private int index;
		private String endDate;

		public ContractItem(int index, String endDate) {
			this.index = index;
			this.endDate = endDate;
		}
		
		public int getIndex() {
			return index;
		}
		
		public String getEndDate() {
			return endDate;
		}
		
	}
	
	/**
	 * Raw Comparator used with ContractItem only; it orders items by comparing their end-date
	 * strings.
	 */
	private class DateComparator implements Comparator{
		public int compare(Object arg0, Object arg1) {
			return compareItems((ContractItem)arg0, (ContractItem)arg1);
		}
		public int compareItems(ContractItem arg0, ContractItem arg1) {
			return arg0.getEndDate().compareTo(arg1.getEndDate());
		}
	}
	
	/**
	 * Formats today as yyyyMMdd and parses it back, so both times fall at midnight. The difference
	 * is then divided by the milliseconds in a day. A date three days after today gives 3, and
	 * today gives 0. Any parse or number failure returns -1.
	 */
	public int daysUntil(String str) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			Calendar now = Calendar.getInstance();
			now.setTime(formatter.parse(formatter.format(new Date())));
			long startTime = now.getTimeInMillis();
			
			now.setTime(formatter.parse(str));
			long endTime = now.getTimeInMillis();
			String days = String.valueOf((endTime - startTime) / (1000 * 60 * 60 * 24));
			return Integer.parseInt(days);
		} catch (Exception e) {

		}
		return -1;
	}
	
	@Override
	public void initContent(Bundle savedInstanceState) { 
		// The adapter exists before any reply arrives, so the OK listener never sees a null
		// adapter.
		contractAdapter = new IndexedItemAdapter(ContractRenewalActivity.this, ContractRenewalItemView.class);
		setContentView(R.layout.trade_stocklist_activity_margin_contract_renewal);
		super.initContent(savedInstanceState);
		
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(okClickListener);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(android.R.id.list);
		tipsDialog = new TipsDialog(this);
		// Both thresholds come from the data cache on each start, before the balance request that
		// depends on them is sent.
		accAssureRatio = WinnerApplication.getInstance().getDataCache().getInt("margin_contract_extension_acc_assure_ratio_constant");
		debtEndLeftDays = WinnerApplication.getInstance().getDataCache().getInt("margin_contract_extension_debt_end_left_days");

		// Starts the whole flow: the 705 reply decides whether contracts are queried at all.
		FundBalanceResponse response = new FundBalanceResponse();
        response.setMoneyType("0");
        TradeRequestSender.sendTrade(response, resultCallback, false);
	}
	
	/**
	 * Full-screen tips dialog. Touches outside it don't dismiss it; its submit button does.
	 */
	private class TipsDialog extends Dialog {
		private TextView tipsView;
		private Button submitButton;

		public TipsDialog(Context context) {
			super(context, R.style.FullScreenDialog);
			initView(context);
		}

		private void initView(Context context) {
			setCanceledOnTouchOutside(false);
			View view = View.inflate(context, R.layout.margin_contrat_renewal_activity_poptip, null);

			setContentView(view);

			tipsView = (TextView) findViewById(R.id.tv_tips);
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
		public void setTip(String tip) {
			tipsView.setText(tip);
		}
	}

}
