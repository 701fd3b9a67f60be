/*
 * Fetches the announcement service reply using the token and a PARAM header. It returns the reply
 * to the caller as a RegisterResponse built by RegisterParser.parseAnnouncement. Unlike the F10
 * requests, it extends Request, takes no stock symbol and passes no version to get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.RegisterResponse;

import org.json.JSONException;

public class AnnouncementRequest extends Request
{
  public void send(final IResponseCallback callback)
  {
    // PARAM joins 00024, AppInfo.platform and AppInfo.packageName with underscores. For example,
    // platform X and package Y give "00024_X_Y".
    String[][] customHeaders = { {HeaderType.TOKEN, AppInfo.token},
    		{HeaderType.PARAM, "00024" + "_" + AppInfo.platform + "_" + AppInfo.packageName} };

    IRequestCallback httpCallback = new IRequestCallback()
    {
      public void callback(HttpData httpData)
      {
        try {
          RegisterResponse response = RegisterParser.parseAnnouncement(httpData.data);
          callback.callback(response);
        }
        catch (JSONException e) {
          e.printStackTrace();
          // A reply that fails JSON parsing is reported as -1003. Transport errors are forwarded
          // as they arrive.
          callback.exception(-1003, "应答信息处理失败");
        }
      }

      public void exception(int exceptionID, String exceptionMessage)
      {
        callback.exception(exceptionID, exceptionMessage);
      }
    };

    get("pb", "/service/announcement", customHeaders, httpCallback);
  }
}
