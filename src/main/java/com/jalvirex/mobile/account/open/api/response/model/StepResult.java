/*
 * Step outcome that can travel between Android components as a Parcelable: a result page, a video
 * message, a download URL, a list of KhStep items, a redirect URL and a user name. Android
 * rebuilds it through CREATOR, which calls the Parcel constructor, and flattens it through
 * writeToParcel. It also offers value equality, a hash and a text form built from getters.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them:
 * resultPage, videoMsg, downloadUrl, khStep, redirectUrl, userName. Adding or moving a field on one side
 * only shifts every later read.
 */
public class StepResult implements Parcelable {
    private String resultPage;
    private String videoMsg;
    private String downloadUrl;
    private ArrayList<KhStep> khStep;
    private String redirectUrl;
    /**
     * The applicant's name, sent with the login step's result.
     */
    private String userName;

    /**
     * Android looks up this public static field by name to create instances from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<StepResult> CREATOR = new Parcelable.Creator<StepResult>() {
        public StepResult createFromParcel(Parcel parcel) {
            return new StepResult(parcel);
        }

        public StepResult[] newArray(int size) {
            return new StepResult[size];
        }
    };

    /**
     * A string written as null reads back as null. createTypedArrayList rebuilds each KhStep
     * through KhStep.CREATOR and returns null when a null list was written.
     */
    protected StepResult(Parcel in) {
        this.resultPage = in.readString();
        this.videoMsg = in.readString();
        this.downloadUrl = in.readString();
        this.khStep = in.createTypedArrayList(KhStep.CREATOR);
        this.redirectUrl = in.readString();
        this.userName = in.readString();
    }

    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. writeTypedList writes the element count and then each KhStep
     * through its own writeToParcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.resultPage);
        parcel.writeString(this.videoMsg);
        parcel.writeString(this.downloadUrl);
        parcel.writeTypedList(this.khStep);
        parcel.writeString(this.redirectUrl);
        parcel.writeString(this.userName);
    }

    protected boolean canEqual(Object other) {
        return other instanceof StepResult;
    }

    /**
     * Compares fields in order and stops at the first difference. The khStep lists must hold equal
     * KhStep elements in the same order, judged by KhStep's equals.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StepResult)) return false;
        StepResult that = (StepResult) o;
        if (!that.canEqual(this)) return false;
        String this$resultPage = this.getResultPage();
        String other$resultPage = that.getResultPage();
        if (this$resultPage == null ? other$resultPage != null : !this$resultPage.equals(other$resultPage))
            return false;
        String this$videoMsg = this.getVideoMsg();
        String other$videoMsg = that.getVideoMsg();
        if (this$videoMsg == null ? other$videoMsg != null : !this$videoMsg.equals(other$videoMsg))
            return false;
        String this$downloadUrl = this.getDownloadUrl();
        String other$downloadUrl = that.getDownloadUrl();
        if (this$downloadUrl == null ? other$downloadUrl != null : !this$downloadUrl.equals(other$downloadUrl))
            return false;
        ArrayList<KhStep> this$khStep = this.getKhStep();
        ArrayList<KhStep> other$khStep = that.getKhStep();
        if (this$khStep == null ? other$khStep != null : !this$khStep.equals(other$khStep))
            return false;
        String this$redirectUrl = this.getRedirectUrl();
        String other$redirectUrl = that.getRedirectUrl();
        return this$redirectUrl == null ? other$redirectUrl == null : this$redirectUrl.equals(other$redirectUrl);
    }

    /**
     * Built from the same getters that equals reads, so equal results hash alike, and a null field
     * adds 43. With all five fields null the total climbs 102, 6061, 357642, 21100921 and ends at
     * 1244954382, still below the int limit.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $resultPage = this.getResultPage();
        result = result * PRIME + ($resultPage == null ? 43 : $resultPage.hashCode());
        String $videoMsg = this.getVideoMsg();
        result = result * PRIME + ($videoMsg == null ? 43 : $videoMsg.hashCode());
        String $downloadUrl = this.getDownloadUrl();
        result = result * PRIME + ($downloadUrl == null ? 43 : $downloadUrl.hashCode());
        ArrayList<KhStep> $khStep = this.getKhStep();
        result = result * PRIME + ($khStep == null ? 43 : $khStep.hashCode());
        String $redirectUrl = this.getRedirectUrl();
        result = result * PRIME + ($redirectUrl == null ? 43 : $redirectUrl.hashCode());
        return result;
    }

    public String getResultPage() {
        return this.resultPage;
    }

    public String getVideoMsg() {
        return this.videoMsg;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    /**
     * Returns the live list, so changes made through it alter equality, hashing and what
     * writeToParcel writes.
     */
    public ArrayList<KhStep> getKhStep() {
        return this.khStep;
    }

    /**
     * There is no setter for userName; only the Parcel constructor sets it.
     */
    public String getUserName() {
        return userName;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setResultPage(String resultPage) {
        this.resultPage = resultPage;
    }

    public void setVideoMsg(String videoMsg) {
        this.videoMsg = videoMsg;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setKhStep(ArrayList<KhStep> khStep) {
        this.khStep = khStep;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String toString() {
        return "StepResult(resultPage=" + this.getResultPage() + ", videoMsg=" + this.getVideoMsg() + ", downloadUrl=" + this.getDownloadUrl() + ", khStep=" + this.getKhStep() + ", redirectUrl=" + this.getRedirectUrl() + ")";
    }
}
