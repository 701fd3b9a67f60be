/*
 * Describes a contract with its id, URL, signed flag and receipt id. Lombok @Data supplies the
 * accessors, and Parcelable lets it travel between Android components.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class ContractInfo implements Parcelable {
    private String contractId;
    private String contractUrl;
    private boolean hasSign;
    private String receiptId;

    protected ContractInfo(Parcel in) {
        contractId = in.readString();
        contractUrl = in.readString();
        // hasSign travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true. The four fields must stay in the same order on both sides.
        hasSign = in.readByte() != 0;
        receiptId = in.readString();
    }

    public static final Creator<ContractInfo> CREATOR = new Creator<ContractInfo>() {
        @Override
        public ContractInfo createFromParcel(Parcel in) {
            return new ContractInfo(in);
        }

        @Override
        public ContractInfo[] newArray(int size) {
            return new ContractInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(contractUrl);
        dest.writeByte((byte) (hasSign ? 1 : 0));
        dest.writeString(receiptId);
    }
}
