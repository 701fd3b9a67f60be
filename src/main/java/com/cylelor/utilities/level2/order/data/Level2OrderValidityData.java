package com.cylelor.utilities.level2.order.data;

import lombok.Data;

/**
 * @描述: pojo: 可供用户选择的有效期参数.
 */
@Data
public class Level2OrderValidityData {

    /**
     * 标识 id
     */
    private String id;

    /**
     * 权限有效时长.
     */
    private String duration;

    /**
     * 服务费
     */
    private String currentPrice;

}
