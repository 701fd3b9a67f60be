/*
 * Groups a named trend series: an int id, a name, the benchmark's name and a list of MyIncomTrend
 * points, each carrying yield and benchmark for one date. The accessors store and return the list
 * reference unchanged.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class MyIncomeTrendList {

    private String benchmarkName;
    private int id;
    private String name;
    private List<MyIncomTrend> yields;

    public String getBenchmarkName() {
        return benchmarkName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MyIncomTrend> getYields() {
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

    public void setYields(List<MyIncomTrend> yields) {
        this.yields = yields;
    }

}
