/*
 * Groups five calls to the strategy back end: a template's stock list, saving a strategy, a
 * products-worthy update by id, a template's history and its current positions. Each call builds
 * one request object and posts it through RepoRequests with an anonymous StandardInfoHandler,
 * whose getTypeClass names the payload type. The cast payload or a failure message is then
 * forwarded to a ResultCallback. saveStrategy and fetchProductsWorthy read the stored user
 * telephone first, and saveStrategy writes it into the caller's map. The failure text differs from
 * method to method.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyAddRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyUpdateByIdsRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyHistoryRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyPositionRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateStrategyStocksRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyCurrentPositionList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyHistoryList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategySave;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SAStrategyStockList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;
import java.util.HashMap;

public class StrategyService {

    private final static String TAG = StrategyService.class.getSimpleName();

    public static void fetchStockList(Context context, String strategyId, final ResultCallback<SAStrategyStockList> callback){
        TemplateStrategyStocksRequest request = new TemplateStrategyStocksRequest(context, strategyId);
        RepoRequests.postRequest(request, new StandardInfoHandler(){

            protected void handleSuccess(SAStrategyStockList result) {
                callback.onSuccess(result);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                // The cast is valid only because getTypeClass below names SAStrategyStockList; if
                // one changes without the other, this line throws ClassCastException.
                handleSuccess((SAStrategyStockList)result);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategyStockList>>(){}.getType();
            }
            @Override
            public void onFailure(Exception exception) {
                String errorMsg;
                // Without a message, the fixed text is used. Otherwise a failure that is not a
                // RepoException ends in "-1002" instead of a bare dash; for example, "timeout"
                // gives "timeout-1002".
                if(TextUtils.isEmpty(exception.getMessage())){
                    errorMsg = "income trend unknown error";
                }else{
                    errorMsg = exception.getMessage() +"-"+
                            ((exception instanceof RepoException) ? ((RepoException) exception).getErrorCode() : "1002");
                }
                if(exception instanceof RepoException){
                    ((RepoException) exception).getErrorCode();
                }
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }
        });
    }

    public static void saveStrategy(Context context, HashMap<String, Object> strategyInfo,
                                    final ResultCallback<SAStrategySave> callback) {
        // An empty telephone leaves the map untouched. A present one overwrites any mobileNo the
        // caller put in strategyInfo, and the caller's map keeps that change after this method
        // returns.
        String mobileNo = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        if (!TextUtils.isEmpty(mobileNo)) {
            strategyInfo.put("mobileNo", mobileNo);
        }
        RepoRequests.postRequest(new StrategyAddRequest(context, strategyInfo), new StandardInfoHandler() {
            protected void handleSuccess(SAStrategySave saStrategySave) {
                callback.onSuccess(saStrategySave);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategySave>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // Building the message is left to FormatUtils.errorMessage with this fallback, so
                // the format is decided there.
                String errorMsg = FormatUtils.errorMessage(exception, "strategy add unknown error");
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                handleSuccess((SAStrategySave) result);
            }
        });
    }

    public static void fetchProductsWorthy(Context context, String strategyId, final ResultCallback<String> callback) {
        // Unlike saveStrategy, this passes the telephone to the request with no empty check.
        String mobileNo = WinnerApplication.getInstance().getFlowStore().getString("user_telephone");
        RepoRequests.postRequest(new StrategyUpdateByIdsRequest(context, strategyId, mobileNo), new StandardInfoHandler() {
            protected void handleSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<String>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // Only the exception message or a fixed text is reported; no error code is
                // appended, so the callback never sees a RepoException code.
                String errorMsg = (TextUtils.isEmpty(exception.getMessage())) ? "products worthy unknown error" : exception.getMessage();
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                handleSuccess((String) result);
            }
        });
    }
    /**
     * The caller's map goes to the request unchanged; TemplateStrategyHistoryRequest decides which
     * keys it reads.
     */
    public static void fetchStrategyHistory(Context context, HashMap<String, Object> data, final ResultCallback<SAStrategyHistoryList> callback){
        RepoRequests.postRequest(new TemplateStrategyHistoryRequest(context, data), new StandardInfoHandler(){
            protected void handleSuccess(SAStrategyHistoryList result) {
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategyHistoryList>>(){}.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // This reuses the products-worthy fallback text, so a failure with no message
                // reads the same here as in fetchProductsWorthy.
                String errorMsg = (TextUtils.isEmpty(exception.getMessage())) ? "products worthy unknown error" : exception.getMessage();
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                handleSuccess((SAStrategyHistoryList) result);
            }
        });
    }
    /**
     * As in fetchStrategyHistory, the caller's map is handed to the request without any added
     * keys.
     */
    public static void fetchCurrentPositions(Context context, HashMap<String, Object> data, final ResultCallback<SAStrategyCurrentPositionList> callback) {
        RepoRequests.postRequest(new TemplateStrategyPositionRequest(context, data), new StandardInfoHandler() {
            protected void handleSuccess(SAStrategyCurrentPositionList result) {
                callback.onSuccess(result);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<SAStrategyCurrentPositionList>>(){}.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                // The same fallback text and message-only rule as the two methods above apply
                // here.
                String errorMsg = (TextUtils.isEmpty(exception.getMessage())) ? "products worthy unknown error" : exception.getMessage();
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                // The cast depends on getTypeClass naming SAStrategyCurrentPositionList; the two
                // must change together.
                handleSuccess((SAStrategyCurrentPositionList) result);
            }
        });
    }
}
