/*
 * Hosts the main tabbed screen and everything that runs at app startup. onCreate starts module,
 * bulletin and version work, sends the user to splash when there is no mac info, and ends the
 * process when a crash lock file exists. It then builds the layout, wires PageManager to the title
 * bar and bottom menu, and follows the launch intent's target. It also sends an init request whose
 * timestamp is compared with the device clock. Touches and lifecycle callbacks keep the shared
 * LockTimer pointed at this activity while a trade session is logged in, and onResume/onPause
 * broadcast on/off duty. Dialogs are the managed kind, keyed by numeric id, and their listeners,
 * texts and date/time source come from overridable hooks.
 */
package com.wellebex.winner.application.hsactivity.hsmain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.cylelor.app.receiver.BroadcastManager;
import com.cylelor.app.receiver.ReceiverEntry;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.myaccount.activity.MyAccountActivity;
import com.cylelor.common.bulletin.BulletinManager;
import com.cylelor.common.version.VersionChecker;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.cylelor.module.registry.error.UnregisteredModuleException;
import com.cylelor.mystock.view.marketview.board.BoardTemplate;
import com.cylelor.mystock.view.marketview.universal.UniversalTemplate;
import com.cylelor.trade.common.ConfirmDialogBuilder;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.newshare.view.NewShareAnnouncementPopup;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.order.ExpireDaysManager;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.report.CodeTable;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.hybrid.HybridActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.CpscHomeView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.FuturesListView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.application.items.MySoftKeyBoard;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.application.navigation.ui.BottomMenuManager;
import com.wellebex.winner.application.navigation.ui.HomeTitleBar;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.CrashHandler;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class HsMainActivity extends HybridActivity implements Serializable
{
    /**
     * Log tag used by handleLaunchIntent when starting the target intent fails.
     */
    private static final String TAG = HsMainActivity.class.getSimpleName();

    /**
     * Static, so one single-thread scheduler is shared by every instance of this class and its
     * subclasses.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Filled each time dialog id 1 is created in onCreateDialog; it is the grid shown inside the
     * bottom menu dialog.
     */
    protected GridView moreMenuGrid;

    /**
     * The back key dismisses whichever of these is showing before any page sees the key; onPause
     * clears softKeyboard but keeps altSoftKeyboard.
     */
    protected MySoftKeyBoard softKeyboard, altSoftKeyboard;
    protected InputMethodManager inputMethodManager;
    /**
     * Never assigned in this class; while it stays null the date and time pickers fall back to the
     * current date and time in onPrepareDialog.
     */
    protected EditText dateTimeInput;
    /**
     * Set only when dialog id 0 is created, so it is null until the first showProgress reaches
     * showDialog(0).
     */
    ProgressDialog progressDialog;

    /**
     * Returned by getDialogMessage, so it becomes the message body of dialogs 3, 5 and 13, not
     * their title.
     */
    public String promptTitle = "提示";
    /**
     * Assigned in onCreate after the early-return checks; onPause and onResume send their duty
     * broadcasts through it.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Timer and task form a one-shot pair for the new share query; both null means nothing is
     * scheduled.
     */
    private Timer timer;
    private TimerTask timerTask;

    /* 主框架布局 */
    private LinearLayout mainUpLayout;
    /**
     * Built in initHomeTabs with the HTTP request type.
     */
    private HttpRequest.RequestBuilder requestConfig;

    /**
     * Creates the timer and task lazily and schedules the task only when none exists, so repeated
     * focus gains do not queue repeat queries. The task field is not cleared after it runs, so
     * later calls do nothing until cancelTimer in onPause resets both fields.
     */
    private void scheduleTimer(long delay)
    {
        if (timer == null)
        {
            timer = new Timer();
        }

        if (timerTask == null)
        {
            timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the Timer's own background thread; the response comes back through
                    // messageHandler.
                    TradeRequestSender.requestNewShareList(messageHandler);
                }
            };
            /* 延时执行一次查询 */
            timer.schedule(timerTask, delay);
        }
    }

    /**
     * Receives the new share list response, saves the count and the first row's issue date, and
     * shows the announcement popup.
     */
    Handler messageHandler = new ResponseHandler() {
        @Override
        public void onComplete() {

        }

        @Override
        public void handleResult(Message message) {

            // The message object is cast to ResponseMessage without a type check, so this handler
            // expects only that response type.
            final ResponseMessage msg = (ResponseMessage) message.obj;
            final ArmoPacket packet = new ArmoPacket(msg.getBody());

            // Application state is updated and the popup is built on the UI thread, whatever
            // thread delivered the message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result saves nothing, leaves the bulletin flag alone and shows no
                    // popup.
                    if (packet == null || packet.getRowCount() <= 0)
                    {
                        return;
                    }
                    // Marked before the popup is shown.
                    WinnerApplication.getInstance().setBulletinOpened(true);
                    // The cursor is moved to the first row so that getString reads issue_date from
                    // it.
                    packet.setIndex(0);

                    /* 保存新股数量和发行日期 */
                    WinnerApplication.getInstance().saveNewShareCount(packet.getRowCount(), packet.getString("issue_date"));

                    /* 显示公告 */
                    NewShareAnnouncementPopup announcementPopup = new NewShareAnnouncementPopup(HsMainActivity.this, packet);
                    // The popup itself decides whether the activity can still show it.
                    announcementPopup.showIfActivityAvailable();
                }
            });
        }
    };

    /**
     * Minutes since midnight, 540 and 900; onWindowFocusChanged compares the current time of day
     * against them.
     */
    private final int marketOpenMinutes = 9 * 60;
    private final int marketCloseMinutes = 15 * 60;

    /**
     * PageManager is a singleton, so clearAll drops pages left from an earlier instance before
     * this layout becomes the container. Observers are attached before the first showPage call.
     */
    private void initHomeTabs(){
        mainUpLayout = (LinearLayout)findViewById(R.id.main_up_layout);
        requestConfig = new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP);

        PageManager.getInstance().clearAll();
        PageManager.getInstance().setContainer(mainUpLayout);

        HomeTitleBar.getInstance().initViews(this);
        BottomMenuManager.getInstance().setup(this);

        PageManager.getInstance().addObserver(HomeTitleBar.getInstance());
        PageManager.getInstance().addObserver(BottomMenuManager.getInstance());
        // The receiver updates the message tab badge; onDestroy removes it through unregisterAll.
        BroadcastManager.getInstance().registerReceiver(this, new ReceiverEntry(new SetMenuIconReceiver(), "com.cylelor.app.activity.HomeActivity.SetMenuIcon"));
        Intent intent = getIntent();
        String tabId = intent.getStringExtra("home_tab_id");
        Bundle viewBundles = intent.getBundleExtra("home_view_bundles");
        // A missing or empty tab id falls back to "1-4", the same page the back key returns to in
        // onKeyDown.
        tabId = TextUtils.isEmpty(tabId) ? "1-4" : tabId;
        PageManager.getInstance().showPage(tabId, viewBundles);
        // The message page is preloaded in the background unless it is the page being shown.
        if(!"message".equals(tabId)){
            PageManager.getInstance().preloadPage("message", null);
        }
    }

    /**
     * A Handler with no arguments binds to the looper of the constructing thread, so posts to
     * uiHandler run on that thread.
     */
    public HsMainActivity(){
        super();
        uiHandler = new Handler();
    }

    /**
     * Overwrites scaledDensity in the shared display metrics with the stored text size, so sp
     * sizes resolved after this follow the user setting. onResume calls it before super.onResume.
     */
    private void applyFontScale() {
        float scale = WinnerApplication.getInstance().getFlowStore().getTextSize();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayMetrics.scaledDensity = scale;
    }

    /**
     * Cancels the notification whose id is the app logo's drawable resource id; notifications
     * posted under other ids are not touched.
     */
    private void cancelNotification()
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(R.drawable.app_logo);
    }

    /**
     * Both fields are nulled after cancelling so that scheduleTimer builds a fresh pair next time,
     * since a cancelled Timer cannot take new tasks.
     */
    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 解析启动 Intent 中的跳转目标
     *
     */
    private void handleLaunchIntent(){
        // A parcelable targetIntent extra wins over an activityId extra. A failing startActivity
        // is logged and not rethrown, so onCreate and onNewIntent carry on.
        Intent intent = getIntent();
        Intent targetIntent = intent.getParcelableExtra("targetIntent");
        if (targetIntent != null){
            try{
                startActivity(targetIntent);
            } catch(Exception e){
                Log.e(TAG, e.getMessage(), e);
            }
        } else{
            String activityId = intent.getStringExtra("activityId");
            // With neither extra there is nothing to open.
            if(TextUtils.isEmpty(activityId))return;

            if("1-21-4-32-2".equals(activityId)){
                // This id opens the trade flow with an empty intent instead of going through
                // navigateTo.
                ActivityNavigator.navigateTradeFlow(this, "1-21-4-32-2", new Intent(), true, false);
            } else{
                if("messageList".equals(activityId))
                {
                    // Shows the message tab. Without a categoryId the method stops here; with one
                    // it goes on to the branch below.
                    PageManager.getInstance().showPage("message", null);

                    final String categoryId = intent.getStringExtra("categoryId");
                    if(TextUtils.isEmpty(categoryId)) return;
                }
                if("autoWeiXin".endsWith(activityId))
                {
                    // The game id and type extras are handed straight to GameLoginLauncher.
                    final String gameId = intent.getStringExtra("gameId");
                    final String gameType = intent.getStringExtra("type");
                    GameLoginLauncher.getInstance().launch(this, gameId, gameType);
                } else
                {
                    // Any other id is resolved by ActivityNavigator. A messageList launch that
                    // carries a categoryId also ends up here.
                    ActivityNavigator.navigateTo(this, activityId);
                }
            }
        }
    }

    /**
     * Builds the bottom-anchored menu dialog that holds the given grid, nearly as wide as the
     * screen. It closes on back or on a touch outside.
     */
    public Dialog createMenuDialog(GridView gridView){

        Dialog dialog = new Dialog(this, R.style.menuDialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y is an offset upward from the bottom edge, so the dialog sits 3
        // pixels above the bottom menu.
        lp.y = BottomMenuManager.getInstance().getMenuHeight() + 3;
        window.setAttributes(lp);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout contentView = new LinearLayout(this);
        contentView.addView(gridView);

        // For a display 1080 pixels wide the content is 1060 wide, leaving a 10-pixel margin on
        // each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(contentView, layoutParams);

        return dialog;
    }

    /**
     * Calls the current page's onPause; with no current page it does nothing. onResume triggers
     * the same page callback.
     */
    public void refreshCurrentView(){
        if(PageManager.getInstance().getCurrentPage() != null){
            PageManager.getInstance().getCurrentPage().onPause();
        }
    }

    Handler uiHandler;
    /**
     * Posts showDialog(0) to uiHandler, and showDialog(0) creates the progress dialog through
     * onCreateDialog the first time.
     */
    Runnable showProgressRunnable = new Runnable() {
        @Override
        public void run() {
            uiHandler.post(new Runnable() {
                public void run() {
                    showDialog(0);
                }
            });
        }
    };

    /**
     * Safe to call from a background thread, because the toast is built and shown inside a
     * runnable posted to uiHandler.
     */
    public void showToast(final String content) {
        final Activity activity = this;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * The container that shows the current page of the main screen.
     */
    public LinearLayout getMiddleContainer() {
        // Null until initHomeTabs runs in onCreate.
        return mainUpLayout;
    }

    public WinnerApplication getWinnerApp(){
        // Casts the activity's Application, so it relies on the application class being
        // WinnerApplication.
        return (WinnerApplication)getApplication();
    }

    /**
     * Returns null here, so dialog 4 is created with no date-set callback unless a subclass
     * overrides it.
     */
    protected DatePickerDialog.OnDateSetListener createDateSetListener(){
        return null;
    }

    /**
     * Returns null here, so dialog 8 has no time-set callback unless a subclass overrides it.
     */
    protected TimePickerDialog.OnTimeSetListener createTimeSetListener(){
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on this activity, while a trade session is logged in and its lock is not
        // disabled, points LockTimer at this activity, calls start and clears the locked flag. The
        // event is passed on unchanged in every case.
        if (WinnerApplication.getInstance()
                .getTradeConfigManager().isLoggedIn()) {
            if (!WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isLockDisabled()) {
                // 判断各个界面的禁止锁屏问题
                LockTimer.getInstance().setActivity(this);
                LockTimer.getInstance().setContext(getApplicationContext());
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showProgress() {
        // Posts only when no progress dialog exists or it is hidden, so repeated calls while it
        // shows add nothing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            uiHandler.post(showProgressRunnable);
        }
    }

    public void dismissProgress()
    {
        // Removes a queued show first, so a show that has not run yet is dropped.
        uiHandler.removeCallbacks(showProgressRunnable);
        if (progressDialog != null && progressDialog.isShowing())
        {
            uiHandler.post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // dismissDialog throws when dialog 0 was never shown through showDialog;
                        // the exception is printed and ignored.
                        dismissDialog(0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public int getConfirmTitleRes() {
        // Title of dialogs 5 and 13.
        return R.string.confirm_title;
    }

    public int getWarningTitleRes() {
        // Title of dialog 3, applied on creation and again in onPrepareDialog.
        return R.string.dialog_title_waring_defalut;
    }

    public String getDialogMessage(){
        return promptTitle;
    }

    /**
     * Dialog 10 reads four entries from this array: title, message, positive label and negative
     * label. A null entry leaves that part out, and subclasses that show dialog 10 must return at
     * least four entries.
     */
    protected String[] getDialogTexts(){return null;}

    /**
     * Positive listener used only by dialog 10.
     */
    protected DialogInterface.OnClickListener getPositiveListener()
    {
        return null;
    }

    /**
     * Positive listener for dialogs 3, 5 and 13; returning null leaves out their OK button.
     */
    public DialogInterface.OnClickListener getPositiveClickListener() {
        return null;
    }

    /**
     * Negative listener shared by dialogs 3, 5 and 10; null leaves out the Cancel button in 3 and
     * 5.
     */
    public DialogInterface.OnClickListener getNegativeListener() {
        return null;
    }

    protected void dismissSoftKeyboards()
    {
        // At most one keyboard is dismissed per call; the alternate keyboard is checked only when
        // the primary one is not showing.
        if (softKeyboard != null && softKeyboard.isShowing())
        {
            softKeyboard.dismiss();
        }
        else if (altSoftKeyboard != null && altSoftKeyboard.isShowing())
        {
            altSoftKeyboard.dismiss();
        }
    }

    public void showSoftKeyboard()
    {
        // The first call builds a mode-1 keyboard. A hidden existing keyboard is reset to mode 1
        // and laid out again, and a showing one is left as it is.
        if (softKeyboard == null)
        {
            softKeyboard = new MySoftKeyBoard(this, 1);
            softKeyboard.relayout();
        }
        else if (!softKeyboard.isShowing())
        {
            softKeyboard.setMode(1);
            softKeyboard.relayout();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Pages are views inside this activity, not activities, so results are forwarded to the
        // visible page after super.
        if(PageManager.getInstance().getCurrentPage() != null){
            PageManager.getInstance().getCurrentPage().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Left empty so that the default finish-on-back does not happen; back handling lives in
     * onKeyDown.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both entries are reset on every creation of this activity, before the pages are built.
        WinnerApplication.getInstance().getFlowStore().putString("zixuan_page_index_tab_tab_record", "0");
        WinnerApplication.getInstance().getFlowStore().putString("zixuan_page_push", "false");
        try {
            // Both callbacks only log, so the outcome of the service call never affects startup.
            ServiceCall caller = new ServiceCall() {
                @Override
                public void onError(String msg) {
                    Log.v("ERROR", "Call CodePushInitService in HsMainActivity failed, for reason: " + msg);
                }

                @Override
                public void onResult(String filePath) {
                    Log.v("INFO", "Call CodePushInitService in HsMainActivity successfully.");
                }
            };
            caller.setParam("context", getApplicationContext());
            caller.setParam("filePath", getFilesDir().getAbsolutePath());
            // A service missing from the registry or a missing parameter is logged, and startup
            // continues.
            ModuleRegistry.getInstance().getService("com.cylelor.app.react.modules.service.CodePushInitService").makeServiceCall(caller);
        } catch (UnregisteredModuleException e) {
            Log.v("EXCEPTION", "Request Service Fail.");
            Log.v("EXCEPTION", e.getMessage());
        } catch (MissingParameterException e) {
            Log.v("EXCEPTION", e.getMessage());
        }

        // Bulletin and version work are scheduled before super.onCreate and before the splash and
        // crash checks, so they run even when those checks end onCreate early.
        BulletinManager.getInstance().scheduleFirstRetrieve();
        // the version check that the application set up polls from here on, as the bulletins do
        VersionChecker.getInstance().scheduleCheck();

        super.onCreate(savedInstanceState);

        // Without mac info the activity opens splash, finishes and returns before any layout or
        // state is set up.
        if(WinnerApplication.getInstance().getTradeMacs().getMacInfo() == null){
            ActivityNavigator.openSplash(this);
            finish();
            return;
        }

        // A crash lock file clears the app notification and then kills this process.
        if(CrashHandler.hasLockFile(getApplicationContext())){
            cancelNotification();
            Process.killProcess(Process.myPid());
            return;
        }

        // The framework requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_layout);

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        // Ensures the LockTimer singleton exists before it is given the application context.
        LockTimer.getInstance();
        LockTimer.getInstance().setContext(getApplicationContext());

        /* 加载code_translator数据 */
        if (CodeTable.getInstance() == null) {
            final String key = "quote_init_data";
            String table = WinnerApplication.getInstance().getDataCache().getString(key);
            if (!TextUtils.isEmpty(table)) {
                try {
                    byte[] tables = StringUtils2.decodeBytes(table);
                    CodeTable translator = new CodeTable(tables);
                } catch (Exception e) {
                }
            }
        }
        // Must run before handleLaunchIntent, whose message branch shows a page in the PageManager
        // container set up here.
        initHomeTabs();

        // Assigned before any lifecycle callback that sends a broadcast through it.
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        handleLaunchIntent();

        /* 开启 activeLevel2 配置且 level2 未激活时，进行二级状态查询 */
        if (WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().get("activeLevel2").getAsBoolean()
                && !getWinnerApp().getFlowStore().isLevel2Activated()) {
            /* 获取 level2 授权信息 */
            Level2Certification.getOrCreate(this).login();
            /* 获取 level2 授权活动信息 */
            ActivitiesManager.getOrCreate(this).fetch();
            ExpireDaysManager.obtain(this).refreshExpireDays();
        }


        // Reports the current theme as dark or light when StringUtils2 says the theme should be
        // reported.
        if (StringUtils2.shouldReportTheme()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("theme", ResourceManager.isBlack() ? "dark" : "light");
            Analytics.trackEventWithParams("300025", map);
        }

        // The init response carries a server timestamp that is compared with the device clock.
        TradeRequestSender.sendInitRequest(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Anything other than a ResponseMessage is ignored, and so is a non-zero error
                // number.
                if (msg != null && msg.obj != null && msg.obj instanceof ResponseMessage) {
                    ResponseMessage message = (ResponseMessage)msg.obj;
                    if ("0".equals(message.getErrorNo())) {
                        TimeStampRequest request = new TimeStampRequest(message.getBody());
                        // 检测时间偏差超过半个小时，弹出对话框
                        try {
                            // The limit is 30 minutes, 1,800,000 ms. A server time 40 minutes
                            // (2,400,000 ms) away from the device clock in either direction
                            // exceeds it and shows the dialog; 20 minutes does not.
                            long deltaLimit = 1000 * 60 * 30;
                            long delta = Math.abs(Long.parseLong(request.getTimeStamp()) - System.currentTimeMillis());
                            if (delta > deltaLimit) {
                                // The dialog cannot be cancelled, so the user must choose ignore
                                // or open the settings.
                                new ConfirmDialogBuilder(HsMainActivity.this)
                                        .setCancelable(false)
                                        .setTitle("提示")
                                        .setMessage(getResources().getString(R.string.time_check_failed))
                                        .setMessageColor(getResources().getColor(R.color.bg_2c3338))
                                        .setCancelButton("忽略", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setConfirmButton("立即设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the system date and time settings screen.
                                                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                                dialog.dismiss();
                                            }
                                        })
                                        .show3();
                            }
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        DialogInterface.OnClickListener listener = null;
        switch (id)
        {
            case 0: // progress
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage("加载数据,请稍候……");
                progress.setIndeterminate(true);
                progress.setCancelable(true);
                // The close button cancels the dialog; setCancelable(true) also lets back dismiss
                // it.
                progress.setButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Kept so that showProgress and dismissProgress can check whether it is showing.
                progressDialog = progress;
                dialog = progress;
                break;
            case 1: // selectmore
                moreMenuGrid = (GridView)LayoutInflater.from(this).inflate(R.layout.winner_moremenu, null);
                dialog = createMenuDialog(moreMenuGrid);
                break;
            case 4: // date selector
                // onPrepareDialog sets the date before each show, so these initial values are
                // always overwritten.
                DatePickerDialog date = new DatePickerDialog(this, createDateSetListener(), 2010, 0, 1);
                // DatePickerDialog is its own OnClickListener, so this button runs the dialog's
                // normal confirm handling.
                date.setButton("确定",date);
                dialog = date;
                break;
            case 8: // time selector
                // The 9:30, 24-hour start time is overwritten in onPrepareDialog.
                dialog = new TimePickerDialog(this, createTimeSetListener(), 9, 30, true);
                break;
            case 3: // warn dialog
                builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getWarningTitleRes()).setMessage(getDialogMessage());
                // Overrides the setCancelable(true) above, so the warning dialog cannot be
                // dismissed with back.
                builder.setCancelable(false);
                listener = getPositiveClickListener();
                if (listener != null)
                    builder.setPositiveButton(android.R.string.ok, listener);
                listener = getNegativeListener();
                if (listener != null)
                    builder.setNegativeButton(android.R.string.cancel, listener);
                dialog = builder.create();
                break;
            case 5: // confirm dialog
                builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getConfirmTitleRes()).setMessage(getDialogMessage());
                listener = getPositiveClickListener();
                if (listener != null)
                    builder.setPositiveButton(android.R.string.ok, listener);
                listener = getNegativeListener();
                if (listener != null)
                    builder.setNegativeButton(android.R.string.cancel, listener);
                dialog = builder.create();
                break;
            // Same as dialog 5 but with no negative button.
            case 13: // confirm dialog
                builder = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(true).setTitle(getConfirmTitleRes()).setMessage(getDialogMessage());
                listener = getPositiveClickListener();
                if (listener != null)
                    builder.setPositiveButton(android.R.string.ok, listener);
                dialog = builder.create();
                break;
            case 10:
                // All texts and both listeners come from subclass hooks.
                String[] provings = getDialogTexts();

                builder = new AlertDialog.Builder(this).setCancelable(true);
                if (provings[0] != null)
                    builder.setTitle(provings[0]);
                if (provings[1] != null)
                    builder.setMessage(provings[1]);

                if (provings[2] != null)
                    builder.setPositiveButton(provings[2], getPositiveListener());

                if (provings[3] != null)
                    builder.setNegativeButton(provings[3], getNegativeListener());
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        // Locks first. If a session is still logged in, the timer is moved to the activity now on
        // top of the stack and restarted there.
        LockTimer.getInstance().lock();

        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            LockTimer.getInstance().setActivity(ActivityStack.getInstance().getTop());
            LockTimer.getInstance().start();
            LockTimer.getInstance().setLocked(false);
        }
        // Removes the SetMenuIcon receiver registered in initHomeTabs.
        BroadcastManager.getInstance().unregisterAll(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first menu key event counts, not auto-repeats. It is always consumed, but the
        // menu dialog opens only when the layout holds context_menu_ll.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0)
        {
            if (findViewById(R.id.context_menu_ll) == null)
            {
                return true;
            }
            else
            {
                showDialog(1);
                return true;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && ((softKeyboard != null && softKeyboard.isShowing()) || (altSoftKeyboard != null && altSoftKeyboard.isShowing())))
        {
            dismissSoftKeyboards();
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {

            // getClass equality matches only that exact class, not subclasses. The home view can
            // consume back fully by returning true.
            if((PageManager.getInstance().getCurrentPage() != null)
                    && (PageManager.getInstance().getCurrentPage().getClass() == CpscHomeView.class) ){
                if (PageManager.getInstance().getCurrentPage()
                        .onKeyEvent(keyCode, event)) {
                    return true;
                }
            }

            // For these three page types the page's return value is ignored and handling continues
            // below.
            if((PageManager.getInstance().getCurrentPage() != null)
                    && (PageManager.getInstance().getCurrentPage().getClass() == UniversalTemplate.class) ){
                PageManager.getInstance().getCurrentPage()
                        .onKeyEvent(keyCode, event);
            }
            else if((PageManager.getInstance().getCurrentPage() != null)
                    && (PageManager.getInstance().getCurrentPage().getClass() == BoardTemplate.class) ){
                PageManager.getInstance().getCurrentPage()
                        .onKeyEvent(keyCode, event);
            }
            else if((PageManager.getInstance().getCurrentPage() != null)
                    && (PageManager.getInstance().getCurrentPage().getClass() == FuturesListView.class) ){
                PageManager.getInstance().getCurrentPage()
                        .onKeyEvent(keyCode, event);
            }

            // A guide page has its popup dismissed on back if it has one.
            if((PageManager.getInstance().getCurrentPage() != null)
                    && (PageManager.getInstance().getCurrentPage().getClass() == QuoteFunctionGuideView.class) ){
                QuoteFunctionGuideView guideView = (QuoteFunctionGuideView)PageManager.getInstance().getCurrentPage();
                if(guideView != null){
                    PopupWindow guidePopWin = guideView.getPopupWindow();
                    if(guidePopWin != null){
                        guidePopWin.dismiss();
                    }
                }
            }

            // When the title bar reports back as handled and the current page's title2 is "1-4",
            // back offers the exit dialog, or first closes a soft keyboard. Any other page is
            // replaced by "1-4" and falls through to super.onKeyDown.
            if(HomeTitleBar.getInstance().handleBackPressed()){
                if(PageManager.getInstance().getCurrentPage().getTitle2().equals("1-4")){
                    if ((softKeyboard != null && softKeyboard.isShowing()) || (altSoftKeyboard != null && altSoftKeyboard.isShowing()))
                    {
                        dismissSoftKeyboards();
                        return true;
                    } else {
                        WinnerApplication.getInstance().showExitDialog(this);
                        return true;
                    }
                } else{
                    // 从其他页面返回到 1-4 页面
                    PageManager.getInstance().showPage("1-4", null);
                }
            }

        }
        // Reached for other keys, and for back when nothing above returned true.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // A tab is switched only when the new intent names one; unlike initHomeTabs there is no
        // fallback to "1-4".
        String tabId = intent.getStringExtra("home_tab_id");
        Bundle viewBundles = intent.getBundleExtra("home_view_bundles");
        if(!TextUtils.isEmpty(tabId)){
            PageManager.getInstance().showPage(tabId, viewBundles);
        }
        // setIntent must come first, because handleLaunchIntent reads getIntent().
        setIntent(intent);
        handleLaunchIntent();
    }


    /**
     * Updates the message tab badge with the unread count from the broadcast; intents for other
     * tabs are ignored.
     */
    class SetMenuIconReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.activity.HomeActivity.SetMenuIcon".equals(intent.getAction())){
                String tabId = intent.getStringExtra("home_tab_id");
                if("message".equals(tabId)){
                    // A missing count defaults to 0.
                    int totalUnreadCount = intent.getIntExtra("totalUnreadCount", 0);
                    BottomMenuManager.getInstance().setBadgeVisible(tabId, totalUnreadCount);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Cancels any pending new share query, so the popup is not scheduled while the activity is
        // paused.
        cancelTimer();

        if (softKeyboard != null && softKeyboard.isShowing()) {
            softKeyboard.dismiss();
        }

        if (altSoftKeyboard != null && altSoftKeyboard.isShowing()) {
            altSoftKeyboard.dismiss();
        }
        // Only the primary keyboard is dropped, so showSoftKeyboard builds a new one after resume.
        softKeyboard = null;

        super.onPause();
        Analytics.pausePage(this);
        if (PageManager.getInstance().getCurrentPage() != null) {
            PageManager.getInstance().getCurrentPage().onResume();
        }
        Intent intent = new Intent("ACTION_OFF_DUTY");
        Bundle bundle = new Bundle();
        // Implementing Serializable is what lets the activity itself travel in the bundle of the
        // off-duty broadcast.
        bundle.putSerializable("activity", this);
        intent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        AlertDialog ad = null;
        DatePickerDialog dp = null;
        TimePickerDialog tp = null;
        String date = null;
        DialogInterface.OnClickListener listener = null;
        int year = 0, month = 0, day = 0;

        switch (id)
        {
            case 3:
                ad = (AlertDialog)dialog;
                ad.setTitle(getWarningTitleRes());
                ad.setMessage(getDialogMessage());
                listener = getPositiveClickListener();
                if (listener != null)
                    ad.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                            listener);
                listener = getNegativeListener();
                if (listener != null)
                    ad.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                            listener);
                break;
            case 4:
                if (dateTimeInput != null)
                {
                    // The input's tag, when set, wins over its text. An 8-character yyyyMMdd
                    // string fills year, month and day, with month lowered by one for Calendar's
                    // zero-based months.
                    date = dateTimeInput.getText().toString();
                    if(dateTimeInput.getTag() != null)
                        date = (String)dateTimeInput.getTag();
                    if (date.length() == 8)
                    {
                        try
                        {
                            // 年月日全部解析成功才采用输入的年份
                            int parsedYear = Integer.parseInt(date.substring(0, 4));
                            month = Integer.parseInt(date.substring(4,6)) - 1;
                            day = Integer.parseInt(date.substring(6));
                            year = parsedYear;
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
                // Year is still 0 when there is no input, the string is not 8 characters or any
                // part failed to parse, so today's date is used.
                if (year == 0)
                {
                    Calendar ca = Calendar.getInstance();
                    year = ca.get(Calendar.YEAR);
                    month = ca.get(Calendar.MONTH);
                    day = ca.get(Calendar.DAY_OF_MONTH);
                }
                dp = (DatePickerDialog)dialog;
                dp.updateDate(year, month, day);
                break;
            case 8:
                int hour = 0;
                int minute = 0;
                // Non-empty input is split on ':' into hour and minute.
                if (dateTimeInput != null && dateTimeInput.getText().toString().trim().length()!=0)
                {
                    String time = dateTimeInput.getText().toString();
                    hour = Integer.parseInt(time.split(":")[0].trim());
                    minute = Integer.parseInt(time.split(":")[1].trim());
                }
                // Hour 0 counts as no input, so "00:15" is replaced by the current time.
                if (hour == 0)
                {
                    Calendar calendar = Calendar.getInstance();
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                }
                tp = (TimePickerDialog)dialog;
                tp.updateTime(hour, minute);
                break;
            case 10:
                // Same four-entry contract as in onCreateDialog, reapplied so that changed texts
                // show.
                String[] provings = getDialogTexts();
                ad = (AlertDialog)dialog;
                if (provings[0] != null)
                    ad.setTitle(provings[0]);
                if (provings[1] != null)
                    ad.setMessage(provings[1]);
                if (provings[2] != null)
                    ad.setButton(AlertDialog.BUTTON_POSITIVE, provings[2], getPositiveListener());
                if (provings[3] != null)
                    ad.setButton(AlertDialog.BUTTON_NEGATIVE, provings[3], getNegativeListener());
                break;
        }
    }


    @Override
    protected void onResume()
    {
        // Runs before super.onResume so that sp sizes resolved during resume use the stored text
        // size.
        applyFontScale();
        super.onResume();
        Analytics.resumePage(this);

        BottomMenuManager.getInstance().refreshTheme();

        // Skipped only when LockTimer points at a LockActivity that is still pending. A locked,
        // not-yet-pending session opens the lock screen once and marks it pending; otherwise the
        // timer restarts unlocked. Either way this activity becomes LockTimer's activity.
        if((!(LockTimer.getInstance().getActivity() instanceof LockActivity) || !LockTimer.getInstance().isPending()))
        {
            // 启动锁屏定时器，仅在交易激活状态才操作
            if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
                if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
                    startActivity(new Intent(this, LockActivity.class));
                    LockTimer.getInstance().setPending(true);
                } else {
                    LockTimer.getInstance().start();
                    LockTimer.getInstance().setLocked(false);
                }
                LockTimer.getInstance().setActivity(this);
            }
            if(PageManager.getInstance().getCurrentPage() != null){
                PageManager.getInstance().getCurrentPage().onPause();
            }
            // The on-duty broadcast carries this activity; it pairs with the off-duty broadcast in
            // onPause.
            Intent intent = new Intent("ACTION_ON_DUTY");
            Bundle bundle = new Bundle();
            bundle.putSerializable("activity", this);
            intent.putExtras(bundle);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Paired with Analytics.flush in onStop.
        Analytics.startPage(this);
    }


    @Override
    protected void onStop(){
        super.onStop();
        Analytics.flush();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // 首页公告信息检查
        if (WinnerApplication.getInstance().shouldShowBulletin() && hasFocus) {

            /* 在9:00-15:00间才显示公告弹窗 */
            Calendar calendar = Calendar.getInstance();
            // For example 14:59 gives 899, which is inside [540, 900) and schedules the query 3000
            // ms later; 15:00 gives 900 and schedules nothing.
            int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            if (minutes >= marketOpenMinutes && minutes < marketCloseMinutes) {
                scheduleTimer(3000);
            }
        }
    }

    public void openMyAccount() {
        // Records the "head" analytics event before opening the account screen.
        Analytics.trackEvent(this, "head");
        Intent intent = new Intent();
        intent.setClass(this, MyAccountActivity.class);
        startActivity(intent);
    }
}
