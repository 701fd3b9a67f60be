/*
 * Serializable result of a matching check, holding a batch number, a contract list and flags for
 * overall, term, risk and investment-kind matches.
 */
package com.cylelor.app.financial.model;

import java.io.Serializable;
import java.util.ArrayList;

@lombok.Data
public class MatchingInfo implements Serializable {
    private boolean isTermMatch;
    private boolean isMatch;
    private String instrBatchNo;
    private ArrayList<ContractListInfo> contractList;
    private boolean isRiskMatch;
    private boolean isInvestKindMatch;
}
