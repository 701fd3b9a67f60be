/*
 * Implements SalePointApi over HTTP with the repo request library. Each method builds a
 * RequestTask from an adviser request object and wraps it in an HTTP request whose
 * StandardInfoHandler names the StandardHttpResponse payload type, then executes it. The handler
 * passes the parsed payload to the caller's success callback and an exception's message to the
 * error callback. The class has no fields, so calls share no state.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.adviser.AdviserCheckRequest;
import com.cylelor.quote.kline.model.salepoint.adviser.AdviserSignalsRequest;
import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.reflect.Type;

public class SalePointHttpApi implements SalePointApi {

    @Override
    public void requestCheck(final SalePointCheckCallback callback) {
        // Only the check request passes HttpMethod.GET explicitly; the signal requests use
        // createTask's single-argument form.
        final RequestTask requestTask = RequestManager.getInstance(WinnerApplication.getInstance().getContext())
                .createTask(new AdviserCheckRequest(), RequestMethods.HttpMethod.GET);
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<SalePointCheckResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointCheckResponse response) {
                        callback.onCheckSuccess(response);
                    }

                    @Override
                    public Type getTypeClass() {
                        // Gson needs the full generic type to deserialize the wrapper. The
                        // anonymous TypeToken subclass captures StandardHttpResponse of
                        // SalePointCheckResponse, which erasure would otherwise lose.
                        return new TypeToken<StandardHttpResponse<SalePointCheckResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Exception.getMessage may return null, so the callback can receive a null
                        // message.
                        callback.onCheckError(e.getMessage());
                    }
                }).setTask(requestTask).execute();
    }


    @Override
    public void requestSignals(Stock stock, String beginDate, final SalePointSignalsCallback callback) {
        // The request object carries the stock and begin date, with no end date.
        final RequestTask requestTask = RequestManager.getInstance(WinnerApplication.getInstance().getContext())
                .createTask(new AdviserSignalsRequest(stock, beginDate));
        (new HttpRequest.RequestBuilder()).setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<SalePointSignalsResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointSignalsResponse responseModel) {
                        callback.onSignalsSuccess(responseModel);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SalePointSignalsResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onSignalsError(e.getMessage());
                    }
                }).setTask(requestTask).execute();
    }

    @Override
    public void requestSignalsInRange(Stock stock, String beginDate, String endDate, final SalePointSignalsCallback callback) {
        // Same flow as requestSignals, with the end date added to the request object.
        final RequestTask requestTask = RequestManager.getInstance(WinnerApplication.getInstance().getContext())
                .createTask(new AdviserSignalsRequest(stock, beginDate, endDate));
        (new HttpRequest.RequestBuilder()).setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<SalePointSignalsResponse>() {
                    @Override
                    protected void successWithStandardResponse(SalePointSignalsResponse responseModel) {
                        callback.onSignalsSuccess(responseModel);
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<SalePointSignalsResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onSignalsError(e.getMessage());
                    }
                }).setTask(requestTask).execute();
    }
}
