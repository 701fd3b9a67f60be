/*
 * Holds three separate lists of fund records, one per nested record type, with no logic beyond
 * plain accessors. Each list field starts null and is replaced wholesale by its setter. The setter
 * keeps the caller's list reference rather than copying it, so later changes to that list show
 * through the getter. The nested types are independent static classes that share some field names
 * but not field types, so code moving data between them must convert values rather than copy them
 * across.
 */
package com.cylelor.app.financial.model;

import java.util.List;

public class OpenFundInfo {

    /**
     * Null until setContinuousFundList is called; nothing here substitutes an empty list, so
     * callers must check before iterating.
     */
    private List<ContinuousFundListBean> continuousFundList;

    /**
     * Each of the three lists is set independently, so any one may be null while the others hold
     * data.
     */
    private List<ExchangeFundListBean> exchangeFundList;

    private List<FundListBean> fundList;

    public List<ContinuousFundListBean> getContinuousFundList() {
        return continuousFundList;
    }

    public List<ExchangeFundListBean> getExchangeFundList() {
        return exchangeFundList;
    }

    public List<FundListBean> getFundList() {
        return fundList;
    }

    /**
     * Stores the reference itself; passing null puts the list back to its initial null state.
     */
    public void setContinuousFundList(List<ContinuousFundListBean> continuousFundList) {
        this.continuousFundList = continuousFundList;
    }

    public void setExchangeFundList(List<ExchangeFundListBean> exchangeFundList) {
        this.exchangeFundList = exchangeFundList;
    }

    public void setFundList(List<FundListBean> fundList) {
        this.fundList = fundList;
    }

    /**
     * Carries a nav value plus navDate, but no subStartDate/subEndDate pair, unlike FundListBean.
     */
    public static class ContinuousFundListBean {
        private String fundCode;
        private String fundName;
        private String fundShortDesc;
        private String fundStatus;
        /**
         * fundType and fundStatus are Strings here, whereas ExchangeFundListBean holds its type
         * and status as ints.
         */
        private String fundType;
        /**
         * Primitive double, so an unset nav reads as 0.0 and cannot be told apart from a real
         * zero.
         */
        private double nav;
        /**
         * Kept as a raw long; no unit or date conversion is applied in this class.
         */
        private long navDate;
        /**
         * Defaults to 0 when never set; setProdRiskLevel stores any int without a range check.
         */
        private int prodRiskLevel;
        private String shortFundName;

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public String getFundShortDesc() {
            return fundShortDesc;
        }

        public String getFundStatus() {
            return fundStatus;
        }

        public String getFundType() {
            return fundType;
        }

        public double getNav() {
            return nav;
        }

        public long getNavDate() {
            return navDate;
        }

        public int getProdRiskLevel() {
            return prodRiskLevel;
        }

        public String getShortFundName() {
            return shortFundName;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setFundShortDesc(String fundShortDesc) {
            this.fundShortDesc = fundShortDesc;
        }

        public void setFundStatus(String fundStatus) {
            this.fundStatus = fundStatus;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public void setNav(double nav) {
            this.nav = nav;
        }

        public void setNavDate(long navDate) {
            this.navDate = navDate;
        }

        public void setProdRiskLevel(int prodRiskLevel) {
            this.prodRiskLevel = prodRiskLevel;
        }

        public void setShortFundName(String shortFundName) {
            this.shortFundName = shortFundName;
        }
    }

    /**
     * Unlike the other two record types, this one identifies entries by an int id and carries an
     * order value, with createDate and updateDate alongside the subStart/subEnd pair.
     */
    public static class ExchangeFundListBean {
        private long createDate;
        private String fundCode;
        private String fundName;
        private int fundType;
        private int id;
        /**
         * order is stored as given; nothing in this class sorts lists by it.
         */
        private int order;
        private int riskLevel;
        private int status;
        /**
         * subEnd and subStart are independent longs; no check keeps subStart at or before subEnd.
         */
        private long subEnd;
        private long subStart;
        private long updateDate;

        public long getCreateDate() {
            return createDate;
        }

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public int getFundType() {
            return fundType;
        }

        public int getId() {
            return id;
        }

        public int getOrder() {
            return order;
        }

        public int getRiskLevel() {
            return riskLevel;
        }

        public int getStatus() {
            return status;
        }

        public long getSubEnd() {
            return subEnd;
        }

        public long getSubStart() {
            return subStart;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setFundType(int fundType) {
            this.fundType = fundType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setRiskLevel(int riskLevel) {
            this.riskLevel = riskLevel;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubEnd(long subEnd) {
            this.subEnd = subEnd;
        }

        public void setSubStart(long subStart) {
            this.subStart = subStart;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }
    }

    /**
     * Shares most fields with ContinuousFundListBean but replaces navDate with subStartDate and
     * subEndDate, so neither type can be assigned to the other.
     */
    public static class FundListBean {
        private String fundCode;
        private String fundName;
        private String fundShortDesc;
        private String fundStatus;
        private String fundType;
        /**
         * Primitive here as well, so both this class and ContinuousFundListBean report 0.0 for an
         * absent nav.
         */
        private double nav;
        private int prodRiskLevel;
        private String shortFundName;
        /**
         * Named with a Date suffix, unlike subEnd in ExchangeFundListBean, so mapping code must
         * match the differing names; the setters leave the pair's ordering unchecked.
         */
        private long subEndDate;
        private long subStartDate;

        public String getFundCode() {
            return fundCode;
        }

        public String getFundName() {
            return fundName;
        }

        public String getFundShortDesc() {
            return fundShortDesc;
        }

        public String getFundStatus() {
            return fundStatus;
        }

        public String getFundType() {
            return fundType;
        }

        public double getNav() {
            return nav;
        }

        public int getProdRiskLevel() {
            return prodRiskLevel;
        }

        public String getShortFundName() {
            return shortFundName;
        }

        public long getSubEndDate() {
            return subEndDate;
        }

        public long getSubStartDate() {
            return subStartDate;
        }

        public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setFundShortDesc(String fundShortDesc) {
            this.fundShortDesc = fundShortDesc;
        }

        public void setFundStatus(String fundStatus) {
            this.fundStatus = fundStatus;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public void setNav(double nav) {
            this.nav = nav;
        }

        public void setProdRiskLevel(int prodRiskLevel) {
            this.prodRiskLevel = prodRiskLevel;
        }

        public void setShortFundName(String shortFundName) {
            this.shortFundName = shortFundName;
        }

        public void setSubEndDate(long subEndDate) {
            this.subEndDate = subEndDate;
        }

        /**
         * Like every other setter in these beans, this assigns without validation.
         */
        public void setSubStartDate(long subStartDate) {
            this.subStartDate = subStartDate;
        }
    }
}
