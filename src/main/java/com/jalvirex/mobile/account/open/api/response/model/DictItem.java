/*
 * Dictionary tree node whose nested children sit in contains, null until set.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import java.util.List;

import lombok.Data;

@Data // 添加hashCode，equals，toString方法
public class DictItem {

    private String id;
    private String name;
    private List<DictItem> contains; // 嵌套子节点
}
