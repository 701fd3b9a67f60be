package com.drateto.core;

/**
 * A mutable bean of seven values with a getter and a setter for each. Five are strings with short
 * names, and the other two are normalDay and the isHoliday flag. toString prints all seven.
 */
public class NewShareDates {
    
    private String sg;
    private String zq;
    private String ss;
    private String jjfx;
    private String wss;
    
    //用来标记节假日
    private String normalDay;
    /**
     * False until setHoliday is called. The isHoliday/setHoliday pair follows the JavaBean form
     * for a boolean property named holiday.
     */
    private boolean isHoliday;

    public String getJjfx() {
        return jjfx;
    }

    public String getNormalDay() {
        return normalDay;
    }

    public String getSg() {
        return sg;
    }

    public String getSs() {
        return ss;
    }

    public String getWss() {
        return wss;
    }

    public String getZq() {
        return zq;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setHoliday(boolean holiday) {
        isHoliday = holiday;
    }

    public void setJjfx(String jjfx) {
        this.jjfx = jjfx;
    }

    public void setNormalDay(String normalDay) {
        this.normalDay = normalDay;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setWss(String wss) {
        this.wss = wss;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }

    @Override
    public String toString() {
        return "NewShareDates{" +
                "sg='" + sg + '\'' +
                ", zq='" + zq + '\'' +
                ", ss='" + ss + '\'' +
                ", jjfx='" + jjfx + '\'' +
                ", wss='" + wss + '\'' +
                ", normalDay='" + normalDay + '\'' +
                ", isHoliday=" + isHoliday +
                '}';
    }
}
