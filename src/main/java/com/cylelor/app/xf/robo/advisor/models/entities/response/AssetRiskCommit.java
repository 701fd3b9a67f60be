package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

/**
 * One risk level of the assessment result: its level code and the text shown for it.
 */
@Data
public class AssetRiskCommit {
    private String level;
    private String msg;
}
