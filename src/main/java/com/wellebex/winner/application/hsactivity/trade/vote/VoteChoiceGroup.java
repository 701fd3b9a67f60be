/*
 * Shows one proposal as a row of agree, oppose and abstain radio buttons, optionally followed by
 * one child row per sub-proposal, and encodes the picks into a vote string. setData must run
 * first: it stores the VoteItem, inflates the layout and then builds the child rows. Checking a
 * top button checks the same choice on every child row, while a user click on a child button
 * clears the top group. getResult walks the rows and returns either the encoded string or a prompt
 * for the first unanswered item.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.device.DeviceInfo;
import com.wellebex.winner.application.items.HsExpandTextView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class VoteChoiceGroup extends LinearLayout implements
		VoteResultProvider {
	private RadioButton agreeButton;
	private RadioButton opposeButton;
	private RadioButton abstainButton;
	private LinearLayout itemContainer;
	private ArrayList<VoteChoiceItem> itemViews = new ArrayList<VoteChoiceItem>();
	private VoteItem voteInfo;
	/**
	 * External group supplied through setPGroup; top-button clicks and child-button clicks both
	 * clear it.
	 */
	private RadioGroup parentGroup;
	/**
	 * Holds the three top buttons; each child row keeps it as its own parentGroup so a child click
	 * can clear it.
	 */
	private RadioGroup allGroup;

	public VoteChoiceGroup(Context context) {
		super(context);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.stock_net_vote_choice_group, this);
		agreeButton = (RadioButton) findViewById(R.id.r1);
		opposeButton = (RadioButton) findViewById(R.id.r2);
		abstainButton = (RadioButton) findViewById(R.id.r3);
		HsExpandTextView voteText = (HsExpandTextView) findViewById(R.id.net_vote_text);
		TextView voteNoText = (TextView) findViewById(R.id.net_vote_no);
		allGroup = (RadioGroup) findViewById(R.id.net_vote_radiogroup);
		// Left padding is 65dp unless DeviceInfo.isApi16() returns true, in which case the second
		// call replaces it with 15dp.
		allGroup.setPadding(StringUtils2.dipToPx(65.0F), 0, 0, 0);
		if (DeviceInfo.isApi16()) {
			allGroup.setPadding(StringUtils2.dipToPx(15.0F), 0, 0, 0);
		}
		itemContainer = (LinearLayout) findViewById(R.id.net_vote_choice_group_child_layout);

		voteNoText.setVisibility(View.VISIBLE);

		agreeButton.setOnClickListener(clearListener);
		opposeButton.setOnClickListener(clearListener);
		abstainButton.setOnClickListener(clearListener);

		agreeButton.setOnCheckedChangeListener(checkListener);
		opposeButton.setOnCheckedChangeListener(checkListener);
		abstainButton.setOnCheckedChangeListener(checkListener);

		voteNoText.setTextColor(Color.WHITE);
		voteNoText.setText(voteInfo.number + ".");
		voteText.setText(voteInfo.title);

		// With sub-proposals the top buttons get the "all" labels, because checking one fills
		// every child row through checkListener.
		if (voteInfo.subItems.size() > 0) {
			agreeButton.setText("全部同意");
			opposeButton.setText("全部反对");
			abstainButton.setText("全部弃权");
		} else {
			agreeButton.setText("同意");
			opposeButton.setText("反对");
			abstainButton.setText("弃权");
		}

	}

	/**
	 * Fires for user clicks and for programmatic setChecked, so selectAgree and its siblings
	 * propagate too. Unchecking events are ignored. Setting child radios with setChecked fires no
	 * OnClickListener, so the children's clickListener does not clear the top group during this
	 * propagation.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				if (buttonView.getId() == R.id.r1) {
					for (VoteChoiceItem itemView : itemViews) {
						itemView.agreeRadio.setChecked(true);
					}
				} else if (buttonView.getId() == R.id.r2) {
					for (VoteChoiceItem itemView : itemViews) {
						itemView.oppositeRadio.setChecked(true);
					}
				} else if (buttonView.getId() == R.id.r3) {
					for (VoteChoiceItem itemView : itemViews) {
						itemView.abstainRadio.setChecked(true);
					}
				}
			}

		}
	};

	/**
	 * Each row gets allGroup as its parent before bindVote inflates it, and rows stay in subItems
	 * order, which is also the order getResult reports them.
	 */
	private void addItems() {
		for (VoteItem item : voteInfo.subItems) {
			VoteChoiceItem itemView = new VoteChoiceItem(getContext());
			itemView.setParentGroup(allGroup);
			itemView.bindVote(item);
			itemContainer.addView(itemView);
			itemViews.add(itemView);
		}
	}

	public void selectAgree() {
		agreeButton.setChecked(true);
	}

	public void selectOppose() {
		opposeButton.setChecked(true);
	}

	public void selectAbstain() {
		abstainButton.setChecked(true);
	}

	public void setData(VoteItem vote) {
		this.voteInfo = vote;
		initViews();
		addItems();
	}

	/**
	 * The result is "*" plus one "code,position;" pair per answered question, where position is
	 * the checked button's index in its group plus one. For example, with no sub-proposals, code
	 * "A" and the second button checked, it returns "*A,2;". With sub-proposals only the children
	 * produce pairs.
	 */
	@Override
	public String getResult() {
		String result;
		StringBuffer sb = new StringBuffer();
		if (voteInfo.subItems.size() > 0) {
			/***[全部同意]总议案只会出现在里面项数大于0的情况，当他是0的时候只有[弃权，反对，同意]三个选项***/
			sb.append("*");
		} else {
			if (allGroup != null) {
				// getCheckedRadioButtonId returns -1 when nothing is checked. This prompt names
				// the question by number, while the child prompt below uses the child's code.
				if (allGroup.getCheckedRadioButtonId() <= 0) {
					return "第" + voteInfo.number + "项未选择!";
				}
				RadioButton selectedBtn = (RadioButton) findViewById(allGroup
						.getCheckedRadioButtonId());
				int index = allGroup.indexOfChild(selectedBtn);
				sb.append("*");// 前面多一个*
				sb.append(voteInfo.code + "," + (index + 1) + ";");
			}
		}
		for (VoteChoiceItem item : itemViews) {
			RadioGroup group = item.getItemGroup();
			// The first unanswered child returns a prompt at once, and any pairs already appended
			// are dropped.
			if (group.getCheckedRadioButtonId() > 0) {
				RadioButton selectedCheckBtn = (RadioButton) item
						.findViewById(group.getCheckedRadioButtonId());
				int index = group.indexOfChild(selectedCheckBtn);
				sb.append(item.getVote().code + "," + (index + 1) + ";");
			} else {
				result = "第" + item.getVote().code + "项未选择!";
				return result;
			}
		}
		result = sb.toString();
		return result;
	}

	/**
	 * One sub-proposal row with its own three-button group; its radios and group exist only after
	 * bindVote runs initView.
	 */
	class VoteChoiceItem extends LinearLayout {

		VoteItem vote;
		RadioGroup itemGroup;
		RadioGroup parentGroup;

		RadioButton agreeRadio;
		RadioButton oppositeRadio;
		RadioButton abstainRadio;

		public VoteChoiceItem(Context context) {
			super(context);
		}

		private void initView() {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.stock_net_vote_choice_item, this);

			agreeRadio = (RadioButton) findViewById(R.id.r1);
			oppositeRadio = (RadioButton) findViewById(R.id.r2);
			abstainRadio = (RadioButton) findViewById(R.id.r3);

			agreeRadio.setOnClickListener(clickListener);
			oppositeRadio.setOnClickListener(clickListener);
			abstainRadio.setOnClickListener(clickListener);

			itemGroup = (RadioGroup) findViewById(R.id.net_vote_radiogroup);
			itemGroup.setPadding(StringUtils2.dipToPx(40.0F), 0, 0, 0);
			if (DeviceInfo.isApi16()) {
				itemGroup.setPadding(StringUtils2.dipToPx(10.0F), 0, 0, 0);
			}
			HsExpandTextView voteText = (HsExpandTextView) findViewById(R.id.net_vote_text);
			voteText.setText(vote.code + "  " + vote.title);

		}

		public VoteItem getVote() {
			return vote;
		}

		/**
		 * A user click on a child choice clears both the top group and the external group, so no
		 * "all" choice stays shown once children are set one by one.
		 */
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				parentGroup.clearCheck();
				VoteChoiceGroup.this.parentGroup.clearCheck();
			}
		};

		public void setParentGroup(RadioGroup parentGroup) {
			this.parentGroup = parentGroup;
		}

		public void bindVote(VoteItem item) {
			this.vote = item;
			initView();
		}

		public RadioGroup getItemGroup() {
			return itemGroup;
		}

	}

	/**
	 * onClick follows the checked-state change, so by the time this clears the external group the
	 * top choice has already spread to the children.
	 */
	OnClickListener clearListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			parentGroup.clearCheck();
		}
	};

	public void setPGroup(RadioGroup radioGroup) {
		this.parentGroup = radioGroup;
	}
}
