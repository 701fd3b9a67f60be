/*
 * Static front for the login component that ComponentManager registers under the LoginComponent
 * simple name. Each call looks the service up again, and every method tolerates its absence:
 * actions do nothing, checks return false and string getters return an empty string.
 */
package com.cylelor.app.xf.shop.session;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.login.LoginComponent;

/**
 * 需要登录时，调用此类
 * 方法：
 * {@link #startLogin(Intent, Context)} 
 * {@link #needsAuthentication()}
 * {@link #startAccountOpening(Intent, Context)}
 */
public class ShopLoginHelper {

    /**
     * 启动登录界面，并且需要指定登录成功后，启动哪个页面。
     *
     * @param intent 包含登录成功后，启动哪个页面的信息。
     * @param context Activity的context
     */
    public static void startLogin(Intent intent, Context context) {
        if (getComponentService() != null) {
            getComponentService().startLogin(intent, context);
        }
    }

    /**
     * 判断访问页面前是否需要登录。
     *
     * @return true 需要登录<br>false 不需要登录
     */
    public static boolean needsAuthentication() {
        LoginComponent loginComponent = getComponentService();
        // Login is required only when a component exists and reports that the user is not
        // authenticated. With no component this returns false, and callers skip the login step.
        return loginComponent != null && !loginComponent.isAuthenticated();
    }

    /**
     * 启动开户界面，并且需要指定开户成功后启动哪个界面。
     *
     * @param intent 包含开户成功后，启动哪个页面的信息
     * @param context Activity的context
     */
    public static void startAccountOpening(Intent intent, Context context) {
        if (getComponentService() != null) {
            getComponentService().startAccountOpening(intent, context);
        }
    }

    public static boolean isLoggedIn() {
        LoginComponent loginComponent = getComponentService();
        // Returns false with no component, which HomePresenterImpl treats as a reason to start
        // account opening.
        return loginComponent == null ? false : loginComponent.isLoggedIn();
    }

    public static String getCrmAuth() {
        LoginComponent loginComponent = getComponentService();
        return loginComponent == null ? "" : loginComponent.getCrmAuth();
    }

    public static String getMobile() {
        LoginComponent loginComponent = getComponentService();
        return loginComponent == null ? "" : loginComponent.getMobile();
    }

    public static String getUserId() {
        LoginComponent loginComponent = getComponentService();
        return loginComponent == null ? "" : loginComponent.getUserId();
    }

    private static LoginComponent getComponentService() {
        // The cast expects the service registered under this name to implement LoginComponent; a
        // null lookup result stays null.
        return (LoginComponent) ComponentManager.getInstance().
                getService(LoginComponent.class.getSimpleName());
    }


}
