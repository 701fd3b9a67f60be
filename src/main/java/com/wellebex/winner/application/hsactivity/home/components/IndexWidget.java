/*
 * Shows a horizontally scrolling row of index quote cards, each one third of the screen wide, and
 * keeps their prices current. getView inflates one card per code in the "home_indexs" config and
 * installs a touch listener; once scrolling settles, the listener works out which three cards are
 * visible. It then either requests quotes for them or just redraws. refreshData rebuilds the
 * models and requests the first visible window, while ReceiveData (query answers) and ReceiveAuto
 * (pushed updates) write into the IndexModel whose code matches, then call updateView.
 * indexCodeInfoList is shared between the UI thread and the callbacks under lock, and mIndexModels
 * and itemMap are read by the same position.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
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

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.realtime.RealTimeData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteLeadTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteTrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.quote.colligate.ColligateFenshiView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class IndexWidget extends DataInterface implements
		AutoPushListener {
	/**
	 * Field ids sent with every home-page query, both from refreshData and from the scroll
	 * listener.
	 */
	public static byte[] FIELDS = new byte[] { 1, 2, 0x4d, 0x31, 0x33 };
	
	/**
	 * One model per configured code that yields a CodeInfo, filled by refreshData. Its positions
	 * match itemMap and ayIndexCode only when every configured code parses.
	 */
	private List<IndexModel> mIndexModels;
	private String[] ayIndexCode;
	
	View.OnClickListener clickListener;
	private HorizontalScrollView horizontalScrollView;
	private int localRed = 0xFFD80C18;
	private int localGreen = 0xFF149614;
	private int localDefault = ColorUtils.COLOR_BLACK;
	private LinearLayout item;
	private List<LinearLayout> itemMap; //保存HortizonView子对象
	private boolean needFenshi;
	/**
	 * Empty array used only as a monitor guarding indexCodeInfoList across the scroll runnable,
	 * refreshData, ReceiveData and ReceiveAuto.
	 */
	private byte[] lock = new byte[0];
	/**
	 * The codes of the cards currently in view, rebuilt on each settled scroll. It is returned by
	 * getCodeInfos and copied before use by readers.
	 */
	private List<CodeInfo> indexCodeInfoList;


	@Override
	public void OnCreate() {
		// Creates the empty model and code lists so that getCodeInfos and refreshData have
		// containers before any view exists.
		initData();
		item.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels/3, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void getView(ViewGroup parent) {
		skin = skinFactory.createSkin(2);
		int layoutId = 2130968805;
		LayoutInflater mInflater = (LayoutInflater) activity
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View root = (LinearLayout) mInflater.inflate(layoutId, parent);
		
		LinearLayout hScroll = (LinearLayout)root.findViewById(2131690583);
		
		// Only creates the lists when missing, so lists already filled by an earlier OnCreate are
		// kept.
		if (indexCodeInfoList == null) {
			// 初始化数据
			initData();
		}
		needFenshi = WinnerApplication.getInstance().getParamConfig()
				.getConfigInt("home_index_show_mode") == 0;
		needFenshi = false;

		int itemlayoutId = 2130968807;

		// The config is a comma-separated code list; each entry becomes one card below, in the
		// same order.
		ayIndexCode = WinnerApplication.getInstance().getParamConfig()
				.getConfig("home_indexs").split(",");

		for (int i = 0; i < ayIndexCode.length; i++) {
			item = (LinearLayout) mInflater.inflate(itemlayoutId, null);
			
			// Top padding grows by one pixel per card, so five configured codes add five pixels.
			hScroll.setPadding(hScroll.getPaddingLeft(), hScroll.getPaddingTop() + 1, hScroll.getPaddingRight(), hScroll.getPaddingBottom());
			
			item.setOnClickListener(clickListener); 
			item.setFocusableInTouchMode(false);
			
			// Width is a third of the screen, so three cards fill the view. The scroll math below
			// relies on this same width, for example 1080 px wide gives 360 px per card.
			item.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels/3, LinearLayout.LayoutParams.FILL_PARENT));
			hScroll.addView(item);

			// Created lazily and only appended to, so card i here is the i-th config entry.
			if (itemMap == null) {
				itemMap = new ArrayList<LinearLayout>();
			}
			itemMap.add(item);
		}
		
		horizontalScrollView =(HorizontalScrollView) root.findViewById(2131690582);
		horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			// Scroll position at the last check, compared against the current one to detect when
			// scrolling has stopped.
			int scrollX;
			
			//请求新的数据
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						int tempScrollX = horizontalScrollView.getScrollX();
						
						// Scrolling is still moving: store the new position and check again 100 ms
						// later. Only two equal readings 100 ms apart fall through to the request
						// logic.
						if (tempScrollX != scrollX) {
							scrollX = tempScrollX;
							Handler handler = new Handler();
							handler.postDelayed(this, 100);
						}else {
							if (ayIndexCode != null) {
								ArrayList<Integer> indexsArrayList = new ArrayList<Integer>();
								// An exact multiple of the card width means three whole cards are
								// shown. For example, scrollX 720 with 360 px cards gives index 2,
								// so codes 2, 3 and 4.
								if (tempScrollX % (metrics.widthPixels/3) == 0) {
									int index = tempScrollX / (metrics.widthPixels/3);
									
									indexCodeInfoList.clear();
									indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index]));
									indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index + 1]));
									indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index + 2]));
									indexsArrayList.add(index);
									indexsArrayList.add(index + 1);
									indexsArrayList.add(index + 2);
								}else {
									// Partly scrolled: the card cut on the left is included via
									// the truncated index. For example, scrollX 500 gives 1.38, so
									// codes 1 and 2, plus 3 only if there are at least four codes.
									double index = tempScrollX / (metrics.widthPixels/3.0);
									
									indexCodeInfoList.clear();
									indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index]));
									indexsArrayList.add((int) index);
									indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index + 1]));
									indexsArrayList.add((int) index + 1);
									if (ayIndexCode.length > index + 2) {
										indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index + 2]));
										indexsArrayList.add((int) index + 2);
									}
								}
								Integer[] integers = indexsArrayList.toArray(new Integer[0]);
								// Asks the server only when some visible card has never received
								// data; otherwise the models already hold values and a redraw is
								// enough.
								if (needRequest(integers)) {
									// The request gets its own copy, so later clears of
									// indexCodeInfoList under lock do not change what is sent.
									List<CodeInfo> tmpCodeInfoList = new ArrayList<CodeInfo>(indexCodeInfoList);
									RequestAPI.getHomePageQuery(tmpCodeInfoList, FIELDS, null, mHandler);
								}else {
									updateView();
								}
								
								// Lets AutoPushUtil reorder with this widget, whose getCodeInfos
								// now returns the new visible window.
								AutoPushUtil.requestReOrder(IndexWidget.this);
							}
						}
					}
				}
			};
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				//手指抬起后检测坐标
				case MotionEvent.ACTION_UP:
					// Records the position at release so the first delayed check can tell whether
					// a fling is still moving.
					scrollX = horizontalScrollView.getScrollX();

					detectScrollX();
					break;
				}
				// Returning false leaves the event to the scroll view, so scrolling itself still
				// works.
				return false;
			}

			// Indexes refer to positions in mIndexModels, which are assumed to line up with
			// ayIndexCode.
			private boolean needRequest(Integer[] indexs) {
				for (int integer : indexs) {
					if (isModelEmpty(mIndexModels.get(integer))) {
						return true;
					}
				}
				return false;
			}

			/**
			 * 延迟一段时间后检测滚动是否已停止
			 */
			private void detectScrollX() {
				// The Handler is created on the thread delivering touch events, so the runnable
				// and its re-posts run on that same thread.
				Handler handler = new Handler();
				handler.postDelayed(runnable, 100);
			}
		});
		
	}

	private boolean isModelEmpty(IndexModel mIndexModel) {
		return !mIndexModel.hasData;
	}

	//在主线程刷新View
	public void updateView() {
		// Walks the models and pairs each with the card at the same position. Lookups happen here,
		// and setters are posted to the UI thread because callers include network and push
		// callbacks.
		for (int i = 0; i < mIndexModels.size(); i++) {
			try {
				final LinearLayout item = itemMap.get(i);
				final IndexModel indexModel = mIndexModels.get(i);
				if (item == null) {
					return;
				}
				ColligateFenshiView fenshiView = (ColligateFenshiView) item
						.findViewById(2131690590);
				if (fenshiView != null) {
					if (needFenshi) {
						fenshiView
								.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
					}
					// Tagging the chart and card with the code lets click handling identify which
					// index was pressed.
					fenshiView.setTag(mIndexModels.get(i).code);
				}

				item.setTag(mIndexModels.get(i).code);
				final TextView name = (TextView) item
						.findViewById(2131690585);
				final TextView money = (TextView) item
						.findViewById(2131690588);
				final ImageView iconView = (ImageView) item.findViewById(2131690592);
				final TextView price = (TextView) item
						.findViewById(2131690586);
				final TextView up = (TextView) item
						.findViewById(2131690589);
				final TextView upPercent = (TextView) item.findViewById(2131690593);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						name.setText(indexModel.name);
						money.setText(indexModel.money);
						if (!needFenshi) {
							name.setTextColor(indexModel.namecolor);
							money.setTextColor(indexModel.moneycolor);
						}
						
						price.setText(indexModel.price);
						
						// Layouts with a separate percent view show change and percent apart;
						// otherwise both share one view, separated by four spaces.
						if (upPercent != null) {
							upPercent.setTextColor(indexModel.color);
							upPercent.setText(indexModel.upDownPercent);
							up.setText(indexModel.upDown);
						}else {
							up.setText(indexModel.upDown + "    " + indexModel.upDownPercent);
						}
						// Models holding this one color value keep their existing price and change
						// colors.
						if (indexModel.color != 0xfffc72cc) {
							up.setTextColor(indexModel.color);
							price.setTextColor(indexModel.color);
						}
						
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void loadIndex() {
	}

	@Override
	public void OnResume() {
		// Rebuilds models from the config and requests the first window before push registration,
		// so pushed data has models to land in.
		refreshData();
		loadIndex();
		AutoPushUtil.registerAutoPush(this);
	}

	/**
	 * Placeholder "--" values are shown until a quote arrives. hasData false makes needRequest ask
	 * for this card when it scrolls into view.
	 */
	private void initModel(IndexModel model) {
		model.code = "--";
		model.name = "--";
		model.namecolor = skin.Home_ZsName_Color;
		model.money = "--";
		model.moneycolor = skin.Home_Zs_Money_Color;
		model.color = -1;
		model.price = "--";
		model.upDown = "--";
		model.upDownPercent = "--";
		model.hasData = false;
	}

	/**
	 * Models are rebuilt from scratch, so previous quotes and prevClosePrice values are dropped.
	 * Codes that yield no CodeInfo get no model.
	 */
	private void refreshData() {
		ayIndexCode = WinnerApplication.getInstance().getParamConfig()
				.getConfig("home_indexs").split(",");
		mIndexModels.clear();	//数据不一致，重新添加
		for (int i = 0; i < ayIndexCode.length; i++) {
			String indexCode = ayIndexCode[i];
			CodeInfo codeInfo = Tool.getLimitCodeInfo(indexCode);
			if (codeInfo != null) {
				IndexModel indexModel = new IndexModel();
				initModel(indexModel);
				indexModel.code = codeInfo.getCode();
					mIndexModels.add(indexModel);
			}
		}
		
		// Before getView has run, the scroll position counts as 0, so the request covers codes 0,
		// 1 and 2.
		int tempScrollX = 0;
		if (horizontalScrollView != null) {
			 tempScrollX = horizontalScrollView.getScrollX();
		}
		
		synchronized (lock) {
			if (tempScrollX % (metrics.widthPixels/3) == 0) {
				int index = tempScrollX / (metrics.widthPixels/3);
				
				indexCodeInfoList.clear();
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index]));
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index + 1]));
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[index + 2]));
			}else {
				// Unlike the scroll path, the fractional case here always adds three codes.
				double index = tempScrollX / (metrics.widthPixels/3.0);
				
				indexCodeInfoList.clear();
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index]));
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index + 1]));
				indexCodeInfoList.add(Tool.getLimitCodeInfo(ayIndexCode[(int) index + 2]));
			}
			//复制一份后发送请求
			List<CodeInfo> tmpCodeInfoList = new ArrayList<CodeInfo>(indexCodeInfoList);
			RequestAPI.getHomePageQuery(tmpCodeInfoList, FIELDS, null, mHandler);
		}
	}


	private void initData() {
		indexCodeInfoList = new ArrayList<CodeInfo>();
		mIndexModels = new ArrayList<IndexModel>();
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		return indexCodeInfoList;
	}

	@Override
	public void ReceiveData(INetworkEvent networkEvent) {
		// Only the combined answer, function 0x8ffe, is handled; any other function id is ignored.
		int iFuncNo = networkEvent.getFunctionId(); 

		switch (iFuncNo) {
		// 查询
		case 0x8ffe: {
			QuoteComboPacket comboPacket = new QuoteComboPacket(networkEvent
					.getMessageBody());
			// 如果返回错误
			if (comboPacket == null || comboPacket.getAnsDataObj() == null) {
				break;
			}

			// The combined answer may hold several sub-answers, each turned into a typed packet by
			// the factory and routed by its class.
			int size = comboPacket.getAnsSize();
			for (int i = 0; i < size; i++) {
				QuotePacket qp = QuoteReponsePacketFactory
						.getQuotePacket(comboPacket.getAnsPacket(i));
				if (qp instanceof QuoteFieldsPacket) {
					QuoteFieldsPacket quoteFieldsPacket = (QuoteFieldsPacket) qp;
					
					synchronized (lock) {
						List<CodeInfo> tmpCodeInfoList = new ArrayList<CodeInfo>(indexCodeInfoList);//避免发生ConcurrentModificationException
						for (int k = 0; k < tmpCodeInfoList.size(); k++) {
							CodeInfo codeinfo = tmpCodeInfoList.get(k);
							// setAnsCodeInfo returns true only when the packet holds data for this
							// code; the getters below then read that code's values.
							if (quoteFieldsPacket.setAnsCodeInfo(codeinfo)) {
								for (int j = 0; j < mIndexModels.size(); j++) {
									if (mIndexModels.get(j).code
											.equals(codeinfo.getCode())) {
										mIndexModels.get(j).name = quoteFieldsPacket
												.getStockName();
										// The previous close stored here is the baseline that
										// trend and pushed updates later use for color and change
										// values.
										mIndexModels.get(j).prevClosePrice = quoteFieldsPacket.getPreClosePrice();
										mIndexModels.get(j).hasData = true;
										
										mIndexModels.get(j).namecolor = skin.Home_ZsName_Color;
										int mutiply = 1; //单位转换，该市场成交额单位是百元
										// For example, a reported amount of 12345 in that market
										// becomes 1234500 before unit formatting.
										if (codeinfo.getKind() == 0 && codeinfo.getMarket() == 0x1000) {
											mutiply = 100;
										}
										mIndexModels.get(j).money = Tool
												.numberToStringWithUnit(
														String.valueOf(quoteFieldsPacket
																.getMoney()
																* mutiply), 2);
										mIndexModels.get(j).moneycolor = skin.Home_Zs_Money_Color;

										mIndexModels
												.get(j).color =
														getColor(ColorUtils
																.getColor(
																		quoteFieldsPacket
																				.getNewPrice(),
																		quoteFieldsPacket
																				.getPreClosePrice()));
										
										// Decimal places follow the code's security type, so
										// prices from different markets format differently.
										mIndexModels.get(j).price = QuoteSimpleInitPacket.getDecimalFormat(codeinfo).format(quoteFieldsPacket.getNewPrice());
										mIndexModels
												.get(j).upDown =
														Tool.setUpDown(
																codeinfo,
																quoteFieldsPacket
																		.getNewPrice(),
																quoteFieldsPacket
																		.getPreClosePrice());
										mIndexModels
												.get(j).upDownPercent =
														Tool.setUpDownPrecent(
																quoteFieldsPacket
																		.getNewPrice(),
																quoteFieldsPacket
																		.getPreClosePrice());
									}
								}
								// Redraws every card once per matched code, not only the card that
								// changed.
								updateView();
							}
						}
					}
				} else if(qp instanceof QuoteTrendPacket){
					QuoteTrendPacket ansTrend = (QuoteTrendPacket) qp;
					
					for(int j = 0;j < mIndexModels.size();j++){
						if (mIndexModels.get(j).code
								.equals(ansTrend.getAnsInfo().getCode())) {
							// The card is taken by the model's position, relying on itemMap and
							// mIndexModels sharing indexes.
							LinearLayout layout = itemMap.get(j);
							ColligateFenshiView fenshiView = (ColligateFenshiView) layout
									.findViewById(2131690590);
							Stock stock = new Stock();
							// Built from the stored previous close plus the trend packet's latest
							// price so the chart can draw the baseline and the current level.
							stock.setPrevClosePrice(mIndexModels.get(j).prevClosePrice);
							stock.setNewPrice(ansTrend.getNewPrice());
							stock.setCodeInfo(ansTrend.getAnsInfo());
							
							mIndexModels
									.get(j).color =
											getColor(ColorUtils
													.getColor(ansTrend
															.getNewPrice(),
															mIndexModels.get(j).prevClosePrice));
							
							// Unlike the fields answer and pushed data, no market multiplier is
							// applied to this amount.
							mIndexModels.get(j).money = Tool.numberToStringWithUnit(
									ansTrend.getTotalAmountOfMoney() + "", 2);
							
							mIndexModels.get(j).price = QuoteSimpleInitPacket.getDecimalFormat(ansTrend.getAnsInfo()).format(ansTrend.getNewPrice());
							mIndexModels
									.get(j).upDown =
											Tool.setUpDown(
													ansTrend.getAnsInfo(),
													ansTrend.getNewPrice(),
													mIndexModels.get(j).prevClosePrice);
							
							mIndexModels.get(j).upDownPercent = Tool.setUpDownPrecent(
													ansTrend.getNewPrice(),
													mIndexModels.get(j).prevClosePrice);
							if (fenshiView != null) {
								if (needFenshi) {
									fenshiView
											.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
								}
								fenshiView.setGeneralTrendData(ansTrend,
										ansTrend.getAnsInfo());
								fenshiView.setStock(stock);
								fenshiView.postInvalidate();
							}
							//刷新价格和前收盘
							
							updateView();
						}
					}
				}else if (qp instanceof QuoteLeadTrendPacket) {
					// Handled the same way as a trend packet, except that the chart receives
					// lead-trend data.
					QuoteLeadTrendPacket ansLeadTrend = (QuoteLeadTrendPacket) qp;
					
					for(int j = 0;j < mIndexModels.size();j++){
						if (mIndexModels.get(j).code
								.equals(ansLeadTrend.getAnsInfo().getCode())) {
							LinearLayout layout = itemMap.get(j);
							ColligateFenshiView fenshiView = (ColligateFenshiView) layout
									.findViewById(2131690590);
							Stock stock = new Stock();
							stock.setPrevClosePrice(mIndexModels.get(j).prevClosePrice);
							stock.setNewPrice(ansLeadTrend.getNewPrice());
							stock.setCodeInfo(ansLeadTrend.getAnsInfo());
							mIndexModels
									.get(j).color =
											getColor(ColorUtils
													.getColor(ansLeadTrend
															.getNewPrice(),
															mIndexModels.get(j).prevClosePrice));
							mIndexModels.get(j).money = Tool.numberToStringWithUnit(
									ansLeadTrend.getTotalAmountOfMoney() + "", 2);
							mIndexModels.get(j).price = QuoteSimpleInitPacket.getDecimalFormat(ansLeadTrend.getAnsInfo()).format(ansLeadTrend.getNewPrice());
							mIndexModels
									.get(j).upDown =
											Tool.setUpDown(
													ansLeadTrend.getAnsInfo(),
													ansLeadTrend.getNewPrice(),
													mIndexModels.get(j).prevClosePrice);
							
							mIndexModels.get(j).upDownPercent = Tool.setUpDownPrecent(
									ansLeadTrend.getNewPrice(),
									mIndexModels.get(j).prevClosePrice);
							if (fenshiView != null) {
								if (needFenshi) {
									fenshiView
											.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
								}
								fenshiView.setLeadTrendData(ansLeadTrend,
										ansLeadTrend.getAnsInfo());
								fenshiView.setStock(stock);
								fenshiView.postInvalidate();
							}
							//刷新价格和前收盘
							
							updateView();
						}
					}
				}
			}
		}
			break;

		}

	}

	/**
	 * Maps the two specific values ColorUtils.getColor can return to this widget's own red and
	 * green; every other value becomes localDefault.
	 */
	private int getColor(int color) {
		if (color == -2618344) {
			return localRed;
		} else if (color == -15428076) {
			return localGreen;
		} else {
			return localDefault;
		}
	}
	
	public IndexWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void OnPause() {
		// Stops pushed updates while paused; OnResume registers again after refreshing.
		AutoPushUtil.unRegisterAutoPush(this);
	}

	@Override
	public void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
		// Raw pushed prices are integers scaled by the security type's price unit; 1000 is used
		// when the type is unknown. For example, 3250000 becomes 3250.0.
		float priceUnit = 1000f;
		synchronized (lock) {
			// Iterates a copy so the loop is unaffected by list changes made while it runs.
			List<CodeInfo> tmpCodeInfoList = new ArrayList<CodeInfo>(indexCodeInfoList);//避免发生ConcurrentModificationException
			for (int k = 0; k < tmpCodeInfoList.size(); k++) {
				CodeInfo codeinfo = tmpCodeInfoList.get(k);
				// Skips codes that this push packet carries no data for.
				if (rtdAutoPacket.getAnsCodeInfo(codeinfo)) {
					RealTimeData realTimeData = rtdAutoPacket.getRealTimeData(codeinfo);
					SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(codeinfo.getCodeType());
					priceUnit = 1000f;
					if (secuType != null) {
						priceUnit = secuType.priceUnit;
					}
					final float newPrice = realTimeData.getData().getNewPrice() / priceUnit;
					// Pushed amounts get the same per-market multiplier as the query answer before
					// formatting.
					float total = realTimeData.getData().getTotalAmount();
					for (int j = 0; j < mIndexModels.size(); j++) {
						if (mIndexModels.get(j).code
								.equals(codeinfo.getCode())) {
							mIndexModels
									.get(j).color =
											getColor(ColorUtils
													.getColor(newPrice,
															mIndexModels.get(j).prevClosePrice));
							int mutiply = 1; //单位转换，该市场成交额单位是百元
							if (codeinfo.getKind() == 0 && codeinfo.getMarket() == 0x1000) {
								mutiply = 100;
							}
							mIndexModels.get(j).money = Tool.numberToStringWithUnit(
									mutiply * total + "", 2);
							mIndexModels.get(j).price = QuoteSimpleInitPacket.getDecimalFormat(codeinfo).format(newPrice);
							mIndexModels
									.get(j).upDown =
											Tool.setUpDown(
													codeinfo,
													newPrice,
													mIndexModels.get(j).prevClosePrice);
							
							mIndexModels.get(j).upDownPercent = Tool.setUpDownPrecent(
									newPrice,
									mIndexModels.get(j).prevClosePrice);
							
							
							LinearLayout layout = itemMap.get(j);
							ColligateFenshiView fenshiView = (ColligateFenshiView) layout
									.findViewById(2131690590);
							Stock stock = new Stock();
							stock.setPrevClosePrice(mIndexModels.get(j).prevClosePrice);
							stock.setNewPrice(newPrice);
							stock.setCodeInfo(codeinfo);
							
							if (fenshiView != null) {
								if (needFenshi) {
									fenshiView
											.setFenshiType(ColligateFenshiView.FenshiType.INDEX);
								}
								fenshiView.setAutoData(rtdAutoPacket, codeinfo);
								fenshiView.setStock(stock);
								fenshiView.postInvalidate();
							}
						}
					}
					// Runs once per code found in the packet, after that code's model and chart
					// are updated.
					updateView();
				}
			}
			
		}
		
	}
}
