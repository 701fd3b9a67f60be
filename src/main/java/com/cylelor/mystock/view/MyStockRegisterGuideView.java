/*
 * A clickable banner that starts syncing the watchlist. A click records an analytics event for the
 * current page and calls syncIfNeeded(false). That call opens the registration page for
 * unregistered users, activates the device with the stored phone number and then downloads stocks,
 * or downloads directly when a token exists but the last download is flagged as failed. The
 * syncing flag is static and guarded by syncLock, so only one sync runs at a time across all
 * instances; finishSyncing clears it and hides the banner unless the download flag still reads
 * "false".
 */
package com.cylelor.mystock.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.http.mystock.ActivateRequest;
import com.cylelor.app.http.mystock.MyStockCallback;
import com.cylelor.app.http.mystock.MyStockHttpResponse;
import com.cylelor.homepage.util.HomeToast;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.HomeConfigView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;
import com.wellebex.winner.application.hsactivity.quote.mystock.MyStockSync;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;

public class MyStockRegisterGuideView extends LinearLayout {

    private static final String TAG = MyStockRegisterGuideView.class
            .getSimpleName();
    private static final Object syncLock = new Object();

    /**
     * Static, so a sync started from one banner makes every other instance skip new syncs until it
     * is cleared.
     */
    private static Boolean syncing = false;

    private Context context;
    private TextView messageView;
    private Animation enterAnimation;

    public MyStockRegisterGuideView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyStockRegisterGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        View view = inflate(context, R.layout.my_stock_register_guide_view,
                this);
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 首页自选股点击率
                if (PageManager.getInstance().getCurrentPage() instanceof HomeConfigView) {
                    Analytics.trackEvent(context, "home_page_sync_mystocks_click_count");
                }
                // 同步自选股
                if (PageManager.getInstance().getCurrentPage() instanceof QuoteFunctionGuideView) {
                    Analytics.trackEvent(context, "mystocks_list_sync_click_count");
                }

                syncIfNeeded(false);
            }

        });
        messageView = (TextView) view.findViewById(R.id.register_message);
        enterAnimation = AnimationUtils.loadAnimation(context,
                R.anim.popup_enter);
    }

    private void syncMyStock() {
        String phoneNumber = WinnerApplication.getInstance().getFlowStore()
                .getConfig("user_telephone");
        ActivateRequest request = new ActivateRequest(phoneNumber);
        RequestTask task = RequestManager.getInstance(context).createTask(request,
                RequestMethods.HttpMethod.GET);
        MyStockCallback callback = new MyStockCallback() {

            @Override
            public Type getResponseType() {
                // Gson reads the body as MyStockHttpResponse<Void>; only the active token from it
                // is used.
                return new TypeToken<MyStockHttpResponse<Void>>() {
                }.getType();
            }

            @Override
            protected void onParsed(MyStockHttpResponse response) {
                super.onParsed(response);
                // Saving the token first means later syncIfNeeded calls take the token branch. The
                // syncing flag stays set here, so finishSyncing or setIsSyncing must clear it.
                DeviceInfo.saveToken(context,
                        response.getActiveToken());
                MyStockSync mHandler = new MyStockSync(context);
                mHandler.downloadStocks(true);
            }

            private void showHomeToast() {
                // View.post queues the toast and text update on the UI thread.
                post(new Runnable() {

                    @Override
                    public void run() {
                        HomeToast.showSyncResultToast(context,
                                false, false);
                        updateSyncText();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG,
                        TextUtils.isEmpty(e.getMessage()) ? "my stock activate error"
                                : e.getMessage());
                // The flag is cleared before the posted update, so the text switches back to the
                // idle message.
                setIsSyncing(false);
                showHomeToast();

            }

            @Override
            protected void onSuccess(Object response) {

                // onSuccess hands the response to onParsed with a raw cast.
                onParsed((MyStockHttpResponse) response);
            }
        };
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP).setCallback(callback)
                .setTask(task).execute();
    }

    /**
     * 更新同步对应显示文字
     */
    private void updateSyncText() {
        // The text follows the static flag, so it shows the state of whichever sync is running.
        if (null != messageView) {
            if (syncing) {
                messageView.setText(context.getResources().getString(
                        R.string.syncing_my_stock));
            } else {
                messageView.setText(context.getResources().getString(
                        R.string.sync_my_stock));
            }
        }
    }

    /**
     * 返回是否正在同步
     */
    public static boolean getIsSyncing() {
        return syncing;
    }

    /**
     * 设置是否正在同步
     *
     * @param isSyncing
     */
    public static void setIsSyncing(boolean isSyncing) {
        synchronized (syncLock) {
            syncing = isSyncing;
        }
    }

    /**
     * 同步自选股。
     *
     * @param isAutoSync 是否是自动同步
     */
    public void syncIfNeeded(boolean isAutoSync) {
        // The check and the setting of syncing happen under one lock, so two calls cannot both
        // start a sync. For example, is_registed "true" with an empty token takes the activation
        // branch, while is_registed "false" opens page "1-3" only when the call is not automatic.
        synchronized (syncLock) {
            if (!syncing) {
                String suc;
                if ((suc = WinnerApplication.getInstance().getFlowStore()
                        .getConfig("is_registed")).equals("false")) {
                    if (!isAutoSync) {
                        ActivityNavigator.navigateWithIntent(context, "1-3",
                                null);
                    }
                } else if (StringUtils.isEmpty(DeviceInfo
                        .getActiveToken(context))) {
                    syncing = true;
                    updateSyncText();
                    syncMyStock();
                } else {
                    // With a token, a download runs only when the last one is flagged "false";
                    // otherwise nothing happens and syncing stays false.
                    if ((suc = WinnerApplication.getInstance().getFlowStore()
                            .getConfig("mystock_download_suc_flag"))
                            .equals("false")) {
                        syncing = true;
                        updateSyncText();
                        MyStockSync mHandler = new MyStockSync(context);
                        mHandler.downloadStocks(true);
                    }
                }
            }
        }
    }

    /**
     * 结束自选股同步，返回值表示是否同步成功
     */
    public boolean finishSyncing() {
        // Returns false when no sync was running, or when the download flag still reads "false",
        // in which case the text reverts to the idle message. Otherwise it returns true and hides
        // a visible banner.
        synchronized (syncLock) {
            if (syncing) {
                syncing = false;
                String in = WinnerApplication.getInstance().getFlowStore()
                        .getConfig("mystock_download_suc_flag");
                if (in.equals("false")) {
                    updateSyncText();
                    return false;
                } else if ((getVisibility() == View.VISIBLE)) {
                    setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        }
    }

}
