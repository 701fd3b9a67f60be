package com.cylelor.module.service.winnerapplication;

import com.cylelor.module.registry.ModuleService;

/**
 * Base for these services. The registered name is the prefix, then ".", then the appendix, e.g.
 * "com.cylelor.module.service.winnerapplication.Level2ActivitiesService".
 */
public abstract class WinnerApplication extends ModuleService {
	protected static final com.wellebex.winner.application.base.WinnerApplication winApp = com.wellebex.winner.application.base.WinnerApplication.getInstance();
	final static String SERVICE_NAME_PREFIX = "com.cylelor.module.service.winnerapplication";
	final protected String SERVICE_NAME;

	protected WinnerApplication(final String serviceAppendix) {
		super(SERVICE_NAME_PREFIX + "." + serviceAppendix);
		// Keeps the same name that was passed to super, so subclasses can put it in their
		// exceptions.
		this.SERVICE_NAME = SERVICE_NAME_PREFIX + "." + serviceAppendix;
	}
}
