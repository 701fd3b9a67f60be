package com.wellebex.winner.application.hsactivity.trade.vote;

import java.util.ArrayList;
import java.util.List;

/**
 * One motion of a shareholder meeting vote. Motions whose codes share the integer part (1.01,
 * 1.02 under 1) are the sub items of the first motion of that number.
 */
public class VoteItem {

	/** The motion number shown before its title. */
	String number;
	/** The motion code sent with the vote. */
	String code;
	String title;
	/** "0" for a choice (for / against / abstain), else a number entered per sub item. */
	String voteType;
	String initDate;
	String numControl;
	String enRefCode;
	String voteRelation;
	String meetingSeq;
	String meetingName;
	String positionStr;
	final List<VoteItem> subItems = new ArrayList<VoteItem>();
}
