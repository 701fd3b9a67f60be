/*
 * Shows a quote list with one expandable group and keeps it fresh by polling on a Timer every 15
 * seconds. Each RefreshTask run calls requestQuotes on the timer thread, which sends a request and
 * records its id in requestId. dataHandler parses a matching 5021 response into a DdxQuery2 kept
 * in groupData, then posts flushGroupData to the UI thread. flushGroupData turns the stored
 * results into rows for expandList once every name in groupNames has one. The constructor runs
 * initView, which finds the views and fills groupNames before any refresh starts, and callers pair
 * startRefresh with cancelRefresh.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylelor.app.activitystack.R;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.CodeMapper;
import com.wellebex.armo.sdk.common.report.DdxQuery2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter2.ItemInfo;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StockColumnBuilder;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HkShQuoteView extends LinearLayout {
    private Context context;
    private ScrollView scrollView;
    private MainQuoteExpandList expandList;
    private Map<String, DdxQuery2> groupData;
    private static String firstGroupName = "沪股通";
    private static String secondGroupName = "港股通(沪)";
    private List<String> groupNames;
    private byte[] requestFields;
    private byte[] optionFields;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private int requestId;
    private int secondRequestId;
    /**
     * Holds the isBackgroundBlack value last applied to the colours; startRefresh compares it with
     * the current value to spot a skin change.
     */
    private boolean loggedIn;

    private Handler dataHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            if (msg.obj != null) {
                ResponseMessage rmsg = (ResponseMessage) msg.obj;
                int reqID = rmsg.getFunctionId();
                switch (reqID) {
                    case 5021:
                        if (requestId == rmsg.getRequestId()) {
                            // The shared MACS protocol type is switched to 64 only while the
                            // DdxQuery2 is built, then set back to the saved value so other users
                            // of that config keep their setting.
                            short tmpType = ConnectionConfigManager.getInstance(
                                    ConnectionType.MACS).getProtocolType();
                            ConnectionConfigManager.getInstance(
                                    ConnectionType.MACS).setProtocolType(
                                    (short) 64);
                            DdxQuery2 tmpQuery = new DdxQuery2(rmsg.getData(), 5021);
                            ConnectionConfigManager.getInstance(
                                    ConnectionType.MACS).setProtocolType(
                                    tmpType);
                            // secondGroupName is the only entry in groupNames, so this one result
                            // completes groupData and lets flushGroupData publish it.
                            groupData.put(secondGroupName, tmpQuery);
                        } else if (secondRequestId == rmsg.getRequestId()) {

                        }
                        // View.post moves the list update onto the UI thread. It is queued for
                        // every 5021 response, even one whose request id matches neither field,
                        // but then groupData gains nothing from it.
                        post(new Runnable() {
                            public void run() {
                                flushGroupData();
                                if (groupData.size() == groupNames.size()) {
                                    expandList.setIsExpand(false);
                                }
                            }
                        });
                        break;
                }
            }
        }

        @Override
        public void dispatchResponse(ResponseMessage response) {
            StringUtils2.showErrorMessage(response.getErrorInfo());
        }
    };

    public HkShQuoteView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Sends requestFields for a one-code request with dataHandler as the reply target; the
     * returned id replaces requestId, so a late answer to an earlier request no longer matches.
     */
    private void requestQuotes() {
        List<Short> codeNeeded = new ArrayList<Short>();
        codeNeeded.add((short) 9729);


        short stCompID = 0;
        int marketParam = CodeMapper.convertCode(10057);
        int subMarketParam = 1;
        short sortFieldID = 0x0a;
        long request = 0xa0;
        requestId = TradeRequestSender
                .sendRequestWithShortList(requestFields, stCompID, sortFieldID,
                        marketParam, (byte) subMarketParam, request, codeNeeded,
                        dataHandler);
    }

    /**
     * Reads the background flag first to give startRefresh a baseline, then inflates
     * hk_sh_main_view into this layout and colours the scroll view; setupGroups comes last because
     * it configures expandList.
     */
    public void initView() {
        loggedIn = WinnerApplication.getInstance().isBackgroundBlack();
        LayoutInflater.from(context).inflate(R.layout.hk_sh_main_view, this);
        scrollView = (ScrollView) findViewById(R.id.hk_SH_MainView_ScrollView);
        scrollView.setBackgroundColor(ResourceManager
                .getColorValue("quoteExpandMoreScrollBg"));
        expandList = (MainQuoteExpandList) findViewById(R.id.main_expand_list);

        setupGroups();
    }

    public void setupGroups() {
        groupNames = new ArrayList<String>();
        groupNames.add(secondGroupName);
        groupData = new HashMap<String, DdxQuery2>();
        // Shown fields: name, code, price, change and, read back when a row is tapped, the code type.
        optionFields = new byte[]{0x00, 0x01, 0x02, 0x04, 0x6e};
        // Field codes sent with every request; the columns actually shown come from optionFields
        // instead.
        requestFields = new byte[]{0x01, 0x31, 0x02, 0x32, 0x33, 0x2f, 0x30, 0x07, 0x28, 0x29, 0x0e, 0x0c, 0x03, 0x5d, 0x48};
        expandList.setGroup(groupNames);
        expandList.setShowFields(optionFields);
        // Tapping "load more" maps the group position back to its name, and only the
        // secondGroupName group opens a page, the one registered as HomePageRegistry.hkStockId.
        expandList.setOnLoadMoreClickListener(new MainQuoteExpandList.LoadMoreListener() {
            @Override
            public void onLoadMore(int groupPosition) {
                String name = groupNames.get(groupPosition);
                if (name.equals(secondGroupName)) {
                    String markId = HomePageRegistry.hkStockId;
                    PageManager.getInstance().showPage(markId, null);
                }
            }
        });
    }

    /**
     * Once every group has a result, its rows are handed to the list and groupData is emptied so
     * the next cycle starts from nothing.
     */
    public void flushGroupData() {
        if (groupData.size() == groupNames.size()) {
            Map<String, List<ItemInfo[]>> temGroups = new HashMap<String, List<ItemInfo[]>>();
            for (Map.Entry<String, DdxQuery2> group : groupData.entrySet()) {
                // Each stored DdxQuery2 becomes a list of ItemInfo rows with the columns picked by
                // optionFields, under the same group name.
                temGroups.put(group.getKey(), StockColumnBuilder.buildRows(group.getValue(), optionFields));
            }
            expandList.setMap(temGroups);
            expandList.setGroup(groupNames);
            groupData.clear();
        }
    }

    /**
     * Both task and timer are nulled because a cancelled TimerTask cannot be scheduled again; the
     * next startRefresh builds fresh ones.
     */
    public void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        System.out.println("--------HkShMainView---->取消定时器");
    }

    /**
     * Reapplies skin colours if the background flag changed, then starts polling only when no
     * timer exists, so repeated calls do not stack timers.
     */
    public void startRefresh() {
        boolean backgroundBlack = WinnerApplication.getInstance()
                .isBackgroundBlack();
        // Parsed as (!backgroundBlack) == loggedIn, which holds exactly when the two differ: with
        // loggedIn true and backgroundBlack now false, !false equals true and the colours are
        // reapplied.
        if (!backgroundBlack == loggedIn) {
            scrollView.setBackgroundColor(ResourceManager
                    .getColorValue("quoteExpandMoreScrollBg"));
            expandList.refreshOnSkinChange();
            loggedIn = backgroundBlack;
        }
        if (refreshTask == null) {
            refreshTask = new RefreshTask();
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // First run after 10 ms, then every 15 000 ms on the Timer's own thread.
            refreshTimer.schedule(refreshTask, 10, 15 * 1000);
        }
    }

    class RefreshTask extends TimerTask {
        @Override
        public void run() {
            requestQuotes();
            System.out.println("--------HkShMainView---->请求数据");
        }
    }
}
