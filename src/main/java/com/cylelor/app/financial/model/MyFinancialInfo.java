/*
 * Groups a user's financial data for one date into four parts: a totals overview, a terms view, a
 * fund-expert view and open-fund positions. Each part is its own model object and is reached
 * through plain getters and setters.
 */
package com.cylelor.app.financial.model;

import com.google.gson.annotations.SerializedName;

public class MyFinancialInfo {
    private long currentDate;
    private MyFinancialTotalInfo overview;
    private TermsFinancialInfo fixedView;
    /**
     * Gson reads and writes this field under the JSON key fundExpertView, so renaming the Java
     * field leaves the wire format unchanged.
     */
    @SerializedName("fundExpertView")
    private FinancialInfo jxbView;
    private MyOpenFundPosition openFundView;

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public MyFinancialTotalInfo getOverview() {
        return overview;
    }

    public void setOverview(MyFinancialTotalInfo overview) {
        this.overview = overview;
    }

    public TermsFinancialInfo getFixedView() {
        return fixedView;
    }

    public void setFixedView(TermsFinancialInfo fixedView) {
        this.fixedView = fixedView;
    }

    public FinancialInfo getJxbView() {
        return jxbView;
    }

    public void setJxbView(FinancialInfo jxbView) {
        this.jxbView = jxbView;
    }

    public MyOpenFundPosition getOpenFundView() {
        return openFundView;
    }

    public void setOpenFundView(MyOpenFundPosition openFundView) {
        this.openFundView = openFundView;
    }

}
