/*
 * Declares two boolean queries for an implementer's enabled and checked states.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

public interface StateChecker {

    boolean isEnabled();

    boolean isChecked();
}
