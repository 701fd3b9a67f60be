/*
 * Base of trade query list screens: it asks for data on each resume when the user is logged in,
 * takes the reply through resultCallback and handleResultMessage onto the UI thread, and turns a
 * QueryResponse into column headers and a list adapter. A reply reaches the list only when its
 * function id equals currentRequestId; other replies go to onRawData. Tapping a row opens one
 * reused DetailDialog on the resolved data row, and unless the activity id is "1-21-1" a custom
 * title bar with a drop-down popup is built. The scroll and key listeners call pushPage and
 * popPage, which do nothing until a subclass overrides them.
 */
package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.BaseActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter2;
import com.wellebex.winner.application.hsactivity.base.items.DataSetItemView;
import com.wellebex.winner.application.hsactivity.trade.base.items.DetailDialog;
import com.wellebex.winner.application.hsactivity.trade.items.SixInfoViewBsName;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeButtonView;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

/**
 * 交易查询列表界面的基类：列标题、结果列表、详情弹窗和标题栏菜单
 */
public abstract class AbstractTradeActivity2 extends BaseActivity {

    /**
     * 获取额外的标题，默认为空
     */
    public String getExtraTitle() {
        // Passed with the header click listener to the button-row adapter in showResultView.
        return null;
    }

    /**
     * 加载数据，默认不加载
     */
    protected boolean loadData() {
        // Called by refresh and by onResume, and both ignore the returned flag.
        return false;
    }

    /**
     * Rows asked for per page when the list is paged; a reply holding more rows than this means
     * another page follows.
     */
    protected int currentPage = 20;

    /**
     * 是否分页加载列表，默认不分页
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    /**
     * Asks the next page once the last row has scrolled into view, the previous one once the first
     * row has.
     */
    protected AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only once the list has come to rest and holds rows, so a fling asks at most
                // one page when it stops.
                if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0) {
                    return;
                }
                // When every row fits on screen the last row is visible too, so this branch wins
                // and the previous page is not asked.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    pushPage((short) 0, 0);
                } else if (view.getFirstVisiblePosition() == 0) {
                    popPage((short) 0, 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    /**
     * Down on the last row asks the next page, up on the first row the previous one.
     */
    protected View.OnKeyListener createKeyListener() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener must be set on a ListView; any other view fails this cast.
                ListView list = (ListView) v;
                // Only presses are handled, not releases; returning false leaves the key to the
                // list's own handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN || list.getCount() == 0) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && list.getSelectedItemPosition() == list.getCount() - 1) {
                    // Returning true consumes the key so the list does not also act on it.
                    pushPage((short) keyCode, 0);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && list.getSelectedItemPosition() == 0) {
                    popPage((short) keyCode, 0);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Touches need no handling of their own: the scroll listener follows the fling.
     */
    protected View.OnTouchListener createTouchListener() {
        return null;
    }

    /**
     * 加载下一页，由分页的子类实现
     */
    protected void pushPage(short keyCode, int level) {
    }

    /**
     * 加载上一页，由分页的子类实现
     */
    protected void popPage(short keyCode, int level) {
    }

    protected void showInfo(String message) {
        updateTitleState(message);
    }

    /**
     * 传给列表适配器的点击事件，默认为空
     */
    public View.OnClickListener getHeaderClickListener() {
        return null;
    }

    /**
     * 获取选中状态变化的事件，默认为空
     */
    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return null;
    }

    /**
     * Created in isCustomTitle and left null on the page with id "1-21-1", which is why
     * buttonClickListener checks it before showing.
     */
    protected PopupWindow titlePopupWindow;
    protected ImageButton tradePopButton;

    /**
     * 是否进入页面就加载数据，默认为true
     */
    protected boolean isRefreshOnResume() {
        return true;
    }

    /**
     * Takes the same load path as onResume but skips its login and isRefreshOnResume checks.
     */
    public void refresh() {
        loadData();
    }

    /**
     * 界面请求的结果集
     */
    protected QueryResponse resultSet;

    // 列标题所在的布局
    protected LinearLayout[] headerLayouts;
    // 列标题，每个显示两个字段名
    protected TextView[] titleLabels;
    // 请求id
    protected int currentRequestId;
    /**
     * Put in the title when a successful reply has no rows, and when a failed reply carries no
     * error text; an empty value silences only the first case.
     */
    protected String emptyMessage = "没有记录!";
    protected boolean hasPendingRequest = false;

    protected DetailDialog detailDialog;
    protected String subTitle;

    protected boolean useTradeButtons = false;

    /**
     * Both completion paths close the loading dialog, so it closes whether or not a result message
     * arrives; errors go to showResultMessage, which closes it as well.
     */
    protected ResponseHandler resultCallback = new ResponseHandler() {
        @Override
        public void onComplete() {
            AbstractTradeActivity2.this.dismissLoadingDialog();
        }

        @Override
        public void handleResult(Message msg) {
            AbstractTradeActivity2.this.dismissLoadingDialog();
            AbstractTradeActivity2.this.handleResultMessage(msg);
        }

        @Override
        protected void onErrorMessage(ResponseMessage rm) {
            AbstractTradeActivity2.this.showResultMessage(rm);
        }
    };

    @Override
    public void initContent(Bundle savedInstanceState) {
        getListView().setOnCreateContextMenuListener(this);
        getListView().setTextFilterEnabled(false);
        getListView().requestFocus();
        getListView().requestFocusFromTouch();
        getListView().setScrollingCacheEnabled(true);
        getListView().setScrollContainer(true);
        // Must run before any reply is shown: fillHeaderLabels and updateColumnVisibility index
        // into these arrays, three header slots that each show two field names.
        titleLabels = new TextView[3];
        titleLabels[0] = (TextView) findViewById(R.id.tablethlabel1);
        titleLabels[1] = (TextView) findViewById(R.id.tablethlabel2);
        titleLabels[2] = (TextView) findViewById(R.id.tablethlabel3);
        headerLayouts = new LinearLayout[3];
        headerLayouts[0] = (LinearLayout) findViewById(R.id.tablethlayout1);
        headerLayouts[1] = (LinearLayout) findViewById(R.id.tablethlayout2);
        headerLayouts[2] = (LinearLayout) findViewById(R.id.tablethlayout3);
    }

    @Override
    protected void onListItemClick(ListView listView, View view, final int position, long id) {
        // Only enabled rows backed by a data set open the detail; any other view is ignored.
        if (view != null && view.isEnabled()) {
            if (view instanceof DataSetItemView) {
                super.onListItemClick(listView, view, position, id);
                final DataSetItemView v = (DataSetItemView) view;
                // The dialog is built on the first tap and reused for every later one.
                if (detailDialog == null)
                    detailDialog = new DetailDialog(this);
                // The list position can differ from the data row; ItemListAdapter2 maps it, and if
                // that mapping throws, the raw position is used.
                int position2 = position;
                try {
                    if (listView.getAdapter() instanceof ItemListAdapter2)
                        position2 = ((ItemListAdapter2) listView.getAdapter()).resolveRow(position);
                } catch (Exception e) {
                }
                // The detail title is the page title plus 详情, or a fixed string when the page has
                // no title.
                if (StringUtils2.isEmpty(getTitleText()))
                    detailDialog.setTitle(R.string.trade_query_detail_title);
                else
                    detailDialog.setTitleText(getTitleText() + "详情");
                detailDialog.showDetail((QueryResponse) v.getDataSet(), position2);
                detailDialog.show();
            }
        }
    }

    protected void showResultMessage(ResponseMessage rm) {
        // The loading dialog closes even when the message is empty and the title stays unchanged.
        dismissLoadingDialog();
        if (!StringUtils2.isEmpty(rm.getMessage())) {
            updateTitleState(rm.getMessage());
        }
    }

    protected void handleResponse(final byte[] data, int requestId) {
        // The reply replaces resultSet even when it has no records, in which case nothing on
        // screen changes.
        resultSet = new QueryResponse(data);
        resultSet.setRequestId(requestId);
        if (resultSet.getRecords() != null) {
            // An empty error number or "0" counts as success. Example: errorNo "0" with zero rows
            // sets an empty list and puts emptyMessage in the title.
            if (StringUtils2.isEmpty(resultSet.getErrorNo()) || "0".equals(resultSet.getErrorNo())) {
                showResultView(resultSet);
                // 查询结果为0条时显示默认提示信息
                if (resultSet.getRowCount() == 0 && !StringUtils2.isEmpty(emptyMessage)) {
                    updateTitleState(emptyMessage);
                }
            } else {
                // A failed reply keeps the previous adapter and only reports the server's text, or
                // emptyMessage when there is none.
                if (!TextUtils.isEmpty(resultSet.getErrorMessage())) {
                    updateTitleState(resultSet.getErrorMessage());
                }
                else {
                    updateTitleState(emptyMessage);
                }
            }
        }
    }
    /**
     * size counts fields at two per header column: 1 or 2 keep one column, 3 or 4 keep two, 5 or
     * more leave all three as they are. Example: size 4 hides only the third layout. Nothing here
     * makes a hidden column visible again.
     */
    protected void updateColumnVisibility(int size){
        if (size <= 2){
            if (headerLayouts[1]!=null){
                headerLayouts[1].setVisibility(View.GONE);
            }
            if (headerLayouts[2]!=null){
                headerLayouts[2].setVisibility(View.GONE);
            }
        }else{
            if (size <= 4){
                if (headerLayouts[2]!=null){
                    headerLayouts[2].setVisibility(View.GONE);
                }
            }
        }
    }

    protected void handleResultMessage(Message msg) {
        // msg.obj must hold a ResponseMessage.
        final ResponseMessage rm = (ResponseMessage) msg.obj;
        // the pages name their query by its function number (currentRequestId)
        final int requestId = rm.getFunctionId();

        final byte[] data = rm.getData();
        // A reply without data is dropped and reaches neither handleResponse nor onRawData.
        if (data != null)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The id check runs on the UI thread, so it sees currentRequestId as it is at
                    // delivery time. Replies of other functions go to onRawData and never replace
                    // the list.
                    if (requestId == currentRequestId)
                        handleResponse(data, requestId);
                    else
                        onRawData(data, requestId);
                }
            });
    }

    // 非当前请求的数据，默认不处理
    protected void onRawData(byte[] data, int requestId) {

    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shared by the title pop button and the popup's two buttons; any other id falls
            // through with no effect.
            switch (v.getId()) {
                case R.id.trade_pop_button: {
                    // Opens below screenLayout only when not already open, so a second tap does
                    // not reopen it.
                    if (titlePopupWindow != null && !titlePopupWindow.isShowing()) {
                        titlePopupWindow.showAsDropDown(screenLayout);
                    }
                    break;
                }
                case R.id.trade_more_button: {
                    ActivityNavigator.navigateTo(AbstractTradeActivity2.this, "1-21-32");
                    break;
                }
                case R.id.trade_stock_button: {
                    ClientSession session = WinnerApplication.getInstance().getTradeConfigManager().getClientSession();
                    // The first matching right type picks the target page; a session matching none
                    // stays on this page.
                    if (session.isRightType1())
                        ActivityNavigator.navigateTo(AbstractTradeActivity2.this, "1-21-4");
                    else if (session.isRightType3())
                        ActivityNavigator.navigateTo(AbstractTradeActivity2.this, "1-21-9");
                    else if (session.isRightType4()) {
                        ActivityNavigator.navigateTo(AbstractTradeActivity2.this, "1-21-24");
                    }
                    break;
                }
            }
        }
    };

    @Override
    public CharSequence getTitleText() {
        CharSequence title;
        // A configured title for this activity id wins; the base class title is used only when
        // none is configured.
        title = WinnerApplication.getInstance().getTradeSysConfig().getTitle(getActivityId());
        if (title == null)
            title = super.getTitleText();
        return title;
    }

    /**
     * 初始化列标题
     */
    protected void fillHeaderLabels(QueryResponse result) {
        if (result != null) {
            // Seven slots but only six are shown; fields past the seventh are dropped and missing
            // ones stay empty.
            String[] c = {"", "", "", "", "", "", ""};
            int[] f2ps = result.getField2Indices();
            // Without field indices the headers keep whatever text they had.
            if (f2ps == null) {
                updateTitleState("标题信息返回异常");
                return;
            }
            for (int i = 0; i < f2ps.length; i++) {
                if (i < c.length)
                    c[i] = result.getField2Value(f2ps[i]);
            }
            // Each label pairs two field names. Example: fields 名称, 代码, 数量 give "名称/代码", "数量/" and
            // "/".
            titleLabels[0].setText(c[0] + "/" + c[1]);
            titleLabels[1].setText(c[2] + "/" + c[3]);
            titleLabels[2].setText(c[4] + "/" + c[5]);
            // 从第一个空标题起，隐藏其后所有列
            boolean isFristNull = false;
            for (TextView t : titleLabels) {
                if (!isFristNull) {
                    String s = t.getText().toString();
                    // A trailing slash is cut until the first empty label, so "数量/" becomes "数量"
                    // and "/" becomes "", which hides that label's column and every one after it.
                    if (s.length() - 1 == s.indexOf("/")) {
                        t.setText(s.substring(0, s.indexOf("/")));
                    }
                }
                if ("".equals(t.getText().toString())) {
                    isFristNull = true;
                }
                if (isFristNull) {
                    // The label's parent view is hidden, and no later call here shows it again.
                    ViewParent vp = t.getParent();
                    if (vp != null && vp instanceof View) {
                        View v = (View) vp;
                        v.setVisibility(View.GONE);
                    }
                }
            }

        }

    }

    /**
     * 显示结果
     */
    protected void showResultView(QueryResponse result) {
        // Headers are filled before the adapter is set, so both come from the same reply.
        fillHeaderLabels(result);
        // useTradeButtons picks rows with action buttons wired to getHeaderClickListener and
        // getExtraTitle; otherwise plain info rows get the data alone.
        if (useTradeButtons) {
            ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), SixTradeButtonView.class);
            adapter.setDataWithClick(result, getHeaderClickListener(), getExtraTitle());
            setAdapter(adapter);
        } else {

            ItemListAdapter adapter = new ItemListAdapter(getApplicationContext(), SixInfoViewBsName.class);
            adapter.setData(result);
            setAdapter(adapter);
        }
    }

    @Override
    protected boolean isCustomTitle() {
        // This page keeps the default title and gets no popup, leaving titlePopupWindow and
        // tradePopButton null.
        if (getActivityId().equals("1-21-1")) {
            return false;
        }
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.winner_title_trade);
        View view = getLayoutInflater().inflate(R.layout.trade_title_pop, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the popup is focusable so it
        // takes input while shown, and the background drawable lets outside touches close it.
        titlePopupWindow = new PopupWindow(view, -1, -2, true);
        titlePopupWindow.setTouchable(true);
        titlePopupWindow.setFocusable(true);
        titlePopupWindow.setOutsideTouchable(true);
        titlePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.findViewById(R.id.trade_stock_button).setOnClickListener(buttonClickListener);
        view.findViewById(R.id.trade_more_button).setOnClickListener(buttonClickListener);
        StringUtils2.applyStyle((Button) view.findViewById(R.id.trade_stock_button));
        // screenLayout is the anchor the popup drops below.
        screenLayout = (RelativeLayout) findViewById(com.facebook.react.R.id.screen);
        titleText = (TextView) findViewById(R.id.title_text);
        titleChild = (TextView) findViewById(R.id.title_child);
        homeButton = (ImageButton) findViewById(R.id.home_button);
        if (homeButton != null)
            homeButton.setOnClickListener(getHomeClickListener());
        tradePopButton = (ImageButton) findViewById(R.id.trade_pop_button);
        if (tradePopButton != null)
            tradePopButton.setOnClickListener(buttonClickListener);
        // The title's own 交易首页 and 更多 open nothing (the popup's copies do), so they are hidden unless a page shows them.
        View stockButton = findViewById(R.id.trade_stock_button);
        if (stockButton != null)
            stockButton.setVisibility(View.GONE);
        View moreButton = findViewById(R.id.trade_more_button);
        if (moreButton != null)
            moreButton.setVisibility(View.GONE);
        if (titleText != null) {
            // A title passed in the intent overrides the configured or inherited one.
            String titleStr = getIntent().getStringExtra("title");
            if (titleStr != null)
                titleText.setText(titleStr);
            else
                titleText.setText(getTitleText().toString().trim());
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinnerApplication hsApplication = WinnerApplication.getInstance();
        boolean isSearchInvalid = hsApplication.getDataRepository().isTradeType();
        // 搜索被禁用时隐藏搜索按键
        if (isSearchInvalid) {
            searchButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Data loads on every resume, not only the first, so returning to the page refreshes it;
        // nothing loads while logged out.
        if (!isRefreshOnResume())
            return;
        WinnerApplication hsApplication = WinnerApplication.getInstance();
        boolean isLogin = hsApplication.getTradeConfigManager().isLoggedIn();
        if (isLogin) {
            loadData();
        }
    }

}
