package com.cylelor.app.financial.model;

import java.util.List;

import lombok.Data;

/**
 * 基金购买前验证信息
 */
@Data
public class FundBuyInfo {
    //资金账户
    private String clientId;
    //可用资金
    private Double enableBalance;
    //基金代码
    private String fundCode;
    //基金名称
    private String fundName;
    //基金销售状态
    private String fundStatus;
    //是否已购买过
    private boolean hasBuy;
    //是否开通TA
    private boolean hasOpenTa;
    //风险匹配
    private boolean riskMatch;
    //风险等级
    private int riskLevel;
    //合规检查文本
    private String openTaText;
    //风险测评标签
    private String riskTag;
    //风险测评文本
    private String riskText;
    //TA公司名称
    private String taName;
    //最小申购金额
    private Double minBalance;
    //最小定投金额
    private Double minPaceBalance;
    //交易规则列表
    private List<FundTradeRule> tradeRuleList;
}
