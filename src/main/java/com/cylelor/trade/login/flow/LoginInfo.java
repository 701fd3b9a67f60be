/*
 * Holds the values gathered during a login for the UI to read afterwards. These are the risk
 * prompt and level, a contract risk note, the cleaned alert text, and the submitted flag. Every
 * field is volatile and every accessor is synchronized, so handler threads can write it while
 * other threads read it.
 */
package com.cylelor.trade.login.flow;

public class LoginInfo {
    /**
     * BaseLoginTask.checkRiskAssessment stores the HTML risk prompt here.
     */
    private volatile String account;
    /**
     * Written through setRetryCount, which has no matching getter; checkRiskAssessment stores the
     * session's sort column in it.
     */
    private volatile int retryCount;
    private volatile String riskLevel;
    private volatile String riskLevelName;
    private volatile String validDate;
    /**
     * Set by StockLoginTask.prepare when a contract end date is close; otherwise it stays null.
     */
    private volatile String riskNote;
    /**
     * Starts false; only markSubmitted changes it, and nothing sets it back.
     */
    private volatile boolean submitted = false;
    /**
     * Holds the alert text cleaned by saveAccountInfo.
     */
    private volatile String clientName;
    /**
     * Holds the confirm title from saveAccountInfo.
     */
    private volatile String clientType;

    public synchronized String getAccount() {
        return account;
    }

    public synchronized void setRetryCount(int count) {
        retryCount = count;
    }

    public synchronized void setAccount(String account) {
        this.account = account;
    }

    public synchronized String getRiskLevel() {
        return riskLevel;
    }

    public synchronized void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public synchronized String getRiskLevelName() {
        return riskLevelName;
    }

    public synchronized void setRiskLevelName(String riskLevelName) {
        this.riskLevelName = riskLevelName;
    }

    public synchronized String getRiskNote() {
        return riskNote;
    }

    public synchronized void setRiskNote(String riskNote) {
        this.riskNote = riskNote;
    }

    public synchronized String getValidDate() {
        return validDate;
    }

    public synchronized void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public synchronized String getClientName() {
        return clientName;
    }

    public synchronized void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public synchronized String getClientType() {
        return clientType;
    }

    public synchronized void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public synchronized boolean isSubmitted() {
        return submitted;
    }

    public synchronized void markSubmitted() {
        this.submitted = true;
    }

}
