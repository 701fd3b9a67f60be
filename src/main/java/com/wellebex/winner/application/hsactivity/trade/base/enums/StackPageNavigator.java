/*
 * Pages through query results that continue from a position string: positionStack keeps the start
 * position of each page reached, with "" for the first. fillPage pushes the next page's position
 * when a reply is full, canGoNext checks that such a position exists, and movePrev pops entries
 * above the page it returns to, so the last entry is the start of the page to load.
 */
package com.wellebex.winner.application.hsactivity.trade.base.enums;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用栈来保存 position_str 来实现分页加载
 */
public abstract class StackPageNavigator extends PageNavigator {
    /**
     * Never empty: the constructor and resetPage both put "" in, so currentPosition() reads the
     * last entry without a size check.
     */
    private List<String> positionStack = new ArrayList<String>();

    public StackPageNavigator() {
        super();
        positionStack.add("");
    }

    @Override
    protected abstract void loadPage(int mCurrentPage, String mCurrentPosition, String mPageSize);

    @Override
    public void fillPage(QueryResponse response) {
        int mTotalRow = response.getRowCount();
        // Pages are requested 21 rows at a time, so more than 20 rows means a next page exists.
        // Example: of 21 rows, the position of row 20 is read, and 20 rows are displayed once a position is
        // recorded.
        if (mTotalRow > 20) {
            response.setIndex(mTotalRow - 2);
            // 记录position_str
            String pos = response.getString("position_str");
            // With no position nothing is pushed, so canGoNext stays false and all rows, the extra
            // one included, are displayed.
            if (!StringUtils2.isEmpty((CharSequence) pos)) {
                positionStack.add(response.getString("position_str"));
                mTotalRow--;
                // 显示用的数据行数减一
                response.setDisplayRowCount(mTotalRow);
            }
        }
    }

    @Override
    protected boolean canGoPrev() {
        return currentPage > 0;
    }

    @Override
    protected boolean canGoNext() {
        // Example: stack ["", "p1"] at page 0 gives 2 > 1, so a next page exists; at page 1 it
        // gives 2 > 2, false.
        return positionStack.size() > currentPage + 1;
    }

    @Override
    protected void movePrev() {
        currentPage--;
        // Keeps the page at 0 if movePrev is called on the first page.
        if (currentPage < 0) {
            currentPage = 0;
        }
        // Drops positions pushed for later pages, so a page reached again gets its next position
        // from a fresh fillPage.
        while (currentPage + 1 < positionStack.size()) {
            positionStack.remove(positionStack.size() - 1);
        }
    }

    @Override
    protected void moveNext() {
        currentPage++;
    }

    @Override
    protected String currentPosition() {
        return positionStack.get(positionStack.size() - 1);
    }

    @Override
    protected String pageSize() {
        // Must stay one above the 20 that fillPage tests; changing only one of them breaks
        // next-page detection.
        return String.valueOf(21);
    }

    @Override
    public void resetPage() {
        super.resetPage();
        positionStack.clear();
        positionStack.add("");
    }

}
