/*
 * Wraps an ArrayList of Level2OrderValidityData choices; Lombok @Data generates its getters and
 * setters.
 */
package com.cylelor.utilities.level2.order.data;

import java.util.ArrayList;

import lombok.Data;

/**
 * @描述: pojo: 可供用户选择的有效期参数列表.
 */
@Data
public class Level2OrderValidityListData {

    ArrayList<Level2OrderValidityData> list;

}
