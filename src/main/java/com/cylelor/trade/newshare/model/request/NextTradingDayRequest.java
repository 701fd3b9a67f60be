/*
 * Builds a request for the next two trading days after the given dates. The dates and the user's
 * phone number travel as a query string in the path, and device details go in the headers. It
 * sends no body parameters.
 */
package com.cylelor.trade.newshare.model.request;

import android.content.Context;

import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashMap;

public class NextTradingDayRequest extends BaseApiRequest {

    private Context context;
    private String dateList;
    private String mobile;

    public NextTradingDayRequest(Context context, String dateList) {
        // The phone number is read once at construction, so a later change in the flow store does
        // not reach this request.
        mobile = WinnerApplication.getInstance().getFlowStore().getUserTelephone();
        this.dateList = dateList;
        this.context= context;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> ret = new HashMap<>();
        ret.put("User-Agent", DeviceInfo.getUserAgent(context, false));
        ret.put("Op-Station", DeviceInfo.getDeviceInfo(context));
        return ret;
    }

    @Override
    protected String getPath() {
        StringBuffer sb = new StringBuffer();

        sb.append("ipo/trading-day/next-two-days");

        // dateList is appended as given, so the caller must format it as the endpoint expects.
        sb.append("?dateList=").append(dateList);
        sb.append("&mobile=").append(mobile);
        return sb.toString();
    }

    @Override
    public HashMap<String, Object> getParams() {
        // Returns null because every value already travels in the path.
        return null;
    }
}
