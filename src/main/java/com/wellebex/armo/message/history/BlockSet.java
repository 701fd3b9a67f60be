package com.wellebex.armo.message.history;

import com.wellebex.armo.codec.NumberCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a multi-day time-sharing answer, laid out as quote/trend/MultiTrendDataInt64 reads
 * them: the day count (2 bytes), 2 reserved bytes, then the days.
 */
public class BlockSet {
	private final List<Block> blocks = new ArrayList<Block>();

	public BlockSet(byte[] data, int offset) {
		int count = NumberCodec.readShort(data, offset);
		offset += 4;
		for (int i = 0; i < count; i++) {
			Block block = new Block(data, offset);
			offset += block.getLength();
			blocks.add(block);
		}
	}

	public List<Block> getBlocks() {
		return blocks;
	}
}
