/*
 * Drives the purchase entry form for a securities fund. View events request available funds or
 * product data by code, and handleEvent copies the 10400 product reply into the page's fields.
 * onSubmit sends the code, prodta_no and mAmountLabel texts, and a 10411 reply reports the entrust
 * number and refreshes the page. The product list is requested with a ProductStatusRequest whose
 * en_prod_status is 2. Fields written here, such as prodta_no and the share minimums, are the only
 * state passed from the query to the submit.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.armo.sdk.common.product.EntrustBalanceSerialRequest;
import com.wellebex.armo.sdk.common.product.ProductStatusRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

/**
 * 摘    要：证券基金申购
 */
public class SecuritiesSubscription extends EntrustBusiness implements EntrustBusinessCallback {
	public SecuritiesSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new FundOtcEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType eventType) {

		switch (eventType) {
		case QUERY_AVAILABLE_FUNDS:// 查询可用资金
			TradeRequestSender.queryAvailableFunds(String.valueOf("0"), getHandler());
			break;
		case QUERY_CODE:// 按代码查询产品信息

			String code = getEntrustPage().getFieldDisplayText(FieldName.code);
			// Lookup needs a code of six or more characters. prodta_no is cleared here and stays
			// empty until the 10400 reply fills it, so an earlier product's value is never left
			// behind.
			if (code != null && code.length() >= 6) {
				TradeRequestSender.sendOtcOrderRequest(code, getHandler(), false);
				getEntrustPage().setFieldValue(FieldName.prodta_no, null);
			}
			break;
		default:
			break;

		}

	}

	@Override
	public ArmoPacket onListQuery() {
		ProductStatusRequest request = new ProductStatusRequest();
		request.setEnProdStatus("2");
		return request;
	}

	@Override
	public void onSubmit() {
		// The amount sent is the display text of mAmountLabel. No value is checked in this method.
		TradeRequestSender.sendOtcSeatRequest(getEntrustPage().getFieldDisplayText(FieldName.code),
				getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
				getEntrustPage().getFieldDisplayText(FieldName.mAmountLabel), getHandler());

	}

	@Override
	public void handleEvent(ResponseMessage message) {
		if (message.getFunctionId() == 10400) {// 查询基金信息
			ProductStatusRequest productStatusRequest = new ProductStatusRequest(message.getMessageBody());
			// Only a result of exactly one row fills the form. Zero rows or several rows leave
			// every field unchanged, whereas the subscription page accepts one or more rows.
			if (productStatusRequest.getRowCount() == 1) {
				getEntrustPage().setFieldValue(FieldName.name, productStatusRequest.getProdName());
				getEntrustPage().setFieldValue(FieldName.date, productStatusRequest.getProdEndDate());
				// A blank ratio becomes 0.00%, and any other value is scaled by 100, so 0.05 gives
				// formatTwoDecimals(5.0) followed by %. Text that is not a number makes
				// Double.parseDouble throw NumberFormatException.
				String tmpYield = productStatusRequest.getProdPreRatio().trim();
				if (StringUtils2.isBlank(tmpYield)) {
					tmpYield = "0.00%";
				} else {
					double dYields = Double.parseDouble(tmpYield);
					tmpYield = NumberFormatter.formatTwoDecimals(dYields * 100.0) + "%";
				}
				getEntrustPage().setFieldValue(FieldName.prodspell_code, productStatusRequest.getProdSpellCode());
				getEntrustPage().setFieldValue(FieldName.yield, tmpYield);
				// min_share and open_share are copied as raw strings into purchaseamountlable and
				// firstpurchaseamountlable, with no formatting.
				getEntrustPage().setFieldValue(FieldName.purchaseamountlable, productStatusRequest.getFieldValue("min_share"));
				getEntrustPage().setFieldValue(FieldName.firstpurchaseamountlable, productStatusRequest.getFieldValue("open_share"));
				getEntrustPage().setFieldValue(FieldName.prodta_no, productStatusRequest.getProdtaNo());
				getEntrustPage().setFieldValue(FieldName.econtract_flag, productStatusRequest.getFieldValue("econtract_flag"));
				getEntrustPage().setFieldValue(FieldName.econtract_content,
						productStatusRequest.getFieldValue("econtract_content"));
				getEntrustPage().setFieldValue(FieldName.prod_type, productStatusRequest.getProdType());
				getEntrustPage().setFieldValue(FieldName.prodrisk_level, productStatusRequest.getProdRiskLevel());
			}
		} else if (message.getFunctionId() == 405) {// 查询可用资金
			AssetBalanceRequest assetBalanceRequest = new AssetBalanceRequest(message.getMessageBody());
			// An empty balance reply leaves available_funds as it was.
			if (assetBalanceRequest.getRowCount() > 0) {
				getEntrustPage().setFieldValue(FieldName.available_funds, assetBalanceRequest.getEnableBalance());
			}
		} else if (10411 == message.getFunctionId()) {
			EntrustBalanceSerialRequest entrustBalanceSerialRequest = new EntrustBalanceSerialRequest(message.getMessageBody());
			// The order reply is read only for its entrust number, shown in a toast, and then the
			// page is refreshed.
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + entrustBalanceSerialRequest.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public String getEntrustConfirmMsg() {
		// Lists five fields with no hope_date, matching onSubmit, which sends no date.
		return getEntrustPage().buildFieldsText(new FieldName[] { FieldName.code, FieldName.name, FieldName.date,
				FieldName.yield, FieldName.amount });

	}

	@Override
	public boolean checkEtcContract() {
		return true;
	}

	@Override
	public String getListParam() {
		return "prod_code";
	}
}
