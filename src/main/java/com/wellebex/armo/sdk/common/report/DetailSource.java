/*
 * Cursor-style reader over detail records: walk them with reset, hasNext and next, choose the
 * security, then read the current record.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;

public interface DetailSource {

	public void reset();

	public boolean hasNext();

	public int getRecordCount();

	public void next();

	public short getType();

	public boolean setSecurityAndDecode(SecurityCode code);

	public float getOpenPrice();

	public long getAmount();

	public float getPreClose();

	public float getLimitUp();

}
