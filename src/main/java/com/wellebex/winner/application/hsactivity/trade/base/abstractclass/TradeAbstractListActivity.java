/*
 * Base list screen for trade queries: network replies reach mHandler, which closes the progress
 * dialog and hands them to doHandler. doHandler switches to the UI thread and sends replies whose
 * function id equals funcId to handleMessageData, and all others to handleOtherData.
 * handleMessageData parses the bytes into a TradeQuery and either shows a toast for an error or an
 * empty result, or fills the column headers and list adapter through setDefaultDataSet. Tapping a
 * row opens a reused detail popup for that row. onResume calls loadData only while the trade
 * config reports a login, and the custom title bar holds a popup with two forward shortcuts.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.wellebex.armo.sdk.common.busi.trade.TradeQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractListActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.DataSetTableAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.GroupedAdapter;
import com.wellebex.winner.application.hsactivity.base.items.DataSetTableView;
import com.wellebex.winner.application.hsactivity.trade.base.items.TradeListItemDetailWindow;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.model.Session;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public abstract class TradeAbstractListActivity extends AbstractListActivity {
    protected LinearLayout titleLayouts[];
    protected TextView titles[];
    protected String mTitleResId;
    /**
     * Toast text used in two cases: when an error reply carries no error info, and when a
     * successful reply has zero rows. A blank value stops only the zero-row toast.
     */
    protected String mTosatMessage = "没有记录!";
    protected ImageButton popButton;

    /**
     * Never assigned here, so it stays 0 unless a subclass sets it. Replies with this id fill the
     * list, and every other id goes to handleOtherData.
     */
    protected int funcId;
    protected PopupWindow mPopupWindow;
    protected boolean mWithDraw = false;
    /**
     * Chooses the row view: true gives SixTradeButtonView wired with getListener and
     * getButtonName, and false gives SixInfoViewBsName.
     */
    protected boolean mShowButton = false;
    protected TradeQuery tradeQuery;
    protected TradeListItemDetailWindow mTradeListItemDetailWindow; // 详情信息弹出框;

    /**
     * The success path closes the dialog before dispatching. The error path reaches
     * handleErrorResult, which closes it itself.
     */
    protected HsHandler mHandler = new HsHandler() {
        @Override
        public void hsHandleMessage(Message msg) {

            TradeAbstractListActivity.this.dismissProgressDialog();
            TradeAbstractListActivity.this.doHandler(msg);
        }

        /**
         * 失败回调
         */
        @Override
        public void error(INetworkEvent iNetworkEvent) {
            TradeAbstractListActivity.this.handleErrorResult(iNetworkEvent);
        }

        /**
         * 可以在这里进行重要操作的销毁和其他善后操作
         */
        @Override
        public void errorResult() {

            TradeAbstractListActivity.this.dismissProgressDialog();
        }
    };

    /**
     * 子类可以重载此函数，做一些额外的事情
     */
    protected void handleErrorResult(INetworkEvent iNetworkEvent) {

        dismissProgressDialog();
        // Blank or whitespace-only error info gives no toast, only the closed dialog.
        if (!Tool.isTrimEmpty(iNetworkEvent.getErrorInfo()))
            showToast(iNetworkEvent.getErrorInfo());
    }

    /**
     * 处理消息数据
     */
    protected void doHandler(Message msg) {

        // msg.obj must be an INetworkEvent, or the cast throws.
        INetworkEvent iNetworkEvent = (INetworkEvent) msg.obj;
        final int funcID = iNetworkEvent.getFunctionId();
        final byte data[] = iNetworkEvent.getMessageBody();
        // A reply with no body is dropped silently: no toast and no routing.
        if (data == null) {
            return;
        }
        // Routing runs on the UI thread because both handlers may touch views and show toasts.
        runOnUiThread(new Runnable() {

            public void run() {

                if (funcID == funcId) {
                    handleMessageData(data, funcID);
                } else {

                    /*
                     * 异步处理其余数据 支持在子类中做相应的拓展和定制
                     */
                    handleOtherData(data, funcID);
                }
            }
        });
    }

    /**
     * 处理当前功能号的消息数据
     */
    protected void handleMessageData(byte[] data, int funcID) {

        // Each matching reply replaces the previous query. If it has no answer object, nothing
        // happens and no toast is shown.
        tradeQuery = new TradeQuery(data);
        tradeQuery.setFunctionId(funcID);
        if (tradeQuery.getAnsDataObj() != null) {
            // A non-blank errorNo other than "0" counts as failure. For example, errorNo "-1" with
            // empty errorInfo shows mTosatMessage. A blank errorNo or "0" counts as success.
            if (!Tool.isTrimEmpty(tradeQuery.getErrorNo()) && !"0".equals(tradeQuery.getErrorNo())) {

                if (!TextUtils.isEmpty(tradeQuery.getErrorInfo())) {
                    showToast(tradeQuery.getErrorInfo());
                } else {
                    showToast(mTosatMessage);
                }
            } else {

                setDefaultDataSet(tradeQuery);
                // With zero rows the headers and an empty adapter are still set before the toast.
                if (tradeQuery.getRowCount() == 0 && !Tool.isTrimEmpty(mTosatMessage)) {
                    showToast(mTosatMessage);
                }
            }
        }
    }

    /**
     * 处理其他功能号的消息数据，由子类实现
     */
    protected void handleOtherData(byte[] data, int funcID) {
    }

    /**
     * 设置默认的数据集
     */
    protected void setDefaultDataSet(TradeQuery tradeQuery) {

        // Headers are filled before the adapter so both reflect the same reply.
        setListTitles(tradeQuery);
        if (mShowButton) {
            DataSetTableAdapter<SixTradeButtonView> adapter = new DataSetTableAdapter<SixTradeButtonView>(getApplicationContext(), SixTradeButtonView.class);
            // getListener and getButtonName return null here, so the buttons do nothing until a
            // subclass overrides them.
            adapter.setDatas(tradeQuery, getListener(), getButtonName());
            setListAdapter(adapter);
        } else {
            DataSetTableAdapter<SixInfoViewBsName> adapter = new DataSetTableAdapter<SixInfoViewBsName>(getApplicationContext(), SixInfoViewBsName.class);
            adapter.setDatas(tradeQuery);
            setListAdapter(adapter);
        }
    }

    protected void setListTitles(TradeQuery res) {

        if (res == null) {
            return;
        }
        // Seven slots, of which only the first six feed the three headers. Each header joins two
        // short titles with "/".
        String tTitles[] = new String[] { "", "", "", "", "", "", "" };
        int[] shortTitleIndex = res.getListIndexs();
        if (shortTitleIndex == null) {
            showToast("标题信息返回异常");
        } else {

            // Bounded by both lengths, so fewer indexes leave the trailing slots as "", and extra
            // indexes are ignored.
            for (int i = 0; i < shortTitleIndex.length && i < tTitles.length; i++) {
                String title = res.getShortTitle(shortTitleIndex[i]);
                tTitles[i] = title;
            }
            // Assumes all three title views were found in onWellebexCreate.
            titles[0].setText(tTitles[0] + "/" + tTitles[1]);
            titles[1].setText(tTitles[2] + "/" + tTitles[3]);
            titles[2].setText(tTitles[4] + "/" + tTitles[5]);
            // Once any header ends up empty, that header and every one after it hide their parent.
            // Headers before it stay visible.
            boolean needHide = false;
            for (int i = 0; i < titles.length; i++) {
                TextView textView = titles[i];
                if (!needHide) {
                    String title = textView.getText().toString();
                    // True when "/" is the last character, meaning the second title was empty.
                    // Trace with titles "A","B","C": header 1 is "A/B"; header 2 is "C/", trimmed
                    // to "C"; header 3 is "/", trimmed to "", which sets needHide, so that
                    // header's parent is hidden.
                    if (title.length() - 1 == title.indexOf("/")) {
                        title = title.substring(0, title.indexOf("/"));
                        textView.setText(title);
                    }
                }
                if ("".equals(textView.getText().toString())) {
                    needHide = true;
                }

                if (needHide) {
                    // The parent is hidden rather than the TextView, so the whole column container
                    // disappears. This happens only when the parent is a View.
                    ViewParent view = textView.getParent();
                    if (view != null && view instanceof View) {
                        ((View) view).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A count up to 2 hides the second and third layouts, a count of 3 or 4 hides only the third,
     * and a higher count hides none. Nothing here makes a layout visible again.
     */
    protected void setTitleVisivility(int visitedViewCount) {

        /*
         * 隐藏多余的标题项
         */
        if (visitedViewCount <= 2) {
            if (titleLayouts[1] != null) {
                titleLayouts[1].setVisibility(View.GONE);
            }
            if (titleLayouts[2] != null) {
                titleLayouts[2].setVisibility(View.GONE);
            }
        } else if (visitedViewCount <= 4) {
            if (titleLayouts[2] != null) {
                titleLayouts[2].setVisibility(View.GONE);
            }
        }
    }

    // 弹出详情信息框;
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Null, disabled and non-DataSetTableView rows are ignored before the parent handler runs.
        if (v == null || !v.isEnabled() || !(v instanceof DataSetTableView)) {
            return;
        }
        super.onListItemClick(l, v, position, id);
        DataSetTableView dstv = (DataSetTableView) v;
        // The popup is built on the first click and reused afterwards.
        if (mTradeListItemDetailWindow == null)
            mTradeListItemDetailWindow = new TradeListItemDetailWindow(this);

        // A GroupedAdapter list position counts group rows too, so transformPosition maps it to a
        // data index. Any exception leaves the raw position in place.
        try {
            /*
             * 此处有异常
             */
            if (l.getAdapter() instanceof GroupedAdapter) {
                GroupedAdapter adapter = (GroupedAdapter) l.getAdapter();
                position = adapter.transformPosition(position);
            }
        } catch (Exception e) {
        }

        // A blank custom title falls back to the default detail title resource; otherwise "详情" is
        // appended to the custom title.
        if (Tool.isTrimEmpty(getCustomeTitle())) {
            mTradeListItemDetailWindow.setTitle(R.string.trade_detail_info);
        } else {
            mTradeListItemDetailWindow.setTitle(getCustomeTitle() + "详情");
        }
        mTradeListItemDetailWindow.setData((TradeQuery) dstv.getDataSet(), position);
        mTradeListItemDetailWindow.show();
    }

    public String getButtonName() {
        return null;
    };

    public View.OnClickListener getListener() {
        return null;
    };

    public CompoundButton.OnCheckedChangeListener getCheckLinstener() {
        return null;
    };

    @Override
    public CharSequence getCustomeTitle() {
        // The per-activity item name from the trade system config wins, and the parent's title is
        // used only when that name is null. An empty name is returned as is.
        CharSequence itemName = WinnerApplication.getInstance().getTradeSysConfig().getItemName(getActivityId());
        if (itemName == null) {
            itemName = super.getCustomeTitle();
        }
        return itemName;
    }

    /**
     * 刷新数据
     */
    protected boolean loadData() {

        // The default does nothing and reports false. It is called on resume while logged in and,
        // with no login check, from activityToViewRequest.
        return false;
    }

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {

        getListView().setOnCreateContextMenuListener(this);
        getListView().setTextFilterEnabled(false);
        getListView().requestFocus();
        getListView().requestFocusFromTouch();

        getListView().setScrollingCacheEnabled(true);
        getListView().setScrollContainer(true);

        // Index i of titles and of titleLayouts refers to the same column. Only setTitleVisivility
        // checks these entries for null.
        titles = new TextView[3];
        titles[0] = (TextView) findViewById(R.id.title_name_tv);
        titles[1] = (TextView) findViewById(R.id.title_amount_tv);
        titles[2] = (TextView) findViewById(R.id.title_rate_tv);

        titleLayouts = new LinearLayout[3];
        titleLayouts[0] = (LinearLayout) findViewById(R.id.layout1);
        titleLayouts[1] = (LinearLayout) findViewById(R.id.layout2);
        titleLayouts[2] = (LinearLayout) findViewById(R.id.layout3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, but only for a logged-in session.
        if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
            loadData();
        }
    }

    public void activityToViewRequest() {
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (WinnerApplication.getInstance().getRequirmentConfig().isSupportOnlyTrade()) {
            // The search button, inherited from the parent, is hidden when the config supports
            // trade only.
            searchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onCreateTitleView() {
        // The activity with this id keeps the default title, and returning false skips all setup
        // below.
        if (this.getActivityId().equals("1-21-1"))
            return false;
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main_trade);
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View popoupView = mLayoutInflater.inflate(R.layout.pop_title_trade_main, null);
        // A full-width, content-height, focusable popup. With a non-null background and outside
        // touch enabled, tapping outside dismisses it.
        mPopupWindow = new PopupWindow(popoupView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both popup entries and the title pop button share one listener, which tells them apart
        // by view id.
        popoupView.findViewById(R.id.trade_title_tv).setOnClickListener(mTradeTitleClickListener);
        popoupView.findViewById(R.id.trade_title_cx_tv).setOnClickListener(mTradeTitleClickListener);

        Button tradeTitle = (Button) popoupView.findViewById(R.id.trade_title_tv);
        Tool.setTradeTitle(tradeTitle);

        RelativeLayout reLayout = (RelativeLayout) findViewById(R.id.screen);

        titleWidget = reLayout;
        titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
        titleChild = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_child);
        homeBtn = (ImageButton) findViewById(R.id.button1);
        if (homeBtn != null) {
            homeBtn.setOnClickListener(getHomeBtnListener());
        }
        popButton = (ImageButton) findViewById(R.id.title_pop_btn);
        if (popButton != null) {
            popButton.setOnClickListener(mTradeTitleClickListener);
        }
        if (titleTv != null) {
            // An intent "title" extra overrides the configured custom title.
            String title = getIntent().getStringExtra("title");
            if (title != null) {
                titleTv.setText(title);
            } else {
                titleTv.setText(getCustomeTitle().toString().trim());
            }
        }
        return true;
    }

    private View.OnClickListener mTradeTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_pop_btn:
                if (mPopupWindow == null) {
                    return;
                }
                // Shows the popup under the title bar only when it is not already visible, so
                // repeated taps do not stack it.
                if (!mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(titleWidget);
                }
                break;
            case R.id.trade_title_tv:
                Session session =  WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
                // The forward target depends on the session type. If no type matches, the tap does
                // nothing.
                if (session.isStockType()) {
                    ForwardUtils.forward(TradeAbstractListActivity.this, "1-21-4");
                } else if (session.isMarginType()) {
                    ForwardUtils.forward(TradeAbstractListActivity.this, "1-21-9");
                } else if (session.isOptionType()) {
                    ForwardUtils.forward(TradeAbstractListActivity.this, "1-21-24");
                }
                break;
            case R.id.trade_title_cx_tv:
                // Forwards unconditionally, whatever the session type.
                ForwardUtils.forward(TradeAbstractListActivity.this, "1-21-32");
                break;

            }
        }
    };
}
