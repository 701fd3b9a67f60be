/*
 * Shows the account's stock positions as a list whose value columns are dragged sideways under a
 * fixed name column. Every constructor sets the eight column titles, empty lists and a
 * ResponseHandler, then calls initView, which inflates the layout, sizes columns to a quarter of
 * the screen width, sends the position request and builds the title row. When a reply with
 * function id 403 arrives, parseStocks turns each row into an AssetRowData with profit colouring,
 * and a new AssetRowAdapter replaces the list's adapter. setFlag then chooses whether a row tap
 * expands the row in place or is forwarded to an ItemClickListener.
 */
package com.cylelor.trade.margin.assets;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.trade.views.listview.CellText;
import com.wellebex.winner.util.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MyStockWidget  extends LinearLayout {

    /**
     * Screen width is divided by this to size every column: a 1080 px wide screen gives 1080 / 4 =
     * 270 px per column, so four columns fill the screen and the rest are reached by dragging.
     */
    private final int visibleColumns = 4;
    /**
     * onDataReceived parses only replies with this function id; replies with any other id are
     * ignored.
     */
    private final int functionId = 403;
    private TextView titleText;
    private LinearLayout.LayoutParams titleParams;
    public DragToScrollItemListView stockListView;
    private LinearLayout titleLayout;
    private String[] titles;
    /**
     * Stays null until the first 403 reply and is replaced by a new instance on every later one.
     */
    private AssetRowAdapter stockAdapter;
    private Context context;
    private boolean itemClickMode;
    private ItemClickListener itemClickListener;
    private List<Stock> rawRecords;
    /**
     * Holds the rows from the latest reply, or whatever setList stored; the forwarding click
     * listener indexes into it by position.
     */
    private List<AssetRowData> stocks;
    /**
     * Takes the ResponseMessage carried in message.obj and passes it to onDataReceived; a null obj
     * is dropped.
     */
    protected ResponseHandler dataHandler;

    /**
     * Called only from the listener installed by setFlag(true), which always passes isUpdate false
     * and isSell true.
     */
    public interface ItemClickListener {
        void onStockClick(boolean isUpdate, boolean isSell, AssetRowData stock);
    }


    /**
     * All three constructors repeat the same setup, and titles and dataHandler must be assigned
     * before initView, since initView's subscribeData and setTitle read them.
     */
    public MyStockWidget(Context context) {
        super(context);
        titles  =new String[]{
                "名称", "持仓数量", "可用数量", "成本价", "现价", "市值", "盈亏", "盈亏比例",
        };
        itemClickMode = false;
        rawRecords = new ArrayList<>();
        stocks = new ArrayList<>();

        dataHandler = new ResponseHandler() {
            @Override
            public void onComplete() {
            }

            @Override
            public void handleResult(Message message) {
                ResponseMessage recveMsg = (ResponseMessage)message.obj;
                if(recveMsg != null) {
                    MyStockWidget.this.onDataReceived(recveMsg);
                }

            }
        };
        this.context = context;
        initView();
    }


    public MyStockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        titles  =new String[]{
                "名称", "持仓数量", "可用数量", "成本价", "现价", "市值", "盈亏", "盈亏比例",
        };
        itemClickMode = false;
        rawRecords = new ArrayList<>();
        stocks = new ArrayList<>();

        dataHandler = new ResponseHandler() {
            @Override
            public void onComplete() {
            }

            @Override
            public void handleResult(Message message) {
                ResponseMessage recveMsg = (ResponseMessage)message.obj;
                if(recveMsg != null) {
                    MyStockWidget.this.onDataReceived(recveMsg);
                }

            }
        };
        this.context = context;
        initView();
    }

    public MyStockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        titles  =new String[]{
                "名称", "持仓数量", "可用数量", "成本价", "现价", "市值", "盈亏", "盈亏比例",
        };
        itemClickMode = false;
        rawRecords = new ArrayList<>();
        stocks = new ArrayList<>();

        dataHandler = new ResponseHandler() {
            @Override
            public void onComplete() {
            }

            @Override
            public void handleResult(Message message) {
                ResponseMessage recveMsg = (ResponseMessage)message.obj;
                if(recveMsg != null) {
                    MyStockWidget.this.onDataReceived(recveMsg);
                }

            }
        };
        this.context = context;
        initView();
    }


    /**
     * Walks every row from beforeFirst; an empty response gives an empty list. Profit colour comes
     * from profit_ratio: "-1.25" gives bg_11a611 with no sign added, "3.40" gives bg_f21612 and a
     * "+" before income_balance, and an empty value is shown as "0.00%" in black.
     */
    private List<AssetRowData> parseStocks(QueryResponse record) {
        List<AssetRowData> result = new ArrayList<>();
        if (record.getRowCount() > 0) {
            record.beforeFirst();
            while (record.nextRow()) {
                AssetRowData assetRowData = new AssetRowData();
                SecurityCode securitcode = new SecurityCode();
                assetRowData.setNameCell(new CellText(record.getString("stock_name")));
                assetRowData.setCodeCell(new CellText(record.getString("stock_code")));
                assetRowData.setMarketValueCell(new CellText(record.getString("market_value")));
                String profitRatio = record.getString("profit_ratio");
                // The -1 never reaches getColor: non-empty ratios get a colour just below, and
                // empty ones get black in the following branch.
                int colorRes = -1;
                if (!TextUtils.isEmpty(profitRatio)) {
                    colorRes = profitRatio.charAt(0) == '-' ? R.color.bg_11a611 : R.color.bg_f21612;
                }
                if (TextUtils.isEmpty(profitRatio)) {
                    profitRatio = "0.00";
                    colorRes = R.color.black;
                } else {
                    // The parse only catches numeric zero: "-0.00" first gets bg_11a611 from its
                    // minus sign, then parses to -0.0, which equals 0, so it turns black. Text
                    // that does not parse keeps its sign-based colour.
                    try {
                        Double d = Double.parseDouble(profitRatio);
                        if (d == 0)
                            colorRes = R.color.black;
                    } catch (Exception e) {
                    }
                }

                int color = WinnerApplication.getInstance().getResources().getColor(colorRes);
                assetRowData.setProfitRatioCell(new CellText(profitRatio + "%", color));
                // The "+" depends on the chosen colour, so zero, negative and empty ratios get no
                // prefix.
                assetRowData.setProfitCell(new CellText((colorRes == R.color.bg_f21612 ? "+" : "") + record.getString("income_balance"), color));
                assetRowData.setHoldNumCell(new CellText(record.getString("current_amount")));
                assetRowData.setHoldUseCell(new CellText(record.getString("enable_amount")));
                assetRowData.setCostPriceCell(new CellText(record.getString("cost_price")));
                assetRowData.setNowPriceCell(new CellText(record.getString("last_price")));
                result.add(assetRowData);
            }
        }
        return result;
    }

    /**
     * Each matching reply replaces the adapter on the list instead of updating the existing one.
     */
    private void onDataReceived(ResponseMessage recveMsg) {
        if (recveMsg== null) {
            return;
        }
        if (recveMsg.getFunctionId() == functionId) {
            QueryResponse record = new QueryResponse(recveMsg.getMessageBody());
            stocks = parseStocks(record);
            stockAdapter = new AssetRowAdapter(context, titles);
            stockAdapter.setRows(stocks);
            stockListView.setAdapter(stockAdapter);
            stockAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.my_stock_widget_layout2, this);
        titleText = (TextView) view.findViewById(R.id.my_stock_fixed_item_title);
        titleLayout = (LinearLayout) view.findViewById(R.id.my_stock_drag_item_title_layout);
        // Integer division, so any leftover pixels from an uneven width are simply not used.
        int singleItemWidth = this.context.getResources().getDisplayMetrics().widthPixels / visibleColumns;
        titleParams = new LinearLayout.LayoutParams(singleItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        // The fixed name column gets the same width as each draggable column.
        View titleItem = findViewById(R.id.my_stock_fixed_title_layout);
        titleItem.setLayoutParams(titleParams);

        stockListView = (DragToScrollItemListView) view.findViewById(R.id.my_stock_list);
        stockListView.setTitle(titleLayout);
        stockListView.setSelected(true);
        // The image update is posted onto this view's message queue; an offset of 0 or less shows
        // the image and any larger offset hides it.
        stockListView.setOffsetXChangedListener(new DragToScrollItemListView.OffsetChangedListener() {
            @Override
            public void onOffsetChanged(final ImageView imageView, final int offset) {
                MyStockWidget.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView != null) {
                            if (offset < 1) {
                                imageView.setVisibility(VISIBLE);
                            } else {
                                imageView.setVisibility(GONE);
                            }
                        }
                    }

                });
            }
        });

        // stockListView is assigned above before the request goes out, since onDataReceived sets
        // the adapter on it.
        subscribeData();
        setTitle(titles);
    }


    /**
     * Without a current session nothing is sent and the list keeps its rows; the session's
     * isRightType3 value is passed with the request.
     */
    public void subscribeData() {
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (clientSession != null) {
                TradeRequestSender.sendStockPositionRequest(dataHandler, null, clientSession.isRightType3());
        }
    }


    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Returns the live field, not a copy.
     */
    public List<AssetRowData> getList() {
        return stocks;
    }

    /**
     * A null view is ignored and any earlier empty view stays in place.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            stockListView.setEmptyView(emptyView);
        }
    }

    /**
     * false: a tap toggles child 1 of the tapped row (rows must be ViewGroups with at least two
     * children) and hides child 1 on the other attached rows, so at most one row is open. true:
     * the tap is forwarded with the matching AssetRowData.
     */
    public void setFlag(boolean flag) {
        itemClickMode = flag;
        if (!flag) {
            stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ViewGroup selfClick = (ViewGroup) view;

                    if (selfClick.getChildAt(1).getVisibility() == View.VISIBLE) {
                        selfClick.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        selfClick.getChildAt(1).setVisibility(View.VISIBLE);
                    }

                    // Only rows currently attached to the list are checked, which is why it loops
                    // over the parent's children rather than the data.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        ViewGroup everyView = (ViewGroup) parent.getChildAt(i);
                        if (everyView != selfClick && everyView.getChildAt(1).getVisibility() == View.VISIBLE) {
                            everyView.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }else {
            stockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap position is used directly as an index into stocks.
                    AssetRowData s = stocks.get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onStockClick(false, true, s);
                    }
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the field is replaced; the adapter sees the new list on the next title click, which
     * calls setRows(stocks), or it is overwritten by the next 403 reply.
     */
    public void setList(List<AssetRowData> stocks) {
        this.stocks = stocks;
    }

    /**
     * Tag of the last clicked title, or -1 before any click.
     */
    private int selectedColumn = -1;
    /**
     * Needs at least two titles: titles[0] goes to the fixed header and each later title becomes a
     * DragItemTitleView of column width, tagged with its index. The title at index 3 also shows
     * the more image.
     */
    public void setTitle(String[] titles) {
        if (titles == null || titles.length < 2) {
            return;
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(titles[0]);
        // Clearing first keeps repeated calls from stacking duplicate title views.
        this.titleLayout.removeAllViews();
        for (int i = 1; i < titles.length; i++) {
            final DragItemTitleView itemTitleView = new DragItemTitleView(context, titleParams);
            itemTitleView.setTitle(titles[i]);
            if (i == 3) {
                itemTitleView.setMoreImageViewShow(true);
            }
            itemTitleView.setTag(i);
            itemTitleView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the title's index, from 1 to titles.length - 1.
                    int tag = (Integer) v.getTag();

                    if (selectedColumn != tag) {
                        selectedColumn = tag;
                        if (MyStockWidget.this.titleLayout != null && MyStockWidget.this.titleLayout.getChildCount() > 0) {
                            for (int i = 0; i < MyStockWidget.this.titleLayout.getChildCount(); i++) {

                            }
                        }
                    }
                    // The adapter only exists once position data has arrived
                    if (MyStockWidget.this.stockAdapter != null) {
                        MyStockWidget.this.stockAdapter.setRows(stocks);
                        MyStockWidget.this.stockAdapter.notifyDataSetChanged();
                    }

                }
            });
            this.titleLayout.addView(itemTitleView);
        }
    }
}
