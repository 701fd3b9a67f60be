/*
 * Carries two IntellSAStrategy lists, origDatas and templates, plus a maxBalance string. origDatas
 * is reached through getOrig and setOrig, and every accessor stores or returns the reference
 * unchanged.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class IntellSAStrategyList {

    private String maxBalance;

    private List<IntellSAStrategy> origDatas;
    private List<IntellSAStrategy> templates;

    public String getMaxBalance() {
        return maxBalance;
    }

    public List<IntellSAStrategy> getOrig() {
        return origDatas;
    }

    public List<IntellSAStrategy> getTemplates() {
        return templates;
    }

    public void setMaxBalance(String maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setOrig(List<IntellSAStrategy> origDatas) {
        this.origDatas = origDatas;
    }

    public void setTemplates(List<IntellSAStrategy> templates) {
        this.templates = templates;
    }

}
