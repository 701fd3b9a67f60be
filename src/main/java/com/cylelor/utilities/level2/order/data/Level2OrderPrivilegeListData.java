/*
 * Wraps an ArrayList of Level2OrderPrivilegeData entries; Lombok @Data generates accessors.
 */
package com.cylelor.utilities.level2.order.data;

import java.util.ArrayList;

import lombok.Data;

/**
 * @描述: pojo: 权限列表.
 */
@Data
public class Level2OrderPrivilegeListData {

    ArrayList<Level2OrderPrivilegeData> list;

}
