/*
 * Serializable node of a service tree holding a title, service number, lock flag, branch flag,
 * site and child nodes. lockFlag and branchNoSend start as empty strings rather than null.
 * getChildren creates the list on first use, so callers always get a list, and items they add stay
 * in this node.
 */
package com.wellebex.winner.application.hsactivity.info.service;

import java.io.Serializable;
import java.util.ArrayList;

public class  InfoItem implements Serializable{

    private String title;

    private String subtitle;

    private String serviceNo;

    private String lockFlag = "";

    /**
     * Null until set or first read through getChildren.
     */
    private ArrayList<InfoItem> children;

    private String site;

    private String branchNoSend = "";
    
    public InfoItem(String service, String title) {
        super();
        this.serviceNo = service;
        this.title = title;
    }

    public String getBranchNoSend() {
        return branchNoSend;
    }

    public void setBranchNoSend(String branchNoSend) {
        this.branchNoSend = branchNoSend;
    }

    public void setChildren(ArrayList<InfoItem> children) {
        this.children = children;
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

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public ArrayList<InfoItem> getChildren() {
        // Lazy creation means a node that has never had children still returns an empty,
        // modifiable list.
        if (children == null) {
            children = new ArrayList<InfoItem>();
        }
        return children;
    }

    public String getSite() {
        return site;
    }

}
