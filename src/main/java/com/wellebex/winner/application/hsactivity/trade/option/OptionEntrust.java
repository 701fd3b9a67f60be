/*
 * Drives an option order-entry page: it adds four trade buttons, loads the contracts for an
 * entered underlying code, fills in a contract price, keeps a T-shaped board of call/put quotes
 * updated, and sends orders either directly or through a split-order screen. View events reach
 * onEntrustViewAction and the listeners, which send requests through TradeRequestSender; replies
 * come back to handleEvent and are routed by function number. The shared contractQuery cursor
 * holds the loaded contracts and must be set by the 9100 reply before selection, price lookup or
 * submit can use it. Its current row decides which contract is read. exchangeType, set by the 217
 * reply, is paired with option codes to build SecurityCode values.
 */
package com.wellebex.winner.application.hsactivity.trade.option;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MarketSnapshot;
import com.wellebex.armo.sdk.common.report.RealtimeDataCompact;
import com.wellebex.armo.sdk.common.report.TradeRecordHistory;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionCodeInfoQuery;
import com.wellebex.armo.sdk.common.busi.trade.option.OptionQuoteQuery;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.EntrustBusiness;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.WinnerTradeEntrustPage;
import com.wellebex.winner.application.hsactivity.trade.base.callback.EntrustBusinessCallback;
import com.wellebex.winner.application.hsactivity.trade.base.enums.FieldName;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionChain;
import com.wellebex.winner.application.hsactivity.trade.base.enums.OptionInfo;
import com.wellebex.winner.application.hsactivity.trade.base.enums.QueryEventType;
import com.wellebex.winner.application.hsactivity.trade.items.BaseEntrustItem;
import com.wellebex.winner.application.hsactivity.trade.items.OptionEntrustView;
import com.wellebex.winner.application.hsactivity.trade.items.TradeTReportView;
import com.wellebex.winner.application.hsactivity.trade.option.splitbill.SplitBillConfig;
import com.wellebex.winner.application.hsactivity.trade.option.splitbill.SplitEntrustParam;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OptionEntrust extends EntrustBusiness implements EntrustBusinessCallback {
	/**
	 * Order types offered when the contract's exchange type is not "2". Positions 0 and 1 take a
	 * typed price; from position 2 on the price field is disabled and shows the type name.
	 * getPropStr maps positions 1 to 4 to request codes.
	 */
	private final String[] propNames = { "限价", "限价即时全部成交否则撤单", "市价即时成交剩余撤单", "市价即时全部成交否则撤单", "市价剩余转限价" };
	/**
	 * Order types offered when the exchange type is "2"; getPropStr maps positions 1 to 6 of these
	 * seven entries to request codes.
	 */
	private final String[] coveredPropNames = { "限价", "限价即时全部成交否则撤单", "对方最优价格", "本方最优价格", "即时成交剩余撤销", "五档即成剩余撤销",
			"全额成交或撤销" };

	/**
	 * Set from each 217 reply, where a value of 0 is replaced by a fixed fallback; stays 0 until
	 * then.
	 */
	private int exchangeType = 0;
	/**
	 * Null until the first 527 reply; the 395 branch formats its zero fallback with it.
	 */
	private DecimalFormat priceFormat;
	private OptionCodeInfoQuery contractQuery;
	/**
	 * Board rows on the active tab, set by reportTabListener and read by the push listener and the
	 * 1039 branch.
	 */
	private List<OptionInfo> reportList;
	/**
	 * Built at VIEW_INIT in a fixed order (buy-open, sell-close, sell-open, buy-close);
	 * coveredCheckListener depends on these indices.
	 */
	private Button[] tradeButtons;

	/**
	 * Triggered by the 217 branch; rebuilds the whole option chain from every contractQuery row,
	 * tagged with the current exchangeType, and hands it to the board view.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			OptionChain chain = new OptionChain();
			// The cursor may have been left on any row by earlier selection or lookup; without
			// rewinding, rows before it would be missing from the chain.
			contractQuery.rewind();
			while (contractQuery.moveNext()) {
				chain.addOption(contractQuery.getExeEndDate(), contractQuery.getExercisePrice(),
						contractQuery.getOptionType(), contractQuery.getOptionName(),
						new SecurityCode(contractQuery.getOptionCode(), exchangeType));
			}

			TradeTReportView treportView = (TradeTReportView) getEntrustPage().getFieldLayout(FieldName.treport);
			treportView.setTReportModel(chain);
			return false;
		}
	});

	private AdapterView.OnItemSelectedListener propSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (parent == getEntrustPage().getFieldSpinner(FieldName.contract)) {
				// Spinner position is used directly as the cursor row, so the spinner must list
				// contracts in contractQuery order.
				contractQuery.setIndex(position);
				getEntrustPage().setFieldValue(FieldName.name, contractQuery.getOptionName());
				TradeRequestSender.sendSecuQueryZ(new SecurityCode(contractQuery.getOptionCode(), exchangeType),
						getHandler());
			} else if (parent == getEntrustPage().getFieldSpinner(FieldName.prop)) {
				// Positions below 2 are priced types. For example position 3 disables the price
				// field, switches the split view out of normal mode and writes the type name as
				// price text; position 0 clears the price and refills it through QUERY_CONTRACT.
				getEntrustPage().getFieldTextView(FieldName.price).setEnabled(parent.getSelectedItemPosition() < 2);
				((OptionEntrustView) getEntrustPage().getEntrustView()).getSplitBillView().setNormalMode(
						parent.getSelectedItemPosition() < 2 ? true : false);
				if (parent.getSelectedItemPosition() >= 2) {
					getEntrustPage().getFieldTextView(FieldName.price).setText(parent.getSelectedItem().toString());
				} else {
					getEntrustPage().getFieldTextView(FieldName.price).setText("");
					onEntrustViewAction(QueryEventType.QUERY_CONTRACT);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Covered mode disables the first two buttons and relabels the other two; their tags stay
	 * "2-O" and "1-C", so the codes sent do not change.
	 */
	private CompoundButton.OnCheckedChangeListener coveredCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				tradeButtons[0].setEnabled(false);
				tradeButtons[1].setEnabled(false);
				tradeButtons[2].setText("备兑开仓");
				tradeButtons[3].setText("备兑平仓");
			} else {
				tradeButtons[0].setEnabled(true);
				tradeButtons[1].setEnabled(true);
				tradeButtons[2].setText("卖出开仓");
				tradeButtons[3].setText("买入平仓");
			}
		}

	};

	private View.OnClickListener submitClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			getEntrustPage().protectedView(v);
			if (!getEntrustPage().getEntrustView().validate()) {
				return;
			}
			// The split view divides the typed amount into pieces; a null result means no split,
			// so the order goes out as one request. validate() runs first so the amount field has
			// been checked before parsing.
			ArrayList<Integer> subMins = ((OptionEntrustView) getEntrustPage().getEntrustView()).getSplitBillView()
					.splitAmount(Integer.valueOf(getEntrustPage().getEntrustView().getFieldValue(FieldName.amount)));

			String warning;
			if (subMins != null) {
				int subOrderCount = subMins.size();
				// More than 100 pieces is refused with a toast instead of opening the split
				// screen.
				if (subOrderCount > 100) {
					warning = "您的委托数量过大或单笔上限过小，\n系统自动拆分成：" + subOrderCount + "单，超过拆单上限100，请重新调整。";
					StringUtils2.showToast(getContext(), warning);
				} else {
					splitSubmit((Button) v, subMins);
				}
			} else {
				final String confirmMessage = getEntrustConfirmMsg();
				// Button tags have the form "direction-position", e.g. "2-O" becomes submit("2",
				// "O").
				final String[] tags = v.getTag().toString().split("-");

				// With no confirmation text the order is sent at once; otherwise the dialog adds
				// the button label and sends only on OK.
				if (TextUtils.isEmpty(confirmMessage)) {
					submit(tags[0], tags[1]);
					return;
				}
				String msg = confirmMessage + "委托方式:" + ((TextView) v).getText();

				new AlertDialog.Builder(getContext()).setTitle(getEntrustPage().getTitleText()).setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								submit(tags[0], tags[1]);
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		}

	};

	private TradeTReportView.OnTReportTabChangeListener reportTabListener = new TradeTReportView.OnTReportTabChangeListener() {

		@Override
		public void onTabChanged(String tabId, List<OptionInfo> reportList) {
			// 请求推送
			OptionEntrust.this.reportList = reportList;
			// Each row contributes its call and put legs, hence twice the row count; replies are
			// delivered to responseListener.
			ArrayList<SecurityCode> securities = new ArrayList<SecurityCode>(reportList.size() * 2);
			for (OptionInfo option : OptionEntrust.this.reportList) {
				securities.add(option.getCallOption());
				securities.add(option.getPutOption());
			}
			TradeRequestSender.sendSecuListWithCallback(securities, new byte[] { 49 },
					getHandler(), responseListener);
		}
	};

	private MessageListener responseListener = new MessageListener() {

		@Override
		public void onMessage(ResponseMessage data) {
			// 推送回调
			if (data.getFunctionNo() == 101) {
				// Only function 101 pushes are handled; each row's call and put are looked up in
				// the push and, when present, get its formatted close price before the board is
				// redrawn.
				MainPushData push = new MainPushData(data.getData());
				for (OptionInfo option : reportList) {
					if (push.loadSecurity(option.getCallOption())) {
						option.setCallNo(push.formatClosePrice());
					}
					if (push.loadSecurity(option.getPutOption())) {
						option.setPutNo(push.formatClosePrice());
					}
				}
				TradeTReportView treportView = (TradeTReportView) getEntrustPage().getFieldLayout(FieldName.treport);
				treportView.refresh();
			}
		}
	};

	public OptionEntrust(WinnerTradeEntrustPage page) {
		super(page);

	}

	/**
	 * All buttons share the same weighted params, so the four split the row width equally; the tag
	 * is later split on "-" by the submit paths.
	 */
	private Button createButton(LinearLayout.LayoutParams params, String text, String tag) {
		Button btn = new Button(getContext());
		btn.setText(text);
		btn.setTextSize(12f);
		btn.setTag(tag);
		btn.setLayoutParams(params);
		btn.setOnClickListener(submitClickListener);
		return btn;
	}

	@Override
	public boolean checkEtcContract() {
		return false;
	}

	@Override
	public String getEntrustConfirmMsg() {
		// Priced types show the typed price in the confirmation, others show the order-type name;
		// e.g. position 3 yields code, contract, name, prop and amount.
		FieldName fn = FieldName.prop;
		if (getEntrustPage().getFieldSpinner(FieldName.prop).getSelectedItemPosition() < 2) {
			fn = FieldName.price;
		}
		FieldName[] fields = new FieldName[] { FieldName.code, FieldName.contract, FieldName.name, fn, FieldName.amount };

		return getEntrustPage().buildFieldsText(fields);
	}

	@Override
	public String getListParam() {
		return null;
	}

	@Override
	public void handleEvent(ResponseMessage data) {
		// Replies are routed by function number; numbers not listed here are ignored.
		int functionId = data.getFunctionNo();
		if (functionId == 217) {
			ExchangeStockRequest req = new ExchangeStockRequest(data.getData());
			exchangeType = (int) req.getStockType();
			if (exchangeType == 0) {
				exchangeType = 28930;
			}

			uiHandler.sendEmptyMessage(1);
		} else if (functionId == 395) {
			OptionQuoteQuery quoteQuery = new OptionQuoteQuery(data.getData());

			// A quote reply only fills the price for priced types. It tries last, then open, then
			// close price, stopping at the first one setPrice accepts, and writes a formatted zero
			// when none is accepted.
			if (getEntrustPage().getFieldSpinner(FieldName.prop).getSelectedItemPosition() < 2) {
				if (!setPrice(quoteQuery.getLastPrice())) {
					if (!setPrice(quoteQuery.getOpenPrice())) {
						if (!setPrice(quoteQuery.getClosePrice())) {
							getEntrustPage().setFieldValue(FieldName.price, priceFormat.format(0));
						}
					}
				}
			}

		} else if (functionId == 527) {
			final MarketSnapshot info = new RealtimeDataCompact(data.getData());
			// The format and the snapshot lookup both use the current contractQuery row, so the
			// cursor must still point at the quoted contract.
			priceFormat = CodeTable.getFormat(new SecurityCode(contractQuery.getOptionCode(), exchangeType));
			info.loadSecurity(new SecurityCode(contractQuery.getOptionCode(), exchangeType));

			// 依次尝试行情中的各个价格，都没有时再单独查询
			if (StringUtils2.isEmptyValue(info.getClosePrice())) {
				if (StringUtils2.isEmptyValue(info.getOpenPrice())) {
					if (StringUtils2.isEmptyValue(info.getAvgBuyPrice())
							|| info.formatAvgBuyPrice().equals("--")) {
						TradeRequestSender.sendIPairRequest(contractQuery.getExchangeType(),
								contractQuery.getOptionCode(), getHandler());
					} else {
						setPrice(info.formatAvgBuyPrice());
					}
				} else {
					setPrice(priceFormat.format(info.getOpenPrice()));
				}

			} else {
				setPrice(info.formatClosePrice());
			}
		} else if (functionId == 1039) {
			TradeRecordHistory th = new TradeRecordHistory(data.getData());

			// Updates each board row whose call or put has a record in the reply, using
			// getNewPrice, then redraws the board.
			for (OptionInfo option : reportList) {
				if (th.selectRecord(option.getCallOption())) {
					option.setCallNo(getNewPrice(th, option.getCallOption()));
				}
				if (th.selectRecord(option.getPutOption())) {
					option.setPutNo(getNewPrice(th, option.getPutOption()));
				}
			}
			TradeTReportView treportView = (TradeTReportView) getEntrustPage().getFieldLayout(FieldName.treport);
			treportView.refresh();
		} else if (functionId == 9100) {
			// Replaces the contract cursor; an empty reply leaves the order-type list, split
			// limits and follow-up request untouched.
			contractQuery = new OptionCodeInfoQuery(data.getData());
			if (contractQuery.getCount() > 0) {
				getHandler().post(new Runnable() {

					@Override
					public void run() {
						// Exchange type "2" gets the seven-entry list, others the five-entry list;
						// posted to the page handler so the adapter is set there.
						if (contractQuery.getExchangeType().equals("2")) {
							ArrayAdapter<String> propAdp = new ArrayAdapter<String>(getContext(),
									android.R.layout.simple_spinner_item, coveredPropNames);
							propAdp.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
							getEntrustPage().setFieldAdapter(FieldName.prop, propAdp);
						} else {
							ArrayAdapter<String> propAdp = new ArrayAdapter<String>(getContext(),
									android.R.layout.simple_spinner_item, propNames);
							propAdp.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
							getEntrustPage().setFieldAdapter(FieldName.prop, propAdp);
						}
					}
				});

				// Split limits come from the current row's limit-order and market-order high/low
				// amounts.
				SplitBillConfig config = new SplitBillConfig(contractQuery.getLimitHighAmount(),
						contractQuery.getLimitLowAmount(), contractQuery.getMktHighAmount(),
						contractQuery.getMktLowAmount());
				((OptionEntrustView) getEntrustPage().getEntrustView()).getSplitBillView().setConfig(config);

				TradeRequestSender.sendStringQuery(getHandler(), 4, contractQuery.getOptionCode());
			}
		} else if (functionId == 9111) {
			OptionEntrustPacket request = new OptionEntrustPacket(data.getData());
			String entrustNo = request.getEntrustNo();
			// The entrust number is appended only when the reply carries one.
			StringUtils2.showToast(getContext(),
					"委托成功. " + (TextUtils.isEmpty(entrustNo) ? "" : "委托编号:" + entrustNo));
			getEntrustPage().refreshEntrust();
		}
	}

	@Override
	public BaseEntrustItem onCreateEntrustMain() {
		OptionEntrustView view = new OptionEntrustView(getContext());
		view.setOnTReportTabChangeListener(reportTabListener);
		return view;
	}

	@Override
	public void onEntrustViewAction(QueryEventType eventType) {
		if (eventType == QueryEventType.VIEW_INIT) {
			getEntrustPage().getFieldCheckBox(FieldName.covered).setOnCheckedChangeListener(coveredCheckListener);
			getEntrustPage().getFieldSpinner(FieldName.prop).setOnItemSelectedListener(propSelectedListener);
			// The page's standard submit buttons are hidden and replaced by the four direction
			// buttons added to the trade_buttons layout.
			getEntrustPage().hideSubmitButton();
			getEntrustPage().hideSubmitExButton();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			LinearLayout layout = (LinearLayout) getEntrustPage().findViewById(R.id.trade_buttons);
			tradeButtons = new Button[4];
			tradeButtons[0] = createButton(params, "买入开仓", "1-O");
			tradeButtons[1] = createButton(params, "卖出平仓", "2-C");
			tradeButtons[2] = createButton(params, "卖出开仓", "2-O");
			tradeButtons[3] = createButton(params, "买入平仓", "1-C");
			for (Button btn : tradeButtons) {
				layout.addView(btn);
			}
		} else if (eventType == QueryEventType.QUERY_CODE) {
			TradeRequestSender.sendHPairRequest(getEntrustPage().getFieldTextView(FieldName.code).getText().toString(),
					"", getHandler());

		} else if (eventType == QueryEventType.QUERY_CONTRACT) {
			// For priced types, finds the row whose option code matches the displayed contract,
			// fills its name and requests its quote; nothing happens if no contracts are loaded or
			// none match.
			if (getEntrustPage().getFieldSpinner(FieldName.prop).getSelectedItemPosition() < 2) {
				String code = getEntrustPage().getFieldDisplayText(FieldName.contract);
				if (contractQuery != null) {
					contractQuery.rewind();
					while (contractQuery.moveNext()) {
						if (code.equals(contractQuery.getOptionCode())) {
							// spinner自动填写报价
							getEntrustPage().setFieldValue(FieldName.name, contractQuery.getOptionName());
							TradeRequestSender.sendSecuQueryZ(
									new SecurityCode(contractQuery.getOptionCode(), exchangeType), getHandler());
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Parses the record's field, divides by the security's price unit and formats with its
	 * code-table format; e.g. a raw value of 12500 with a unit of 10000 gives 1.25 before
	 * formatting. A non-numeric field makes Float.parseFloat throw.
	 */
	private String getNewPrice(TradeRecordHistory th, SecurityCode secu) {
		float lastPrice = Float.parseFloat(th.getRecordAt((byte) 49).toString());
		float priceUnit = StringUtils2.getPriceUnit(secu);
		lastPrice /= priceUnit;
		return CodeTable.getFormat(secu).format(lastPrice);
	}

	@Override
	public ArmoPacket onListQuery() {
		return null;
	}

	@Override
	public void onSubmit() {
	}

	/**
	 * Returns "0" for an empty market, for position 0 and for positions past the table. For
	 * example market "2" with position 3 gives "S", any other market with position 3 gives "OPC",
	 * and another market with position 5 gives "0".
	 */
	private String getPropStr(String market, int index) {
		String prop = "0";
		if (!TextUtils.isEmpty(market)) {
			if (market.equals("2")) {
				switch (index) {
				case 1:
					prop = "OPA";
					break;
				case 2:
					prop = "Q";
					break;
				case 3:
					prop = "S";
					break;
				case 4:
					prop = "T";
					break;
				case 5:
					prop = "U";
					break;
				case 6:
					prop = "V";
					break;
				default:
					break;
				}
			} else {
				switch (index) {
				case 1:
					prop = "OPA";
					break;
				case 2:
					prop = "OPB";
					break;
				case 3:
					prop = "OPC";
					break;
				case 4:
					prop = "OPD";
					break;
				default:
					break;
				}
			}
		}

		return prop;
	}

	/**
	 * Returns false when the text cannot be parsed (treated as 0) or counts as empty, so callers
	 * can try the next candidate; on success the original text, not the parsed float, is posted to
	 * the price field.
	 */
	private boolean setPrice(final String price) {
		float value = 0f;
		try {
			value = Float.parseFloat(price);
		} catch (Exception e) {
			// 无法解析时按0处理
		}
		if (StringUtils2.isEmptyValue(value)) {
			return false;
		}
		getHandler().post(new Runnable() {

			@Override
			public void run() {
				getEntrustPage().setFieldValue(FieldName.price, price);
			}
		});
		return true;
	}

	/**
	 * Gathers the same order fields as submit but packs them into a SplitEntrustParam with the
	 * amount list and opens the split-order screen instead of sending a request.
	 */
	public void splitSubmit(Button v, ArrayList<Integer> subMins) {
		final String stockCode = getEntrustPage().getFieldDisplayText(FieldName.contract);

		// Realigns the cursor on the displayed contract when it points elsewhere, because the
		// market below is read from the current row.
		if (contractQuery == null) {
			StringUtils2.showToast("请输入正确的标的证券！");
			return;
		} else if (!contractQuery.getOptionCode().equals(stockCode)) {
			contractQuery.rewind();
			while (contractQuery.moveNext()) {
				if (contractQuery.getOptionCode().equals(stockCode)) {
					break;
				}
			}
		}
		String market = contractQuery.getExchangeType();
		final ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
		// The account is the first group value stored for this market in the client session.
		String account = session.getGroupValue(market, 0);

		String enstrustDate = getEntrustPage().getFieldDisplayText(FieldName.amount);
		String enstrustPrice = getEntrustPage().getFieldDisplayText(FieldName.price);

		final String[] tags = v.getTag().toString().split("-");
		final String enstrustProp = tags[0];
		final String positionStr = tags[1];

		boolean isCovered = getEntrustPage().getFieldCheckBox(FieldName.covered).isChecked();
		String validity = isCovered ? "1" : "";
		int propSelected = getEntrustPage().getFieldSpinner(FieldName.prop).getSelectedItemPosition();
		String extraFlag = getPropStr(market, propSelected);

		SplitEntrustParam param = new SplitEntrustParam();
		param.setMarket(market);
		param.setAccount(account);
		param.setCode(stockCode);
		param.setEntrustDate(enstrustDate);
		// Priced types send the typed price; other types send the fixed market-price label as the
		// price text.
		if (propSelected <= 1) {
			param.setPrice(enstrustPrice);
		} else {
			param.setPrice("市价");
		}
		param.setDirection(enstrustProp);
		param.setPriceType(positionStr);
		param.setComboRatio(validity);
		param.setEntrustProp(extraFlag);
		param.setPropName(v.getText().toString());
		param.setNote(session.getFundAccount());
		param.setAmounts(subMins);

		Intent intent = new Intent();
		intent.putExtra("option_split_entrust_object", param);

		ActivityNavigator.navigateWithIntent(getContext(), "1-21-24-1-6", intent);
	}

	/**
	 * Sends one order for the whole amount; the cursor is realigned on the displayed contract
	 * first because the market is read from its current row.
	 */
	public void submit(String enstrustProp, String positionStr) {
		final String stockCode = getEntrustPage().getFieldDisplayText(FieldName.contract);

		if (contractQuery == null) {
			StringUtils2.showToast("请输入正确的标的证券！");
			return;
		} else if (!contractQuery.getOptionCode().equals(stockCode)) {
			contractQuery.rewind();
			while (contractQuery.moveNext()) {
				if (contractQuery.getOptionCode().equals(stockCode)) {
					break;
				}
			}

		}
		String market = contractQuery.getExchangeType();

		final ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
		String account = session.getGroupValue(market, 0);

		String enstrustDate = getEntrustPage().getFieldDisplayText(FieldName.amount);
		String enstrustPrice = getEntrustPage().getFieldDisplayText(FieldName.price);
		boolean isCovered = getEntrustPage().getFieldCheckBox(FieldName.covered).isChecked();
		String validity = isCovered ? "1" : "";
		int propSelected = getEntrustPage().getFieldSpinner(FieldName.prop).getSelectedItemPosition();
		String extraFlag = getPropStr(market, propSelected);

		// Passes the amount text, the price text, the button's direction and position codes, "1"
		// when covered (else empty) and the order-type code from getPropStr, with an empty last
		// argument.
		TradeRequestSender.sendFundTenFieldRequest(market, account, stockCode, enstrustDate, enstrustPrice,
				enstrustProp, positionStr, validity, extraFlag, "", getHandler());

	}

}
