/*
 * Callback interface with one method that receives an integer count.
 */
package com.wellebex.winner.application.hsactivity.base.hsinterface;

public interface KlineHistroyListener {

	public void histroy(int num);
	
}
