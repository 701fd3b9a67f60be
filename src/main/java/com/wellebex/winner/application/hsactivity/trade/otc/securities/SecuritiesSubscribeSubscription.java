/*
 * Drives the subscription entry form for a securities fund product. View events request available
 * funds or product data by code, and handleEvent writes each response back into the entrust page's
 * fields. onSubmit then sends the code, prodta_no, amount and hope_date display texts. A 10071
 * response shows the entrust number and refreshes the page. Rows of the product list pass through
 * handleTradeQuery, and the page's fields are the only state shared between the query and the
 * submit.
 */
package com.wellebex.winner.application.hsactivity.trade.otc.securities;

import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.product.IpoProductRequest;
import com.wellebex.armo.sdk.common.product.HopeDateBalanceRequest;
import com.wellebex.armo.sdk.common.trade3.AssetBalanceRequest;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.callback.TradeQueryCallback;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.FundOtcSubEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.StringUtils2;

/**
 * 
* 摘    要：证券基金认购
 */
public class SecuritiesSubscribeSubscription extends EntrustBusiness implements EntrustBusinessCallback, TradeQueryCallback {

	public SecuritiesSubscribeSubscription(WinnerTradeEntrustPage entrustPage) {
		super(entrustPage);
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		return new FundOtcSubEntrustView(getContext());
	}

	@Override
	public void onEntrustViewAction(QueryEventType eventType) {

		switch (eventType) {
		case QUERY_AVAILABLE_FUNDS:// 查询可用资金
			TradeRequestSender.queryAvailableFunds(String.valueOf("0"), getHandler());
			break;
		case QUERY_CODE:// 按代码查询产品信息

			String code = getEntrustPage().getFieldDisplayText(FieldName.code);
			// Product lookup fires only once the code text has six or more characters, so a null
			// or shorter code sends nothing. prodta_no is cleared so that a value left from an
			// earlier product is not kept; it stays empty until the 10070 response sets it again.
			if (code != null && code.length() >= 6) {
				TradeRequestSender.sendOtcQueryRequest(code, getHandler(), false);
				getEntrustPage().setFieldValue(FieldName.prodta_no, null);
			}
			break;
		default:
			break;

		}

	}

	@Override
	public ArmoPacket onListQuery() {
		IpoProductRequest request = new IpoProductRequest();
		request.setQueryType("5");
		return request;
	}

	@Override
	public void onSubmit() {
		// Sends the four display texts as they stand, with no check in this method. hope_date
		// carries whatever text the field holds, which after a 10070 response is the range string
		// built in handleEvent.
		TradeRequestSender.sendOtcSubscribeRequest(getEntrustPage().getFieldDisplayText(FieldName.code),
				getEntrustPage().getFieldDisplayText(FieldName.prodta_no),
				getEntrustPage().getFieldDisplayText(FieldName.amount),
				getEntrustPage().getFieldDisplayText(FieldName.hope_date), getHandler());

	}

	@Override
	public void handleEvent(ResponseMessage message) {
		if (message.getFunctionId() == 10070) {// 查询基金信息
			IpoProductRequest productRequest = new IpoProductRequest(message.getMessageBody());
			// A response with one or more rows fills the form; an empty result leaves every field
			// as it was.
			if (productRequest.getRowCount() >= 1) {
				getEntrustPage().setFieldValue(FieldName.name, productRequest.getProdName());
				getEntrustPage().setFieldValue(FieldName.date, productRequest.getProdEndDate());
				// The yield arrives as a ratio. A blank value becomes 0.00%, and any other value
				// is scaled by 100, so 0.035 gives formatTwoDecimals(3.5) followed by %. Text that
				// is not a number makes Double.parseDouble throw NumberFormatException.
				String tmpYield = productRequest.getProdPreRatio().trim();
				if (StringUtils2.isBlank(tmpYield)) {
					tmpYield = "0.00%";
				} else {
					double dYields = Double.parseDouble(tmpYield);
					tmpYield = NumberFormatter.formatTwoDecimals(dYields * 100.0) + "%";
				}
				getEntrustPage().setFieldValue(FieldName.prodspell_code, productRequest.getProdSpellCode());
				getEntrustPage().setFieldValue(FieldName.yield, tmpYield);
				getEntrustPage().setFieldValue(FieldName.prod_type, productRequest.getProdType());
				getEntrustPage().setFieldValue(FieldName.prodta_no, productRequest.getProdtaNo());
				getEntrustPage().setFieldValue(FieldName.econtract_flag, productRequest.getFieldValue("econtract_flag"));
				getEntrustPage().setFieldValue(FieldName.econtract_content, productRequest.getFieldValue("econtract_content"));
				getEntrustPage().setFieldValue(FieldName.prodrisk_level, productRequest.getProdRiskLevel());

				// 期望日期
				getEntrustPage().setFieldValue(FieldName.hope_date,
						productRequest.getIpoBeginDate() + "--" + productRequest.getIpoEndDate() + "之间");
			}
		} else if (message.getFunctionId() == 405) {// 查询可用资金
			AssetBalanceRequest assetBalanceRequest = new AssetBalanceRequest(message.getMessageBody());
			// Only a non-empty balance result updates available_funds, so an empty reply keeps the
			// previous figure.
			if (assetBalanceRequest.getRowCount() > 0) {
				getEntrustPage().setFieldValue(FieldName.available_funds, assetBalanceRequest.getEnableBalance());
			}
		} else if (10071 == message.getFunctionId()) {
			// 基金场外认购
			HopeDateBalanceRequest hopeDateBalanceRequest = new HopeDateBalanceRequest(message.getMessageBody());
			// The order reply is read only for its entrust number, shown in a toast, and then the
			// page is asked to refresh.
			StringUtils2.showToast(getContext(), "委托成功，委托号：" + hopeDateBalanceRequest.getEntrustNo());
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public String getEntrustConfirmMsg() {
		// prodta_no is sent by onSubmit but is not part of this confirmation text.
		return getEntrustPage().buildFieldsText(new FieldName[] { FieldName.code, FieldName.name, FieldName.date,
				FieldName.yield, FieldName.amount, FieldName.hope_date });

	}

	@Override
	public QueryResponse handleTradeQuery(QueryResponse tradeQuery) {

		// Rows whose en_allow_busin is empty are kept, and rows whose value does not contain 49020
		// are deleted. getRowCount is re-read on each pass, and i steps back after deleteRow so
		// the row that moved into slot i is checked too. For example, values 49020, 49001, 49001
		// and empty leave two rows: the first and the empty one.
		tradeQuery.beforeFirst();
		// 去掉不允许认购业务（49020）的记录
		for (int i = 0; i < tradeQuery.getRowCount(); i++) {
			tradeQuery.setIndex(i);
			if (tradeQuery.getInfoByParam("en_allow_busin").length() != 0
					&& !tradeQuery.getInfoByParam("en_allow_busin").contains("49020")) {
				tradeQuery.deleteRow(i);
				i--;
			}
		}
		return tradeQuery;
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
