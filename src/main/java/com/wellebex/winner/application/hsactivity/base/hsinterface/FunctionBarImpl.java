package com.wellebex.winner.application.hsactivity.base.hsinterface;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A screen of AbstractActivity with a function bar above its content: the bar's container (or
 * null to have one built), its button titles, the listener of its buttons and the indexes of the
 * titles left out of the bar.
 */
public interface FunctionBarImpl {

	public ViewGroup getView();

	public String[] getTitles();

	public FunctionbarListener getOnClickListener();

	public ArrayList<Integer> getExcludeList();
}
