/*
 * Carries the seat and user ids, plus a customer number and network status, used to enter a room.
 * It can be passed between Android components as a Parcelable. Lombok generates the getters,
 * equals, hashCode and toString.
 */
package com.jalvirex.mobile.account.open.api.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class EnterRoomParams implements Parcelable {

	public String seatId;
	/**
	 * 用户ID
	 */
	public String userId;
	/**
	 * 客户号
	 */
	String customId;
	/**
	 * 网络状态
	 */
	private String netWorkStatus;

	/**
	 * Only the seat and user ids are set here; customId and netWorkStatus stay null and are
	 * written to the parcel as null strings.
	 */
	public EnterRoomParams(String seatId, String userId) {
		this.seatId = seatId;
		this.userId = userId;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing either order alone
	 * would put values into the wrong fields.
	 */
	protected EnterRoomParams(Parcel in) {
		seatId = in.readString();
		userId = in.readString();
		customId = in.readString();
		netWorkStatus = in.readString();
	}

	public static final Creator<EnterRoomParams> CREATOR = new Creator<EnterRoomParams>() {
		@Override
		public EnterRoomParams createFromParcel(Parcel in) {
			return new EnterRoomParams(in);
		}

		@Override
		public EnterRoomParams[] newArray(int size) {
			return new EnterRoomParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seatId);
		dest.writeString(userId);
		dest.writeString(customId);
		dest.writeString(netWorkStatus);
	}
}
