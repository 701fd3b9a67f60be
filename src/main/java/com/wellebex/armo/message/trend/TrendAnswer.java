package com.wellebex.armo.message.trend;

/**
 * Extended time-sharing answer, laid out as quote/trend/AnsTrendExtData reads it: the layout of
 * TimeSharingData with a snapshot real-time body and framed items.
 */
public class TrendAnswer extends TimeSharingData {
	public TrendAnswer(byte[] raw) throws Exception {
		super(raw, true);
	}
}
