/*
 * Base for screens tied to one stock: it reads the current Stock from the intent's "stock_key"
 * extra, records it in history and builds a ring of activity ids the screen can switch among. The
 * custom title bar shows the stock name, its code and two marker images. Its previous/next buttons
 * step circularly through the application's shared stock list and hand the chosen stock to
 * abstract subclass hooks. A GestureDetector fed from dispatchTouchEvent turns horizontal scrolls
 * into switches to the neighbouring activity id. Stock-type menus forward their clicks to other
 * screens, and onStart checks that a create, new-intent or restart path ran first.
 */
package com.wellebex.winner.application.hsactivity.quote.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.activitycontrol.MenuFactory;
import com.wellebex.winner.application.activitycontrol.MenusContent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.data.key.Keys;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.model.MenuItem;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有和具体股票相关的Activity的基类
 * <p/>
 * 提供左右滑动切换Activity的功能，具体的Activity可以指定左右滑动的时候要切换到哪个Activity.
 * <p/>
 * <p/>
 * 如果有菜单的Activity，要继承这个Activity
 */
public abstract class AbstractStockActivity extends AbstractActivity {
    /**
     * Marker image shown only when Tool.isSmForMargin accepts the stock's special marker; see
     * showSpecialMarkerView.
     */
    private ImageView TV_margin;
    /**
     * Marker image shown only when Tool.isSmForTong accepts the stock's special marker.
     */
    private ImageView TV_tong;
    /**
     * Set true by onWellebexCreate, onNewIntent and onRestart, and cleared by onStart, which
     * throws if it is still false.
     */
    private boolean mCalled;
    /**
     * Current stock, taken from the "stock_key" extra; it stays null when the extra is absent, and
     * then the title, switch list and menus keep their defaults.
     */
    protected Stock mStock;
    /**
     * Its id is one of the cases in mTitleButtonOnClickListener; it and rightButtonLayout are
     * visible only when the shared stock list holds more than one stock.
     */
    protected View leftButtonLayout;
    protected View rightButtonLayout;
    /**
     * 标题栏按钮的点击监听器。
     * <p/>
     * 响应click事件，根据当前按钮的id处理。
     */
    protected View.OnClickListener mTitleButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The two stepping ids match leftButtonLayout and rightButtonLayout as looked up in
            // onCreateTitleView, and the search button routes to handleRightHomeButton; unknown
            // ids are ignored.
            switch (v.getId()) {
                case 2131689603:
                    handleLeftHomeButton();
                    break;

                case 2131689608:
                    // Previous and next clicks log the same event name, so they are counted
                    // together.
                    AnalyticsUtil.onEvent(AbstractStockActivity.this, "my_stock_list_switch_button_click_count");
                    onPreviousButtonClicked();
                    break;

                case 2131689610:
                    AnalyticsUtil.onEvent(AbstractStockActivity.this, "my_stock_list_switch_button_click_count");
                    onNextButtonClicked();
                    break;
                case R.id.search_button:
                    AnalyticsUtil.onEvent(AbstractStockActivity.this, "stock_detail_search_click_count");
                    handleRightHomeButton();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 可以和本Activity互相切换的activity的activityid列表。
     */
    private List<String> switchActivityList = new ArrayList<String>();
    /**
     * 手势切换activity的监听器。
     */
    protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener() {

        // Minimum horizontal step of one onScroll delta that starts a switch.
        private float FlingdistanceX = 30;
        // Vertical step above which the diagonal check below applies.
        private float limitedistanceY = 10;
        // Largest gap between |distanceX| and |distanceY| still treated as diagonal.
        private float limit = 120;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!AbstractStockActivity.this.isFlingEnabled()) {
                return false;
            }

            // lastFlingTime is static, so this 500 ms window also covers the newly started
            // activity and keeps one continuing swipe from switching twice.
            if (System.currentTimeMillis() - lastFlingTime < 500) {
                return false;
            }
            // Mostly vertical movement is left alone so content can still scroll.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                return false;
            }

            // Rejects diagonal steps: with distanceX 50 and distanceY 20, 20 exceeds 10 and |50 -
            // 20| = 30 is below 120, so nothing switches; with distanceY 5 the check is skipped.
            if (Math.abs(distanceY) > limitedistanceY
                    && Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) < limit) {
                return false;
            }


            // GestureDetector reports distance as previous minus current position, so a positive
            // value means the finger moved left. This branch returns false when getLeftActivityId
            // is null, or in landscape when the right id is 1-6-1; otherwise startLeftActivity
            // opens getRightActivityId.
            if (distanceX > FlingdistanceX) {

                if (AbstractStockActivity.this.getLeftActivityId() == null) {
                    return false;
                } else if (AbstractStockActivity.this.getRightActivityId() != null
                        && AbstractStockActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && AbstractStockActivity.this.getRightActivityId().equals("1-6-1")) {
                    // 横屏时不切换到1-6-1
                    return false;
                }
                System.err.println("right " + distanceX + " y: " + distanceY);
                startLeftActivity();
                // Recorded only after a switch starts, so rejected scrolls do not extend the
                // debounce.
                lastFlingTime = System.currentTimeMillis();
                return true;

            } else if (distanceX < -FlingdistanceX) {

                // Finger moved right by more than 30: the mirror of the branch above, which opens
                // getLeftActivityId through startRightActivity.
                if (AbstractStockActivity.this.getRightActivityId() == null) {
                    return false;
                } else if (AbstractStockActivity.this.getLeftActivityId() != null
                        && AbstractStockActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && AbstractStockActivity.this.getLeftActivityId().equals("1-6-1")) {
                    // 横屏时不切换到1-6-1
                    return false;
                }
                System.err.println("left " + distanceX + " y: " + distanceY);
                startRightActivity();
                lastFlingTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e1, velocityX, velocityX);
        }


    };
    /**
     * Static, so the debounce time survives finish() and is shared by every AbstractStockActivity
     * in the process.
     */
    private static long lastFlingTime = 0L;
    /**
     * Null until registerGestureChangeActivity runs, which keeps dispatchTouchEvent from doing
     * gesture work.
     */
    protected GestureDetector mGestureDetector;

    /**
     * 是否允许滑动切换activity
     */
    protected abstract boolean isFlingEnabled();

    /**
     * Whether this screen requests its head view's quote fields along with its own data; the head
     * view fetches none of its own.
     */
    protected boolean needRequestHeadData() {
        return true;
    }

    /**
     * 当上一按钮被点击时调用的方法
     *
     * @param stock 上一支股票
     */
    protected abstract void onPreviousButtonClicked(Stock stock);

    /**
     * 当下一按钮被点击时调用的方法
     *
     * @param stock 下一支股票
     */
    protected abstract void onNextButtonClicked(Stock stock);

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // When the extra is absent mStock is null, setStockView does nothing and the switch list
        // stays empty, so getLeftActivityId and getRightActivityId return null.
        mStock = (Stock) getIntent().getSerializableExtra("stock_key");
        setStockView(mStock);
        // Satisfies the onStart check for the first start.
        mCalled = true;
    }

    /**
     * 标题模板
     */
    @Override
    protected boolean onCreateTitleView() {
        int resId = 2130968603;
        // The custom title layout has to be loaded into the window before the title views below
        // can be found.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, resId);
        titleWidget = (RelativeLayout) findViewById(R.id.screen);
        titleTv = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_text);
        titleChild = (TextView) findViewById(com.cylelor.app.kaihu.R.id.title_child);
        homeBtn = (ImageButton) findViewById(2131689603);
        homeBtn.setOnClickListener(getHomeBtnListener());
        searchBtn = (ImageButton) findViewById(R.id.search_button);
        searchBtn.setOnClickListener(mTitleButtonOnClickListener);
        titleWidget = (RelativeLayout) findViewById(R.id.screen);
        leftButtonLayout = findViewById(2131689608);
        rightButtonLayout = findViewById(2131689610);
        TV_margin = (ImageView) findViewById(2131689605);
        TV_tong = (ImageView) findViewById(2131689606);
        TV_margin.setBackground(ResourceManager.getDrawable("drawable_header_Stock_Detail_margin"));
        TV_tong.setBackground(ResourceManager.getDrawable("drawable_header_Stock_Detail_tong"));
        // Both stepping buttons share the title listener, which tells them apart by view id.
        leftButtonLayout.setOnClickListener(mTitleButtonOnClickListener);
        rightButtonLayout.setOnClickListener(mTitleButtonOnClickListener);
        //标题设置，非空设为带入标题
        String title = getIntent().getStringExtra("title");
        // A "title" extra lasts only until loadTitle's runnable runs; when mStock is non-null it
        // is replaced by the stock name.
        if (title != null) {
            titleTv.setText(title);
        } else {
            titleTv.setText(getCustomeTitle().toString().trim());
        }
        loadTitle();
        return true;
    }

    protected void loadTitle() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Held by the application and shared across screens, so the list left by the
                // opening screen decides whether stepping is offered.
                List<Stock> stockList = WinnerApplication.getInstance().getActivityShareData().getStockList();
                // Stepping needs at least two stocks; with one or none the buttons are hidden, so
                // the stepping handlers can only be reached with two or more entries.
                if (stockList != null && stockList.size() > 1 && mStock != null) {
                    leftButtonLayout.setVisibility(View.VISIBLE);
                    rightButtonLayout.setVisibility(View.VISIBLE);
                    titleChild.setVisibility(View.VISIBLE);
                    titleTv.setText(Tool.ToDBC(mStock.getStockName()));
                    titleChild.setText(mStock.getCode());
                } else if (mStock != null) {
                    leftButtonLayout.setVisibility(View.GONE);
                    rightButtonLayout.setVisibility(View.GONE);
                    titleChild.setVisibility(View.VISIBLE);
                    titleTv.setText(Tool.ToDBC(mStock.getStockName()));
                    titleChild.setText(mStock.getCode());
                }
                //股票的特殊市场标识
                showSpecialMarkerView();
            }
        });
    }

    protected void hiddenSpecialMarkerView() { //隐藏两融 ， 通
        TV_margin.setVisibility(View.GONE);
        TV_tong.setVisibility(View.GONE);
    }

    protected void showSpecialMarkerView() {  // 判断显示两融  ，  通
        // special_marker is narrowed to int before the Tool checks, and each marker is decided on
        // its own, so both, one or neither may show.
        if (mStock != null && Tool.isSmForMargin((int) mStock.getSpecial_marker())) {
            TV_margin.setVisibility(View.VISIBLE);
        } else {
            TV_margin.setVisibility(View.GONE);
        }

        if (mStock != null && Tool.isSmForTong((int) mStock.getSpecial_marker())) {
            TV_tong.setVisibility(View.VISIBLE);
        } else {
            TV_tong.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides the code line written by loadTitle; a later loadTitle call rewrites the text but
     * not the color.
     */
    public void setTitleChildValue(String code, int color) {
        titleChild.setTextColor(color);
        titleChild.setText(code);
    }

    /**
     * 设置当前股票，记入历史代码并初始化可切换的activity列表。
     */
    protected void setStockView(Stock s) {
        if (s != null) {
            // Records each stock shown, including each one reached through onNewIntent.
            getWinnerApplication().getRuntimeConfig().addHistoryCode(s);
            mStock = s;
            // Rebuilt for each new stock because the ring depends on the stock's code info.
            initSwitchActivityList();
        }
    }

    /**
     * 取出能互相切换的activity列表。
     */
    private void initSwitchActivityList() {
        // Cleared first so a stock change does not append to the old entries; with a null stock
        // the list stays empty.
        switchActivityList.clear();
        if (mStock != null) {
            // Each branch adds 1-6-1, 1-6-2 and 1-6-3 in that order, so the ring is the same for
            // index, futures-market and other stocks.
            if (Tool.isIndex(mStock.getCodeInfo().getCodeType())) {
                switchActivityList
                        .add("1-6-1");
                switchActivityList
                        .add("1-6-2");
                switchActivityList
                        .add("1-6-3");
            } else if (16384 == mStock.getCodeInfo().getMarket()
                    && WinnerApplication.getInstance().getRequirmentConfig()
                    .isSupportFutureTrade()) {
                switchActivityList
                        .add("1-6-1");
                switchActivityList
                        .add("1-6-2");
                switchActivityList
                        .add("1-6-3");
            } else {
                switchActivityList
                        .add("1-6-1");
                switchActivityList
                        .add("1-6-2");
                switchActivityList
                        .add("1-6-3");
            }
        }
    }

    /**
     * previous button 点击时发生的动作
     */
    protected void onPreviousButtonClicked() {
        List<Stock> stockList = WinnerApplication.getInstance().getActivityShareData().getStockList();
        // Stays 0 when mStock is null; a stock missing from the list leaves i equal to the size
        // after the loop.
        int i = 0;
        if (stockList != null) {
            if (mStock != null) {
                for (i = 0; i < stockList.size(); i++) {
                    if (stockList.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
                        break;
                    }
                }
            }
            // Adding the size keeps the index non-negative: with 4 stocks and i = 0, (4 + 0 - 1) %
            // 4 = 3, the last stock; a missing stock (i = 4) also gives 3.
            Stock stock = stockList.get((stockList.size() + i - 1)
                    % stockList.size());
            // Written back to the intent so later getIntent reads in this activity see the new
            // stock; the subclass hook then decides how to show it.
            getIntent().putExtra("stock_key", stock);
            onPreviousButtonClicked(stock);
        }
    }

    /**
     * next button 点击时发生的动作
     */
    protected void onNextButtonClicked() {
        List<Stock> stockList = WinnerApplication.getInstance().getActivityShareData().getStockList();
        int i = 0;
        if (stockList != null && mStock != null) {
            for (i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).getCodeInfo().equals(mStock.getCodeInfo())) {
                    break;
                }
            }
        }
        if (stockList != null) {
            // Wraps to the front: with 4 stocks and the current one at index 3, (3 + 1) % 4 = 0. A
            // missing stock gives i = 4 and so index 1, and a null mStock also gives index 1.
            Stock stock = stockList.get((i + 1) % stockList.size());
            getIntent().putExtra("stock_key", stock);
            onNextButtonClicked(stock);
        }
    }


    /**
     * 获取公共的菜单。 从菜单管理类中取。
     *
     */
    @Override
    protected List<MenuItem> getMenuList() {
        List<MenuItem> list = super.getMenuList();
        // An empty base list means no menu, and it is returned untouched.
        if (list.size() == 0) {
            return list;
        }
        MenuItem[] t = null;
        if (mStock != null) {
            MenusContent mc = MenuFactory.getInstance().createMenuContent();
            // Order matters: index is tested before futures and HK. HK stocks that pass
            // Tool.isHKIndex are kept out of the plain HK case so that they reach their own array.
            if (Tool.isIndex(mStock.getCodeType())) { // 指数
                t = mc.twoLevelMenusStockIndex;
            } else if (Tool.isFutures(mStock.getCodeType())) { // 期货
                t = mc.twoLevelMenusQiHuo;
            } else if (Tool.isHK(mStock.getCodeType())
                    && !Tool.isHKIndex(mStock.getCodeType())) { // 港股
                t = mc.twoLevelMenusGangGu;
            } else if (Tool.isHKIndex(mStock.getCodeType())) { // 港股指数
                t = mc.twoLevelMenusGangGuIndex;
            } else { // 个股
                t = mc.twoLevelMenusGeGu;
            }
        }
        // With no stock the base list is kept; otherwise its contents are replaced in place by the
        // chosen array's items.
        if (t != null) {
            list.clear();
            for (int i = 0; i < t.length; i++) {
                list.add(t[i]);
            }
        }
        return list;
    }

    /**
     * 关闭当前页面，打开左边一个activityid的activity
     */
    protected void startRightActivity() {
        // Opens getLeftActivityId with the same mStock and is called for rightward finger
        // movement; finish() comes first so the new screen replaces this one.
        finish();
        Log.d("guaji", "startRightActivity");
        if (getLeftActivityId() != null) {
            Log.d("AbstractStockActivity", "leftId=" + getLeftActivityId());
        }

        ForwardUtils.startStockActivity(this, getLeftActivityId(), mStock);
    }

    /**
     * 关闭当前页面，打开右边一个activityid的activity
     */
    protected void startLeftActivity() {
        // Opens getRightActivityId and is called for leftward finger movement.
        finish();
        Log.d("guaji", "startLeftActivity");
        if (getRightActivityId() != null) {
            Log.d("AbstractStockActivity", "rightId=" + getRightActivityId());
        }

        ForwardUtils.startStockActivity(this, getRightActivityId(), mStock);
    }

    /**
     * 左边一个切换的activityid -- 从切换表中向左查找，跳过需要过滤的项。
     */
    protected String getLeftActivityId() {
        String activityId = null;
        // getActivityId is looked up in the ring, so screens outside it, and any screen whose
        // stock was never set, get null.
        int i = switchActivityList.indexOf(getActivityId());
        if (i == -1) { //没有在列表中找到当前的activityid
            return null;
        }
        RequirmentConfig r = WinnerApplication.getInstance().getRequirmentConfig();
        int j = i;
        do {
            // Steps backward with wraparound: with three ids and i = 0, (3 + 0 - 1) % 3 = 2 gives
            // 1-6-3. Stepping continues while needFilted accepts the id, and it can come back to
            // the current id if that is the only one not filtered.
            j = ((switchActivityList.size() + j - 1) % switchActivityList.size());
            activityId = switchActivityList.get(j);
        } while (r.needFilted(activityId));
        return activityId;
    }

    /**
     * 右边一个的activityid -- 从切换表中向右查找，跳过需要过滤的项。
     */
    protected String getRightActivityId() {
        String activityId = null;
        int i = switchActivityList.indexOf(getActivityId());
        if (i == -1) { //没有在列表中找到当前的activityid
            return null;
        }
        RequirmentConfig r = WinnerApplication.getInstance().getRequirmentConfig();
        int j = i;
        do {
            // Forward counterpart: from index 2 of three, (3 + 2 + 1) % 3 = 0 gives 1-6-1, again
            // skipping ids that needFilted accepts.
            j = ((switchActivityList.size() + j + 1) % switchActivityList.size());
            activityId = switchActivityList.get(j);
        } while (r.needFilted(activityId));
        return activityId;
    }

    /**
     * 给有滑动功能的activity注册手势切换。
     */
    protected void registerGestureChangeActivity() {
        // Subclasses call this to opt in; without it touches are never passed to a detector.
        mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only observes: the event always continues to super, so views still get the
        // touch even when a switch is started.
        if (Keys.USE_GESTURE && mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean onMyButtomMenuItemClicked(View view, MenuItem item) {
        boolean result = false;
        // Items are matched by title resource id. The first two cases both open the buy screen at
        // mStock.getNewPrice() and differ only in the third flag, so they need a non-null mStock.
        switch (item.getmTitle()) {
            case 2131297141:
                ForwardUtils.openBuyStockActivity(this, mStock, false,
                        false, mStock.getNewPrice());
                return true;
            case 2131297143:
                ForwardUtils.openBuyStockActivity(this, mStock, true,
                        false, mStock.getNewPrice());
                return true;
            case 2131297170:
                ForwardUtils.openStockDetailActivity(this, mStock);
                return true;
            case 2131297132:
                ForwardUtils.openStockInformationActivity(this, mStock);
                return true;
            case 2131297156:
                ForwardUtils.openStockBlock(this, mStock);
                return true;
            case 2131297146:
                ForwardUtils.openChengjiaomingxiActivity(this, mStock);
                return true;
            default:
                break;
        }
        // Unmatched titles return false so that the caller can handle them.
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Takes the stock from the new intent; loadTitle is called directly because the title bar
        // is not rebuilt for a reused activity.
        mStock = (Stock) intent.getSerializableExtra("stock_key");
        setStockView(mStock);
        loadTitle();
        mCalled = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restarted activity does not go through onWellebexCreate, so the flag for onStart is
        // set here.
        mCalled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mCalled must be set by onWellebexCreate, onNewIntent or onRestart before every start. It
        // is cleared after each check, so a subclass that skips the super call fails on the next
        // start.
        if (!mCalled) {
            throw new RuntimeException("must call super.onHundunCreate() or super.onNewIntent()");
        }
        mCalled = false;
    }
}
