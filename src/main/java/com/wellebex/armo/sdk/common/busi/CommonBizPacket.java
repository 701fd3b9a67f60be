package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;

import java.util.Map;

/**
 * 通用产品业务包，不用解析内容，只需要对端认识，不需要解析得到结果集
 */
public class CommonBizPacket implements IBizPacket {
	private int mSystemNo = 0;//系统号
	private int mSubSystemNo = 0;//产品号
	private int mFuncId = 0;//功能ID
	private Map<String, String> mNVMap = null;//名值对
	private byte[] mContent;//未解析的内容
	private String mErrorInfo;//错误信息
	
	/**
	 * 构造函数
	 */
	public CommonBizPacket()
	{
		
	}
	
	/**
	 * 构造函数
	 * @param _subSysNo 产品号
	 * @param _funcId 功能号
	 */
	protected CommonBizPacket(int _subSysNo, int _funcId)
	{
		mSubSystemNo = _subSysNo;
		mFuncId = _funcId;
	}
	/**
	 * 构造函数
	 * @param _data 未解析的数据
	 */
	public CommonBizPacket(byte[] _data)
	{
		// The array is kept by reference. pack returns this same array.
		mContent = _data;
	}
	
	/**
	 * 设置功能号
	 * @param _funcId 功能号
	 */
	public void setFunctionId(int _funcId)
	{
		mFuncId = _funcId;
	}
	/**
	 * 设置子系统号
	 * @param _subSysNo 子系统号
	 */
	public void setSubSystemNo(int _subSysNo)
	{
		mSubSystemNo = _subSysNo;
	}

	public void setSystemNo(int _systemNo)
	{
		mSystemNo = _systemNo;
	}
	
	@Override
	/**
	 * 取功能号
	 * @return 功能号
	 */
	public int getFunctionId() {
		
		return mFuncId;
	}

	@Override
	/**
	 * 取产品号
	 * @return 产品号
	 */
	public int getSubSystemNo() {
		return mSubSystemNo;
	}

	@Override
	/**
	 * 取系统号
	 * @return 系统号
	 */
	public int getSystemNo() {
		return mSystemNo;
	}

	@Override
	/**
	 * 取业务包名值对
	 * @return 名值对
	 */
	public Map<String, String> getNVMap() {
		return mNVMap;
	}

	@Override
	/**
	 * 打包
	 * @return 打包数据
	 */
	public byte[] pack() {
		// Returns null when the packet was built without data and unpack was never called.
		return mContent;
	}

	/**
	 * 解包
	 * @param _data 要解包的数据
	 * @return 数据解析是否正确  可以在子类重载这个函数
	 */
	public boolean unpack(byte[] _data) {
		mContent = _data;
		return true;
	}

	/**
	 * 取错误信息
	 * @return 错误信息
	 */
	public String getErrorInfo()
	{
		return mErrorInfo;
	}
	
	/**
	 * 设置错误信息
	 * @param _errorInfo 错误信息
	 */
	public void setErrorInfo(String _errorInfo)
	{
		mErrorInfo = _errorInfo;
	}

}
