/*
 * Builds the request for "fund/entrust/list" from fundCode and start and end strings; the code
 * checks neither the format nor the order of start and end.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class DelegateDetailPath extends FinancialServer {

    private String fundCode;

    private String start;

    private String end;

    public DelegateDetailPath(String fundCode, String start, String end) {
        this.fundCode = fundCode;
        this.start = start;
        this.end = end;
    }

    @Override
    protected String getSubPath() {
        return "fund/entrust/list";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        // Each of the three values is tested alone, so if only end is set the body is just {"end":
        // end}, and with none set it is empty.
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(fundCode)) {
            bodies.put("fundCode", fundCode);
        }
        if (!TextUtils.isEmpty(start)) {
            bodies.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            bodies.put("end", end);
        }
        return bodies;
    }

}
