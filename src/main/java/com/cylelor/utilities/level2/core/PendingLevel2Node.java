/*
 * Collects children that register before this node has a parent, and forwards them once setParent
 * is called; later registrations go straight to the parent. It parses nothing itself: dispatch
 * returns null and isActive returns false.
 */
package com.cylelor.utilities.level2.core;

import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

import java.util.HashSet;

public class PendingLevel2Node implements Level2Parent {
	private int id;
	
	/**
	 * A HashSet, so registering the same child twice before a parent exists buffers it once, as
	 * decided by the child's equals.
	 */
	private final HashSet<Level2Child> pending = new HashSet<Level2Child>();
	private Level2Parent parent = null;

	@Override
	public int register(Level2Child child) {
		if (this.parent != null) {
			this.parent.register(child);
		} else {
			this.pending.add(child);
		}
		// Returns -1 whether the child was buffered or forwarded, and the parent's id is
		// discarded, so callers cannot learn the child's id from here.
		return -1;
	}

	@Override
	public void onNoData() {
		
	}
	
	public void onStockData(Level2Store data) {
		
	}
	
	@Override
	public Level2Store parseItems(ItemPacker pkt) {
		return this.dispatchPacker(pkt);
	}

	public Level2Store dispatchPacker(ItemPacker packet) {
		return null;
	}

	@Override
	public Level2Store parseResponse(Response resp) {
		return this.dispatchResponse(resp);
	}

	public Level2Store dispatchResponse(Response resp) {
		return null;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	public Integer getId() {
		return id;
	}

	@Override
	public String getMarket() {
		return null;
	}

	@Override
	public String getSubType() {
		return null;
	}

	@Override
	public void setID(Integer id) {
		this.id = id;
	}

	@Override
	public void setParent(Level2Parent parent) {
		this.parent = parent;
		// Pending children are registered in HashSet iteration order, not in the order they
		// arrived, and their ids follow that order. The parent must not be null while children are
		// pending, or this loop throws NullPointerException.
		for (Level2Child child : this.pending) {
			this.parent.register(child);
		}
		// The set is cleared after forwarding, so a second setParent does not register the same
		// children again.
		this.pending.clear();
	}

	@Override
	public void setStockData(Level2Store data) {
		this.onStockData(data);
	}
}
