/*
 * Holds the result of a fund risk survey: the user's and the fund's numeric risk levels, a match
 * flag and text, and the level list that turns either level into a display name.
 */
package com.cylelor.app.financial.model;

import java.util.ArrayList;

@lombok.Data
public class FundSurveySubmitInfo {
    private ArrayList<RiskLevel> riskLevelList;
    private String riskText;
    private boolean isRiskMatch;
    private int myLevel;
    private int fundLevel;

    public String getMyLevelText(){
        return getTextByLevel(myLevel);
    }

    public String getFundLevelText(){
        return getTextByLevel(fundLevel);
    }

    // Levels at or below the first entry map to it; unknown higher levels map to the last entry.
    private String getTextByLevel(int level){
        if(riskLevelList == null || riskLevelList.size() <= 0){
            return "";
        }
        if(level <= riskLevelList.get(0).getLevel()){
            return riskLevelList.get(0).getName();
        }
        for(RiskLevel riskLevel: riskLevelList){
            if(riskLevel.getLevel() == level){
                return riskLevel.getName();
            }
        }
        // A level above the first entry that matches none, such as 4 with entries at levels 1, 3
        // and 5, gets the last entry's name.
        return riskLevelList.get(riskLevelList.size() - 1).getName();
    }
}
