/*
 * Adds paged loading to a trade query list. When paging is on, each request carries request_num
 * set to currentPage + 1 and a position_str cursor read from the last row of the current page.
 * pushPage saves the current page on a stack and loads the next one, while popPage restores a
 * saved page without a request. handleResultMessage builds a page from replies matching
 * currentRequestId, decides whether more pages exist and re-runs setupPaging after the first load.
 * A private lock object serialises the paging calls and reply handling.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.os.Bundle;
import android.os.Message;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.AbstractTradeActivity2;
import com.wellebex.winner.util.StringUtils2;

import java.util.Stack;

public abstract class PagedEntrustActivity extends AbstractTradeActivity2 {

    /**
     * pageStack holds the earlier pages and is null when paging is disabled.
     */
    protected Stack<QueryResponse> pageStack;
    protected QueryResponse currentResult;
    protected boolean hasMorePages;

    protected String positionKey;

    /**
     * Used only as the monitor for the synchronized blocks below.
     */
    private byte[] lock = new byte[0];
    private boolean firstLoad = true;

    /**
     * Attaches or detaches the list's scroll, key and touch listeners, and resets hasMorePages and
     * pageStack to match the paging setting.
     */
    private void setupPaging() {
        if (isPagingEnabled()) { // 分屏
            hasMorePages = true;
            pageStack = new Stack<QueryResponse>();
            this.getListView().setOnScrollListener(createScrollListener());
            this.getListView().setOnKeyListener(createKeyListener());
            this.getListView().setOnTouchListener(createTouchListener());
        } else {
            hasMorePages = false;
            pageStack = null;
            this.getListView().setOnScrollListener(null);
            this.getListView().setOnKeyListener(null);
            this.getListView().setOnTouchListener(null);
        }
    }

    protected void onPageReady() {
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Paging state is set up before the parent class initialises its content.
        setupPaging();
        super.initContent(savedInstanceState);
    }

    protected void addPagingParams(ArmoPacket request) {
        if (isPagingEnabled()) {
            // For example, with currentPage 20 the request asks for 21 rows. A reply with 21 rows
            // then shows that another page exists.
            request.setParam("request_num", String.valueOf(currentPage + 1));
            if (positionKey != null) {
                // 添加附加参数
                request.setParam("position_str", positionKey);
            } else {
                // An empty cursor is sent when there is no saved position, as on the first page.
                request.setParam("position_str", "");
            }
        }
    }

    @Override
    protected void pushPage(short keyCode, int level) {
        synchronized (lock) {
            if (hasMorePages) {
                // The current page is saved for popPage. Its last row supplies the cursor that
                // loadData sends for the next page.
                pageStack.push(currentResult);
                currentResult.seek(currentResult.getTotalCount() - 1);
                positionKey = currentResult.getString("position_str");

                loadData();
            }
        }
    }

    @Override
    protected void popPage(short keyCode, int level) {
        synchronized (lock) {
            // A saved page is shown again without a network request. hasMorePages becomes true
            // because a later page had already been loaded.
            if (pageStack.size() > 0) {
                currentResult = pageStack.pop();
                currentResult.seek(currentResult.getTotalCount() - 1);
                positionKey = currentResult.getString("position_str");

                showResultView(currentResult);
                hasMorePages = true;

            }
        }
    }

    @Override
    protected void handleResultMessage(Message msg) {
        synchronized (lock) {
            ResponseMessage message = (ResponseMessage) msg.obj;
            // Any error number other than "0" only shows the message, leaving the current page and
            // paging flags unchanged.
            if (!"0".equals(message.getErrorNo())) {
                dismissLoadingDialog();

                StringUtils2.showToast(message.getMessage());
            } else {
                int funcno = message.getFunctionNo();

                byte[] rawData = message.getContent();
                dismissLoadingDialog();
                // Replies with no content, or for a function number other than currentRequestId,
                // are dropped.
                if (rawData != null && funcno == currentRequestId) {

                    currentResult = new QueryResponse(rawData);
                    currentResult.setFunctionNo(funcno);
                    if (currentResult.getColumnNames() != null) {
                        if (currentResult.getTotalCount() == 0) {
                            showInfo("没有记录!");
                            hasMorePages = false;
                        } else {
                            boolean isPaging = isPagingEnabled();

                            // A reply with at most currentPage rows is the last page. For example,
                            // 20 or fewer rows with currentPage 20 ends paging.
                            if (currentResult.getTotalCount() <= currentPage || !isPaging) { // 最末页
                                hasMorePages = false;
                            } else { // 检查是否有下页
                                currentResult.setIndex(currentResult.getTotalCount() - 1);
                                hasMorePages = true;
                            }

                            fillHeaderLabels(currentResult);
                            onPageReady();
                            showResultView(currentResult);
                        }
                        if (firstLoad) {
                            boolean more = hasMorePages;
                            // setupPaging resets hasMorePages, so the value just computed is saved
                            // and restored around the call.
                            setupPaging();
                            hasMorePages = more;
                        }

                        firstLoad = false;
                    }
                }
            }
        }
    }
}
