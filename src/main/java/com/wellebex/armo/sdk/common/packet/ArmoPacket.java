package com.wellebex.armo.sdk.common.packet;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;

/**
 * Base of the SDK's request and reply packets: a T2 table packet whose dataset subclasses reach as
 * m_dsField. Subclasses with a binary body of their own override parse and encode.
 */
public class ArmoPacket extends TablePacket {

	/**
	 * The packet's dataset (the same one TablePacket holds), under each name the subclasses use for
	 * it; all four are set anew by every parse.
	 */
	protected DefaultDataset m_dsField;

	protected DefaultDataset packet;

	protected DefaultDataset dataset;

	protected DefaultDataset dataSet;

	private int invalueCount;

	public ArmoPacket(int packetType, int functionId) {
		super(packetType, functionId);
		setDataset((DefaultDataset) mBizDataset);
	}

	/**
	 * A received packet: parses the bytes at once.
	 */
	public ArmoPacket(byte[] data) {
		super(data);
	}

	@Override
	public boolean unpack(byte[] data) {
		return parse(data);
	}

	@Override
	public byte[] pack() {
		return encode();
	}

	/**
	 * Reads the packet from the received bytes.
	 */
	public boolean parse(byte[] data) {
		boolean result = super.unpack(data);
		setDataset((DefaultDataset) mBizDataset);
		return result;
	}

	private void setDataset(DefaultDataset fields) {
		m_dsField = fields;
		packet = fields;
		dataset = fields;
		dataSet = fields;
	}

	/**
	 * The bytes to send.
	 */
	public byte[] encode() {
		return super.pack();
	}

	/**
	 * The value of a field in the current row.
	 */
	public String getString(String name) {
		return getInfoByParam(name);
	}

	public void setErrorMessage(String message) {
		setErrorInfo(message);
	}

	public void setError(String message) {
		setErrorInfo(message);
	}

	/**
	 * The function number under the names the packet families use for it.
	 */
	public void setSubFunctionId(int functionId) {
		setFunctionId(functionId);
	}

	public void setCommandId(int functionId) {
		setFunctionId(functionId);
	}

	public void setProtocolId(int functionId) {
		setFunctionId(functionId);
	}

	public void setProtocolType(int functionId) {
		setFunctionId(functionId);
	}

	public void setPacketId(int functionId) {
		setFunctionId(functionId);
	}

	public void setServiceType(int functionId) {
		setFunctionId(functionId);
	}

	public void setSubPacketType(int functionId) {
		setFunctionId(functionId);
	}

	/**
	 * The packet type (subsystem number) under the names the packet families use for it.
	 */
	protected void setPacketType(int packetType) {
		setSubSystemNo(packetType);
	}

	public void setMessageType(int packetType) {
		setSubSystemNo(packetType);
	}

	public int getInvalueCount() {
		return invalueCount;
	}

	public void setInvalueCount(int count) {
		invalueCount = count;
	}

	/**
	 * Moves the row cursor to the row of the given index (from 0).
	 */
	public boolean moveTo(int index) {
		if (index < 0 || index >= getRowCount()) {
			return false;
		}
		setIndex(index);
		return true;
	}

	public boolean moveNext() {
		return nextRow();
	}

	public void reset() {
		beforeFirst();
	}
}
