package com.wellebex.armo.quote;

/**
 * 证券接口协议基接口
 * 
 */
public interface IQuoteRequest
{

    /**
     * 获取对象的byte数组.
     * 
     * @return byte[]
     */
    byte[] toByteArray();

    /**
     * 获取对象byte数组长度.
     * 
     * @return int 长度
     */
    int getLength();

}
