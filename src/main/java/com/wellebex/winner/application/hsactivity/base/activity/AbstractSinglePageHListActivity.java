/*
 * Base Android activity that shows a server-sorted quote list in a horizontally scrolling
 * HListView, loading one window of rows at a time and keeping it fresh with a timer request and
 * pushed real-time data. On create, the layout is set and the page size is read from config. The
 * subclass's initData fills the title, sequence id and field arrays, and loadNewConfig turns them
 * into sortable column headers and a new adapter. The first request is posted to run after all of
 * that. Title clicks and page scrolls change the sort or the start row and call requestData.
 * Replies come back through mHandler, which keeps only the latest request's reply or the timer's,
 * updates the adapter window and the stock list, and resubscribes push for the returned codes.
 * onResume computes the row total and registers the timer; onPause cancels it and unregisters
 * push.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.QuoteConstants;
import com.wellebex.armo.sdk.common.busi.macs.MacsLayerInfoPacket;
import com.wellebex.armo.sdk.common.busi.macs.bean.LayerInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsBlockPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMacsSortPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.SinglePageDataAdapter;
import com.wellebex.winner.application.hsactivity.quote.sort.SortTimerTask;
import com.wellebex.winner.application.widget.HListView;
import com.wellebex.winner.application.widget.SinglePagerListener;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ColorUtils;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must fill title, sequenceIds, showFields, fileds and column in initData, because
 * loadNewConfig reads them right after it.
 */
public abstract class AbstractSinglePageHListActivity extends AbstractActivity implements AutoPushListener {
    // 自定义的 HListView.
    protected HListView mHList;
    private LinearLayout list;
    private LinearLayout content;

    // 每次请求的起始位置.
    protected short mBegin = 0;
    // 正在请求的起始位置.
    protected short mRequestBegin;
    // 每次请求的行数.
    protected short mCount = 20;

    // 数值的列数.
    protected int column;
    // 请求的字段.
    protected byte[] fileds;
    // 列表数据适配器.
    protected SinglePageDataAdapter mNewAdapter;
    // title名称.
    protected String[] title;
    // title对应的sequenceId.
    protected int[] sequenceIds;

    // 当前排序列的位置.
    protected int sortIndex = 3;
    // 当前排序列对应的sequenceId.
    protected int sequenceId = 10057;
    // 标题对应的名称.
    protected SparseArray<String> names = new SparseArray<String>();
    // 涨跌标志,0表示涨,1表示跌.
    protected byte upDownType = 1;

    /**
     * titleNameA: 市场的名称， 中国A股、深圳A股 titleNameB: sequenceId 对应的名称，涨跌幅、成交量等
     */
    protected String titleNameA = "";
    /**
     * Cleared and refilled in loadNewConfig, replaced after each title click, and set to null when
     * a three-state click returns to the default sort.
     */
    protected String titleNameB = "";

    // 请求的代码列表.
    protected ArrayList<CodeInfo> codeInfoList;
    /**
     * ReceiveAuto reads this with sortIndex + 1, so it needs one more entry than the highest
     * column index used for sorting.
     */
    protected byte[] showFields;

    // 市场类型, -1表示未指定.
    protected int marketType = -1;
    /**
     * When true, onWellebexCreate installs a pager listener: the subclass's own, or the default
     * window loader in setSinglePagerListener.
     */
    protected boolean isSupportPage = true;
    /**
     * When true, the list is registered for a context menu in onWellebexCreate.
     */
    protected boolean isSupportContextMeum = true;

    /**
     * Created in onResume, cancelled in onPause and at the start of every requestData, and pointed
     * at the new start row after each reply.
     */
    protected SortTimerTask autoRequestTT = null;

    // 单页面的监听器.
    protected SinglePagerListener singlePagerListener;

    /**
     * Event id returned by the most recent explicit request. mHandler drops replies whose event id
     * differs, unless their sender id matches autoRequestId.
     */
    protected int nLastSendId = 0;

    /**
     * Row count of the current market, from setTotalNum. While it is zero, the default pager
     * listener never requests a new window.
     */
    protected int total = 0;
    protected int num = -1;

    /**
     * 点击某一个标题之后，再次点击该标题所需要切换的值;标志第三次点击是默认值
     */
    protected boolean isThreeType = false;
    /**
     * 点击某一个标题之后，第三次点击所需要切换的值(注意这里是int类型)
     */
    protected int defalutValue = 0;

    // 股票列表<Stock>
    private List<Stock> mStocks = new ArrayList<Stock>();

    /**
     * When false, onResume does not register the timer request.
     */
    protected boolean onResumeToSend = true;

    /**
     * Turns list positions into positions relative to the loaded window before onListItemClick
     * sees them.
     */
    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Example: with dataStartPosition 40, a click on absolute row 45 becomes index 5 in
            // the window.
            int i = position - dataStartPosition;
            long l = id - dataStartPosition;
            onListItemClick((ListView) parent, v, i, l);
        }
    };

    /**
     * Absolute indexes of the first and last row in the loaded window; the end is inclusive. Both
     * are set from each sort reply and cleared by resetDataPosition.
     */
    protected int dataStartPosition = 0;
    protected int dataEndPosition = 0;
    /**
     * The default pager listener moves the request start back by this many rows, so a few rows
     * above the visible range are loaded too.
     */
    private int offset = 6;
    /**
     * Set after the pager listener sends a request, and cleared on the UI thread once the adapter
     * has been refreshed.
     */
    protected boolean isLoading = false;

    /**
     * Calls setAnsCodeInfo with each code from the last sort reply and stops at the first one that
     * returns true. The result is false when no codes are held.
     */
    private boolean rtdDataInMacsSortList(QuoteRtdAutoPacket rtdAutoPacket) {
        boolean contain = false;
        if (autoPushList != null && autoPushList.size() > 0) {
            for (int i = 0; i < autoPushList.size(); i++) {
                CodeInfo codeInfo = autoPushList.get(i);
                if (rtdAutoPacket.setAnsCodeInfo(codeInfo)) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    /**
     * Pushes are ignored until the adapter holds a sort packet. The check and the adapter update
     * run on the UI thread, since the adapter is changed there.
     */
    @Override
    public void ReceiveAuto(final QuoteRtdAutoPacket rtdAutoPacket) {
        if (mNewAdapter == null || mNewAdapter.getMacsSortPacket() == null) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (rtdDataInMacsSortList(rtdAutoPacket)) {
                    // Passes the current sort direction, the display field of the sorted column
                    // and its sequence id. Example: sortIndex 3 reads showFields[4] and
                    // sequenceIds[3].
                    mNewAdapter.setAutoPacket(rtdAutoPacket, upDownType, showFields[sortIndex + 1],
                            sequenceIds[sortIndex]);
                    mNewAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * An exception thrown while restoring state is printed and swallowed, so the activity carries
     * on with its default fields.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current sender id of the timer request. mHandler accepts replies whose sender id equals it.
     */
    private short autoRequestId;

    /**
     * Codes from the last sort reply. getCodeInfos hands them to the push subscription, and
     * ReceiveAuto matches pushed data against them.
     */
    private List<CodeInfo> autoPushList;

    @Override
    public List<CodeInfo> getCodeInfos() {
        return autoPushList;
    }

    /**
     * Increments, then wraps modulo 499, so ids run 1…498, then 0, 1 and so on. Example: 498
     * becomes 499, and 499 % 499 = 0.
     */
    protected short generateSendId() {
        autoRequestId++;
        autoRequestId = (short) (autoRequestId % 499);
        return autoRequestId;
    }

    /**
     * Runs when setContentView installs the layout. The layout must contain a view with id HList,
     * otherwise this throws; every later step depends on mHList.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // 取得HList
        mHList = (HListView) findViewById(R.id.HList);
        if (mHList == null) {
            throw new RuntimeException("Your content must have a ListView or a HListView"
                    + " whose id attribute is " + "'android.R.id.list' or 'R.id.HList'");
        }
        mHList.setOnItemClickListener(mOnClickListener);
        list = (LinearLayout) findViewById(R.id.linearLayout);
        content = (LinearLayout) findViewById(R.id.content);

    }

    /**
     * The order matters here: the layout first, so mHList exists, then the config page size, then
     * the subclass data, then the columns and adapter built from that data.
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {

        setContentView(R.layout.templet_hsexchange_single_scroll_list);

        // Posting to the handler's queue puts off the first request until after initConfigData,
        // initData and loadNewConfig below have set the fields and the adapter it uses.
        mHandler.post(new Runnable() {

            public void run() {
                requestData();
            }
        });
        initConfigData();
        if (isSupportContextMeum) {
            registerForContextMenu(mHList); // 上下文菜单
        }
        mHList.setTextFilterEnabled(false);
        mHList.requestFocus();
        mHList.requestFocusFromTouch();

        mHList.setTitleBackgroud(R.drawable.titlebg);
        mHList.setTitleTextColor(ColorUtils.getColor(R.color.main_orange));
        initData();
        loadNewConfig();
        if (isSupportPage) {
            this.setSinglePagerListener(singlePagerListener);
        }
    }

    /**
     * With null, installs a default listener that fetches a new window when the visible rows leave
     * the loaded one; otherwise it installs the given listener.
     */
    public void setSinglePagerListener(SinglePagerListener singlePagerListener) {
        this.singlePagerListener = singlePagerListener;
        if (singlePagerListener == null) {
            mHList.setSinglePagerListener(new SinglePagerListener() {

                @Override
                public void onPageScrolled(int startPosition, int endPositon) {
                    // Example: with rows 0..19 loaded and rows 15..24 visible, endPositon 24 is
                    // greater than 19, so a new window is requested.
                    if (total > 0 && (dataEndPosition < endPositon || dataStartPosition > startPosition)) {
                        // Near the end, the start is clamped so that mCount rows end at the last
                        // row. Example: total 100, mCount 20, start 85 gives 85 + 20 > 99, so the
                        // start becomes 80. With total below mCount, the start becomes 0.
                        if (startPosition + mCount > total - 1) {
                            startPosition = (short) (total - mCount);
                            if (startPosition < 0) {
                                startPosition = 0;
                            }
                        } else {
                            // Otherwise the start moves back by offset when the result stays
                            // positive. Example: start 30 becomes 24, while start 5 stays 5.
                            if (startPosition - offset > 0) {
                                startPosition -= offset;
                                endPositon -= offset;
                            }
                        }
                        // Only the in-flight start is changed here; mBegin follows once the reply
                        // arrives in mHandler.
                        mRequestBegin = (short) startPosition;
                        requestData();
                        isLoading = true;
                    }
                }
            });
        } else {
            mHList.setSinglePagerListener(this.singlePagerListener);
        }
    }

    /**
     * 各子类实现.
     */
    protected abstract void initData();

    /**
     * Maps each sortable sequence id (not -1) to the title at the same index, so title must be at
     * least as long as sequenceIds. It then builds the clickable headers and a new adapter,
     * replacing any earlier one.
     */
    protected void loadNewConfig() {
        names.clear();
        this.titleNameB = "";

        if (sequenceIds != null) {
            for (int i = 0; i < sequenceIds.length; i++) {
                if (sequenceIds[i] != -1) {
                    names.put(sequenceIds[i], title[i]);
                }
            }
        }

        if (names.get(sequenceId) != null) {
            titleNameB = names.get(sequenceId);
        }

        mHList.setcolumn(column);
        mHList.addTitle(title, sequenceIds, new View.OnClickListener() {

            // Each header view's tag holds its column index.
            public void onClick(View v) {

                int pre = sequenceId;

                if (v instanceof TextView && v.getTag() != null) {
                    int temp = (Integer) v.getTag();
                    // Columns whose sequence id is -1 cannot be sorted, so a click on them does
                    // nothing.
                    if (sequenceIds[temp] == -1) {
                        return;
                    }
                    // Makes the next reply for this request scroll the list back to the top.
                    resetList = true;
                    // Puts the old column's plain title back before getHSTitle highlights the
                    // newly chosen column.
                    if (names.get(sequenceId) != null) {
                        mHList.setColumnTitle(sortIndex, names.get(sequenceId)); // 颜色重置
                    }

                    sortIndex = temp;
                    sequenceId = sequenceIds[sortIndex];

                    // The listener gets the new sequence id before the direction is decided below.
                    if (onTitleClickedListener != null) {
                        onTitleClickedListener.onTitleClicked(sequenceId);
                    }

                    // A new column starts descending (1); the same column toggles. With
                    // isThreeType, the third click returns to column 0 and defalutValue. Trace:
                    // first click gives 1, second gives 0, third, while 0, gives the default sort.
                    if (pre == sequenceId) {
                        if (isThreeType) {
                            if (upDownType == 0 && sequenceId != 0) {
                                sortIndex = 0; // 用于还原排名的样式
                                sequenceId = defalutValue; // 用于还原为默认值得sequenceId
                                titleNameB = null;
                            } else {
                                upDownType ^= 1;
                            }
                        } else {
                            upDownType ^= 1;
                        }
                    } else {
                        upDownType = 1;
                    }

                    // A new sort always restarts from the first row.
                    AbstractSinglePageHListActivity.this.mBegin = 0;
                    mRequestBegin = 0;
                    if (names.get(sequenceId) != null) {
                        titleNameB = names.get(sequenceId);
                    }

                    setCustomeTitle(getHSTitle());
                    requestData();
                }
            }
        });
        // Created after the headers, using the same field list and column count the subclass gave.
        mNewAdapter = new SinglePageDataAdapter(this, showFields, column);
        mHList.setAdapter(mNewAdapter);
        // 上下加一个间距
        int padding = Tool.dpToPx(6.67f);
        mHList.setTitlePadding(0, 0, padding, padding);

    }

    /**
     * Page size comes from the list_size config value, cast to short.
     */
    protected void initConfigData() {
        mCount = (short) getWinnerApplication().getParamConfig().getConfigInt("list_size");
    }

    /**
     * Cancels the timer request before each new request; only onResume registers it again. With no
     * market and no code list, it empties the adapter and sends nothing.
     */
    protected void requestData() {
        MacsNetManager.cancelAutoRequest(autoRequestTT);
        if (marketType == -1 && (codeInfoList == null || codeInfoList.size() == 0)) {
            if (mNewAdapter != null) {
                mNewAdapter.setCount(0);
                // The refresh is posted to the UI thread whichever thread called requestData.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mNewAdapter.notifyDataSetChanged();
                    }
                });
            }
            return;
        }

        // A layer entry for the market name takes precedence. It sends a marker-based request
        // using the column id converted from sequenceId; otherwise the request goes by marketType
        // and codeInfoList.
        Map<String, LayerInfo> layerInfos = MacsLayerInfoPacket.getLayerInfos();
        if (layerInfos != null) {
            LayerInfo layerInfo = layerInfos.get(titleNameA);
            if (layerInfo != null) {
                int colId = QuoteConstants.convertColId(sequenceId);
                nLastSendId = RequestAPI.requestMacsSortByMarkerPacket(fileds, mRequestBegin, mCount, colId, upDownType,
                        layerInfo.getMarker(), layerInfo.getMarkets(), mHandler);

                return;
            }
        }

        nLastSendId = RequestAPI.requestMacsSortPacket(marketType, mRequestBegin, mCount, sequenceId, upDownType,
                fileds, codeInfoList, mHandler);
    }

    /**
     * Takes the layer entry's code count when there is one. Otherwise it uses the secu type
     * totals, summed over several types for two combined markets; any type that is absent counts
     * as zero.
     */
    protected void setTotalNum() {
        total = 0;
        Map<String, LayerInfo> layerInfos = MacsLayerInfoPacket.getLayerInfos();
        if (layerInfos != null) {
            LayerInfo layerInfo = layerInfos.get(titleNameA);
            if (layerInfo != null) {
                total = layerInfo.getCodeNum();
                return;
            }
        }

        if (marketType == 4609) {
            short shaTotal = 0, szTotal = 0, zxbTotal = 0;
            SimpleSecuType mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4609);
            if (null != mSimpleSecuType) {
                shaTotal = mSimpleSecuType.total;
            }
            mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4614);
            if (null != mSimpleSecuType) {
                szTotal = mSimpleSecuType.total;
            }

            mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4621);
            if (null != mSimpleSecuType) {
                zxbTotal = mSimpleSecuType.total;
            }
            total = shaTotal + szTotal + zxbTotal;

            SimpleSecuType sanBanSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4613);
            if (null != sanBanSecuType
                    && getWinnerApplication().getParamConfig().getConfig("szmarket_contain_sanban").equals("true")) {
                total += sanBanSecuType.total;
            }

        } else {
            SimpleSecuType simpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(marketType);
            if (null != simpleSecuType) {
                total = simpleSecuType.total;
            } else {
                // This sum is used only when the market has no secu type entry of its own.
                if (marketType == 4865) {
                    short shaTotal = 0, szTotal = 0, zxbTotal = 0, kcbTotal = 0;
                    SimpleSecuType mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4353);
                    if (null != mSimpleSecuType) {
                        shaTotal = mSimpleSecuType.total;
                    }

                    mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4609);
                    if (null != mSimpleSecuType) {
                        szTotal = mSimpleSecuType.total;
                    }
                    mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4614);
                    if (null != mSimpleSecuType) {
                        zxbTotal = mSimpleSecuType.total;
                    }

                    mSimpleSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4621);
                    if (null != mSimpleSecuType) {
                        kcbTotal = mSimpleSecuType.total;
                    }

                    total = shaTotal + szTotal + zxbTotal + kcbTotal;

                    SimpleSecuType sanBanSecuType = QuoteSimpleInitPacket.getInstance().getSecuType(4613);
                    if (null != sanBanSecuType
                            && getWinnerApplication().getParamConfig().getConfig("szmarket_contain_sanban").equals("true")) {
                        total += sanBanSecuType.total;
                    }

                }
            }
        }

    }


    /**
     * The total is recomputed before the timer is built. The timer takes the current start, page
     * size, sort and a fresh sender id that mHandler will accept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTotalNum();
        if (onResumeToSend) {
            autoRequestTT = new SortTimerTask(marketType, mRequestBegin, mCount, sequenceId, upDownType, fileds,
                    codeInfoList, mHandler, generateSendId());

            MacsNetManager.registerAutoRequest(autoRequestTT);
        }

        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * Cancels the timer before the activity pauses and stops receiving pushes, so no refresh runs
     * while the activity is in the background.
     */
    @Override
    protected void onPause() {
        if (autoRequestTT != null) {
            MacsNetManager.cancelAutoRequest(autoRequestTT);
        }
        super.onPause();
        AutoPushUtil.unRegisterAutoPush(this);
    }

    /**
     * Asks the push utility to resubscribe. It is called after each reply, once autoPushList holds
     * the new codes.
     */
    protected void orderAutoPush() {
        AutoPushUtil.requestReOrder(this);
    }

    /**
     * Set by title clicks and resetDataPosition; cleared, after a scroll to the top, by the reply
     * to the latest request.
     */
    protected boolean resetList = false;

    /**
     * Hook for subclasses. It is called after each accepted sort reply has set the window
     * positions and before the adapter is updated.
     */
    protected void nextIsOver() {

    }

    /**
     * Hook for subclasses. It is called only for the reply to the latest explicit request, right
     * after mBegin takes the requested start.
     */
    protected void dateBack() {

    }

    /**
     * Hook for subclasses. It gets accepted events whose function id is not one of the three sort
     * replies.
     */
    protected void dealCustomizeEvent(INetworkEvent event) {

    }

    /**
     * Runs on the thread of the looper it was created on. Adapter refreshes are still posted with
     * runOnUiThread.
     */
    public Handler mHandler = new HsHandler() {

        @Override
        public void errorResult() {

        }

        public void hsHandleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;
                // Replies from older explicit requests or from an earlier timer sender id are
                // dropped here.
                if (event.getEventId() == nLastSendId || event.getSenderId() == autoRequestId) {
                    switch (event.getFunctionId()) {
                        // 5009 falls through to share the handling with 5011 and 5021.
                        case 5009:

                        case 5011:
                        case 5021: {
                            QuoteMacsSortPacket macsSortPacket;
                            // Only the reply to an explicit request moves mBegin; timer replies
                            // refresh rows without moving it.
                            if (event.getEventId() == nLastSendId) {
                                mBegin = mRequestBegin;
                                dateBack();
                            }

                            // 5009 is read as a plain sort packet, 5021 with the global protocol
                            // type set to 64 for the parse, and 5011 as a block packet.
                            if (event.getFunctionId() == 5009) {
                                macsSortPacket = new QuoteMacsSortPacket(event.getMessageBody());
                            } else if (event.getFunctionId() == 5021) {
                                // The global protocol type is saved and put back right after the
                                // parse, so other packets are read with the earlier setting.
                                short protocolType = DtkConfig.getInstance().getProtocolType();
                                DtkConfig.getInstance().setProtocolType((short) 64);
                                macsSortPacket = new QuoteMacsSortPacket(event.getMessageBody(), 5021);
                                DtkConfig.getInstance().setProtocolType(protocolType);
                            } else {
                                macsSortPacket = new QuoteMacsBlockPacket(event.getMessageBody());
                            }
                            int count = macsSortPacket.getDataSize();
                            // Example: with mRequestBegin 40 and 20 rows returned, the window is
                            // rows 40..59.
                            dataStartPosition = mRequestBegin;
                            dataEndPosition = mRequestBegin + count - 1;
                            // 用于验证节点数据.
                            if (mNewAdapter != null) {
                                mNewAdapter.setDataStartPosition(dataStartPosition);
                                mNewAdapter.setDataEndPosition(dataEndPosition);
                            }
                            nextIsOver();
                            // An empty reply only replaces the rows when the adapter has no list
                            // yet; otherwise the rows already shown stay.
                            if (count == 0) {
                                if (null != mNewAdapter && mNewAdapter.getList() == null) {
                                    Tool.showToast("当前行情市场返回的行情数据行数为0");
                                    initStockList(macsSortPacket, count);
                                    mNewAdapter.setQuoteMacsSortPacket(macsSortPacket, count);
                                    mNewAdapter.setCount(total);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mNewAdapter.notifyDataSetChanged();
                                            isLoading = false;
                                        }
                                    });
                                }
                            } else {
                                initStockList(macsSortPacket, count);
                                if (null != mNewAdapter) {
                                    mNewAdapter.setQuoteMacsSortPacket(macsSortPacket, count);
                                    mNewAdapter.setCount(total);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mNewAdapter.notifyDataSetChanged();
                                            isLoading = false;
                                        }
                                    });
                                }
                            }
                            // Scrolls to the top once, and only for the reply to the latest
                            // request after a sort or market change.
                            if (nLastSendId == event.getEventId() && resetList) {
                                resetList = false;
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mHList.setSelection(0);
                                    }
                                });

                            }

                            // The returned codes replace the push subscription list.
                            autoPushList = Tool.getSortCodeInfos(macsSortPacket);
                            orderAutoPush();
                            // Points the timer at the committed start and gives it a new sender
                            // id, which is also the id that the next timer reply must carry.
                            if (autoRequestTT != null) {
                                autoRequestTT.update(mBegin, generateSendId());
                            }

                            break;
                        }

                        default:
                            dealCustomizeEvent(event);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Switches market and name and restarts from row 0. mCount goes back to 20, not to the
     * list_size value. The total is computed before the new request.
     */
    protected void changeShichangType(int shichangType, String marketName) {
        resetDataPosition();
        titleNameA = marketName;
        marketType = shichangType;
        mRequestBegin = 0;
        mBegin = 0;
        mCount = 20;
        setTotalNum();
        this.setCustomeTitle(getHSTitle());
        requestData();
    }

    /**
     * 初始化数据.
     * 
     * @param quoteMacsSortPacket
     *            行情数据包.
     */
    protected void initStockList(QuoteMacsSortPacket quoteMacsSortPacket, int count) {
        // Rebuilds the cached stocks from the current reply; onListItemClick hands this list to
        // the application.
        mStocks.clear();
        for (int i = 0; i < count; i++) {
            // Moves the packet's read position to row i before the fields are read.
            quoteMacsSortPacket.setIndex(i);
            Stock stock = new Stock();
            stock.setStockName(quoteMacsSortPacket.getSortFieldDataToStr((byte) 1));
            stock.setCodeInfo(quoteMacsSortPacket.getCodeInfo());

            try {
                String price = quoteMacsSortPacket.getSortFieldDataToStr((byte) 2);
                // Both prices are divided by 1000. Example: "12340" becomes 12.34. If parsing
                // fails, the prices stay unset but the stock is still added.
                float unit = 1000.0f;
                stock.setPrevClosePrice(Float.parseFloat(price) / unit);
                stock.setNewPrice(Float.parseFloat(quoteMacsSortPacket.getSortFieldDataToStr((byte) 49)) / unit);
            } catch (Exception e) {
            }
            mStocks.add(stock);
        }
    }

    /**
     * 股票列表点击.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Looks up the adapter item by the window-relative id. It opens the detail screen only
        // when the item is a sort packet with a non-empty name and code.
        Stock currentStock = new Stock();
        if (null != mNewAdapter) {
            Object item = mNewAdapter.getItem((int) id);
            if (item != null && item instanceof QuoteMacsSortPacket) {
                QuoteMacsSortPacket quoteMacsSortPacket = (QuoteMacsSortPacket) mNewAdapter.getItem((int) id);
                currentStock.setCodeInfo(quoteMacsSortPacket.getCodeInfo());
                currentStock.setStockName(quoteMacsSortPacket.getSortFieldDataToStr((byte) 1));
                if (!Tool.isEmpty(currentStock.getStockName()) && !Tool.isEmpty(currentStock.getCodeInfo().getCode())) {
                    // Stores the current window's stocks on the application before opening the
                    // detail screen.
                    WinnerApplication.getInstance().setShareDataStockList(mStocks);
                    ForwardUtils.openStockDetailActivity(this, currentStock);
                }
            }
        }
    }

    /**
     * Builds the title through getHSTitle, which also updates the sorted column's header.
     */
    @Override
    public CharSequence getCustomeTitle() {
        return getHSTitle();
    }

    /**
     * 设置标题.
     *
     * @return 市场名称
     */
    protected String getHSTitle() {
        // Besides returning the market name (never null), it updates the header of the sorted
        // column. Column 0 gets its plain name; other columns are highlighted with an arrow.
        // Example: name "X" sorted descending shows "X↓".
        String jt = "↓";
        if (upDownType == 0) { // 升序
            jt = "↑";
        }
        if (sequenceId == 0) {
            if (null != titleNameB && titleNameB.trim().length() != 0) {
                mHList.setColumnTitle(sortIndex, titleNameB);
            }
        } else {
            if (null != titleNameB && titleNameB.trim().length() != 0) {
                mHList.highlightColumn(sortIndex, titleNameB + jt);
            }
        }
        if (titleNameA == null) {
            titleNameA = "";
        }
        return titleNameA;
    }

    /**
     * Notified with the new sequence id on each sortable title click.
     */
    public interface OnTitleClickedListener {
        void onTitleClicked(final int sequenceId);
    }

    protected OnTitleClickedListener onTitleClickedListener;

    /**
     * Creates the dialog on the first call, then fills its grid with the items. numColumns 0 keeps
     * the column count from the layout. Item clicks dismiss the dialog and go to
     * onMyButtomMenuItemClicked.
     */
    public void setTitleMoreMenuItems(MenuItem[] moreMenuItems, int textSize, int paddingRL, int paddingTB,
                                      int numColumns) {
        createMoreMenuDialog();
        ArrayList<MenuItem> moreMenuList = new ArrayList<MenuItem>();
        for (int i = 0; i < moreMenuItems.length; i++) {
            moreMenuList.add(moreMenuItems[i]);
        }
        MenuAdapter menuAdapter = new MenuAdapter(getApplicationContext(), moreMenuList, textSize);
        menuAdapter.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(MenuItem menu, View view) {
                dismissTitleMenuDialog();
                AbstractSinglePageHListActivity.this.onMyButtomMenuItemClicked(view, menu);
            }
        });
        mMenuItemsGridView.setAdapter(menuAdapter);
        if (numColumns != 0) {
            mMenuItemsGridView.setNumColumns(numColumns);
        }
    }

    private GridView mMenuItemsGridView;
    private Dialog menuDialog;
    private AdapterView.OnItemClickListener mMoreMenuListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuItem menuItem = (MenuItem) parent.getItemAtPosition(position);
            // A null view or an enabled view dismisses the dialog and forwards the item; clicks on
            // disabled views are ignored.
            if (view == null || view.isEnabled()) {
                dismissTitleMenuDialog();
                AbstractSinglePageHListActivity.this.onMyButtomMenuItemClicked(view, menuItem);
            }
        }
    };

    /**
     * Inflates the grid and builds the dialog only once; later calls reuse the same dialog and
     * grid.
     */
    private void createMoreMenuDialog() {
        if (menuDialog == null) {
            GridView menuItemsGridView = (GridView) LayoutInflater.from(AbstractSinglePageHListActivity.this).inflate(
                    R.layout.custom_dialog_gridview, null);
            mMenuItemsGridView = menuItemsGridView;
            menuItemsGridView.setOnItemClickListener(mMoreMenuListener);
            menuDialog = getMoreMenuDialog(menuItemsGridView);
        }
    }

    /**
     * menuDialog exists only after setTitleMoreMenuItems has run, so this method,
     * dismissTitleMenuDialog and showTitleMoreMenuDialog depend on that call coming first.
     */
    protected void setMoreMenuDialogPos(int y) {
        menuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
        menuDialog.getWindow().getAttributes().y = y;
    }

    protected void dismissTitleMenuDialog() {
        menuDialog.dismiss();
    }

    public void showTitleMoreMenuDialog() {
        menuDialog.show();
    }

    /**
     * Clears the window and start positions in both the activity and the adapter, and flags the
     * next reply to scroll to the top.
     */
    protected void resetDataPosition() {
        resetList = true;
        dataStartPosition = 0;
        dataEndPosition = 0;
        mRequestBegin = 0;
        mBegin = 0;
        if (mNewAdapter != null) {
            mNewAdapter.setDataStartPosition(dataStartPosition);
            mNewAdapter.setDataEndPosition(dataEndPosition);
        }
    }

}
