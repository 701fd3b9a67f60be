package com.drateto.core.request;

/**
 * 商品排行類型
 */
public class CateRankingType {

    /**
     * 漲幅排行 的路徑
     */
    public static final String RISE_RANKING = "/cateranking";
    /**
     * 反向排行 的路徑
     */
    public static final String REVCATE_RANKING = "/revcateranking";

    /**
     * 全部商品
     */
    public static final String ALL = "SHSZ1001";

    /**
     * 取得市場類別的全部商品
     */
    public static final String ALL_STOCKS = "allstocks";

    /**
     * 上證A股
     */
    public static final String SHAA = "SHAA";

    /**
     * 上證B股
     */
    public static final String SHAB = "SHAB";

    /**
     * 滬深A股
     */
    public static final String SHASHEA = "SHASHEA";

    /**
     * 深證A股
     */
    public static final String SHEA = "SHEA";

    /**
     * 深證B股
     */
    public static final String SHEB = "SHEB";

    /**
     * 上證指數
     */
    public static final String SHA_INDEX = "SHAIndex";

    /**
     * 深證指數
     */
    public static final String SHE_INDEX = "SHEIndex";

    /**
     * 中小板
     */
    public static final String MIDDLE_SMALL = "MiddleNSmall";

    /**
     * AH股
     */
    public static final String HKAH = "HKAH";

    /**
     * 香港紅籌股
     */
    public static final String HK_RED = "HKRed";

    /**
     * 香港藍籌股
     */
    public static final String HK_BLUE = "HKBlue";

    /**
     * 香港內地企業
     */
    public static final String HK_NATION_COM = "HKNationCom";

    /**
     * 香港內地指數
     */
    public static final String HK_NATION_COM_INDEX = "HKNationComIndex";

    /**
     * 香港紅籌指數
     */
    public static final String HK_RED_INDEX = "HKRedIndex";

    /**
     * 上證選擇權
     */
    public static final String SHA_OPTION = "SHAOption";

    /**
     * 創業板
     */
    public static final String STARTUP = "Startup";

    /**
     * 香港創業板
     */
    public static final String HK_STARTUP = "HKStartup";

    /**
     * 滬股通
     */
    public static final String SH_TONE = "SHTone";

    /**
     * 港股通
     */
    public static final String HK_TONE = "HKTone";

    /**
     * 港股衍生-權證
     */
    public static final String HK_WARRENT = "HKWarrant";
}
