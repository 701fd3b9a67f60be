/*
 * Parcelable holder for an image upload response: url, code, status and message, with Lombok
 * getters, setters and toString. Writing and reading pass the four fields through the parcel as
 * strings in one fixed order. CREATOR rebuilds an instance by reading them back in that order.
 * Equality depends on url alone.
 */
package com.cylelor.app.xf.common.model.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ImageUploadResult implements Parcelable {

    private String url;

    private String code;

    private String status;

    private String message;

    /**
     * createFromParcel makes an empty instance and fills it through readFromParcel; newArray only
     * allocates a typed array of the requested size.
     */
    public static final Creator<ImageUploadResult> CREATOR = new Creator<ImageUploadResult>() {
        @Override
        public ImageUploadResult[] newArray(int size) {
            return createArray(size);
        }

        @Override
        public ImageUploadResult createFromParcel(Parcel source) {
            return create(source);
        }


        public ImageUploadResult create(Parcel source) {
            ImageUploadResult params = new ImageUploadResult();
            params.readFromParcel(source);
            return params;
        }

        public ImageUploadResult[] createArray(int size) {
            return new ImageUploadResult[size];
        }

    };

    /**
     * Must read the four strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every field.
     */
    private void readFromParcel(Parcel source) {
        url = source.readString();
        code = source.readString();
        status = source.readString();
        message = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as readFromParcel
        dest.writeString(url);
        dest.writeString(code);
        dest.writeString(status);
        dest.writeString(message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        if (!(obj instanceof ImageUploadResult)) {
            return false;
        }
        ImageUploadResult params = (ImageUploadResult)obj;
        // A null url on the other object gives false, even when this url is null too.
        if (params.getUrl() == null) {
            return false;
        }
        return params.getUrl().equals(url);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
