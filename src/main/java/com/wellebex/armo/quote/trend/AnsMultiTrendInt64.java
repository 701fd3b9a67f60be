/*
 * Parses a multi-day trend answer: a 16-byte data head, then MultiTrendDataInt64, which reads the
 * day records.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;

public class AnsMultiTrendInt64 extends AnswerData {

    private MultiTrendDataInt64 m_sTrendData;
    
    public AnsMultiTrendInt64(byte[] buffer)throws Exception{
		this(buffer,0);
	}
	
    public AnsMultiTrendInt64(byte[] buffer, int offset)throws Exception{    

		dataHead = new DataHead(buffer, offset);
        offset += 16;  
        // All bytes after the head go to MultiTrendDataInt64, which advances by each day's
        // computed length.
        m_sTrendData = new MultiTrendDataInt64(buffer,offset);
        
	}

	public MultiTrendDataInt64 getM_sTrendData() {
		return m_sTrendData;
	}
}
