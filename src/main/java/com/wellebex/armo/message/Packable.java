/*
 * Wire contract: toByteArray gives the encoded bytes, and getLength gives their count.
 */
package com.wellebex.armo.message;

/**
 * 通讯数据包的序列化接口
 */
public interface Packable {
	public int getLength();
	public byte[] toByteArray();
}
