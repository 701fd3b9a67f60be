/*
 * Base for agency pages: it keeps the BjhgAgencyPage it was built with so subclasses can call page
 * methods, and gives them a businessName field and an empty sendPacket hook to override.
 */
package com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli;

import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.PageDelegate;

public class BjhgAgencyBusiness extends PageDelegate{
	
	protected String businessName;
	private BjhgAgencyPage entrustPage;

	public BjhgAgencyBusiness(BjhgAgencyPage ctx) {
		super(ctx);
		this.entrustPage = ctx;
	}

	protected BjhgAgencyPage getEntrustPage(){
		return entrustPage;
	}
	protected void sendPacket(){
		
	}
		
}
