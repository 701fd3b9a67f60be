package com.cylelor.network.tasks.connect;

/**
 * A step of a connect attempt: when it happened, and why the attempt failed (null otherwise).
 */
public class TimingProfile {
    public final Profile connectProfile;
    public final long timeStamp;
    public final String errorMessage;

    public TimingProfile(Profile connectProfile, String errorMessage) {
        this.connectProfile = connectProfile;
        this.timeStamp = System.currentTimeMillis();
        this.errorMessage = errorMessage;
    }
}
