/*
 * Carries the data for one share action (title, content, image and link URLs, a type and a scene
 * number, an app name) and passes it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances
 * through that constructor. Several accessors are second names for fields that other accessors
 * already read or write.
 */
package com.cylelor.ifc.android.social.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {
    /**
     * Starts at 1 and has no setter, so an instance reports 1 unless it was rebuilt from a parcel
     * that carried another value.
     */
    private int type = 1;
    private int scene;
    private String title;
    private String content;
    private String imageUrl;
    private String url;
    private String summary;
    private String appName;

    public ShareInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: type, title, content, imageUrl, scene, url,
     * summary, appName. Swapping two reads, or adding a field on one side only, shifts every later
     * value.
     */
    protected ShareInfo(Parcel in) {
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        scene = in.readInt();
        url = in.readString();
        summary = in.readString();
        appName = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getScene() {
        return scene;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Writes the same field as setContent, so whichever of the two is called last wins.
     */
    public void setDescription(String description) {
        this.content = description;
    }

    public String getDescription() {
        return content;
    }

    /**
     * Returns summary, which no setter writes, so it only holds a value that arrived in a parcel.
     */
    public String getSinaWeiboImagePath() {
        return summary;
    }

    /**
     * Returns scene, the same value that setScene stores and getScene returns.
     */
    public int getIconResId() {
        return scene;
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeInt(scene);
        dest.writeString(url);
        dest.writeString(summary);
        dest.writeString(appName);
    }
}
