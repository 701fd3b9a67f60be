/*
 * Groups a branch, a sharing flag and a list of teams; the branchName field holds a whole
 * SignBranchInfo, both code and name.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.util.List;

import lombok.Data;

@Data
public class SignBranchTeamInfo {
    /** 分公司 */
	private SignBranchInfo branchName;
	
	/** 是否共享 */
	private boolean belongType;
	
	/** team数组 */
	private List<SignTeamInfo> teamList;
}
