/*
 * Reads and writes string settings through XmlPreferencesUtil, one store per setting: the token,
 * the token time, the server IP list, its timestamp and market info. Each store's name is reused
 * as the key inside it, so every getter and setter pair must use the same string for both. A
 * single lazily created instance is returned by getInstance.
 */
package com.drateto.core.model;

import android.content.Context;

import com.drateto.core.disklrucache.L;
import com.drateto.core.util.XmlPreferencesUtil;

public class XmlModel
{

    /**
     * Tag used by the L.e calls, which log only when L.isDebug is true.
     */
    private final String TAG = XmlModel.class.getSimpleName();
    private static XmlModel mXmlModel;

    private XmlModel()
    {
    }

    public static XmlModel getInstance()
    {
        if (mXmlModel == null)
        {
            // Double-checked locking on the interned "Token" string literal.
            synchronized ("Token")
            {
                if (mXmlModel == null)
                {
                    mXmlModel = new XmlModel();
                }
            }
        }
        return mXmlModel;
    }

    public void clearToken(Context context)
    {
        // Clears only the "Token" store; the "Token_Time" store is left as is.
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "Token");
        preferencesUtil.clear();
    }

    public String getAllServerIp(Context context)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "All_ServerIP");
        // The value is read twice: once for the debug log and once to return.
        L.e(TAG, "getAllServerIp: [contextquoterrr===]=" + preferencesUtil.read("All_ServerIP", ""));
        return preferencesUtil.read("All_ServerIP", "");
    }

    public String getMarketInfo(Context context)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "All_MarketInfo");
        // The getters pass an empty string as the fallback argument to read.
        return preferencesUtil.read("All_MarketInfo", "");
    }

    public String getServerIpTime(Context context)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "ServerIP_TimeStamp");
        return preferencesUtil.read("ServerIP_TimeStamp", "");
    }

    public String getToken(Context context)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "Token");
        return preferencesUtil.read("Token", "");
    }

    public String getTokenTime(Context context)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "Token_Time");
        // Unlike the other getters, this one passes a fixed non-empty string as the fallback.
        return preferencesUtil.read("Token_Time", "20160101 000000");
    }

    public void putAllServerIp(Context context, String responseMsg)
    {
        XmlPreferencesUtil preferencesUtil;
        L.e(TAG, "putAllServerIp: [context, ipsquote===]=" + responseMsg);
        preferencesUtil = new XmlPreferencesUtil(context, "All_ServerIP");
        // Writes responseMsg under the same name that getAllServerIp reads from.
        preferencesUtil.write("All_ServerIP", responseMsg);
    }

    public void putMarketInfo(Context context, String responseMsg)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "All_MarketInfo");
        preferencesUtil.write("All_MarketInfo", responseMsg);
    }

    public void putServerIpTime(Context context, String responseMsg)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "ServerIP_TimeStamp");
        preferencesUtil.write("ServerIP_TimeStamp", responseMsg);
    }

    public void putToken(Context context, String responseMsg)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "Token");
        preferencesUtil.write("Token", responseMsg);
    }

    public void putTokenTime(Context context, String responseMsg)
    {
        XmlPreferencesUtil preferencesUtil;
        preferencesUtil = new XmlPreferencesUtil(context, "Token_Time");
        preferencesUtil.write("Token_Time", responseMsg);
    }
}
