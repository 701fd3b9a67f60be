/*
 * Shows a horizontal quote list for one delisted-stock block, with tabs configured in
 * "exit_market_type" mapping each title to a block code. requestData runs in two stages. If the
 * block's code list is not cached in market, it asks the server for it, and mHandler parses the
 * reply, stores it under the block code and calls changeMarketType to request again. If the list
 * is cached, it cuts one page from it and hands that page to the base class. tempRequest holds the
 * real page start across super.requestData and dateBack, because mRequestBegin is zeroed while the
 * base class runs.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteView;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.macs.MacsSpecialBlockQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractBaseHListView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ExitMarketStockView extends AbstractBaseHListView {

	private String exitBlockString = "退市板块";
	/**
	 * Cached code lists keyed by block code; only filled by function 228 replies, so a missing key
	 * means the block has not been fetched yet.
	 */
	private HashMap<String, ArrayList<CodeInfo>> market = new HashMap<String, ArrayList<CodeInfo>>();
	/**
	 * Caps how many config entries are read, so at most three titles and codes are registered.
	 */
	private int visualItemNum = 3;
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	ArrayList<String> titles = new ArrayList<String>();

	//标记上次有效请求的起始位置
	private short tempRequest = -1;

	public ExitMarketStockView(Context context, String enterSource, Bundle bundle) {
		super(context, enterSource, bundle);
		init();
	}

	@Override
	public void init() {
		super.init();
	}
	
	@Override
	protected void setListener() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume so the title and block follow the current bundle; with no name,
		// the fixed default title is looked up in codeMap.
		titleNameA = bundle.getString("market_name");
		if (null == titleNameA) {
			titleNameA = "上证退市";
		}
		exitBlockString = codeMap.get(titleNameA);
		changeMarketType(-1, exitBlockString);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		sequenceId = 0;
		title = new String[] {"证券名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手", "市盈", "市净率"};
		sequenceIds = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		fields = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		showFields = new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12, 15, 16};

		titleNameA = bundle.getString("market_name");
		
		// Entries are comma-separated "title-code" pairs, e.g. "A-X,B-Y" gives titles [A, B] and
		// codeMap A→X, B→Y; each entry must contain a '-' so values[1] exists.
		String marketString = WinnerApplication.getInstance().getParamConfig().getConfig("exit_market_type");
		String[] markets = marketString.split(",");
		for (int i = 0; i < markets.length && i < visualItemNum; i++) {
			String[] values = markets[i].split("-");
			String key = values[0];
			String value = values[1];
			titles.add(key);
			codeMap.put(key, value);
		}
		if (null == titleNameA) {
			titleNameA = "上证退市";
		}
		exitBlockString = codeMap.get(titleNameA);
		
		changeMarketType(-1, titleNameA);
	}
	
	/**
	 * 请求数据
	 */
	@Override
	protected void requestData() {
		ArrayList<CodeInfo> list = market.get(exitBlockString);
		if (list == null) {
			nLastSendId = RequestAPI.getExitBlock(mHandler, exitBlockString);
		} else {
	        // Page size is what is left after mRequestBegin, capped at mCount: size 50, begin 40,
	        // count 20 gives 10, so items 40–49 are copied.
	        int tempCount =  list.size() - mRequestBegin;
	        if (list.size() - mRequestBegin > mCount) {
	            tempCount = mCount;
	        }
	        // Negative when the start lies past the end of the list; nothing is requested then,
	        // while zero still sends an empty page.
	        if (tempCount < 0) {
				return;
	        }
	        CodeInfo[] tempCodeInfos = new CodeInfo[tempCount];
	        codeInfoList = new ArrayList<CodeInfo>();
	        System.arraycopy(list.toArray(new CodeInfo[0]), mRequestBegin, tempCodeInfos, 0, tempCount);
	        codeInfoList = new ArrayList<CodeInfo>(Arrays.asList(tempCodeInfos));
	        // Saved before mRequestBegin is zeroed, so dateBack can restore the page start.
	        tempRequest = mRequestBegin;
			mRequestBegin = 0; //控制基类不去改动mRequestBegin的值(由于是本地读取，所以基类的mRequestBegin值对此无用)
			super.requestData();
		}
	}
	
	@Override
	protected void dateBack() {
		super.dateBack();
		mRequestBegin = tempRequest; //接收数据后，基类中的mRequestBegin值变为0，用临时变量tempRequest还原请求时状态中的mRequestBegin的值，以便正常处理左右滑动时数据
		mBegin = mRequestBegin;
	}
	
	@Override
	protected void nextIsOver() {
		if (market.get(exitBlockString) == null) {
			hasNext = false;
		}
		else {
			// More pages exist only while the cached list is longer than the current window, e.g.
			// 50 > 40 + 20 is false, so paging stops.
			hasNext = market.get(exitBlockString).size() > mRequestBegin + mCount;
		}
	}

	HsHandler mHandler = new HsHandler() {

		@Override
		public void errorResult() {
			Tool.showToast("获取失败");
		}

		@Override
		public void hsHandleMessage(Message msg) {
			if (msg.obj instanceof INetworkEvent) {
				((HsMainActivity) ExitMarketStockView.this.context).dismissProgress();
				INetworkEvent event = (INetworkEvent) msg.obj;
				// Replies to anything but the latest request are ignored, so a stale block list
				// cannot overwrite the current one.
				if (event.getEventId() == nLastSendId) {
					switch (event.getFunctionId()) {
					//退市板块
					case 228:
						MacsSpecialBlockQuery macsSpecialBlockQuery = new MacsSpecialBlockQuery(event.getMessageBody());
						macsSpecialBlockQuery.beforeFirst();
						ArrayList<CodeInfo> tempArrayList = new ArrayList<CodeInfo>();
						while (macsSpecialBlockQuery.nextRow()) {
							CodeInfo tempCodeInfo = new CodeInfo(macsSpecialBlockQuery.getStockCode(),
									Short.parseShort(macsSpecialBlockQuery.getStockType()));
							tempArrayList.add(tempCodeInfo);
						}
						market.put(exitBlockString, tempArrayList);
						// Requests again now that the list is cached, so requestData takes the
						// local paging branch.
						changeMarketType(-1, exitBlockString);
						break;

					default:
						break;
					}
				}
			}
		}
	};
}
