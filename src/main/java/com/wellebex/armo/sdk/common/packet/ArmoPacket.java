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
		received = data;
	}

	/**
	 * The bytes a received packet was built from (null for a packet built to be sent).
	 */
	private byte[] received;

	/**
	 * Decodes again the bytes the packet was built from.
	 */
	public boolean parse() {
		return parse(received);
	}

	public boolean unpack() {
		return parse(received);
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

	public void setSubPacketType(int functionId) {
		setFunctionId(functionId);
	}

	/**
	 * The packet type (subsystem number) under the names the packet families use for it.
	 */
	protected void setPacketType(int packetType) {
		setSubSystemNo(packetType);
	}

	public int getInvalueCount() {
		return invalueCount;
	}

	public void setInvalueCount(int count) {
		invalueCount = count;
	}

	/**
	 * Moves the row cursor to the row of the given index (from 0) of the whole dataset; past the
	 * end to the last row, as setIndex and its aliases (setRowIndex, moveToRow) do. True when the
	 * row exists.
	 */
	public boolean moveTo(int index) {
		if (index < 0) {
			return false;
		}
		super.setIndex(index);
		return index < super.getRowCount();
	}

	public boolean moveNext() {
		return nextRow();
	}

	public void reset() {
		super.beforeFirst();
	}

	/**
	 * The value of a field in the current row, under the names the request and reply families use
	 * for it.
	 */
	public String getValue(String name) {
		return getString(name);
	}

	public String getFieldValue(String name) {
		return getString(name);
	}

	public String getField(String name) {
		return getString(name);
	}

	public String getStringValue(String name) {
		return getString(name);
	}

	public String getFieldValueByName(String name) {
		return getString(name);
	}

	public String getStringField(String name) {
		return getString(name);
	}

	/**
	 * Sets a request field in the current row (adding the field when the packet lacks it), under
	 * the names the request families use for it.
	 */
	public void setParam(String name, String value) {
		setInfoByParam(name, value);
	}

	public void setParameter(String name, String value) {
		setInfoByParam(name, value);
	}

	public void addField(String name, String value) {
		setInfoByParam(name, value);
	}

	public void setField(String name, String value) {
		setInfoByParam(name, value);
	}

	public void putField(String name, String value) {
		setInfoByParam(name, value);
	}

	public void putParam(String name, String value) {
		setInfoByParam(name, value);
	}

	public void addParam(String name, String value) {
		setInfoByParam(name, value);
	}

	public void putValue(String name, String value) {
		setInfoByParam(name, value);
	}

	public void put(String name, String value) {
		setInfoByParam(name, value);
	}

	public void putString(String name, String value) {
		setInfoByParam(name, value);
	}

	public void setString(String name, String value) {
		setInfoByParam(name, value);
	}

	public void setValue(String name, String value) {
		setInfoByParam(name, value);
	}

	public void setFieldValue(String name, String value) {
		setInfoByParam(name, value);
	}

	/**
	 * The number of rows, under the names callers use for it.
	 */
	public int getCount() {
		return getRowCount();
	}

	public int getRecordCount() {
		return getRowCount();
	}

	public int getTotalCount() {
		return getRowCount();
	}

	/**
	 * Makes the row of the given index (from 0) current, under the names callers use for it.
	 */
	public void moveToRow(int index) {
		setIndex(index);
	}

	public void selectRow(int index) {
		setIndex(index);
	}

	public void setPosition(int index) {
		setIndex(index);
	}

	public void seek(int index) {
		setIndex(index);
	}

	public void setRowIndex(int index) {
		setIndex(index);
	}

	public void setRow(int index) {
		setIndex(index);
	}

	public void setCurrentRow(int index) {
		setIndex(index);
	}

	/**
	 * Back before the first row: the next hasNext() makes the first row current.
	 */
	public void rewind() {
		beforeFirst();
	}

	public void moveFirst() {
		beforeFirst();
	}

	/**
	 * Makes the next row current; false when there is none (callers loop
	 * {@code while (hasNext()) { read the current row }}).
	 */
	public boolean hasNext() {
		return nextRow();
	}

	/**
	 * Removes the row of the given index (from 0).
	 */
	public boolean removeRow(int index) {
		return deleteRow(index);
	}

	/**
	 * The packet's dataset as the request dataset it is, so callers can fill it by field name.
	 */
	@Override
	public DefaultDataset getDataset() {
		return m_dsField;
	}

	/**
	 * The packet's dataset (its result table), under the names callers use for it.
	 */
	public DefaultDataset getDataSet() {
		return m_dsField;
	}

	public DefaultDataset getResultSet() {
		return m_dsField;
	}

	public DefaultDataset getResponseData() {
		return m_dsField;
	}

	public DefaultDataset getResultData() {
		return m_dsField;
	}

	/** The reply's records: its parsed body (getPacket), which a report with a body of its own (BasePacket) gives. */
	public Object getRecordData() {
		return getPacket();
	}

	/** The reply's parsed body: the dataset here; a report that reads a binary body of its own overrides it (BasePacket). */
	public Object getPacket() {
		return packet;
	}

	public DefaultDataset getResult() {
		return m_dsField;
	}

	public DefaultDataset getHeaderInfo() {
		return m_dsField;
	}

	/**
	 * The reply's error number (error_no, "0" when the request succeeded), under the names callers
	 * use for it.
	 */
	public String getReturnCode() {
		return getString("error_no");
	}

	public void setReturnCode(int returnCode) {
		setInfoByParam("error_no", String.valueOf(returnCode));
	}

	public String getResultCode() {
		return getString("error_no");
	}

	public String getErrorCode() {
		return getString("error_no");
	}

	public String getErrorId() {
		return getString("error_no");
	}

	/**
	 * The reply's error text under the names callers use for it.
	 */
	public String getErrorResult() {
		return getErrorInfo();
	}

	public String getErrorMessage() {
		return getErrorInfo();
	}
}
