/*
 * Carries one feedback submission for UploadUtil.doFeedback, which reads it through the getters.
 * linkphone is sent as contactInfo, quecontent as content, version as appVersion, phone_model as
 * phoneModel, phone_sys as phoneVersion, and phoneType and phonenumber under their own names.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.graphics.Bitmap;

import java.util.Map;

//反馈信息model
public class FeedbackInfoModel {
	private String quecontent;
	private String quetype;
	private String linkphone;
	private String appphone;
	private String clientPackage;
	private String version;
	private String phone_model;
	private String phone_sys;
	private String phoneType;
	private String phonenumber;

	/**
	 * The map keys are never read when uploading. Only the Bitmap values are used, at most three
	 * of them, in the map's own iteration order.
	 */
	private Map<String, Bitmap> imageUrls;

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getQuecontent() {
		return quecontent;
	}

	public void setQuecontent(String quecontent) {
		this.quecontent = quecontent;
	}

	public void setQuetype(String quetype) {
		this.quetype = quetype;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public void setAppphone(String appphone) {
		this.appphone = appphone;
	}

	public void setClientPackage(String clientPackage) {
		this.clientPackage = clientPackage;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPhone_model() {
		return phone_model;
	}

	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}

	public String getPhone_sys() {
		return phone_sys;
	}

	public void setPhone_sys(String phone_sys) {
		this.phone_sys = phone_sys;
	}

	public Map<String, Bitmap> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(Map<String, Bitmap> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

}
