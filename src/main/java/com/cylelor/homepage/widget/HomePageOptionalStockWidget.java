/*
 * Shows the user's watch-list stocks on a home page as a grid of three per row, keeps their prices
 * current and opens a detail screen on tap. OnResume reloads the list from the flow store only
 * when its string form changed, rebuilds the grid on the UI thread, and keeps auto-push registered
 * only while stocks exist. OnPause unregisters. ReceiveData (quote responses) and ReceiveAuto
 * (pushed ticks) write into the Stock objects in mStocks and then refresh the matching views.
 * mStocks is the shared state and its lock. The view list and code map are rebuilt under that
 * lock, so view positions match list indices.
 */
package com.cylelor.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.homepage.view.HomePageOptionalStockBaseView;
import com.cylelor.homepage.view.HomePageOptionalStockOtherView;
import com.cylelor.homepage.view.HomePageOptionalStockView;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.home.components.FunctionWidget;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home-page widget that also receives auto-push quote ticks for the codes it reports through
 * getCodeInfos.
 */
public class HomePageOptionalStockWidget extends FunctionWidget implements
		AutoPushListener {

	// 添加"更多"板块之前，最多显示的自选股数量。
	private final int maxStockSize = 21;

	protected final Context mContext;

	// 每行显示的股票数量
	private final int lineStockCount = 3;
	/**
	 * Full code strings matched exactly by isPlatIndexStock to keep these out of the watch-list
	 * grid. The subclass shows only these.
	 */
	protected final String[] platIndexCodes = { "4352-1A0001", "4608-2A01",
			"4608-399006" };

	protected LinearLayout myStockViewLayout;

	/**
	 * Holds up to maxStockSize + 1 stocks in watch-list order. Every reader and writer
	 * synchronizes on this list.
	 */
	protected final List<Stock> mStocks = new ArrayList<Stock>();
	/**
	 * Filled in the same order as mStocks, so the view at index i shows mStocks.get(i) and
	 * getPosition() returns i.
	 */
	protected final List<HomePageOptionalStockBaseView> optionalStockViewList = new ArrayList<HomePageOptionalStockBaseView>();
	/**
	 * Lets ReceiveAuto find a view by the pushed code without scanning the list.
	 */
	protected final Map<CodeInfo, HomePageOptionalStockBaseView> stockViewMap = new HashMap<CodeInfo, HomePageOptionalStockBaseView>();
	/**
	 * Row currently being filled. It is kept as a field so addOtherView and addPlaceHolderView
	 * continue the last row left by the stock loop.
	 */
	private LinearLayout itemLineLayout = null;
	/**
	 * Null until the first load, which forces the first OnResume to build the list.
	 */
	private String preStocks = null;

	protected View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof HomePageOptionalStockBaseView) {
				HomePageOptionalStockBaseView baseView = (HomePageOptionalStockBaseView) v;
				Stock currentStock = baseView.getStock();
				if (currentStock != null) {
					// 友盟统计
					makeUmengLog(currentStock.getCodeInfo());

					// Copies the list under the lock, so the detail screen gets a snapshot that
					// later reloads cannot change.
					synchronized (mStocks) {
						// 把当前页面的自选股列表传递给详情页面。
						List<Stock> tmpStockList = new ArrayList<Stock>(
								mStocks);
						WinnerApplication.getInstance()
								.setShareDataStockList(tmpStockList);

						ForwardUtils.openStockDetailActivity(activity,
								currentStock);
					}
				}
			}
		}
	};

	/**
	 * Builds the vertical container once. Later rebuilds only replace its children, and getView
	 * attaches it.
	 */
	public HomePageOptionalStockWidget(Activity activity, Handler handler) {
		super(activity, handler);

		mContext = activity;
		myStockViewLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		myStockViewLayout.setLayoutParams(itemParam);
		myStockViewLayout.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void OnPause() {
		AutoPushUtil.unRegisterAutoPush(this);
	}

	/**
	 * Pushes are registered after loading, so the registration sees the fresh list. An empty list
	 * unregisters so no ticks arrive.
	 */
	@Override
	public void OnResume() {
		loadMyStocks();

		if (mStocks.size() > 0) {
			AutoPushUtil.registerOrUpdate(this);
		} else {
			AutoPushUtil.unRegisterAutoPush(this);
		}
	}

	/**
	 * Wraps the shared container in a full-size vertical layout with a background and adds it to
	 * the parent.
	 */
	@Override
	public void getView(ViewGroup parent) {
		LinearLayout mainLayout = new LinearLayout(mContext);
		mainLayout.setBackgroundColor(mContext.getResources().getColor(
				2131624120));// 背景

		ViewGroup.LayoutParams mainParam = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(mainParam);
		mainLayout.addView(myStockViewLayout);

		parent.addView(mainLayout);
	}

	protected void loadMyStocks() {
		String currentStocks = WinnerApplication.getInstance()
				.getFlowStore().getMyStocksString();
		// Skips the reload when the stored string is unchanged, or when it reads null after a load
		// has already happened.
		if (preStocks != null
				&& (currentStocks == null || preStocks.equals(currentStocks))) {
			// 自选股没有变化时，不必重新加载。
			return;
		}
		preStocks = currentStocks;

		synchronized (mStocks) {
			mStocks.clear();

			// Codes that Tool.getLimitCodeInfo cannot resolve are dropped, so list indices need
			// not match the stored code order.
			for (String stockCode : WinnerApplication.getInstance()
					.getFlowStore().getMyStockCodes()) {
				// 自选股页面上最多只显示maxStockSize个
				CodeInfo codeInfo = Tool.getLimitCodeInfo(stockCode);
				if (codeInfo != null) {
					// 不显示平台指数
					if (!isPlatIndexStock(stockCode)) {
						Stock stock = new Stock(codeInfo);
						mStocks.add(stock);

						// 自选股页限制数量
						if (mStocks.size() > maxStockSize) {
							// Stops once 22 stocks (maxStockSize + 1) are held. The extra stock is
							// never drawn, but it lets addOtherView tell a full list from a longer
							// one.
							break;
						}
					}
				}
			}

		}

		resetMyStockLayout();
	}

	private boolean isPlatIndexStock(String code) {
		boolean isPlatIndex = false;
		for (String platCode : platIndexCodes) {
			if (platCode.equals(code)) {
				isPlatIndex = true;
				break;
			}
		}
		return isPlatIndex;
	}

	/**
	 * Returns a new list, possibly empty, of each stock's code info in list order.
	 */
	protected List<CodeInfo> getCodeInfoList(List<Stock> stocks) {
		List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
		if (stocks.size() > 0) {
			for (Stock stock : stocks) {
				codeInfos.add(stock.getCodeInfo());
			}
		}
		return codeInfos;
	}

	/**
	 * 动态代码布局自选股页面
	 */
	protected synchronized void resetMyStockLayout() {
		// Views are rebuilt on the UI thread. The rebuild below holds the mStocks lock.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (mStocks) {
					myStockViewLayout.removeAllViews();
					optionalStockViewList.clear();
					stockViewMap.clear();

					myStockViewLayout.setFocusable(true);

					int count = 0;
					int size = mStocks.size();
					// Draws at most 21 stocks. A new horizontal row starts at indices 0, 3, 6 and
					// so on.
					for (int i = 0; i < size && i < maxStockSize; i++) {
						// 每3个股票创建一个水平方向的LinearLayout
						if (i % 3 == 0) {
							itemLineLayout = new LinearLayout(mContext);
							LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT);
							itemLineLayout.setLayoutParams(itemParam);
							itemLineLayout.setOrientation(LinearLayout.HORIZONTAL);
							myStockViewLayout.addView(itemLineLayout);
						}

						if (null != itemLineLayout) {
							HomePageOptionalStockView view = new HomePageOptionalStockView(
									mContext);
							view.setOnClickListener(listener);
							view.setFocusable(true);
							view.setStock(i, mStocks.get(i));
							itemLineLayout.addView(view);

							optionalStockViewList.add(view);
							stockViewMap.put(mStocks.get(i).getCodeInfo(), view);
						}
						// After the loop this equals min(size, 21), the number of cells used so
						// far.
						count++;
					}

					// 在自选股之后添加一个"更多自选股"或"添加自选"入口。
					count = addOtherView(count, size);

					// 最后一行不足3个的，添加属性相等的空的LinearLayout占位。
					addPlaceHolderView(count, itemLineLayout);
				}
			}
		});
	}

	/**
	 * 在自选股之后添加一个"更多自选股"或"添加自选"入口。
	 * 
	 * @param count
	 *            当前所有已填充自选股数量
	 * @param myStockCount
	 *            已加载的自选股数量
	 * @return 添加入口后的数量
	 */
	private int addOtherView(int count, int myStockCount) {
		// Starts a new row when the last one is full. For example, with 21 stocks, 21 % 3 == 0, so
		// the entry gets its own row.
		if (count % 3 == 0) {
			itemLineLayout = new LinearLayout(mContext);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			itemLineLayout.setLayoutParams(itemParam);
			itemLineLayout.setOrientation(LinearLayout.HORIZONTAL);
			myStockViewLayout.addView(itemLineLayout);
		}

		if (null != itemLineLayout) {
			HomePageOptionalStockOtherView view = new HomePageOptionalStockOtherView(
					mContext);

			// The "more" entry appears only if more than 21 stocks were loaded. Loading 22 gives
			// count 21 and a size other than 21, so "more" is shown. Exactly 21 loaded, or any
			// smaller list, shows "add" instead.
			if (maxStockSize != myStockCount && count >= maxStockSize) {
				view.setIconImageResource(2130838098);
				view.setTextTargetValue("更多自选股");
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//添加友盟统计
						AnalyticsUtil.onEvent(mContext, "home_my_stock_more_click_count");

						// 跳转到自选股行情界面
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 0);
                        PageManager.getInstance().switchPage(HomePageRegistry.quoteId, bundle, false, true);
					}

				});
			} else {
				view.setIconImageResource(2130838064);
				view.setTextTargetValue("添加自选");
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 友盟统计
						AnalyticsUtil.onEvent(mContext, "home_my_stock_add_click_count");

						((HsMainActivity) mContext).showSoftKeyboard();
					}
				});
			}

			itemLineLayout.addView(view);
		}

		// The entry takes one cell, so the count goes up by one.
		return count + 1;
	}

	/**
	 * 最后一行不足3个的，添加属性相等的空的LinearLayout占位。
	 */
	private int addPlaceHolderView(int count, LinearLayout parent) {
		if (parent != null) {
			// Pads the last row to three cells with weighted empty layouts. For example, 4 stocks
			// plus the entry gives count 5, and one placeholder brings it to 6.
			for (; count % 3 != 0; count++) {
				LinearLayout placeHolderLayout = new LinearLayout(mContext);
				LinearLayout.LayoutParams linearItem = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.FILL_PARENT);
				linearItem.weight = 1;
				placeHolderLayout.setLayoutParams(linearItem);
				parent.addView(placeHolderLayout);
			}
		}
		return count;
	}

	/**
	 * 更新自选股列表
	 */
	private synchronized void updateMyStockData() {
		// Refresh runs on the UI thread and redraws each view from the stock at its stored
		// position.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				synchronized (mStocks) {
					if (mStocks.size() > 0
							&& myStockViewLayout.getChildCount() > 0) {
						for (int i = 0; i < optionalStockViewList.size(); i++) {
							HomePageOptionalStockBaseView view = optionalStockViewList
									.get(i);
							// Depends on getPosition() still being a valid index into mStocks,
							// which holds while views and list are rebuilt together.
							view.updateValue(mStocks.get(view.getPosition()));
						}
					}
				}
			}
		});
	}

	/**
	 * Three specific codes each log their own analytics event. Any other non-null code logs the
	 * generic stock-detail event.
	 */
	private void makeUmengLog(CodeInfo codeInfo) {
		if (codeInfo != null && codeInfo.getCode() != null) {
			if ("1A0001".equals(codeInfo.getCode())) {
				AnalyticsUtil.onEvent(mContext, "home_index_shanghai_click_count");
			} else if ("2A01".equals(codeInfo.getCode())) {
				AnalyticsUtil.onEvent(mContext, "home_index_shenzhen_click_count");
			} else if ("399006".equals(codeInfo.getCode())) {
				AnalyticsUtil.onEvent(mContext, "home_index_chuangye_click_count");
			} else {
				AnalyticsUtil.onEvent(mContext, "home_stock_detail_click_count");
			}
		}
	}

	@Override
	public synchronized void ReceiveData(INetworkEvent event) {
		if (event == null) {
			return;
		}
		synchronized (mStocks) {
			// Snapshot of the code infos in mStocks order, so index k found below addresses
			// mStocks.get(k).
			List<CodeInfo> tmpCodeInfoList = getCodeInfoList(new ArrayList<Stock>(
					mStocks));
			QuotePacket qp = null;
			switch (event.getFunctionId()) {
			case 36862:
				QuoteComboPacket comboPacket = new QuoteComboPacket(
						event.getMessageBody());
				if (null != comboPacket.getAnsDataObj()) {
					int size = comboPacket.getAnsSize();
					for (int i = 0; i < size; i++) {
						qp = QuoteReponsePacketFactory.getQuotePacket(comboPacket
								.getAnsPacket(i));
						if (qp instanceof QuoteMacsSortPacket) {
							QuoteMacsSortPacket macsSortPacket = (QuoteMacsSortPacket) qp;
							if (null != macsSortPacket.getAnsDataObj()) {
								for (int j = 0; j < macsSortPacket.getDataSize(); j++) {
									macsSortPacket.setIndex(j);
									int index = -1;
									// Linear search. Rows whose code is not in the list leave the
									// index at -1 and are skipped.
									for (int k = 0; k < tmpCodeInfoList.size(); k++) {
										if (tmpCodeInfoList.get(k).equals(
												macsSortPacket.getCodeInfo())) {
											index = k;
											break;
										}
									}
									if (index >= 0) {
										Stock stock = mStocks.get(index);
										stock.setCodeInfo(macsSortPacket
												.getCodeInfo());
										stock.setStockName(macsSortPacket
												.getSortFieldDataToStr((byte) 1));
										// Raw fields are scaled integers. With the default unit, a
										// raw value of 12345 becomes 12.345. The security type's
										// own priceUnit overrides the default when it is known.
										float unit = 1000;
										SimpleSecuType secu = QuoteSimpleInitPacket
												.getInstance().getSecuType(
														macsSortPacket.getCodeInfo()
																.getCodeType());

										if (secu != null) {
											unit = secu.priceUnit;
										}

										// Stock options use the previous settlement price as their
										// reference. Other codes use the previous close.
										if (Tool.isStockOption(stock
												.getCodeType())) {
											stock.setPrevSettlementPrice(Float
													.parseFloat(macsSortPacket
															.getSortFieldDataToStr((byte) 77))
													/ unit);
										} else {
											stock.setPrevClosePrice(Float
													.parseFloat(macsSortPacket
															.getSortFieldDataToStr((byte) 2))
													/ unit);
										}
										stock.setNewPrice(Float
												.parseFloat(macsSortPacket
														.getSortFieldDataToStr((byte) 49))
												/ unit);
										stock.setAnyPersent(null);
									}
								}
							}
						}
					}
				}
				// Runs once per combo event, even if no row matched, and redraws every view.
				updateMyStockData();
				break;
			}
		}
	}

	@Override
	public void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
		try {
			if (rtdAutoPacket != null && mStocks.size() >= 1) {
				if (rtdAutoPacket.getAnsInfo() != null) {
					final HomePageOptionalStockBaseView stockBaseView;
					synchronized (mStocks) {
						// Map lookup by the packet's answer code. It needs CodeInfo equality and
						// hashing to agree with the codes stored during the rebuild.
						stockBaseView = stockViewMap.get(rtdAutoPacket.getAnsInfo());
					}
					if (stockBaseView != null) {
						final Stock stock = stockBaseView.getStock();
						CodeInfo codeinfo = stock.getCodeInfo();
						// The price is applied only when the packet accepts this stock's code.
						if (rtdAutoPacket.setAnsCodeInfo(codeinfo)) {
							stock.setNewPrice(rtdAutoPacket.getNewPrice());
							stock.setAnyPersent(null);

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									stockBaseView.updateValue(stock);
								}
							});
						}
					}
				} else {
					// Without answer info, the stocks are scanned in order instead.
					ReceiveAutoUpdateByLoop(rtdAutoPacket);
				}
			}
		} catch (Exception e) {
			Log.e("HomePageOptionalStockWidget", "auto push update failed", e);
		}
	}

	private void ReceiveAutoUpdateByLoop(final QuoteRtdAutoPacket rtdAutoPacket) {
		synchronized (mStocks) {
			// Only indices below 21 have views, so the extra 22nd stock is never matched here.
			for (int i = 0; i < mStocks.size() && i < maxStockSize; i++) {
				final Stock mStock = mStocks.get(i);
				CodeInfo codeinfo = mStock.getCodeInfo();
				if (rtdAutoPacket.setAnsCodeInfo(codeinfo)) {
					mStock.setNewPrice(rtdAutoPacket.getNewPrice());
					mStock.setAnyPersent(null);

					final Stock temp = mStock;
					final HomePageOptionalStockBaseView view = optionalStockViewList
							.get(i);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.updateValue(temp);
						}
					});
					// Updates only the first accepted stock per packet.
					break;
				}
			}
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		synchronized (mStocks) {
			return getCodeInfoList(new ArrayList<Stock>(mStocks));
		}
	}
}
