/*
 * Level-2 trade-detail panel that lists recent ticks with time, price and volume, colored by
 * buy/sell side and by price against the previous close. registerCallbacks hooks two Level2Child
 * callbacks into the PendingLevel2Node dataHolder, and every Level2Parent method of this view
 * delegates to that holder. quoteCallback only records preClosePrice from quote responses or
 * pushed items. tradeCallback turns QuoteDetailResponse tick rows into Level2MingxiItem rows,
 * reading that shared preClosePrice for price colors, then posts them to the adapter on the UI
 * thread. Both callbacks do nothing while the parent reports isActive().
 */
package com.cylelor.trade.detail.widget.level2mingxi;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.view.ListViewWithScrollViewParent;
import com.cylelor.utilities.level2.core.Level2Child;
import com.cylelor.utilities.level2.core.Level2Parent;
import com.cylelor.utilities.level2.core.Level2Store;
import com.cylelor.utilities.level2.core.PendingLevel2Node;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.wellebex.winner.account.Stock;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteDetailResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Collections;

public class Level2ChenJiaoMingXi extends LinearLayout implements Level2Parent{

    /**
     * Told true only when the new visibility is VISIBLE; INVISIBLE and GONE both give false.
     */
    public interface VisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }

    private View rootView;

    private ListViewWithScrollViewParent listView;

    /**
     * Owns registration, id, market, subType and the active flag for this view.
     */
    private final PendingLevel2Node dataHolder = new PendingLevel2Node();

    private MingXiAdapter adapter;
    private Handler msgHandler;

    private Stock stock; //股票对象
    private VisibilityListener visibilityListener;

    /**
     * Builds the list rows from tick detail responses. Its parent is used without a null check, so
     * setParent must happen before any response arrives.
     */
    private Level2Child<RenderData> tradeCallback = new Level2Child<RenderData>() {
        int id = -1;
        private Level2Parent parent = null;

        @Override
        public RenderData parseResponse(Response response) {
            RenderData data = null;
            if (response instanceof QuoteDetailResponse && !parent.isActive()) {
                ArrayList<Level2MingxiItem> items = new ArrayList<Level2MingxiItem>();
                if (((QuoteDetailResponse)response).tickItems != null) {
                    // Columns read per tick: 0 buy/sell flag, 1 time, 4 volume, 5 price.
                    String[][] tickItems = ((QuoteDetailResponse)response).tickItems;
                    int num = tickItems.length;
                    int lastTime = 0;
                    int time = 0;
                    String timeStr;
                    String price;
                    String amount;
                    String bsFlag;
                    for (int j = 0; j < num; j++) {
                        timeStr = tickItems[j][1];
                        price = tickItems[j][5];
                        amount = tickItems[j][4];
                        bsFlag = tickItems[j][0];
                        if (timeStr != null) {
                            // The first six characters are read as hhmmss; "093015" gives time
                            // 93015 and shows "09:30:15". A time string shorter than six
                            // characters throws.
                            time = Integer.valueOf(timeStr.substring(0, 6));
                            timeStr = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4) + ":" + timeStr.substring(4, 6);
                            // 与上一笔同一秒的成交不再重复显示时间
                            if (lastTime != 0 && lastTime == time) {
                                timeStr = "";
                            }
                        } else {
                            // A row without a time inherits the previous time, so a following tick
                            // in that same second still hides its time.
                            timeStr = "";
                            time = lastTime;
                        }
                        if (amount != null) {
                            amount = FormatUtility.formatVolume(amount, parent.getMarket(), parent.getSubType());
                        }
                        int timeColor = Level2ChenJiaoMingXi.this.colorGreen;
                        // "B" gives red, while "S" or any other flag gives green.
                        int amountColor = "B".equals(bsFlag) ?
                                Level2ChenJiaoMingXi.this.colorRed
                                : "S".equals(bsFlag) ?
                                Level2ChenJiaoMingXi.this.colorGreen
                                : Level2ChenJiaoMingXi.this.colorGreen;
                        int priceColor = Level2ChenJiaoMingXi.this.colorBlack;
                        // Until quoteCallback has stored preClosePrice, prices stay black; both
                        // strings must parse as floats.
                        if (price != null && preClosePrice != null) {
                            priceColor = priceColor(Float.parseFloat(price), Float.parseFloat(preClosePrice));
                        }
                        items.add(new Level2MingxiItem(timeStr, price, amount, amountColor, priceColor));
                        lastTime = time;
                    }
                }
                // The list is reversed before display; the adapter observer then scrolls to its
                // last row.
                Collections.reverse(items);
                data = new RenderData(items);
            }
            // Null when the response is not tick detail or the parent is active; handleStockData
            // ignores null.
            return data;
        }

        @Override
        public void setID(Integer id) {
            this.id = id;
        }

        @Override
        public void setParent(Level2Parent parent) {
            this.parent = parent;
        }

        @Override
        public RenderData parseItems(ItemPacker pkg) {
            return null;
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void setStockData(RenderData data) {
            handleStockData(data);
        }

        public void handleStockData(final RenderData data) {
            if (data == null || parent.isActive()) {
                return;
            }
            // post runs the adapter update on the view's UI thread; notifyDataSetChanged then
            // fires the observer that scrolls to the bottom.
            Level2ChenJiaoMingXi.this.post(new Runnable() {
                @Override
                public void run() {
                    if (data.getItemList() != null) {
                        adapter.setItems(data.getItemList());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Never returns render data; both parse methods return null and only update the shared
     * preClosePrice.
     */
    private Level2Child<QuoteRenderData> quoteCallback = new Level2Child<QuoteRenderData>() {
        int id = 0;
        private Level2Parent parent = null;

        @Override
        public QuoteRenderData parseResponse(Response response) {
            QuoteRenderData data = null;
            if (response instanceof QuoteResponse && !parent.isActive()) {
                if (((QuoteResponse) response).quoteItems != null && ((QuoteResponse) response).quoteItems.size() > 0) {
                    QuoteItem quoteItem = ((QuoteResponse) response).quoteItems.get(0);
                    // Only the first quote item is used.
                    preClosePrice = quoteItem.preClosePrice;
                }
            }
            return data;
        }

        @Override
        public void setID(Integer id) {
            this.id = id;
        }

        @Override
        public void setParent(Level2Parent parent) {
            this.parent = parent;
        }

        @Override
        public QuoteRenderData parseItems(ItemPacker pkg) {
            QuoteRenderData data = null;
            if (pkg.getItem() instanceof QuoteItem && !parent.isActive()) {
                QuoteItem qitem = (QuoteItem) pkg.getItem();
                preClosePrice = qitem.preClosePrice;
            }
            return data;
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void setStockData(QuoteRenderData data) {
            handleStockData(data);
        }

        public void handleStockData(final QuoteRenderData data) {
        }
    };

    /**
     * Written by quoteCallback and read by tradeCallback; null until a quote has arrived.
     */
    String preClosePrice = null;

    private int colorRed;
    private int colorGreen;
    private int colorBlack;
    private Context context;

    public Level2ChenJiaoMingXi(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public Level2ChenJiaoMingXi(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    /**
     * Uses Float.compare, so above the previous close is red, below is green and equal is black;
     * 10.52 against 10.50 gives red, and NaN counts as above.
     */
    private int priceColor(float price, float preClosePrice) {
        int compare = Float.compare(price, preClosePrice);
        int color = colorBlack;
        if (compare > 0) {
            color = colorRed;
        } else if (compare != 0) {
            color = colorGreen;
        }
        return color;
    }

    /**
     * Colors are loaded first so they are ready before any callback builds rows.
     */
    private void initView() {
        colorRed = ResourceManager.getColorValue("colligate_head_view_detail_data_color_red");
        colorGreen = ResourceManager.getColorValue("colligate_head_view_detail_data_color_green");
        colorBlack = ResourceManager.getColorValue("five_price_value_text_color_black");


        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(false);
        rootView = inflate(getContext(), R.layout.level2_mingxi_view, this);
        listView = (ListViewWithScrollViewParent) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any row sends message code 798 to the handler, if one is set; the
                // position is not passed on.
                if (null != Level2ChenJiaoMingXi.this.msgHandler) {
                Message msg = new Message();
                msg.what = 798;
                Level2ChenJiaoMingXi.this.msgHandler.sendMessage(msg);
                }
            }
        });
        adapter = new MingXiAdapter(getContext());
        listView.setAdapter(adapter);
        // Always-scroll transcript mode plus the observer below keep the newest end of the list in
        // view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Selects the last row; with an empty adapter the index is -1.
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    @Override
    public int register(Level2Child child) {
        return dataHolder.register(child);
    }

    public Level2Store parsePacker(ItemPacker pkg) {
        return dataHolder.dispatchPacker(pkg);
    }

    public Level2Store parseResponse2(Response resp) {
        return dataHolder.dispatchResponse(resp);
    }

    @Override
    public void onNoData() {
        dataHolder.onNoData();
    }

    @Override
    public Level2Store parseItems(ItemPacker pkg) {
        return parsePacker(pkg);
    }

    @Override
    public Level2Store parseResponse(Response resp) {
        return parseResponse2(resp);
    }

    @Override
    public boolean isActive() {
        return dataHolder.isActive();
    }

    public void clearBackground() {
        rootView.setBackground(null);
    }

    /**
     * Without this call, neither callback receives data from dataHolder.
     */
    public void registerCallbacks() {
        register(tradeCallback);
        register(quoteCallback);
    }

    public Integer getID() {
        return dataHolder.getId();
    }

    @Override
    public String getMarket() {
        return dataHolder.getMarket();
    }

    @Override
    public String getSubType() {
        return dataHolder.getSubType();
    }

    public void setBackgroundColorSkin(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void setID(Integer id) {
        dataHolder.setID(id);
    }

    public void setLevel2MingXiVisibilityChangedListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setMsgHandler(Handler msgHandler) {
        this.msgHandler = msgHandler;
    }

    @Override
    public void setParent(Level2Parent parent) {
        dataHolder.setParent(parent);
    }

    /**
     * A null stock keeps the previous one.
     */
    public void setStock(Stock stock) {
        if (stock == null) {
            return;
        }
        this.stock = stock;
    }

    @Override
    public void setStockData(Level2Store data) {
        dataHolder.onStockData(data);
    }

    @Override
    public void setVisibility(int visibility) {
        // The view's visibility changes first, then the listener is told.
        super.setVisibility(visibility);

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }
}
