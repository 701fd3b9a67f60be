/*
 * Lists collateral securities from a margin query and lets the user pick one, either returning its
 * code to the caller or opening another screen with it. initContent wires the views and sends the
 * first request. The reply is handled on the UI thread: handleResponse checks the error fields and
 * showResult fills the header and appends parsed rows to stockList. Paging is cursor based: each
 * page asks for one extra row to detect more data, and scrolling to the bottom reuses the last
 * row's position_str. A search sets refreshPending so that the next non-empty reply replaces the
 * list instead of extending it.
 */
package com.cylelor.trade.margin.fzquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.uikit.keyboard.TradeNumberKeyboard;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.FzQueryListTitleView;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuAssureInfoQuery;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FzDanBPQueryActivity extends WinnerBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * 每页请求量
     */
    private int pageSize = 20;
    /**
     * 功能号
     */
    private int funcId = 714;
    /**
     * 空结果提示信息
     */
    private String emptyMessage = "\u6ca1\u6709\u8bb0\u5f55!";
    private Context context;
    private ListView queryList;
    private LinearLayout ratioLayout;
    private EditText stockSearch;
    private Button searchButton2;
    private String keyword;

    private DbpQueryAdapter adapter;

    private ImageButton leftButton;
    private TextView titleView;
    private TextView rightButton;
    private View lineView5;

    private FzQueryListTitleView queryTitleView;
    /**
     * Three header cells, rebuilt by updateTitle from each reply.
     */
    private String[] titleStrs = new String[]{"", "", ""};

    /**
     * Rows shown by the adapter; onItemClick reads it by list position, so it must stay in step
     * with the adapter.
     */
    private List<DbpQueryItem> stockList = new ArrayList<DbpQueryItem>();
    private List<DbpQueryItem> cachedList = new ArrayList<DbpQueryItem>();
    /**
     * Set by the search button and cleared by the next non-empty showResult, which empties
     * stockList before adding rows.
     */
    private boolean refreshPending;// 是否刷新;
    /**
     * Latest reply, kept so the scroll listener can read the paging cursor from its last row.
     */
    private QueryResponse lastResponse;
    /**
     * Paging cursor sent by addPlugin; null means start from the beginning and is sent as an empty
     * string.
     */
    private String positionStr;// 索引位置
    /**
     * List position restored by showResult after the adapter is rebuilt.
     */
    private int selectPosition;
    private boolean hasMore = false;// 是否有更多

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set before loadPreviousPage looks up its views; onClose then sends
        // the first page with no keyword.
        this.setContentView(R.layout.dbp_query_layout);
        loadPreviousPage();
        onClose();
    }

    @Override
    protected void initTitleBar() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.margin_title);
        leftButton = (ImageButton) findViewById(R.id.left_button);  //左边按钮
        titleView = (TextView) findViewById(com.facebook.react.R.id.title);//标题
        queryTitleView = (FzQueryListTitleView) findViewById(R.id.query_title);
        leftButton.setBackgroundResource(R.drawable.back_btn_light);
        titleView.setText("\u62c5\u4fdd\u54c1\u67e5\u8be2");
        rightButton = (TextView) findViewById(R.id.right_btn);
        lineView5 = findViewById(R.id.line_view);
        lineView5.setVisibility(View.GONE);
        //隐藏右侧按钮
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 功能描述: 加载内容的时候用的方法
     */
    private void loadPreviousPage() {
        // Kept for building the number keyboard below.
        context = this;
        queryList = (ListView) findViewById(R.id.query_list);
        ratioLayout = (LinearLayout) findViewById(R.id.ratio_updown);
        stockSearch = (EditText) findViewById(R.id.stock_search);
        searchButton2 = (Button) findViewById(R.id.search_btn); // 搜索按钮
        queryList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 当滚动到最后一行
                        if (queryList.getLastVisiblePosition() == (queryList.getCount() - 1)) {
                            //加载前还需要先判断当前状态是否要加载更多
                            if (hasMore) {
                                // Moves the reply cursor to its last row so getString reads that
                                // row's position_str, which becomes the start point of the next
                                // page. selectPosition is computed after sending, before the reply
                                // comes back: with 21 rows, first visible 12 and last visible 20,
                                // it is 21 - 1 - 8 = 12, the row at the top of the screen.
                                lastResponse.setIndex(lastResponse.getRowCount() - 1);
                                positionStr = lastResponse.getString("position_str");
                                onClose();
                                //设置下拉后的第一个item位置
                                selectPosition = queryList.getCount() - 1 - (queryList.getLastVisiblePosition() - queryList.getFirstVisiblePosition());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        ratioLayout.setOnClickListener(this);
        // Binds the custom number keyboard to the search field; text changes reach
        // afterTextChanged.
        TradeNumberKeyboard widget = new TradeNumberKeyboard(context);

        widget.bindEditText(stockSearch);
        stockSearch.addTextChangedListener(this);
        queryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String code = stockList.get(position).getCode();
                // With fromTradeMain set, the code is handed back with result code 0; otherwise it
                // is passed to screen "3-1". The activity finishes in both cases.
                if (getIntent().getBooleanExtra("fromTradeMain", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("stock_code", code);
                    setResult(0, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("stock_code", code);
                    ActivityNavigator.navigateWithIntent(FzDanBPQueryActivity.this, "3-1", intent);
                    finish();
                }

            }
        });
        searchButton2.setOnClickListener(this);
    }

    /**
     * 添加公共字段：位置索引和请求数量
     */
    private void addPlugin(ArmoPacket req) {
        // The extra row is how showResult tells whether more data remains.
        req.setInfoByParam("request_num", String.valueOf(pageSize + 1));
        // A null cursor is sent as an empty string so the query starts from the first row.
        if (null != positionStr) {
            req.setInfoByParam("position_str", positionStr);
        } else {
            req.setInfoByParam("position_str", "");
        }
    }

    /**
     * 结果展示控制器(新加载数据加载在末尾)
     */
    private void showResult(QueryResponse response) {
        // The header is refreshed even when the reply carries no rows.
        updateTitle(response);
        List<DbpQueryItem> items = parseStocks(response);
        // With no rows, the list, hasMore and refreshPending are left untouched.
        if (null == items || items.size() == 0) {
            return;
        }
        // A search replaces the list; paging replies append to it.
        if (refreshPending) {// 条件搜索为刷新
            refreshPending = false;
            stockList.clear();
        }
        stockList.addAll(items);
        // A full page plus the extra row turns on loading more; a shorter reply turns it off and
        // shows the all-loaded state.
        if (response.getRowCount() > pageSize) {
            hasMore = true;
        } else {
            hasMore = false;
            if (stockList.size() != 0) {
                updateTitleState("\u5df2\u52a0\u8f7d\u5168\u90e8!");
            }
        }
        // 设置适配器
        adapter = new DbpQueryAdapter(this, stockList);
        queryList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        queryList.setSelection(selectPosition);
    }


    /**
     * 请求回调
     */
    private ResponseHandler callback = new ResponseHandler() {

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            // The loading dialog is dismissed in both callbacks, so it closes whether or not data
            // arrives.
            dismissLoadingDialog();
            ResponseMessage message = (ResponseMessage) msg.obj;
            final int responseFuncId = message.getFunctionId();
            final byte[] data = message.getData();
            if (data != null) {
                // Parsing and view updates are posted to the UI thread, and a reply without data
                // is ignored.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (responseFuncId == funcId) {
                            handleResponse(data, responseFuncId);
                        }

                    }
                });
            }
        }

    };

    /**
     * 处理查询结果码
     */
    private void handleResponse(byte[] data, int msgwhat) {
        // Stored in a field so the scroll listener can use it for the next page.
        lastResponse = new QueryResponse(data);
        lastResponse.setFunctionId(msgwhat);
        if (lastResponse.getData() != null) {
            // A non-empty error number other than "0" is a failure; the server's error text is
            // shown, or emptyMessage when there is none.
            if (!StringUtils2.isEmpty((CharSequence) (lastResponse.getErrorNo())) && !"0".equals(lastResponse.getErrorNo())) {
                if (!TextUtils.isEmpty(lastResponse.getErrorInfo())) {
                    updateTitleState(lastResponse.getErrorInfo());
                } else {
                    updateTitleState(emptyMessage);
                }
            } else {
                showResult(lastResponse);
                // An empty reply has already returned early from showResult, so the empty message
                // is set here.
                if (lastResponse.getRowCount() == 0) {
                    if (!StringUtils2.isEmpty((CharSequence) emptyMessage)) {
                        updateTitleState(emptyMessage);
                    }
                }
            }
        }
    }

    private void updateTitle(QueryResponse response) {
        if (response == null) {
            return;
        }
        // Seven slots, filled from at most the first seven mapped indices; only the first four are
        // used below.
        String[] columnData = new String[]{"", "", "", "", "", "", ""};// 标题字段存放
        // 服务器和客户端字段匹配索引
        int[] api2field = response.getField2Indices();
        // Without a field map the header keeps its old text and an error state is shown.
        if (api2field == null) {
            updateTitleState("\u6807\u9898\u4fe1\u606f\u8fd4\u56de\u5f02\u5e38");
            return;
        }
        for (int i = 0; i < api2field.length; i++) {
            if (i >= columnData.length) {
                break;
            }
            columnData[i] = response.getField2Value(api2field[i]);
        }
        // The first header cell joins column 1 and column 0 with a slash; the next two take
        // columns 2 and 3.
        titleStrs[0] = columnData[1] + "/" + columnData[0];
        titleStrs[1] = columnData[2];
        titleStrs[2] = columnData[3];
        queryTitleView.setStrs(titleStrs);
    }

    /**
     * 解析服务器返回信息
     */
    private List<DbpQueryItem> parseStocks(QueryResponse response) {
        DbpQueryItem stock;
        List<DbpQueryItem> stocks = new ArrayList<DbpQueryItem>();
        // beforeFirst rewinds the cursor so next() visits every row from the first.
        if (response.getRowCount() > 0) { // 当结果数大于0
            response.beforeFirst();
            while (response.next()) {
                stock = new DbpQueryItem();
                // 服务器和客户端字段匹配索引
                int[] api2field = response.getField2Indices();
                // Only the first four mapped columns are read, in the order code, name, ratio,
                // state; a reply with fewer columns leaves the later fields unset.
                for (int i = 0; i < 4; i++) {
                    if (i >= api2field.length) {// 防止服务器返回字段少于4,导致溢出
                        break;
                    }
                    // Null values become empty strings before trimming.
                    String result = StringUtils2.nullToEmpty(response.getFieldValue(api2field[i])).trim();
                    switch (i) {
                        case 0:
                            stock.setCode(result.trim());
                            break;
                        case 1:
                            stock.setName(result.trim());
                            break;
                        case 2:
                            stock.setRatio(result.trim());
                            break;
                        case 3:
                            stock.setState(result.trim());
                            break;
                    }
                }
                stocks.add(stock);
            }
        }
        return stocks; // 返回
    }

    /**
     * 向柜台发送请求
     */
    private void onClose() {
        // A non-blank keyword queries that stock code without the paging fields; otherwise the
        // cursor and page size are added.
        showLoadingDialog();
        MarginSecuAssureInfoQuery request = new MarginSecuAssureInfoQuery();
        if (!StringUtils2.isTrimEmpty(keyword)) {
            request.setStockCode(keyword);
        } else {
            addPlugin(request);
        }
        TradeRequestSender.send(request, callback, true);
    }


    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        // Only a fully cleared field reloads: rows, cursor and scroll target are reset and the
        // unfiltered list is fetched again. refreshPending is not set because the list is already
        // empty.
        if (temp.length() == 0) {
            stockList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            positionStr = null;
            selectPosition = 0;
            keyword = temp;
            onClose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Search restarts paging from the top and flags the next reply to replace the
                // current rows.
                refreshPending = true;
                positionStr = null;
                selectPosition = 0;
                keyword = stockSearch.getText().toString();
                onClose();
                break;
        }
    }
}
