package com.jalvirex.mobile.account.open.api.response.model;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

import lombok.Data;

/**
 * The lists are independent, and each is null until set.
 */
@Data // 添加hashCode，equals，toString方法
public class DegreeAndProfessionList {

    private List<SelectionOption> degree; // 文化程度
    private List<SelectionOption> profession; // 职业
    private List<SelectionOption> title; // 职务
    private List<DictItem> professions; // 职业 (as the profession-and-degree request of the first steps reads it)
    private List<DictItem> degrees; // 文化程度 (same)
}
