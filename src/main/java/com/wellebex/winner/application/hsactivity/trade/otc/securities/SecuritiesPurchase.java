/*
 * Business logic for an OTC product subscription page, where the amount entered is the
 * subscription sum. A code update of at least six characters requests product info and clears the
 * stored TA number. A 10400 reply with status 1 then fills name, end date, yield, share limits, TA
 * number, type, risk level and contract fields. onSubmit sends code, that TA number and the
 * amount. A 405 reply fills available funds, and a 10412 reply toasts the serial number and
 * refreshes. Confirmation text is built from five fields, and checkEtcContract returns true.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.product.EntrustBalanceRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

public class SecuritiesPurchase extends EntrustBusiness implements EntrustBusinessCallback {

	public SecuritiesPurchase(WinnerTradeEntrustPage page) {
		super(page);
	}

	@Override
	public void handleEvent(ResponseMessage response) {
		if (response.getFunctionId() == 10400) { // 查询产品
			ProductStatusRequest request = new ProductStatusRequest(response.getData());
			// Product fields are set only when getEnProdStatus() is 1. Other statuses leave the
			// page as it was, including a prodta_no cleared by QUERY_CODE.
			if (request.getEnProdStatus() == 1) {
				getEntrustPage().setFieldValue(FieldName.name, request.getProdName());
				getEntrustPage().setFieldValue(FieldName.date, request.getProdEndDate());
				// Trimming before the empty check makes a whitespace-only ratio count as empty,
				// which shows "0.00%".
				String prodPreRatio = request.getProdPreRatio().trim();
				if (StringUtils2.isEmpty(prodPreRatio)) {
					prodPreRatio = "0.00%";
				} else {
					// The ratio is scaled by 100 before formatting. For example, "0.045" becomes
					// 4.5 and is shown with two decimals plus "%".
					prodPreRatio = NumberFormatter.formatTwoDecimals(Double.valueOf(Double.parseDouble(prodPreRatio) * 100)) + "%";
				}
				getEntrustPage().setFieldValue(FieldName.prodspell_code, request.getProdSpellCode());
				getEntrustPage().setFieldValue(FieldName.yield, prodPreRatio);
				getEntrustPage().setFieldValue(FieldName.purchaseamountlable, request.getString("min_share2"));
				getEntrustPage().setFieldValue(FieldName.firstpurchaseamountlable, request.getString("open_share"));
				getEntrustPage().setFieldValue(FieldName.prodta_no, request.getProdtaNo());
				getEntrustPage().setFieldValue(FieldName.econtract_flag, request.getString("econtract_flag"));
				getEntrustPage().setFieldValue(FieldName.prod_type, request.getProdType());
				getEntrustPage().setFieldValue(FieldName.econtract_content, request.getString("econtract_content"));
				getEntrustPage().setFieldValue(FieldName.prodrisk_level, request.getProdRiskLevel());
			}
		} else if (response.getFunctionId() == 405) {
			AssetBalanceRequest request = new AssetBalanceRequest(response.getData());
			// A reply with a count of 0 leaves the available-funds field unchanged.
			if (request.getCount() > 0) {
				getEntrustPage().setFieldValue(FieldName.available_funds, request.getEnableBalance());
			}
		} else if (10412 == response.getFunctionId()) { // 申购委托
			EntrustBalanceRequest request = new EntrustBalanceRequest(response.getData());
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + request.getSerialNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		FundOtcEntrustView fundOtcEntrustView = new FundOtcEntrustView(getContext());
		// Relabels the amount field with the purchase_amount string resource.
		fundOtcEntrustView.setFieldText(FieldName.amount, R.string.purchase_amount);
		return fundOtcEntrustView;
	}

	@Override
	public void onEntrustViewAction(QueryEventType type) {
		switch (type) {
		case QUERY_AVAILABLE_FUNDS: { // 查询可用资金
			TradeRequestSender.sendHCodeRequest("0", getHandler());
			break;
		}
		case QUERY_CODE: { // 更新代码
			String productCode = getEntrustPage().getFieldDisplayText(FieldName.code);
			// A null code or one shorter than six characters stops here: no product request is
			// sent and prodta_no keeps its old value.
			if (productCode == null || productCode.length() < 6) {
				return;
			}
			TradeRequestSender.sendOtcOrderRequest(productCode, getHandler(), false);
			// Clears the previous product's TA number. Only a status-1 reply to the 10400 query
			// sets it again.
			getEntrustPage().setFieldValue(FieldName.prodta_no, null);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onSubmit() {
		String productCode = getEntrustPage().getFieldDisplayText(FieldName.code);
		// The TA number is read from the page field filled by the 10400 reply. Before such a reply
		// arrives, it holds the value cleared in QUERY_CODE.
		String prodtaNo = getEntrustPage().getFieldDisplayText(FieldName.prodta_no);
		String balance = getEntrustPage().getFieldDisplayText(FieldName.amount);
		TradeRequestSender.sendOtcTripleRequest(productCode, prodtaNo, balance, getHandler());
	}

	@Override
	public ArmoPacket onListQuery() {
		ProductStatusRequest request = new ProductStatusRequest();
		// The list is limited to status "1", the same status handleEvent requires before filling
		// product fields.
		request.setEnProdStatus("1");
		return request;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// The confirmation lists code, name, end date, yield and amount, in that order.
		return getEntrustPage().buildFieldsText(new FieldName[] { FieldName.code, FieldName.name, FieldName.date, FieldName.yield, FieldName.amount });
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}

	@Override
	public boolean checkEtcContract() {
		// Returns true, unlike the priced buy and sell pages.
		return true;
	}

}
