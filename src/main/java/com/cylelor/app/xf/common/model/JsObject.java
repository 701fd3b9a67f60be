/*
 * Bridges a WebView's JavaScript to native Android actions. Script calls handleMsgWithParam with a
 * method name and, for most methods, a JSON string; a chain of exact name matches routes the call
 * to a private handler. Handlers start activities, send finish or refresh broadcasts, copy to the
 * clipboard, read account, device or session data, or record analytics events. Most navigation
 * handlers reply with a small JSON object such as {"code":1} built by getResult, while data
 * queries return plain strings or JSON maps. Title-bar and share actions are forwarded to two
 * optional listeners that the host sets after construction, and they do nothing while those
 * listeners are unset.
 */
package com.cylelor.app.xf.common.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.financial.activity.DelegateDetailShowActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.financial.util.AccountUtil;
import com.cylelor.app.stockpool.StockPoolActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.route.ImageFiles;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.config.RepositoryConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.busi.trade.offer_repurchase.BjhgCodeQuery;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.util.ActivityNavigator;

import stats.sdk.agent.core.SessionPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

/**
 * An instance holds the activity and WebView passed to its constructor. Every intent, toast and
 * broadcast uses that activity as its context, and login reports back through that WebView.
 */
public class JsObject {
    /**
     * JS_COMMAND_PREFIX is joined with a script call and passed to WebView.loadUrl. For example,
     * login joins it with JS_COMMAND_LOGIN_SUCCESS to produce "javascript:loginSuccess()".
     */
    public final static String JS_COMMAND_PREFIX = "javascript:";
    public final static String JS_COMMAND_ON_BEFORE_UNLOAD = "window.onbeforeunload()";
    public final static String JS_COMMAND_LOGIN_SUCCESS = "loginSuccess()";
    public final static String JS_COMMAND_LOGIN_CANCEL = "cancelLogin()";

    /**
     * These are the method names that JavaScript passes as the first argument of
     * handleMsgWithParam. Matching uses String.equals, so it is exact and case-sensitive:
     * "GetAccount" would fall through to the {"code":0} reply.
     */
    private final static String METHOD_GET_BASIC_INFO = "getBasicInfo";
    private final static String METHOD_FINISH_PLEDGE_AGREE_WEBVIEW = "finishPledgeAgreeWebView";
    private final static String METHOD_PLEDGE_SUCCESS_OPEN_HOME_FINANCIAL = "pledgeSuccessOpenHomeFinancial";
    private final static String METHOD_PLEDGE_SUCCESS_OPEN_MY_FINANCIAL = "pledgeSuccessOpenMyFinancial";
    private final static String METHOD_START_EVENT = "startEvent";
    private final static String METHOD_END_EVENT = "endEvent";
    private final static String METHOD_RECORD_EVENT = "recordEvent";
    private final static String METHOD_GET_PHONENUM = "getPhoneNumber";
    private final static String METHOD_GET_DEVICEID = "getDeviceId";
    private final static String METHOD_GET_ACCOUNT = "getAccount";
    private final static String METHOD_BACK = "back";
    private final static String METHOD_OPEN_BROWSER = "openBrowser";
    private final static String METHOD_LOGIN = "login";
    private final static String METHOD_GET_USER_INFO = "getUserInfo";
    private final static String METHOD_OPEN_ACCOUNT = "openAccount";
    private final static String METHOD_OPENFUN_LIST = "openFundList";
    private final static String METHOD_OPENFUND_DETAIL = "openFundDetail";
    private final static String METHOD_OPEN_IPO = "openIPO";
    private final static String METHOD_FUND_ENTRUST_LIST = "fundEntrustList";
    private final static String METHOD_ENTRUST_CANCELED = "entrustCanceled";
    private final static String METHOD_STOCK_DETAIL = "stockDetail";
    private final static String METHOD_FINANCIAL_DETAIL = "financeDetail";
    private final static String METHOD_FINANCIAL_LIST = "financeList";
    private final static String METHOD_PASTEBOARD="pasteboard";
    private final static String METHOD_OPEN_ALBUM = "openAlbum";
    private final static String METHOD_GET_HEADERS = "getHeaders";
    private final static String METHOD_FONT_SIZE = "getFontSize";
    private final static String METHOD_WEIXIN_ATTENTION = "weiXinAttention";
    private final static String METHOD_MY_STOCKS = "getMyStocks";
    private final static String METHOD_SET_TITLE = "setTitle";
    private final static String METHOD_SET_SHARE = "setShare";
    private final static String METHOD_SHOW_NAVIGATION_RIGHT_BUTTON = "showNavigationRightButton";
    private final static String METHOD_HIDE_NAVIGATION_RIGHT_BUTTON = "hideNavigationRightButton";
    private final static String METHOD_OPEN_STOCK_BUYBACK_AGENCY_APPLY = "openStockBuybackAgencyApply";
    private final static String METHOD_OPEN_STOCK_BUYBACK_XKHG = "openStockBuybackXkhg";
    private final static String METHOD_OPEN_KLINE_GAME = "openKLineGame";
    private final static String METHOD_SHOW_SHARE_DIALOG = "showShareDialog";
    private final static String METHOD_INIT_SHARE_PARAMS = "initShareParams";

    /**
     * These two names are matched in handleMsgWithParam in the same way as the METHOD_ constants.
     */
    private final static String GO_TO_ADVISER_SHOP = "goToAdviserShop";
    private final static String GO_TO_ADVISER_SHOP_BY_PRODUCTID = "goToAdviserShopByProductId";

    private final static String GO_TO_XFJC = "goToXFJC";

    /**
     * These request codes are passed to startActivityForResult by openAlbum, so a returned result
     * can be told apart as a gallery pick or a camera shot.
     */
    public final static int REQUEST_CAMERA = 1541;
    public final static int REQUEST_ALBUM = 1542;
    /**
     * The field is static, so it is shared by all instances and outlives any one bridge. openAlbum
     * writes the path of the file the camera should fill, and the value stays until the next
     * capture request overwrites it.
     */
    public static String cameraFilePath = "";
    private final static String KEY_KEY = "key";
    private final static String KEY_SUM = "sum";
    private final static String KEY_SEGMENTATION = "segmentation";
    /**
     * KEY_TOKEN and KEY_CRM_AUTH name the fields of the JSON built by getUserInfo. getHeaders also
     * uses KEY_TOKEN as the header name for the current user name.
     */
    private final static String KEY_CRM_AUTH = "crmAuth";
    private final static String KEY_TOKEN = "token";
    // XF公众号微信原始id
    private final static String XF_WECHAT_ORIGINAL_ID = "gh_000000000000";
    private static final String TAG = JsObject.class.getSimpleName();

    /**
     * Both listeners start null. The methods that use them check for null and then do nothing;
     * setFontSize answers "0" in that case.
     */
    private FzTitleListener onFzTitleListener;
    private WeiXinShareListener onWeiXinShareListener;

    private Activity activity;

    private WebView webView;

    /**
     * Stores the references without checking them and registers nothing.
     */
    public JsObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * @return app的version名称
     */
    @JavascriptInterface
    public String getAppVersion() {
        // Returns the same value that getVersionName puts under AppVersion in getBasicInfo.
        return DeviceInfo.getAppVersion(activity);
    }

    /**
     * @return 本地对象在js端的标识名
     */
    @Override
    @JavascriptInterface
    public String toString() {
        // Because this method is annotated for JavaScript, script can call toString() and get the
        // fixed identifier "nativeObject" instead of the default class name and hash.
        return "nativeObject";
    }

    @JavascriptInterface
    public void showToast(String info) {
        Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 负责使用webview打开某个地址
     *
     * @param navTitle 标题
     * @param url      url地址
     */
    @JavascriptInterface
    public void gotoPageWithTitleAndURL(String navTitle, String url) {
        // Opens the page in the in-app WebViewActivity rather than an external browser. The extras
        // are keyed "title" and "url", the same keys that openBing and finishPledgeAgreeWebView
        // use.
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", navTitle);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 负责打开一个页面，并记录countly
     *
     * @param navTitle  标题
     * @param url       Url地址
     * @param eventName 事件名称
     */
    @JavascriptInterface
    public void gotoPageWithTitleAndURLAndEvent(String navTitle, String url, String eventName) {
        // The analytics event is skipped for a null or empty name. The page then opens exactly as
        // in gotoPageWithTitleAndURL.
        if (eventName != null && eventName.length() > 0) {
            Analytics.onEvent(eventName);
        }
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", navTitle);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * This method is not annotated for JavaScript, so script reaches it through
     * handleMsgWithParam("getBasicInfo", ...). Gson serializes a flat map such as
     * {"DeviceId":"…","ClientId":"…","SessionId":"…","AppVersion":"…","Lng":"0","Lat":"0"}. Key
     * order follows HashMap iteration and is not fixed. The coordinates are always the string "0".
     */
    public String getBasicInfo() {
        Map<String, String> result = new HashMap<>();
        result.put("DeviceId", getDeviceId());
        result.put("ClientId", getAccount());
        result.put("SessionId", getSessionId());
        result.put("AppVersion", getVersionName());
        result.put("Lng", "0");
        result.put("Lat", "0");
        return new Gson().toJson(result);
    }

    /**
     * Delegates to DeviceInfo.getImei. The same value becomes the DeviceID header in getHeaders
     * and the prefix of a generated session id.
     */
    private String getDeviceId() {
        return DeviceInfo.getImei(activity);
    }

    /**
     * Reads the first entry of the login history, not the current user as getUserInfo does. The
     * result stays "" when the list is null or empty, or when that first entry is null.
     */
    private String getAccount() {
        String result = "";
        ArrayList<UserInfo2> users = LoginHistoryManager.getInstance().getHistoryUsers();
        if (users != null && !users.isEmpty()) {
            UserInfo2 userInfo = users.get(0);
            result = userInfo == null ? "" : userInfo.getAccount();
        }
        return result;
    }

    private String getVersionName() {
        return DeviceInfo.getAppVersion(activity);
    }

    /**
     * Prefers the stored "session_id". When that value is missing or empty, a new id is built as
     * "<imei>-<current millis>". The generated id is not saved, so each call without a stored id
     * gives a different value.
     */
    private String getSessionId() {
        String sessionId = new SessionPrefs(activity).getString("session_id", "");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = DeviceInfo.getImei(activity) + "-" + System.currentTimeMillis();
        }
        return sessionId;
    }

    /**
     * 处理js调用的本地方法
     */
    @JavascriptInterface
    public String handleMsgWithParam(String method, String param) {
        // result stays null for branches that only act, such as clipboard, album, events, title,
        // share and several navigation calls, so those calls return null to the script. Only a
        // name that matches no branch gets {"code":0}.
        String result = null;
        if (METHOD_ENTRUST_CANCELED.equals(method)) {
            result = entrustCanceled();
        } else if (METHOD_STOCK_DETAIL.equals(method)) {
            result = openStockDetail(param);
        } else if (METHOD_FINANCIAL_DETAIL.equals(method)) {
            result = financeDetail(param);
        } else if (METHOD_FINANCIAL_LIST.equals(method)) {
            result = financeList();
        } else if (METHOD_OPENFUND_DETAIL.equals(method)) {
            result = openFundDetail(param);
        } else if (METHOD_FUND_ENTRUST_LIST.equals(method)) {
            result = fundEntrustList(param);
        } else if (METHOD_GET_ACCOUNT.equals(method)) {
            result = getAccount();
        } else if (METHOD_GET_PHONENUM.equals(method)) {
            result = getPhoneNum();
        } else if (METHOD_GET_DEVICEID.equals(method)) {
            result = getDeviceId();
        } else if (METHOD_WEIXIN_ATTENTION.equals(method)) {
            // Hands the constant original id to SocialShare.openWeixinProfile. No reply is set.
            SocialShare.openWeixinProfile(activity, XF_WECHAT_ORIGINAL_ID);
        } else if (METHOD_BACK.equals(method)) {
            back();
        } else if (METHOD_OPEN_BROWSER.equals(method)) {
            result = openBrowser(param);
        } else if (METHOD_LOGIN.equals(method)) {
            result = login();
        } else if (METHOD_GET_USER_INFO.equals(method)) {
            result = getUserInfo();
        } else if (METHOD_OPEN_ACCOUNT.equals(method)) {
            result = openAccount();
        } else if (METHOD_OPENFUN_LIST.equals(method)) {
            result = openFunList();
        } else if (METHOD_PASTEBOARD.equals(method)) {//复制到粘贴板
            pasteboard(param);
        } else if (METHOD_OPEN_ALBUM.equals(method)) {
            openAlbum(param);
        } else if (METHOD_OPEN_IPO.equals(method)) {
            openIPO();
        } else if (METHOD_GET_HEADERS.equals(method)) {
            result = getHeaders();
        } else if (METHOD_START_EVENT.equals(method)) {
            startEvent(param);
        } else if (METHOD_END_EVENT.equals(method)) {
            endEvent(param);
        } else if (METHOD_RECORD_EVENT.equals(method)) {
            recordEvent(param);
        } else if (METHOD_FONT_SIZE.equals(method)) {
            // setFontSize reads the size from the title listener and returns it unchanged.
            result = setFontSize();
        } else if (METHOD_MY_STOCKS.equals(method)) {
            result = myStocks();
        } else if (METHOD_SET_TITLE.equals(method)) {
            setTitle(param);
        } else if (METHOD_SHOW_NAVIGATION_RIGHT_BUTTON.equals(method)) {
            showNavigationRightButton();
        } else if (METHOD_HIDE_NAVIGATION_RIGHT_BUTTON.equals(method)) {
            hideNavigationRightButton();
        } else if (METHOD_SET_SHARE.equals(method)) {
            setShare(param);
        } else if (METHOD_GET_BASIC_INFO.equals(method)) {
            result = getBasicInfo();
        }else if(GO_TO_ADVISER_SHOP.equals(method)){
            goToAdviserShop();
        }else if(GO_TO_ADVISER_SHOP_BY_PRODUCTID.equals(method)){
            goToAdviserShopByProductId(param);
        }else if(METHOD_OPEN_STOCK_BUYBACK_AGENCY_APPLY.equals(method)) {
            result = openStockBuybackAgencyApply();
        }else if (METHOD_OPEN_STOCK_BUYBACK_XKHG.equals(method)) {
            result = openStockBuybackXkhg(param);
        }else if(METHOD_SHOW_SHARE_DIALOG.equals(method)){
            showShareDialog();
        }else if(METHOD_INIT_SHARE_PARAMS.equals(method)){
            initShareParams(param);
        }else if(METHOD_OPEN_KLINE_GAME.equals(method)){
            // The openKLineGame name is served by startAutoWebView, which passes gameId and type
            // to the game login launcher.
            startAutoWebView(param);
        }else if(METHOD_PLEDGE_SUCCESS_OPEN_MY_FINANCIAL.equals(method)){
            pledgeSuccessOpenMyFinancial();
        }else if(METHOD_PLEDGE_SUCCESS_OPEN_HOME_FINANCIAL.equals(method)){
            pledgeSuccessOpenHomeFinancial();
        }else if (METHOD_FINISH_PLEDGE_AGREE_WEBVIEW.equals(method)){
            finishPledgeAgreeWebView();
        }else if(GO_TO_XFJC.equals(method)){
        	goToXFJC();
        }else {
            // The default branch replies {"code":0}, so the page can tell that the name was not
            // handled.
            result = getResult(0);
        }
        return result;
    }

    /**
     * js跨界面内部跳转，结束 pledgeAgree界面
     */
    private void finishPledgeAgreeWebView(){
        // The activity is finished before the new page starts. finish() takes effect after this
        // method returns, so the activity can still start WebViewActivity. The URL is read from
        // the static MyFinancialActivity.autoFundUrl at call time.
        activity.finish();
        Intent intent =new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("url",MyFinancialActivity.autoFundUrl);
        activity.startActivity(intent);

    }
    /**
     * 刷新myFinancial界面信息,跳转到首页信息
     */
    private  void pledgeSuccessOpenHomeFinancial(){
        // Five close broadcasts go out first, each under its own action string. Any receiver
        // registered for one of them gets it; then the main screen is brought up.
        Intent intent=new Intent("com.cylelor.app.financial.FundPledgeAgree_finish");
        activity.sendBroadcast(intent);//让pledge（自动委托界面）关闭刷新自动委托界面

        Intent detailFinish = new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish");
        activity.sendBroadcast(detailFinish);
        Intent openFundFinish = new Intent("com.cylelor.app.xf.OpenFundActivity.Finish");
        activity.sendBroadcast(openFundFinish);
        Intent positionFinish = new Intent("com.cylelor.app.xf.OpenFundPosition.Finish");
        activity.sendBroadcast(positionFinish);
        Intent myFinancialFinish = new Intent("com.cylelor.app.xf.MyFinancialActivity.Finish");
        activity.sendBroadcast(myFinancialFinish);

        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing HsMainActivity in the task.
        // The extra "home_tab_id" carries the value "financial".
        Intent homeIntent =new Intent();
        homeIntent.setClass(activity,HsMainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("home_tab_id", "financial");
        activity.startActivity(homeIntent);

        // This activity is finished last, after every broadcast and the start intent have been
        // sent.
        activity.finish();

    }
    /**
     * 刷新myFinancial界面信息,跳转到myfinancialActivity信息
     */
    private void pledgeSuccessOpenMyFinancial(){
        // Unlike pledgeSuccessOpenHomeFinancial, this method sends a refresh to the my-financial
        // view instead of a close. It closes the position, pledge, fund detail and fund list
        // pages, then brings MyFinancialActivity forward with CLEAR_TOP before finishing itself.
        Intent intent = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
        activity.sendBroadcast(intent);//刷新myFinancial界面

        Intent positionFinish = new Intent("com.cylelor.app.xf.OpenFundPosition.Finish");
        activity.sendBroadcast(positionFinish);
        Intent pledgeFinish = new Intent("com.cylelor.app.financial.FundPledgeAgree_finish");
        activity.sendBroadcast(pledgeFinish);//让pledge（自动委托界面）关闭刷新自动委托界面

        Intent detailFinish = new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish");
        activity.sendBroadcast(detailFinish);
        Intent openFundFinish = new Intent("com.cylelor.app.xf.OpenFundActivity.Finish");
        activity.sendBroadcast(openFundFinish);

        Intent myFinancialIntent =new Intent();
        myFinancialIntent.setClass(activity,MyFinancialActivity.class);
        myFinancialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(myFinancialIntent);
        activity.finish();

    }

    /**
     * js跨界面内部跳转，打开gameLogin网页
     */
    private void startAutoWebView(String params){
        // Expects a JSON object of strings such as {"gameId":"7","type":"1"}. A missing key
        // reaches the launcher as null.
        Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        String gameId =  param.get("gameId");
        String type =  param.get("type");
        GameLoginLauncher.getInstance().launch(activity,gameId,type);
    }

    /**
     * js回调Android，打开初始化分享参数
     * @param param 参数
     */
    private void initShareParams(String param){
        // Forwards the raw string without parsing it. With no share listener set, the call is
        // ignored.
        if (onWeiXinShareListener != null) {
            onWeiXinShareListener.initShareParams2(param);
        }
    }

    /**
     * js回调Android，打开分享框
     */
    private void showShareDialog(){
        // With no share listener set, nothing happens and no reply is returned.
        if (onWeiXinShareListener != null) {
            onWeiXinShareListener.showShareDialog2();
        }
    }

    /**
     * js跨界面内部跳转，打开商城产品详情界面
     *
     * @param param 参数
     */
    private void goToAdviserShopByProductId(String param){
        // Reads the lowercase key "productid". For example, {"productid":"P01"} opens
        // ShopProductDetailActivity with shop_product_id "P01", and SHOP_NEXT_ACTIVITY_ID is
        // always "jump_to_shop_product". CLEAR_TOP clears activities above an existing instance in
        // the task.
        Map<String, String> paramMap = new Gson()
                .fromJson(param, new TypeToken<Map<String, String>>() {
                }.getType());
        String productid =  paramMap.get("productid");
        Intent intent = new Intent();
        intent.setClass(activity, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productid);
        intent.putExtra("SHOP_NEXT_ACTIVITY_ID", "jump_to_shop_product");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * js跨界面内部跳转，打开商城首页
     *
     */
    private void goToAdviserShop(){
        // Opens ShopHomeActivity with CLEAR_TOP and returns no reply.
        Intent intent = new Intent();
        intent.setClass(activity, ShopHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * js跨界面内部跳转，打开新开汇购委托界面
     *
     */
    private void gotoXinKaiHuiGou(String code,String from){
        // The dataset index comes from looking up the product code in AgencyAccountCache. The
        // cached accountData is also handed to the navigator as its callback, so the cache should
        // be loaded first. openStockBuybackXkhg calls this only when the cache reports loaded or a
        // load succeeded.
        Intent intent = new Intent();
        intent.putExtra("dataset_index", AgencyAccountCache.indexOfCode(code));
        // isFromFinancial is true only when from equals "licai"; null, empty or any other value
        // gives false.
        if (!TextUtils.isEmpty(from) && "licai".equals(from)) {
            intent.putExtra("isFromFinancial", true);
        }else {
            intent.putExtra("isFromFinancial", false);
        }
        BjhgCodeQuery callback = AgencyAccountCache.accountData;
        ActivityNavigator.startWithCallback(activity,callback,intent, "1-21-11-1");
    }

    /**
     * 打开新开汇购委托界面 前主要逻辑
     *
     */
    private String openStockBuybackXkhg(String params) {
        // Expects {"productCode":…, "from":…}. If the cache is not loaded, it requests the
        // accounts and registers a listener that navigates only on success, so a failed load opens
        // nothing. Either way {"code":1} is returned at once, before any navigation. The reply
        // therefore means the request was accepted, not that the page opened.
        final Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        final String code =  param.get("productCode");
        final String from =  param.get("from");
        if(!AgencyAccountCache.isLoaded()){
            AgencyAccountCache.requestAccount();
            new AgencyAccountCache().setListener(new AgencyAccountCache.AccountLoadListener() {

                @Override
                public void onLoaded(boolean success) {
                    if (success) {
                        gotoXinKaiHuiGou(code,from);
                    }
                }
            });
        }else{
            gotoXinKaiHuiGou(code,from);
        }
        return getResult(1);
    }

    /**
     * js跨界面内部跳转 Agency
     *
     */
    private String openStockBuybackAgencyApply() {
        // Passes FinancePage=true with the route to navigateAfterLogin and replies {"code":1}
        // immediately, whether or not navigation follows.
        Intent intent=new Intent();
        intent.putExtra("FinancePage",true);
        ActivityNavigator.navigateAfterLogin(activity,"1-21-11", intent);
        return getResult(1);
    }
    /**
     * js跳转清单
     *
     */
    private void goToXFJC() {
    	// Opens StockPoolActivity with CLEAR_TOP and returns nothing to the script.
    	Intent intent = new Intent();
        intent.setClass(activity, StockPoolActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);  
    }
    /**
     * @return 自选股
     */
    public String myStocks() {
        // Joins the codes of the stored stock list with commas. For example, codes 600000 and
        // 000001 give "600000,000001". Returns "" when the list is null or empty. Script reaches
        // this through the "getMyStocks" name.
        List<String> list = new ArrayList<String>();
        list.clear();
        List<SecurityCode> stockList = WinnerApplication.getInstance().getFlowStore().getMyStocks();
        String arrays = "";
        if (stockList != null && stockList.size() > 0) {
            for (SecurityCode stock : stockList) {
                list.add(stock.getCode());
            }
            arrays = StringUtils.join(list, ",");
            Log.e(TAG, "myStocks:-----------" + arrays);
        }
        return arrays;
    }

    /**
     * Starts from a copy of the repository's configured headers, then adds DeviceID and sets
     * "token" to the current user name. Because these two are put last, they replace any
     * configured headers with the same keys.
     */
    private String getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.putAll(RepositoryConfig.getInstance().getHeaders());
        headers.put("DeviceID", DeviceInfo.getImei(activity));
        headers.put(KEY_TOKEN, LoginHistoryManager.getInstance().getCurrentUserName());
        return new Gson().toJson(headers);
    }

    /**
     * CLEAR_TOP reuses the task's existing XFKaihuActivity by clearing what sits above it. The
     * reply is always {"code":1}.
     */
    private String openAccount() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, XFKaihuActivity.class);
        activity.startActivity(intent);
        return getResult(1);
    }

    /**
     * Reads the current user. With no current user, both values stay "", giving
     * {"token":"","crmAuth":""}.
     */
    private String getUserInfo() {
        UserInfo2 userInfo = LoginHistoryManager.getInstance().getCurrentUser();
        String token = "";
        String crmAuth = "";

        if (userInfo != null) {
            token = userInfo.getToken();
            crmAuth = userInfo.getCrmAuth();
        }
        Map<String, String> result = new HashMap<>();
        result.put(KEY_TOKEN, token);
        result.put(KEY_CRM_AUTH, crmAuth);

        return new Gson().toJson(result);
    }

    /**
     * ensureLoggedIn is called with true. When it returns true, loginSuccess() runs in the page.
     * That load is posted to the UI thread because JavaScript interface calls arrive on a
     * background thread while WebView must be used on its own thread. The reply is {"code":1} in
     * both cases.
     */
    private String login() {
        boolean loggedIn = RegistrationGate.ensureLoggedIn(activity, true);
        if (loggedIn) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(JS_COMMAND_PREFIX + JS_COMMAND_LOGIN_SUCCESS);
                }
            });
        }
        return getResult(1);
    }

    /**
     * 打开一个地址，如果不行返回 实际业务逻辑的code 为0
     */
    private String openBrowser(String params) {
        // Starts from {"code":0} and becomes {"code":1} only when a non-empty url was parsed and
        // the ACTION_VIEW activity started without throwing. Malformed JSON, a missing url, or no
        // app to handle the link (ActivityNotFoundException) all leave code 0. Example input:
        // {"url":"<address>"}.
        String result = getResult(0);
        if (!TextUtils.isEmpty(params)) {
            String source;
            try {
                Map<String, String> param = new Gson()
                        .fromJson(params, new TypeToken<Map<String, String>>() {
                        }.getType());
                source = param.get("url");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return result;
            }
            if (!TextUtils.isEmpty(source)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(source));
                    activity.startActivity(intent);
                    result = getResult(1);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * A null label is passed, so the clip carries only the text, which is copied as given.
     */
    private void pasteboard(String param) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, param);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * A param of "0" opens the gallery picker and "1" opens the camera; any other value does
     * nothing.
     */
    private void openAlbum(String param) {
        if (param.equals("0")) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_ALBUM);
        } else if (param.equals("1")) {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera writes to a file from ImageFiles. Its path is stored in cameraFilePath
            // before launch so it can be found after the capture returns. When external storage is
            // not mounted, a toast is shown and no capture starts.
            String storageState = Environment.getExternalStorageState();
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                File myCaptureFile = ImageFiles.createImageFile();
                cameraFilePath = myCaptureFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Toast.makeText(activity, "sdk卡不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openIPO() {
        // Navigation goes through ActivityNavigator.navigateTradeFlow with a fixed route string,
        // an empty intent and two boolean flags. No reply is returned.
        ActivityNavigator.navigateTradeFlow(activity,"1-21-4-32-2" ,new Intent(),true,false);
    }

    /**
     * Sends two refresh broadcasts, one for the my-financial view and one for the fund position
     * page. entrustCanceled calls it.
     */
    private void refreshFinancialInfo() {
        Intent intent = new Intent("com.cylelor.app.xf.MyFinancialView.Refresh");
        activity.sendBroadcast(intent);
        Intent positionRefresh = new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh");
        activity.sendBroadcast(positionRefresh);
    }

    /**
     * Records an analytics event with buttonName "openFundList" before opening OpenFundActivity,
     * then replies {"code":1}.
     */
    private String openFunList() {
        Map<String, String> map = new HashMap<>();
        map.put("buttonName", "openFundList");
        Analytics.trackEventWithParams("900050", map);

        Intent intent = new Intent();
        intent.setClass(activity, OpenFundActivity.class);
        activity.startActivity(intent);
        return getResult(1);
    }

    /**
     * Records two analytics events before navigating; the second carries the fund code from the
     * JSON. For example, {"fundCode":"110011"} sends ProductCode 110011 and starts
     * OpenFundDetailActivity with the same code.
     */
    private String openFundDetail(String params) {
        Analytics.onEvent("900034");
        Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        String fundCode = param.get("fundCode");
        Map<String, String> map = new HashMap<>();
        map.put("PageSource", "MessagePage");
        map.put("ProductType", "FundType");
        map.put("ProductCode", fundCode);
        Analytics.trackEventWithParams("900003", map);

        Intent intent = new Intent();
        intent.setClass(activity, OpenFundDetailActivity.class);
        intent.putExtra("fundCode", fundCode);
        activity.startActivity(intent);

        return getResult(1);
    }

    /**
     * Uses the same "fundCode" key as openFundDetail and opens DelegateDetailShowActivity with
     * that code.
     */
    private String fundEntrustList(String params) {
        Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        String fundCode = param.get("fundCode");
        Intent intent = new Intent();
        intent.setClass(activity, DelegateDetailShowActivity.class);
        intent.putExtra("fundCode", fundCode);
        activity.startActivity(intent);
        return getResult(1);
    }

    /**
     * Refreshes first, then returns the same JSON that getResult(1) would build.
     */
    private String entrustCanceled() {
        refreshFinancialInfo();
        Gson gson = new Gson();
        Result result = new Result();
        result.code = 1;
        return gson.toJson(result);
    }

    /**
     * stockCode is kept in a field because StockQueryHandler reads it later. The registry service
     * gets the handler, type 0 and the code. {"code":1} means the call was handed to the service;
     * {"code":0} means looking up or calling the service threw.
     */
    private String openStockDetail(String params) {
        Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        stockCode = param.get("stockCode");
        ServiceCall callQuotation = new ServiceCall() {

            @Override
            public void onResult(String result) {
                // The service's result must be a decimal integer string. It is stored as the event
                // id that StockQueryHandler forwards later.
                lastQueryEventId = Integer.parseInt(result);
            }

            @Override
            public void onError(String reason) {
                Log.e(TAG, TextUtils.isEmpty(reason) ? "unknown" : reason);
            }
        };
        callQuotation.setParam("handler", new StockQueryHandler());
        callQuotation.setParam("type", 0);
        callQuotation.setParam("codeOrName", stockCode);
        try {
            ModuleRegistry.getInstance()
                    .getService("com.cylelor.module.service.requestapi.RequestCodeQueryService")
                    .makeServiceCall(callQuotation);
            return getResult(1);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return getResult(0);
    }

    /**
     * These fields are shared between openStockDetail and StockQueryHandler. A second lookup
     * before the first handler runs replaces both, so the handler uses the latest values.
     */
    private String stockCode;
    private int lastQueryEventId;

    /**
     * The class is inner and non-static, so it reads the enclosing activity and fields. Its
     * no-argument Handler constructor binds it to the Looper of the thread that creates it.
     */
    class StockQueryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no payload in msg.obj, it shows the noRelevantInformation toast and stops
            // before the second service.
            if (msg.obj == null) {
                Toast.makeText(activity, R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                ServiceCall call = new ServiceCall() {

                    @Override
                    public void onResult(String response) {
                        Log.v("INFO", "Stock query successfully in StockQueryHandler.");

                    }

                    @Override
                    public void onError(String reason) {
                        Log.v("ERROR", "Stock query failed in StockQueryHandler, for reason: " + reason);
                    }
                };
                // The stock query service receives the whole Message plus the activity, the saved
                // event id and the code. Its callbacks only log.
                call.setParam("message", msg);
                call.setParam("activity", activity);
                call.setParam("eventId", lastQueryEventId);
                call.setParam("stockCode", stockCode);
                ModuleRegistry.getInstance().getService("com.cylelor.module.service.StockQueryService")
                        .makeServiceCall(call);
            } catch (Exception e) {
                // Any failure in finding or calling the service also shows the
                // noRelevantInformation toast.
                Log.e(TAG, e.getMessage(), e);
                Toast.makeText(activity, R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The event is parsed by jsonToEvent. A missing or empty key skips the analytics call.
     */
    private void startEvent(String param) {
        CountlyEvent event = jsonToEvent(param);
        if (!TextUtils.isEmpty(event.getKey())) {
            Analytics.beginEvent(event.getKey());
        }

    }

    /**
     * Passes segmentation and sum through exactly as parsed, under the same key rule as
     * startEvent.
     */
    private void endEvent(String param) {
        CountlyEvent event = jsonToEvent(param);
        if (!TextUtils.isEmpty(event.getKey())) {
            Analytics.endEvent(event.getKey(), event.getSegmentation(), event.getSum());
        }
    }

    /**
     * Records a single event with the parsed key, segmentation and sum. Nothing is recorded
     * without a key.
     */
    private void recordEvent(String param) {
        CountlyEvent event = jsonToEvent(param);
        if (!TextUtils.isEmpty(event.getKey())) {
            Analytics.trackEventWithValue(event.getKey(), event.getSegmentation(), event.getSum());
        }
    }

    /**
     * Empty input and parse failures both give a new empty event, so the event callers use getKey
     * on it directly.
     */
    private CountlyEvent jsonToEvent(String json) {
        CountlyEvent event;
        if (TextUtils.isEmpty(json)) {
            event = new CountlyEvent();
        } else {
            try {
                event = new Gson().fromJson(json, CountlyEvent.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                event = new CountlyEvent();
            }
        }
        return event;
    }

    /**
     * Opens FinancialRecommendActivity and replies {"code":1}.
     */
    private String financeList() {
        Intent intent = new Intent();
        intent.setClass(activity, FinancialRecommendActivity.class);
        activity.startActivity(intent);
        return getResult(1);
    }

    /**
     * Reads "productCode" from the JSON but passes it on under the extra "productId". One extra
     * analytics event, carrying device id and current account, is sent only for the code "D10003".
     */
    private String financeDetail(String params) {
        Map<String, String> param = new Gson()
                .fromJson(params, new TypeToken<Map<String, String>>() {
                }.getType());
        String productId = param.get("productCode");

        Map<String, String> map = new HashMap<>();
        map.put("PageSource", "MessagePage");
        map.put("ProductType", "FinanceType");
        map.put("ProductCode", productId);
        Analytics.trackEventWithParams("900003", map);

        if ("D10003".equals(productId)) {
            Map<String, String> financeMap = new HashMap<>();
            financeMap.put("deviceId", DeviceInfo.getImei(activity));
            financeMap.put("clientId", AccountUtil.getCurrentAccount());
            financeMap.put("source", "FinanceSubject");
            Analytics.trackEventWithParams("900052", financeMap);
        }

        Intent intent = new Intent();
        intent.setClass(activity, FinancialDetailActivity.class);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
        return getResult(1);
    }

    /**
     * RESULT_OK is set before finishing, so an activity that started this one for a result sees
     * success.
     */
    private void back() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Maps a null telephone to "", so the script never gets null from getPhoneNumber.
     */
    private String getPhoneNum() {
        String phone = LoginHistoryManager.getInstance().getTelephone();
        return phone == null ? "" : phone;
    }

    /**
     * Serializes a Result with only code set. msg stays null and Gson omits null fields by
     * default, so getResult(1) yields {"code":1}.
     */
    private String getResult(int code) {
        Gson gson = new Gson();
        Result result = new Result();
        result.code = code;
        return gson.toJson(result);
    }

    @Data
    class Result {
		private int code;// 如果返回为1则表示成功，返回0则表示出错
		private String msg;// 返回的错误信息
	}

    /**
     * 设置顶部导航栏右按钮
     */
    public void showNavigationRightButton() {
        // Script reaches this through handleMsgWithParam. Without a title listener it does
        // nothing.
        if (onFzTitleListener != null) {
            onFzTitleListener.showNavigationRightButton2();
        }
    }

    /**
     * 隐藏顶部导航栏右按钮
     */
    public void hideNavigationRightButton() {
        // Mirrors showNavigationRightButton and also does nothing while no title listener is set.
        if (onFzTitleListener != null) {
            onFzTitleListener.hideNavigationRightButton2();
        }
    }

    /**
     * 设置分享参数
     */
    public void setShare(String param) {
        // The JSON is parsed only when a listener is set; the string map is then passed to
        // setShare2.
        if (onFzTitleListener != null) {
            Map<String, String> map = new Gson().fromJson(param, new TypeToken<Map<String, String>>() {
            }.getType());
            onFzTitleListener.setShare2(map);
        }
    }

    /**
     * 设置顶部标题
     *
     * @param title 顶部标题
     */
    public void setTitle(String title) {
        // The title string is forwarded unchanged to setTitle2.
        if (onFzTitleListener != null) {
            onFzTitleListener.setTitle2(title);
        }
    }

    /**
     * 获取字体大小
     *
     * @return 未设置监听时返回"0"
     */
    private String setFontSize() {
        // Returns "0" when no title listener is set; otherwise it returns whatever string
        // getFontSize gives.
        String size = "0";
        if (onFzTitleListener != null) {
            size = onFzTitleListener.getFontSize();
        }
        return size;
    }

    /**
     * A replacement takes effect on the next call. Passing null turns the title, button, share and
     * font-size actions into no-ops.
     */
    public void setOnFzTitleListener(FzTitleListener onFzTitleListener) {
        this.onFzTitleListener = onFzTitleListener;
    }

    /**
     * Passing null makes showShareDialog and initShareParams do nothing.
     */
    public void setOnWeiXinShareListener(WeiXinShareListener onWeiXinShareListener) {
        this.onWeiXinShareListener = onWeiXinShareListener;
    }

    /**
     * The host implements this so the page can drive its title bar and share settings, and can
     * read the font size as a string.
     */
    public interface FzTitleListener {
        void showNavigationRightButton2();

        void hideNavigationRightButton2();

        void setShare2(Map<String, String> param);

        void setTitle2(String title);

        String getFontSize();
    }

    /**
     * The host implements this to show its share dialog and to take the share parameters as a raw
     * string.
     */
    public interface WeiXinShareListener {
        void showShareDialog2();

        void initShareParams2(String param);
    }

    /**
     * The page address is the O2O_SERVER_ADDRESS setting followed by the "o2oPath" entry of the
     * network base config, joined without a separator. For example, "<host>/" and "bing" give
     * "<host>/bing". The page opens in WebViewActivity with a fixed title.
     */
    @JavascriptInterface
    public void openBing() {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("title", "小方必应");
        String url = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("o2oPath").getAsString();
        intent.putExtra("url", AppSettings.getInstance().getValue("O2O_SERVER_ADDRESS") + url);
        activity.startActivity(intent);
    }

}
