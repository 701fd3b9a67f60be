/*
 * Shows one day of historical intraday trend in a FenshiView, with two buttons that step the day
 * by -1 or +1. The buttons and show() never load data directly: they post a message (what 9996,
 * arg1 = direction) to the handler given through setHandler. The handler's owner is expected to
 * answer by calling setHistroyTrendData, which keeps the packet's date, refreshes the date label
 * on the handler's thread and passes the packet to the chart. setStock must run before a packet
 * with a positive date arrives, because that path writes into the Stock copy it creates.
 */
package com.wellebex.winner.application.hsactivity.quote.base.items;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.busi.quote.QuoteHisTrendPacket;
import com.wellebex.winner.application.hsactivity.quote.trend.FenshiView;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.Tool;

public class HistroyTrendDialog extends Dialog implements
        FenshiView.AvgTextAvaDelegate {

    private FenshiView fenshiView;

    private Handler mHandler;

    private Stock mStock;

    /**
     * Starts at -1 and is overwritten only by positive packet dates, so the label keeps showing
     * the last valid day when an empty day is returned.
     */
    private long currentDate = -1;

    private TextView mDateTV;

    public HistroyTrendDialog(Context context) {
        super(context, 2131427783);
        View v = getLayoutInflater().inflate(
                2130969060, null);
        v.setBackgroundColor(ResourceManager.getColorValue("bg_land_scape_chart_view"));
        setContentView(v);

        v.findViewById(2131691602).setOnClickListener(
                btnClickListener);
        v.findViewById(2131691605).setOnClickListener(
                btnClickListener);

        mDateTV = (TextView) v.findViewById(2131691603);
        mDateTV.setTextColor(ResourceManager.getColorValue("stock_object_view_name_title_color"));

        fenshiView = (FenshiView) v
                .findViewById(2131691604);

        fenshiView.setLand(false);
        fenshiView.setAvgDelegate(this);

        initProperty();
    }

    private View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The two buttons differ only in the direction sent, -1 or +1; what a step means is
            // decided by whoever handles the message.
            switch (v.getId()) {
            case 2131691602:
                requestHistroyTrend(-1);
                break;
            case 2131691605:
                requestHistroyTrend(1);
                break;
            default:
                break;
            }
        }
    };

    /**
     * The chart's average-text callback is accepted but ignored.
     */
    @Override
    public void setAvgTextAva(boolean ava) {
    }

    @Override
    public void show() {
        // Direction 0 is requested before the dialog appears, so data for the starting day is
        // asked for on every opening.
        requestHistroyTrend(0);
        super.show();
    }

    private void initProperty() {
        // size the dialog relative to the screen, centred
        setCanceledOnTouchOutside(true);
        WindowManager winManage = getWindow().getWindowManager();
        Display winDisplay = winManage.getDefaultDisplay();

        // Width is 2/3 of the screen width and height 80% of the screen height. On a 1920x1080
        // screen, 1280 > 864, so the dialog is 1280 - 10dp wide and 864 - 60dp - 10dp high. On a
        // 1080x1920 screen, 720 < 1536, so the height is also taken from 720.
        int winWeight = winDisplay.getWidth() * 2 / 3;
        int winHeight = (int) (winDisplay.getHeight() * 0.8);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        int padding = Tool.dpToPx(10f);

        if (winWeight > winHeight) {
            wl.height = winHeight - Tool.dpToPx(60f) - padding;
            wl.width = winWeight - padding;
        } else {
            wl.height = winWeight - Tool.dpToPx(60f) - padding;
            wl.width = winWeight - padding;
        }

        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The chart gets a new Stock holding only code, last price and previous close, so setting the
     * previous close later never touches the caller's object. Nothing happens before fenshiView
     * exists.
     */
    public void setStock(Stock stock) {
        if (fenshiView != null) {
        	mStock = new Stock();
            mStock.setCodeInfo(stock.getCodeInfo());
            mStock.setNewPrice(stock.getNewPrice());
            mStock.setPrevClosePrice(stock.getPrevClosePrice());
        
            fenshiView.setStock(mStock);
        }
    }

    public void requestHistroyTrend(int direction) {
        if (mHandler != null) {
            // Dropping any pending request first means fast repeated clicks leave only the latest
            // direction queued.
            mHandler.removeMessages(9996);

            Message msg = new Message();
            msg.what = 9996;
            msg.arg1 = direction;
            mHandler.sendMessage(msg);
        }
    }
    private boolean isLeadJug = false;
    /**
     * May be called off the UI thread, so view changes go through the handler or postInvalidate.
     */
    public void setHistroyTrendData(final QuoteHisTrendPacket hspq1) {

        final long date = hspq1.getDate();
        if(Tool.isLeadTrend(hspq1.getAnsInfo())){
            isLeadJug  = true;
        }else{
            isLeadJug = false;
        }

        if (date > 0) {
            currentDate = date;
        }

        if (mHandler != null) {
            // A date of zero or less clears the chart, and the label then shows the earlier kept
            // date, or -1 if there was none.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (date <= 0) {
                        fenshiView.clear();
                    }
                    mDateTV.setText(String.valueOf(currentDate));
                }
            });

        }

        if (date > 0) {
        	// The packet's previous close replaces the one copied in setStock, so the chart is
        	// based on that day's close.
        	mStock.setPrevClosePrice(hspq1.getPreClosedPrice());
            fenshiView.setHistroyTrendData(hspq1, mStock.getCodeInfo(),isLeadJug);
            fenshiView.postInvalidate();
        }
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }
}
