/*
 * Swaps content views inside one container and tells observers about each switch. changeView
 * resolves a jump id to a view class through the view mapping and reuses a cached instance keyed
 * by the class's simple name. Otherwise it builds one reflectively through a (Context, String,
 * Bundle) constructor. It then pauses the old view, notifies observers with the new id, resumes
 * the new view and attaches its root. setMiddleContainer must be called first; until then
 * changeView returns false.
 */
package com.wellebex.winner.application.activitycontrol.manage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.activitycontrol.ViewMapping;
import com.wellebex.winner.application.activitycontrol.ViewStruct;
import com.wellebex.winner.application.base.BaseView;
import com.wellebex.winner.application.base.SoftReferenceMap;
import com.wellebex.winner.application.base.viewImpl.QuoteView.HkSzMainBordView;
import com.wellebex.winner.tools.LogUtils;
import com.wellebex.winner.tools.MemoryManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;

public class UiManager extends Observable {
    private static UiManager instance = new UiManager();
    /** 视图集合 **/
    private static Map<String, BaseView> viewMap;

    /**
     * View names in the order they were shown, most recent first; a successful changeView adds one
     * and only clearCache empties it.
     */
    private static LinkedList<String> viewBack;

    static {
        viewBack = new LinkedList<String>();
        // With enough memory, views are held in a plain HashMap; otherwise a SoftReferenceMap is
        // used.
        if (MemoryManager.hasAcailMemory())
            viewMap = new HashMap<String, BaseView>();
        else
            viewMap = new SoftReferenceMap<String, BaseView>();
    }

    private BaseView currentView;

    private LinearLayout middleContainer;

    private UiManager() {
    }

    public static UiManager getInstance() {
        return instance;
    }

    /** 设置视图容器 **/
    public void setMiddleContainer(LinearLayout middleContainer) {
        this.middleContainer = middleContainer;
    }

    /**
     * Returns true only when a view was obtained and attached. If construction fails it returns
     * false after the previous view has already been paused and removed.
     */
    public boolean changeView(final String jumpId, final Bundle bundle) {
        if (middleContainer == null) {
            return false;
        }

        Class<? extends BaseView> targetViewClass = ((ViewStruct) ViewMapping.getInstance().getViewMap().get(jumpId)).getClassName();

        BaseView targetView = null;

        // 先从map中取，有就是有了
        if (viewMap.containsKey(targetViewClass.getSimpleName())) {
            // Two jump ids mapped to the same class share this instance; its bundle is replaced
            // only when a non-null one is passed.
            targetView = viewMap.get(targetViewClass.getSimpleName());
            if (bundle != null) {
                targetView.setBundle(bundle);
            }
        }

        // HkSzMainBordView 每次都重新创建
        if (targetView instanceof HkSzMainBordView) {
            targetView = null;
        }

        // 若map中没有找到，则新建一个，并存放到map中
        if (targetView == null) {
            try {
                LogUtils.info(targetViewClass, targetViewClass
                        + "before construct");
                Constructor<? extends BaseView> constructor = targetViewClass
                        .getConstructor(Context.class, String.class,
                                Bundle.class);
                LogUtils.info(targetViewClass, targetViewClass
                        + "home has started");
                targetView = constructor.newInstance(
                        middleContainer.getContext(), jumpId, bundle);

                // The new instance replaces any cached one under the same name, including a
                // discarded HkSzMainBordView.
                viewMap.put(targetViewClass.getSimpleName(), targetView);
            } catch (Exception e) {
                AnalyticsUtil.reportError(middleContainer.getContext(), e);
            }
        }

        // 释放资源
        if (currentView != null)
            currentView.onPause();
        // The container is emptied whether or not a new view was obtained.
        middleContainer.removeAllViews();

        // add into content view
        if (targetView != null) {
            Log.d("UiManager1", targetView.toString());
            View view = targetView.getView();
            Log.d("UiManager1", view.toString());
            // Observers receive the view's own id while currentView still refers to the old view.
            changeTitleandBottom(targetView.getId());
            // 更新当前视图
            currentView = targetView;

            // 进行相关视图的刷新操作
            targetView.onResume();

            // A cached view's root may still belong to an earlier parent, and Android will not add
            // a child that already has one, so that parent is emptied first.
            if (targetView.getView().getParent() != null) {
                ViewParent viewParent = targetView.getView().getParent();

                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup)viewParent).removeAllViews();
                }

            }
            middleContainer.addView(view);

            // 当前视图放到backStack的index = 0
            viewBack.addFirst(targetViewClass.getSimpleName());

            return true;
        }
        return false;
    }

    /**
     * 主页面多次点击，不重复加载视图
     *
     * @param isCrossStack    是否跨栈
     */
    public boolean changeView(final String jumpId, final Bundle bundle,
                              boolean isNeedOpenAgain, boolean isCrossStack) {
        Class<? extends BaseView> targetViewClass = ((ViewStruct) ViewMapping.getInstance().getViewMap().get(jumpId)).getClassName();

        // A cross-stack switch empties the history the target belongs to: quote ids and the quote
        // guide clear the quote stack, trade ids and "trade" clear the trade stack. Navigation
        // from elsewhere therefore starts a fresh history.
        if (isCrossStack) {
            if (TopManager.getInstance().getQuoteSets().contains(jumpId)
                    || jumpId.equals(ViewMapping.STOCK_FUNCTION_GUIDE_QUOTE)) {
                TopManager.getInstance().getQuoteBackStack().clear();
            } else if (TopManager.getInstance().getTradeSets().contains(jumpId)
                    || jumpId.equals("trade")) {
                TopManager.getInstance().getTradeBackStack().clear();
            }
        }

        // If the target class is already showing, passing false for isNeedOpenAgain makes this a
        // no-op that returns false. Passing true drops the cached instance so that changeView
        // constructs a new one.
        if (currentView != null && currentView.getClass() == targetViewClass) {
            if (!isNeedOpenAgain) {
                return false;
            } else {
                if (viewMap.containsKey(targetViewClass.getSimpleName())) {
                    viewMap.remove(targetViewClass.getSimpleName());
                }
            }
        }
        return changeView(jumpId, bundle);

    }

    private void changeTitleandBottom(String id) {
        this.setChanged();
        notifyObservers(id);
    }

    public BaseView getCurrentView() {
        return currentView;
    }

    /**
     * Uses the class simple name as the key, as changeView and prepareLoad do; a present key with
     * a null value counts as not alive.
     */
    public boolean isAliveOfViewMap(String viewName) {
        return (viewMap.containsKey(viewName) && viewMap.get(viewName) != null) ? true
                : false;
    }

    // 提前加载对应界面，加速
    public void prepareLoad(final String jumpId, final Bundle bundle) {
        // Builds the view ahead of time and caches it, replacing any instance under the same name.
        // It neither shows the view nor notifies observers, and construction errors are only
        // logged.
        if (TextUtils.isEmpty(jumpId))
            return;

        Class<? extends BaseView> targetViewClass = ((ViewStruct) ViewMapping.getInstance().getViewMap().get(jumpId)).getClassName();

        if (targetViewClass == null)
            return;

        String key = targetViewClass.getSimpleName();

        try {
            Constructor<? extends BaseView> constructor = targetViewClass
                    .getConstructor(Context.class, String.class, Bundle.class);
            BaseView targetView = constructor.newInstance(
                    middleContainer.getContext(), jumpId, bundle);

            viewMap.put(key, targetView);
        } catch (Exception e) {
            Log.e("UiManager1", e.getMessage(), e);
        }
    }

    /**
     * Forgets the cached views, the display history and the current view without pausing it or
     * emptying the container. The next changeView therefore skips onPause and builds its view
     * anew.
     */
    public void clearCache() {
        viewMap.clear();
        viewBack.clear();
        currentView = null;
    }

}
