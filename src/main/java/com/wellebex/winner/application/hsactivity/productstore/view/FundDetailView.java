/*
 * Shows a fund's detail above a tab group that switches between a scrolling message panel and a
 * paged list. loadFund stores the fund and company codes and sends request 720003, and handler
 * binds that reply through bindFundDetail. Two list loaders send stock query requests for services
 * 101111 and 101110 with the company code, and handler takes the list reply under function id
 * 730010. Tapping a row requests 730015 for that row's index_no and shows its content in an
 * InfoContentPopup. The page listener moves pageOffset by pageSize and reloads whichever list
 * tabIndex names.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.stock.StockQueryRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.info.activity.InfoContentPopup;
import com.wellebex.winner.application.hsactivity.info.item.ExpandInfoTitleView;
import com.wellebex.winner.application.hsactivity.info.service.ExpandInfoAdapter;
import com.wellebex.winner.application.widget.MovePageListView;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberFormatter;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

public class FundDetailView extends LinearLayout {

	private TextView fundTypeText;
	private TextView riskLevelText;
	private TextView expectRateText;
	private TextView beginMoneyText;
	private TextView tenThousandEarningsText;
	private TextView explainText;
	private TextView navTimeText;

	private Button submitButton;

	private RadioGroup tabGroup;

	private MovePageListView fundListView;

	private RadioButton msgTabButton;
	private RadioButton dividendTabButton;
	private RadioButton noticeTabButton;

	private LinearLayout msgLayout;
	private ScrollView msgScroll;
	private TextView msg1Text;//基金经理
	private TextView msg2Text;
	private TextView msg3Text;
	private TextView msg4Text;//规模

	/**
	 * Empty until a detail reply is bound, so the submit click matches no status before then.
	 */
	private String status = "";
	private String fundCode;
	private String companyCode;
	private String fundCompany;

	/**
	 * Fixed page size used for the start and limit parameters and for the next-page test. Both
	 * list requests ask for pageSize + 1 rows.
	 */
	private int pageSize = 20;
	private int pageOffset;
	private int tabIndex = 0;

	/**
	 * Set from the most recent list reply and read only by loadNextPage.
	 */
	private boolean hasNextPage;

	private String abbrName;

	private ExpandInfoAdapter infoAdapter;
	/**
	 * Latest list reply. Row clicks read from it and are ignored while it is null.
	 */
	private StockQueryRequest noticeList;
	
	private TextView sevenDayText;
	private TextView tenThousandText;
	
	/**
	 * Set on a row click and read when the 730015 reply for that click arrives.
	 */
	private String noticeTitle;

	/**
	 * Created on the first row click, before that click's request is sent, so it already exists
	 * when the reply is shown.
	 */
	private InfoContentPopup noticeDialog;

	/**
	 * Any tab change resets paging to offset 0. tabIndex holds 1 for the notice list tab, 2 for the
	 * dividend list tab, and 0 otherwise.
	 */
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			tabIndex = checkedId == R.id.product_fenhong ? 1
					: (checkedId == R.id.product_notice ? 2 : 0);
			pageOffset = 0;
			int count = tabGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				// The child being pressed during the change gets the highlighted background, and
				// every other child is cleared to transparent.
				if (!tabGroup.getChildAt(i).isPressed()) {
					tabGroup.getChildAt(i).setBackgroundResource(
							R.drawable.transparent);
				} else {
					tabGroup.getChildAt(i).setBackgroundResource(
							R.drawable.jijin_btn_bg);
				}
			}
			// The product_fenhong tab loads loadNoticeList and the product_notice tab loads
			// loadDividendList. The page listener uses the same pairing: tabIndex 1 reloads
			// loadNoticeList and tabIndex 2 reloads loadDividendList.
			if (checkedId == R.id.product_msg) {
				showMessagePanel();
			} else if (checkedId == R.id.product_fenhong) {
				loadNoticeList(pageOffset);
			} else if (checkedId == R.id.product_notice) {
				loadDividendList(pageOffset);
			}
		}
	};

	Handler handler = new ResponseHandler() {

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			switch (response.getFunctionId()) {
			case 720003:
				ArmoPacket packet = new ArmoPacket(response.getMessageBody());
				bindFundDetail(packet);
				break;
			case 730010:
				// A new adapter is built for each list reply, so each page replaces the previous
				// rows.
				infoAdapter = new ExpandInfoAdapter(getContext(), ExpandInfoTitleView.class);
				noticeList = new StockQueryRequest(response.getMessageBody());
				infoAdapter.setDataSet(noticeList);
				// The request asked for pageSize + 1 rows. With pageSize 20, 21 rows means another
				// page exists, and 20 or fewer means this is the last one.
				hasNextPage = infoAdapter.getCount() > pageSize;
				// View.post runs the adapter change on the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						fundListView.setAdapter(infoAdapter);
					}
				});
				break;
			case 730015:
				// Declared final so that the posted task can read it.
				final ArmoPacket responsePktNotice = new ArmoPacket(response.getMessageBody());
				post(new Runnable() {
					@Override
					public void run() {
						// The title comes from the row click that sent this request. The popup
						// hides its bottom area and shows the reply's content field.
						String[] titles = {noticeTitle};
						noticeDialog.setTitles(titles);
						noticeDialog.setBottomVisibility(View.GONE);
						noticeDialog.setPresetContent(responsePktNotice
								.getString("content"));
						noticeDialog.show();
					}
				});
				break;

			default:
				break;
			}
		}
	}; 
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks before the first list reply do nothing.
			if (noticeList != null) {
				if (noticeDialog == null) {
					noticeDialog = new InfoContentPopup(getContext());
				}

				// Moves the list cursor to the tapped row so that the title and index number are
				// read from it.
				noticeList.setIndex(position);
				noticeTitle = noticeList.getString("title");
				String indexNo = noticeList.getIndexNo();
				ArmoPacket packet = new ArmoPacket(117, 730015);
				packet.setParameter("index_no", indexNo);
				WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
			}
		}
	};

	private OnClickListener submitClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.submit:
				String actionNo = null;
				// Same mapping as the status check in bindFundDetail: "0" opens "1-21-5-1", "1"
				// opens "1-21-5-2", and any other status does nothing.
				if (status.equals("0")) {
					actionNo = "1-21-5-1";
				} else if (status.equals("1")) {
					actionNo = "1-21-5-2";
				}
				if (actionNo != null) {
					Intent intent = new Intent();
					intent.putExtra("fund_code", fundCode);
					intent.putExtra("fund_company", fundCompany);
					ActivityNavigator.navigateAfterLogin(getContext(), actionNo,
							intent);
				}
				break;

			default:
				break;
			}
		}
	};

	private MovePageListView.OnPageMovedListener pageMoveListener = new MovePageListView.OnPageMovedListener() {

		@Override
		public void onVisibleRangeChanged(int currentPage, int totalPage) {

		}

		@Override
		public void loadPreviousPage() {
			// At offset 0 only a toast is shown. Otherwise the offset steps back a page, for
			// example from 40 to 20, which requests start "2". With tabIndex 0 the offset changes
			// but nothing is loaded.
			if (pageOffset == 0) {
				StringUtils2.showToast("已经是第一页了");
			} else {
				pageOffset -= pageSize; 
				if (tabIndex == 1) {
					loadNoticeList(pageOffset);
				} else if (tabIndex == 2) {
					loadDividendList(pageOffset);
				}
			}
		}

		@Override
		public void loadNextPage() {
			// hasNextPage reflects the last list reply, so a new page cannot be requested before
			// one has arrived.
			if (false == hasNextPage) {
				StringUtils2.showToast("已经是最后一页了");
			} else {
				// Advances one page, for example from 20 to 40, which requests start "3".
				pageOffset = (short) (pageOffset + pageSize);
				
				if (tabIndex == 1) {
					loadNoticeList(pageOffset);
				} else if (tabIndex == 2) {
					loadDividendList(pageOffset);
				}
			}
		}
	};

	public FundDetailView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the findViewById calls below search this view's own children.
		layoutInflater.inflate(R.layout.product_fund_detail_view, this, true);

		fundTypeText = (TextView) findViewById(R.id.fund_type);
		riskLevelText = (TextView) findViewById(R.id.fund_risk_level);
		beginMoneyText = (TextView) findViewById(R.id.begin_money);
		navTimeText = (TextView) findViewById(R.id.nav_time);
		tenThousandEarningsText = (TextView) findViewById(R.id.ten_thousand_earnings);
		explainText = (TextView) findViewById(R.id.product_explain);
		expectRateText = (TextView) findViewById(R.id.expect_rate);

		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(submitClickListener);

		tabGroup = (RadioGroup) findViewById(R.id.fund_detail_tabs);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		fundListView = (MovePageListView) findViewById(R.id.fund_detail_list);
		fundListView.setOnItemClickListener(itemClickListener);
		fundListView.setOnPageMovedListener(pageMoveListener);

		msgTabButton = (RadioButton) findViewById(R.id.product_msg);
		dividendTabButton = (RadioButton) findViewById(R.id.product_fenhong);
		noticeTabButton = (RadioButton) findViewById(R.id.product_notice);

		msgLayout = (LinearLayout) findViewById(R.id.fund_detail_msg);
		msgScroll = (ScrollView) findViewById(R.id.fund_detail_msg_scroll);

		msg1Text = (TextView) findViewById(R.id.msg_1);
		msg2Text = (TextView) findViewById(R.id.msg_2);
		msg3Text = (TextView) findViewById(R.id.msg_3);
		msg4Text = (TextView) findViewById(R.id.msg_4);
		
		sevenDayText = (TextView) findViewById(R.id.seven_day_tv);
		tenThousandText = (TextView) findViewById(R.id.ten_thousand_tv);

		// Only sets the message tab's background and shows the panel. The group is not checked, so
		// tabCheckListener does not run and tabIndex stays 0.
		selectDefaultTab();
	}

	/**
	 * Switches to the list, then requests service 101111 for companyCode. With pageSize 20, offset
	 * 0 sends start "1" and limit "21".
	 */
	private void loadNoticeList(int offset) {
		msgScroll.setVisibility(View.GONE);
		fundListView.setVisibility(View.VISIBLE);
		StockQueryRequest stockQef = new StockQueryRequest();
		stockQef.setServiceNo(101111L);
		stockQef.setStockCode(companyCode);
		
		stockQef.setParameter("start",
				String.valueOf(offset / pageSize + 1));

		stockQef.setParameter("limit", String.valueOf(pageSize + 1));

		WinnerApplication.getInstance().getTradeMacs().sendRequest(stockQef, handler);
	}

	/**
	 * companyCode and fundCompany both take the fundCompany argument. The list requests use the
	 * first and the submit intent uses the second.
	 */
	public void loadFund(String fundCode, String fundCompany) {
		ArmoPacket packet = new ArmoPacket(115, 720003);
		packet.setParameter("prod_code", fundCode);
		
		this.fundCode = fundCode;
		this.companyCode = fundCompany;
		this.fundCompany = fundCompany;

		WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
	}

	/**
	 * All detail fields, status and labels are applied in one task posted to handler.
	 */
	private void bindFundDetail(final ArmoPacket packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				abbrName = packet.getString("prod_abbrname");

				String riskLevel = packet
						.getString("prod_risk_level");
				riskLevel = StringUtils2.getRiskLevelName(riskLevel);
				riskLevel = StringUtils2.formatWithAffix(riskLevel, "", "风险");
				riskLevelText.setText(riskLevel);

				String type = packet.getString("prod_type");
				type = StringUtils2.getFundTypeText(type);
				fundTypeText.setText(type);

				String beginMoney = packet
						.getString("prod_start_balance");
				// Unlike the money format used for rates here, the start amount is shown only
				// through toDisplayValue.
				beginMoneyText.setText(StringUtils2.toDisplayValue(beginMoney));

				String time_value = packet.getString("data_date");
				time_value = StringUtils2.toDisplayValue(time_value);
				navTimeText.setText(StringUtils2.formatDate(time_value));

				String productDes = packet.getString("prod_desc");
				explainText.setText(productDes);
				
				msg1Text.setText(packet.getString("advisor_name"));
				
				String beginMoneyTmp = packet.getString("prod_scale");//规模
				// A null or empty scale shows "--". Any other value goes through formatAmount with
				// argument 2.
				if (TextUtils.isEmpty(beginMoneyTmp)) {
					msg4Text.setText("--");
				} else {
					beginMoneyTmp = StringUtils2.formatAmount(beginMoneyTmp, 2);//规模
					msg4Text.setText(beginMoneyTmp);
				}
				
				// Raw status read by the submit click listener. It also sets the button label
				// below.
				status = packet.getString("prod_status");

				String submitText = packet
						.getString("prod_status");
				submitText = StringUtils2.getSubmitButtonText(submitText);
				submitButton.setText(submitText);

				// The button is enabled only for "0" or "1" and is never disabled here.
				if (status.equals("0") || status.equals("1")) {
					submitButton.setEnabled(true);
				}
				
				String productProfitMode = packet.getString("prod_profit_mode");
				// The profit mode picks the fields for the two figures and their decimal counts.
				// Each value is formatted, given a suffix, and coloured by its field code.
				String oneFieldCode = StringUtils2.getPrimaryField(productProfitMode);
				String twoFieldCode = StringUtils2.getSecondaryField(productProfitMode);
				int oneFieldDecimal = StringUtils2.getDecimalDigits(oneFieldCode);
				int twoFieldDecimal = StringUtils2.getDecimalDigits(twoFieldCode);
				String oneValue = packet.getString(oneFieldCode);
				oneValue = NumberFormatter.formatDecimal(
						oneValue, oneFieldDecimal);
				String twoValue = packet.getString(twoFieldCode);
				twoValue = NumberFormatter.formatDecimal(
						twoValue, twoFieldDecimal);
				oneValue = StringUtils2.toDisplayValue(oneValue)
						+ StringUtils2.getFieldSuffix(oneFieldCode, oneValue);
				twoValue = StringUtils2.toDisplayValue(twoValue)
						+ StringUtils2.getFieldSuffix(twoFieldCode, twoValue);
				expectRateText.setText(oneValue);
				expectRateText.setTextColor(StringUtils2.getValueColor(
						oneFieldCode, oneValue));
				
				tenThousandEarningsText.setText(twoValue);
				tenThousandEarningsText.setTextColor(StringUtils2.getValueColor(
						twoFieldCode, twoValue));
				
				// The two label texts also come from the profit mode, so they match the figures
				// chosen above.
				sevenDayText.setText(StringUtils2.getSevenDayLabel(productProfitMode));
				tenThousandText.setText(StringUtils2.getTenThousandLabel(productProfitMode));
			}
		});
	}

	private void selectDefaultTab() {
		msgTabButton.setBackgroundResource(R.drawable.jijin_btn_bg);
		showMessagePanel();
	}

	/**
	 * Same paging as loadNoticeList, but for service 101110.
	 */
	private void loadDividendList(int offset) {
		msgScroll.setVisibility(View.GONE);
		fundListView.setVisibility(View.VISIBLE);
		StockQueryRequest packet = new StockQueryRequest();
		packet.setServiceNo(101110L);
		packet.setStockCode(companyCode);
		packet.setParameter("start", String.valueOf(offset / pageSize + 1));
		packet.setParameter("limit", String.valueOf(pageSize + 1));
		
		WinnerApplication.getInstance().getTradeMacs().sendRequest(packet, handler);
	}

	/**
	 * Only one of the message scroll view and the list is visible at a time. The list loaders
	 * reverse this toggle.
	 */
	private void showMessagePanel() {
		msgScroll.setVisibility(View.VISIBLE);
		fundListView.setVisibility(View.GONE);
	}
}
