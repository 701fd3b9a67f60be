/*
 * Maps the app-market string read from application metadata to a four-digit operate-channel code,
 * and maps that code to a contact number and a display name. getAppMarket is the entry point. It
 * returns one of nine recognized market strings, or an empty string, and for a recognized one it
 * moves the opening activity to step 3. getOperateChannelFromAppMarket then turns that string into
 * one of five codes, which feed the two lookup methods.
 */
package com.jalvirex.mobile.account.open;

import android.content.Context;

import com.cylelor.app.config.Config;
import com.cylelor.app.kaihu.R;

/**
 * 开户渠道等辅助信息.
 */
public class ChannelHelper {

    /**
     * 渠道标识转换为相关渠道.
     */
    public String getOperateChannelFromAppMarket(String appMarket) {
        // Stays null for any string outside the nine below, including the empty string
        // getAppMarket returns for unknown markets.
        String operateChannel = null;

        // Markets are grouped two per code, for example "LQ_APP" gives "0002"; only "NGB_APP" has
        // a code to itself.
        if ("WOSHOP_APP".equals(appMarket) || "AMAZON_APP".equals(appMarket)) {
            operateChannel = "0001";
        } else if ("CUCCSKY_APP".equals(appMarket) || "LQ_APP".equals(appMarket)) {
            operateChannel = "0002";
        } else if ("CMCC_APP".equals(appMarket) || "ND_APP".equals(appMarket)) {
            operateChannel = "0003";
        } else if ("MUMAYI_APP".equals(appMarket) || "3G_APP".equals(appMarket)) {
            operateChannel = "0004";
        } else if ("NGB_APP".equals(appMarket)) {
            operateChannel = "0005";
        }

        return operateChannel;
    }


    /**
     * 获取当前渠道标识.
     */
    public String getAppMarket(String key, Context context) {
        String appMarket = Config.getInstance().getMetaData(key);

        if ("WOSHOP_APP".equals(appMarket) || "AMAZON_APP".equals(appMarket)
                || "CUCCSKY_APP".equals(appMarket) || "LQ_APP".equals(appMarket)
                || "CMCC_APP".equals(appMarket) || "ND_APP".equals(appMarket)
                || "MUMAYI_APP".equals(appMarket) || "3G_APP".equals(appMarket)
                || "NGB_APP".equals(appMarket)) {
            // For a recognized market the context must be an OpenAccountActivity, or this cast
            // throws ClassCastException.
            OpenAccountActivity baseActivity = (OpenAccountActivity) context;
            baseActivity.setStepIndex(3);
        } else {
            // Unknown or missing metadata becomes an empty string rather than null, and the step
            // index is left unchanged.
            appMarket = "";
        }

        return appMarket;
    }

    /**
     * 根据渠道获得渠道电话.
     */
    public String getMobileFromOperateChannel(String operateChannel) {
        String mobile = null;

        // Returns null for any code other than the five produced by
        // getOperateChannelFromAppMarket.
        if ("0001".equals(operateChannel)) {
            mobile = "13000000001";
        } else if ("0002".equals(operateChannel)) {
            mobile = "13000000002";
        } else if ("0003".equals(operateChannel)) {
            mobile = "13000000003";
        } else if ("0004".equals(operateChannel)) {
            mobile = "13000000004";
        } else if ("0005".equals(operateChannel)) {
            mobile = "13000000005";
        }

        return mobile;
    }

    /**
     * 根据渠道获得渠道人名字.
     */
    public String getNameFromOperateChannel(String operateChannel, Context context) {
        String keefeMobile = null;

        // Each code resolves to a string resource through the given context; unknown codes return
        // null without touching the context.
        if ("0001".equals(operateChannel)) {
            keefeMobile = context.getResources().getString(R.string.operate_channel_gzxsl_name);
        } else if ("0002".equals(operateChannel)) {
            keefeMobile = context.getResources().getString(R.string.operate_channel_shyaxl_name);
        } else if ("0003".equals(operateChannel)) {
            keefeMobile = context.getResources().getString(R.string.operate_channel_nnhyxl_name);
        } else if ("0004".equals(operateChannel)) {
            keefeMobile = context.getResources().getString(R.string.operate_channel_cssnl_name);
        } else if ("0005".equals(operateChannel)) {
            keefeMobile = context.getResources().getString(R.string.operate_channel_cssnl_ngb_name);
        }

        return keefeMobile;
    }

}
