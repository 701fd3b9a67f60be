/*
 * Mutable record of two int fields, status and location, and three strings, with value equality, a
 * matching hash and a text form. equals and hashCode read every field through its getter, so a
 * subclass that overrides a getter changes both together.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class LineUpBean {
    private int status;
    private int location;
    private String videoServerURL;
    private String roomNum;
    private String staffId;

    /**
     * equals calls this on the other object, so a subclass that narrows it to its own type keeps
     * equals symmetric against base instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LineUpBean;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LineUpBean)) return false;
        LineUpBean lineUpBean = (LineUpBean) o;
        // Asking the other side means either class's narrower rule can reject the match.
        if (!lineUpBean.canEqual(this)) return false;
        if (this.getStatus() != lineUpBean.getStatus()) return false;
        if (this.getLocation() != lineUpBean.getLocation()) return false;
        String this$videoServerURL = this.getVideoServerURL();
        String other$videoServerURL = lineUpBean.getVideoServerURL();
        // Null-safe: two null URLs match, but a null against a value does not.
        if (this$videoServerURL == null ? other$videoServerURL != null : !this$videoServerURL.equals(other$videoServerURL))
            return false;
        String this$roomNum = this.getRoomNum();
        String other$roomNum = lineUpBean.getRoomNum();
        if (this$roomNum == null ? other$roomNum != null : !this$roomNum.equals(other$roomNum))
            return false;
        String this$staffId = this.getStaffId();
        String other$staffId = lineUpBean.getStaffId();
        return this$staffId == null ? other$staffId == null : this$staffId.equals(other$staffId);
    }

    /**
     * Each field is folded in with multiplier 59, a null string adds 43, and overflow wraps. For
     * status 1, location 2 and all strings null the total runs 60, 3542, 209021, then two more
     * steps.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getStatus();
        result = result * PRIME + this.getLocation();
        String $videoServerURL = this.getVideoServerURL();
        result = result * PRIME + ($videoServerURL == null ? 43 : $videoServerURL.hashCode());
        String $roomNum = this.getRoomNum();
        result = result * PRIME + ($roomNum == null ? 43 : $roomNum.hashCode());
        String $staffId = this.getStaffId();
        result = result * PRIME + ($staffId == null ? 43 : $staffId.hashCode());
        return result;
    }

    public int getStatus() {
        return this.status;
    }

    public int getLocation() {
        return this.location;
    }

    public String getVideoServerURL() {
        return this.videoServerURL;
    }

    public String getRoomNum() {
        return this.roomNum;
    }

    public String getStaffId() {
        return this.staffId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setVideoServerURL(String videoServerURL) {
        this.videoServerURL = videoServerURL;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * Reads the fields directly and wraps each string in single quotes, so a null prints as
     * 'null', the same as the text null.
     */
    public String toString() {
        return "LineUpBean{" + "status=" + this.status + ", location=" + this.location + ", videoServerURL='" + this.videoServerURL + '\'' + ", roomNum='" + this.roomNum + '\'' + ", staffId='" + this.staffId + '\'' + '}';
    }
}
