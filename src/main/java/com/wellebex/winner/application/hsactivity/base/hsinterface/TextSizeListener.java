package com.wellebex.winner.application.hsactivity.base.hsinterface;

/**
 * Told by a TextViewWatcher of each change of its text.
 */
public interface TextSizeListener {

	void handler(CharSequence text);
}
