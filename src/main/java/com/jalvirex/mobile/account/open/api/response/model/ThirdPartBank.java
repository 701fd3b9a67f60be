/*
 * Mutable bank record with an id, a name, an optional password flag, a sites flag, an event type
 * and text, and a nested contract. Equality walks all seven fields in declaration order and stops
 * at the first mismatch. The hash folds in the same seven fields, so objects that compare equal
 * hash alike.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import com.google.gson.annotations.SerializedName;

public class ThirdPartBank {
    private int id;
    private String name;
    /**
     * Boxed, so it has three states: true, false, or null when unset. getNeedpw can return null,
     * and unboxing that into a boolean would throw.
     */
    private Boolean needpw;
    /**
     * Primitive, so it defaults to false when never set.
     */
    private boolean hasSites;
    private int eventType;
    private String eventContent;
    /**
     * Gson fills thirdPartBankContract from the JSON field named contract instead of the Java
     * field name.
     */
    @SerializedName("contract")
    private ThirdPartBankContract thirdPartBankContract;

    /**
     * equals calls this on the other object, so a subclass that overrides it can decline equality
     * with a plain ThirdPartBank.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ThirdPartBank;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ThirdPartBank)) return false;
        ThirdPartBank bank = (ThirdPartBank) o;
        if (!bank.canEqual(this)) return false;
        if (this.getId() != bank.getId()) return false;
        String this$name = this.getName();
        String other$name = bank.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name))
            return false;
        Boolean this$needpw = this.getNeedpw();
        Boolean other$needpw = bank.getNeedpw();
        // Boolean.equals compares values, so two separately boxed true values match, and null
        // matches only null.
        if (this$needpw == null ? other$needpw != null : !this$needpw.equals(other$needpw))
            return false;
        if (this.isHasSites() != bank.isHasSites()) return false;
        if (this.getEventType() != bank.getEventType()) return false;
        String this$eventContent = this.getEventContent();
        String other$eventContent = bank.getEventContent();
        if (this$eventContent == null ? other$eventContent != null : !this$eventContent.equals(other$eventContent))
            return false;
        ThirdPartBankContract this$thirdPartBankContract = this.getThirdPartBankContract();
        ThirdPartBankContract other$thirdPartBankContract = bank.getThirdPartBankContract();
        // Nested contracts compare through ThirdPartBankContract's own equals, and its hashCode
        // feeds the hash below, so the two must agree there too.
        return this$thirdPartBankContract == null ? other$thirdPartBankContract == null : this$thirdPartBankContract.equals(other$thirdPartBankContract);
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        String $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Boolean $needpw = this.getNeedpw();
        // A null needpw adds 43, while true and false add Boolean.hashCode, 1231 and 1237.
        // hasSites, just below, adds 79 or 97 instead.
        result = result * PRIME + ($needpw == null ? 43 : $needpw.hashCode());
        result = result * PRIME + (this.isHasSites() ? 79 : 97);
        result = result * PRIME + this.getEventType();
        String $eventContent = this.getEventContent();
        result = result * PRIME + ($eventContent == null ? 43 : $eventContent.hashCode());
        ThirdPartBankContract $thirdPartBankContract = this.getThirdPartBankContract();
        result = result * PRIME + ($thirdPartBankContract == null ? 43 : $thirdPartBankContract.hashCode());
        return result;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getNeedpw() {
        return this.needpw;
    }

    public boolean isHasSites() {
        return this.hasSites;
    }

    public int getEventType() {
        return this.eventType;
    }

    public String getEventContent() {
        return this.eventContent;
    }

    public ThirdPartBankContract getThirdPartBankContract() {
        return this.thirdPartBankContract;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedpw(Boolean needpw) {
        this.needpw = needpw;
    }

    public void setHasSites(boolean hasSites) {
        this.hasSites = hasSites;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setThirdPartBankContract(ThirdPartBankContract thirdPartBankContract) {
        this.thirdPartBankContract = thirdPartBankContract;
    }

    public String toString() {
        return "ThirdPartBank(id=" + this.getId() + ", name=" + this.getName() + ", needpw=" + this.getNeedpw() + ", hasSites=" + this.isHasSites() + ", eventType=" + this.getEventType() + ", eventContent=" + this.getEventContent() + ", thirdPartBankContract=" + this.getThirdPartBankContract() + ")";
    }
}
