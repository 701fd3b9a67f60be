package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.message.MsgListQuery;
import com.wellebex.armo.sdk.common.busi.quote.QuoteComboPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.factory.QuoteReponsePacketFactory;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.BaseStockAdapter;
import com.wellebex.winner.application.hsactivity.info.item.InfoTitleView;
import com.wellebex.winner.application.widget.AEStyle;
import com.wellebex.winner.application.widget.HomeMessageListView;
import com.wellebex.winner.application.widget.HsTabView4NinePatch;
import com.wellebex.winner.application.widget.IndexStockListView;
import com.wellebex.winner.application.widget.InfoSerialsListView;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 全景widget
 *
 */
public class NewsWidget extends DataInterface implements AutoPushListener {

	/**
	 * Shared by every instance. A 730003 reply sets it, and OnResume reads it to show the message
	 * icon without sending a request.
	 */
	public static boolean hasUnreadMsg = false;
	
	/**
	 * Service numbers for the special tabs. They are matched against the second field of each
	 * config entry; any other number is treated as an information serial.
	 */
	private final String TAB_MYSTOCK = "8";
	private final String TAB_MARKETS = "9";
	private final String TAB_AESTYLE = "10";
	private final String TAB_MESSGE_CENTER = "11";	

	IndexStockListView mListView;
	InfoSerialsListView infoSerialsListView;
	HomeMessageListView messageListView;
	AEStyle pinganView;
	private int tabcolor;
	LinearLayout bulletinLayout;
	private HsTabView4NinePatch mTabView;

	// 信息栏目tab：每项为 {名称, 服务编号}
	private String[][] mInfoTabs;

	protected boolean addNextPage = true;

	private List<CodeInfo> codeInfoList = null;

	/**
	 * -1 means the config has no tab with service number TAB_MYSTOCK.
	 */
	private int myStockIndex = -1;// 自选股的下标
	private int mInfoCurSelIdx = 0;// 当前选中的

	private boolean isNeedRegisterAutoPush = false;// 是否需要注册自动推送

	private List<Stock> mStocks;// 自选股
	private BaseStockAdapter<HomeMyStockView> msla;
	private int messageIndex = -1;
	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			if (view instanceof HomeMyStockView) {
				HomeMyStockView h = (HomeMyStockView) view;
				Stock currentStock = (Stock) h.getStock();
				if (currentStock != null) {
					// 存入全局数据
					WinnerApplication.getInstance().setShareDataStockList(
							mStocks);
					ForwardUtils.openStockDetailActivity(activity, currentStock);
				}

			} else if (view instanceof InfoTitleView) {
				Intent intent = new Intent();
				InfoTitleView titleItem = ((InfoTitleView) view);
				intent.putExtra("content_title_key", titleItem.getInfoTitle());
				intent.putExtra("info_date", titleItem.getInfoDate());
				intent.putExtra("info_serial", titleItem.getInfoSerialNo());
				ForwardUtils.forward(activity, "1-18-2", intent);
			}
		}

	};
	private HsTabView4NinePatch.OnTabChangeListener mOnTabChangeListener = new HsTabView4NinePatch.OnTabChangeListener() {

		@Override
		public void onTabChanged(int id) {
			// The tab id is used as an index into mInfoTabs. Tabs are added in array order, so the
			// id and the index line up.
			mInfoCurSelIdx = id;
			requestOnePageData();
		}

	};

	public NewsWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void getView(ViewGroup viewGroup) {
		skin = skinFactory
				.createSkin(2);
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		LinearLayout newsLayout = (LinearLayout)layoutInflater.inflate(R.layout.home_news_layout, viewGroup,
				true);

		mListView = (IndexStockListView)newsLayout.findViewById(R.id.list);
		mListView.getLayoutParams();

		infoSerialsListView = (InfoSerialsListView)newsLayout.findViewById(R.id.infolist);
		infoSerialsListView.getLayoutParams();
		mListView.setTextFilterEnabled(false);
		mListView.requestFocus();
		mListView.requestFocusFromTouch();
		mListView.setPadding(0, 0, 0, 0);
		infoSerialsListView.setPadding(0, 0, 0, 0);
		mListView.setOnItemClickListener(listClickListener);
		// Each page change replaces the stocks and code list and reorders the auto push. It also
		// stores the request id, because ReceiveData drops 1039 replies that carry any other id.
		mListView.setPageChangeListener(new IndexStockListView.StockListCallback() {

			@Override
			public void onStocksLoaded(List<Stock> stocks,
					ArrayList<CodeInfo> codeInfoList, int num) {
				mStocks = stocks;
				NewsWidget.this.codeInfoList = codeInfoList;
				AutoPushUtil.requestReOrder(NewsWidget.this);
				SendID = num;
				setData();
			}
		});

		messageListView = (HomeMessageListView)newsLayout.findViewById(R.id.message_list);
		messageListView.getLayoutParams();
		messageListView.setPadding(0, 0, 0, 0);
		
		pinganView = (AEStyle)newsLayout.findViewById(R.id.pingan);
		mTabView = (HsTabView4NinePatch)newsLayout
				.findViewById(R.id.tabview);
		mTabView.setTabDivider(R.drawable.home_tab_line);
		mTabView.setTabDrawables(R.drawable.tabview_selector_left,
				R.drawable.tabview_selector_middle,
				R.drawable.tabview_selector_right);
		mTabView.setSelectedTabDrawables(
				R.drawable.s_home_tab_l_highlighted,
				R.drawable.s_home_tab_c_highlighted,
				R.drawable.s_home_tab_r_highlighted);
		// setInfoTabService uses mTabView and tabcolor, so this method has to run before
		// reqLoadInfo.
		tabcolor=viewGroup.getResources().getColor(R.color.tab_normal_btn_color);
	}

	/**
	 * load information service numbers from config
	 */
	private void reqLoadInfo() {
		// The config has the form "name-no,name-no". For example, "A-8,B-9" gives
		// {{"A","8"},{"B","9"}}. Every entry needs a '-', because index 1 is read later.
		String tabs = WinnerApplication.getInstance().getParamConfig()
				.getConfig("home_info_no");

		// A missing or empty config leaves mInfoTabs null, so no tabs are added.
		if (tabs == null || tabs.length() == 0) {
			return;
		}

		String[] temp = tabs.split(",");

		String[][] infoTabs = new String[temp.length][];

		for (int i = 0; i < infoTabs.length; i++) {
			infoTabs[i] = temp[i].split("-");
		}

		// 设置信息栏目tab
		setInfoTabService(infoTabs);

	}

	/**
	 * retrieve data procedure here
	 */
	private void requestOnePageData() {
		// All adapters are cleared first. fillMarkets and FillMyStockData only attach a fresh
		// adapter when none is set.
		mListView.setAdapter(null);
		infoSerialsListView.setAdapter(null);
		messageListView.setAdapter(null);

		if (mInfoTabs == null || mInfoTabs.length == 0) {
			return;
		}
		// mInfoCurSelIdx must be a valid index into mInfoTabs.
		String service_no = mInfoTabs[mInfoCurSelIdx][1];
		if (service_no.equals(TAB_AESTYLE)) {
			// 平安风格 显示平安风格的布局
			pinganView.setVisibility(View.VISIBLE);
			infoSerialsListView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			messageListView.setVisibility(View.GONE);
		} else if (service_no.equals(TAB_MYSTOCK)) {
			mListView.setDividerHeight(1);
			pinganView.setVisibility(View.GONE);
			infoSerialsListView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			messageListView.setVisibility(View.GONE);
			// 如果是需要展示自选股那么需要注册软件启动的自动推送
			isNeedRegisterAutoPush = true;

			// On the first call from setInfoTabService, myStockIndex is still -1, so no stocks are
			// loaded here then.
			if (myStockIndex != -1 && mInfoCurSelIdx == myStockIndex) {
				loadMyStocks();
			}
		} else if(service_no.equals(TAB_MARKETS)){
			fillMarkets();
			mListView.setDividerHeight(0);
			pinganView.setVisibility(View.GONE);
			infoSerialsListView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			messageListView.setVisibility(View.GONE);
		} else if (TAB_MESSGE_CENTER.equals(service_no)) {
			mListView.setVisibility(View.GONE);
			pinganView.setVisibility(View.GONE);
			infoSerialsListView.setVisibility(View.GONE);
			messageListView.setVisibility(View.VISIBLE);
			messageListView.setDividerHeight(1);
			messageListView.initData();
		} else {
			infoSerialsListView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			pinganView.setVisibility(View.GONE);
			infoSerialsListView.initData(service_no);
			infoSerialsListView.setDividerHeight(1);
			messageListView.setVisibility(View.GONE);
		}

	}

	/**
	 * services tab set up
	 * 
	 * @param infoTabs information tab
	 */
	private void setInfoTabService(String[][] infoTabs) {

		if (infoTabs == null && mInfoTabs == null) {
			return;
		}

		// Service numbers are compared position by position over the old length, so infoTabs must
		// be at least as long. One match at any position keeps the old tabs.
		if (infoTabs != null && mInfoTabs != null) {
			boolean m = false;
			for (int i = 0; i < mInfoTabs.length; i++) {
				if (mInfoTabs[i][1].equals(infoTabs[i][1])) {
					m = true;
					break;

				}
			}
			if (m) {
				return;
			}

			mInfoTabs = infoTabs;
			requestOnePageData();
		} else {
			if (mInfoTabs == null) {
				mInfoTabs = infoTabs;
				requestOnePageData();
			}
		}

		mTabView.setOnTabChangeListener(mOnTabChangeListener);

		// One tab is added per entry, in array order, which gives the tab ids used by
		// mOnTabChangeListener.
		for (int i = 0; i < mInfoTabs.length; i++) {
			mTabView.addTab(mInfoTabs[i][0], Tool
					.pxToDp(Tool.getDimensionPixelSize(R.dimen.font_small)),tabcolor);
		}
		mTabView.setSelectedTabColor(ColorUtils
				.getColor(R.color.pressed_btn_color));
		mTabView.show();
		if (mInfoTabs.length == 1) {
		}
		// The special tab indexes are recorded only after the first page request has run.
		for (int i = 0; i < mInfoTabs.length; i++) {
			if (mInfoTabs[i][1].equals(TAB_MYSTOCK)) {
				myStockIndex = i;
			} else if(mInfoTabs[i][1].equals(TAB_MARKETS)){
			} else if (mInfoTabs[i][1].equals(TAB_MESSGE_CENTER)) {
				messageIndex = i;
			}
		}
	}

	private void FillMyStockData() {

		if (mInfoTabs[mInfoCurSelIdx][1].equals(TAB_MYSTOCK)) {

			// This is a static flag, so it applies to every HomeMyStockView.
			HomeMyStockView.hasPaddingLine = false;
			if (msla == null) {
				msla = new BaseStockAdapter<HomeMyStockView>(activity,
						HomeMyStockView.class);
			}

			msla.setListItems(mStocks == null ? null : new ArrayList<com.wellebex.winner.account.Stock>(mStocks));

			if (mStocks == null) {
				mListView.setAdapter(null);
			} else if (mListView.getAdapter() == null
					|| mListView.getTag().equals("yes")) {
				mListView.setTag("no");
				mListView.setAdapter(msla);
			} else {
				msla.notifyDataSetChanged();
			}
		}

	}

	private void fillMarkets(){
		if (mInfoTabs[mInfoCurSelIdx][1].equals(TAB_MARKETS)) {
			if (mListView.getAdapter() == null
					|| mListView.getTag().equals("yes")) {
				mListView.setTag("no");
				HomeMarketsAdapter adapter = new HomeMarketsAdapter(activity);
				mListView.setAdapter(adapter);
			}
		}
	}
	/**
	 * fill middle information
	 */
	private void fillListView() {
		// This runs on the UI thread through setData or setAutoData. Only the my-stock and markets
		// tabs are refreshed here.
		if (mInfoTabs != null) {
			String curSerNo = mInfoTabs[mInfoCurSelIdx][1];
			if (curSerNo.equals(TAB_MYSTOCK)) {
				FillMyStockData();
			} else if(curSerNo.equals(TAB_MARKETS)){
				fillMarkets();
			}

		}
	}

	@Override
	public void OnCreate() {
		reqLoadInfo();
	}

	@Override
	public void OnResume() {
		if(messageIndex != -1){
			// While the flag is true, no request is sent from here. The flag only clears when a
			// 730003 reply finds no rows.
			if (hasUnreadMsg) {				
				mTabView.setIcon(messageIndex, R.drawable.xy_notification_icon);
			} else {
				RequestAPI.requestMsgListUnRead(Tool.getMobile(), 1, 20, mHandler);
			}

		}

		if (myStockIndex != -1 && mInfoCurSelIdx == myStockIndex) {
			loadMyStocks();
		} else if(infoSerialsListView.getVisibility() == View.VISIBLE){
			infoSerialsListView.dataNotify();
		}
		
		// Registration happens only after the my-stock tab has been shown, and OnPause mirrors it.
		if (isNeedRegisterAutoPush) {
			AutoPushUtil.registerAutoPush(this);
		}

	}

	/**
	 * 重新加载自选股数据
	 */
	private void loadMyStocks() {
		// The returned id becomes SendID, so older 1039 replies are ignored.
		SendID = mListView.loadMyStocks(mHandler);
		setData();
	}

	@Override
	public void OnPause() {
		if (isNeedRegisterAutoPush) {
			AutoPushUtil.unRegisterAutoPush(this);
		}
	}

	/**
	 * This is the id of the latest 1039 request. Events with id 0 are also accepted.
	 */
	public int SendID = 0;

	public int SendID_info = 1;

	@Override
	public void ReceiveData(INetworkEvent event) {
		// A return code of 1 ends processing after showing the error text.
		if (event.getReturnCode() == 1) {
			Tool.showToast(event.getErrorInfo());
			return;
		}
		switch (event.getFunctionId()) {
		case 1039: {
			if (SendID == event.getEventId() || event.getEventId() == 0) {
				if (event.getMessageBody() != null) {
					QuoteFieldsPacket packet = new QuoteFieldsPacket(
							event.getMessageBody());
					if (mStocks != null) {
						for (Stock stock : mStocks) {
							if (packet.setAnsCodeInfo(stock.getCodeInfo())) {
								stock.setStockName(packet.getStockName());
								stock.setPrevClosePrice(packet
										.getPreClosePrice());
								stock.setNewPrice(packet.getNewPrice());
								stock.setAnyPersent(null);
							}
						}
						setData();
					}

				}

			}
		}
			break;
		// In a combined reply, only field packets update the stocks. A null mStocks aborts the
		// whole loop, and setData runs once per field packet.
		case 36862: {
			QuoteComboPacket comboPacket = new QuoteComboPacket(
					event.getMessageBody());
			if (comboPacket.getAnsDataObj() == null) {
				return;
			}
			int size = comboPacket.getAnsSize();
			for (int i = 0; i < size; i++) {
				QuotePacket qp = QuoteReponsePacketFactory
						.getQuotePacket(comboPacket.getAnsPacket(i));
				if (qp instanceof QuoteFieldsPacket) {
					QuoteFieldsPacket quoteFieldsPacket = (QuoteFieldsPacket) qp;
					if (mStocks == null) {
						return;
					}
					for (Stock stock : mStocks) {
						if (quoteFieldsPacket.setAnsCodeInfo(stock
								.getCodeInfo())) {
							stock.setStockName(quoteFieldsPacket.getStockName());
							stock.setPrevClosePrice(quoteFieldsPacket
									.getPreClosePrice());
							stock.setNewPrice(quoteFieldsPacket.getNewPrice());
							stock.setAnyPersent(null);
						}
					}

					setData();
				}
			}
		}
			break;
		case 730003: {
			if(messageIndex != -1){
				MsgListQuery msgList = new MsgListQuery(event.getMessageBody());
				hasUnreadMsg = msgList.getRowCount() > 0;
				// Tab icon changes are posted to the UI thread, like every other view update in
				// this class.
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						if(hasUnreadMsg){
							mTabView.setIcon(messageIndex, R.drawable.xy_notification_icon);
						}else{
							mTabView.setIcon(messageIndex, null);
						}
					}
				});
			}
		}
			break;
		default:
			break;
		}

	}

	private void setData() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fillListView();
			}
		});
	}

	/**
	 * Pushed packets update only the new price. The name and previous close come from 1039 or
	 * 36862 replies.
	 */
	private void setAutoData(final QuoteRtdAutoPacket rtdAutoPacket) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (mStocks != null) {
					for (Stock stock : mStocks) {
						if (rtdAutoPacket.setAnsCodeInfo(stock.getCodeInfo())) {
							stock.setNewPrice(rtdAutoPacket.getNewPrice());
							stock.setAnyPersent(null);
						}
					}
					fillListView();
				}

			}
		});
	}

	@Override
	public void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
		setAutoData(rtdAutoPacket);
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// When a my-stock tab exists, the list is always re-read from mListView, which replaces
		// the value stored by the page listener.
		if (codeInfoList == null || myStockIndex != -1) {
			codeInfoList = mListView.getCodeInfoList();
		}
		return codeInfoList;
	}

}
