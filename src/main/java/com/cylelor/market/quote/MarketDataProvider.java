/*
 * Base for market list sources. A subclass's startRequest fetches data and posts the outcome to
 * the shared handler, which stores the items and tells the UpdateListener. A registered push
 * listener patches those same items with live quotes and passes them to the DataCallback. The
 * codes the push manager asks for come from the current items, so pushes cover only what the last
 * update delivered. setUpdateListener triggers a fetch, setDataCallback starts push delivery, and
 * unregister stops push delivery.
 */
package com.cylelor.market.quote;

import android.os.Handler;
import android.os.Message;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.push.QuotePushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MarketDataProvider implements MarketDataSource {

	protected final MarketConfig config;
	private List<QuoteItem2> items = new ArrayList<>();
	private List<SecurityCode> codeInfos = new ArrayList<>();
	private UpdateListener updateListener;
	private DataCallback dataCallback;
	private long lastUpdateTime = 0;
	/**
	 * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
	 * creates the provider, so that thread must have a Looper, and messages are handled there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
					// Message 1 carries a new item list, which replaces items and codes before the
					// listener sees it; message -1 reports failure.
					case 1:
						if (msg.obj != null && msg.obj instanceof List) {
							List<QuoteItem2> items2 = (List<QuoteItem2>) msg.obj;
							updateItems(items2);
							if (updateListener != null) {
								updateListener.onItemsUpdated(items2);
							}
						}
						break;
					case -1:
						if (updateListener != null) {
							updateListener.onError();
						}
						break;
					default:
				}
			}
		}
	};
	private QuoteListener pushListener = new QuoteListener() {
		@Override
		public void onQuotePush(MainPushData pushData) {
			// Items are updated in place and only those the push covered are passed on; an empty
			// result sends nothing.
			List<QuoteItem2> newItems = buildItems(pushData);
			if (!newItems.isEmpty() && dataCallback != null) {
				dataCallback.onItemsReceived(newItems);
			}
		}

		@Override
		public List<SecurityCode> getCodeInfos() {
			return MarketDataProvider.this.codeInfos;
		}
	};

	public MarketDataProvider(MarketConfig config) {
		this.config = config;
	}

	/*
	 * 在列表数据中查找相同的项目
	 */
	private QuoteItem2 findItem(List<QuoteItem2> items2, SecurityCode key) {
		for (QuoteItem2 item : items2) {
			SecurityCode codeInfo = toCodeInfo(item);
			if (key.equals(codeInfo)) {
				return item;
			}
		}
		return null;
	}

	/*
	 * 创建新的数据项列表
	 */
	private List<QuoteItem2> buildItems(MainPushData pushData) {
		// Nothing can match before the first update fills codeInfos, so pushes that arrive earlier
		// give an empty list.
		if (pushData == null || codeInfos.isEmpty()) {
			return Collections.emptyList();
		}
		List<QuoteItem2> result = new ArrayList<QuoteItem2>();
		SecurityCode codeInfo = null;
		for (int i = 0; i < codeInfos.size(); i++) {
			codeInfo = codeInfos.get(i);
			if (pushData.getPacket() != null && pushData.loadSecurity(codeInfo)) {
				// Changes the object already held in items, so getItems reflects pushed prices
				// without a new list.
				QuoteItem2 existingItem = findItem(items, codeInfo);
				existingItem.setPrice(pushData.getNewPrice());
				existingItem.setAmount(Double.valueOf(pushData.getLevelAmount()));
				// The ratio is cast to long, dropping its fractional part, before it is formatted.
				existingItem.setHint(pushData.formatCostPerShare((long) existingItem.getRatio()));
				existingItem.setRemark(pushData.formatTurnoverRatio(existingItem.getTurnover()));
				result.add(existingItem);
			}
		}
		return result;
	}

	/*
	 * 更新数据列表
	 */
	private void updateItems(List<QuoteItem2> items) {
		// Replaces both references instead of editing the lists, so a list obtained earlier from
		// getItems or getCodeInfos stays as it was.
		this.items = items;
		this.codeInfos = extractCodeInfos(this.items);
	}

	/*
	 * 从QuoteItem中导出SecurityCode
	 */
	private List<SecurityCode> extractCodeInfos(List<QuoteItem2> items) {
		List<SecurityCode> result = new ArrayList<SecurityCode>();
		SecurityCode codeInfo;
		for (QuoteItem2 item : items) {
			// Items whose contract is null are skipped, so codeInfos can be shorter than items.
			codeInfo = toCodeInfo(item);
			if (codeInfo != null) {
				result.add(codeInfo);
			}
		}
		return result;
	}

	/**
	 * 从QuoteItem中导出SecurityCode
	 */
	protected SecurityCode toCodeInfo(QuoteItem2 item) {
		return item.getContract();
	}

	@Override
	public List<QuoteItem2> getItems() {
		return items;
	}

	@Override
	public void setDataCallback(DataCallback dataCallback) {
		this.dataCallback = dataCallback;
		// Push delivery starts here, not at construction.
		QuotePushManager.registerListener(pushListener);
	}

	@Override
	public void setUpdateListener(UpdateListener dataUpdateListener) {
		this.updateListener = dataUpdateListener;
		// The timestamp records when the request started, not when data arrived.
		this.lastUpdateTime = System.currentTimeMillis();
		startRequest();
	}

	@Override
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	@Override
	public void unregister() {
		// Only push delivery stops; the update listener and any request already in flight still
		// reach the handler.
		QuotePushManager.unregisterListener(pushListener);
	}

	/**
	 * <pre>开始请求更新数据。
	 * 子类实现该函数以满足各自的数据请求需求。</pre>
	 */
	protected abstract void startRequest();

	protected Handler getHandler() {
		return handler;
	}

}
