/*
 * Holds one node of the information service catalog. Each node has a number and name, a lock flag
 * and a branch flag that are passed on when a service is opened, a site and a parent number, and a
 * list of child services that nests nodes into a tree.
 */
package com.wellebex.winner.application.hsactivity.info.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯服务目录数据模型
 */
public class InfoServiceData implements Serializable {
	private String serviceNo;
	private String name;
	/**
	 * Lock and branch flags default to an empty string, not null.
	 */
	private String lockFlag = "";
	private ArrayList<InfoServiceData> childService;
	private String parentNo;
	private String site;
	private String needBranchNo = "";

	public InfoServiceData(String serviceNo, String name) {
		this.serviceNo = serviceNo;
		this.name = name;
	}

	public String getNeedBranchNo() {
		return needBranchNo;
	}

	public void setNeedBranchNo(String needBranchNo) {
		this.needBranchNo = needBranchNo;
	}

	public String getLockFlag() {
		return lockFlag;
	}

	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	public String getServiceNo() {
		return serviceNo;
	}

	public String getName() {
		return name;
	}

	public void setChildService(ArrayList<InfoServiceData> child) {
		this.childService = child;
	}

	/**
	 * Creates and keeps an empty list on first use, so callers never get null and items added to
	 * the returned list stay in this node.
	 */
	public ArrayList<InfoServiceData> getChildService() {
		if(childService==null){
			childService = new ArrayList<InfoServiceData>();
		}
		return childService;
	}
	
	public void setParentNo(String parent){
		this.parentNo = parent;
	}
	
	public void setSite(String site){
		this.site = site;
	}
	
	public String getSite(){
		return this.site;
	}
}
