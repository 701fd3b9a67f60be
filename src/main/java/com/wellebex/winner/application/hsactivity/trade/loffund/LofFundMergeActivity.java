/*
 * Screen for the in-exchange merge subscription, built on LoffundPurchaseActivity. initContent
 * binds the merge quantity field, hides the amount row and sets businessType to "LFM". onSubmit
 * validates the code, account, price and quantity, then shows a confirmation dialog. Its OK button
 * sends an SZLOFEntrustCommitPacket through TradeRequestSender, using the responseHandler
 * inherited from the parent. The stock code, exchange type and account are inherited fields that
 * the parent's query flow and onQueryFailed also write.
 */
package com.wellebex.winner.application.hsactivity.trade.loffund;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.busi.trade.lof.SZLOFEntrustCommitPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StringUtils2;

/**
 * 场内合并申购
 */
public class LofFundMergeActivity extends LoffundPurchaseActivity {
	/**
	 * Source of the merge quantity for the dialog text and the packet. It is bound in
	 * isStockCodeComplete and filtered in loadNextPage.
	 */
	private EditText entrustCountInput;// 合并数量

	/**
	 * 查询可合并份额是显示需要的控件
	 */
	private void isStockCodeComplete() {
		// Points the inherited balance view at the mergeable-share field. The amount row is hidden
		// because a merge is entered as a quantity.
		enableBalanceTV = (TextView) this.findViewById(R.id.loffund_enableMoney_TV);// 获取可合并份额
		entrustCountInput = (EditText) this.findViewById(R.id.loffund_entrustCount_ET);// 合并数量
		this.findViewById(R.id.lfp_entrustMoney_row).setVisibility(View.GONE);
	}
	
	/**
	 * 对用户输入的申购信息进行有效性验证合并数量进行检查
	 * 
	 * @param stockCode
	 *            用户输入的证券代码
	 * @param entrustPrice
	 *            委托价格
	 * @param entrustCount
	 *            合并数量
	 * @param market
	 *            股东账号
	 */
	private boolean validateInput(String stockCode, String entrustPrice,
			String entrustCount, String market) {
		// Checks run in a fixed order, and only the first failure's message is shown. For example,
		// an empty code reports the code error even when the quantity is also bad. The price check
		// reads the price edit box directly, and market carries the stock account.
		boolean isVaildated = false;
		// 进行证券代码的校验
		if (stockCode == null || stockCode.trim().length() <= 0) {
			showMessage("代码不能为空!");
		} else if (market == null || market.trim().length() <= 0) {
			showMessage("股东账号不能为空!");
		}// 在委托价格编辑框进行判断
		else if (StringUtils2.isEmpty(this.entrustPriceEdit.getText().toString())) {
			showMessage("委托价格不能为空!");
		}// 进行合并数量的校验
		else if (!StringUtils2.isValidNumber(entrustCount)) {
			showMessage("合并数量格式不正确,请重新输入!");
		} else {
			isVaildated = true;
		}
		return isVaildated;
	}
	
	/**
	 * 构建确认界面
	 * 
	 * @param exchangeType
	 *            交易市场
	 * @param entrustPrice
	 *            委托价格
	 * @param stockCode
	 *            证券代码
	 */
	private AlertDialog buildConfirmDialog(final String exchangeType,
			final String entrustPrice, final String stockCode) {
		final ClientSession session = WinnerApplication.getInstance().getTradeConfigManager()
				.getCurrentSession();
		// When the account pairs are not loaded yet, a type-1 request is sent with the loading
		// dialog shown, and the account error is reported. The dialog is still built. Row 1 holds
		// the account values: spinner position 2 selects sortedPair[1][2].
		CharSequence[][] sortedPair = session.getSortedPairs();
		if (sortedPair == null) {
			showLoadingDialog();
			TradeRequestSender.sendTypedRequest(responseHandler, 1);
		}
		if (sortedPair == null || sortedPair[0].length == 0) {
			showMessage("股东账号获取错误！");
		} else {
			this.stockAccount = sortedPair[1][this.accountSpinner
					.getSelectedItemPosition()]
					.toString();
		}

		final String _stockAccount = getResources().getString(
				R.string.loffund_stockaccount)
				+ "  :  " + this.stockAccount;
		final String _stockName = getResources().getString(
				R.string.lof_fund_name)
				+ "  :  " + this.stockNameTV.getText().toString();
		final String _stockCode = getResources().getString(
				R.string.lof_fund_code)
				+ "  :  " + stockCode;
		// 合并数量
		final String _entrustCount = "合并数量" + "  :  "
				+ entrustCountInput.getText().toString();

		// The nesting is ll, then a ScrollView, then a vertical layout holding the five white 16sp
		// lines, so long text can scroll inside the dialog.
		LinearLayout ll = new LinearLayout(this);
		ScrollView sv = new ScrollView(this);
		LinearLayout entrustInfoLayout = new LinearLayout(this);

		TextView hfName = new TextView(getApplicationContext());
		hfName.setText(_stockAccount);
		hfName.setTextColor(Color.WHITE);
		hfName.setTextSize(16);

		TextView hfCode = new TextView(getApplicationContext());
		hfCode.setText(_stockCode);
		hfCode.setTextColor(Color.WHITE);
		hfCode.setTextSize(16);

		TextView hgCompany = new TextView(getApplicationContext());
		hgCompany.setText(_stockName);
		hgCompany.setTextColor(Color.WHITE);
		hgCompany.setTextSize(16);

		TextView hgCompanyCode = new TextView(getApplicationContext());
		hgCompanyCode.setText(_entrustCount);
		hgCompanyCode.setTextColor(Color.WHITE);
		hgCompanyCode.setTextSize(16);

		TextView check = new TextView(getApplicationContext());
		check.setText("确定要发出委托吗?");
		check.setTextColor(Color.WHITE);
		check.setTextSize(16);

		entrustInfoLayout.setPadding(10, 10, 10, 10);
		entrustInfoLayout.addView(hfName);
		entrustInfoLayout.addView(hfCode);
		entrustInfoLayout.addView(hgCompany);
		entrustInfoLayout.addView(hgCompanyCode);
		entrustInfoLayout.addView(check);
		entrustInfoLayout.setOrientation(LinearLayout.VERTICAL);

		sv.addView(entrustInfoLayout);

		ll.addView(sv);
		// Blocks a second submit while the dialog is open. Both dialog buttons enable it again.
		purchaseButton.setEnabled(false);
		OnClickListener ensureEntrustListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showLoadingDialog();
				// The values captured when the dialog was built are passed on, except the quantity
				// and price, which submitEntrust reads from the fields again.
				submitEntrust(stockCode, exchangeType, entrustPrice);
				purchaseButton.setEnabled(true);
			}
		};

		OnClickListener cancleEntrustListener = new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				purchaseButton.setEnabled(true);
			}
		};

		AlertDialog builder = new AlertDialog.Builder(this)
				.setPositiveButton(android.R.string.ok, ensureEntrustListener)
				.setNegativeButton(android.R.string.cancel,
						cancleEntrustListener)
				.setIcon(android.R.drawable.ic_dialog_alert).setView(ll)
				.create();
		builder.setTitle(getResources().getString(
				R.string.ot_lof_merge_title));
		builder.show();

		return builder;
	}

	/**
	 * 清空输入内容及查询结果
	 */
	@Override
	public void onQueryFailed() {
		// Clears the inputs and resets the inherited code, exchange type, fund and account to
		// null. After that, a submit fails validation on the account unless the account is set
		// again.
		this.stockCodeEdit.setText("");
		this.stockNameTV.setText("");
		this.entrustPriceEdit.setText("");

		this.stockCode = null;
		this.exchangeType = null;
		this.fundSecurity = null;
		this.stockAccount = null;

		this.entrustCountInput.setText("");
		((TextView) this.findViewById(R.id.loffund_enableMerge_TV)).setText("");
	}

	
	@Override
	public void onSubmit() {
		String stockCode = this.stockCodeEdit.getText().toString();

		String entrustPrice = this.entrustPriceEdit.getText().toString();
		String entrustCount = this.entrustCountInput.getText().toString();
		// Uses the account last stored in the field by the parent or by buildConfirmDialog, not
		// the spinner's current choice.
		String stockAccount = this.stockAccount;

		if (validateInput(stockCode, entrustPrice, entrustCount,
				stockAccount)) {
			this.buildConfirmDialog(exchangeType, entrustPrice, stockCode)
					.show();
		}
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The layout must exist before the views are looked up. isStockCodeComplete runs before
		// loadNextPage because loadNextPage applies the input filter to entrustCountInput.
		setContentView(R.layout.loffund_merge_activity);
		businessType = "LFM";// 场内合并
		autoQuery = true;
		onClose();
		isStockCodeComplete();
		loadNextPage();
		refreshAccounts();
	}

	/**
	 * 将用户输入的委托信息提交服务器
	 */
	protected void submitEntrust(String stockCode, String exchangeType,
			String entrustPrice) {
		// The entrust property is the businessType set in initContent. The amount and price are
		// read from the edit fields at submit time.
		SZLOFEntrustCommitPacket request = new SZLOFEntrustCommitPacket();
		request.setStockCode(stockCode);
		request.setExchangeType(exchangeType);
		request.setStockAccount(this.stockAccount);// 股东号
		request.setEntrustProp(this.businessType);
		request.setEntrustAmount(entrustCountInput.getText().toString());
		request.setEntrustPrice(entrustPriceEdit.getText().toString());
		TradeRequestSender.sendTrade(request, responseHandler, false);
	}
	
	@Override
	public void loadNextPage() {
		// The parent's loading runs first, then the quantity field gets its input filter.
		super.loadNextPage();
		InputFilterHelper.applyFilter(entrustCountInput);
	}
}
