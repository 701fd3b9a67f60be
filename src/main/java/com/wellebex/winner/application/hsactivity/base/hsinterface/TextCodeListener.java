package com.wellebex.winner.application.hsactivity.base.hsinterface;

/**
 * Told by a TextViewWatcher when its text is not a code (another character, such as "-").
 */
public interface TextCodeListener {

	void onTextOther(CharSequence text);
}
