/*
 * Runs a trade query list that loads results page by page as the user scrolls. setPageIndex asks
 * the server for one row more than PAGE_SIZE, starting from the anchor in position_str. doHandler
 * parses the reply into mTradeQuery, drops that extra row and sets mHasNextPage from it. When
 * another page exists, reaching the last item pushes the current page onto mCacheTradeQueryList
 * and calls loadData; reaching the first item pops the previous page back. A shared lock keeps the
 * network handler and the scroll callbacks from changing these fields at the same time.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAbstractListActivity;
import com.wellebex.winner.tools.Tool;

import java.util.Stack;

/**
 * 带有分页功能的表格列表抽象类
 */
public abstract class TradePagingListActivity extends TradeAbstractListActivity{

	protected boolean mHasNextPage;//有无下一页
	protected String position_str;//定位串
	protected TradeQuery mTradeQuery;//分页查询页面管理类
	protected Stack<TradeQuery> mCacheTradeQueryList;   //查询历史缓存链表
    /**
     * Empty array used only as a monitor for the synchronized blocks.
     */
    private byte[] lock = new byte[0];
    private boolean isFirstResponse = true;
	
	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// Runs before the parent create step, and again in doHandler on the first successful
		// response.
		checkAutogrow();
		super.onWellebexCreate(savedInstanceState);
	}
	
	private void checkAutogrow(){
		if (isSupportAutogrow()){
			mHasNextPage = true;
			mCacheTradeQueryList = new Stack<TradeQuery>();
			
			getListView().setOnScrollListener(getOnScrollListener());
			getListView().setOnKeyListener(getOnKeyListener());
			getListView().setOnTouchListener(getOnTouchListener());
		}
		else{
			mHasNextPage = false;
			mCacheTradeQueryList = null;
			
			getListView().setOnScrollListener(null);
			getListView().setOnKeyListener(null);
			getListView().setOnTouchListener(null);
		}
	}
	
	/**
	 * 对请求包进行分页处理
	 * 
	 * @param tablepacket
	 */
	protected void setPageIndex(TablePacket tablepacket) {
		if (isSupportAutogrow()) {
			// The extra row only signals that more data exists. If PAGE_SIZE were 20, 21 rows are
			// requested; a 21-row reply means a next page, and doHandler deletes the 21st row.
			tablepacket.setInfoByParam("request_num", String.valueOf(PAGE_SIZE+1));
			if (position_str != null) {
				tablepacket.setInfoByParam("position_str", position_str);
			} else {
				tablepacket.setInfoByParam("position_str", "");
			}
		}
	}
	
	@Override
	protected void doHandler(Message msg) {
		synchronized (lock) {
			INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
			// A nonzero return code ends handling with the server's error text, and data and
			// paging state stay unchanged.
			if (iNetworkEvent.getReturnCode() != 0) {
				dismissProgressDialog();
				Tool.showToast(iNetworkEvent.getErrorInfo());
				return;
			}

			int funcID = iNetworkEvent.getFunctionId();
			byte[] data = iNetworkEvent.getMessageBody();
			dismissProgressDialog();

			// Replies with no body, or for another function id, are ignored.
			if (data != null && funcID == funcId) {
				mTradeQuery = new TradeQuery(data);
				mTradeQuery.setFunctionId(funcID);
				if (mTradeQuery.getAnsDataObj() != null) {
					if (mTradeQuery.getRowCount() == 0) {
						showToast("没有记录!");
						mHasNextPage = false;
					} else {

						if (mTradeQuery.getRowCount() > PAGE_SIZE && isSupportAutogrow()) {
							mTradeQuery.deleteRow(mTradeQuery.getRowCount() - 1);
							mHasNextPage = true;

						} else {
							mHasNextPage = false;
						}
						setListTitles(mTradeQuery);
						filterQueryResult();
						setDefaultDataSet(mTradeQuery);
					}
					// Re-running it resets the cache stack and listeners from isSupportAutogrow;
					// mHasNextPage keeps the value set just above.
					if (isFirstResponse) {
						boolean hasNextPage = mHasNextPage;
						checkAutogrow();
						mHasNextPage = hasNextPage && isSupportAutogrow();
					}
					isFirstResponse = false;
				}
			}
		}
	}

	protected void filterQueryResult() {

	}


	@Override
	protected void onLastListItemDisplayed(short begin, int count) {
		synchronized (lock) {
			if (mHasNextPage) {
				// The page is saved before loading so that scrolling back can restore it.
				// position_str from its last row becomes the anchor for the next request.
				mCacheTradeQueryList.push(mTradeQuery);
				mTradeQuery.setIndex(mTradeQuery.getRowCount() - 1);
				position_str = mTradeQuery.getInfoByParam("position_str");
				loadData();
			}
		}
	}
	
	@Override
	protected void onFirstListItemDisplayed(short begin, int count) {
		synchronized (lock) {
			// With no saved page, for example on the first page, nothing changes.
			if ( mCacheTradeQueryList.size() > 0){
			mTradeQuery = mCacheTradeQueryList.pop();
			mTradeQuery.setIndex(mTradeQuery.getRowCount() - 1);
			position_str = mTradeQuery.getInfoByParam("position_str");
			setDefaultDataSet(mTradeQuery );   
			mHasNextPage = true;}
		}
	}
}
