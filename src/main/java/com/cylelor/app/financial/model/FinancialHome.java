package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

/**
 * Reply of the wealth home page: notices, the current (huoqi), term (dingqi) and fund (jijin)
 * product lists with their descriptions, and the advertisements of each section.
 */
@Data
public class FinancialHome {

    private List<NoticeListBean> noticeList;
    private List<LunboAdListBean> lunboAdList;
    private List<LunboAdListBean> navigatorAdList;
    private List<LunboAdListBean> huoqiAdList;
    private List<LunboAdListBean> dingqiAdList;
    private List<LunboAdListBean> jijinAdList;
    private List<LunboAdListBean> bottomAdList;
    private String huoqiDesc;
    private List<HuoqiListBean> huoqiList;
    private String dingqiDesc;
    private List<DingqiListBean> dingqiList;
    private String jijinDesc;
    private List<JijinListBean> jijinList;
    private List<CnJijinListBean> cnJijinList;
    private List<CyJijinListBean> cyJijinList;

    /**
     * A notice; publishDate in epoch milliseconds.
     */
    @Data
    public static class NoticeListBean {
        private String title;
        private String content;
        private long publishDate;
    }

    /**
     * An advertisement of any section: its picture, title and the page it opens.
     */
    @Data
    public static class LunboAdListBean {
        private String imgUrl;
        private String title;
        private String url;
    }

    @Data
    public static class HuoqiListBean {
        private String productCode;
        private String productName;
        private String tag;
        private int prodRiskLevel;
    }

    /**
     * A term product; period in days.
     */
    @Data
    public static class DingqiListBean {
        private String productCode;
        private String productName;
        private String desc;
        private String expectRate;
        private String expectRateDesc;
        private int period;
        private double startAmount;
        private int prodRiskLevel;
    }

    /**
     * A fund on subscription; subEndDate in epoch milliseconds.
     */
    @Data
    public static class JijinListBean {
        private String fundCode;
        private String fundName;
        private String fundType;
        private long subEndDate;
        private int prodRiskLevel;
    }

    /**
     * An exchange fund on subscription; subEnd in epoch milliseconds.
     */
    @Data
    public static class CnJijinListBean {
        private String fundCode;
        private String fundName;
        private int fundType;
        private long subEnd;
        private int riskLevel;
    }

    /**
     * A regular fund with its net asset value.
     */
    @Data
    public static class CyJijinListBean {
        private String fundCode;
        private String fundName;
        private String fundType;
        private String fundShortDesc;
        private double nav;
        private int prodRiskLevel;
    }
}
