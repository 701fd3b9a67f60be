/*
 * Carries the fields read from an identity card as strings, plus a flag for whether the source was
 * an identity card and an integer status, and renders them as labelled lines of text. Callers fill
 * it through setters, and toString reads the fields directly, so it shows whatever was last set.
 */
package com.h.idcard;

public class IdCardInfo2 {
    private String name;//姓名
    private String idNumber;//身份证号码
    private String gender;//性别
    private String ethnicity;//民族
    private String birthDate;//出生日期
    private String address;//住址
    private String issuingAuthority;//发证机关
    private String validUntil;//有效期限
    private String remark;

    /**
     * Stays false until setIdCardValid is called; toString prints it as true or false on its first
     * line.
     */
    private boolean idCardValid;//是否身份证

    /**
     * Starts at -2 rather than the int default of 0, and keeps that value until setStatus is
     * called; toString does not print it.
     */
    private int status = -2;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCardValid(boolean idCardValid) {
        this.idCardValid = idCardValid;
    }

    public String getName() {
        return name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // StringBuffer.append writes "null" for any field that was never set, so an empty object
        // prints each label followed by null. remark and status are left out, and every line ends
        // with a newline, including the last.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("是否身份证：").append(idCardValid).append("\n");
        stringBuffer.append("姓名：").append(name).append("\n");
        stringBuffer.append("性别：").append(gender).append("\n");
        stringBuffer.append("民族：").append(ethnicity).append("\n");
        stringBuffer.append("出生：").append(birthDate).append("\n");
        stringBuffer.append("身份号码：").append(idNumber).append("\n");
        stringBuffer.append("住址：").append(address).append("\n");
        stringBuffer.append("签发机关：").append(issuingAuthority).append("\n");
        stringBuffer.append("有效期限：").append(validUntil).append("\n");
        return stringBuffer.toString();
    }
}
