package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存startPos值，向前，向后翻页的具体实现。
 * 
 */
public abstract class PositionstrPageTurner extends PageTurner {

	/**
	 * Start position per page: entry 0 is "" for the first page, and update appends each next
	 * start. The constructor and reset keep at least one entry.
	 */
	private List<String> mPositionList = new ArrayList<String>();
	
	public PositionstrPageTurner() {
		mPositionList.add("");
	}

	/**
	 * 判断有无上一页
	 * @return 有上一页 true,无上一页 false
	 */
	protected boolean hasPrevPage() {
		return page > 0;
	}

	/**
	 * 判断有无下一页
	 * @return 有下一页 true,无下一页 false
	 */
	protected boolean hasNextPage() {
		return mPositionList.size() > page+1;
	}

	/**
	 * 初始查询位置
	 * @return 位置
	 */
	protected String getStart() {
		// The entry at page, so a refresh after update appended the next start still queries
		// this page.
		return mPositionList.get(page);
	}

	/**
	 * 查询每页个数（每页20条，多查一条用于判断是否有下一页）
	 * @return 每页个数
	 */
	protected String getLimit() {
		// 21 is one more than the 20 rows shown; update relies on that extra row to detect a next
		// page.
		return String.valueOf(21);
	}

	/**
	 * 页数重置
	 */
	public void reset() {
		super.reset();
		mPositionList.clear();
		mPositionList.add("");
	}

	/**
	 * 上一页
	 */
	protected void onPrevPage() {
		page--;
		if(page < 0){
			page =0;
		}
		for (int i = mPositionList.size(); i > page + 1; i--) {
			mPositionList.remove(i - 1);
		}
	}

	/**
	 * 下一页
	 */
	protected void onNextPage() {
		page++;
	}

	/**
	 * 刷新数据
	 */
	public void update(TradeQuery tablePacket) {
		int count = tablePacket.getRowCount();
		while (mPositionList.size() > page + 1) {
			mPositionList.remove(mPositionList.size() - 1);
		}
		if (count > 20) {
			// With 21 rows, row count - 2 is the last row that stays shown. Its position_str
			// becomes the next start, and the extra row is deleted. An empty position_str keeps
			// all rows and adds no next page.
			tablePacket.setIndex(count - 2);
			if (!Tool.isTrimEmpty(tablePacket.getInfoByParam("position_str"))) {
				mPositionList.add(tablePacket.getInfoByParam("position_str"));
				tablePacket.deleteRow(count - 1);
			}
		} 
	}
	
	@Override
	/**
	 * 启动查询
	 */
	protected abstract void onTurnPage(int pageNo, String start, String limit);
}
