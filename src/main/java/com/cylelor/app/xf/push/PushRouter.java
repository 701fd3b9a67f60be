/*
 * Turns push payloads into stored messages, notifications and screen navigation. parsePayload
 * decodes the JSON text into a Payload, and parseParams decodes that payload's nested params
 * string into Params. Both use enum adapters for MsgType, Action and PageType, and both return
 * null on bad input. handlePushMessage, the PushController callback and UPushReceiver all follow
 * the same chain: parse, check the read state in MessageDatabase, then saveAndShowMessage. route
 * maps a PageType to a screen. Most screens open through startActivityWithTask, which starts the
 * intent in place, reuses an existing task of this package, or falls back to SplashActivity with
 * the intent attached.
 */
package com.cylelor.app.xf.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.gson.EnumTypeAdapter;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.activity.MessageInterceptLoginActivity;
import com.cylelor.app.message.activity.MessageWebViewActivity;
import com.cylelor.app.message.util.CategoryUtils;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.cylelor.app.xf.push.model.Action;
import com.cylelor.app.xf.push.model.MsgType;
import com.cylelor.app.xf.push.model.PageType;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.push.model.Payload;
import com.cylelor.app.xf.robo.advisor.pages.home.ZntgHomeActivity;
import com.cylelor.app.ui.notification.NotificationHelper;
import com.cylelor.app.ui.notification.bean.NotificationData;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.splash.SplashActivity;
import com.igexin.sdk.PushManager;
import com.braletor.upushsdk.UPushManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushRouter {
    
    private static final String TAG = PushRouter.class.getSimpleName();
    
    private PushRouter() {
    }
    
    /**
     * Returns null for a null payload, an empty params string, or params that fail to parse.
     * Callers check both parse results before doing anything.
     */
    public static Params parseParams(Payload payload) {
        if (null == payload) {
            return null;
        }
        String paramsStr = payload.getParams();
        
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                return createGson().fromJson(paramsStr, Params.class);
            } catch (JsonSyntaxException e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        
        return null;
    }
    
    /**
     * A JsonSyntaxException is logged and yields null. Gson also returns null for null or empty
     * text, so the result must always be null-checked.
     */
    public static Payload parsePayload(String payload) {
        Payload obj = null;
        
        try {
            obj = createGson().fromJson(payload, Payload.class);
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        
        return obj;
    }
    
    /**
     * Brings the app's existing task forward without opening a specific screen. When no task of
     * this package is found, the splash screen starts with a null target.
     */
    private static void launchApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final String PACKAGE_NAME = context.getPackageName();
        
        boolean canLaunch = false;
        
        // AppTask lookup is used from Lollipop on; older releases search the recent-tasks list
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canLaunch = moveAppTaskToFront(am, PACKAGE_NAME);
        } else {
            canLaunch = moveRecentTaskToFront(am, PACKAGE_NAME);
        }
        
        if (!canLaunch) {
            launchSplashWithTarget(context, null);
        }
    }
    
    /**
     * A null context or null params does nothing, and a null page type only brings the app
     * forward. Most cases hand an intent to startActivityWithTask. The exceptions are invest (a
     * service lookup), openIPO (splash with an activityId) and the kLineGame chat list (main tab).
     */
    public static void route(Context context, Params params) {
        if (null == context || null == params) {
            return;
        }
        
        PageType type = params.getPageType();
        if (null == type) {
            launchApp(context);
            return;
        }
        
        Intent intent = null;
        Map<String, String> map = null;
        String productCode = null;
        
        switch (type) {
            case invest:
                // 投资页
                startInvestActivity(context);
                break;
            case openAccount:
                // 开户页
                intent = new Intent();
                intent.setClass(context, XFKaihuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithTask(context, intent);
                break;
            case browser:
                // 浏览器
                intent = new Intent();
                intent.setClass(context, FZExtendWebViewActivity.class);
                intent.putExtra("title", params.getPageTitle());
                intent.putExtra("url", params.getUrl());
                startActivityWithTask(context, intent);
                break;
            case chatList:
                // 消息列表
                if ("kLineGame".equals(params.getUrl())) {
                    map = new HashMap<String, String>();
                    map.put("kLineGameSource", "notification");
                    Analytics.trackEventWithParams("330004", map);
                    openMainTab(context, "activityId", "autoWeiXin");
                } else {
                    openMessageWebPage(context, params);
                }
                break;
            case chatListDetail:
        	    //判断是否需要在应用内弹出登录框
        	  	if(1 == params.getNeedLogin()) {
        	  		intent = new Intent();
                    intent.setClass(context, MessageInterceptLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("params", params);
                    startActivityWithTask(context, intent);
        	  	} else {
        	  		openMessageList(context, params);
        	  	}
                break;
            case financeDetail:
                // 理财详情
                productCode = params.getProductCode();
                map = new HashMap<String, String>();
                map.put("PageSource", "NoticePage");
                map.put("ProductType", "FinanceType");
                map.put("ProductCode", productCode);
                Analytics.trackEventWithParams("900003", map);
                
                intent = new Intent();
                intent.setClass(context, FinancialDetailActivity.class);
                intent.putExtra("productId", productCode);
                startActivityWithTask(context, intent);
                break;
            case openFundDetail:
                // 开放式基金详情
                productCode = params.getProductCode();
                map = new HashMap<String, String>();
                map.put("PageSource", "NoticePage");
                map.put("ProductType", "FundType");
                map.put("ProductCode", productCode);
                Analytics.trackEventWithParams("900003", map);
                
                intent = new Intent();
                intent.setClass(context, OpenFundDetailActivity.class);
                intent.putExtra("fundCode", productCode);
                startActivityWithTask(context, intent);
                break;
            case openIPO:
                // IPO申购
                launchSplash(context, "1-21-4-32-2");
                break;
            case openZnInvest:
                // 智能投顾
            	intent = new Intent();
                intent.setClass(context, ZntgHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityWithTask(context, intent);
                break;
            default:
                // 启动 App
                launchApp(context);
        }
    }
    
    /**
     * The message is always inserted first, stamped with the current time. The in-app MessageView
     * then shows only for a notification that opens the chat list or chat detail, or for a message
     * whose action is getMessage. Any other combination is stored without being shown. No
     * duplicate check happens here; every shown caller checks for a read state of -1 first.
     */
    public static void saveAndShowMessage(Context context, Payload payload, Params params) {
        MessageDatabase.getInstance()
                .insertMessageOfPush(params.getCategoryId(), params.getMsgId(), params.getClientId(), System.currentTimeMillis());
        
        MsgType msgType = payload.getMsgType();
        Action action = payload.getAction();
        
        if (MsgType.notification == msgType) {
            /**
             * 弹窗条件：是通知、打开页面且目标为消息列表或消息详情
             */
            if (Action.openPage == action && (PageType.chatList == params.getPageType() || PageType.chatListDetail == params.getPageType())) {
                MessageView.showMessage(context, params.getCategoryId(), params.getMsgId(), payload.getContent());
            }
        } else if (MsgType.message == msgType) {
            /**
             * 弹窗条件：是消息并且获取消息
             */
            if (Action.getMessage == action) {
                MessageView.showMessage(context, params.getCategoryId(), params.getMsgId(), payload.getContent());
            }
        }
    }
    
    private static void launchSplash(Context context, String activityId) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SplashActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }
    
    /**
     * On channel 62 the intent starts directly only when isTopActivity reports the main activity.
     * On other channels a recent task of this package is reused. Either miss falls through to the
     * splash screen carrying this intent.
     */
    private static void openMainTab(Context context, String key, String value) {
        String PACKAGE_NAME = context.getPackageName();
        String MAIN_ACTIVITY_CLASS_NAME = HsMainActivity.class.getName();
        Intent intent = new Intent();
        intent.setClass(context, HsMainActivity.class);
        intent.putExtra(key, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        
        // 通道 62 时仅在主界面位于栈顶时直接启动
        if (UPushManager.getInstance().getPushChannel(context) == 62) {
            if (isTopActivity(context, MAIN_ACTIVITY_CLASS_NAME)) {
                context.startActivity(intent);
                return;
            }
        } else {
            if (startInRecentTask(am, context, PACKAGE_NAME, intent)) {
                return;
            }
        }
        
        launchSplashWithTarget(context, intent);
    }
    
    /**
     * tickerText becomes the title, and each notification takes a fresh id from
     * NotificationHelper.nextNotificationId. The bundle is passed through to
     * NotificationHelper.show unchanged.
     */
    public static void showNotification(Context context, String tickerText, String contentText, Bundle bundle) {
        NotificationData data = new NotificationData();
        data.setNotificationId(NotificationHelper.nextNotificationId());
        data.setSmallIcon(R.drawable.app_logo);
        data.setLargeIcon(R.drawable.app_logo);
        data.setContentText(contentText);
        data.setTitle(tickerText);
        data.setTitle(tickerText);
        NotificationHelper.show(context, data, bundle);
    }
    
    /**
     * Synchronized on the class, so two deliveries through this method cannot both pass the
     * getReadState check before either inserts.
     */
    public synchronized static void handlePushMessage(Context context, String payloadStr, Map extentionMap) {
        Payload payload = parsePayload(payloadStr);
        Params params = parseParams(payload);
        
        if (null != payload && null != params) {
            MsgType type = payload.getMsgType();
            Action action = payload.getAction();
            
            String categoryId = params.getCategoryId();
            String clientId = params.getClientId();
            String msgId = params.getMsgId();
            
            Map<String, String> map = new HashMap<String, String>();
            map.put("msgId", msgId);
            Analytics.trackEventWithParams("110038", map);
            
            //通知和消息回执上报
            String taskid = null;
            String msgid = null;
            // Receipts need both channel 60 and an extension map. Every message gets a 90001
            // receipt, and a notification also gets a 90003 receipt before it. On other channels
            // taskid and msgid stay null and go into the bundle as null.
            if (null != extentionMap && UPushManager.getInstance().getPushChannel(context) == 60) {
                taskid = String.valueOf(extentionMap.get("taskid"));
                msgid = String.valueOf(extentionMap.get("messageid"));
                if (MsgType.notification == type) {
                    PushManager.getInstance().sendFeedbackMessage(context, taskid, msgid, 90003);
                }
                PushManager.getInstance().sendFeedbackMessage(context, taskid, msgid, 90001);
            }
            
            if (MessageDatabase.getInstance().getReadState(categoryId, clientId, msgId) == -1) {
                saveAndShowMessage(context, payload, params);
                // The user's switch gates only the system notification. The message is still
                // saved, and the in-app view may still show.
                boolean switch_message_push = PushController.getInstance().isPushEnabled();
                if (type == MsgType.notification && switch_message_push) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskid", taskid);
                    bundle.putString("messageid", msgid);
                    bundle.putParcelable("params", params);
                    showNotification(context, payload.getTitle(), payload.getContent(), bundle);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean startInExistingTask(ActivityManager am, Context context, String packageName, Intent intent) {
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (null == tasks || tasks.isEmpty()) {
            return false;
        }
        
        ActivityManager.AppTask task = null;
        ActivityManager.RecentTaskInfo taskInfo = null;
        
        for (ActivityManager.AppTask at : tasks) {
            ActivityManager.RecentTaskInfo ti = at.getTaskInfo();
            if (null != ti.baseIntent && null != ti.baseIntent.getComponent() && packageName.equals(ti.baseIntent.getComponent().getPackageName())) {
                task = at;
                taskInfo = ti;
                break;
            }
        }
        
        if (null == task) {
            return false;
        }
        
        if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == getProcessImportance(am, packageName)) {
            task.startActivity(context, intent, null);
            
            return true;
        } else {
            // RecentTaskInfo.id is -1 for a task that is not running, and such a task is not moved
            // or started.
            if (taskInfo.id != -1) {
                try {
                    task.moveToFront();
                    task.startActivity(context, intent, null);
                    
                    return true;
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        }
        
        return false;
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean moveAppTaskToFront(ActivityManager am, String packageName) {
        boolean flag = false;
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        
        if (null == tasks || tasks.isEmpty()) {
            return flag;
        }
        
        ActivityManager.AppTask task = null;
        ActivityManager.RecentTaskInfo taskInfo = null;
        
        for (ActivityManager.AppTask at : tasks) {
            ActivityManager.RecentTaskInfo ti = at.getTaskInfo();
            if (null != ti && null != ti.baseIntent && null != ti.baseIntent.getComponent() && packageName.equals(ti.baseIntent.getComponent().getPackageName())) {
                task = at;
                taskInfo = ti;
                break;
            }
        }
        
        if (null == task) {
            return flag;
        }
        
        if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == getProcessImportance(am, packageName)) {
            flag = true;
        } else {
            try {
                task.moveToFront();
                flag = true;
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        
        return flag;
    }
    
    /**
     * Builds a new Gson on each call. The three EnumTypeAdapter registrations decide how the
     * MsgType, Action and PageType fields are read.
     */
    private static Gson createGson() {
        return new GsonBuilder().registerTypeAdapter(MsgType.class, new EnumTypeAdapter()).registerTypeAdapter(Action.class, new EnumTypeAdapter()).registerTypeAdapter(PageType.class, new EnumTypeAdapter())
                .create();
    }
    
    /**
     * The activity class is fetched from the ActivityClassService registered in ModuleRegistry. It
     * arrives in resultMap under "clazz" and is started only when "activityType" matches the
     * requested name. Any failure is logged and nothing opens.
     */
    private static void startInvestActivity(final Context context) {
        try {
            ServiceCall call = new ServiceCall() {
                @Override
                public void onError(String errMsg) {
                    Logger.warn(TAG, "start invest failure:" + errMsg);
                }
                
                @Override
                public void onResult(Map<String, Object> resultMap) {
                    try {
                        if ("com.cylelor.app.react.activities.InvestActivity".equals(resultMap.get("activityType"))) {
                            Class clazz = (Class) resultMap.get("clazz");
                            Intent intent = new Intent();
                            intent.setClass(context, clazz);
                            startActivityWithTask(context, intent);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "start invest failure", e);
                    }
                }
                
                @Override
                public void onResult(String result) {
                    Logger.info(TAG, "unknown:" + result);
                }
            };
            call.setParam("activityType", "com.cylelor.app.react.activities.InvestActivity");
            ModuleRegistry.getInstance().getService("com.cylelor.app.react.modules.service.ActivityClassService").makeServiceCall(call);
        } catch (Exception e) {
            Logger.error(TAG, "start invest failure", e);
        }
    }
    
    /**
     * On channel 62, setFlags replaces the intent's flags with FLAG_ACTIVITY_NEW_TASK, which drops
     * a SINGLE_TOP set by route, and the intent starts only if the main activity is reported on
     * top. On other channels, the task-reuse helper matching the SDK level is tried. Every miss
     * ends in launchSplashWithTarget with this intent.
     */
    private static void startActivityWithTask(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String PACKAGE_NAME = context.getPackageName();
        String MAIN_ACTIVITY_CLASS_NAME = HsMainActivity.class.getName();
        
        // 通道 62 时仅在主界面位于栈顶时直接启动
        if (UPushManager.getInstance().getPushChannel(context) == 62) {
            if (isTopActivity(context, MAIN_ACTIVITY_CLASS_NAME)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && startInExistingTask(am, context, PACKAGE_NAME, intent))
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && startInRecentTask(am, context, PACKAGE_NAME, intent))) {
                return;
            }
        }
        
        launchSplashWithTarget(context, intent);
    }
    
    /**
     * Marks the message read under the current client id from CategoryUtils, not the id inside
     * params. It then refreshes the category view before opening MessageActivity.
     */
    public static void openMessageList(Context context, Params params) {
        MessageDatabase.getInstance()
                .setMessageReadState(params.getCategoryId(), params.getMsgId(), CategoryUtils.getCurrentClientId(), 1);
        MessageView.updateCategory(context, params.getCategoryId());
        
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        intent.putExtra("categoryId", params.getCategoryId());
        intent.putExtra("clientId", CategoryUtils.getCurrentClientId());
        intent.putExtra("categoryName", params.getCategoryName());
        startActivityWithTask(context, intent);
    }
    
    /**
     * Looks at up to 10 recent tasks. For the first task of this package, a foreground process
     * starts the intent at once; otherwise a running task is moved to front with
     * MOVE_TASK_WITH_HOME before starting. A task whose id is -1 is skipped and the search goes
     * on.
     */
    private static boolean startInRecentTask(ActivityManager am, Context context, String packageName, Intent intent) {
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (null == tasks || tasks.isEmpty()) {
            return false;
        }
        
        for (ActivityManager.RecentTaskInfo task : tasks) {
            if (null == task.baseIntent || null == task.baseIntent.getComponent()
                    || !packageName.equals(task.baseIntent.getComponent().getPackageName())) {
                continue;
            }

            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == getProcessImportance(am, packageName)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } else {
                if (task.id != -1) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Same search as startInRecentTask but starts nothing. It returns true once the app is in the
     * foreground or its task has been moved to front.
     */
    private static boolean moveRecentTaskToFront(ActivityManager am, String packageName) {
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(10, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (null == tasks || tasks.isEmpty()) {
            return false;
        }
        
        for (ActivityManager.RecentTaskInfo task : tasks) {
            if (null == task.baseIntent || null == task.baseIntent.getComponent()
                    || !packageName.equals(task.baseIntent.getComponent().getPackageName())) {
                continue;
            }

            if (ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == getProcessImportance(am, packageName)) {
                return true;
            } else {
                if (task.id != -1) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);

                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Compares against the base activity of the single front running task. It is therefore true
     * when the main activity is the root of that task, even if another screen sits above it.
     */
    private static boolean isTopActivity(Context context, String cmdName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            ComponentName runningTopActivity = runningTaskInfo.baseActivity;
            int numActivities = runningTaskInfo.numActivities;
            String cmpNameTemp = runningTopActivity.getClassName();
            
            if (cmdName.equals(cmpNameTemp)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns the importance of the process whose name equals the package name, or -1 when none is
     * listed. Because -1 never equals IMPORTANCE_FOREGROUND, callers then take the
     * not-in-foreground path.
     */
    private static int getProcessImportance(ActivityManager am, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        
        if (null == processes || processes.isEmpty()) {
            return -1;
        }
        
        ActivityManager.RunningAppProcessInfo foundationProcess = null;
        
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (packageName.equals(p.processName)) {
                foundationProcess = p;
                break;
            }
        }
        
        if (null == foundationProcess) {
            return -1;
        }
        
        return foundationProcess.importance;
    }
    
    /**
     * target may be null, as it is when called from launchApp; it is put under the "targetIntent"
     * extra either way.
     */
    private static void launchSplashWithTarget(Context context, Intent target) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SplashActivity.class);
        intent.putExtra("targetIntent", target);
        context.startActivity(intent);
    }
    
    /**
     * An empty url opens the main activity's message tab. Otherwise the message is marked read
     * under the client id from params, the category is refreshed, and the web view opens with
     * title, share text and category name. Event 110036 is logged last.
     */
    private static void openMessageWebPage(Context context, Params params) {
        if (TextUtils.isEmpty(params.getUrl())) {
            openMainTab(context, "home_tab_id", "message");
        } else {
            MessageDatabase.getInstance()
                    .setMessageReadState(params.getCategoryId(), params.getMsgId(), params.getClientId(), 1);
            MessageView.updateCategory(context, params.getCategoryId());
            Intent intent = new Intent();
            intent.setClass(context, MessageWebViewActivity.class);
            intent.putExtra("title", params.getPageTitle());
            intent.putExtra("url", params.getUrl());
            intent.putExtra("module", "message");
            intent.putExtra("messageTypeName", params.getCategoryName());
            intent.putExtra("shareTitle", params.getAccTitle());
            intent.putExtra("shareDesc", params.getSummary());
            startActivityWithTask(context, intent);
            Map<String, String> map = new HashMap<String, String>();
            map.put("categoryId", params.getCategoryId());
            map.put("messageId", params.getMsgId());
            map.put("messageSourceType", "1");
            Analytics.trackEventWithParams("110036", map);
        }
    }
}
