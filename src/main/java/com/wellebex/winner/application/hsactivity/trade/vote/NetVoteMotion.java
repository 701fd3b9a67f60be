/*
 * Plain data holder for one vote motion, read field by field by this package's vote views.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import java.util.ArrayList;

/**
 * 股东大会类
 * 
 */
public class NetVoteMotion {
	String no;
	/**
	 * Sub-motions shown beneath this motion; a non-empty list switches the choice labels to the
	 * "all" forms.
	 */
	ArrayList<NetVoteMotion> child = new ArrayList<NetVoteMotion>();
	String init_date = "";// 发起日期
	String vote_motion = "";// 提案编号
	String vote_info = "";// 提案内容
	String vote_type = "";// 提案类型
	String numcontrol = "";
	String en_refcode = "";// 参考交易代码
	String vote_relation = "";
	String meeting_seq = "";// 会议编号
	String meeting_name = "";// 会议名称
	String position_str = "";// 定位串
}
