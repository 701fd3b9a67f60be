/*
 * Pairs a maximum balance with a list of StrategyInfo templates and gives value equality over
 * both.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import java.util.List;

public class TemplateListInfo {
    private double maxBalance;
    private List<StrategyInfo> templates;

    protected boolean canEqual(Object other) {
        return other instanceof TemplateListInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof TemplateListInfo)) return false;

        TemplateListInfo other = (TemplateListInfo) o;
        if (!other.canEqual(this)) return false;

        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, in step with the hash
        // below.
        if (Double.compare(getMaxBalance(), other.getMaxBalance()) != 0) return false;

        Object this$templates = getTemplates();
        Object other$templates = other.getTemplates();
        // A null list matches only null; otherwise List.equals compares the templates element by
        // element through StrategyInfo.equals, so order matters.
        return this$templates == null ? other$templates == null : ((List) this$templates).equals(
                other$templates);
    }

    public int hashCode() {
        int result = 1;
        // Same fold as StrategyInfo: start at 1, multiply by 59, XOR the double's two 32-bit
        // halves, and use 43 for a null list; e.g. maxBalance 0.0 with null templates gives
        // (1*59+0)*59+43 = 3524.
        long $maxBalance = Double.doubleToLongBits(getMaxBalance());
        result = result * 59 + (int) ($maxBalance ^ $maxBalance >>> 32);
        Object $templates = getTemplates();
        return result * 59 + ($templates == null ? 43 : ((List) $templates).hashCode());
    }

    public double getMaxBalance() {
        return this.maxBalance;
    }

    public List<StrategyInfo> getTemplates() {
        return this.templates;
    }

    public void setMaxBalance(double maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setTemplates(List<StrategyInfo> templates) {
        this.templates = templates;
    }

    public String toString() {
        return "TemplateListInfo(maxBalance=" + getMaxBalance() + ", templates=" + getTemplates() + ")";
    }
}
