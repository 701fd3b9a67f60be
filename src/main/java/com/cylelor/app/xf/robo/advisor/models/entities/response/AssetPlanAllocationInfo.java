/*
 * Carries an allocation plan: a list of AssetPlanAllocation entries plus a name, a risk name, a
 * deposit rate, an expect value and a template id, all stored as given with no checks.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class AssetPlanAllocationInfo {
    /**
     * The field is named allocation while its accessors are getAllocations and setAllocations.
     * Mapping by field name therefore sees allocation, and mapping by accessor sees allocations.
     */
    private List<AssetPlanAllocation> allocation;
    private double depositRate;
    private double expect;
    private String name;
    private String riskName;
    private double templateId;

    public List<AssetPlanAllocation> getAllocations() {
        return allocation;
    }

    public double getDepositRate() {
        return depositRate;
    }

    public double getExpect() {
        return expect;
    }

    public String getName() {
        return name;
    }

    public String getRiskName() {
        return riskName;
    }

    public double getTemplateId() {
        return templateId;
    }

    public void setAllocations(List<AssetPlanAllocation> allocations) {
        this.allocation = allocations;
    }

    public void setDepositRate(double depositRate) {
        this.depositRate = depositRate;
    }

    public void setExpect(double expect) {
        this.expect = expect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public void setTemplateId(double templateId) {
        this.templateId = templateId;
    }
}
