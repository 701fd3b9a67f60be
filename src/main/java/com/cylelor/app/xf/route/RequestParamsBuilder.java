/*
 * Collects identifying request parameters into a map: phone number, app version, channel,
 * installer package, client id, a login code and the stored openid. The client id and login code
 * come from the current trading session when there is one, otherwise from the last history
 * account.
 */
package com.cylelor.app.xf.route;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.TradeAccountHelper;


import java.util.HashMap;
import java.util.Map;

public class RequestParamsBuilder {

    public static Map<String, String> buildRequestParams(Context context) {
        Map<String, String> map = new HashMap<>();
        String telephone = null;
        String clientId = null;
        String clientLogin = null;
        String openId;
        WinnerApplication application = WinnerApplication.getInstance();
        // Users who still need to register a mobile send an empty phoneNum.
        boolean fromTourist = application.getFlowStore().needRegisterMobile();
        if (!fromTourist) {
            telephone = application.getFlowStore().getString("user_telephone");
        }
        ClientSession clientSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        if (null != clientSession) {
            clientId = clientSession.getAccountContent();
            ColumnConfig columnConfig = clientSession.getClientRight();
            // With no client right the sort column defaults to 1, so a session yields client_login
            // "11"; prefix 1 is used for a live session and 2 for a history account.
            int sortColumn = columnConfig != null ? columnConfig.getSortColumn() : 1;
            clientLogin = "1" + sortColumn;
        } else {
            // stored as "<client id>,<login type>"
            String lastHistoryAccount = TradeAccountHelper.getLastHistoryAccount();
            if (!TextUtils.isEmpty(lastHistoryAccount)) {
                // For example "12345,3" gives client_id "12345" and client_login "23"; fewer than
                // two parts leave both empty.
                String[] strings = lastHistoryAccount.split(",");
                if (strings.length >= 2) {
                    clientId = strings[0];
                    clientLogin = "2" + strings[1];
                }
            }
        }
        openId = WxLoginStore.getInstance(context).getStoredValue("openid");
        // phoneNum, client_id and client_login are turned into empty strings when empty; the other
        // values are stored as returned, and getInstallerPackageName returns null when the
        // installer is unknown.
        map.put("phoneNum", TextUtils.isEmpty(telephone) ? "" : telephone);
        map.put("app_version", DeviceInfo.getAppVersion(context));
        map.put("channel", DeviceInfo.getMetaData(context, "UMENG_CHANNEL"));
        map.put("store", context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        map.put("client_id", TextUtils.isEmpty(clientId) ? "" : clientId);
        map.put("client_login", TextUtils.isEmpty(clientLogin) ? "" : clientLogin);
        map.put("open_id", openId);
        return map;
    }
}
