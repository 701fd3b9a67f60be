/*
 * Builds the request for "fund/entrust/withdraw" from entrustNo and allotDate.
 */
package com.cylelor.app.financial.http.financial;

import android.text.TextUtils;

import com.cylelor.app.financial.http.FinancialServer;

import java.util.HashMap;

public class DelegateRevokePath extends FinancialServer {

    private String entrustNo;

    /**
     * A boxed Integer, so unlike the int and double fields of the other requests it can hold null.
     */
    private Integer allotDate;

    public DelegateRevokePath(String entrustNo, Integer allotDate) {
        this.entrustNo = entrustNo;
        this.allotDate = allotDate;
    }

    @Override
    protected String getSubPath() {
        return "fund/entrust/withdraw";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(entrustNo)) {
            bodies.put("entrustNo", entrustNo);
        }
        // allotDate is put without a check, and a HashMap accepts null values, so a null allotDate
        // still adds the key, mapped to null.
        bodies.put("allotDate", allotDate);
        return bodies;
    }

}
