/*
 * Holds one adviser's display name and avatar URL for the live list. The avatar may be null, in
 * which case the list adapter shows a placeholder image.
 */
package com.cylelor.app.live.bean;

public class ZhiboPersonInfoBean {
    private String adviserName;
    private String avatar;
    public ZhiboPersonInfoBean() {

    }

    public ZhiboPersonInfoBean(String adviserName, String avatar) {
        this.adviserName = adviserName;
        this.avatar = avatar;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAdviserName(String adviserName) {
        this.adviserName = adviserName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
