/*
 * Lists the switchable K-line indicators. Each constant carries a numeric index, a display name
 * and an explanatory meaning; the display name is what the name-provider interface exposes. The
 * static lookups map an index or a name back to a constant and fall back to VOLUMN when nothing
 * matches. Callers therefore always get a constant, never null.
 */
package com.cylelor.trade.detail.model;

import com.cylelor.trade.detail.view.ZhiBiaoNameProvider;

/**
 * k线指标切换枚举类的类型
 */
public enum KlineSetKeyEnum implements ZhiBiaoNameProvider {
    VOLUMN(0, "旧成交量", "成交量"), MACD(1, "MACD", "平滑异同平均"), KDJ(2, "KDJ", "随机指标"), RSI(3, "RSI",
            "相对强弱指标"), VOL(4, "成交量", ""), BOLL(5, "BOLL", ""),
    PSY(6, "PSY", "心理线"), OBV(7, "OBV", "累积能量线/能量潮"), VR(8, "VR", "成交量变异率"), DMA(9, "DMA", "平均差"), DMI(10,
            "DMI", "趋向指标"), WR(11, "WR", "威廉指标");

    private final int index;
    private final String setKeyName;
    private final String keyMeaning;

    private KlineSetKeyEnum(int index, String setKeyName, String keyMeaning) {
        this.index = index;
        this.setKeyName = setKeyName;
        this.keyMeaning = keyMeaning;
    }

    /**
     * Scans values() linearly. An unknown index such as 99 yields VOLUMN, so a miss looks the same
     * as a lookup of index 0.
     */
    public static KlineSetKeyEnum get(int index) {
        KlineSetKeyEnum result = KlineSetKeyEnum.VOLUMN;
        for (KlineSetKeyEnum key : KlineSetKeyEnum.values()) {
            if (key.index == index) {
                result = key;
                break;
            }
        }
        return result;
    }

    /**
     * Matches against setKeyName, so "MACD" gives MACD while "平滑异同平均" falls back to VOLUMN; a null
     * argument also yields VOLUMN because equals returns false.
     */
    public static KlineSetKeyEnum getByName(String nameStr) {
        KlineSetKeyEnum result = KlineSetKeyEnum.VOLUMN;
        for (KlineSetKeyEnum key : KlineSetKeyEnum.values()) {
            if (key.setKeyName.equals(nameStr)) {
                result = key;
                break;
            }
        }
        return result;
    }

    public int getIndex() {
        return index;
    }

    /**
     * 获取指标的解译名称，如MACD的解译名为平滑异同平均
     * 
     * @return 指标解译名称
     */
    public String getKeyMeaning() {
        return keyMeaning;
    }

    /**
     * 获取指标名称，如MACD
     * 
     * @return 指标名称
     */
    @Override
    public String getZhiBiaoName() {
        return setKeyName;
    }

    @Override
    public String toString() {
        // Returns the index as text, for example "1" for MACD, rather than the constant name.
        return String.valueOf(index);
    }
}
