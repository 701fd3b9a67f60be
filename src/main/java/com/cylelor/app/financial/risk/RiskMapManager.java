/*
 * Keeps one process-wide risk-level map fetched from the server. init builds the instance, and its
 * constructor immediately sends a RiskLevelMapRequest over HTTP; the handler stores the parsed
 * RiskMapInfo on success or clears it on failure. getInstance returns null until init has run.
 * getProdRiskLevels returns null until a response has been stored, after a failure, or when the
 * product list is empty.
 */
package com.cylelor.app.financial.risk;

import android.content.Context;

import com.cylelor.app.financial.model.ProdRiskLevelInfo;
import com.cylelor.app.financial.model.RiskMapInfo;
import com.cylelor.app.financial.request.RiskLevelMapRequest;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RiskMapManager {

    /**
     * Replaced on every init call, and each such call also starts a new request.
     */
    private static RiskMapManager instance = null;
    private RiskMapInfo riskMap;
    public static RiskMapManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new RiskMapManager(context);
    }
    public RiskMapManager(Context context) {
        RequestTask task = RequestManager.getInstance(context).request(new RiskLevelMapRequest());
        new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler () {
                    public void setRiskMap(RiskMapInfo riskMap) {
                        RiskMapManager.this.riskMap = riskMap;
                    }

                    @Override
                    public Type getTypeClass() {
                        // The TypeToken keeps the generic type, so the handler can parse the body
                        // as a StandardHttpResponse that wraps RiskMapInfo.
                        return new TypeToken<StandardHttpResponse<RiskMapInfo>>(){}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        RiskMapManager.this.riskMap = null;
                    }

                    @Override
                    public void successWithStandardResponse(Object response) {
                        setRiskMap((RiskMapInfo)response);
                    }
                })
                .setTask(task)
                .execute();

    }
    public List<ProdRiskLevelInfo> getProdRiskLevels() {
        List<ProdRiskLevelInfo> results = null;
        if(riskMap != null) {
            results = riskMap.getProdRiskLevel();
            // Empty lists are turned into null, so callers have only one case to check for no
            // data.
            if(null == results || results.size() == 0) {
                results = null;
            }
        }
        return results;

    }

}
