package com.wellebex.winner.application.hsactivity.productstore;

/**
 * 云营业厅相关工具类
 */
public class ProductstoreUtils {
	/**
	 * 当前默认的云营业厅主页源文件包名
	 */
	public static final String KEY_CPSC_HOME_ZIP_NAME = "cpsc.zip";
	

	/**
	 * 当前默认的云营业厅主页主页源文件名称
	 */
	public static final String KEY_CPSC_PHONE_RES_INDEX_NAME = "index.html";
	
	/**
	 * 默认配置中的引用外联文件名称
	 */
	public static final String KEY_CPSC_PHONE_RES_FILE_NAME = "src";
	
	/**
	 * 默认配置中的业务导航文件名称1
	 */
	public static final String KEY_CPSC_PHONE_RES_INDEX1_NAME = "index01.html";
	/**
	 * 默认配置中的业务导航文件名称2
	 */
	public static final String KEY_CPSC_PHONE_RES_INDEX2_NAME = "index02.html";
    /**
     * 默认配置中的业务导航文件名称3
     */
    public static final String KEY_CPSC_PHONE_RES_INDEX3_NAME = "index03.html";

}
