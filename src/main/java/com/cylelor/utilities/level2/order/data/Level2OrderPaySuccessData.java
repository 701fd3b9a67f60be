package com.cylelor.utilities.level2.order.data;

import com.cylelor.utilities.repo.response.ResponseData;

import lombok.Data;

/**
 * @描述: pojo：交易成功后的返回数据结构.
 */
@Data
public class Level2OrderPaySuccessData implements ResponseData {

    /**
     * 权限有效时长.
     */
    private String duration;

    /**
     * 生效日期.
     */
    private String beginDate;

    /**
     * 失效日期.
     */
    private String endDate;

    /**
     * 服务费.
     */
    private String payAmount;

    /**
     * 订单创建时间.
     */
    private String createTime;

}
