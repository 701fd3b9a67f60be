/*
 * One yield chart point: its date plus the benchmark and product names and yields.
 */
package com.cylelor.app.xf.robo.advisor.pages.incometrend.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Lombok generates accessors and a constructor taking all fields in declaration order.
 */
@Data
@AllArgsConstructor
public class YieldLineChartItem {

    private int index;

    /**
     * 日期
     */
    private String date;

    /**
     * 基准名称
     */
    private String benchmarkName;

    /**
     * 基准收益
     */
    private double benchmark;

    /**
     * 名称
     */
    private String name;

    /**
     * 收益
     */
    private double yield;
}
