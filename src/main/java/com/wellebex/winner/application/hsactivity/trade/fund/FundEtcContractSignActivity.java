/*
 * Lists funds the user can still sign an electronic contract for, and walks through signing one.
 * Two replies feed the list: the fund list passed to handleResponse, and the already-signed list
 * that onRawData stores as cashFunds under function 7439. Whichever of the two arrives last
 * removes the signed funds and shows the result, so the list appears only once both are held.
 * Tapping a row opens a contract dialog, then a yes/no confirm sends the sign request, and a 7437
 * reply drops that row.
 */
package com.wellebex.winner.application.hsactivity.trade.fund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.items.WinnerDialog;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金ETC签署列表
 */
public class FundEtcContractSignActivity extends
		AbstractSixTradeQueryActivity<SixTradeButtonView> {
	/**
	 * Created only when signing is enabled; its risk check is started when the session's is_choice
	 * value is not "true".
	 */
	protected FundRiskChecker signHelper;
	private View.OnClickListener fundClickListener;
	/**
	 * Row that was tapped; after a sign success that row is deleted and this is set to -1.
	 */
	private int selectedPosition;
	/**
	 * Rebuilt by showContractDialog whenever it finds contract items, and read by
	 * agreeCheckListener to decide whether the agree button is enabled.
	 */
	private List<CheckBox> agreeBoxes;
	/**
	 * Already-signed funds from the 7439 reply, kept so that a fund list arriving later can be
	 * filtered against them.
	 */
	private ArmoPacket cashFunds;
	private WinnerDialog contractDialog;

	/**
	 * Signing is active only when function "1-21-5-13" is enabled.
	 */
	private boolean isSignEnabled() {
		return WinnerApplication.getInstance().getDataRepository()
				.isFunctionEnabled("1-21-5-13");
	}

	@Override
	public String getExtraTitle() {
		return "签署";
	}

	@Override
	protected boolean loadData() {
		// Both queries reply to resultCallback. The fund list is asked for only while no result is
		// held, so a reload with a list present sends only the sendQueryFlagDefault query.
		showLoadingDialog();
		TradeRequestSender.sendQueryFlagDefault(false, resultCallback);
		if (resultSet == null) {
			TradeRequestSender.queryFundSignList(resultCallback);
		}
		return true;
	}

	@Override
	public View.OnClickListener getHeaderClickListener() {
		if (fundClickListener == null) {
			fundClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row view's tag holds its position. Moving resultSet's cursor there is
					// what lets showContractDialog and signConfirmListener read that fund's code,
					// company and type.
					selectedPosition = (Integer) v.getTag();
					resultSet.setIndex(selectedPosition);
					showContractDialog();

				}
			};
		}
		return fundClickListener;
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		currentRequestId = 653;
		emptyMessage = "当前您没有可签署基金！";
		setContentView(R.layout.trade_withdraw_activity);

		super.initContent(savedInstanceState);
		subTitle = "1-21-15-1";
		useTradeButtons = true;

		// With signing enabled, an is_choice of "true" loads both lists right away. Any other
		// value, including a missing one, calls signHelper.startRiskCheck instead. With signing
		// disabled, nothing is loaded here.
		if (isSignEnabled()) {
			String isChoise = WinnerApplication.getInstance()
					.getTradeConfigManager().getCurrentSession().getUserInfo()
					.get("is_choice");

			signHelper = new FundRiskChecker(this, null);
			if (isChoise != null && isChoise.equals("true")) {
				showLoadingDialog();
				TradeRequestSender.sendQueryFlagDefault(false, resultCallback);
				if (resultSet == null) {
					TradeRequestSender.queryFundSignList(resultCallback);
				}

			} else {
				signHelper.startRiskCheck();
			}

		}
	}

	@Override
	protected void handleResponse(byte[] sourceData, int requestFunctionId) {
		// The reply is copied into a table that begins with two header rows, and the data rows
		// follow them; it is named as a titled query reply, so counts and positions pass them.
		resultSet = new QueryResponse(sourceData);
		resultSet.setFunctionId(requestFunctionId);
		// temp starts as a second parse of the same bytes. Its dataset is then emptied and
		// refilled, so none of those parsed rows remain in it.
		QueryResponse temp = new QueryResponse(sourceData);
		DefaultDataset temp_data = temp.getDataSet();
		temp_data.clear();
		temp_data.setDatasetName(QueryResponse.TITLED);
		// 两行表头：基础列名加上“基金类型”列
		for (int i = 0; i < 2; ++i) {
			temp_data.appendRow();
			for (int j = 0; j < resultSet.getColumnCount(); ++j) {
				String col_name = "";
				switch (j) {
				case 0:
					col_name = "基金代码";
					break;
				case 1:
					col_name = "基金名称";
					break;
				case 2:
					col_name = "公司代码";
					break;
				case 3:
					col_name = "公司名称";
					break;
				default:
					break;
				}
				// Column positions are written 1-based, so j = 0 fills position 1 with 基金代码.
				// Columns past the fourth get an empty name, and the last position is then
				// overwritten with the fund type heading.
				temp_data.updateString(1 + j, col_name);
			}
			temp_data.updateString(resultSet.getColumnCount(), "基金类型");
		}
		// The original reply rows are appended after the two header rows, and resultSet is
		// replaced by the combined table.
		temp.addPacket(resultSet);
		resultSet = temp;
		// For each data row, temp_data is moved two rows further down to skip the headers. The raw
		// ofund_type code is turned into a label in the last column: "m" becomes 现金产品 and "2"
		// becomes 货币型. A code not listed here gets no label.
		for (int i = 0; i < resultSet.getRowCount(); ++i) {
			temp_data.setIndex(i + 2);
			resultSet.setIndex(i);
			String fund_type = resultSet.getInfoByParam("ofund_type");
			if (fund_type.equals("m")) {
				temp_data.updateString(resultSet.getColumnCount(), "现金产品");
			} else if (fund_type.equals("1")) {
				temp_data.updateString(resultSet.getColumnCount(), "股票型");
			} else if (fund_type.equals("2")) {
				temp_data.updateString(resultSet.getColumnCount(), "货币型");
			} else if (fund_type.equals("3")) {
				temp_data.updateString(resultSet.getColumnCount(), "偏股型");
			} else if (fund_type.equals("4")) {
				temp_data.updateString(resultSet.getColumnCount(), "股债平衡型");
			} else if (fund_type.equals("5")) {
				temp_data.updateString(resultSet.getColumnCount(), "偏债型");
			} else if (fund_type.equals("6")) {
				temp_data.updateString(resultSet.getColumnCount(), "债券型");
			} else if (fund_type.equals("7")) {
				temp_data.updateString(resultSet.getColumnCount(), "保本型");
			} else if (fund_type.equals("8")) {
				temp_data.updateString(resultSet.getColumnCount(), "指数型");
			} else if (fund_type.equals("9")) {
				temp_data.updateString(resultSet.getColumnCount(), "短债型");
			} else if (fund_type.equals("a")) {
				temp_data.updateString(resultSet.getColumnCount(), "QDII");
			} else if (fund_type.equals("b")) {
				temp_data.updateString(resultSet.getColumnCount(), "混合基金");
			} else if (fund_type.equals("c")) {
				temp_data.updateString(resultSet.getColumnCount(), "券商理财");
			} else if (fund_type.equals("n")) {
				temp_data.updateString(resultSet.getColumnCount(), "一对多产品");
			} else if (fund_type.equals("s")) {
				temp_data.updateString(resultSet.getColumnCount(), "短期理财产品");
			}
		}

		// 去掉已签署的基金
		if (cashFunds != null) {
			// Each signed fund removes at most the first row with the same fund_code, and the
			// inner loop breaks right after a delete, so it never walks shifted indexes. A cash
			// product ("m" in the signed row) is removed only when its ofcash_status is "0"; any
			// other type is removed whatever its status. Example: a signed fund of type "1" drops
			// its row, while a signed "m" fund with status "1" stays listed.
			for (int i = 0; i < cashFunds.getRowCount(); ++i) {
				cashFunds.setIndex(i);
				String fund = cashFunds.getInfoByParam("fund_code");
				String cashFund = cashFunds.getInfoByParam("ofcash_status");
				String fundType = cashFunds.getInfoByParam("ofund_type");
				for (int j = 0; j < resultSet.getRowCount(); ++j) {
					resultSet.setIndex(j);
					String fundSign = resultSet.getInfoByParam("fund_code");
					if (fund.equals(fundSign)) {
						if (fundType.equals("m")) {
							if (cashFund.equals("0")) {
								resultSet.deleteRow(j);
							}
						} else {
							resultSet.deleteRow(j);
						}
						break;
					}
				}
			}
			// The list is shown here only when the signed funds are already held; otherwise
			// onRawData shows it when they arrive.
			showResult(resultSet);
		}
	}

	@Override
	protected void onRawData(byte[] sourceData, int requestFunctionId) {
		if (requestFunctionId == 7439) {
			cashFunds = new ArmoPacket(sourceData);
			// Applies the same filter as handleResponse when the fund list arrived first; with no
			// list yet, the signed funds are only stored.
			if (resultSet != null) {
				for (int i = 0; i < cashFunds.getRowCount(); ++i) {
					cashFunds.setIndex(i);
					String fund = cashFunds.getInfoByParam("fund_code");
					String cashFund = cashFunds.getInfoByParam("ofcash_status");
					String fundType = cashFunds.getInfoByParam("ofund_type");
					for (int j = 0; j < resultSet.getRowCount(); ++j) {
						resultSet.setIndex(j);
						String fundSign = resultSet.getInfoByParam("fund_code");
						if (fund.equals(fundSign)) {
							if (fundType.equals("m")) {
								if (cashFund.equals("0")) {
									resultSet.deleteRow(j);
								}
							} else {
								resultSet.deleteRow(j);
							}
							break;
						}
					}
				}
				showResult(resultSet);
			}
		} else if (requestFunctionId == 7437) {
			showToast("签署成功！");
			// Removes the tapped row locally instead of reloading the list.
			resultSet.deleteRow(selectedPosition);
			showResult(resultSet);
			selectedPosition = -1;
		}
	}

	@Override
	protected void showResultView(QueryResponse QResult) {
		super.showResultView(QResult);
		updateColumnVisibility(5);
	}

	private void showContractDialog() {
		// A fresh dialog is built on each tap, with one row per contract item.
		contractDialog = new WinnerDialog(this);
		contractDialog.setTitle("电子合同相关介绍");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		String contracts = getWinnerApp().getDataCache()
				.getConfigValue("trade_electronic_contract");
		// Cash products ("m") use a separate contract config key; all other types use the general
		// one.
		if (resultSet.getInfoByParam("ofund_type").equals("m"))
			contracts = getWinnerApp().getDataCache()
					.getConfigValue("trade_cash_financial_contract");
		if (!TextUtils.isEmpty(contracts)) {
			// 每项格式为“标题|链接”，链接中的xxxx替换为基金代码
			String[] items = contracts.split(";");
			agreeBoxes = new ArrayList<CheckBox>(items.length);
			for (String s : items) {
				if (!TextUtils.isEmpty(s)) {
					String[] pair = s.split("\\|");
					// Items without a "|" separator are skipped, and the fund code of the current
					// row is put into the link.
					if (pair != null && pair.length >= 2) {
						String code = resultSet.getInfoByParam("fund_code");
						String url = pair[1].replace("xxxx", code);
						View view = getLayoutInflater().inflate(
								R.layout.fund_etc_contract_item, null);
						TextView title = (TextView) view
								.findViewById(R.id.tract_title);
						title.setText(pair[0]);
						// The title and the read button both carry the link as their tag, and
						// contractLinkListener opens it.
						title.setTag(url);
						title.setOnClickListener(contractLinkListener);

						Button read = (Button) view
								.findViewById(R.id.tract_read);
						read.setTag(url);
						read.setOnClickListener(contractLinkListener);

						CheckBox agree = (CheckBox) view
								.findViewById(R.id.tract_agree);
						agree.setOnCheckedChangeListener(agreeCheckListener);

						layout.addView(view);
						agreeBoxes.add(agree);
					}
				}
			}
		}
		contractDialog.setContentView(layout);
		contractDialog.setButton(DialogInterface.BUTTON_POSITIVE, "同意",
				confirmListener);
		contractDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", null);
		// Boxes are unticked and the agree button is disabled on each show. With no contract items
		// there are no boxes in this dialog to tick, so the agree button stays disabled.
		if (!contractDialog.isShowing()) {
			if (agreeBoxes != null) {
				for (CheckBox cb : agreeBoxes) {
					cb.setChecked(false);
				}
			}
			contractDialog.show();
			contractDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}

	}

	private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Agree only opens a second yes/no confirmation; nothing is sent until its yes.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						FundEtcContractSignActivity.this);
				builder.setTitle("提示");

				builder.setMessage("确认签署?");
				builder.setPositiveButton("是", signConfirmListener);
				builder.setNegativeButton("否", getNegativeClickListener());
				builder.show();
			}
		}
	};

	private DialogInterface.OnClickListener signConfirmListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Reads the fund at resultSet's current row, set when the row was tapped. Cash
				// products go through sendContractRequest with "0", and others go through
				// sendFundContractSign. Both reply to resultCallback, and onRawData treats a 7437
				// reply as success.
				String abbr = resultSet.getInfoByParam("fund_code");
				String company = resultSet.getInfoByParam("fund_company");
				if (resultSet.getInfoByParam("ofund_type").equals("m")) {
					TradeRequestSender.sendContractRequest(abbr, company, "0", resultCallback);
				} else {
					TradeRequestSender.sendFundContractSign(abbr, company, resultCallback);
				}
			}
		}
	};

	private CheckBox.OnCheckedChangeListener agreeCheckListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With no boxes there is nothing to check, so the button is left as it is.
			if (agreeBoxes == null || agreeBoxes.size() == 0) {
				return;
			}
			// 全部勾选后才能点击“同意”
			boolean canEnabled = true;
			for (CheckBox cb : agreeBoxes) {
				if (!cb.isChecked()) {
					canEnabled = false;
					break;
				}
			}

			contractDialog.getButton(DialogInterface.BUTTON_POSITIVE)
					.setEnabled(canEnabled);
		}
	};

	private View.OnClickListener contractLinkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the contract link with the fund code already filled in; an empty link
			// does nothing.
			String url = v.getTag().toString();
			if (url.length() > 0) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		}
	};
}
