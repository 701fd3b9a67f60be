/*
 * Shows a list of index securities, read from the data cache, as a single-page quote table.
 * initColumns sets the columns, lets setIndexType pick the cache key and title from the bundle's
 * index_type, and then parses that cache entry into stockCodes. computeTotalCount reports how many
 * codes were parsed. The constructor keeps the bundle in a field because initColumns reads it from
 * there.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.os.Bundle;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.AbstractSinglePageHListView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

/**
 * 大盘指数
 * 
 */
public class DapanView extends AbstractSinglePageHListView {

	Bundle bundle;
	/**
	 * Cache key for the comma-separated index codes. setIndexType switches it to sz_indexs or
	 * zz_indexs, or back to this default.
	 */
	public String indexKey = "page_indexs";

	public DapanView(Context activity, String viewId, Bundle bundle) {
		super(activity, viewId, bundle);
		this.bundle = bundle;
		bindListeners();
	}

	/**
	 * Any exception while parsing is logged and shown as a toast, so it does not leave
	 * initColumns.
	 */
	private void loadIndexCache() {
		try {
			loadIndexList();
		} catch (Exception e) {
			StringUtils2.showToast("指数缓存出错！");
			e.printStackTrace();
		}
	}

	private void loadIndexList() {
		String page_indexs = WinnerApplication.getInstance().getDataCache()
				.getValue(indexKey);
		// A missing or empty entry returns before stockCodes is touched, so the previous list is
		// kept as it was.
		if(page_indexs==null){
			return ;
		}

		if (page_indexs.length() == 0)
			return;
		String[] stockArr = page_indexs.split(",");
		 
		// The list is created on first use and emptied on later loads, so a reload does not add
		// the same codes twice.
		if (stockCodes == null)
			stockCodes = new ArrayList<SecurityCode>();
		else
			stockCodes.clear();
 
		for (String item : stockArr) {
			SecurityCode sCode = StringUtils2.parseSecurityCode(item);
			// Items that parseSecurityCode returns null for are dropped, so stockCodes can be
			// shorter than stockArr.
			if (sCode != null) {
				stockCodes.add(sCode);
			}
		}

	}

	@Override
	public void bindListeners() {
		super.bindListeners();

	}

	@Override
	protected void initViews() {

	}

	/**
	 * sz_indexs and zz_indexs each select their own key and title. Any other value, a missing
	 * value or a null bundle falls back to page_indexs. The chosen title ends up in marketCode.
	 */
	protected void setIndexType(Bundle bundle) {
		String type = "";
		if (bundle != null) {

			String indexType = bundle.getString("index_type");
			if (indexType!=null) {
				if (indexType.equals("sz_indexs")) {
					type = "上证指数";
					indexKey = "sz_indexs";
				} else if (indexType.equals("zz_indexs")) {
					type = "中证指数";
					indexKey = "zz_indexs";
				} else {
					type = "大盘指数";
					indexKey = "page_indexs";
				}
			}else{
				type = "大盘指数";
				indexKey = "page_indexs";
			}
		}else {
			type = "大盘指数";
			indexKey = "page_indexs";
		}
		marketCode = type;
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	protected void initColumns() {
		columnTitles = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收",
				"成交量", "成交额", "最高", "最低", "振幅", "量比" };

		// One entry for each of the 11 titles above.
		columnFieldIds = new int[] { -1, 10049, 10050, 10057, -1, 10051, 10067,
				-1, -1, -1, -1 };

		marketTypes = new byte[] { 1, 49, 72, 2, 50, 51, 47, 48, 3, 93, 72 };

		columnFlags = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13 };

		marketId = -1;

		// This must run before loadIndexCache, because it sets the indexKey that loadIndexCache
		// reads.
		setIndexType(bundle);

		loadIndexCache();

		sortColumnIndex = 0;
		sortFieldId = 0;
		resetOnSecondClick = true;
	}

	@Override
	protected void computeTotalCount() {
		totalCount = stockCodes.size();
	}

}
