/*
 * Shows the results of a configurable trade query as a title list, with an optional date-range
 * filter and a detail dialog for each row. initContent gets a provider from TradeFactory keyed by
 * the activity id, builds the request packet from it and adjusts its parameters by function id.
 * onResume builds a fresh adapter and sends the request, and queryCallback fills the list from the
 * response. The request packet is shared state: the date listener, loadNextPage and addPlugin all
 * write parameters into it before it is sent. For activity id "1-21-9-8-3" the date filter is
 * hidden and rows are filtered in showQueryResult before display.
 */
package com.wellebex.winner.trade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.data.config.UrlConfig;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.query.EntrustQueryModel;
import com.wellebex.winner.trade.query.EntrustQueryProvider;
import com.wellebex.winner.trade.views.TradeDateSearchView;
import com.wellebex.winner.trade.views.listview.OnItemMenuClickListener;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.MenuItem2;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HsTradeGeneralQueryActivity extends TradeAccountActivity {

	private DetailDialog detailDialog;
	/**
	 * When non-null, onResume sends the request through sendBizRequestWithMsg with this value and
	 * skips loadNextPage.
	 */
	private String queryFlagOverride;
	public String queryFlag;

	/* specific views for the page */
	private TradeDateSearchView dateSearchView;
	private TitleListView titleList;

	/**
	 * A response with fewer rows than this is treated as the last page.
	 */
	private static int PAGE_SIZE = 20;

	private final int requestTypeCode = 333;
	/**
	 * Sent as market_flag when the request's function id is 333.
	 */
	private final String defaultFlag = "1";

	private ArmoPacket requestPacket;
	/**
	 * Holds the rows that the detail dialog reads by list position, so it must match what the
	 * adapter shows.
	 */
	private ArmoPacket responsePacket;

	private TitleListAdapter adapter;

	/**
	 * While true, the next date-search callback only clears the flag and does not send a request.
	 */
	public boolean firstLoad = true;

	private int currentPage = 0;
	int pendingCount = 0;
	/**
	 * Set once a response returns fewer than PAGE_SIZE rows.
	 */
	boolean noMoreData = false;
	private boolean showDateSearch;

	private EntrustQueryProvider dataProvider;

	/**
	 * Dates arrive as yyyy-MM-dd and are sent as yyyyMMdd; the begin date is written under both
	 * begin_date and start_date.
	 */
	private TradeDateSearchView.OnDateSearchListener dateSearchListener = new TradeDateSearchView.OnDateSearchListener() {
		@Override
		public void onDateSearch(String begin_date, String end_date) {
			if (requestPacket != null) {
				requestPacket.setParameter("begin_date", begin_date.replace("-", ""));
				requestPacket.setParameter("start_date", begin_date.replace("-", ""));
				requestPacket.setParameter("end_date", end_date.replace("-", ""));
				// onResume leaves firstLoad true only when the date range it checked was invalid,
				// so the first callback after that stores the dates without sending; later
				// callbacks clear the list and resend.
				if (firstLoad == true) {
					firstLoad = false;
				} else {
					// reset the list
					if (adapter != null) {
						adapter.setItems(null);
						adapter.notifyDataSetChanged();
					}
					TradeRequestSender.sendBizRequestAsync(requestPacket,
							queryCallback, true);
				}
			}
		}
	};

	/**
	 * Used only for activity id "1-21-9-8-3"; it removes rows from the packet before parsing, so
	 * list positions and responsePacket rows stay aligned for the detail dialog.
	 */
	private void showQueryResult(final ResponseMessage msg) {
		responsePacket = new QueryResponse(msg.getMessageBody());
		// 删除状态为空或不是审批结果/已申请的记录
		for (int i = 0; i < responsePacket.getRowCount(); i++) {
			responsePacket.setIndex(i);
			String compact_postpone_status = responsePacket
					.getString("compact_postpone_status");
			// Because && binds tighter than ||, a row is deleted when its status is empty or is
			// none of the three accepted values. i is decremented only after a successful
			// deleteRow, so the row that moves into index i is checked next.
			if ((StringUtils2.isEmpty(compact_postpone_status)
					|| !compact_postpone_status.equals("审批通过")
					&& !compact_postpone_status.equals("审批不通过")
					&& !compact_postpone_status.equals("已申请"))
					&& responsePacket.deleteRow(i)) {
				i--;
			}

		}
		// The cast assumes the provider is an EntrustQueryModel.
		List<TitleListItem> items = ((EntrustQueryModel) dataProvider)
				.parseResult((QueryResponse) responsePacket, msg.getFunctionId());
		adapter.setItems(items);
		adapter.setColumnValues(dataProvider.getListAdapter());
		titleList.bindData(adapter);
		adapter.notifyDataSetChanged();

		if (adapter.getCount() < PAGE_SIZE) {
			Toast.makeText(HsTradeGeneralQueryActivity.this, "最后一页", Toast.LENGTH_LONG).show();
			noMoreData = true;
		}
	}

	/**
	 * Applied in onResume for function id 10454; it blanks serial_no and prod_code and sets
	 * query_type to "0".
	 */
	private void addPlugin(ArmoPacket packet) {
		packet.setParameter("serial_no", "");
		packet.setParameter("prod_code", "");
		packet.setParameter("query_type", "0");
	}

	/**
	 * Clears compact_postpone_status, then copies the provider's extra parameters into the
	 * request, taking date values from the date view where the keys ask for them.
	 */
	private void loadNextPage() {
		requestPacket.setParameter("compact_postpone_status", "");
		Map<String, String> params = ((EntrustQueryModel) dataProvider)
				.getExtraParams();
		if (null != params) {
			for (Iterator<Map.Entry<String, String>> iterator = params.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> entry = iterator
						.next();

				// For start_date or begin_date, the literal value "end_date" sets start, begin and
				// end to today in yyyyMMdd form; any other value makes start and begin follow the
				// view's begin date.
				if (entry.getKey().equals("start_date")
						|| entry.getKey().equals("begin_date")) {
					if (entry.getValue().equals("end_date")) {
						Date date = new Date();
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyyMMdd");
						String todaystr = formatter.format(date);
						requestPacket.setParameter("start_date", todaystr);
						requestPacket.setParameter("begin_date", todaystr);
						requestPacket.setParameter("end_date", todaystr);
					} else {
						String start_date = dateSearchView.getBeginDate()
								.replace("-", "");
						requestPacket.setParameter("start_date", start_date);
						requestPacket.setParameter("begin_date", start_date);
					}
				} else if (entry.getKey().equals("end_date")) {
					// An end_date key always takes the view's end date, whatever its configured
					// value.
					requestPacket.setParameter("end_date", dateSearchView.getEndDate()
							.replace("-", ""));
				} else {
					requestPacket.setParameter(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	private ResponseHandler queryCallback = new ResponseHandler() {
		@Override
		public void dispatchResponse(final ResponseMessage msg) {
			super.dispatchResponse(msg);
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void handleResult(Message msg) {
			final ResponseMessage response = (ResponseMessage) msg.obj;
			// A response counts as a success only when the return code is 0 and the error number
			// is the string "0".
			if (response.getReturnCode() == 0
					&& "0".equals(response.getErrorNo())) {
				if (dataProvider != null) {

					// Every activity id except "1-21-9-8-3" shows the provider's results directly
					// and stores the whole response for the detail dialog.
					if (StringUtils2.isEmpty(getActivityId())
							|| !"1-21-9-8-3".equals(
									getActivityId())) {
						List<TitleListItem> items = dataProvider
								.fetchResults(response);

						new ArrayList<TitleListItem>();
						adapter.setItems(items);
						adapter.setColumnValues(dataProvider.getListAdapter());

						titleList.bindData(adapter);
						adapter.notifyDataSetChanged();

						if (adapter.getCount() < PAGE_SIZE) {
							Toast.makeText(HsTradeGeneralQueryActivity.this,
									"最后一页", Toast.LENGTH_LONG).show();
							noMoreData = true;
						}
						responsePacket = new QueryResponse(response.getMessageBody());
					} else {
						showQueryResult(response);
					}

				}
			} else {
				// Error info is shown only for function id 10414, posted to the UI thread; other
				// failures show nothing.
				if(response.getFunctionId()==10414)
				{
					HsTradeGeneralQueryActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							StringUtils2.showToast(response.getErrorInfo());
						}
					});
				}
				
			}
		}
	};

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.trade_general_query_activity);
		queryFlag = getIntent().getStringExtra("query_flag");
		dateSearchView = (TradeDateSearchView) findViewById(R.id.date_search);
		titleList = (TitleListView) findViewById(R.id.trade_titlelist);
		titleList.setOnItemMenuClickListener(itemMenuListener);

		dateSearchView.setOnDateSearchListener(dateSearchListener);

		dataProvider = TradeFactory
				.createTradeCallback(getActivityId());

		requestPacket = dataProvider.buildRequest();

		// Without a request packet a toast is shown and setup stops; onResume also returns early
		// in that case.
		if (requestPacket == null) {
			StringUtils2.showToast("功能号未配置或配置有误~");
			return;
		}

		// Date visibility, the extra parameters and the function-specific settings below apply
		// only to EntrustQueryModel providers.
		if (dataProvider instanceof EntrustQueryModel) {
			showDateSearch = ((EntrustQueryModel) dataProvider).isShowDate();
			if(!StringUtils2.isEmpty(getActivityId()) && "1-21-9-8-3".equals(getActivityId()))
			{
				showDateSearch = false;
			}
			if (showDateSearch == true) {
				dateSearchView.setVisibility(View.VISIBLE);
				dateSearchView.setFocusable(true);
				dateSearchView.setFocusableInTouchMode(true);
				dateSearchView.requestFocus();
			} else {
				dateSearchView.setVisibility(View.GONE);
			}

			// Runs before the function-specific settings, so those values are written after the
			// extra parameters.
			loadNextPage();

			if (requestPacket.getFunctionId() == 333) {
				requestPacket.setParameter("market_flag", defaultFlag);
			} else if (requestPacket.getFunctionId() == 7766) {
				Map<String, String> params = ((EntrustQueryModel) dataProvider)
						.getExtraParams();
				if (null != params
						&& params.containsKey("exchange_type")) {
					// The account is looked up in the current trade session by the configured
					// exchange_type, passing 0 as the second argument.
					requestPacket
							.setParameter("stock_account",
									WinnerApplication.getInstance().getTradeManager()
											.getCurrentSession()
											.getStockAccount(
													params.get("exchange_type"),
													0));
				}
			} else if (requestPacket.getFunctionId() == 7768) {
				requestPacket.setParameter("query_type", "1");
			}
			queryFlagOverride = ((EntrustQueryModel) dataProvider).getExtraInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (requestPacket == null) {
			return;
		}

		if (requestPacket.getFunctionId() == 10454) {
			addPlugin(requestPacket);
		}

		// A new adapter is created on every resume, so the list is rebuilt from the next response.
		firstLoad = true;
		adapter = new TitleListAdapter(this);
		titleList.setAdapter(adapter);
		// With the date view shown and an invalid range, the error message is shown and no request
		// is sent.
		if (showDateSearch == true && !dateSearchView.isDateRangeValid()) {
			StringUtils2.showToast(UrlConfig.endTimeErrorMessage);
		} else {
			firstLoad = false;
			if (queryFlagOverride != null) {
				TradeRequestSender.sendBizRequestWithMsg(requestPacket,
						queryCallback, true, queryFlagOverride);
			} else {
				if (dataProvider instanceof EntrustQueryModel) {
					loadNextPage();
				}
				TradeRequestSender.sendBizRequestAsync(requestPacket,
						queryCallback, true);
			}
		}
	}

	private OnItemMenuClickListener itemMenuListener = new OnItemMenuClickListener() {
		@Override
		public void onMenuItemClick(TitleListAdapter item,
				MenuItem2 menuItem,
				int postion, int id) {
		}

		@Override
		public void onItemClick(int postion) {
			// The dialog is created once and reused; it reads row postion from responsePacket.
			if (detailDialog == null) {
				detailDialog = new DetailDialog(HsTradeGeneralQueryActivity.this);
			}
			detailDialog.setTitleText("详情");
			detailDialog.showDetail((QueryResponse) responsePacket,
					postion);
			detailDialog.show();
		}
	};

}
