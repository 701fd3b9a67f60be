/*
 * Carries a product name and a list of result steps, and moves them through a Parcel.
 * writeToParcel writes the name and then the list, and create reads them back in that order for
 * CREATOR. The list is read with the SignResult class loader so its elements can be resolved, and
 * a null list comes back as null.
 */
package com.cylelor.app.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignResult implements Parcelable {
    private String productName;
    private ArrayList<SignResultStep> steps;

    public static final Creator<SignResult> CREATOR = new Creator<SignResult>() {
        @Override
        public SignResult createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public SignResult[] newArray(int size) {
            return new SignResult[size];
        }
    };

    /**
     * Sets the fields directly on a fresh instance; swapping the two reads would misread the
     * parcel.
     */
    private static SignResult create(Parcel source) {
        SignResult result = new SignResult();
        result.productName = source.readString();
        result.steps = source.readArrayList(SignResult.class.getClassLoader());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeList(this.steps);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ArrayList<SignResultStep> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<SignResultStep> steps) {
        this.steps = steps;
    }
}
