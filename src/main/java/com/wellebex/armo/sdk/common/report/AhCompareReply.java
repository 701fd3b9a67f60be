/*
 * Holds the AH comparison reply for function 0x138d: the no-arg form registers a request filter,
 * while the byte form decodes a StockListResponse into a list of entries. seek picks an entry by
 * index and updates scale from the code table, and getRecordCount and getPacket expose that same
 * list.
 */
package com.wellebex.armo.sdk.common.report;

import java.util.List;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.protocol.list.ListEntry;
import com.wellebex.armo.protocol.list.ShortRange;
import com.wellebex.armo.protocol.list.StockListResponse;
import com.wellebex.armo.sdk.common.stock.block.StockLevel;

/**
 * <p/>
 * AH对照报文解析类
 * <p/>
 * 
 */
public class AhCompareReply extends BasePacket {


	/**
	 * Request filter registered with the base packet; only the no-arg constructor creates it.
	 */
	private ShortRange compareData;


    private List<ListEntry> records;
    /**
     * 当前记录
     */
    private ListEntry currentRecord;

	/**
	 * 构造函数
	 */
	public AhCompareReply() {
		super(0x6d, 0x138d, 0x138d);
		compareData = new ShortRange();
		addFilter(compareData);
	}

	/**
	 * 构造函数
	 */
	public AhCompareReply(byte[] dt) {
		super(dt);
		setFunctionId(0x138d);
		parse(dt);
	}


	@Override
	public boolean parse(byte[] b) {
		boolean flag = false;
		try {
			StockListResponse tmp =  new StockListResponse(b);
            records = tmp.getEntries();


            // Runs only after records is assigned, so the refresh sees the decoded list; a decode
            // error skips it and makes parse return false.
            refresh();
			flag = true;
		} catch (Exception exception) {
			setErrorInfo("AH对照报文解包失败！");
			exception.printStackTrace();
		}
		return flag;
	}
  /**
     * 返回当前记录集中的记录数量
     */
    @Override
    public int getRecordCount(){
        return (records == null ? 0 : records.size());
    }

    /**
     * 设置记录集合池的当前指针，在逐记录处理中会用到
     *
     * @param i 在记录集中的相对位置(从0 开始)
     */
    @Override
    public void seek(int i){
        currentRecord = records.get(i);
        SecurityCode cd = currentRecord.getCode();
        // scale changes only when the entry has a code and the table knows its type; otherwise the
        // value from the previous seek stays.
        if(cd != null && CodeTable.getInstance() != null){
            StockLevel level = CodeTable.getInstance().getCodeInfo(cd.getCodeType());
            if(level != null)
                scale = level.category;
        }
    }

    /**
     * 返回对象中的记录集。
     *
     */
    @Override
    public Object getPacket(){
        return records;
    }
}
