/*
 * Base activity for paged trade queries, shown as a list under three headers that each show two
 * column titles, so at most six columns. query() asks createPacket for a packet (by default from a
 * TradeEventHandler built by reflection in onLayoutReady), stores it as queryPacket and has the
 * page navigator reload. The navigator stamps position_str and request_num onto that packet and
 * sends it. onDataResponse routes replies whose function id matches queryPacket to
 * onPacketReceived, which feeds the navigator and then showResult; other replies go to
 * onOtherEvent. query() runs on every onResume.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.application.hsactivity.trade.base.interfaces.TradeEventHandler;
import com.wellebex.winner.application.hsactivity.trade.base.enums.PageNavigator;
import com.wellebex.winner.application.hsactivity.trade.base.enums.StackPageNavigator;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.base.items.InfoGridAdapter;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.NavigationEntry;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.request.TradeRequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易公共查询界面
 */
public class WinnerTradeTablePage extends AbstractTradeActivity {

    protected PullToRefreshListView listView;

    public final QueryResponse getItem3(int position) {
        // The position is passed to the adapter unchanged; null is returned while no adapter
        // exists.
        return adapter == null ? null : (QueryResponse) adapter.getItem(position);
    }

    protected InfoGridAdapter adapter;

    /**
     * Last reply matching queryPacket; item clicks read it to fill the detail dialog.
     */
    protected QueryResponse resultPacket;

    /**
     * Hook with an empty default, called in onPacketReceived before showResult.
     */
    protected void addPlugin(QueryResponse response) {
    }

    /**
     * 显示详细内容
     */
    protected void showDetail(QueryResponse response, int index) {
        if (adapter == null || response == null) {
            return;
        }
        // The dialog is created on first use and reused afterwards.
        if (detailDialog == null) {
            detailDialog = new DetailDialog(this);
        }
        // The adapter maps the list position to a row index; a negative result shows nothing.
        int realPosition = adapter.getRealPosition(index);
        if (realPosition >= 0) {
            if (TextUtils.isEmpty(getTitleText())) {
                detailDialog.setTitle(R.string.trade_query_detail_title);
            } else {
                detailDialog.setTitleText(getTitleText() + "详情");
            }
            detailDialog.showDetail(response, realPosition);
            detailDialog.show();
        }
    }

    /**
     * 显示查询结果
     */
    protected void showResult(QueryResponse responsePackage) {

        // The column list is reset on every call, even for a null response, so showResult(null)
        // clears the shown column indices before a new request.
        if (columnIndexes == null) {
            columnIndexes = new ArrayList<Integer>(6);
        } else {
            columnIndexes.clear();
        }

        if (responsePackage != null) {
            // A negative row count reports missing titles and leaves headers and adapter
            // untouched.
            if (responsePackage.getRowCount() < 0) {
                showToast("无标题");
            } else {
                int[] indices = responsePackage.getField2Indices();
                if (indices != null) {
                    String value;
                    List<String> titles = new ArrayList<String>(6);
                    // Labels and their field indices are collected in step, skipping indices whose
                    // label is null, until six are held.
                    for (int i = 0; i < indices.length; i++) {
                        value = responsePackage.getField2Value(indices[i]);
                        if (value == null) {
                            continue;
                        }
                        titles.add(value.trim());
                        columnIndexes.add(indices[i]);
                        if (titles.size() >= 6) {
                            break;
                            // 仅显示前6个列表
                        }
                    }
                    int size = titles.size();
                    // Labels are paired into the three headers: five labels a to e give "a/\r\nb",
                    // "c/\r\nd" and "e".
                    for (int i = 0; i < size; i += 2) {
                        value = titles.get(i);
                        if (i + 1 < size) {
                            value += "/\r\n" + titles.get(i + 1);
                        }
                        titleViews[i / 2].setVisibility(View.VISIBLE);
                        titleViews[i / 2].setText(value);
                    }

                    // Headers beyond the used ones are hidden: two labels start at (2+1)/2 = 1 and
                    // hide headers 1 and 2, while five or six labels hide none.
                    for (int i = (titles.size() + 1) / 2; i < titleViews.length; i++) {
                        titleViews[i].setVisibility(View.GONE);
                    }
                } else {
                    showToast("标题信息返回异常");
                }
                // The adapter is created on the first result and reused for later pages.
                if (adapter == null) {
                    adapter = createAdapter();
                    listView.setAdapter(adapter);
                }
                // With zero rows the adapter is dropped, so the next non-empty result builds a
                // fresh one through createAdapter.
                if (responsePackage.getRowCount() == 0) {
                    showToast("无记录");
                    adapter = null;
                    listView.setAdapter(null);
                } else {
                    adapter.setSixColumnData(responsePackage, columnIndexes);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected TextView[] titleViews;

    protected List<Integer> columnIndexes;

    /**
     * Last non-null packet from createPacket; the navigator reuses it for every page, and its
     * function id decides which replies count as query results.
     */
    private ArmoPacket queryPacket;

    private DetailDialog detailDialog;

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            onItemClick2(position);
        }
    };

    protected void onItemClick2(int position) {
        showDetail(resultPacket, position);
    }

    private PageNavigator pageController;

    private TradeEventHandler pageHelper;

    /**
     * 分页控制
     */
    protected PageNavigator getPageController() {
        // Created once; initContent calls this to register the navigator with the list, so the
        // field is set before onPacketReceived uses it directly.
        if (pageController == null) {
            pageController = new StackPageNavigator() {

                @Override
                protected void loadPage(int clearPosition, String positionStr, String requestNum) {
                    // Clears the column list, writes the paging values onto the stored queryPacket
                    // and sends it, so query() must have set queryPacket before any page is
                    // loaded.
                    showResult((QueryResponse) null);
                    queryPacket.setParameter("position_str", positionStr);
                    queryPacket.setParameter("request_num", requestNum);
                    TradeRequestSender.sendBizRequestAsync(queryPacket, tradeResponseHandler, true);
                    listView.setPullState(clearPosition, true, true);
                }

                @Override
                protected void onPageBoundary() {
                    listView.stopRefresh();
                }
            };
        }
        return pageController;
    }

    public InfoGridAdapter getAdapter() {
        return adapter;
    }

    /**
     * The navigator sees the page first, then the plugin hook, then the display; the list then
     * scrolls back to the top.
     */
    protected void onPacketReceived(ResponseMessage responseMessage) {
        resultPacket = new QueryResponse(responseMessage.getMessageBody());
        pageController.fillPage(resultPacket);
        addPlugin(resultPacket);
        showResult(resultPacket);
        listView.setSelection(0);
    }

    protected void onOtherEvent(ResponseMessage responseMessage) {
        if (pageHelper != null) {
            pageHelper.handleOtherEvent(responseMessage);
        }
    }

    protected InfoGridAdapter createAdapter() {
        return new InfoGridAdapter(this);
    }

    protected int getLayoutId() {
        return R.layout.winner_trade_list_activity;
    }

    /**
     * A null packet sends nothing and keeps the previous queryPacket. The direct send is used only
     * if an override of getPageController returns null.
     */
    protected void query() {
        ArmoPacket packet = createPacket();
        if (packet != null) {
            queryPacket = packet;
            PageNavigator pageNavigator = getPageController();
            if (pageNavigator != null) {
                pageNavigator.resetPage();// 复位
                pageNavigator.reloadPage();
            } else {
                TradeRequestSender.sendBizRequestAsync(packet, tradeResponseHandler, true);
            }
        }
    }

    public void initContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());

        // 查看按钮取消
        findViewById(R.id.trade_list_title4).setVisibility(View.GONE);

        // Three header views, matching the six-column limit in showResult at two titles per
        // header.
        titleViews = new TextView[3];
        titleViews[0] = (TextView) findViewById(R.id.trade_list_title1);
        titleViews[1] = (TextView) findViewById(R.id.trade_list_title2);
        titleViews[2] = (TextView) findViewById(R.id.trade_list_title3);

        listView = (PullToRefreshListView) findViewById(R.id.trade_list);
        listView.setOnItemClickListener(itemClickListener);
        listView.setPullState(1, true, true);
        listView.setPageChangListener(getPageController());
    }

    protected ArmoPacket createPacket() {
        return pageHelper != null ? pageHelper.onCreatePacket() : null;
    }

    @Override
    protected void onLayoutReady() {
        ActivityConfig config = getConfig();
        if (config instanceof NavigationEntry) {
            Class<TradeEventHandler> functionClass = TradeEventHandler.class;
            Class tradePageClass = ((NavigationEntry) config).getTradePageClass();
            // The trade page class must implement TradeEventHandler and have a public constructor
            // taking AbstractTradeActivity; otherwise pageHelper stays null and createPacket
            // returns null.
            if (functionClass.isAssignableFrom(tradePageClass)) {
                try {
                    pageHelper = (TradeEventHandler) tradePageClass.getConstructor(AbstractTradeActivity.class).newInstance(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets paging and reloads the first page.
        query();
    }

    @Override
    protected void onDataResponse(ResponseMessage responseMessage) {
        // Until a query has been sent, every reply goes to onOtherEvent.
        if (queryPacket != null && responseMessage.getFunctionId() == queryPacket.getFunctionId()) {
            onPacketReceived(responseMessage);
            listView.stopRefresh();
        } else {
            onOtherEvent(responseMessage);
        }
    }
}
