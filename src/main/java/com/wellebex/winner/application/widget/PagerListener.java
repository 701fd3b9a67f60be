package com.wellebex.winner.application.widget;

/**
 * Told by a paged list (MyContainner) when the user pulls past its top or bottom: up asks for
 * the previous page, down for the next one.
 */
public interface PagerListener {

	void up();

	void down();
}
