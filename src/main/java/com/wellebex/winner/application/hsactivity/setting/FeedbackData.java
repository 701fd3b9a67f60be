/*
 * Mutable holder for one user feedback submission: free text, contact details, device and app
 * identifiers, and attached bitmaps. FeedbackSender reads it through the getters to build its form
 * POST, and any field never set is read back as null.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.graphics.Bitmap;

import java.util.Map;

public class FeedbackData {
	private String content;
	private String contactInfo;
	
	private String phoneType;
	private String phoneModel;
	private String phoneVersion;
	private String phonenumber;
	private String appVersion;
	
	private String spareA;
	private String spareB;
	private String spareC;
	
	/**
	 * FeedbackSender ignores the keys and uses at most the first three entries in this map's
	 * iteration order. It calls getImages().entrySet() without a null check, so a map, even an
	 * empty one, must be set before sending.
	 */
	private Map<String, Bitmap> images;

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setImages(Map<String, Bitmap> images) {
		this.images = images;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setSpareA(String spareA) {
		this.spareA = spareA;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setSpareB(String spareB) {
		this.spareB = spareB;
	}

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setSpareC(String spareC) {
		this.spareC = spareC;
	}

	public Map<String, Bitmap> getImages() {
		return images;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	
}
