/*
 * Base activity that screens extend to get a shared page frame, title bar, dialogs and an idle
 * lock. onCreate reads the page id from the launching intent, registers the page in ActivityStack,
 * and inflates a root layout whose upper container receives subclass content through the
 * overridden setContentView. It then calls the subclass's initContent before initTitleBar. That
 * order is required: the title feature is requested before content is set, and the custom title
 * can only be filled in afterwards. Touches and onResume restart LockTimer for logged-in sessions,
 * and onResume/onPause broadcast ACTION_ON_DUTY/ACTION_OFF_DUTY locally. Numbered managed dialogs
 * are built in onCreateDialog and refreshed in onPrepareDialog from hook methods that subclasses
 * override.
 */
package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.hybrid.HybridActivity;
import com.wellebex.winner.account.MenuItem2;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.adapter.MenuButtonAdapter;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.base.callback.InputProvider;
import com.wellebex.winner.application.hsactivity.base.callback.ViewFilter;
import com.wellebex.winner.application.hsactivity.hybird.HybridBrowserActivity;
import com.wellebex.winner.application.hsactivity.info.activity.StockInformationMoreActivity;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.navigation.ActivityConfig;
import com.wellebex.winner.application.navigation.ActivityConfigProvider;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.application.widget.TabBar;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.CrashHandler;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements Serializable because onResume and onPause put the activity itself into a Bundle under
 * the key "activity" for the local on/off-duty broadcasts.
 */
public abstract class WinnerBaseActivity extends HybridActivity implements
        ActivityConfigProvider, Serializable {

    private static final String logTag = WinnerBaseActivity.class
            .getSimpleName();

    /**
     * Taken from the "activity_id" intent extra in onCreate and null when that extra is absent. It
     * is the key for PageRegistry lookups, for the title caption in getTitleText, and for the
     * self-route check in loadNextPage.
     */
    protected String activityId;

    protected TextView titleText;

    protected TextView titleChild;

    protected RelativeLayout screenLayout;

    /**
     * Inflated in onCreate before initContent runs, and installed as the window content by both
     * setContentView overloads. Its lower container is hidden, so all visible page content lives
     * in upLayout.
     */
    public LinearLayout rootLayout;
    public LinearLayout upLayout;

    protected ImageButton messageButton;

    protected ImageButton homeButton;

    protected ImageButton leftBackButton;

    protected ImageButton searchButton;

    protected ImageButton setButton;

    /**
     * Created lazily by showSoftKeyBoard in mode 1. onPause sets it back to null, so the first
     * show after a pause builds a fresh keyboard.
     */
    protected MySoftKeyBoard softKeyBoard;

    protected MySoftKeyBoard secondarySoftKeyBoard;

    protected TextView editMyStock;

    protected TextView secondaryTitleView;

    protected View lineView;

    /**
     * Set by subclasses. In onPrepareDialog its tag, or else its text, seeds the date picker (id
     * 4), and its text seeds the time picker (id 8).
     */
    protected EditText inputEdit;

    protected DisplayMetrics displayMetrics;

    protected GridView moreMenuGrid;

    protected Button[] buttons;

    private Dialog dialog;
    /**
     * Created by createMenuLayout only when two or more tab titles are supplied; otherwise it
     * keeps any earlier value.
     */
    protected TabBar menuView;

    protected InputMethodManager inputMethodManager;

    /**
     * Message shown by dialogs 3, 5 and 13 through getPromptText. Dialog 3 re-reads it on every
     * show, while 5 and 13 keep the text they had when first created.
     */
    public String promptText = "提示";

    /**
     * Shared by the search, home and settings buttons and dispatched on the clicked view's id.
     * Clicks from views with any other id are ignored. getHomeClickListener returns this same
     * instance.
     */
    protected View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_button:
                    showSoftKeyBoard();
                    break;
                case com.cylelor.app.xf.R.id.home_button:
                    onHomeButtonClick();
                    break;
                case com.cylelor.app.xf.R.id.set_button:
                    onSettingsClick();
                    break;
            }
        }
    };

    /**
     * 绘图模式，0产生虚边，1无虚边
     */
    protected int viewMode = 0;

    /**
     * Handles a menu item only if its view is null or enabled. After closing the dialog window,
     * the history check runs first and then handleSpecialMenuClick. If neither claims the item,
     * route "trade" opens the trade index with the item's title resource, any other non-null route
     * is navigated to, and a null route does nothing.
     */
    private MenuButtonAdapter.MenuItemClickListener menuItemClickListener = new MenuButtonAdapter.MenuItemClickListener() {

        @Override
        public void onItemClick(MenuItem2 menuItem, View view) {
            if (view == null || view.isEnabled()) {
                dismissDialogWindow();
                String route = menuItem.getRoute();
                // Both checks match the same title resource, so with the default implementations
                // an item with that resource is always consumed by the history check and the
                // special hook never sees it.
                if (!handleHistoryMenuClick(menuItem)
                        && !handleSpecialMenuClick(view, menuItem)) {
                    if (route != null && route.equals("trade")) {
                        ActivityNavigator.openTradeIndex(WinnerBaseActivity.this,
                                menuItem.getTitleResId());
                    } else if (route != null) {
                        ActivityNavigator.navigateTo(WinnerBaseActivity.this, route);
                    }
                }
            }
        }
    };

    private LocalBroadcastManager localBroadcastManager;

    /**
     * dialogTitles must be non-null because its length is read. With zero or one title the result
     * is an empty LinearLayout with default parameters. With two titles and viewMode 0, the result
     * is a vertical fill-parent container holding a TabBar, then a 1-pixel divider line.
     * setContentView later inflates the page layout below them.
     */
    private ViewGroup createMenuLayout(String[] dialogTitles,
                                       final ViewFilter textWatcher, ArrayList<Integer> indexes) {

        LinearLayout child = new LinearLayout(this);
        if (dialogTitles.length > 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            child.setLayoutParams(layoutParams);
            child.setOrientation(LinearLayout.VERTICAL);

            menuView = new TabBar(this);
            menuView.setTabStyle(viewMode);

            // When indexes is given, the TabBar is set up with per-tab enabled state; otherwise
            // all names are set without it.
            if (indexes != null) {
                menuView.setTabNamesWithEnabled(dialogTitles, textWatcher,
                        indexes);
            } else {
                menuView.setTabNames(dialogTitles, textWatcher);
            }
            child.addView(menuView);

            // Only mode 0 adds the divider, matching the field's note that mode 1 draws no dashed
            // edge.
            if (viewMode == 0) {
                ImageView lineView = new ImageView(this);
                lineView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, 1));
                lineView.setBackgroundColor(getResources().getColor(
                        com.cylelor.app.xf.R.color.quote_title_line_bg_color));
                child.addView(lineView);
            }
        }

        return child;
    }

    /**
     * Hook for the positive button of dialog 10. A null return (the default) means the dialog gets
     * no listener on that button.
     */
    protected DialogInterface.OnClickListener getPositiveListener() {
        return null;
    }

    /**
     * Hook used by dialogs 3, 5 and 13. When it returns null, as it does by default, no OK button
     * is added.
     */
    public DialogInterface.OnClickListener getPositiveClickListener() {
        return null;
    }

    /**
     * Hook for the Cancel/negative button of dialogs 3, 5 and 10. A null return omits the button
     * in 3 and 5.
     */
    public DialogInterface.OnClickListener getNegativeClickListener() {
        return null;
    }

    protected void dismissSoftKeyBoards() {

        // Closes at most one keyboard per call: the primary one if it is showing, otherwise the
        // secondary one.
        if (softKeyBoard != null && softKeyBoard.isShowing()) {
            softKeyBoard.dismiss();
        } else if (secondarySoftKeyBoard != null && secondarySoftKeyBoard.isShowing()) {
            secondarySoftKeyBoard.dismiss();
        }
    }

    public void dismissPopups() {
        dismissSoftKeyBoards();
    }

    private boolean handleHistoryMenuClick(MenuItem2 menuItem) {
        // Only the item whose title resource is mt_ZuiJin is handled here. It navigates to the
        // item's route with extra type=history and returns true so the caller stops. Every other
        // item returns false.
        switch (menuItem.getTitleResId()) {
            case com.cylelor.app.xf.R.string.mt_ZuiJin:
                Intent intent = new Intent();
                intent.putExtra("type", "history");
                ActivityNavigator.navigateWithIntent(this,
                        menuItem.getRoute(), intent);
                return true;
        }

        return false;
    }

    public void onPreCreate() {

    }

    public void onInitData() {

    }

    @Override
    public ActivityConfig getConfig() {
        // Returns null when activityId is null or not registered. onCreate relies on that null to
        // skip pushing the page onto ActivityStack.
        return PageRegistry.getInstance().getPage(activityId);
    }

    public void showSoftKeyBoard() {
        // The first call constructs the keyboard in mode 1. Later calls reset the mode and
        // relayout only when the keyboard is hidden, so a keyboard already on screen is left
        // untouched.
        if (softKeyBoard == null) {
            softKeyBoard = new MySoftKeyBoard(this, 1);
            softKeyBoard.relayout();
        } else if (!softKeyBoard.isShowing()) {
            softKeyBoard.setMode(1);
            softKeyBoard.relayout();
        }

    }

    public void onSettingsClick() {

    }

    /**
     * 创建更多菜单对话框
     *
     * @param moreMenuGrid
     * @return
     */
    protected Dialog createMoreMenuDialog(GridView moreMenuGrid) {
        /********************************* 更多菜单 *********************************/
        Dialog dialog = new Dialog(this, com.cylelor.app.xf.R.style.menuDialog);
        Window window = dialog.getWindow();
        // Anchors the menu at the bottom of the screen, and y = 3 lifts it 3 pixels off the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = 3;
        window.setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.addView(moreMenuGrid);

        // Content width is the display width minus 20 pixels (1080 gives 1060), and the height
        // wraps the grid. The grid is wrapped in a LinearLayout before being added.
        dialog.addContentView(
                linearLayout,
                new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay()
                        .getWidth() - 20, LinearLayout.LayoutParams.WRAP_CONTENT));

        return dialog;
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        // Views are looked up only when the title is not custom. The home-button visibility check
        // at the end still runs for custom titles if a subclass assigned homeButton itself.
        if (!isCustomTitle()) {
            int res = getTitleLayoutId();
            // setFeatureInt only works because onCreate requested FEATURE_CUSTOM_TITLE before
            // initContent set the content. The title views below exist only after this call.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, res);
            screenLayout = (RelativeLayout) findViewById(R.id.screen);
            titleText = (TextView) findViewById(com.cylelor.app.xf.R.id.title_text);
            titleChild = (TextView) findViewById(com.cylelor.app.xf.R.id.title_child);
            messageButton = (ImageButton) findViewById(com.cylelor.app.xf.R.id.message_button);
            homeButton = (ImageButton) findViewById(com.cylelor.app.xf.R.id.home_button);
            leftBackButton = (ImageButton) findViewById(com.cylelor.app.xf.R.id.left_back_button);
            editMyStock = (TextView) findViewById(com.cylelor.app.xf.R.id.edit_my_stock);
            lineView = findViewById(com.cylelor.app.xf.R.id.line_view);

            if (homeButton != null) {
                homeButton.setOnClickListener(getHomeClickListener());
                if (isTitleHidden()) {
                }
            }

            searchButton = (ImageButton) findViewById(R.id.search_button);
            if (searchButton != null)
                searchButton.setOnClickListener(toolbarClickListener);

            setButton = (ImageButton) findViewById(com.cylelor.app.xf.R.id.set_button);
            if (setButton != null) {
                setButton.setOnClickListener(toolbarClickListener);
                // When the title is reported hidden, the settings button is forced visible.
                if (isTitleHidden()) {
                    setButton.setVisibility(View.VISIBLE);
                }
            }

            if (titleText != null) {
                // A "title" intent extra takes priority over the caption from getTitleText.
                String title = getIntent().getStringExtra("title");
                if (title != null) {
                    titleText.setText(title);
                } else {
                    titleText.setText(getTitleText().toString().trim());
                }
            }
        }

        if (homeButton != null) {
            // If one of this page's menu items routes back to this page, the home button is
            // hidden.
            boolean hasAuth = loadNextPage();

            if (hasAuth) {
                homeButton.setVisibility(View.GONE);
            }
        }
    }

    public void applyTitleBarStyle(int id) {
        StringUtils2.applyTitleBarStyle(id);
    }

    /**
     * 子类初始化(子类继承)
     * <p/>
     * Description 在onCreate中调用
     */

    public abstract void initContent(Bundle savedInstanceState);

    /**
     * 设置标题栏左侧的返回按钮的样式
     *
     * @param leftBackButton
     */
    public void setBackButtonStyle(ImageButton leftBackButton) {

        if (leftBackButton != null) {
            leftBackButton.setImageResource(com.cylelor.app.xf.R.drawable.back_btn_black);
        }
    }

    /**
     * 处理"最近"菜单项的点击
     *
     * @param menuView
     * @param menuItem
     */
    protected boolean handleSpecialMenuClick(View menuView, MenuItem2 menuItem) {
        // By default this checks the same item as handleHistoryMenuClick. Subclasses override it
        // to claim other items; returning true stops route navigation in the menu listener.
        switch (menuItem.getTitleResId()) {
            case com.cylelor.app.xf.R.string.mt_ZuiJin:
                Intent intent = new Intent();
                intent.putExtra("type", "history");
                ActivityNavigator.navigateWithIntent(this,
                        menuItem.getRoute(), intent);
                return true;
        }

        return false;
    }

    /**
     * Home按钮回调(子类继承) <br/>
     * Description:点击头首页按钮的回调,默认为finish(),子类可以为返回主页面,或者返回历史页面
     */
    public void onHomeButtonClick() {
        // Goes through the overridden finish, so the page is also removed from ActivityStack.
        finish();
    }

    /**
     * 设置搜索按钮样式
     *
     * @param searchButton
     */
    public void setSearchButtonIcon(ImageButton searchButton) {
        if (searchButton != null) {
            searchButton.setImageResource(com.cylelor.app.xf.R.drawable.home_title_search);
        }
    }

    // 在UI线程中设置标题
    public void setTitle3(final String title) {

        // Can be called from any thread. The text is applied later on the UI thread, and only if
        // titleText was found.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (titleText != null) {
                    titleText.setText(title);
                }
            }
        });

    }

    public CharSequence getTitleText() {

        CharSequence title;

        // Uses app_name when there is no trade system config, or when the config has no caption
        // for this activityId. A missing caption therefore falls back the same way as a missing
        // config.
        if (WinnerApplication.getInstance().getTradeSysConfig() == null) {
            title = getResources().getString(com.cylelor.app.xf.R.string.app_name);
        } else {
            title = WinnerApplication.getInstance().getTradeSysConfig()
                    .getFunctionCaption(getActivityId());
            if (title == null)
                title = getResources().getString(com.cylelor.app.xf.R.string.app_name);
        }

        return title;

    }


    /**
     * 更新title
     *
     * @param titleTextString
     */
    public void updateTitleState(String titleTextString) {
        StringUtils2.updateTitleState(titleTextString);
    }

    /**
     * 触屏事件，用于重置自动锁屏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果是锁屏就不执行以下逻辑
        if (!(this instanceof LockActivity) && WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            // Runs only for logged-in sessions outside LockActivity whose session has not disabled
            // locking. Each such touch gives the timer this activity and the app context, restarts
            // it and clears the locked flag, so the idle countdown begins again.
            if (!WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isLockDisabled()) {
                /***************************************** 重置自动锁屏线程 *****************************************/
                LockTimer.getInstance().setActivity(this);
                LockTimer.getInstance().setContext(getApplicationContext());
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
        }

        // An IllegalArgumentException from normal dispatch is logged and swallowed. In that case
        // false is returned, reporting the event as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // A null exception message is logged as an empty string.
            Log.d(logTag, ex.getMessage() == null ? "" : ex.getMessage(), ex);
        }

        return false;
    }

    public String getActivityId() {
        return activityId;
    }

    @Override
    public void finish() {
        // Unregisters from ActivityStack before finishing. Back, home and direct finish calls all
        // pass through here.
        ActivityStack.getInstance().remove(this);
        super.finish();
    }

    public void onBeforeCreate() {
    }

    /**
     * Default layout installed as the custom title. Override it to supply a different title bar
     * with the same view ids.
     */
    protected int getTitleLayoutId() {
        return com.cylelor.app.xf.R.layout.winner_title;
    }

    /**
     * 标题栏是否隐藏
     */
    protected boolean isTitleHidden() {
        return false;
    }

    protected boolean isCustomTitle() {
        return false;
    }

    protected List<MenuItem2> getPageItems() {
        // Returns the page's configured menu items, or a new empty list when the page is not
        // registered.
        ActivityConfig config = PageRegistry.getInstance().getPage(activityId);
        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();

        if (config != null) {
            menuItems = config.getMenuItems();
        }

        return menuItems;
    }

    /**
     * 是否是按钮跳转到额页面
     *
     * @return
     */
    private boolean loadNextPage() {
        // Always false when the title is hidden. Otherwise true if any menu item's route equals
        // this page's id. For example, with id "X" and routes {"A","X"}, the second item matches.
        // It is also true if some item routes to "trade" while this page's id is one of the three
        // listed ids.
        if (isTitleHidden()) {
            return false;
        }

        List<MenuItem2> menuItems = getPageItems();
        for (MenuItem2 menuItem : menuItems) {
            String route = menuItem.getRoute();
            if (route != null && route.equals(getActivityId())) {
                return true;
            } else if ("trade".equals(route)) {
                if ("1-21-4".equals(getActivityId())
                        || "1-21-9".equals(getActivityId())
                        || "1-21-24".equals(getActivityId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取Wineer框架Application
     *
     * @return Application 对象
     */
    public WinnerApplication getWinnerApp() {
        // Casts the Application object, so it throws ClassCastException if the app's Application
        // class is not WinnerApplication.
        return (WinnerApplication) getApplication();
    }

    /**
     * Home按钮事件监听器
     *
     * @return Home按钮事件监听器
     */
    protected View.OnClickListener getHomeClickListener() {
        return toolbarClickListener;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, which also removes the page from
        // ActivityStack.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subclass setup in onBeforeCreate runs before the framework's onCreate.
        onBeforeCreate();
        super.onCreate(savedInstanceState);
        displayMetrics = this.getResources().getDisplayMetrics();
        // When the crash handler's lock file exists, the notification is cancelled and this
        // process is killed. None of the setup below runs.
        boolean hasCrash = CrashHandler.hasLockFile(getApplicationContext());
        if (hasCrash) {
            loadPreviousPage();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            Intent caller = getIntent();
            // A missing extra leaves activityId null, so getConfig returns null and the page is
            // not stacked.
            activityId = caller.getStringExtra("activity_id");
            StringUtils2.recordActivityId(this, activityId);
            // An "isview" extra equal to "true" puts the page in view mode. It is then not pushed
            // onto ActivityStack, requests no title feature, and skips initTitleBar.
            String mode = caller.getStringExtra("isview");

            ActivityConfig config = getConfig();
            if (!"true".equals(mode) && config != null) {
                ActivityStack.getInstance().push(this);
            }

            LayoutInflater inflater = getLayoutInflater();

            // The root layout is inflated here, before initContent, because the overridden
            // setContentView writes into upLayout and installs rootLayout.
            rootLayout = (LinearLayout) inflater.inflate(
                    com.cylelor.app.xf.R.layout.abstract_activity_main_layout, null);
            upLayout = (LinearLayout) rootLayout
                    .findViewById(com.cylelor.app.xf.R.id.main_up_layout);
            rootLayout.findViewById(com.cylelor.app.xf.R.id.main_down_layout).setVisibility(
                    View.GONE);
            if (!"true".equals(mode)) {

                // The browser, information and lock screens run without a title bar; all others
                // request a custom title. Either request must come before initContent sets the
                // content.
                if (this instanceof HybridBrowserActivity
                        || this instanceof StockInformationMoreActivity || this instanceof LockActivity) {
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
                }

            }

            // 码表未加载时从缓存数据恢复
            if (CodeTable.getInstance() == null) {

                String data = getWinnerApp().getDataCache().getString(
                        "quote_init_data");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        new CodeTable(
                                StringUtils2.decodeBytes(data));

                    } catch (Exception e) {
                    }

                }
            }

            // initContent must call setContentView, because initTitleBar right after it needs the
            // installed content and title.
            initContent(savedInstanceState);
            if (!"true".equals(mode)) {
                initTitleBar();
            }

            // The home button is given the back-arrow image, so by default it looks and acts like
            // a back button that finishes the page.
            setBackButtonStyle(homeButton);
            setSearchButtonIcon(searchButton);

            // 输入法管理器
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Search is hidden if the subclass says so, or if the data repository is in trade
            // type. The check is repeated null-safely because the title may not have a search
            // button.
            if (!this.isSearchButtonVisible()
                    || WinnerApplication.getInstance().getDataRepository()
                    .isTradeType()) {
                if (searchButton != null)
                    searchButton.setVisibility(View.GONE);
            }
            // 本地广播管理器
            localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        }
    }

    // 可显示软键盘
    public boolean isSearchButtonVisible() {
        return true;
    }

    // 取消通知栏通知
    private void loadPreviousPage() {
        // Cancels the notification whose id is the about_logo drawable's resource id.
        NotificationManager nm = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(com.cylelor.app.xf.R.drawable.about_logo);
    }

    /**
     * 定制Dialog
     *
     * @return Dialog 对象
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids: 0 loading, 1 more menu, 3 warning alert, 4 date picker, 5 confirm alert, 8 time
        // picker, 10 item-driven alert, 13 confirm alert with OK only. Any other id returns null.
        // Each dialog is built once per id; later shows reuse it through onPrepareDialog.
        Dialog dialog = null;

        switch (id) {
            case 0: {
                ProgressDialog loadingDialog = new ProgressDialog(this);
                dialog = loadingDialog;
                loadingDialog.setMessage("加载数据,请稍候……");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                // The close button cancels the loading dialog, as does the back key, since it is
                // cancelable.
                loadingDialog.setButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }

                });

                // The reference is kept so isLoadingShowing and dismissLoadingDialog can query the
                // same dialog.
                this.loadingDialog = loadingDialog;
            }
            break;
            case 1:
                // Stored in the field so subclasses can attach an adapter to the grid that the
                // menu dialog shows.
                this.moreMenuGrid = (GridView) LayoutInflater.from(this)
                        .inflate(com.cylelor.app.xf.R.layout.winner_moremenu, null);
                dialog = createMoreMenuDialog(moreMenuGrid);
                break;
            case 3:
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getWarningTitleRes())
                        .setMessage(getPromptText());
                // This later call overrides the setCancelable(true) in the chain, so the back key
                // cannot close the warning dialog.
                builder.setCancelable(false);
                DialogInterface.OnClickListener positiveClickListener = getPositiveClickListener();
                if (positiveClickListener != null) {
                    builder.setPositiveButton(android.R.string.ok,
                            positiveClickListener);
                }
                DialogInterface.OnClickListener negativeClickListener = getNegativeClickListener();
                if (negativeClickListener != null) {
                    builder.setNegativeButton(android.R.string.cancel,
                            negativeClickListener);
                }

                dialog = builder.create();
                break;
            case 4:
                // The starting date is 2010 with month 0 (January), day 1. onPrepareDialog
                // replaces it before each show.
                DatePickerDialog dlg = new DatePickerDialog(this,
                        getDateSetListener(), 2010, 0, 1);
                // The picker itself handles the relabelled positive button, so pressing it
                // delivers the chosen date to the listener from getDateSetListener.
                dlg.setButton("确定", dlg);
                dialog = dlg;
                break;
            case 5:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getConfirmTitleRes())
                        .setMessage(getPromptText());
                DialogInterface.OnClickListener positiveClickListener2 = getPositiveClickListener();
                if (positiveClickListener2 != null) {
                    builder3.setPositiveButton(android.R.string.ok,
                            positiveClickListener2);
                }
                DialogInterface.OnClickListener negativeClickListener2 = getNegativeClickListener();
                if (negativeClickListener2 != null) {
                    builder3.setNegativeButton(android.R.string.cancel,
                            negativeClickListener2);
                }

                dialog = builder3.create();

                break;
            case 8:
                // Starts at 9:30 in 24-hour format. onPrepareDialog replaces this before each
                // show.
                TimePickerDialog dlg4 = new TimePickerDialog(this,
                        getTimeSetListener(), 9, 30, true);
                dialog = dlg4;
                break;
            case 10:
                // A subclass showing id 10 must override getDialogItems to return at least four
                // entries: title, message, positive label and negative label. A null entry leaves
                // that part out.
                String[] items = getDialogItems();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this)
                        .setCancelable(true);
                if (items[0] != null) {
                    builder2.setTitle(items[0]);
                }
                if (items[1] != null) {
                    builder2.setMessage(items[1]);
                }
                if (items[2] != null) {
                    // The positive button here uses getPositiveListener, not
                    // getPositiveClickListener as the other alerts do.
                    builder2.setPositiveButton(items[2], getPositiveListener());
                }
                if (items[3] != null) {
                    builder2.setNegativeButton(items[3],
                            getNegativeClickListener());
                }
                dialog = builder2.create();
                break;
            case 13:

                // Like dialog 5 but with no negative button, so the only ways out are OK or
                // cancelling.
                AlertDialog.Builder builder6 = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getConfirmTitleRes())
                        .setMessage(getPromptText());
                DialogInterface.OnClickListener positiveClickListener6 = getPositiveClickListener();
                if (positiveClickListener6 != null) {
                    builder6.setPositiveButton(android.R.string.ok,
                            positiveClickListener6);
                }
                dialog = builder6.create();
                break;
        }

        return dialog;
    }

    /**
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first press of the menu key counts; repeats are ignored. It is reported as
        // handled even when there is no context menu view and no dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            View tabMenu = findViewById(com.cylelor.app.xf.R.id.context_menu_ll);
            // 存在context menu时显示更多菜单
            if (tabMenu != null) {
                showDialog(1);
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                && (softKeyBoard != null && softKeyBoard.isShowing() ||
                secondarySoftKeyBoard != null && secondarySoftKeyBoard.isShowing())) {
            dismissSoftKeyBoards();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Both keyboards are closed. Only the primary reference is dropped, so showSoftKeyBoard
        // rebuilds it, while the secondary keyboard object is reused.
        if (softKeyBoard != null && softKeyBoard.isShowing()) {
            softKeyBoard.dismiss();
        }

        if (secondarySoftKeyBoard != null && secondarySoftKeyBoard.isShowing()) {
            secondarySoftKeyBoard.dismiss();
        }
        softKeyBoard = null;
        super.onPause();

        Analytics.pausePage(this);

        //广播OffDuty
        Intent intentOffDuty = new Intent("ACTION_OFF_DUTY");
        Bundle bundleOffDuty = new Bundle();
        bundleOffDuty.putSerializable("activity",this);
        intentOffDuty.putExtras(bundleOffDuty);
        localBroadcastManager.sendBroadcast(intentOffDuty);

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every show of a managed dialog, so the values refreshed here win over those
        // set at creation. Dialogs 5 and 13 are not refreshed.
        switch (id) {
            case 3:
                AlertDialog dig = (AlertDialog) dialog;
                dig.setTitle(getWarningTitleRes());
                dig.setMessage(getPromptText());

                DialogInterface.OnClickListener positiveClickListener = getPositiveClickListener();
                if (positiveClickListener != null) {
                    // setButton replaces any existing positive button, so a listener that changed
                    // since the last show takes effect.
                    dig.setButton(AlertDialog.BUTTON_POSITIVE,
                            getResources().getString(android.R.string.ok),
                            positiveClickListener);
                }

                DialogInterface.OnClickListener negativeClickListener = getNegativeClickListener();
                if (negativeClickListener != null) {
                    dig.setButton(AlertDialog.BUTTON_NEGATIVE,
                            getResources().getString(android.R.string.cancel),
                            negativeClickListener);
                }

                break;
            case 4:
                int year = 0, monthOfYear = 0, dayOfMonth = 0;
                if (this.inputEdit != null) {
                    String value = this.inputEdit.getText().toString();
                    // A tag on the input field, when present, overrides its displayed text as the
                    // date source.
                    if (this.inputEdit.getTag() != null) {
                        value = (String) this.inputEdit.getTag();
                    }

                    // Only 8-character values are parsed: year from characters 0–3, month from 4–5
                    // minus 1 (the picker counts months from 0), and day from 6–7. The year is
                    // assigned last, so any parse failure leaves it at 0.
                    if (value.length() == 8) {
                        try {
                            int parsedYear = Integer.parseInt(value.substring(0, 4));
                            monthOfYear = Integer.parseInt(value
                                    .substring(4, 6)) - 1;
                            dayOfMonth = Integer.parseInt(value.substring(6));
                            year = parsedYear;
                        } catch (Exception e) {
                        }
                    }
                }
                // A year of 0 means nothing usable was found, and today's date is used instead.
                if (year == 0) {
                    Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    monthOfYear = c.get(Calendar.MONTH);
                    dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
                }
                ((DatePickerDialog) dialog).updateDate(year, monthOfYear,
                        dayOfMonth);
                break;
            case 8:
                int minute = 0, hour = 0;
                if (this.inputEdit != null
                        && this.inputEdit.getText().toString().trim().length() != 0) {
                    String str = this.inputEdit.getText().toString();
                    // The text is split on ':' into hour and minute. An hour of 0 counts as unset,
                    // so "0:15" is replaced by the current time.
                    hour = Integer.parseInt(str.split(":")[0].trim());
                    minute = Integer.parseInt(str.split(":")[1].trim());
                }
                if (hour == 0) {
                    Calendar c = Calendar.getInstance();
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }

                ((TimePickerDialog) dialog).updateTime(hour, minute);
                break;
            case 10:
                // The same four-entry contract as in onCreateDialog. Only non-null entries are
                // reapplied, so a null entry keeps whatever the dialog already showed.
                String[] items = getDialogItems();

                AlertDialog dig2 = (AlertDialog) dialog;
                if (items[0] != null) {
                    dig2.setTitle(items[0]);
                }
                if (items[1] != null) {
                    dig2.setMessage(items[1]);
                }
                if (items[2] != null) {
                    dig2.setButton(AlertDialog.BUTTON_POSITIVE, items[2],
                            getPositiveListener());
                }
                if (items[3] != null) {
                    dig2.setButton(AlertDialog.BUTTON_NEGATIVE, items[3],
                            getNegativeClickListener());
                }

                break;
        }
    }

    protected String[] getDialogItems() {
        return null;
    }


    /**
     * 按字体设置调整缩放密度
     */
    private void onClose() {
        // Applies the stored text-size setting as the resources' scaledDensity. It is called
        // before super.onResume, so sp-based text follows the user's font setting.
        float scaledDensity = WinnerApplication.getInstance().getFlowStore().getTextSize();
        getResources().getDisplayMetrics().scaledDensity = scaledDensity;
    }

    @Override
    protected void onResume() {
        onClose();
        super.onResume();

        Analytics.resumePage(this);

        //广播onDuty
        Intent intentOnDuty = new Intent("ACTION_ON_DUTY");
        Bundle bundleOnDuty = new Bundle();
        bundleOnDuty.putSerializable("activity",this);
        intentOnDuty.putExtras(bundleOnDuty);
        // Local broadcast that this page is now in the foreground, carrying the activity under
        // "activity".
        localBroadcastManager.sendBroadcast(intentOnDuty);

        //锁屏处理
        if (!(this instanceof LockActivity) && WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            // For a logged-in session outside the lock screen: if the timer has locked and no lock
            // screen is already pending, the lock screen is started and marked pending so a second
            // resume does not start it again. Otherwise the timer is restarted and unlocked. In
            // both cases the timer is given this activity.
            if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
                Intent intent = new Intent(this, LockActivity.class);
                startActivity(intent);
                LockTimer.getInstance().setPending(true);
            } else {
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
            LockTimer.getInstance().setActivity(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startPage(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending analytics events are flushed each time the page stops.
        Analytics.flush();
    }

    /**
     * Counts one view of the named page, as a stats event of that name.
     */
    protected void trackPage(String pageName) {
        Analytics.onEvent(pageName);
    }

    protected DatePickerDialog.OnDateSetListener getDateSetListener() {
        return null;
    }

    protected void dismissDialogWindow() {
        dialog.dismiss();
    }

    protected TimePickerDialog.OnTimeSetListener getTimeSetListener() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        boolean ass = false;

        {
            // Only interfaces declared directly by the runtime class are checked. A subclass that
            // inherits InputProvider from its parent class takes the plain path.
            for (Class<?> cls : this.getClass().getInterfaces()) {
                if (InputProvider.class.isAssignableFrom(cls)) {
                    ass = true;
                    break;
                }
            }
        }

        // For an InputProvider, the page layout is inflated into the provider's ViewGroup, or into
        // a tab layout built from its titles. That group then goes through setContentView(View)
        // into upLayout.
        if (ass) {
            ViewGroup layout = ((InputProvider) this).getViewGroup();

            if (layout == null) {
                ViewFilter viewFilter = ((InputProvider) this).getTextWatcher();
                layout = createMenuLayout(((InputProvider) this).getTitles(), viewFilter, ((InputProvider) this).getIndexes());
            }

            getLayoutInflater().inflate(layoutResID, layout);
            setContentView(layout);
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Clearing upLayout first means a second call replaces the earlier content instead of
            // stacking it.
            upLayout.removeAllViews();
            inflater.inflate(layoutResID, upLayout);

            super.setContentView(rootLayout);
        }
    }

    @Override
    public void setContentView(View view) {
        // Adds the view without clearing upLayout, so repeated calls stack views. A view that
        // already has a parent makes addView throw.
        this.upLayout.addView(view);
        super.setContentView(rootLayout);
    }

    public void showDialogWindow() {
        dialog.show();
    }

    /**
     * loading can show
     */
    ProgressDialog loadingDialog;

    Runnable loadingRunnable = new Runnable() {

        @Override
        public void run() {
            showDialog(0);
        }

    };

    Handler handler = new Handler();

    public void showLoadingDialog() {

        try {
            // Skips showDialog if the loading dialog is already on screen. Exceptions from showing
            // are printed and not rethrown.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                showDialog(0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showMessage(String message) {
        StringUtils2.showMessage(this, message);
    }

    public void showToast(String message) {
        StringUtils2.showToast(this, message);
    }

    public boolean isLoadingShowing() {
        // False when the loading dialog has never been created.
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    public void dismissLoadingDialog() {
        // Removes any pending post of loadingRunnable, so a delayed show cannot appear after this
        // dismissal.
        handler.removeCallbacks(loadingRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // dismissDialog keeps the managed dialog cached, so the next showLoadingDialog reuses
            // it instead of building a new one.
            dismissDialog(0);
        }
    }

    public int getConfirmTitleRes() {
        return com.cylelor.app.xf.R.string.confirm_title;
    }

    public int getWarningTitleRes() {
        return com.cylelor.app.xf.R.string.dialog_title_waring_defalut;
    }

    /**
     * Returns the public promptText field; callers change that field before showing dialog 3, 5 or
     * 13.
     */
    public String getPromptText() {
        return promptText;
    }
}
