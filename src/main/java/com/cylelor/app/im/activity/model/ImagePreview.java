/*
 * Parcelable holder for one message image: an id, the local and remote paths of the full image and
 * of its thumbnail, and a download state, so it can be passed between Android components in an
 * Intent or Bundle. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. The download status travels as the enum constant's name, or as null when unset.
 */
package com.cylelor.app.im.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylelor.utilities.device.EnumUtils;

import lombok.Data;

@Data
public class ImagePreview implements Parcelable {

    public enum DownloadStatus {
        none,
        downloading,
        success,
        failure;
    }

    private String id;
    private String localPath;//消息图片的本地路径
    private String remotePath;//消息图片的远程Url
    private String thumbnailLocalPath;//消息图片缩略图的本地路径
    private String thumbnailRemotePath;//消息图片缩略图的远程url
    private DownloadStatus downloadStatus;

    public ImagePreview() {
    }

    protected ImagePreview(Parcel in) {
        id = in.readString();
        localPath = in.readString();
        remotePath = in.readString();
        thumbnailLocalPath = in.readString();
        thumbnailRemotePath = in.readString();
        // Reads back the constant name written by writeToParcel.
        downloadStatus = EnumUtils.parseEnum(DownloadStatus.class,in.readString(),null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeString(thumbnailLocalPath);
        dest.writeString(thumbnailRemotePath);
        // Writes null rather than calling toString on a missing status, so an unset status
        // survives the round trip.
        dest.writeString(downloadStatus != null ? downloadStatus.toString() : null);
    }

    /**
     * Android uses this static CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ImagePreview> CREATOR = new Creator<ImagePreview>() {
        @Override
        public ImagePreview createFromParcel(Parcel in) {
            return new ImagePreview(in);
        }

        @Override
        public ImagePreview[] newArray(int size) {
            return new ImagePreview[size];
        }
    };
}
