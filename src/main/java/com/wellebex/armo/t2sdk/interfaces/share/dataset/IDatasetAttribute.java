/*
 * Declares read-only accessors for per-type default values, a date format pattern, and the maximum
 * CLOB and BLOB lengths that dataset code can consult.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

public interface IDatasetAttribute {

	public abstract int getDefInt();

	public abstract long getDefLong();

	public abstract String getDefString();

	public abstract String[] getDefStrings();
	
	public abstract double getDefDouble();

	public abstract byte[] getDefBytes();

	public abstract String getDateFormat();

	public abstract int getMaxClobLength();

	public abstract int getMaxBlobLength();
}
