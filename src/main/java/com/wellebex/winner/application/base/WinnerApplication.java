/*
 * Sets up and holds the app's process-wide state. On creation it loads a bundled cipher key,
 * decrypts and parses the server config, and initialises settings, accounts, image loading, the
 * local data stores, the two MACS connections, the module services, analytics and the HTTP
 * headers. The steps run in a fixed order because each later step reads what an earlier one built.
 * Afterwards other code reaches the stores and loaders through the static getInstance(), often
 * under several alias getters. Daily new-share flags live in encrypted settings preferences and
 * reset when their stored yyyyMMdd date is not today. exitApp closes the connections, saves state
 * and traffic totals, then ends the process.
 */
package com.wellebex.winner.application.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.TZYJComponent;
import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.risk.RiskMapManager;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.kh.component.KhComponent;
import com.cylelor.app.config.Config;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.push.PushController;
import com.cylelor.app.xf.route.RequestParamsBuilder;
import com.cylelor.app.xf.shop.component.ShopComponent;
import com.cylelor.common.DutyManager;
import com.cylelor.common.bulletin.BulletinManager;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.MacsManager;
import com.cylelor.common.system.AppSystem;
import com.cylelor.common.version.VersionChecker;
import com.cylelor.doze.DozeStatusMonitor;
import com.cylelor.market.quote.MarketOverviewConfigLoader;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.service.ChangeViewService;
import com.cylelor.module.service.StockQueryService;
import com.cylelor.module.service.accountmanager.CheckLoginFinancialService;
import com.cylelor.module.service.accountmanager.ClearAccountService;
import com.cylelor.module.service.accountmanager.ClearFinancialAccountService;
import com.cylelor.module.service.accountmanager.CrmAuthService;
import com.cylelor.module.service.accountmanager.PhoneService;
import com.cylelor.module.service.accountmanager.TokenService;
import com.cylelor.module.service.requestapi.RequestCodeQueryService;
import com.cylelor.module.service.startactivityforresult.FzzqPhoneNumLoginActivityService;
import com.cylelor.module.service.startactivityforresult.LoginActivityService;
import com.cylelor.module.service.viewmapping.ConstService;
import com.cylelor.module.service.winnerapplication.IsNeedPerfectUserInfoService;
import com.cylelor.module.service.winnerapplication.Level2ActivitiesService;
import com.cylelor.network.GroupLogger;
import com.cylelor.network.NetworkServiceConfig;
import com.cylelor.network.NetworkStatusBroadcaster;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.services.DNS;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.storges.PersistEntry;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.cylelor.utilities.crypto.StringCipher;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.cylelor.utilities.level2.certification.Level2Certification;
import com.cylelor.utilities.level2.order.ExpireDaysManager;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.config.RepositoryConfig;
import com.cylelor.app.xf.domain.DomainCheckTask;
import com.cylelor.utilities.repo.dns.DnsResolver;
import com.cylelor.utilities.theme.ThemeManager;
import com.cylelor.utilities.theme.ThemeStyle;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.net.MACSServiceConfig;
import com.wellebex.armo.sdk.common.net.MacsServiceConfig;
import com.wellebex.armo.sdk.common.util.TaskExecutor;
import com.wellebex.hybrid.HybridConfig;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.hsactivity.quote.base.items.MoreMenuConfigLoader;
import com.wellebex.winner.application.hsactivity.quote.main.view.QuoteGroup;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockSync;
import com.wellebex.winner.application.navigation.ActivityStack;
import com.wellebex.winner.data.WinnerDataManager;
import com.wellebex.winner.data.config2.ConfigManager;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.data.fund.RuntimeConfig;
import com.wellebex.winner.data.paramconfig.ParamConfig;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.data.tradeconfig.TradeInfoConfig;
import com.wellebex.winner.data.tradeconfig.TradeSessionManager;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.push.QuotePushManager;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.CrashHandler;
import com.wellebex.winner.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Also serves as RepositoryConfig's header provider, registered at the end of onCreate, so every
 * later repository request gets the headers built by getHeaders.
 */
public class WinnerApplication extends Application implements RepositoryConfig.HeaderProvider {
    /**
     * Both managers are built in initConnection, tradeMacs with the flag false and quoteMacs with
     * true, after the MACS connection instance exists. They stay null until then.
     */
    private MacsManager tradeMacs;
    private MacsManager quoteMacs;

    private WinnerDataManager dataStore; // 数据管理器

    private NetworkServiceConfig networkConfig;

    private ItemListHolder holder;// 自选股列表持有者
    private MoreMenuConfigLoader quoteItems;// 行情栏目配置
    private MarketOverviewConfigLoader marketData;// 大盘指数配置

    private FunctionConfig dataRepository; // 配置管理器
    private ConfigManager cacheManager;// 数据缓存管理器，主要是用来做缓存数据的存取的
    /**
     * Null until onCreate builds it. releaseData, saveSessionStats and migrateLegacyLogin all read
     * it, so they must run after onCreate.
     */
    private RuntimeConfig keyValueStore = null;// key-value存储，用来缓存键值数据
    private TradeSessionManager tradeConfigManager;
    private ParamConfig paramConfig;
    private TradeInfoConfig tradeInfoConfig;
    /**
     * A different class from the imported RuntimeConfig, so it is always written fully qualified.
     * It is built and initialised only on the first getRuntimeConfig call.
     */
    private com.wellebex.winner.data.runtimeconfig.RuntimeConfig runtimeConfig;
    private RequirmentConfig requirmentConfig;

    /**
     * Keys inside the settings preferences from getSettingsPrefs. Each flag key is paired with a
     * date key, and the stored yyyyMMdd date decides whether the flag still counts today.
     */
    private final String bulletinOpenedKey = "NEW_SHARE_BULLETIN_OPENED_TODAY";
    private final String bulletinDateKey = "KEY_BULLETIN_OPENED_DATE";
    private final String newShareCountKey = "KEY_NEW_SHARE_COUNT";
    private final String newShareCountDateKey = "KEY_NEW_SHARE_COUNT_CHANGE_DATE";

    private NoticeManager helper;

    /**
     * Counts activities between onActivityStarted and onActivityStopped. A move from 0 to 1 or
     * from 1 to 0 marks the app entering or leaving the foreground.
     */
    private int startedActivityCount = 0;
    private String currentData;

    /**
     * Assigned as the first step of onCreate. getInstance returns null before that.
     */
    private static WinnerApplication instance;

    private static final String TAG = WinnerApplication.class.getSimpleName();

    /**
     * Gives the yyyyMMdd strings that the bulletin and new-share dates are stored in and compared
     * against.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private byte[] emptyBytes = new byte[0];

    DutyManager commonHelper;

    private String lastStatusText = "";
    private String lastErrorText = "";

    /**
     * Callers set the three flags one by one. isAllReady is true only after all three are set, and
     * resetReadyFlags clears them together.
     */
    private boolean configReady = false;
    private boolean tradeReady = false;
    private boolean quoteReady = false;

    public WinnerApplication() {
    }

    public MoreMenuConfigLoader getQuoteItems() {
        return quoteItems;
    }

    public MarketOverviewConfigLoader getMarketData() {
        return marketData;
    }

    public String getCurrentData() {
        return currentData;
    }

    /**
     * 释放一些数据
     */
    public void releaseData() {
        // Persists the recent stocks, the key-value prefs and the cache. The notice manager is
        // optional because it is created only on demand. This step is called from saveSessionStats
        // during exit.
        keyValueStore.saveRecentStocks();// 保存最近查询的股票
        keyValueStore.savePrefs();
        cacheManager.saveAll();// 保存缓存数据
        if (helper != null) {
            helper.saveReadNotices();
        }
    }

    /**
     * 退出程序，进行善后工作
     */
    public void exitApp() {
        // Releases the network and doze broadcasters, turns off packet logging and finishes every
        // activity in both activity stacks. saveSessionStats then closes the connections and saves
        // the data before the process ends.
        NetworkStatusBroadcaster.release();
        DozeStatusMonitor.release();

        disablePacketLogging();
        com.cylelor.app.activitystack.ActivityStack.getInstance().finishAll();
        ActivityStack.getInstance().finishAll();
        getInstance().saveSessionStats();

        // Ends the VM. killProcess follows, so the process also goes down if the exit call
        // returns.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化信息助手
     */
    public void initHelper() {
        // Always builds a new manager and replaces any existing one, unlike getHelper, which
        // builds one only when none exists.
        helper = new NoticeManager(getApplicationContext());
    }

    /**
     * getHelper.
     *
     * @return the helper
     */
    public NoticeManager getHelper() {
        // Lazily creates the notice manager. The second null check runs under the lock on this
        // application so that two callers that both saw null do not each build one.
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    helper = new NoticeManager(getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 获取当前设备屏幕高度
     *
     * @return int
     */
    public int getScreenHeight() {
        // Pixel height of the default display, taken by measureScreen during onCreate. It stays -1
        // until then.
        return screenHeight;
    }

    /**
     * 设置当前数据
     *
     * @param currentData the currentData to set
     */
    public String setCurrentData(String currentData) {
        // Returns the value just stored so that a caller can use it in the same expression.
        this.currentData = currentData;
        return this.currentData;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Builds a fresh map on each call. Op-Station is the device info formatted with the
        // opStationPrefix string from the server config's base section.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Op-Station", DeviceInfo.formatDeviceInfo(this, getInstance().getNetworkConfig().getBaseConfig().get("opStationPrefix").getAsString()));
        return headers;
    }

    /**
     * The count survives only while dateStr equals today's yyyyMMdd string. getNewShareCount
     * compares the stored date to today and resets the count to 0 on any mismatch.
     */
    public void saveNewShareCount(int count, String dateStr) {
        SharedPreferences.Editor prefs = getSettingsPrefs().edit();
        prefs.putInt(newShareCountKey, count);
        prefs.putString(newShareCountDateKey, dateStr);
        prefs.apply();
    }

    /**
     * 显示退出确认对话框
     *
     * @param activity 当前界面
     */
    public void showExitDialog(final Activity activity) {
        // Confirming logs event 250008, uploads the user's stock list through MyStockSync and then
        // calls exitApp. Cancel only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("退出")
                .setMessage("确定退出" + getResources().getString(R.string.app_name) + "?")
                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 上传自选股
                        Analytics.onEvent("250008");
                        System.out.println("上传自选股");
                        MyStockSync mssTask = new MyStockSync(activity);
                        mssTask.uploadStocks(false);
                        exitApp();
                    }
                }).setNegativeButton(getResources().getString(android.R.string.cancel), null).create().show();
    }

    /**
     * 按市场类型列表发送请求
     */
    public void subscribeQuotes(Handler mHandler) {
        // Sends one request that carries these ten product type codes in this order. The handler
        // receives the reply.
        List<Short> productTypes = new ArrayList<>();
        productTypes.add(Short.valueOf((short) 0x1000));
        productTypes.add(Short.valueOf((short) 0x2000));
        productTypes.add(Short.valueOf((short) 0x4000));
        productTypes.add(Short.valueOf((short) 0x5000));
        productTypes.add(Short.valueOf((short) 0x5300));
        productTypes.add(Short.valueOf((short) 0x8000));
        productTypes.add(Short.valueOf((short) 0x9000));
        productTypes.add(Short.valueOf((short) 0x7000));
        productTypes.add(Short.valueOf((short) 0x3000));
        productTypes.add(Short.valueOf((short) 0x6000));
        TradeRequestSender.sendShortListRequest(productTypes, mHandler);
    }

    /**
     * Replaces the list reference held by the holder, which onCreate creates. The list is stored
     * as given, not copied.
     */
    public void setHolderList(List<Stock> stocks) {
        holder.items = stocks;
    }

    /**
     * 设置今日新股公告是否已打开
     */
    public void setBulletinOpened(boolean isOpen) {
        // Opening stamps today's date. Closing stores an empty date, so the next
        // shouldShowBulletin call sees a date that is not today and keeps the flag cleared.
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putBoolean(bulletinOpenedKey, isOpen);
        if (isOpen) {
            editor.putString(bulletinDateKey, dateFormat.format(new Date()));
        } else {
            editor.putString(bulletinDateKey, "");
        }
        editor.apply();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can load for everything
        // onCreate starts.
        MultiDex.install(this);
    }

    /**
     * 获取网络请求配置
     *
     * @return the netWorkConfig
     */
    public NetworkServiceConfig getNetworkConfig() {
        return networkConfig;
    }

    /**
     * Read back by isTradeNewVersionOn, which treats a missing value as false.
     */
    public void setTradeNewVersion(boolean isNew) {
        getSettingsPrefs().edit().putBoolean("TRADE_UI_NEW_VERSION_ON", isNew).apply();
    }

    public MacsManager getQuoteMacs() {
        return quoteMacs;
    }

    /**
     * isBackgroundBlack reads the same key and treats a missing value as true, so a new install
     * starts with the dark theme.
     */
    public void setBackgroundBlack(boolean flag) {
        getSettingsPrefs().edit().putBoolean("IS_BKACK_BG", flag).apply();
    }

    public MacsManager getTradeMacs() {
        return tradeMacs;
    }

    /**
     * 判断是否需要提示新股申购，当申购时间跨天时，需要重置标志位
     */
    public boolean shouldShowBulletin() {
        // Example: a flag opened on a previous day has a stale date. isNotToday is true,
        // setBulletinOpened(false) clears the flag, and the method returns true. A flag opened
        // today keeps today's date, and the method returns false.
        String date = getSettingsPrefs().getString(bulletinDateKey, "");
        boolean isNotToday = isNotToday(date);
        if (isNotToday) {
            setBulletinOpened(false);
        }
        return !getSettingsPrefs().getBoolean(bulletinOpenedKey, false);
    }


    /**
     * 获得当前申购股数量，隔日清0
     */
    public int getNewShareCount() {
        // The same daily rule as the bulletin flag. A count saved on an earlier day, or never
        // saved, is reset first, so the method returns 0.
        boolean isNotToday = isNotToday(getSettingsPrefs().getString(newShareCountDateKey, ""));
        if (isNotToday) {
            resetNewShareCount();
        }
        return getSettingsPrefs().getInt(newShareCountKey, 0);
    }

    /**
     * 重置今日新股
     */
    private void resetNewShareCount() {
        // Clears both the count and its date. The empty date keeps counting as not today until
        // saveNewShareCount writes a new one.
        SharedPreferences.Editor editor = getSettingsPrefs().edit();
        editor.putInt(newShareCountKey, 0);
        editor.putString(newShareCountDateKey, "");
        editor.apply();
    }

    public boolean isTradeNewVersionOn() {
        return getSettingsPrefs().getBoolean("TRADE_UI_NEW_VERSION_ON", false);
    }

    /**
     * 使用默认配置，不随系统字体大小调整
     */
    @Override
    public Resources getResources() {
        // On every call, resets the configuration to defaults, which sets the font scale to 1, and
        // applies it. Text sizes therefore ignore the system font-size setting wherever the
        // resources come through here.
        Resources resources = super.getResources();

        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public boolean isBackgroundBlack() {
        return getSettingsPrefs().getBoolean("IS_BKACK_BG", true);
    }

    /**
     * The static context that onCreate assigns to this application.
     */
    public Context getContext() {
        return context;
    }

    public WinnerDataManager getDataManager() {
        return dataStore;
    }

    public ItemListHolder getHolderInfo() {
        return holder;
    }

    /**
     * 加载栏目数据
     */
    public void initQuoteItems() {
        // Reuses the loader built in onCreate. After loading, if any tab's group name is "1-48",
        // it asks tradeMacs for server info once and stops scanning, so it needs initConnection to
        // have run.
        if (quoteItems == null) {
            quoteItems = new MoreMenuConfigLoader(this);
        }
        quoteItems.load();

        for (QuoteGroup tab : quoteItems.getTabs()) {
            if ("1-48".equals(tab.getGroupName())) {
                tradeMacs.requestServerInfo();
                return;
            }
        }
    }

    /**
     * 加载行情数据
     */
    public void initMarketData() {
        // Wraps IOException and XmlPullParserException in an unchecked exception, so a bad market
        // config stops the caller instead of leaving it half-loaded.
        if (marketData == null) {
            marketData = new MarketOverviewConfigLoader(this);
        }
        try {
            marketData.load();
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 键值数据存储
     */
    public RuntimeConfig getFlowStore() {
        return keyValueStore;
    }

    @Override
    public void onCreate() {
        // The static instance and context come first, because later steps, such as the
        // server-config reads at the end of this method, go through getInstance.
        instance = this;
        context = this;
        Log.i("WinnerApplication", "***START***");
        super.onCreate();
        // Registered before any activity starts, so the first foreground transition is counted.
        registerActivityLifecycleCallbacks(activityCallbacks);
        // The key must be set before loadServerConfig, which opens the server config through
        // StringCipher.
        loadBundledData();
        AppSettings.getInstance().init(this);
        Config.getInstance().init(this);
        // AppSettings must be initialised first, because the debug flag for both loggers comes
        // from it.
        Logger.enabled = AppSettings.getInstance().isDebugMode();
        GroupLogger.enable(AppSettings.getInstance().isDebugMode());
        AppSystem.getInstance().setContext(this);
        // Fills networkConfig, which initConnection, the push check and the User-Agent prefix
        // below all read.
        loadServerConfig();
        LoginHistoryManager.getInstance().setContext(this);
        AccountManager.getInstance().init(this);

        commonHelper = DutyManager.init(this);
        BulletinManager.init(this, commonHelper);
        VersionChecker.init(this);

        MessageDatabase.getInstance().init(this);

        // Image pipeline setup: downsampling on, ARGB_8888 bitmaps, and a logging listener for
        // every image request.
        Set<RequestListener> mRequestListeners = new HashSet<>();
        mRequestListeners.add(new RequestLoggingListener());
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setRequestListeners(mRequestListeners)
                .build();
        Fresco.initialize(this, config);

        // Native libraries are loaded through ReLinker in forced, recursive mode. A failure is
        // logged and not rethrown, so startup continues.
        SoLoaderShim.setHandler(new SoLoaderShim.Handler() {
            @Override
            public void loadLibrary(String libraryName) {
                try {
                    com.getkeepsafe.relinker.ReLinker.force().recursively().loadLibrary(WinnerApplication.this, libraryName);
                } catch (Exception ex) {
                    Logger.error(TAG, ex.getMessage(), ex);
                }
            }
        });

        AccountStore.getInstance(this).sync();
        CrashHandler.install(WinnerApplication.instance);

        // Built in this order: data manager, stock holder, cache, function config, key-value store
        // and trade sessions. The reloads below need all of them to exist.
        dataStore = new WinnerDataManager(this);// 数据管理器
        dataStore.initCache();
        holder = new ItemListHolder();// 初始化自选股持有者

        cacheManager = new ConfigManager(this);// 数据缓存
        dataRepository = new FunctionConfig(this);// 配置管理器

        keyValueStore = new RuntimeConfig(this);// 初始化键值数据缓存
        tradeConfigManager = new TradeSessionManager(this);

        dataRepository.reload();// 第一次重加载

        // The cache reload and the key-value init are timed separately in milliseconds and sent
        // below as events 150001 and 150002.
        final long start = System.currentTimeMillis();
        cacheManager.reload();// 重加载缓存
        final long configLoadMs = System.currentTimeMillis() - start;

        final long start2 = System.currentTimeMillis();
        keyValueStore.init();// 重设缓存
        final long dbLoadMs = System.currentTimeMillis() - start2;

        // New loaders that stay unloaded until initQuoteItems or initMarketData is called.
        quoteItems = new MoreMenuConfigLoader(this);// 行情栏目设置
        marketData = new MarketOverviewConfigLoader(this);

        // Must follow loadServerConfig, since it reads the MACS services from networkConfig, and
        // must precede packet logging, which looks up the MACS instance it creates.
        initConnection();

        // 账号信息迁移
        migrateLegacyLogin();
        // Stores the default display's pixel height for getScreenHeight.
        measureScreen();
        // Reads the dtk_log_packet_debug flag from the reloaded cache, so it must follow
        // cacheManager.reload.
        enablePacketLogging();

        // Registers services and then components, so that both are available before any activity
        // starts.
        registerServices();

        registerComponents();

        // The global theme and the trade resources follow the same stored background flag.
        ThemeManager.setGlobalTheme(isBackgroundBlack() ? ThemeStyle.DARK_SIDE : ThemeStyle.LIGHT_SIDE);
        ResourceManager.setBlack(isBackgroundBlack());

        // 初始化Level2相关数据
        Level2Certification.getInstance(this);
        // Creates the Level2 singletons now. saveSessionStats resets each of them on exit.
        ActivitiesManager.getInstance(this);
        ExpireDaysManager.getInstance(this);

        // Analytics is set up with the server address and app key stored in AppSettings.
        Analytics.initialize(this, AppSettings.getInstance().getString("COUNTLY_SERVER_ADDRESS"), AppSettings.getInstance().getString("COUNTLY_APPKEY"));
        AnalyticsUtil.init(this, AppSettings.getInstance().getString("COUNTLY_SERVER_ADDRESS"), AppSettings.getInstance().getString("COUNTLY_APPKEY"));
        Analytics.sendSessionInfo(this, RequestParamsBuilder.buildRequestParams(this));
        Analytics.enableDebugLog(AppSettings.getInstance().isDebugMode());
        Analytics.trackEventWithValue("150001", null, configLoadMs);
        Analytics.trackEventWithValue("150002", null, dbLoadMs);

        // Total traffic is the stored flow_history plus this run's combined bytes, reported in
        // whole KB through integer division. Example: 5000 stored + 3192 current = 8192 bytes,
        // reported as "8".
        long flowHistory = keyValueStore.getConfigLong("flow_history") + ConnectionTracker.getCombinedBytes();
        Map<String, String> values = new HashMap<>();
        values.put("status", "open");
        values.put("historyTraffic", String.valueOf(flowHistory / 1024));
        Analytics.trackEventWithParams("250006", values);

        // Push starts only when the home-page config's bottomMessageMenu flag is true.
        if (WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig().get("bottomMessageMenu").getAsBoolean()) {
            PushController.getInstance().init(this);
        }
        RiskMapManager.init(this);

        // The User-Agent is set once. Registering this class as header provider then adds the
        // per-request Op-Station header from getHeaders.
        String prefix = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("userAgentPrefix").getAsString();
        RepositoryConfig.getInstance().put("User-Agent", DeviceInfo.buildUserAgent(this, prefix));
        RepositoryConfig.getInstance().setHeaderProvider(this);
    }

    public ConfigManager getDataCache() {
        return cacheManager;
    }

    public TradeSessionManager getTradeConfigManager() {
        return tradeConfigManager;
    }

    /** The trade sessions, under the name the older screens use. */
    public TradeSessionManager getTradeManager() {
        // Returns the same manager as getTradeConfigManager.
        return tradeConfigManager;
    }

    /** The older screens' trade sessions and trade types, loaded on first use. */
    public synchronized TradeInfoConfig getTradeConfig() {
        // Synchronized so that concurrent first calls build only one instance.
        if (tradeInfoConfig == null) {
            tradeInfoConfig = new TradeInfoConfig(this);
        }
        return tradeInfoConfig;
    }

    /** The older screens' parameter settings, loaded on first use. */
    public synchronized ParamConfig getParamConfig() {
        // init runs before the first return, so callers never see an uninitialised config.
        if (paramConfig == null) {
            paramConfig = new ParamConfig(this);
            paramConfig.init();
        }
        return paramConfig;
    }

    /** The older screens' runtime values, loaded on first use. */
    public synchronized com.wellebex.winner.data.runtimeconfig.RuntimeConfig getRuntimeConfig() {
        if (runtimeConfig == null) {
            runtimeConfig = new com.wellebex.winner.data.runtimeconfig.RuntimeConfig(this);
            runtimeConfig.initConfig();
        }
        return runtimeConfig;
    }

    /** The older screens' function settings, loaded on first use. */
    public synchronized RequirmentConfig getRequirmentConfig() {
        if (requirmentConfig == null) {
            requirmentConfig = new RequirmentConfig(this);
            requirmentConfig.init();
        }
        return requirmentConfig;
    }

    /**
     * 读取配置表
     */
    public FunctionConfig getDataRepository() {
        return dataRepository;
    }

    public TradeSysConfig getTradeSysConfig() {
        // Builds and loads the config on first use. The public field holds the same object
        // afterwards.
        ensureTradeSysConfig();
        return tradeSysConfig;
    }

    public TradeSysConfig tradeSysConfig;

    /**
     * Loads the config only while the field is null. Later calls reuse the loaded object.
     */
    public void ensureTradeSysConfig() {
        if (tradeSysConfig == null) {
            tradeSysConfig = new TradeSysConfig(this);
            tradeSysConfig.loadConfig();
        }
    }

    /**
     * The three setters are independent. Only setAllReady and resetReadyFlags change all three
     * flags together.
     */
    public void setConfigReady() {
        configReady = true;
    }

    public void setQuoteReady() {
        quoteReady = true;
    }

    public void setTradeReady() {
        tradeReady = true;
    }

    public void resetReadyFlags() {
        quoteReady = false;
        tradeReady = false;
        configReady = false;
    }

    public void setAllReady() {
        quoteReady = true;
        tradeReady = true;
        configReady = true;
    }

    public boolean isAllReady() {
        return configReady && tradeReady && quoteReady;
    }

    /**
     * Only start and stop are handled. They track the number of visible activities to log the app
     * entering and leaving the foreground.
     */
    Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Event 250009 fires when the first activity starts from zero.
            if (startedActivityCount == 0) {
                Analytics.onEvent("250009");
            }
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Event 250008 fires when the last started activity stops. The exit dialog's confirm
            // logs the same event.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                Analytics.onEvent("250008");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    private boolean initialized = false;

    /**
     * 加载内置的密钥数据
     */
    private void loadBundledData() {
        // Reads the whole raw resource in one read into a buffer sized by available(). The key is
        // set only when at least one byte was read, and the stream is closed in finally even on
        // failure.
        InputStream stream = getResources().openRawResource(R.raw.fz20160802);
        try {
            byte[] buffer = new byte[stream.available()];
            int num = stream.read(buffer);
            if (num > 0) {
                StringCipher.setKey(buffer);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            }
        }
    }

    /**
     * -1 means measureScreen has not run yet.
     */
    private int screenHeight = -1;

    /**
     * this method resgisters module service to moduleRegistry
     */
    private void registerServices() {
        // Registers the instances with the module registry. The last two are registered by class
        // name, so those classes are resolved at runtime.
        ModuleRegistry.getInstance().registerService(new ChangeViewService());
        ModuleRegistry.getInstance().registerService(new StockQueryService());
        ModuleRegistry.getInstance().registerService(new IsNeedPerfectUserInfoService());
        ModuleRegistry.getInstance().registerService(new ConstService());
        ModuleRegistry.getInstance().registerService(new LoginActivityService());
        ModuleRegistry.getInstance().registerService(new FzzqPhoneNumLoginActivityService());
        ModuleRegistry.getInstance().registerService(new RequestCodeQueryService());
        ModuleRegistry.getInstance().registerService(new TokenService());
        ModuleRegistry.getInstance().registerService(new PhoneService());
        ModuleRegistry.getInstance().registerService(new CrmAuthService());
        ModuleRegistry.getInstance().registerService(new ClearFinancialAccountService());
        ModuleRegistry.getInstance().registerService(new ClearAccountService());
        ModuleRegistry.getInstance().registerService(new CheckLoginFinancialService());
        ModuleRegistry.getInstance().registerService(new Level2ActivitiesService());
        ModuleRegistry.getInstance().registerServiceByClassName("com.cylelor.app.react.modules.service.ActivityClassService");
        ModuleRegistry.getInstance().registerServiceByClassName("com.cylelor.app.react.modules.service.CodePushInitService");
    }

    /**
     * this method registers module components to componentManager
     */
    private void registerComponents() {
        // Registers these three components with the component manager during onCreate.
        ComponentManager.getInstance().registerComponent(new TZYJComponent());
        ComponentManager.getInstance().registerComponent(new KhComponent());
        ComponentManager.getInstance().registerComponent(new ShopComponent());
    }

    private void initConnection() {
        // Connection results are persisted in this encrypted preferences file. Writes use commit,
        // which is synchronous. Missing strings load as "" and missing sets as a new empty set.
        final SharedPreferences prefs = EncryptedSharedPreferences.getInstance(this, "CONNECTION_RESULT_STATISTICS");

        ConnectionConfigManager.setPersistEntry(new PersistEntry() {
            @Override
            public void saveString(String name, String value) {
                prefs.edit().putString(name, value).commit();
            }

            @Override
            public String loadString(String name) {
                return prefs.getString(name, "");
            }

            @Override
            public void saveSet(String name, Set<String> value) {
                prefs.edit().putStringSet(name, value).commit();
            }

            @Override
            public Set<String> loadSet(String name) {
                return prefs.getStringSet(name, new HashSet<>());
            }
        });

        // The context and both broadcasters are handed over before createInstance builds the
        // connection instance.
        ConnectionConfigManager.setApplicationContext(this);
        ConnectionConfigManager.setNSBroadcaster(NetworkStatusBroadcaster.getInstance(this));
        ConnectionConfigManager.setDozeBroadcaster(DozeStatusMonitor.getInstance(this));

        // Takes the MACS settings parsed from the server config and adds the client identity, the
        // device IMEI, the key and license bytes, and the listeners, with quote passed false and
        // trade passed true.
        MacsServiceConfig config = networkConfig.getMacsServices();
        config.setClientType("Aph");
        config.setClientVersion("7.4.0.1");
        config.setClientUnique(DeviceInfo.getImei(this));
        config.setKeyBytes(StringUtils2.getKeyBytes());
        config.setMarkId(null);
        config.setLicenseBytes(StringUtils2.getLicenseBytes());
        config.setSSLPWD("SSL_PASSWORD_PLACEHOLDER");
        config.setConnectionListener(ConnectionTracker.QUOTE, false);
        config.setConnectionListener(ConnectionTracker.TRADE, true);
        config.setConnectListener(ConnectionTracker.QUOTE, false);
        config.setConnectListener(ConnectionTracker.TRADE, true);

        // 创建实例
        ConnectionConfigManager.createInstance(ConnectionType.MACS, config);
        tradeMacs = new MacsManager(false, this);
        quoteMacs = new MacsManager(true, this);
        HybridConfig.getInstance().setWhitelist("*");
    }

    private void saveSessionStats() {
        // Closes both connections, clears the trade sessions, then saves the traffic totals and
        // reports them before releasing data, stopping push and the task executor, and resetting
        // the Level2 managers.
        Log.d(WinnerApplication.class.getSimpleName(), "onDestroy");
        quoteMacs.close();
        tradeMacs.close();

        tradeConfigManager.clearSessions();

        // The same sum as in onCreate, but stored in bytes, so the next run adds its own traffic
        // to it. first_time is set to "false" here.
        long flowHistory = keyValueStore.getConfigLong("flow_history") + ConnectionTracker.getCombinedBytes();
        keyValueStore.setConfig("flow_history", String.valueOf(flowHistory));
        keyValueStore.setConfig("first_time", "false");

        Map<String, String> values = new HashMap<String, String>();
        values.put("status", "close");
        // Current and history traffic are reported in whole KB through integer division by 1024.
        values.put("currentTraffic", String.valueOf(ConnectionTracker.getCombinedBytes() / 1024));
        values.put("historyTraffic", String.valueOf(flowHistory / 1024));
        Analytics.trackEventWithParams("250006", values);

        releaseData();

        QuotePushManager.shutdown();

        TaskExecutor.getInstance().shutdown();

        Level2Certification.getOrCreate(this).reset();
        ActivitiesManager.getOrCreate(this).reset();
        ExpireDaysManager.obtain(this).reset();

        EncryptedSharedPreferences.openAllPreferences(this);
    }

    private void migrateLegacyLogin() {
        // Moves the legacy telephone and certificate from the account store into the flow store
        // only when both are non-empty. Each is removed after it is copied, so a later launch
        // finds nothing left to move.
        String telephone;
        String cert;
        AccountStore accountStore = AccountStore.getInstance(this);
        telephone = accountStore.getValue("op_station");
        cert = accountStore.getValue("VC-CERT");

        if (!TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(cert)) {
            getFlowStore().setConfig("user_telephone", telephone);
            accountStore.remove("op_station");

            getFlowStore().setConfig("user_cert", cert);
            accountStore.remove("VC-CERT");
        }
    }

    private void enablePacketLogging() {
        ConfigManager dataCache = getDataCache();
        // Packet logging is switched on only when the cached flag is true. disablePacketLogging
        // switches it off again on exit.
        if (dataCache.getBoolean("dtk_log_packet_debug")) {
            ConnectionConfigManager.getInstance(ConnectionType.MACS).setLogPacketJug(true);
        }
    }

    private void disablePacketLogging() {
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setLogPacketJug(false);
    }

    private void measureScreen() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenHeight = mDisplayMetrics.heightPixels;
    }

    private void loadServerConfig() {
        // Decrypts and reads the server config twice. The first pass becomes NetworkServiceConfig.
        // The second pass extracts the raw macsServices object for the SDK's DtkConfig. Any
        // exception is logged and the remaining steps are skipped.
        InputStreamReader reader = null;
        Gson gson = new Gson();
        JsonReader jsonReader = null;
        try {
            reader = new InputStreamReader(StringCipher.openStream(this, R.raw.server_config));
            jsonReader = new JsonReader(reader);
            networkConfig = gson.fromJson(jsonReader, NetworkServiceConfig.getClassType());

            ArrayList<String> httpDnsServers = new ArrayList<>();

            // For each preferred address marked as depending on HTTP DNS, its host name is
            // collected for pre-resolution.
            ServiceAddress preferQuote = networkConfig.getMacsServices().getService(false).getPreferAddress();
            if (preferQuote != null && preferQuote.isDependHttpDNS()) {
                httpDnsServers.add(preferQuote.getHostName());
            }

            ServiceAddress preferTrade = networkConfig.getMacsServices().getService(true).getPreferAddress();
            if (preferTrade != null && preferTrade.isDependHttpDNS()) {
                httpDnsServers.add(preferTrade.getHostName());
            }

            // The HTTP DNS resolver is installed only when at least one host needs it.
            if (httpDnsServers.size() > 0) {
                ConnectionConfigManager.setDNS(new HttpDnsResolver(httpDnsServers));
            }
            // the hosts' addresses of the remote config when it is newer than the bundled one, and
            // whether each host answers its domain check through them
            DnsResolver.getInstance().updateHostMap(com.cylelor.data.config.ConfigManager.getInstance().getConfig().getDnsData());
            new DomainCheckTask(this).execute();

            // the same servers for the older SDK's connections (MacsNetManager, SiteOffer), which
            // read them from DtkConfig
            JsonObject macsServices;
            // A second stream, because the first reader has already been consumed by the typed
            // parse. It is closed in its own finally.
            InputStreamReader sdkReader = new InputStreamReader(StringCipher.openStream(this, R.raw.server_config));
            try {
                macsServices = gson.fromJson(sdkReader, JsonObject.class).getAsJsonObject("macsServices");
            } finally {
                sdkReader.close();
            }
            MACSServiceConfig sdkServices = gson.fromJson(macsServices, MACSServiceConfig.class);
            DtkConfig.getInstance().setQuoteService(sdkServices.getQuoteServices());
            DtkConfig.getInstance().setTradeService(sdkServices.getTradeServices());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    private SharedPreferences getSettingsPrefs() {
        // All settings flags above read and write this one encrypted preferences file.
        return EncryptedSharedPreferences.getInstance(this, "PERFERENCES_CYLELOR_SETTINGS");
    }

    /**
     * Returns true for any string other than today's yyyyMMdd, including "" for a value that was
     * never saved or was cleared.
     */
    private boolean isNotToday(String date) {
        String today = dateFormat.format(new Date());
        return !today.equals(date);
    }

    public static Context context;

    /**
     * Adapts the HTTP DNS client to the connection layer's DNS interface. The account id and key
     * come from AppSettings, and the collected hosts are pre-resolved. Expired addresses are
     * allowed, HTTPS requests are enabled, and hosts are resolved again after network changes.
     */
    private class HttpDnsResolver implements DNS {
        final com.alibaba.sdk.android.httpdns.HttpDnsService httpDnsClient;

        HttpDnsResolver(ArrayList<String> httpDnsServers) {
            httpDnsClient = com.alibaba.sdk.android.httpdns.HttpDns.getService(
                    WinnerApplication.this,
                    String.valueOf(AppSettings.getInstance().getInt("HTTPDNS_ACCOUNT_ID")),
                    AppSettings.getInstance().getString("HTTPDNS_SECRET_KEY"));
            httpDnsClient.setExpiredIPEnabled(true);
            httpDnsClient.setHTTPSRequestEnabled(true);
            httpDnsClient.setPreResolveAfterNetworkChanged(true);
            httpDnsClient.setLogEnabled(false);
            httpDnsClient.setPreResolveHosts(httpDnsServers);
        }

        @Override
        public String getIpByHost(String host) {
            // Answers through the client's asynchronous lookup instead of a blocking resolve.
            return httpDnsClient.getIpByHostAsync(host);
        }
    }

    /**
     * Null until onCreate runs.
     */
    public static WinnerApplication getInstance() {
        return instance;
    }

    // The names the screens call the members above by.

    private HomeNotice homeNotice;
    private String sysTime;

    /**
     * These aliases return the same trade session manager that onCreate builds.
     */
    public TradeSessionManager getSessionManager() {
        return tradeConfigManager;
    }

    public TradeSessionManager getTradeSessionManager() {
        return tradeConfigManager;
    }

    public TradeSessionManager getTradeCenter() {
        return tradeConfigManager;
    }

    public TradeSessionManager getUserManager() {
        return tradeConfigManager;
    }

    /**
     * Returns the same parsed server config as getNetworkConfig.
     */
    public NetworkServiceConfig getNetworkServiceConfig() {
        return networkConfig;
    }

    public ConfigManager getConfig() {
        return cacheManager;
    }

    public FunctionConfig getFunctionConfig() {
        return dataRepository;
    }

    /**
     * All three aliases return the one key-value store built in onCreate.
     */
    public RuntimeConfig getUserData() {
        return keyValueStore;
    }

    public RuntimeConfig getUserInfo() {
        return keyValueStore;
    }

    public RuntimeConfig getSystemInfo() {
        return keyValueStore;
    }

    /** The stocks a stock screen pages through, as the list screen that opened it left them. */
    public static class ActivityShareData {
        /**
         * Null until setShareDataStockList assigns a list.
         */
        private List<com.wellebex.winner.model.Stock> stockList;

        public List<com.wellebex.winner.model.Stock> getStockList() {
            return stockList;
        }
    }

    private final ActivityShareData activityShareData = new ActivityShareData();

    public ActivityShareData getActivityShareData() {
        return activityShareData;
    }

    /**
     * Stores the caller's list reference. Later changes to that list show through getStockList.
     */
    public void setShareDataStockList(List<com.wellebex.winner.model.Stock> stocks) {
        activityShareData.stockList = stocks;
    }

    public void createHomeNotice() {
        // Each call builds a new HomeNotice and replaces the previous one. getHomeNotice returns
        // null until the first call.
        homeNotice = new HomeNotice(this);
    }

    public HomeNotice getHomeNotice() {
        return homeNotice;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    /** Back to the home tab, as the trade-only version's home button does. */
    public void goHome(Activity activity) {
        // Delegates to ActivityNavigator to open the home tab from the given activity.
        ActivityNavigator.openHomeTab(activity);
    }
}
