/*
 * Holds a list of FuncParam entries, which getdParam returns unchanged.
 */
package com.wellebex.winner.model;

import java.util.List;

public class FuncObj {
	private List<FuncParam> mDParam;

	public List<FuncParam> getdParam() {
		return mDParam;
	}
}
