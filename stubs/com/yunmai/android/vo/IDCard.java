/* Stand-in for the Yunmai OCR SDK (com.yunmai.android, not served by any registry): only the members the app calls. */
package com.yunmai.android.vo;

/** The fields read from an ID card and the recognition status (1 read, -2 failed). */
public class IDCard {
    private int recogStatus;
    private String name = "";
    private String cardNo = "";
    private String authority = "";
    private String period = "";
    private String sex = "";
    private String ethnicity = "";
    private String birth = "";
    private String address = "";

    public IDCard(int recogStatus) {
        this.recogStatus = recogStatus;
    }

    public int getRecogStatus() { return recogStatus; }
    public String getName() { return name; }
    public String getCardNo() { return cardNo; }
    public String getAuthority() { return authority; }
    public String getPeriod() { return period; }
    public String getSex() { return sex; }
    public String getEthnicity() { return ethnicity; }
    public String getBirth() { return birth; }
    public String getAddress() { return address; }

    @Override
    public String toString() {
        return "IDCard{recogStatus=" + recogStatus + ", name=" + name + ", cardNo=" + cardNo
                + ", authority=" + authority + ", period=" + period + "}";
    }
}
