/*
 * Lays out a grid of index quotes, rowCount rows of three cells, where cell j of row i shows
 * stocks.get(i * 3 + j) and starts with "--" in every figure. Snapshot responses with function id
 * 1039 reach dataHandler and are parsed into a MarketDataMessage. refreshFromPacket applies them
 * on the UI thread and also stores each stock's previous close. Pushes reach onQuotePush and are
 * applied by setAutoData, which measures change against that stored previous close, so the
 * snapshot gives pushes their baseline. Both paths find a stock's cell through itemViews and
 * colour figures with getChangeColor; tapping a cell opens that stock's detail page.
 */
package com.wellebex.winner.application.hsactivity.quote.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.push.QuoteListener;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiShuQutoView extends LinearLayout implements QuoteListener {
    /**
     * Returned as is by getCodeInfos and set only through setCodeInfos; null until then.
     */
    private List<SecurityCode> codeInfos;
    private ArrayList<Stock> stocks;
    private List<TextView> nameViews = new ArrayList<TextView>();
    private List<View> dividers = new ArrayList<View>();
    private Context context;
    private int rowCount;
    /**
     * Keyed by SecurityCode, so two stocks with equal codes share one entry, the later cell, and
     * updates for both land there.
     */
    private Map<SecurityCode, LinearLayout> itemViews;
    private byte[] marketTypes;

    /**
     * Builds nothing and leaves stocks null; only the three-argument constructor creates the grid.
     */
    public ZhiShuQutoView(Context context) {
        super(context);
    }

    public ZhiShuQutoView(Context context, int rowCount,
                          ArrayList<Stock> stocks) {
        super(context);
        this.context = context;
        this.rowCount = rowCount;
        this.stocks = stocks;
        buildLayout();
    }

    private void refreshFromPacket(MarketDataMessage packet) {
        // A null packet, or one without records, changes nothing.
        if (packet != null && packet.getPacket() != null && packet.getRecordCount() > 0) {
            for (Stock stock : stocks) {
                SecurityCode sc = stock.getSecurity();
                // Stocks that selectKey does not accept keep their cells unchanged.
                if (packet.selectKey(sc)) {
                    LinearLayout itemlayout = itemViews.get(sc);
                    // Stored on the Stock so later pushes in setAutoData have a previous close to
                    // compare with.
                    stock.setPrevClose(packet.getPreClose());
                    int changeColor = getChangeColor(packet.getLatestPrice(),
                            packet.getPreClose());
                    // Cells are addressed by child position: child 1 takes the price, child 2 is a
                    // nested layout with the change at 0 and the percent at 1, so reordering
                    // zhi_shu_quote_item breaks these lookups.
                    TextView name = (TextView) itemlayout.getChildAt(1);
                    LinearLayout rightLayout = (LinearLayout) itemlayout
                            .getChildAt(2);
                    TextView value = (TextView) rightLayout.getChildAt(0);
                    TextView percent = (TextView) rightLayout.getChildAt(1);

                    // A non-positive latest price blanks all three figures, and their colours stay
                    // as they were.
                    if (packet.getLatestPrice() <= 0) {
                        name.setText("--");
                        value.setText("--");
                        percent.setText("--");
                    } else {
                        name.setTextColor(changeColor);
                        name.setText(packet.formatLatestPrice());

                        DecimalFormat df = new DecimalFormat("#0.00");
                        String strvalue = df.format(packet.getLatestPrice()
                                - packet.getPreClose());
                        // Change is latest minus previous close, and percent divides it by the
                        // absolute previous close. Latest 10.50 with close 10.00 gives "0.50" and
                        // "5.00%", which become "+0.50" and "+5.00%"; latest 9.80 gives "-0.20"
                        // and "-2.00%".
                        String strpercent = df.format((packet.getLatestPrice() - packet
                                .getPreClose()) * 100 / Math.abs(packet.getPreClose()))
                                + "%";

                        // The sign of the change string decides the plus for both figures, since
                        // negatives already carry their minus.
                        if (!strvalue.startsWith("-")) {
                            strvalue = "+" + strvalue;
                            strpercent = "+" + strpercent;
                        }

                        value.setTextColor(changeColor);
                        percent.setTextColor(changeColor);

                        value.setText(strvalue);
                        percent.setText(strpercent);
                    }
                }
            }
        }
    }

    /**
     * Mirrors refreshFromPacket for push data, but compares getNewPrice with the previous close
     * stored on the Stock rather than one carried by the push.
     */
    private void setAutoData(MainPushData mainPushData) {
        if (mainPushData != null) {
            for (Stock stock : stocks) {
                SecurityCode sc = stock.getSecurity();
                if (mainPushData.loadSecurity(sc)) {
                    float prevClose = stock.getPrevClose();
                    int changeColor = getChangeColor(mainPushData.getNewPrice(),
                            prevClose);
                    LinearLayout itemlayout = itemViews.get(sc);
                    TextView name = (TextView) itemlayout.getChildAt(1);
                    // This fixed colour is replaced below by the change colour, and the close
                    // price text stays unless the new price is non-positive, which turns it into
                    // "--".
                    name.setTextColor(ResourceManager
                            .getColorValue("zhiShuQutoViewPercent"));
                    name.setText(mainPushData.formatClosePrice());
                    LinearLayout rightLayout = (LinearLayout) itemlayout
                            .getChildAt(2);
                    TextView value = (TextView) rightLayout.getChildAt(0);
                    TextView percent = (TextView) rightLayout.getChildAt(1);

                    if (mainPushData.getNewPrice() <= 0) {
                        name.setText("--");
                        value.setText("--");
                        percent.setText("--");
                    } else {
                        name.setTextColor(changeColor);

                        DecimalFormat df = new DecimalFormat("#0.00");
                        String strvalue = df.format(mainPushData.getNewPrice()
                                - prevClose);
                        String strpercent = df
                                .format((mainPushData.getNewPrice() - prevClose) * 100
                                        / Math.abs(prevClose)) + "%";

                        if (!strvalue.startsWith("-")) {
                            strvalue = "+" + strvalue;
                            strpercent = "+" + strpercent;
                        }

                        value.setTextColor(changeColor);
                        percent.setTextColor(changeColor);

                        value.setText(strvalue);
                        percent.setText(strpercent);
                    }
                }
            }
        }
    }

    /**
     * Red when price is above the previous close, green when below, and black when they are equal
     * or either value is exactly zero: 10.5 against 10.0 gives red, 9.5 against 10.0 gives green.
     */
    public int getChangeColor(float price, float preClosePrice) {
        if (preClosePrice == 0f) {
            return ResourceManager.getColorValue("myStock_TextColor_BLACK");
        }
        if (price == 0f) {
            return ResourceManager.getColorValue("myStock_TextColor_BLACK");
        } else if (Float.compare(price, preClosePrice) > 0) {
            return ResourceManager.getColorValue("myStock_TextColor_RED");
        } else if (Float.compare(price, preClosePrice) == 0) {
            return ResourceManager.getColorValue("myStock_TextColor_BLACK");
        } else {
            return ResourceManager.getColorValue("myStock_TextColor_GREEN");
        }
    }

    public void buildLayout() {
        itemViews = new HashMap<SecurityCode, LinearLayout>();
        marketTypes = new byte[]{1, 49, 2};


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ResourceManager.getColorValue("stockFlContentBg"));

        // stocks must hold at least rowCount * 3 entries, or stocks.get throws; with rowCount 2
        // the indexes run from 0 to 5.
        for (int i = 0; i < rowCount; i++) {
            LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                LinearLayout itemlayout = (LinearLayout) LayoutInflater.from(
                        context).inflate(R.layout.zhi_shu_quote_item, null);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        0, LayoutParams.WRAP_CONTENT);
                itemParams.weight = 1;
                itemlayout.setLayoutParams(itemParams);
                itemlayout.setGravity(Gravity.CENTER);
                // The tag is the cell's index in stocks, read back by itemClickListener.
                itemlayout.setOnClickListener(itemClickListener);
                itemlayout.setTag(i * 3 + j);

                TextView title = (TextView) itemlayout
                        .findViewById(R.id.zhi_shu_name);
                TextView name = (TextView) itemlayout
                        .findViewById(R.id.zhi_shu_price);
                TextView value = (TextView) itemlayout
                        .findViewById(R.id.zhi_shu_value);
                TextView percent = (TextView) itemlayout
                        .findViewById(R.id.zhi_shu_percent);

                Stock stock = stocks.get(i * 3 + j);

                title.setTextColor(ResourceManager.getColorValue("zhiShuQutoViewName"));
                title.setText(stock.getName());

                nameViews.add(title);

                name.setText("--");
                value.setText("--");
                percent.setText("--");

                // Titles are set once here; later updates reach only the price, change and percent
                // through this map.
                itemViews.put(stock.getSecurity(), itemlayout);

                layout.addView(itemlayout);

                // 添加竖向分割线
                if (j != 2) {
                    // The j != 2 test places these only between cells, two per row.
                    View divider = new View(context);
                    LayoutParams dividerParams = new LayoutParams(
                            StringUtils2.dipToPx(1),
                            LayoutParams.MATCH_PARENT);
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(ResourceManager
                            .getColorValue("marketMainViewBg"));
                    layout.addView(divider);
                    dividers.add(divider);
                }
            }

            this.addView(layout);

            // 添加横向分割线
            View divider = new View(context);
            LayoutParams dividerParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, StringUtils2.dipToPx(1));
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(ResourceManager
                    .getColorValue("marketMainViewBg"));
            // Added after every row, the last one included.
            this.addView(divider);
            dividers.add(divider);
        }

    }

    @Override
    public void onQuotePush(final MainPushData push) {
        // setAutoData changes views, so the push is applied on the UI thread through post.
        post(new Runnable() {
            public void run() {
                setAutoData(push);
            }
        });
    }

    @Override
    public List<SecurityCode> getCodeInfos() {
        return codeInfos;
    }

    public void setCodeInfos(ArrayList<SecurityCode> codeInfos) {
        this.codeInfos = codeInfos;
    }

    private Handler dataHandler = new ResponseHandler() {
        @Override
        public void onComplete() {
        }

        @Override
        public void handleResult(Message msg) {
            // Only function id 1039 is handled; parsing happens here and only the view update is
            // posted to the UI thread.
            if (msg.obj != null) {
                ResponseMessage rmsg = (ResponseMessage) msg.obj;
                int reqID = rmsg.getFunctionId();
                switch (reqID) {
                    case 1039:
                        final MarketDataMessage packet = new MarketDataMessage(
                                rmsg.getData());
                        post(new Runnable() {
                            public void run() {
                                refreshFromPacket(packet);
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

    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (stocks != null) {
                // The tag from buildLayout becomes an index again, so tag 4 is the middle cell of
                // the second row; the whole list is stored with the application before the detail
                // page opens.
                int tag = Integer.parseInt(v.getTag().toString());
                Stock s = stocks.get(tag);
                WinnerApplication.getInstance().setHolderList(stocks);
                ActivityNavigator.openStockDetail(context, s);
            }
        }
    };
}
