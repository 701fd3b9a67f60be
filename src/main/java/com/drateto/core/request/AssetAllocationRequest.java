/*
 * Requests the fndassetconf data for a stock and delivers an F10Response parsed by
 * F10V2Parser.parseF10V2. Both overloads pass the inherited F10Version as the version. The first
 * overload builds no header rows of its own and passes getCommand(stockID) in their place. The
 * second overload sends the token, the symbol and the caller's src.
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

public class AssetAllocationRequest extends F10Request
{
  public void send(String stockID, final IResponseCallback callback)
  {
    IRequestCallback httpCallback = new IRequestCallback()
    {
      public void callback(HttpData httpData)
      {
        try
        {
          // A JSONException from parsing becomes -1003 with a fixed message. Transport errors are
          // forwarded unchanged.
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

    get("nf", "/fndassetconf", getCommand(stockID), httpCallback, F10Version);
  }
  
  public void send(String stockID, String src, final IResponseCallback callback)
  {
    // Header rows are name and value pairs. Here the source comes from the argument rather than
    // from SRC.
    String[][] customHeaders = { {HeaderType.TOKEN, AppInfo.token},
                                {HeaderType.SYMBOL, stockID},
                                {HeaderType.SRC, src} };

    IRequestCallback httpCallback = new IRequestCallback()
    {
      public void callback(HttpData httpData)
      {
        try {
          // Same parsing and error mapping as the first overload, so callers see identical results
          // from both.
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
    get("nf", "/fndassetconf", customHeaders, httpCallback, F10Version);
  }
}
