/*
 * Holds one indicator entry for the K-line settings list: whether it is shown, plus a code and a
 * display name copied from a KlineSetKeyEnum at construction. Only the check state can change
 * later. equals, hashCode and toString cover all three fields, with a canEqual hook.
 */
package com.cylelor.quote.kline.presenter;

import com.cylelor.trade.detail.model.KlineSetKeyEnum;

public class KlineSettingElement {
    private  boolean checkBoxStatus ;		//指标的显示状况
    private String settingCode;
    private String settingName;

    /**
     * Takes getZhiBiaoName as the code and getKeyMeaning as the name; a null enum throws
     * NullPointerException here.
     */
    public KlineSettingElement(boolean checkBoxStatus,KlineSetKeyEnum klineSetKeyEnum) {
        this.checkBoxStatus = checkBoxStatus;
        this.settingCode=klineSetKeyEnum.getZhiBiaoName();
        this.settingName=klineSetKeyEnum.getKeyMeaning();
    }

    public void setChecked(boolean b) {
        checkBoxStatus = b;
    }

    public boolean isChecked() {
        return checkBoxStatus;
    }

    @Override
    public String toString() {
        return "KlineSettingElement(checkBoxStatus=" + isChecked() + ", settingCode=" + getSettingCode() + ", settingName=" + getSettingName() + ")";
    }

    /**
     * A subclass that overrides this can refuse equality with plain instances, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof KlineSettingElement;
    }

    public String getSettingCode() {
        return settingCode;
    }

    public String getSettingName() {
        return settingName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof KlineSettingElement)) return false;
        final KlineSettingElement other = (KlineSettingElement) o;
        if (!other.canEqual((Object) this)) return false;
        // Because the check state is compared, setChecked changes equality and the hash, so an
        // element should not be toggled while it sits in a hash-based set or map.
        if (this.isChecked() != other.isChecked()) return false;
        final String this$settingCode = this.getSettingCode();
        final String other$settingCode = other.getSettingCode();
        if (!(this$settingCode == null ? other$settingCode == null : this$settingCode.equals(other$settingCode))) return false;
        final String this$settingName = this.getSettingName();
        final String other$settingName = other.getSettingName();
        if (!(this$settingName == null ? other$settingName == null : this$settingName.equals(other$settingName))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // A flag contributes 79 when true and 97 when false, and a null string contributes 43. A
        // checked element with a null code and a null name hashes to ((1*59+79)*59+43)*59+43 =
        // 482958.
        result = result * PRIME + (this.isChecked() ? 79 : 97);
        final String $settingCode = this.getSettingCode();
        result = result * PRIME + ($settingCode == null ? 43 : $settingCode.hashCode());
        final String $settingName = this.getSettingName();
        result = result * PRIME + ($settingName == null ? 43 : $settingName.hashCode());
        return result;
    }
}
