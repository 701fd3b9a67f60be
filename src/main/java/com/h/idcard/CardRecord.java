/*
 * Holds one card record as plain strings: an id, a source, three image storage paths, and the
 * card's issue date, validity and number. Setters store values as given, with no checks or
 * conversion.
 */
package com.h.idcard;

public class CardRecord {
    /**
     * Only recordId, photoPath, frontImage and backImage can be read back through this class;
     * sourceName, signedAt, expiry and serialNo have setters only.
     */
    private String recordId;//记录id
    private String sourceName;//信息来源
    private String photoPath;//电子照片保存地址
    private String frontImage;//正面图片保存地址
    private String backImage;//反面图片保存地址
    private String signedAt;//签发日期
    private String expiry;//有效期限
    private String serialNo;//证件号码

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setSignedAt(String signedAt) {
        this.signedAt = signedAt;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }
}
