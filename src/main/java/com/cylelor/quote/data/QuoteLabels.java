/*
 * Holds the key lists each tab returns from getTopItems and getBottomItems, grouped by tab. The
 * strings are the same keys the tabs write into values, so renaming one here means renaming the
 * matching put as well.
 */
package com.cylelor.quote.data;

/**
 * 行情标签常量映射
 *
 * 业务含义：
 * - 不同品种类型展示不同的标签组合
 */
public class QuoteLabels {

    // ==================== 回购 ====================
    public static final String[] basicLabels = {"今开", "昨收", "最高", "最低", "换手率", "成交额", "总市值", "流通值"};
    /**
     * RepoTab's bottom list when the repurchase price is off; the extended list below adds the two
     * keys fillRepoRate writes.
     */
    public static final String[] valuationLabels = {"市盈率", "振幅", "委比", "成交量", "委差", "总股本", "现量", "流通股本", "量比", "利息"};
    public static final String[] valuationLabelsExtended = {"市盈率", "振幅", "委比", "成交量", "委差", "总股本", "现量", "流通股本", "量比", "利息", "购回价", "占款天数"};
    /**
     * RepoTab reads these by index, putting the main rate at [0], the basis-point diff at [1], the
     * auxiliary rate at [2] and the change at [3]; reordering changes which text labels which
     * number.
     */
    public static final String[] rateLabels = {"实时加权平均利率", "加权平均利率涨跌BP", "昨收盘加权平均利率", "最近涨跌BP"};

    // ==================== 净值 ====================
    public static final String[] basicLabelsAlt = {"今开", "昨收", "最高", "最低", "换手率", "成交额", "总市值", "流通值"};
    /**
     * 净值 is the key NavTab adds on top of the extended fill.
     */
    public static final String[] limitLabels = {"涨停", "成交量", "跌停", "内盘", "委比", "外盘", "委差", "振幅", "现量", "净值", "量比"};

    // ==================== 盘口 ====================
    public static final String[] tradeLabels = {"今开", "昨结", "最高", "最低", "总手", "现手", "内盘", "外盘"};
    /**
     * The empty string fills a slot that no tab writes a value for.
     */
    public static final String[] orderLabels = {"涨停", "振幅", "跌停", "总持", "换手率", "仓差", "委比", "卖价", "委差", "买价", "结算", "买量", "", "卖量"};

    // ==================== 个股估值 ====================
    public static final String[] indexLabels = {"今开", "昨收", "最高", "最低", "换手率", "成交额", "总市值", "流通值"};
    /**
     * 收益, 股息 and 股息率 are written by StockValuationTab.updateFromDetail and 每股净资产 by its snapshot
     * fill.
     */
    public static final String[] stockInfoLabels = {"内盘", "委比", "外盘", "市盈率", "振幅", "现量", "成交量", "量比", "总股本", "股息", "流通股本", "股息率", "收益", "每股净资产"};

    // ==================== 市场广度 ====================
    public static final String[] volumeLabels = {"今开", "昨收", "最高", "最低", "换手率", "成交额", "成交量", "振幅"};
    /**
     * Every key here except 委比 and 委差 is written directly by MarketBreadthTab.
     */
    public static final String[] marketBreadthLabels = {"委比", "委卖手数", "委差", "委买手数", "涨家数", "平盘家数", "跌家数"};

    // ==================== 净资产 / 分层 ====================
    public static final String[] basicLabelsB = {"今开", "昨收", "最高", "最低", "换手率", "成交额", "总市值", "流通值"};
    /**
     * NetAssetTab's bottom list; ClassifiedTab uses detailLabels instead, which drops 涨停 and 跌停
     * and adds the two keys it writes.
     */
    public static final String[] limitLabelsB = {"涨停", "内盘", "跌停", "外盘", "市盈率", "振幅", "委比", "成交量", "委差", "总股本", "现量", "流通股本", "量比", "每股净资产"};
    public static final String[] detailLabels = {"内盘", "外盘", "市盈率", "振幅", "委比", "成交量", "委差", "总股本", "现量", "流通股本", "量比", "每股净资产", "交易方式", "所属分层"};

    // ==================== 权证详情 ====================
    public static final String[] warrantLabels = {"今开", "昨收", "最高", "最低", "昨结", "成交量", "涨停", "跌停"};
    /**
     * 标的证券 through 结束日期 are written by WarrantTab.updateFromDetail.
     */
    public static final String[] warrantDetailLabels = {"振幅", "标的证券", "合约单位", "标的代码", "行权价格", "开始日期", "", "结束日期"};
}
