/*
 * Groups a named series of AssetIncomeTrend points under an int id and a benchmark name. The list
 * is stored and returned as the same reference, so changes made through getYields show up in this
 * object.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetIncomeTrendList {
    private String benchmarkName;
    private int id;
    private String name;
    private List<AssetIncomeTrend> yields;

    public String getBenchmarkName() {
        return benchmarkName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AssetIncomeTrend> getYields() {
        return yields;
    }

    public void setBenchmarkName(String benchmarkName) {
        this.benchmarkName = benchmarkName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYields(List<AssetIncomeTrend> yields) {
        this.yields = yields;
    }
}
