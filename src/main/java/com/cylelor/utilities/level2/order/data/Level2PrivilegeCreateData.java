package com.cylelor.utilities.level2.order.data;

import lombok.Data;

/**
 * @描述: pojo: 开通权限时使用的参数.
 */
@Data
public class Level2PrivilegeCreateData {

    /**
     * 权限有效时长.
     */
    private String duration;


}
