/*
 * Shows up to three of the user's saved stocks on the home screen and keeps their prices current.
 * OnResume reads the saved codes; when there are none it clears state and shows a hint, otherwise
 * loadMyStocks rebuilds the Stock list only if the saved code string has changed, draws it at
 * once, and asks for quote fields. Quote answers arrive in ReceiveData and pushed ticks in
 * ReceiveAuto; both update the shared mStocks entries in place and redraw from a copy on the UI
 * thread. OnResume registers for push updates and OnPause unregisters, so the two calls are meant
 * to come in pairs.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;
import com.wellebex.armo.sdk.common.busi.quote.fields.QuoteFieldsPacket;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.autopush.AutoPushListener;
import com.wellebex.winner.autopush.AutoPushUtil;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.network.MacsNetManager;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件主页面 我的自选股小窗口
 *
 */
public class MyStockWidget extends DataInterface implements AutoPushListener {
    /**
     * Passed unchanged as the field list of every quote-field request made by requestMyStock.
     */
    public static byte[] FIELDS = new byte[]{  // 字段列表
            1, 2, 77, 49
    };

    /**
     * Index i of this list matches index i of the list built by getCodeInfoList, which ReceiveData
     * and ReceiveAuto rely on to map answers back to stocks; it is changed from several threads,
     * so changes happen inside synchronized methods or blocks.
     */
    private List<Stock> mStocks; // 股票列表容器
    private String currentStocks; // 当前自选股列表
    /**
     * Null forces a full rebuild on the next loadMyStocks, which is why the empty branch of
     * OnResume resets it.
     */
    private String preStocks; // 上一次的自选股列表
    private ViewGroup container; // 表格
    private View.OnClickListener listener;

    /**
     * 把Stock列表中的data向量提取出来单独存放
     *
     * @param list 股票列表
     * @return 返回data列表，即codeinfo列表
     */
    private List<CodeInfo> getCodeInfoList(List<Stock> list) {
        // Returns a new list even for a null or empty input, so callers can loop over it without
        // checks.
        List<CodeInfo> result = new ArrayList<CodeInfo>();
        if (list != null && list.size() > 0) {
            for (Stock stock : list) {
                result.add(stock.getCodeInfo());
            }
        }
        return result;
    }

    @Override
    public void OnCreate() {
        // 获取屏幕分辨率
        this.resetLayout();
    }

    @Override
    public void OnPause() {
        // 反注册自选股变动
        AutoPushUtil.unRegisterAutoPush(this);
    }

    @Override
    public void OnResume() {
        // 判断自选股是否为空
        String[] stockCodess = WinnerApplication.getInstance().getFlowStore().getMyStockCodes();
        // Only null counts as no saved stocks; an empty array takes the else branch and loads an
        // empty list.
        if (stockCodess == null) {
            // Done under the same lock as ReceiveData and ReceiveAuto so a pending answer cannot
            // touch the list while it is cleared.
            synchronized (this) {
                if (mStocks != null)
                    mStocks.clear();
                preStocks = null;
            }
            container.removeAllViews();
            TextView emptyHint = new TextView(this.activity.getApplicationContext());
            emptyHint.setText("无自选股列表");
            emptyHint.setTextColor(Color.parseColor("#56666D"));
            emptyHint.setPadding(0, 3, 0, 0);
            emptyHint.setTextSize(25);
            emptyHint.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            container.addView(emptyHint, lp1);
            this.resetLayout();
        } else {
            this.resetLayout();
            // 加载自选股数据
            loadMyStocks();
        }
        // 注册自选股变动
        AutoPushUtil.registerAutoPush(this);
    }

    /**
     * 获取并打印屏幕分辨率
     */
    private void resetLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager WM = (WindowManager) (this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        WM.getDefaultDisplay().getMetrics(dm);
        // 获得屏幕的像素
        Log.d("--------屏幕分辨率为:", "----" + dm.widthPixels + " * " + dm.heightPixels);
    }

    /**
     * 加载自选股数据 需要判断自选股是否变动，如是，则重新请求自选股基本面数据 无论自选股是否变动，重新请求自选股数据
     */
    private synchronized void loadMyStocks() {
        // Compares the saved code string with the one from the last load: same string means only
        // prices are re-requested, a different string or a first load rebuilds the list. A null
        // current string with a previous one set counts as unchanged.
        currentStocks = WinnerApplication.getInstance().getFlowStore()
                .getMyStocksString();
        // 自选股编号是否需要重新请求
        boolean hasChangedCodes = false;
        if (preStocks == null) {
            hasChangedCodes = true;
        } else {
            if (currentStocks != null) {
                if (!preStocks.equals(currentStocks)) {
                    hasChangedCodes = true;
                }
            }
        }
        // Saved before the rebuild so the next call compares against this load.
        preStocks = currentStocks;
        if (!hasChangedCodes) {
            this.requestMyStock();
        } else {
            if (mStocks != null)
                mStocks.clear();
            else
                mStocks = new ArrayList<Stock>();
            String[] ayCode = WinnerApplication.getInstance().getFlowStore()
                    .getMyStockCodes();
            // 添加CodeInfo列表，最多3只
            for (int i = 0; ayCode != null && i < ayCode.length && i < 3; i++) {
                CodeInfo codeInfo = Tool.getLimitCodeInfo(ayCode[i]);
                if (codeInfo != null) {
                    Stock stock = new Stock();
                    stock.setCodeInfo(codeInfo);
                    mStocks.add(stock);
                }
            }

            // Drawn first with codes only, so rows appear before the quote answer arrives.
            List<Stock> tmpStockList = new ArrayList<Stock>(mStocks);
            // 首先更新自选股显示
            updateMyStockData(tmpStockList);

            // 请求自选股数据
            requestMyStock();
        }
    }

    /**
     * 请求自选股基本面数据
     */
    private void requestMyStock() {
        // The request works on a copy, so later changes to mStocks do not alter the code list
        // sent; the answer is delivered through mHandler.
        List<Stock> tmpStockList = new ArrayList<Stock>(mStocks);
        MacsNetManager.getQuoteDataByField(this.getCodeInfoList(tmpStockList),
                FIELDS, null, mHandler);
    }


    /**
     * 更新自选股数据
     */
    private synchronized void updateMyStockData(final List<Stock> data) {
        // View changes must run on the UI thread; data is a snapshot, so the Runnable can read it
        // after this method's lock is released.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                MyStockWidget.this.container.removeAllViews();
                MyStockWidget.this.container.setFocusable(true);
                int size = data.size();
                // 逐个更新
                if (size > 0) {
                    // Each stock row is followed by a one-pixel divider, capped at three rows even
                    // if more stocks are passed.
                    for (int i = 0; i < size && i < 3; i++) {
                        HomeMyStockView view = new HomeMyStockView(MyStockWidget.this.activity);
                        view.setOnClickListener(listener);
                        view.setFocusable(true);
                        view.setStock(data.get(i));
                        MyStockWidget.this.container.addView(view);
                        TextView textView = new TextView(MyStockWidget.this.activity);
                        textView.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
                        textView.setHeight(1);
                        textView.setBackgroundResource(2131624011);
                        MyStockWidget.this.container.addView(textView);
                    }
                }
            }
        });

    }

    @Override
    public void getView(ViewGroup parent) {
        this.skin = skinFactory.createSkin(2);
        LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(2130968809, parent);

        // Later calls in OnResume and updateMyStockData use this container, so getView has to run
        // before them.
        this.container = (ViewGroup) layout.findViewById(2131690597);

    }

    @Override
    public synchronized void ReceiveData(INetworkEvent event) {
        switch (event.getFunctionId()) {
            case 1039: // 行情字段查询
                // For each stored code, setAnsCodeInfo picks the matching answer if there is one;
                // a matched stock gets name, previous close and latest price, and its percent is
                // cleared so it is recomputed. Unmatched stocks keep their old values.
                List<CodeInfo> tmpCodeInfoList = this.getCodeInfoList(mStocks);
                QuoteFieldsPacket packet = new QuoteFieldsPacket(event.getMessageBody());
                for (int i = 0; i < tmpCodeInfoList.size(); i++) {
                    CodeInfo codeinfo = tmpCodeInfoList.get(i);
                    if (packet.setAnsCodeInfo(codeinfo)) { // 匹配
                        Stock stock = mStocks.get(i);
                        stock.setCodeInfo(codeinfo);
                        stock.setStockName(packet.getStockName());
                        stock.setPrevClosePrice(packet.getPreClosePrice());
                        stock.setNewPrice(packet.getNewPrice());
                        stock.setAnyPersent(null); // 需要重新计算
                    }
                }

                // 创建List的副本，避免修改原来的，取值和更新的时候都只用不修改
                List<Stock> tmpStockList = new ArrayList<Stock>(mStocks);
                updateMyStockData(tmpStockList);
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void ReceiveAuto(QuoteRtdAutoPacket rtdAutoPacket) {
        // A missing list is created empty and nothing is drawn; an empty list is skipped too, so
        // pushes before the first load change nothing.
        if (mStocks == null) {
            mStocks = new ArrayList<Stock>();
        } else if (mStocks.size() > 0) {
            List<CodeInfo> tmpCodeInfoList = this.getCodeInfoList(mStocks);
            for (int i = 0; i < tmpCodeInfoList.size(); i++) {
                CodeInfo codeinfo = tmpCodeInfoList.get(i);
                if (rtdAutoPacket.setAnsCodeInfo(codeinfo)) { // 匹配
                    Stock mStock = mStocks.get(i);
                    mStock.setCodeInfo(codeinfo);
                    // Push updates carry only the latest price here; name and previous close stay
                    // as set by the quote answer.
                    mStock.setNewPrice(rtdAutoPacket.getNewPrice()); // 最新价
                    mStock.setAnyPersent(null); // 涨跌幅率(比例)
                }
            }

            // 创建List的副本，避免修改原来的，取值和更新的时候都只用不修改
            List<Stock> tmpStockList = new ArrayList<Stock>(mStocks);
            updateMyStockData(tmpStockList);
        }
    }

    @Override
    public synchronized List<CodeInfo> getCodeInfos() {
        // Loads the stock list on first use so the caller gets codes even before OnResume has run.
        if (mStocks == null)
            loadMyStocks();
        // 创建List的副本，避免修改原来的，取值和更新的时候都只用不修改
        List<Stock> tmpStockList = new ArrayList<Stock>(mStocks);
        return this.getCodeInfoList(tmpStockList);
    }

    public MyStockWidget(Activity activity, Handler handler) {
        super(activity, handler);
    }

}
