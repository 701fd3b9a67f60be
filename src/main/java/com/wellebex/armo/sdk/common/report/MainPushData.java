/*
 * Decodes a push message holding a record count followed by back-to-back quote records, then lets
 * callers select one record by security. parse builds the entries list that loadSecurity,
 * containsCode and findByCode scan; loadSecurity copies the matching record's body, meta and price
 * format into the fields inherited from MarketSnapshot, so getters there read that record. These
 * calls find nothing until parse has succeeded.
 */
package com.wellebex.armo.sdk.common.report;

import java.util.ArrayList;
import java.util.Iterator;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.realtime.Packet;
import com.wellebex.armo.a.realtime.QueryReply;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/**
 * <p/>
 * 这是主推数据的封装类。
 * 主推数据是一个记录集的组合，
 * 这个类负责解析主推数据
 *
 */
public class MainPushData extends MarketSnapshot {

    /**
     * 构造函数
     * 
     * @param b
     *            主推报文的二进制
     */
    public MainPushData(byte[] b) {
        super(b);
        setFunctionId(0x65); // 101
        // A subclass's parse override is the one dispatched here.
        parse(b);
    }

    @Override
    public boolean loadSecurity(SecurityCode security) {
        boolean flag = false;
        // The requested security is kept even when no record matches, while current, data and
        // stats keep their earlier values.
        super.security = security;
        if (security != null && entries != null) {
            Iterator<Packet> iter = entries.iterator();
            while (iter.hasNext()) {
                Packet er = iter.next();
                SecurityCode head = er.getHeader();
                // Matching uses full SecurityCode equality and stops at the first hit, unlike
                // containsCode and findByCode, which compare only getCode().
                if (head.equals(security)) {
                    current = er;
                    data = current.getBody();
                    stats = current.getMeta();
                	priceFormat = CodeTable.getFormat(security);
					loadLevels(security.getCodeType()); updateScale(security);
                    flag = true;
                    break;
                }
            }

        }

        return flag;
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
                	Packet qr;
                	// With protocol type 64 each record is decoded as QueryReply, otherwise as
                	// Packet; each reports its total size, so the next record starts right after
                	// it.
                	if(DtkConfig.getInstance().getProtocolType() == 64){
                		qr = new QueryReply(buffer, startpos);
                	}else{
                		qr = new Packet(buffer, startpos);
                	}
                    SecurityCode head = qr.getHeader();
                    // The header extension is overwritten for each record, so after the loop it
                    // holds the last record's header.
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

    /**
     * 返回主推数据的记录数量(如果主推对象无效，返回0)
     */
    @Override
    public int getRecordCount() {
        return entries == null ? 0 : entries.size();
    }

    /**
     * 检查该证券是否存在主推数据中
     * 
     * @param sp
     *            内含证券信息的securitycode
     */
    public boolean containsCode(SecurityCode sp) {

        if (sp != null && entries != null) {
            Iterator<Packet> iter = entries.iterator();
            while (iter.hasNext()) {
                Packet er = iter.next();
                SecurityCode head = er.getHeader();
                // Only getCode() values are compared, so records that differ in code type still
                // match here.
                if (head.getCode().equals(sp.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回主推数据中与请求证券代码相同的记录，没有则返回null
     * 
     * @param sp
     *            内含证券信息的SecurityCode
     */
    public Packet findByCode(SecurityCode sp) {
        Packet element = null;
        if (sp != null && entries != null) {
            Iterator<Packet> iter = entries.iterator();
            while (iter.hasNext()) {
                Packet er = iter.next();
                SecurityCode head = er.getHeader();
                if (head.getCode().equals(sp.getCode())) {
                    element = er;
                    break;
                }
            }
        }
        return element;
    }

    /**
     * 返回主推数据的记录集
     */
    @Override
    public Object getPacket() {
        return entries;
    }
}
