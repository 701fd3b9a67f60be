package com.wellebex.armo.message.history;

import com.wellebex.armo.message.ArmoMessage;

/**
 * Multi-day time-sharing answer (function 783): the 16-byte header, then the days (BlockSet).
 */
public class HistoryPacket extends ArmoMessage {
	private final BlockSet blockSet;

	public HistoryPacket(byte[] raw) {
		super(raw);
		blockSet = new BlockSet(raw, 16);
	}

	public BlockSet getBlockSet() {
		return blockSet;
	}
}
