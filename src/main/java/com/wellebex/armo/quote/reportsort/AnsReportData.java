/*
 * Decodes a report answer: a 16-byte DataHead, a 2-byte record count and 2 reserved bytes, then
 * that many RealTimeData records laid end to end. Each record advances the index by its own
 * getLength. Records are kept in read order, and lookup by code scans them linearly.
 */
package com.wellebex.armo.quote.reportsort;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.realtime.RealTimeData;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

public class AnsReportData extends AnswerData{
    private ArrayList<RealTimeData> realTimeData;	//本次返回的对象实例
    
    public ArrayList<RealTimeData> getRealTimeData() {
		return realTimeData;
	}

    /**
     * Returns the first record whose code info equals the argument. Returns null when the argument
     * is null, the list is empty, or nothing matches.
     */
    public RealTimeData getRealTimeData(CodeInfo codeInfo)
    {
    	RealTimeData retVal = null;
    	
    	if(codeInfo == null)
    		retVal = null;
    	else{
    		if(realTimeData != null && realTimeData.size() > 0){
    			for(int i = 0 ; i < realTimeData.size() ; i++){
    				RealTimeData data = realTimeData.get(i);
    				if(codeInfo.equals(data.getCodeInfo())){
    					retVal = data;
    					break;
    				}
    			}
    		}
    	}
    	
    	return retVal;
    }
    
    private void addRealTimeData(RealTimeData data) {
		realTimeData.add(data);
	}

    private short size;				//RealTimeData的个数
    private short reserved;			//保留
    
    public AnsReportData(byte buff[])throws Exception{
    	this(buff, 0);
    }
    public AnsReportData(byte buff[], int nOffset)throws Exception{
        super();

        int nIndex = nOffset;
        
        dataHead = new DataHead(buff, nIndex);
        nIndex += 16;

        size = ByteArrayUtil.byteArrayToShort(buff, nIndex);
        nIndex += 2;

        reserved = ByteArrayUtil.byteArrayToShort(buff, nIndex);
        nIndex += 2;

        RealTimeData data = null;
        
        // The count is a signed short. A negative value makes the ArrayList constructor throw
        // IllegalArgumentException, and zero yields an empty list.
        realTimeData = new ArrayList<RealTimeData>(size);
        
        for (int i = 0; i < size; i++){
             data = new RealTimeData(buff, nIndex);
             nIndex += data.getLength();

			addRealTimeData(data);
        }
    }
}
