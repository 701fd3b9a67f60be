/*
 * Base controller that fans stock data out to registered child components and switches Level2
 * display on or off as certification status changes. Components register to get a sequential ID.
 * Each incoming Response or ItemPacker is turned into render data by every component on the
 * calling thread, and the result is applied on the Activity's UI thread.
 * StartCertificationObserving subscribes this controller to the certification manager under the
 * Activity's class name and enables rendering; StopCertificationObserving unsubscribes and sets a
 * volatile flag that stops render loops between components.
 */
package com.cylelor.utilities.level2.api;

import android.app.Activity;
import android.widget.Toast;

import com.cylelor.utilities.level2.certification.CertificationStatusType;
import com.cylelor.utilities.level2.certification.ICertificationListener;
import com.cylelor.utilities.level2.certification.Level2CertificationManager;
import com.cylelor.utilities.level2.handler.render.IRenderData;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.cylelor.utilities.user.UserInfoUtils;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

/**
 * Level2Widget API
 */
public abstract class Level2WidgetController implements ILevel2WidgetController, ICertificationListener {

    private static final String TAG = Level2WidgetController.class.getSimpleName();
    private final Activity mActivity;
    /**
     * Key used with the certification manager; Activities with the same simple class name produce
     * the same key.
     */
    private final String mRegisterName;
    /**
     * Last status acted on; null at first, so the first non-null status always triggers the switch
     * callbacks.
     */
    private CertificationStatusType previousType = null;
    private String market;
    private final ConcurrentHashMap<Integer, Level2StockComponent> componentMap = new ConcurrentHashMap<>();
    private int mComponentID = 0;
    /**
     * Volatile so a render loop on another thread sees Start or Stop promptly; it is checked
     * before each component.
     */
    private volatile boolean mIsBreaking = false;

    private String subType = "1001";
    private Integer mID = -1;
    private ILevel2WidgetController mParent = null;

    public Level2WidgetController(@NonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        this.mActivity = activity;
        mRegisterName = mActivity.getClass().getSimpleName();
    }

    public void setStockInfo(String market, String subType) {
        this.market = market;
        this.subType = subType;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    protected abstract void SwitchLevel2(boolean bSuccess);

    protected abstract void SwitchLevel2InUI(boolean bSuccess);

    public final void onResponse(Response response) {
        buildRenderData(response);
    }

    /**
     * Null render data means the component has nothing to show and is skipped; otherwise clearData
     * or setStockData is posted with runOnUiThread.
     */
    private void renderOnUI(final Level2StockComponent component, final IRenderData renderData) {
        if (renderData != null) {
            if (renderData.isClearData()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        component.clearData();
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        component.setStockData(renderData);
                    }
                });
            }
        }
    }

    @Override
    public String getMarket() {
        return market;
    }

    @Override
    public String getSubType() {
        return subType;
    }

    @Override
    public boolean isRenderBreak() {
        return mIsBreaking;
    }

    private void resetBreakRender() {
        this.mIsBreaking = false;
    }

    private void breakRender() {
        this.mIsBreaking = true;
    }

    public void StartCertificationObserving() {
        Level2CertificationManager.getInstance(mActivity).startListening(mRegisterName, this);
        // Cleared after subscribing so rendering resumes when the controller is observed again.
        resetBreakRender();
    }

    public void StopCertificationObserving() {
        Level2CertificationManager.getInstance(mActivity).stopListening(mRegisterName);
        breakRender();
    }

    @Override
    public final int registerComponent(Level2StockComponent component) {
        synchronized (componentMap) {
            // IDs start at 0 and rise by one per call; the lock keeps the increment and map insert
            // together when several threads register.
            Integer id = mComponentID++;
            componentMap.put(id, component);
            component.setID(id);
            component.setParent(this);
            return id;
        }
    }

    @Override
    public final void setParent(ILevel2WidgetController parent) {
        this.mParent = parent;
    }

    @Override
    public final void setID(Integer ID) {
        this.mID = ID;
    }

    @Override
    public void clearData() {
        // Implements of component
    }

    @Override
    public final void setStockData(ControllerRenderData item) {
        // Implements of component
    }

    @Override
    public final ControllerRenderData buildRenderData(Response response) {

        if (response instanceof QuoteResponse) {
            final QuoteResponse re = (QuoteResponse) response;
            // Market and sub-type follow the first quote item only when it has a non-null id; an
            // empty or unidentified quote keeps the previous values and records an analytics event
            // with the login phone.
            if (re.quoteItems != null && re.quoteItems.size() > 0 && re.quoteItems.get(0).id != null) {
                setStockInfo(re.quoteItems.get(0).market, re.quoteItems.get(0).subtype);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("phoneNumber", UserInfoUtils.getLoginPhone(mActivity));
                AnalyticsUtil.onEvent("250005", map);
            }
        }

        // ConcurrentHashMap iteration does not follow registration order and tolerates concurrent
        // registration; stopping halts the pass part-way. The controller's own render data is
        // always null.
        for (Map.Entry<Integer, Level2StockComponent> entry : componentMap.entrySet()) {
            if (isRenderBreak()) break;
            IRenderData renderData = entry.getValue().buildRenderData(response);
            renderOnUI(entry.getValue(), renderData);
        }
        return null;
    }

    @Override
    public final ControllerRenderData buildRenderData(ItemPacker packer) {

        for (Map.Entry<Integer, Level2StockComponent> entry : componentMap.entrySet()) {
            if (isRenderBreak()) break;
            IRenderData renderData = entry.getValue().buildRenderData(packer);
            renderOnUI(entry.getValue(), renderData);
        }

        return null;
    }

    @Override
    public final void Level2Notification(CertificationStatusType misc) {

        // Acts only on a change: SUCCESS then SUCCESS calls nothing the second time, while SUCCESS
        // then PENDING calls both callbacks with false, since only SUCCESS counts as available.
        // SwitchLevel2 runs on the notifying thread, SwitchLevel2InUI on the UI thread.
        if (this.previousType != misc) {
            final boolean bAvailable = (misc == CertificationStatusType.SUCCESS);
            SwitchLevel2(bAvailable);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwitchLevel2InUI(bAvailable);
                }
            });

            this.previousType = misc;
        }

    }

    @Override
    public boolean showMessage(String message) {
        boolean result = false;
        // Null or empty messages show nothing and return false; otherwise a short toast is shown
        // and true returned.
        if (message != null && !"".equals(message)) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }
}
