/*
 * A Parcelable message that carries an int event plus sender, nickName and data strings, so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order: event, sender, nickName, data.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMcmCmdMessage implements Parcelable{
	
	/**
	 * Android looks up this field by name to rebuild instances from a Parcel, and it delegates to
	 * the protected Parcel constructor.
	 */
	public static final Creator<ECMcmCmdMessage> CREATOR = new Creator<ECMcmCmdMessage>() {
		@Override
		public ECMcmCmdMessage createFromParcel(Parcel in) {
			return new ECMcmCmdMessage(in);
		}

		@Override
		public ECMcmCmdMessage[] newArray(int size) {
			return new ECMcmCmdMessage[size];
		}
	};

	/**
	 * 事件
	 */
	private int event ;
	/**
	 * 消息发送者UserName
	 */
	private String sender ;
	/**
	 * 消息发送者昵称
	 */
	private String nickName ;
	/**
	 * 消息数据内容
	 */
	private String data ;
	
	public ECMcmCmdMessage() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, and reordering either side would shift
	 * values into the wrong fields.
	 */
	protected ECMcmCmdMessage(Parcel in) {
		event = in.readInt();
		sender = in.readString();
		nickName = in.readString();
		data = in.readString();
	}

	public ECMcmCmdMessage(int event) {
		this.event = event;
	}
	
	public String getData() {
		return data;
	}
	public int getEvent() {
		return event;
	}
	public String getNickName() {
		return nickName;
	}
	public String getSender() {
		return sender;
	}
	public void setData(String data) {
		this.data = data;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(event);
		dest.writeString(sender);
		dest.writeString(nickName);
		dest.writeString(data);
	}
}
