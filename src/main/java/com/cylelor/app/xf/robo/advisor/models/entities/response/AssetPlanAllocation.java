package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * One product of an asset plan: its name, code and share of the plan.
 */
@Data
public class AssetPlanAllocation {
    private String name;
    private String code;
    private double ratio;
}
