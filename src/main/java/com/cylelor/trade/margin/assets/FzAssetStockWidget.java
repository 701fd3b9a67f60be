/*
 * Loads rows from an asynchronous trade query and shows them in a ListView under a header row
 * built from caller-supplied titles and weights. Callers configure the widget first (adapter,
 * header columns, row offset, and which columns hold dates, contract type, source, status or
 * currency), then call sendRequest. The reply comes back through requestCallback, is filtered by
 * function id, has the configured columns rewritten to display text in place, and is bound to the
 * adapter. The kept QueryResponse is then read by item clicks, either to report a stock code to
 * the listener or to open the detail activity.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.QueryParams;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FzAssetStockWidget extends LinearLayout {
    private Context context;
    public ListView stockListView;
    float touchDownY;
    private List<AssetRowData> stockItems = new ArrayList<>();
    private LinearLayout titleLayout;

    private BaseStockAdapter adapter;
    /**
     * Latest reply after display rewriting; item clicks read rows from it by moving its dataset
     * cursor.
     */
    private QueryResponse resultSet;
    /**
     * Only 0 triggers the special alignment and weight split of columns 1 and 2 in buildHeaderRow.
     */
    private int layoutType = 0;
    private int functionId;
    private ItemClickListener iteListener;
    private String[] detailCodes;
    private String[] detailNames;
    private String defaultMarket;
    private int rowOffset;
    private String[] dateIndexs;
    private String compactType;
    private String compactSource;
    private String compactStatus;
    private String moneyType;
    private String[] columns;
    private Map<String, String> cryMap;
    /**
     * The reply arrives as the Message's obj; a null obj is ignored, and onComplete does nothing.
     */
    protected ResponseHandler requestCallback = new ResponseHandler() {
        @Override
        public void onComplete() {}

        @Override
        public void handleResult(Message msg) {
            ResponseMessage reply = (ResponseMessage) msg.obj;
            if (reply != null) {
                handleReply(reply);
            }
        }
    };

    public FzAssetStockWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FzAssetStockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FzAssetStockWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inserts dots after the fourth and sixth characters of an eight-character value, so yyyyMMdd
     * becomes yyyy.MM.dd. Null or any other length is returned unchanged, so an already dotted
     * ten-character value is not reformatted again.
     */
    private String accountDate(String date) {
        String str = "";
        if (date != null && date.length() == 8) {
            str = date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6);
        } else {
            str = date;
        }
        return str;
    }

    private void initViews() {
        View view=LayoutInflater.from(context).inflate(R.layout.asset_stock_widget_layout, this);
        titleLayout = (LinearLayout) view.findViewById(R.id.my_stock_drag_item_title_layout);
        stockListView = (ListView) view.findViewById(R.id.my_stock_list);
        stockListView.setSelected(true);
        stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a DebtAssetAdapter a click toggles selection. Any other adapter opens
                // the detail screen.
                if ((parent.getAdapter()) instanceof DebtAssetAdapter) {
                    // The adapter gets a reference to this widget on every click before the
                    // clicked position is toggled.
                    DebtAssetAdapter adapter1 = (DebtAssetAdapter) parent.getAdapter();
                    adapter1.setStockWidget(FzAssetStockWidget.this);
                    adapter1.toggleSelection(position);
                    // When the clicked row is the last visible one, the list is scrolled to that
                    // position.
                    if (parent.getLastVisiblePosition() == position) {
                        stockListView.setSelection(position);
                    }
                    // With a listener set, the adapter is also called with -1 and the clicked row
                    // is reported. The dataset cursor goes to rowOffset plus position, so with
                    // rowOffset 20 and position 3 the stock_code of row 23 is sent.
                    if (iteListener!=null) {
                        adapter1.toggleSelection(-1);
                        resultSet.getDataset().setIndex(rowOffset + position);
                        iteListener.onItemSelected(false,true, resultSet.getDataset().getString("stock_code"));
                    }
                }else{
                    openDetail(position);
                }

            }
        });
    }

    /**
     * Only a reply whose function id matches the one stored by the latest sendRequest is used;
     * replies with another id are dropped.
     */
    private void handleReply(ResponseMessage reply) {
        if (reply != null && reply.getFunctionId() == functionId) {
            fillStockData(new QueryResponse(reply.getMessageBody()));
        }
    }
    /**
     * Moves the dataset cursor to each row and overwrites the configured columns with display
     * text. A column whose setter was never called stays null and is skipped, and dateIndexs may
     * be null. setAdapter must have been called before a reply arrives, because the adapter is
     * used here; columns comes from buildHeaderRow.
     */
    private void fillStockData(QueryResponse response) {
        resultSet = response;
        int cnt = resultSet.getDataset().getRowCount();
        for (int i = 0; i < cnt; i++) {
            resultSet.getDataset().setIndex(i);
            for (int idx = 0; dateIndexs != null && idx < dateIndexs.length; idx++) {
                resultSet.getDataset().updateString(dateIndexs[idx], accountDate(resultSet.getDataset().getString(dateIndexs[idx])));
            }
            if (compactType != null) {
                resultSet.getDataset().updateString(compactType, translateDebtType(resultSet.getDataset().getString(compactType)));
            }
            if (compactSource != null) {
                resultSet.getDataset().updateString(compactSource, translateCompactSource(resultSet.getDataset().getString(compactSource)));
            }
            if (compactStatus != null) {
                resultSet.getDataset().updateString(compactStatus, translateCompactStatus(resultSet.getDataset().getString(compactStatus)));
            }
            if (moneyType != null) {
                resultSet.getDataset().updateString(moneyType, getCurrencyName(resultSet.getDataset().getString(moneyType)));
            }
        }

        adapter.bindData(resultSet, columns, rowOffset);
        stockListView.setAdapter(adapter);
    }

    /**
     * Codes "0", "1" and "2" map to their labels; any other value, null included, becomes "--".
     */
    private String translateDebtType(String str) {
        return "0".equals(str) ? "融资" : ("1".equals(str) ? "融券" : ("2".equals(str) ? ("其他负债") : ("--")));
    }

    /**
     * Built on first use by getCurrencyName. Keys are single characters and case-sensitive, so "w"
     * and "W" map to different names.
     */
    private void initCurrencyMap() {
        cryMap = new HashMap<String, String>();
        cryMap.put("0", "人民币");
        cryMap.put("1", "美  元");
        cryMap.put("2", "港  币");
        cryMap.put("3", "SZ-HKD");
        cryMap.put("6", "AUD");
        cryMap.put("E", "CAD");
        cryMap.put("Q", "GBP");
        cryMap.put("k", "丹麦克朗");
        cryMap.put("o", "澳门元");
        cryMap.put("r", "瑞典克朗");
        cryMap.put("t", "SGD");
        cryMap.put("v", "THB");
        cryMap.put("S", "IDR");
        cryMap.put("f", "MYR");
        cryMap.put("l", "PHP");
        cryMap.put("M", "EUR");
        cryMap.put("W", "JPY");
        cryMap.put("w", "TWD");
    }

    /**
     * Only "0" and "1" are replaced ("1" with an empty string); any other value, null included,
     * passes through.
     */
    private String translateCompactSource(String str) {
        if ("0".equals(str)) {
            str = "公用";
        } else if ("1".equals(str)) {
            str = "";
        }
        return str;
    }

    /**
     * Codes "0" to "5" become status labels; any other value passes through unchanged.
     */
    private String translateCompactStatus(String str) {
        if ("0".equals(str)) {
            str = "开仓未归还";
        } else if ("1".equals(str)) {
            str = "部分归还";
        } else if ("2".equals(str)) {
            str = "合约已过期";
        } else if ("3".equals(str)) {
            str = "客户自行了结";
        } else if ("4".equals(str)) {
            str = "手工了结";
        } else if ("5".equals(str)) {
            str = "未形成负债";
        }
        return str;
    }

    /**
     * Unmapped codes are returned as given: "1" yields its mapped name, while "Z" stays "Z".
     */
    private String getCurrencyName(String str) {
        if (cryMap == null) {
            initCurrencyMap();
        }
        return cryMap.get(str) != null ? cryMap.get(str) : str;
    }

    /**
     * Packs the current response, the detail names and codes, the market and the click position
     * into QueryParams, and stores them under "details" in ObjectCache before
     * FzAssetDetailActivity is started. The position goes in through setPageSize and rowOffset
     * through setPageNo, so those fields carry these values.
     */
    public void openDetail(int position) {
        //item点击跳转
        QueryParams mQueryParams = new QueryParams();
        mQueryParams.setPriceType("stock_name");
        mQueryParams.setTitle("stock_code");
        mQueryParams.setRequest(resultSet);
        mQueryParams.setNames(detailNames);
        mQueryParams.setCodes(detailCodes);
        mQueryParams.setPageSize(position);
        mQueryParams.setMarket(defaultMarket);
        mQueryParams.setPageNo(rowOffset);

        //详情参数放入内存缓存
        ObjectCache.getInstance().put("details", mQueryParams);
        Intent intent = new Intent(context,  FzAssetDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 发送请求
     */
    public void sendRequest(int functionId,boolean dragEnable) {
        // The id is stored before sending so handleReply can match the reply. Only function 28501
        // also sets query_type, and dragEnable is passed unchanged to the sender.
        this.functionId = functionId;
        QueryResponse request = new QueryResponse(112, this.functionId);
        if(this.functionId == 28501){
            request.setInfoByParam("query_type","0");
        }
        request.setInfoByParam("request_num", "1000");
        TradeRequestSender.sendBizRequestAsync(request, requestCallback,dragEnable);

    }

    public void setDetailFields(String defaultMarket, String defaultTitle, String[] names, String[] codes) {
        this.detailCodes = codes;
        this.detailNames = names;
    }

    /**
     * 创建title
     */
    public void buildHeaderRow(String defaultMarket, String[] titles, String[] codes, float[] weight) {
        // defaultMarket is stored even when titles or codes is null; in that case the header and
        // columns stay as they were.
        this.defaultMarket = defaultMarket;
        if (titles != null && codes != null) {
            columns = codes;
            titleLayout.removeAllViews();
            // weight needs at least as many entries as titles. With layoutType 0, column 1 is
            // left-aligned and gains 0.2 weight taken from column 2, so the total stays the same:
            // weights 1, 1, 1 become 1, 1.2, 0.8. For other types only column 0 is left-aligned
            // and the weights are used as given.
            for (int i = 0;i<titles.length;i++) {
                TextView t = new TextView(getContext());
                t.setTextColor(Color.parseColor("#7A848A"));
                t.setText(titles[i]);

                if (i == 0) {
                    t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else if (i == 1 && layoutType==0) {
                    t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    t.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                if(i==1 && layoutType==0){
                    titleLayout.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight[i]+0.2f));
                }else if(i==2 && layoutType==0){
                    titleLayout.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight[i]-0.2f));
                }else {
                    titleLayout.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, weight[i]));
                }
            }
        }
    }

    public BaseStockAdapter getAdapter() {
        return adapter;
    }

    public ItemClickListener getItemClickListener(){
        return iteListener;
    }

    public List<AssetRowData> getList() {
        return this.stockItems;
    }

    public ListView getListView() {
        return stockListView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only acts when an item listener is set. On a press, if the list has children and not
        // every item is visible (the first visible is not 0 or the last visible is not the final
        // item), parents are asked not to intercept so the list can scroll. Any other action lifts
        // that request. Always returns false, so this layout never takes the gesture from its
        // children.
        if(iteListener!=null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getRawY();
                    if (this.stockListView.getChildCount() > 0) {
                        int first = this.stockListView.getFirstVisiblePosition();
                        int last = this.stockListView.getLastVisiblePosition();
                        if (first != 0 || last != this.stockListView.getCount() - 1) {
                            this.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                default:
                    this.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        super.onInterceptTouchEvent(ev);
        return false;
    }

    public void setAdapter(BaseStockAdapter adapter) {
        this.adapter = adapter;
    }

    public interface ItemClickListener {
        public void onItemSelected(boolean canAdd,boolean canRemove, String stockCode);
    }

    public void setCompactSource(String compactSource) {
        this.compactSource = compactSource;
    }

    public void setCompactStatus(String compactStatus) {
        this.compactStatus = compactStatus;
    }

    public void setCompactType(String compactType) {
        this.compactType = compactType;
    }

    public void setDateIndexs(String[] dateIndexs) {
        this.dateIndexs = dateIndexs;
    }

    /**
     * 设置为空的layout
     */
    public void setEmptyView(View emptyView) {
        // A null view is ignored, which leaves any empty view set earlier in place.
        if (emptyView != null) {
            stockListView.setEmptyView(emptyView);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.iteListener = listener;
    }

    public void setList(List<AssetRowData> list) {
        this.stockItems = list;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public void setType(int type) {
        this.layoutType = type;
    }
}
