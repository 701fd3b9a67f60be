/*
 * Converts between channel type names, four-digit channel codes, contact numbers and localized
 * channel names through fixed if-else tables, returning null for anything unmatched.
 * resolveChannel reads a type from AppSettings by key and, for a recognised type, also sets the
 * step index on the OpenAccountActivity passed in as the context.
 */
package com.jalvirex.mobile.account.open;

import android.content.Context;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.resources.R;

public class OperateChannelHelper {
    /**
     * Two type names share each of the codes "0001" through "0004", and "NGB_APP" alone maps to
     * "0005"; for example "LQ_APP" gives "0002", while an unlisted or null type gives null.
     */
    public String toChannelCode(String type) {
        String code = null;

        if ("WOSHOP_APP".equals(type) || "AMAZON_APP".equals(type)) {
            code = "0001";
        } else if ("CUCCSKY_APP".equals(type) || "LQ_APP".equals(type)) {
            code = "0002";
        } else if ("CMCC_APP".equals(type) || "ND_APP".equals(type)) {
            code = "0003";
        } else if ("MUMAYI_APP".equals(type) || "3G_APP".equals(type)) {
            code = "0004";
        } else if ("NGB_APP".equals(type)) {
            code = "0005";
        }

        return code;
    }

    /**
     * The context is cast to OpenAccountActivity only for a recognised type, so it must be one in
     * that case; a null type from AppSettings fails every check and becomes "".
     */
    public String resolveChannel(String code, Context context) {
        String type = AppSettings.getInstance().getValue(code);

        // Unknown channel types are reported as empty; known ones move the activity to step 3
        if (!"WOSHOP_APP".equals(type) && !"AMAZON_APP".equals(type) && !"CUCCSKY_APP".equals(type)
                && !"LQ_APP".equals(type) && !"CMCC_APP".equals(type) && !"ND_APP".equals(type)
                && !"MUMAYI_APP".equals(type) && !"3G_APP".equals(type) && !"NGB_APP".equals(type)) {
            type = "";
        } else {
            ((OpenAccountActivity) context).setStepIndex(3);
        }

        return type;
    }

    /**
     * Each of the codes "0001" through "0005" maps to one fixed number; any other code, null
     * included, gives null.
     */
    public String getChannelPhone(String code) {
        String phone = null;

        if ("0001".equals(code)) {
            phone = "13000000001";
        } else if ("0002".equals(code)) {
            phone = "13000000002";
        } else if ("0003".equals(code)) {
            phone = "13000000003";
        } else if ("0004".equals(code)) {
            phone = "13000000004";
        } else if ("0005".equals(code)) {
            phone = "13000000005";
        }

        return phone;
    }

    /**
     * Names are read from the context's string resources, and the context is touched only when the
     * code matches one of the five codes.
     */
    public String getChannelName(String code, Context context) {
        String name = null;

        if ("0001".equals(code)) {
            name = context.getResources().getString(R.string.operate_channel_gzxsl_name);
        } else if ("0002".equals(code)) {
            name = context.getResources().getString(R.string.operate_channel_shyaxl_name);
        } else if ("0003".equals(code)) {
            name = context.getResources().getString(R.string.operate_channel_nnhyxl_name);
        } else if ("0004".equals(code)) {
            name = context.getResources().getString(R.string.operate_channel_cssnl_name);
        } else if ("0005".equals(code)) {
            name = context.getResources().getString(R.string.operate_channel_cssnl_ngb_name);
        }

        return name;
    }
}
