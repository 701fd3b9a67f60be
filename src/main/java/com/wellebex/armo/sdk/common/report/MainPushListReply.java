/*
 * Push decoder for function 0x6b that always decodes records as QueryReply, whatever the
 * configured protocol type, and adds two readers for the selected record's extended quote block.
 */
package com.wellebex.armo.sdk.common.report;

import java.util.ArrayList;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.ExtendedQuoteReply;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.a.realtime.QueryReply;

/**
 * <p/>
 * 主推数据的封装类，
 * 记录一律按QueryReply解析
 *
 */
public class MainPushListReply extends MainPushData {

    public MainPushListReply(byte[] b) {
        super(b);
        setFunctionId(0x6b); // 107
        // The parent constructor already ran this override once; this call rebuilds entries from
        // the same buffer.
        parse(b);
    }


    @Override
    public boolean parse(byte[] buffer) {
        boolean flag = false;
        if (buffer != null) {
            packet = new ArmoMessage(0);
            // 解包后记录的个数
            int recordCount = NumberCodec.readShort(buffer, 4);
            if (recordCount <= 0)
                recordCount = 0;
            entries = new ArrayList<Packet>(recordCount);
            int startpos = 6;
            for (int i = 0; i < recordCount; i++) {
                try {
                	 // Same layout as the parent: count at offset 4, records from offset 6, each
                	 // advancing the position by its total size.
                	 QueryReply qr = new QueryReply(buffer, startpos);
                     SecurityCode head = qr.getHeader();
                     packet.getHeader().setExtension(head);
                     startpos += qr.getTotalSize();
                     entries.add(qr);
                } catch (Exception exception) {
                    setErrorInfo("主推数据解析失败！");
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

	public long getTotalSerial() {
		long totalserial = 0;
        // data is set by loadSecurity; before a match, or when the record is not an
        // ExtendedQuoteReply, the result is 0.
        if(data != null && data instanceof ExtendedQuoteReply){
             totalserial = ((ExtendedQuoteReply)data).getQuoteBlock().getTradeStats().getTotal();
        }
		return totalserial;
	}

	public long getUpdateTime() {
		long updatetime = 0;
        if(data != null && data instanceof ExtendedQuoteReply){
             updatetime = ((ExtendedQuoteReply)data).getQuoteBlock().getTimeStamp();
        }
		return updatetime;
	}
}
