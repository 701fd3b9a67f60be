/*
 * Builds and sends the login call with function number 800300, then turns the reply into a
 * BaseResponse and caches the user. The constructor takes credentials from the JSON object cached
 * under H5_LOGIN_PARAM, which LoginPlugin stores from the web page, so that plugin must run first
 * for them to be sent. execute posts the parameters, normalizes the reply with FrameworkUtil, and
 * on error_no 0 fills a User, caches it along with the raw result row, and records the client id
 * in SharedPreferences.
 */
package com.cylelor.app.jlr.http.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cylelor.app.jlr.data.CacheManager;
import com.cylelor.app.jlr.http.Http;
import com.cylelor.app.jlr.http.request.model.User;
import com.cylelor.app.jlr.http.response.BaseResponse;
import com.cylelor.app.jlr.util.FrameworkUtil;
import com.cylelor.utilities.platform.PlatformUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

    private static final String TAG = LoginRequest.class.getSimpleName();

    private Context context;

    public LoginRequest(Context context,
                        String url, String inputType) {
        super(url, "800300");
        this.context = context;
        // 获取操作终端
        parameters.put("op_station", PlatformUtils.getOpStation(context));
        parameters.put("ticketFlag", "0");
        // When nothing is cached under this key the credential parameters are not added, yet the
        // request is still built and can be sent.
        JSONObject param = (JSONObject) CacheManager.getItem("H5_LOGIN_PARAM");
        if (param != null) {
            addParameter("login_acount", param, "input_content");
            addParameter("password", param, "password");
            addParameter("ticket", param, "ticket");
            addParameter("mobileKey", param, "mobileKey");
        }
        // Caches whatever login_acount now holds, which is null when the cached param was absent
        // or lacked input_content.
        String mAccountId = parameters.get("login_acount");
        CacheManager.addItem("mAccountId", mAccountId);

        // The value c_test is sent to the server as c; any other input type, null included, goes
        // through unchanged.
        if ("c_test".equals(inputType)){
            parameters.put("input_type", "c");
        }else{
            parameters.put("input_type", inputType);
        }
    }

    /**
     * Copies one field from the cached JSON under a request name; a missing key makes getString
     * throw, the trace is printed and only that parameter is left out, so the remaining calls
     * still copy their fields.
     */
    private void addParameter(String name, JSONObject jParam, String key){
        try {
            parameters.put(name, jParam.getString(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseResponse execute() {
        try {
            String mResult = Http.post(url, parameters);
            // A null reply skips this block and ends in the generic failure at the bottom.
            if (mResult != null) {
                mResult = FrameworkUtil.parseResultFormat1(mResult);
                JSONObject json = new JSONObject(mResult);
                // A reply lacking error_no or error_info throws here and is turned into a failure
                // by the catch below.
                int errorCode = json.getInt("error_no");
                String errorMessage = json.getString("error_info");

                BaseResponse response;
                if (errorCode == 0) {
                    User user = new User();
                    JSONArray jsonArray = json.getJSONArray("results");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            // Every field is read with getString, so a row missing any of them
                            // throws and the login is reported as failed even though error_no was
                            // 0.
                            String userName = object.getString("user_name");
                            String lastMacAddress = object
                                    .getString("last_mac_address");
                            String authId = object.getString("auth_id");
                            String lastLoginTime = object
                                    .getString("last_login_time");
                            String lastLoginDate = object
                                    .getString("last_login_date");
                            String realName = object.getString("real_name");
                            String lastLoginStation = object
                                    .getString("last_login_station");
                            String authUserType = object
                                    .getString("auth_user_type");

                            String todayLoginTimes = object
                                    .getString("today_login_times");
                            String clientId = object.getString("client_id");
                            String last_ip_address = object
                                    .getString("last_ip_address");
                            String aliasName = object.getString("alias_name");
                            user.setBranchNo(object.getString("branch_no"));
                            user.setAuthLevelNo(object
                                    .getString("auth_level_no"));
                            user.setUserName(userName);
                            user.setLastMacAddress(lastMacAddress);
                            user.setAuthId(authId);
                            user.setLastLoginTime(lastLoginTime);
                            user.setLastLoginDate(lastLoginDate);
                            user.setRealName(realName);
                            user.setLastLoginStation(lastLoginStation);
                            user.setAuthUserType(authUserType);
                            user.setTodayLoginTimes(todayLoginTimes);
                            user.setClientId(clientId);
                            user.setLastIpAddress(last_ip_address);
                            user.setAliasName(aliasName);

                            CacheManager.addItem("LOGIN_RESULT", object.toString());
                        }
                    }
                    // The User is cached even when results is empty, in which case none of its
                    // fields were set.
                    CacheManager.addItem("loginInfo", user);

                    // 更新最近的登录用户的信息
                    SharedPreferences sharedPreferences = context.getSharedPreferences("client_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("last_client_id", user.getClientId());
                    // commit writes synchronously, so the last client id is stored before the
                    // response is returned.
                    editor.commit();

                    response = BaseResponse.success();
                    // The results array goes back as a JSON string under data; put skips the
                    // reserved-key check in add, and data is not a reserved key.
                    response.put("data", jsonArray.toString());
                } else {
                    Log.e(TAG, errorMessage);
                    response = BaseResponse.fail(errorMessage);
                }
                return response;
            }
        } catch (Exception e) {
            // Any exception, JSON parse errors included, becomes a failure carrying its message.
            Log.e(TAG, e.getMessage(), e);
            return BaseResponse.fail(e.getMessage());
        }
        Log.e(TAG, "获取数据失败");
        return BaseResponse.fail("获取数据失败");
    }
}
