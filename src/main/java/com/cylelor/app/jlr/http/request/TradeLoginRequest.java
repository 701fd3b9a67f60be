/*
 * Sends the trading login, function number 300100, built from a JSON object the caller passes in,
 * and on success spreads the reply across CacheManager. The constructor copies fields one by one,
 * and execute reads the first row of the DataSet2, DataSet and DataSet1 arrays for contact,
 * account and asset data. Callers see the outcome through the cache and the success or fail
 * BaseResponse.
 */
package com.cylelor.app.jlr.http.request;

import android.content.Context;
import android.util.Log;

import com.cylelor.app.jlr.data.CacheManager;
import com.cylelor.app.jlr.http.Http;
import com.cylelor.app.jlr.http.request.model.User;
import com.cylelor.app.jlr.http.response.BaseResponse;
import com.cylelor.utilities.platform.PlatformUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeLoginRequest extends BaseRequest {

    private static final String TAG = TradeLoginRequest.class.getSimpleName();
    private JSONObject rawData;

    public TradeLoginRequest(JSONObject data, Context context, String url) {
        super(url, "300100");
        rawData = data;
        // All copies share one try, so the first missing field stops the rest: if content_type is
        // absent, ticketFlag, input_type and password are never set, yet the request is still
        // built.
        try {
            // 获取操作终端
            parameters.put("op_station", PlatformUtils.getOpStation(context));
            parameters.put("entrust_way", data.getString("entrust_way"));
            parameters.put("branch_no", data.getString("branch_no"));
            parameters.put("input_content", data.getString("input_content"));
            parameters.put("ticket", data.getString("ticket"));
            parameters.put("mobileKey", data.getString("mobileKey"));
            parameters.put("content_type", data.getString("content_type"));
            parameters.put("ticketFlag", data.getString("ticketFlag"));

            // The server gets c for c_test, while the cache keeps c_test under loginType so later
            // code can still tell the two apart.
            String input_type = data.getString("input_type");
            if ("c_test".equals(input_type)) {
                input_type = "c_test";
                parameters.put("input_type", "c");
            } else {
                parameters.put("input_type", input_type);
            }
            CacheManager.addItem("loginType", input_type);

            String password = data.getString("password");
            parameters.put("password", password);
            CacheManager.addItem("password", password);
        } catch (Exception e) {
            Log.e(TAG, "initial error", e);
        }
    }

    @Override
    public BaseResponse execute() {
        BaseResponse response;
        try {
            String mResult = Http.post(url, parameters, false);
            // A reply that is not JSON, or lacks error_no or error_info, throws and becomes a
            // failure below.
            JSONObject json = new JSONObject(mResult);
            int errorCode = json.getInt("error_no");
            String errorMessage = json.getString("error_info");
            if (errorCode == 0) {
                User user = new User();
                // Each dataset is read at index 0, so an absent or empty array throws and the
                // login is reported as failed.
                JSONObject contactRow = json.getJSONArray("DataSet2").getJSONObject(0);
                user.setMobile(contactRow.getString("mobile"));
                user.setPhoneCode(contactRow.getString("phonecode"));
                user.setEmail(contactRow.getString("e_mail"));
                user.setBranchNo(contactRow.getString("branch_no"));
                JSONArray mJSONArray = json.getJSONArray("DataSet");
                JSONObject jObject = mJSONArray.getJSONObject(0);
                user.setRealName(jObject.getString("client_name"));
                user.setClientId(jObject.getString("fund_account"));
                user.setRealName(jObject.getString("client_name"));
                // The same User object goes under two keys; LoginInfo is a different string from
                // the loginInfo key that LoginRequest uses.
                CacheManager.addItem("LoginInfo", user);
                CacheManager.addItem("H5LoginInfo2", user);

                CacheManager.parseStockAccount(json.getJSONArray("DataSet"));

                // 设置全局变量
                CacheManager.addItem("mResult", mResult);

                CacheManager.addItem("userInfo", rawData.toString());

                // 登录资产
                JSONArray assetRows = json.getJSONArray("DataSet1");
                // Asset rows are read last, so if DataSet1 is missing the user, the raw result and
                // userInfo are already cached while the response still reports failure.
                JSONObject mJSONObject = assetRows.getJSONObject(0);
                CacheManager.addItem("USER_ASSET_INFO", mJSONObject.toString());
                response = BaseResponse.success();
            } else {
                response = BaseResponse.fail(errorMessage);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            response = BaseResponse.fail(e.getMessage());
        }
        return response;
    }
}
