/*
 * Turns overscroll at either end of a list into loading the previous or next page. prevPage and
 * nextPage ask the subclass whether the move is allowed, move the cursor, then call loadPage with
 * the new position and page size, or call onPageBoundary at a limit. Subclasses supply the checks,
 * cursor moves, position string, page size and the load itself.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.widget.OverScrollListener;
import com.wellebex.winner.util.StringUtils2;

/**
 * 翻页支持器
 */
public abstract class PageNavigator implements OverScrollListener {
    // 当前页id
    protected int currentPage = 0;

    @Override
    public void onOverScrollStart() {
        // 向前翻页
        prevPage();
    }

    /**
     * Gets a one-based page number: currentPage starts at 0 and callers pass currentPage + 1, so
     * the first page loads as 1.
     */
    protected abstract void loadPage(int currentPage, String mCurrentPosition, String mPageSize);

    public abstract void fillPage(QueryResponse response);

    @Override
    public void onOverScrollEnd() {
        // 向后翻页
        nextPage();
    }

    protected abstract void onPageBoundary();

    protected abstract boolean canGoPrev();

    protected abstract boolean canGoNext();

    protected abstract void movePrev();

    protected abstract void moveNext();

    protected abstract String currentPosition();

    protected abstract String pageSize();

    /**
     * 将页码重置为 0
     */
    public void resetPage() {
        currentPage = 0;
    }

    public final void prevPage() {
        if (canGoPrev()) {
            movePrev();
            // The cursor moves before loadPage, so currentPosition() is read for the page about to
            // load.
            loadPage(currentPage + 1, currentPosition(), pageSize());
        } else {
            onPageBoundary();
        }
    }

    public final void nextPage() {
        if (canGoNext()) {
            moveNext();
            loadPage(currentPage + 1, currentPosition(), pageSize());
        } else {
            // Only the last-page boundary shows a toast; reaching the first page just calls
            // onPageBoundary.
            StringUtils2.toast("已经是最后一页");
            onPageBoundary();
        }
    }

    /**
     * Loads the current page again without moving the cursor: a step on and back drops any
     * position recorded for the next page, so currentPosition() is the current page's again.
     */
    public final void reloadPage() {
        moveNext();
        movePrev();
        loadPage(currentPage + 1, currentPosition(), pageSize());
    }
}
