/*
 * Mutable record tying an applicant's ID or mobile and channel to the marketer, department, branch
 * and broker IDs; Lombok generates the accessors, equals, hashCode and toString.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import lombok.Data;

@Data // 添加hashCode，equals，toString方法
public class BrokerInfo {

    private String idNO; // 手机号/身份证号码
    private String mobile;
    private String channel; // 渠道
    private String creator;
    private String createDate;
    private String marketerDeptId; // 营业部ID
    private String marketerId;
    private String branchNO;
    private String brokerId; // 经纪人id
    private String name;
}
