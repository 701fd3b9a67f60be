/*
 * Reply for the sort request, function 0x0203: the no-arg form registers an OrderBatch filter, and
 * the byte form decodes a RecordListReply whose getPrevClose list becomes entries. loadSecurity
 * finds a record through the reply by security, seek finds one through entries by index, and both
 * load body, meta and price format into the inherited fields.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.list.OrderBatch;
import com.wellebex.armo.list.RecordListReply;

/**
 * <p/>
 * 指定排序报文类
 *
 */
public class OrderSortReply extends MarketSnapshot {
    private OrderBatch sortData;

    /**
     * 构造函数。具体参加MarketSnapshot(int,int,int)构造函数
     */
    public OrderSortReply() {
        super(0x6d, 0x0203, 0x0203);
        sortData = new OrderBatch();
        addFilter(sortData);
    }

    /**
     * 构造函数。具体参加MarketSnapshot(byte[])构造函数
     */
    public OrderSortReply(byte[] dt) {
        super(dt);
        setFunctionId(0x0203);
        parse(dt);
    }

    @Override
    public boolean loadSecurity(SecurityCode security) {
        boolean flag = false;
        super.security = security;
        // Any exception here, including a null or mismatched packet, is swallowed and reported as
        // false; security is replaced regardless.
        if (security != null)
            try {
                current = ((RecordListReply) packet).findRecord(security);
                data = current.getBody();
                stats = current.getMeta();
                priceFormat = CodeTable.getFormat(security);
                flag = true;
            } catch (Exception exception) {
            }
        return flag;
    }

    @Override
    public boolean parse(byte[] b) {
        boolean flag = false;
        try {
            packet = new RecordListReply(b);
            super.entries = ((RecordListReply) packet).getPrevClose();
            flag = true;
        } catch (Exception exception) {
            setErrorInfo("指定排序报文解包失败！");
            exception.printStackTrace();
        }
        return flag;
    }

    /**
     * 设置当前记录集合内部指针，指向指定的记录
     * 
     * @param i
     *            记录集中的相对位置(从0 开始)
     */
    @Override
    public void seek(int i) {
        current = entries.get(i);
        stats = current.getMeta();
        data = current.getBody();
        security = current.getHeader();
        // Unlike loadSecurity, security is taken from the record's own header, and priceFormat is
        // left unchanged when that header is null.
        if (security != null)
        priceFormat = CodeTable.getFormat(security);
    }
}
