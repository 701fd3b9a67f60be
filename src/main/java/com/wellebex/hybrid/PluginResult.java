/*
 * Immutable pair of a value and a pass-through flag returned by listener callbacks. Pass-through
 * means the dispatcher ignores the value and asks the next listener. The four shared Boolean
 * constants cover each combination of the two.
 */
package com.wellebex.hybrid;

public class PluginResult<T> {

	public static final PluginResult<Boolean> RESULT_TRUE_PASS = new PluginResult<Boolean>(true, true);
	public static final PluginResult<Boolean> RESULT_FALSE_PASS = new PluginResult<Boolean>(false, true);
	public static final PluginResult<Boolean> RESULT_TRUE_HANDLED = new PluginResult<Boolean>(true, false);
	public static final PluginResult<Boolean> RESULT_FALSE_HANDLED = new PluginResult<Boolean>(false, false);

	private final T value;
	/**
	 * When true, the dispatcher ignores value entirely.
	 */
	private final boolean passThrough;

	public PluginResult(T value, boolean passThrough) {
		this.value = value;
		this.passThrough = passThrough;
	}

	public T getValue() {
		return value;
	}

	public boolean isPassThrough() {
		return passThrough;
	}
}
