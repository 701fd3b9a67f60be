/*
 * Module service that checks a stock info response and opens the stock detail screen for it.
 * _prepareServiceCall must run first and requires four typed parameters: the Message, the
 * Activity, the event id and the expected stock code; any missing one or one of the wrong type
 * throws. _makeServiceCall accepts the response only if it is a ResponseMessage with error number
 * "200" and a matching event id. Its stock info must also carry the expected code, a non-zero type
 * and a non-empty name.
 */
package com.cylelor.module.service;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.module.registry.ModuleService;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.module.registry.error.MissingParameterException;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.util.ActivityNavigator;

public class StockQueryService extends ModuleService {

    private static final String TAG = StockQueryService.class.getSimpleName();
    static final String SERVICE_NAME = "com.cylelor.module.service.StockQueryService";
    static final String PARA_MESSAGE = "message";
    static final String PARA_ACTIVITY = "activity";
    static final String PARA_EVENTID = "eventId";
    static final String STOCK_CODE = "stockCode";

    /**
     * Per-call state copied in prepare and read in make.
     */
    private Message message = null;
    private Activity activity = null;
    private Integer eventId = null;
    private String oldStockCode = null;

    public StockQueryService() {
        super(SERVICE_NAME);
    }

    @Override
    protected final void _prepareServiceCall(ServiceCall call) throws MissingParameterException {
        //message
        Object obj = call.getParam(PARA_MESSAGE);
        if (obj == null || !(obj instanceof Message))
            throw new MissingParameterException(SERVICE_NAME, PARA_MESSAGE);
        this.message = (Message) obj;
        //activity
        obj = call.getParam(PARA_ACTIVITY);
        if (obj == null || !(obj instanceof Activity))
            throw new MissingParameterException(SERVICE_NAME, PARA_ACTIVITY);
        this.activity = (Activity) obj;
        //eventId
        obj = call.getParam(PARA_EVENTID);
        if (obj == null || !(obj instanceof Integer))
            throw new MissingParameterException(SERVICE_NAME, PARA_EVENTID);
        this.eventId = (Integer) obj;
        //stockCode
        obj = call.getParam(STOCK_CODE);
        if (obj == null || !(obj instanceof String))
            throw new MissingParameterException(SERVICE_NAME, STOCK_CODE);
        this.oldStockCode = (String) obj;
    }

    @Override
    protected final void _makeServiceCall(ServiceCall call) {
        try{
            if (message.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) message.obj;
                // 消息返回成功
                if ("200".equals(responseMessage.getErrorNo())) {
                    // A response whose event id does not match the prepared one is rejected as an
                    // error.
                    if (responseMessage.getEventId() != this.eventId) {
                        call.onError("ERROR");
                    } else {
                        // The stock info is parsed from the response payload.
                        StockInfoRequest stockInfo = new StockInfoRequest(responseMessage.getData());
                        if (!TextUtils.isEmpty(stockInfo.getStockCode())
                                && this.oldStockCode.equals(stockInfo.getStockCode())
                                && stockInfo.getStockType() != 0
                                && !TextUtils.isEmpty(stockInfo.getStockName())) {
                            // The stock type is narrowed to short for the code object; the check
                            // above has already ruled out a type of zero.
                            NamedSecurityCode namedSecurityCode = new NamedSecurityCode(stockInfo.getStockCode()
                                    , (short) stockInfo.getStockType());
                            Stock stock = new Stock(namedSecurityCode);
                            ActivityNavigator.openStockDetail(activity, stock);
                            call.onResult("SUCCESS");
                        } else {
                            // Stock info that fails the checks is reported through onResult with
                            // "ERROR" rather than through onError, unlike the other failures.
                            call.onResult("ERROR");
                        }
                    }
                } else {
                    call.onError("ERROR");
                }
            } else {
                // A message object of any other type fails the call.
                call.onError("ERROR");
            }
        } catch (Exception e) {
            // Any exception is logged and returned as its message, or as "ERROR" when the message
            // is null.
            Log.e(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
            call.onError(e.getMessage() == null ? "ERROR" : e.getMessage());
        }
    }
}
