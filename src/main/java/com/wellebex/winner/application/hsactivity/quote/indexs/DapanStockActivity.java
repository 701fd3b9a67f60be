/*
 * Lists market indexes whose codes are stored in the data cache as one comma-separated string. The
 * string's key, pageKey, and the title depend on the "index_type" intent extra, which
 * parseIndexType reads. initContent sets the column setup, reads the index type and loads the
 * codes; onNewIntent reads the type and codes again and rebuilds the title. updateTotalCount
 * reports the number of loaded codes.
 */
package com.wellebex.winner.application.hsactivity.quote.indexs;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.winner.application.hsactivity.base.activity.BaseQuoteListActivity;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class DapanStockActivity extends BaseQuoteListActivity {


	/**
	 * Cache key for the index codes; parseIndexType sets it to "sz_indexs" or "zz_indexs" and sets
	 * it back to "page_indexs" for any other value or a missing one.
	 */
	public String pageKey = "page_indexs";

	/**
	 * 读取指数缓存，从指数缓存中读取股票代码 生成指数列表
	 */
	private void initMoreMenu() {
		String indextCodes = getWinnerApp().getDataCache()
				.getString(pageKey);
		// A missing or empty cache entry empties codeList.
		if (indextCodes == null || indextCodes.length() == 0) {
			if (codeList != null) {
				codeList.clear();
			}
			return;
		}

		// Each comma-separated entry is converted on its own, and entries that toSecurityCode
		// rejects are left out, so "a,,b" adds at most two codes.
		String[] codes = indextCodes.split(",");
		if (codeList == null) {
			codeList = new ArrayList<SecurityCode>();
		} else {
			codeList.clear();
		}
		for (String code : codes) {
			SecurityCode secCode = StringUtils2.toSecurityCode(code);
			if (secCode != null) {
				codeList.add(secCode);
			}
		}
	}

	/**
	 * Any exception thrown while the cache is read is shown as a message instead of stopping the
	 * screen.
	 */
	private void reloadIndexes() {
		try {
			initMoreMenu();
		} catch (Exception e) {
			showMessage("指数缓存出错！");
			e.printStackTrace();
		}
	}

	@Override
	protected void initContent() {
		columnTitles = new String[] { "证券名称", 
				"最新", 
				"涨跌",
				"涨幅", 
				"昨收", 
				"成交量", 
				"成交额", 
				"最高",
				"最低", 
				"振幅", 
				"量比",};
		columnIds = new int[] { -1, 
				10049, 
				10050,
				10057, 
				-1, 
				10051, 
				10067, 
				-1,
				-1, 
				-1, 
				-1, };
		columnTypes = new byte[] { 1,
				49, 
				72,
				2, 
				50, 
				51, 
				47, 
				48,
				3, 
				93, 
				72,};
		columnFlags = new byte[] { 0, 
				1, 
				2, 
				3, 
				4, 
				5,
				6, 
				7, 
				22, 
				23,
				10, 
				13, };
		marketId = -1;
		parseIndexType(getIntent());
		reloadIndexes();
		sortColumnIndex = 0;
		sortFieldId = 0;
		sortAllowed = true;
	}

	@Override
	protected void updateTotalCount() {
		// While codeList is null, totalCount keeps its previous value.
		if (codeList != null)
			totalCount = codeList.size();
	}

	/**
	 * The chosen title is also stored as sortKey: "sz_indexs" gives "上证指数", "zz_indexs" gives
	 * "中证指数", and missing extras, a missing key or any other value give "大盘指数".
	 */
	protected void parseIndexType(Intent intent) {
		Bundle paras = intent.getExtras();
		String title = "大盘指数";
		if (paras != null) {
			String indexType = paras.getString("index_type");
			if (indexType != null) {
				if (indexType.equals("sz_indexs")) {
					title = "上证指数";
					pageKey = "sz_indexs";
				} else if (indexType.equals("zz_indexs")) {
					title = "中证指数";
					pageKey = "zz_indexs";
				} else {
					pageKey = "page_indexs";
					title = "大盘指数";
				}
			} else {
				pageKey = "page_indexs";
				title = "大盘指数";
			}
		} else {
			pageKey = "page_indexs";
			title = "大盘指数";
		}
		this.sortKey = title;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		parseIndexType(intent);
		reloadIndexes();
		// The title may have changed with the new index type, so it is rebuilt.
		setTitle3(buildTitle());
	}

}
