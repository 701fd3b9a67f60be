/*
 * Wraps a request or response as a single CommonDataset that is packed to and from the T2SDK byte
 * format. Building it from subsystem and function numbers starts with an empty default dataset for
 * callers to fill, while building it from bytes parses them through unpack. The cursor methods,
 * field accessors and row edits all act on that one dataset and treat a null dataset as empty,
 * returning false, null, 0 or doing nothing.
 */
package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.utils.HSLog;
import com.wellebex.armo.sdk.utils.Tool;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetService;
import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IPack;

/**
 * 结果表的业务包，包内的业务将自动解析成	T2SDK的标准格式
 */
public class TablePacket extends CommonBizPacket {
	/**
	 * Stays null when the bytes constructor receives null, because the field initializer runs
	 * after super() and unpack then returns without assigning it.
	 */
	protected CommonDataset mBizDataset = null;//数据集
	/**
	 * 构造函数
	 * @param subSysNo 产品号
	 * @param funcId 功能号
	 */
	public TablePacket(int subSysNo, int funcId)
	{
		super(subSysNo,funcId);
		mBizDataset = (CommonDataset)DatasetService.getDefaultInstance().getDataset();

	}
	
	/**
	 * 构造函数
	 * @param _data 未解析的业务描述
	 */
	public TablePacket(byte[] _data)
	{
		super(_data);
		// super() only stores the raw bytes, so this call replaces the initial null with the
		// parsed dataset, or with an empty one when the bytes contain no dataset.
		unpack(_data);
	}
	
	@Override
	/**
	 * 打包
	 * @return data 打包后的数据
	 */
	public byte[] pack() {

		// Ignores the raw bytes kept by the parent and serializes only mBizDataset, so what gets
		// sent is whatever was written through the setters.
		IPack packer = PackService.getPacker(2, "UTF8");
		
		packer.addDataset(mBizDataset);
		
		return packer.Pack();
	}

	@Override
	/**
	 * 解包
	 * @param _data 将要解包的业务描述
	 * @return true or false
	 */
	public boolean unpack(byte[] _data) {
		boolean bRet = false;
		
		
		// Null input returns false and leaves mBizDataset as it was.
		if(_data == null)
		{
			return bRet;
		}
		IPack pack = PackService.getPacker(_data, "UTF8");
		// Only the first dataset in the packet is kept. When no dataset can be read, the table is
		// reset to an empty one and false is returned, so later reads see no rows instead of old
		// data.
		if(pack != null && pack.getDatasetCount() > 0)
		{
			mBizDataset = (CommonDataset)pack.getDataset(0);
			// The decoded response is logged only when this config flag is on.
			if (DtkConfig.getInstance().getLogPacketJug()) {
				HSLog.d("DTK------", Tool.tablePacketToString("response",this,false));
			}
			
			bRet = true;
		}
		else
		{
			mBizDataset = (CommonDataset)DatasetService.getDefaultInstance().getDataset();
		}
		
		return bRet;
	}
	
	
	/**
	 * 获取数据集
	 * @return mBizDataset结果表
	 */
	public CommonDataset getDataset()
	{
		return mBizDataset;
	}

	/**
	 * 获取结果总记录数	
	 * @return 记录数
	 */
	public int getRowCount()
	{
		return mBizDataset == null ? 0 : mBizDataset.getRowCount();
	}
	
	/**
	 * 把数据集的游标返回到数据集开头
	 */
	public void beforeFirst()
	{
		if (mBizDataset!=null) mBizDataset.beforeFirst();	
	}
	
	
	/**
	 * 将结果集游标移到上一行
	 * @return true or false
	 */
	public boolean previousRow()
	{
		boolean bRet = false;
		// The index > 0 guard stops the cursor at row 0, so a call on the first row returns false
		// without moving.
		if (mBizDataset!=null && mBizDataset.getIndex() > 0)
		{
			mBizDataset.setIndex(mBizDataset.getIndex()-1);
			
			bRet = true;		
		}
		return bRet;
	}
	
	/**
	 * 将结果集游标移到下一行
	 * @return true or false
	 */
	public boolean nextRow()
	{
		boolean bRet = false;
		// Advances only when hasNext reports another row; at the end it returns false and the
		// cursor stays where it is.
		if (mBizDataset!=null && mBizDataset.hasNext())
		{	
			mBizDataset.next();
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * 将结果集游标移到指定行
	 * @param index 指定行
	 */
	public void setIndex(int index)
	{
		if (mBizDataset!=null)
		{
			mBizDataset.setIndex(index);
		}
	}
	
	/**
	 * 取分析后的数据
	 * @return mBizDataset 数据集
	 */
	
	public Object getAnsDataObj()
	{
		return mBizDataset;
	}
	
	/**
	 * 根据参数名取当前行的指定字段结果
	 * @param param 参数名
	 * @return 当前行指定字段结果
	 */
	public String getInfoByParam(String param)
	{
		return mBizDataset == null ? null : mBizDataset.getString(param);
	}
	
	/**
	 * 设置参数名当前行指定字段的值
	 * @param param 参数名
	 * @param value 参数值
	 */
    public void setInfoByParam(String param, String value){
    	if (mBizDataset!=null) mBizDataset.insertString(param, value);
    }	
  
    public boolean deleteRow(int Row){
    	return mBizDataset == null ? false : mBizDataset.deleteRow(Row);
    }
    
    public boolean addPacket(TablePacket packet){
    	boolean bRet = false;
    	IDataset tmpData;
    	// Reads the other packet's dataset through the assignment inside the condition, and copies
    	// nothing when either side is null.
    	if (mBizDataset == null || (tmpData = packet.getDataset()) == null)
    	{
    		return bRet;
    	}
    	bRet = true;
    	// Rewinds the source before copying, so every row is appended wherever its cursor was, and
    	// the cursor ends at the end afterwards. Returns true even when the source has no rows.
    	tmpData.beforeFirst();
    	while(tmpData.hasNext())
    	{
    		tmpData.next();
    		mBizDataset.addRow(((CommonDataset)tmpData).getCurrentLine());
    	}
    	return bRet;
    }
    public String getErrorInfo(){
    	String _errorInfo = super.getErrorInfo();
    	// An error text set on the parent takes priority. Otherwise the error_info field of the
    	// current row is read, and a missing dataset gives an empty string.
    	if (_errorInfo == null)	{//如果父类的错误信息为null，则从表格里面找
    		
    		if(mBizDataset==null) _errorInfo= "";
            else _errorInfo = mBizDataset.getString("error_info");
    	}
    	return _errorInfo;
    }
}
