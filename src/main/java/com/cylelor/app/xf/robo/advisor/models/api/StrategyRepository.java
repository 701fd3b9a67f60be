/*
 * Serves strategy yield curves and contract status from an in-memory cache held by one
 * process-wide instance, and also signs contracts. The yield and contract fetches first look up
 * the request object in a TimedCache and answer from it while the entry is under five minutes old.
 * On a miss they post the request through RepoRequests and store the parsed result under that same
 * request. Signing posts a sign request and, on success, updates any cached contract info for the
 * same device and channel in place. clearCache drops every cached entry of both kinds.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.entities.request.AssetTrendValueRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.ContractSignRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.ContractStatusRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.request.StrategyTrendValueRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SdxContractInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.params.RequestParams;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StrategyRepository {

    private static final String TAG = StrategyRepository.class.getSimpleName();

    /**
     * The cache is keyed by the request objects themselves, so a hit needs an equal RequestParams.
     * Yield lists and contract info share this one map, which is why each read checks the value's
     * type.
     */
    private TimedCache<RequestParams> cache = new TimedCache<>();

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, and
     * class initialisation makes sure that happens only once.
     */
    private static class SingletonHolder {
        private static final StrategyRepository INSTANCE = new StrategyRepository();
    }

    private StrategyRepository() {
    }

    public static StrategyRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void fetchYieldInfo(final Context context, String strategyGroupId,
                               int type, int cycle, int asset,
                               final ResultCallback<YieldInfoList> callback) {
        RequestParams request;
        // A type of 1 selects the strategy trend request; any other value, such as 0 or 2, selects
        // the asset trend request with the same arguments.
        if (1 == type) {
            request = new StrategyTrendValueRequest(context, strategyGroupId, cycle, asset);
        } else {
            request = new AssetTrendValueRequest(context, strategyGroupId, cycle, asset);
        }
        Object cacheObj = cache.get(request);
        // A cache hit calls onSuccess synchronously, before fetchYieldInfo returns, whereas a miss
        // calls back later from the network handler.
        if (cacheObj != null && cacheObj instanceof YieldInfoList) { //使用缓存
            callback.onSuccess((YieldInfoList) cacheObj);
        } else {    //没有缓存，重新请求
            // A final copy is captured so the anonymous handler can store the result under the
            // same key that was looked up.
            final RequestParams finalRequest = request;
            RepoRequests.postRequest(request, new StandardInfoHandler() {
                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<YieldInfoList>>() {
                    }.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String errMsg;
                    if (TextUtils.isEmpty(e.getMessage())) {
                        errMsg = "strategy trend unknown error";
                    } else {
                        errMsg = e.getMessage();
                    }
                    Logger.e(TAG, errMsg, e);
                    callback.onFailure(errMsg);
                }

                protected void handleSuccess(final YieldInfoList data) {
                    // The result is stored before the caller is notified, so a fetch started from
                    // inside onSuccess already finds it cached.
                    cache.put(finalRequest, data);
                    callback.onSuccess(data);
                }

                @Override
                protected void successWithStandardResponse(Object o) {
                    handleSuccess((YieldInfoList) o);
                }
            });
        }
    }

    public void fetchContractInfo(final Context context, String channelId,
                                  final ResultCallback<SdxContractInfo> callback) {
        // The device IMEI and the channel id make up the request, and therefore the key for the
        // cache lookup.
        String imei = DeviceInfo.getImei(context);
        RequestParams request = new ContractStatusRequest(context, imei, channelId);
        Object cacheObj = cache.get(request);
        if (cacheObj != null && cacheObj instanceof SdxContractInfo) {
            callback.onSuccess((SdxContractInfo) cacheObj);
        } else {
            final RequestParams finalRequest = request;
            RepoRequests.postRequest(request, new StandardInfoHandler() {
                protected void handleSuccess(SdxContractInfo data) {
                    // Here the caller is notified before the entry is cached, the reverse of the
                    // order in fetchYieldInfo.
                    callback.onSuccess(data);
                    cache.put(finalRequest, data);
                }

                @Override
                public Type getTypeClass() {
                    return new TypeToken<StandardHttpResponse<SdxContractInfo>>() {
                    }.getType();
                }

                @Override
                public void onFailure(Exception e) {
                    String errMsg;
                    if (TextUtils.isEmpty(e.getMessage())) {
                        errMsg = "contract sign unknown error";
                    } else {
                        errMsg = e.getMessage();
                    }
                    Logger.e(TAG, errMsg, e);
                    callback.onFailure(errMsg);

                }

                @Override
                protected void successWithStandardResponse(Object o) {
                    handleSuccess((SdxContractInfo) o);
                }
            });
        }
    }

    public void signContract(final Context context, final String channelId, final String personalKey,
                             final String receiptId, final ObjectCallback<Void> callback) {
        final String imei = DeviceInfo.getImei(context);
        RequestParams request = new ContractSignRequest(context, imei, channelId, personalKey, receiptId);
        RepoRequests.postRequest(request, new StandardInfoHandler() {
            protected void handleSuccess(Void data) {
                // Rebuilds the status request with the same IMEI and channel id, so the lookup
                // reaches the entry that fetchContractInfo stored, as long as the two requests
                // compare equal.
                RequestParams requestParams = new ContractStatusRequest(context, imei, channelId);
                Object cacheObj = cache.get(requestParams);
                // The cached object is changed in place with the new sign and its timestamp is not
                // reset, so it still expires five minutes after the original fetch. If nothing is
                // cached, nothing is updated.
                if (cacheObj != null && cacheObj instanceof SdxContractInfo) {
                    ((SdxContractInfo) cacheObj).setSign(personalKey);
                }
                callback.onSuccess(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Void>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception e) {
                String errMsg;
                if (TextUtils.isEmpty(e.getMessage())) {
                    errMsg = "contract sign unknown error";
                } else {
                    errMsg = e.getMessage();
                }
                Logger.e(TAG, errMsg, e);
                callback.onFailure(errMsg);
            }

            @Override
            protected void successWithStandardResponse(Object o) {
                handleSuccess((Void) o);
            }
        });
    }

    public void clearCache() {
        cache.clear();
    }

}
