/*
 * Title and content pair that can travel through a Parcel, with CREATOR rebuilding it through the
 * protected constructor.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ContractListInfo implements Parcelable {

    private String title;
    private String content;

    protected ContractListInfo(Parcel in) {
        // Title must be read before content to match the write order in writeToParcel, or the two
        // strings would swap.
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<ContractListInfo> CREATOR = new Creator<ContractListInfo>() {
        @Override
        public ContractListInfo createFromParcel(Parcel in) {
            return new ContractListInfo(in);
        }

        @Override
        public ContractListInfo[] newArray(int size) {
            return new ContractListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

}
