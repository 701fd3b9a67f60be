/*
 * Shows a horizontally scrolling row of index tiles, one per code in the cached "home_indexs"
 * list, and keeps their name, price, change and amount text current. Data arrives two ways:
 * onResponse unpacks a combined batch reply into market snapshots and trend reports, and
 * onQuotePush applies live pushes. Both write into the shared indexItems and then call
 * refreshViews, which copies each item into the tile at the same position on the UI thread.
 * codeInfos holds only the up-to-three codes currently in view and filters which replies and
 * pushes are applied; loadIndexes rebuilds it on startScroll, and the touch listener rebuilds it
 * after a scroll settles. initView must run before startScroll, because refreshViews and the
 * scroll maths rely on the tiles, lists and scroll view it creates.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.sdk.common.report.BasePacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.report.CombinedPacket;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.message.factory.MessageFactory;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateFenshiView;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.StockColors;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomeIndexComponent extends AdvBannerBase implements QuoteListener {

	/**
	 * Codes of the tiles in view, at most three; cleared and refilled in place on each rebuild,
	 * and read through a copy by onResponse and onQuotePush to decide which data to apply.
	 */
	private List<SecurityCode> codeInfos;
	private LinearLayout itemLayout;
	/**
	 * Tile views in display order; refreshViews and the data handlers pair each tile here with the
	 * item at the same position in indexItems.
	 */
	private List<LinearLayout> itemLayouts;
	private List<IndexItem> indexItems;
	/**
	 * Zero-length array used only as a monitor for codeInfos and indexItems, shared by
	 * loadIndexes, the scroll poller, onResponse's snapshot path and onQuotePush.
	 */
	private byte[] lock = new byte[0];
	private int riseColor, fallColor, normalColor;
	private String[] indexCodes;
	private HorizontalScrollView scrollView;
	public static byte[] indexCacheKey = { 0x01, 0x02, 'M', '1', '3' };
	/**
	 * When true, trend views are switched to the INDEX type and refreshViews leaves name and
	 * amount colours untouched.
	 */
	private boolean fenshiIndexMode;

	/**
	 * Read in initView when each tile is created, so it must be assigned before initView for tiles
	 * to respond to clicks.
	 */
	View.OnClickListener itemClickListener;

	/**
	 * activity, helper, handler and displayMetrics used below are not declared here and must be
	 * usable before initView runs.
	 */
	protected HomeIndexComponent() {
		super(null, null);
	}

	// Maps the fall / rise colours to this component's own palette
	private int getColor(int tempColor) {

		// Only the two exact input values are remapped; any other value, including the -1 that
		// resetItem stores, yields normalColor.
		int color = normalColor;
		if (tempColor == -15428076)
			color = fallColor;
		else if (tempColor == -2618344)
			color = riseColor;
		return color;
	}

	private void prepareData() {
	}

	/**
	 * Puts an item into its placeholder state with dashes and hasData false, so the scroll
	 * poller's needsRefresh reports that it still needs a request.
	 */
	private void resetItem(IndexItem item) {
		item.code = "--";
		item.name = "--";
		item.nameColor = StockColors.defaultTextColor;
		item.money = "--";
		item.moneyColor = StockColors.defaultTextColor;
		item.color = -1;
		item.price = "--";
		item.updown = "--";
		item.updownPercent = "--";
		item.hasData = false;
	}

	/**
	 * Rebuilds indexItems from the cached comma-separated code list, then requests data for the
	 * tiles visible at the current scroll offset. If the scroll view does not exist yet, the
	 * offset is taken as 0 and the first three codes are requested.
	 */
	private void loadIndexes() {
		indexCodes = WinnerApplication.getInstance().getDataCache()
				.getString("home_indexs").split(",");
		// Holding lock keeps onQuotePush and onResponse's snapshot path from reading indexItems or
		// codeInfos halfway through the rebuild.
		synchronized (lock) {
		indexItems.clear();
		for (int i = 0; i < indexCodes.length; i++) {
			SecurityCode ci = StringUtils2.parseSecurityCode(indexCodes[i]);
			if (ci != null) {
				IndexItem item = new IndexItem();
				resetItem(item);
				// Only the code is filled in; the item keeps its placeholders until a reply or
				// push with this code arrives.
				item.code = ci.getCode();
				indexItems.add(item);
			}
		}
		int scrollX = 0;
		if (scrollView != null)
			scrollX = this.scrollView.getScrollX();
			// The tile width is widthPixels / 3 in integer maths. For example, 1080 px gives a 360
			// px tile, and scrollX 720 gives position 2, so codes 2, 3 and 4 are requested. Both
			// branches request up to three codes, stopping at the end of indexCodes.
			if (scrollX % (displayMetrics.widthPixels / 3) == 0) {
				int position = scrollX / (displayMetrics.widthPixels / 3);
				codeInfos.clear();
				for (int k = position; k < position + 3 && k < indexCodes.length; k++)
					codeInfos.add(StringUtils2.parseSecurityCode(indexCodes[k]));
			} else {
				// The fractional position is truncated to the leftmost partly visible tile:
				// scrollX 500 with 360 px tiles gives 1.38, so codes 1 to 3 are requested.
				double position = scrollX
						/ (displayMetrics.widthPixels / (double) 3);
				codeInfos.clear();
				for (int k = (int) position; k < ((int) position) + 3 && k < indexCodes.length; k++)
					codeInfos.add(StringUtils2.parseSecurityCode(indexCodes[k]));
			}

			// The request gets its own copy of the list, so later rebuilds of codeInfos cannot
			// change what was sent.
			TradeRequestSender.sendSecuBatchRequest(new ArrayList<SecurityCode>(
					codeInfos), indexCacheKey, handler);
		}

	}

	/**
	 * Creates fresh, empty lists; onResume also calls this, which drops the loaded items until
	 * startScroll runs loadIndexes again.
	 */
	private void initLists() {
		codeInfos = new ArrayList<SecurityCode>();
		indexItems = new ArrayList<IndexItem>();
	}

	@Override
	public void onResponse(ResponseMessage message) {
		switch (message.getFunctionId()) {
		case 36862:

			CombinedPacket packet = new CombinedPacket(message.getData());
			// A packet that does not unpack gives no sub-packets, so the whole reply is dropped.
			if (packet != null && packet.getUnpacked() != null) {
				int count = packet.getSubPacketCount();
				for (int i = 0; i < count; i++) {
					BasePacket subPacket = MessageFactory.parse(packet
							.getSubPacket(i));

					if (subPacket instanceof MarketDataMessage) {
						// 处理rawMarketData
						// 更新codeInfos里面的item状态

						MarketDataMessage body = (MarketDataMessage) subPacket;
						// Only codes still in view are checked, so a snapshot for a tile scrolled
						// away before the reply arrived is ignored.
						synchronized (lock) {
							List<SecurityCode> searchCodes = new ArrayList<SecurityCode>(
									codeInfos);

							for (int codeIndex = 0; codeIndex < searchCodes.size(); codeIndex++) {
								SecurityCode securityCode = searchCodes.get(codeIndex);
								if (body.selectKey(securityCode)) {
									for (int j = 0; j < indexItems.size(); j++) {
										if (indexItems.get(j).code
												.equals(securityCode.getCode())) {
											indexItems.get(j).name = body
													.getName();
											indexItems.get(j).prevClose = body
													.getChangeRate();
											// Setting hasData makes anyNeedsRefresh skip this item
											// on later scrolls; in the code shown, only this
											// snapshot path sets it.
											indexItems.get(j).hasData = true;
											indexItems.get(j).nameColor = StockColors.defaultTextColor;
											// The amount is multiplied by 100 only when kind is 0
											// and market is 4096; for example, a high price of
											// 12.5 becomes 1250 before it is formatted to two
											// decimals.
											int multi=1;
											if (securityCode.getKind()==0){
												if (securityCode.getMarket()==4096){
													multi = 100;
												}
											}

											indexItems
													.get(j).money = StringUtils2
													.formatDecimal(String.valueOf(multi*body.getHighPrice()), 2);
											indexItems.get(j).moneyColor = StockColors.defaultTextColor;
											// The colour compares the latest price with the same
											// value stored as prevClose above, then remaps it
											// through getColor.
											indexItems
													.get(j).color = getColor(StockColors
													.getCompareColor(
															body.getLatestPrice(),
															body.getChangeRate()));
											indexItems
													.get(j).price = CodeTable
													.getFormat(securityCode)
													.format(body.getLatestPrice());
											indexItems
													.get(j).updown = StringUtils2
													.getUpDown(securityCode,
															body.getLatestPrice(),
															body.getChangeRate());
											indexItems
													.get(j).updownPercent = StringUtils2
													.getUpDownPercent(body.getLatestPrice(),
															body.getChangeRate());

										}
									}
									// Runs once for each matched code, not once per reply.
									refreshViews();
								}
							}
						}

					} else if (subPacket instanceof TimeSharingReport) {
						// Unlike the snapshot path, this path leaves name and hasData unchanged
						// and reuses the prevClose stored by an earlier snapshot, so the change
						// figures depend on that snapshot having arrived first.
						TimeSharingReport report = (TimeSharingReport) subPacket;
						ColligateFenshiView fenshiView = null;

						for (int j = 0; j < indexItems.size(); j++) {
							if (indexItems.get(j).code.equals(report
									.getSecurity().getCode())) {

								// The tile is found by the item's position; when it has no trend
								// view, findViewById returns null and only the text fields change.
								fenshiView = (ColligateFenshiView) itemLayouts
										.get(j).findViewById(
												R.id.quote_colligate_fenshi_view);
								Stock stock = new Stock();
								stock.setPrevClose(indexItems.get(j).prevClose);
								stock.setLatestPrice(report.getBaseAmount());
								stock.setSecurity(report.getSecurity());

								indexItems.get(j).color = getColor(StockColors
										.getCompareColor(report.getBaseAmount(),
												indexItems.get(j).prevClose));
								// Here the amount is the report total, without the ×100 scaling
								// used by the snapshot and push paths.
								indexItems.get(j).money = StringUtils2.formatDecimal(report
										.getTotalAmount() + "", 2);
								indexItems.get(j).price = CodeTable.getFormat(
										report.getSecurity()).format(
										report.getBaseAmount());
								indexItems.get(j).updown = StringUtils2.getUpDown(
										report.getSecurity(), report.getBaseAmount(),
										indexItems.get(j).prevClose);
								indexItems.get(j).updownPercent = StringUtils2
										.getUpDownPercent(report.getBaseAmount(),
												indexItems.get(j).prevClose);

								if (fenshiView != null) {
									if (fenshiIndexMode)
										fenshiView.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
									fenshiView.setTrendData(report,
											report.getSecurity());
									fenshiView.setStock(stock);
									fenshiView.postInvalidate();
								}

								refreshViews();
							}
						}
					} else if (subPacket instanceof LeadingIndexHistory) {
						// Same update as the trend report branch, except that the chart is fed
						// through setExtTrendData.
						LeadingIndexHistory report = (LeadingIndexHistory) subPacket;
						ColligateFenshiView fenshiView = null;

						for (int j = 0; j < indexItems.size(); j++) {
							if (indexItems.get(j).code.equals(report
									.getSecurity().getCode())) {

								fenshiView = (ColligateFenshiView) itemLayouts
										.get(j).findViewById(
												R.id.quote_colligate_fenshi_view);
								Stock stock = new Stock();
								stock.setPrevClose(indexItems.get(j).prevClose);
								stock.setLatestPrice(report.getBaseAmount());
								stock.setSecurity(report.getSecurity());

								indexItems.get(j).color = getColor(StockColors
										.getCompareColor(report.getBaseAmount(),
												indexItems.get(j).prevClose));
								indexItems.get(j).money = StringUtils2.formatDecimal(report
										.getTotalAmount() + "", 2);
								indexItems.get(j).price = CodeTable.getFormat(
										report.getSecurity()).format(
										report.getBaseAmount());
								indexItems.get(j).updown = StringUtils2.getUpDown(
										report.getSecurity(), report.getBaseAmount(),
										indexItems.get(j).prevClose);
								indexItems.get(j).updownPercent = StringUtils2
										.getUpDownPercent(report.getBaseAmount(),
												indexItems.get(j).prevClose);

								if (fenshiView != null) {
									if (fenshiIndexMode)
										fenshiView.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
									fenshiView.setExtTrendData(report,
											report.getSecurity());
									fenshiView.setStock(stock);
									fenshiView.postInvalidate();
								}

								refreshViews();
							}
						}
					}

				}
			}

			break;
		}
	}

	@Override
	public void initView(ViewGroup root) {
		eventListener = helper.createStyle(2);

		LinearLayout view = null;
		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		view = (LinearLayout) layoutInflater.inflate(
				R.layout.home_index_full_layout, root);

		LinearLayout containerLayout = (LinearLayout) view
				.findViewById(R.id.home_index_vf);
		// The lists are created here only if onResume has not already created them.
		if (codeInfos == null)
			initLists();

		fenshiIndexMode = WinnerApplication.getInstance().getDataCache()
				.getInt("home_index_show_mode") == 0 ? true : false;
		fenshiIndexMode = false;
		indexCodes = WinnerApplication.getInstance().getDataCache()
				.getString("home_indexs").split(",");

		for (int i = 0; i < indexCodes.length; i++) {
			itemLayout = (LinearLayout) layoutInflater.inflate(
					R.layout.home_index_item_without_fenshi, null);
			// Top padding grows by 1 px per tile, so five codes add 5 px.
			containerLayout
					.setPadding(containerLayout.getPaddingLeft(),
							containerLayout.getPaddingTop() + 1,
							containerLayout.getPaddingRight(),
							containerLayout.getPaddingBottom());
			itemLayout.setOnClickListener(itemClickListener);
			itemLayout.setFocusableInTouchMode(false);

			// widthPixels / 3 truncates, so 1080 px gives 360 px tiles; the scroll maths divides
			// by the same value, so tile boundaries match the computed positions.
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
					displayMetrics.widthPixels / 3,
					LinearLayout.LayoutParams.FILL_PARENT));
			containerLayout.addView(itemLayout);

			// Tiles accumulate across calls; initView never clears this list.
			if (itemLayouts == null)
				itemLayouts = new ArrayList<LinearLayout>();
			itemLayouts.add(itemLayout);
		}

		scrollView = (HorizontalScrollView) view.findViewById(R.id.home_index_hs);

		scrollView.setOnTouchListener(new View.OnTouchListener() {

			// The offset seen on the previous poll; a poll that finds the same offset treats the
			// scroll as finished.
			int lastScroll = 0;
			// Polls until scrolling has settled, then requests data for the visible indexes
			Runnable scrollBack = new Runnable() {

				@Override
				public void run() {
					synchronized (lock) {
						int scrollX = scrollView.getScrollX();

						// While the offset is still changing, as during a fling, the check repeats
						// every 100 ms.
						if (scrollX != lastScroll) {
							lastScroll = scrollX;
							new Handler().postDelayed(scrollBack, 100);
						} else {

							if (indexCodes != null) {
								// Records the tile indexes matching the codes added to codeInfos,
								// for anyNeedsRefresh.
								ArrayList<Integer> positions = new ArrayList<Integer>();

								if (scrollX
										% (displayMetrics.widthPixels / 3) == 0) {
									int s = scrollX
											/ (displayMetrics.widthPixels / 3);
									codeInfos.clear();
									for (int k = s; k < s + 3 && k < indexCodes.length; k++) {
										codeInfos.add(StringUtils2.parseSecurityCode(indexCodes[k]));
										positions.add(k);
									}

								} else {
									// For a partial offset, the truncated tile and the next one
									// are always requested, and a third only if it exists: with 10
									// codes and s = 8.4, tiles 8 and 9 are requested because 10 >
									// 10.4 fails.
									double s = scrollX
											/ (displayMetrics.widthPixels / (double) 3);
									codeInfos.clear();
									codeInfos
											.add(StringUtils2.parseSecurityCode(indexCodes[(int) s]));
									positions.add((int) s);

									codeInfos
											.add(StringUtils2.parseSecurityCode(indexCodes[(int) s + 1]));
									positions.add((int) s + 1);

									if (indexCodes.length > 2.0 + s) {
										codeInfos
												.add(StringUtils2.parseSecurityCode(indexCodes[(int) s + 2]));
										positions.add((int) s + 2);
									}
								}

								// A request is sent only if at least one visible item still lacks
								// snapshot data; otherwise the tiles are just redrawn from their
								// stored values.
								if (anyNeedsRefresh(positions.toArray(new Integer[0]))) {

									TradeRequestSender.sendSecuBatchRequest(
											new ArrayList<SecurityCode>(
													codeInfos), indexCacheKey,
											handler);

								} else {
									refreshViews();
								}

								QuotePushManager.registerListener(HomeIndexComponent.this);
							}
						}
					}
				}

			};

			// Positions index indexCodes; the items are matched to them by code.
			private boolean anyNeedsRefresh(Integer[] positions) {
				// Returns true at the first visible item with hasData false; codes that fail to
				// parse are skipped.
				for (Integer position : positions) {
					SecurityCode ci = StringUtils2.parseSecurityCode(indexCodes[position]);
					for (IndexItem item : indexItems) {
						if (ci != null && item.code.equals(ci.getCode()) && needsRefresh(item)) {
							return true;
						}
					}
				}
				return false;
			}

			private boolean needsRefresh(IndexItem item) {
				return !item.hasData;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// Seeding with the offset at lift means a scroll that has already stopped
					// settles on the first poll, 100 ms later.
					lastScroll = scrollView.getScrollX();
					new Handler().postDelayed(scrollBack, 100);
					break;
				default:
					break;
				}
				return false;
			}

		});

	}

	@Override
	public void onResume() {
		initLists();

		itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
				displayMetrics.widthPixels / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void startScroll() {
		loadIndexes();
		prepareData();
		QuotePushManager.registerListener(this);

	}

	@Override
	public void stopScroll() {
		QuotePushManager.unregisterListener(this);
	}

	/**
	 * Reads each tile's views on the calling thread and sets their text on the UI thread, so it
	 * can be called from network or push threads. It stops at the first null tile, and an
	 * exception for one tile, such as a missing list entry, is printed before the loop moves on.
	 */
	public void refreshViews() {
		for (int i = 0; i < indexItems.size(); i++) {

			try {
				LinearLayout view = itemLayouts.get(i);

				// The runnable reads the item's fields when it runs, which can be after later
				// updates to the same item.
				final IndexItem item = indexItems.get(i);

				if (view == null)
					return;

				ColligateFenshiView fenshiView = (ColligateFenshiView) view
						.findViewById(R.id.quote_colligate_fenshi_view);

				if (fenshiView != null) {
					if (fenshiIndexMode)
						fenshiView.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
					fenshiView.setTag(indexItems.get(i).code);
				}

				view.setTag(indexItems.get(i).code);
				final TextView name = ((TextView) view
						.findViewById(R.id.TV_home_index_name));
				final TextView money = ((TextView) view
						.findViewById(R.id.TV_home_index_money));
				final ImageView icon = ((ImageView) view
						.findViewById(R.id.TV_home_index_icon));
				final TextView price = ((TextView) view
						.findViewById(R.id.TV_home_index_price));
				final TextView updown = ((TextView) view
						.findViewById(R.id.TV_home_index_updown));
				final TextView updownprecent = ((TextView) view
						.findViewById(R.id.TV_home_index_updownprecent));

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						name.setText(item.name);
						money.setText(item.money);
						if (!fenshiIndexMode) {
							name.setTextColor(item.nameColor);
							money.setTextColor(item.moneyColor);
						}

						price.setText(item.price);

						// Layouts with a separate percent view show it there; otherwise change and
						// percent share one text, separated by four spaces.
						if (updownprecent != null) {
							updownprecent.setTextColor(item.color);
							updownprecent.setText(item.updownPercent);
							updown.setText(item.updown);
						} else
							updown.setText(item.updown + "    "
									+ item.updownPercent);
						// When item.color equals -232756, price and change keep their previous
						// text colour.
						if (item.color != -232756) {
							updown.setTextColor(item.color);
							price.setTextColor(item.color);
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release() {
	}

	@Override
	public void onQuotePush(MainPushData mainPushData) {
		float priceDiv = 1000;
		synchronized (lock) {
			List<SecurityCode> searchCodeInfos = new ArrayList<SecurityCode>(
					codeInfos);
			for (int j = 0; j < searchCodeInfos.size(); j++) {
				SecurityCode securityCode = searchCodeInfos.get(j);

				if (mainPushData.containsCode(securityCode)) {

					Packet packet = mainPushData.findByCode(securityCode);

					StockLevel info = CodeTable.getInstance()
							.getCodeInfo(securityCode.getCodeType());
					if (info != null)
						priceDiv = info.category;

					float price = packet.getBody().getClosePrice() / priceDiv;
					// The push's average price becomes the tile amount, scaled by 100 under the
					// same kind and market rule as onResponse.
					float money = packet.getBody().getAvgPrice();

					for (int i = 0; i < indexItems.size(); i++) {
						if (indexItems.get(i).code.equals(securityCode
								.getCode())) {

							// The change is measured against the prevClose stored by the last
							// snapshot for this code.
							int color = getColor(StockColors.getCompareColor(
									price,
									indexItems.get(i).prevClose));

							indexItems.get(i).color = color;
							int multi=1;
							if (securityCode.getKind()==0){
								if (securityCode.getMarket()==4096){
									multi = 100;
								}
							}
							indexItems.get(i).money = StringUtils2.formatDecimal(""+multi*money, 2);
							indexItems.get(i).price = CodeTable.getFormat(
									securityCode).format(price);
							indexItems.get(i).updown = StringUtils2.getUpDown(securityCode,
									price,
									indexItems.get(i).prevClose);
							indexItems.get(i).updownPercent = StringUtils2
									.getUpDownPercent(price,
											indexItems.get(i).prevClose);

							ColligateFenshiView view = (ColligateFenshiView) itemLayouts
									.get(i).findViewById(
											R.id.quote_colligate_fenshi_view);
							Stock stock = new Stock();
							stock.setPrevClose(indexItems.get(i).prevClose);
							stock.setLatestPrice(price);
							stock.setSecurity(securityCode);

							if (view != null) {
								if (fenshiIndexMode)
									view.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
								view.updateData(mainPushData, securityCode);
								view.setStock(stock);
								view.postInvalidate();
							}

						}
					}
					// Runs once per matched code, after every item with that code has been
					// updated.
					refreshViews();
				}

			}
		}
	}

	@Override
	public List<SecurityCode> getCodeInfos() {
		return codeInfos;
	}

}
