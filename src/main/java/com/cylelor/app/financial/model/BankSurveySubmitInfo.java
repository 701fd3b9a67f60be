package com.cylelor.app.financial.model;

import java.util.ArrayList;

import lombok.Data;

/**
 * Plain holder for server data. No field is checked or derived here.
 */
@Data
public class BankSurveySubmitInfo {
    private ArrayList<RiskLevel> riskLevels;
    //后台返回 银行问卷风险等级字符串
// 编号	风险等级	说明
//1	        保守型	积极回避风险
//2	        稳健型	低风险容忍度
//3	        平衡型	适度风险与收益
//4	        成长型	高等风险与收益偏好
// 5	        积极进取型	极度风险与收益偏好
    private String riskText;
    private boolean eligibleRisk;
    private int myLevel;
}
