/*
 * Requests the bankuaiall data for a stock with token, symbol and source headers, then parses the
 * reply with F10V2Parser.parseF10V2. The first send uses the inherited SRC as the source, and the
 * second uses the value the caller gives. Either way, the caller's callback receives the
 * F10Response or an exception call.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.F10Response;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class BankUaiAllRequest extends F10Request
{
  public void send(String stockID, final IResponseCallback callback)
  {
	  // Each inner array is one header: name first, value second.
	  String[][] customHeaders = { {HeaderType.TOKEN, AppInfo.token},
                                {HeaderType.SYMBOL, stockID}, 
                                {HeaderType.SRC, SRC} };
	  
    IRequestCallback httpCallback = new IRequestCallback()
    {
      public void callback(HttpData httpData)
      {
        try {
          // Only JSONException is translated to -1003. Other exceptions from parsing propagate out
          // of this callback.
          F10Response response = F10V2Parser.parseF10V2(httpData.data);
          callback.callback(response);
        }
        catch (JSONException e) {
          e.printStackTrace();
          callback.exception(-1003, "应答信息处理失败");
        }
      }

      public void exception(int exceptionID, String exceptionMessage)
      {
        // Transport failures keep the id and message supplied by the request layer.
        callback.exception(exceptionID, exceptionMessage);
      }
    };
    get("nf", "/bankuaiall", customHeaders, httpCallback, "v2");
 }

/**
 * Variant letting the caller set the source header explicitly.
 */
public void send(String stockID, String src, final IResponseCallback callback)
{
    String[][] customHeaders = { {HeaderType.TOKEN, AppInfo.token},
                                {HeaderType.SYMBOL, stockID}, 
                                {HeaderType.SRC, src} };

    IRequestCallback httpCallback = new IRequestCallback()
    {
      public void callback(HttpData httpData)
      {
        try {
          F10Response response = F10V2Parser.parseF10V2(httpData.data);
          callback.callback(response);
        }
        catch (JSONException e) {
          e.printStackTrace();
          callback.exception(-1003, "应答信息处理失败");
        }
      }

      public void exception(int exceptionID, String exceptionMessage)
      {
        callback.exception(exceptionID, exceptionMessage);
      }
    };
    get("nf", "/bankuaiall", customHeaders, httpCallback, "v2");
}
}
