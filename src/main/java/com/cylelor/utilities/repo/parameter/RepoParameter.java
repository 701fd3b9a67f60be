/*
 * Base for request parameters, holding only the withoutPool flag that subclasses set.
 */
package com.cylelor.utilities.repo.parameter;

public class RepoParameter {
	protected boolean withoutPool;

	public boolean getWithoutPool() {
		return withoutPool;
	}
}
