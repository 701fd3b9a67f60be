/*
 * Tracks a zero-based page index and turns pager up/down gestures into page moves. prevPage and
 * nextPage ask the subclass whether a move is possible. If it is, the subclass adjusts page and
 * onTurnPage is called with the one-based page number and the start and limit the subclass
 * supplies; otherwise onPageReady is called. refresh reissues the query for the current page
 * without moving.
 */
package com.wellebex.winner.application.hsactivity.trade.base.model;

import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.tools.Tool;

/**
 * 用于保存当前页码，以及处理翻页的类。
 * 
 */
public abstract class PageTurner implements PagerListener {

	/**
	 * Zero-based; every onTurnPage call passes page + 1, so page 0 is reported as page 1.
	 */
	protected int page = 0;

	/**
	 * Only zeroes the index and sends no query; refresh must be called to reload the first page.
	 */
	public void reset() {
		page = 0;
	}

	@Override
	public void up() {
		prevPage();
	}

	@Override
	public void down() {
		nextPage();
	}

	/**
	 * 进行上一页处理。hasPrevPage方法返回true，调用onPrevPage，否则调用onPageReady方法。
	 */
	public final void prevPage() {
		if (hasPrevPage()) {
			onPrevPage();
			// onPrevPage runs first so that getStart and getLimit read the already-moved page.
			onTurnPage(page + 1, getStart(), getLimit());
		} else {
			onPageReady();
		}
	}
	
	/**
	 * 进行下一页处理。hasNextPage方法返回true，调用onNextPage，否则调用onPageReady方法。
	 */
	public final void nextPage() {
		if (hasNextPage()) {
			onNextPage();
			onTurnPage(page + 1, getStart(), getLimit());
		} else {
			// Only the forward direction shows a toast; moving back from the first page just calls
			// onPageReady.
			Tool.showToast("已经是最后一页");
			onPageReady();
		}
	}
	/**
	 * 刷新当前页
	 */
	public final void refresh() {
		onTurnPage(page + 1, getStart(), getLimit());
	}

	/**
	 * 检查是否有上一页。
	 */
	protected abstract boolean hasPrevPage();

	/**
	 * 检查是否有下一页。
	 */
	protected abstract boolean hasNextPage();

	/**
	 * 无法翻页时的处理。
	 */
	protected abstract void onPageReady();

	/**
	 * 处理页码.
	 */
	protected abstract void onPrevPage();

	/**
	 * 处理页码.
	 */
	protected abstract void onNextPage();

	/**
	 * 更新数据。
	 */
	public abstract void update(TradeQuery tablePacket);

	/**
	 * 获取要查询的起始位置。
	 */
	protected abstract String getStart();

	/**
	 * 获取每次查询的条数。
	 */
	protected abstract String getLimit();

	protected abstract void onTurnPage(int pageNo, String start, String limit);

}
