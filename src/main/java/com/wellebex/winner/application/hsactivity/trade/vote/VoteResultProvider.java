/*
 * Lets callers read either vote group's encoded answer, or its unanswered-item prompt, in the same
 * way.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

public interface VoteResultProvider {
	/**
	 * 获取用户填写的结果
	 */
	String getResult();
}
