package com.cylelor.utilities.level2.switchable;

/**
 * Base implementation of {@link Switchable} with a fixed status
 *
 */
public abstract class BaseSwitchable implements Switchable {

    /**
     * Fixed at construction, so isEnabled always returns this same value.
     */
    private final boolean enabled;

    protected BaseSwitchable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

}
