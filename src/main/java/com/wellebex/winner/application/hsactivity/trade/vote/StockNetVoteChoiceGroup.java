/*
 * Shows one motion and its sub-motions as rows of three-button radio groups, and builds the answer
 * string for submission. setData inflates this motion's row, then adds one child row per
 * sub-motion, so it must run before checkSelectItem. Checking a parent button checks the matching
 * button in every child row. Clicking any parent or child button clears pGroup, which the caller
 * supplies through setPGroup and must set before the first click. Clicking a child button also
 * clears the parent group. checkSelectItem returns either the joined "motion,choice;" pairs or a
 * prompt naming the first motion left unchosen.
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

import com.cylelor.utilities.platform.PlatformUtils;
import com.wellebex.winner.R;
import com.wellebex.winner.application.items.HsExpandTextView;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/**
 * 普通段选择GROUP
 * 
 */
public class StockNetVoteChoiceGroup extends LinearLayout implements
		StockNetVoteInterface {
	private NetVoteMotion voteMotion;
	/**
	 * Outer group owned by the caller; every button click in this view calls clearCheck on it.
	 */
	private RadioGroup pGroup;
	private LinearLayout childLayout;
	/**
	 * This motion's own three-button group; each child row also keeps it as pRadioGroup so it can
	 * clear it.
	 */
	private RadioGroup group;
	private RadioButton button1, button2, button3;// 同意/反对/弃权
	/**
	 * Kept in the same order as voteMotion.child so checkSelectItem and the checked listener can
	 * walk every child row.
	 */
	private ArrayList<StockNetVoteChoiceGroupChildItem> choiceChilidItems = new ArrayList<StockNetVoteChoiceGroupChildItem>();// 需要循环遍历子View

	public StockNetVoteChoiceGroup(Context context) {
		super(context);
	}

	public void setPGroup(RadioGroup pGroup) {
		this.pGroup = pGroup;
	}

	/**
	 * 选中代表同意的button
	 */
	public void performClickBtn1() {
		// setChecked fires checkedChangeListener, so every child row also gets its first button
		// checked; it does not fire the click listener, so pGroup keeps its check.
		button1.setChecked(true);
	}

	public void performClickBtn2() {
		button2.setChecked(true);
	}

	public void performClickBtn3() {
		button3.setChecked(true);
	}

	/**
	 * 设置数据,并装载View
	 * 
	 * @param voteMotion
	 */
	public void setData(NetVoteMotion voteMotion) {
		this.voteMotion = voteMotion;
		// initViewGroup must run first, because initViewChild needs the group and childLayout it
		// looks up.
		initViewGroup();
		initViewChild();
	}

	private void initViewGroup() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater factory = (LayoutInflater) super.getContext()
				.getSystemService(infService);
		factory.inflate(R.layout.item_net_vote_group, this);
		button1 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector1);
		button2 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector2);
		button3 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector3);
		HsExpandTextView tv = (HsExpandTextView) findViewById(R.id.net_vote_choice_item_content);
		TextView no = (TextView) findViewById(R.id.net_vote_choice_item_no);
		group = (RadioGroup) findViewById(R.id.net_vote_choice_group);
		// 65dp left padding, replaced by 15dp whenever PlatformUtils.isSDKJellyBean() returns
		// true.
		group.setPadding(Tool.dpToPx(65), 0, 0, 0);
		if (PlatformUtils.isSDKJellyBean()) {
			group.setPadding(Tool.dpToPx(15), 0, 0, 0);
		}
		childLayout = (LinearLayout) findViewById(R.id.net_vote_choice_item_childview);
		no.setVisibility(View.VISIBLE);
		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);
		button1.setOnCheckedChangeListener(checkedChangeListener);
		button2.setOnCheckedChangeListener(checkedChangeListener);
		button3.setOnCheckedChangeListener(checkedChangeListener);
		no.setTextColor(Color.WHITE);
		no.setText(voteMotion.no + ".");
		tv.setText(voteMotion.vote_info);
		// With sub-motions the parent buttons act on every child row, so they get the "all"
		// labels.
		if (voteMotion.child.size() > 0) {
			button1.setText("全部同意");
			button2.setText("全部反对");
			button3.setText("全部弃权");
		} else {
			button1.setText("同意");
			button2.setText("反对");
			button3.setText("弃权");
		}
	}

	/**
	 * 初始化子View
	 */
	private void initViewChild() {
		for (NetVoteMotion motion : voteMotion.child) {
			StockNetVoteChoiceGroupChildItem childItem = new StockNetVoteChoiceGroupChildItem(
					this.getContext());
			// Passing this group lets a click in the child row clear the parent's choice.
			childItem.setPRadioGroup(group);
			childItem.setData(motion);
			childLayout.addView(childItem);
			choiceChilidItems.add(childItem);
		}
	}

	@Override
	public String checkSelectItem() {
		StringBuffer sb = new StringBuffer();
		// With sub-motions only the "*" marker is written; the parent's own choice is not
		// reported, only each child's.
		if (voteMotion.child.size() > 0) {// 存在子提案
			sb.append("*");// 替换没有选择项的对应关系位
		} else {
			if (group != null) {// 检查是否选择了一级提案
				int id = group.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked, which leads to the
				// prompt.
				if (id > 0) {
					RadioButton radioButton = (RadioButton) findViewById(group
							.getCheckedRadioButtonId());
					// The choice code is the button's position in the group plus one, e.g. the
					// second button on motion A gives "*A,2;".
					int index = group.indexOfChild(radioButton);
					sb.append("*");// 替换没有选择项的对应关系位
					sb.append(voteMotion.vote_motion + "," + (index + 1) + ";");
				} else {
					// Parent prompts name the motion by its no, while child prompts below use
					// vote_motion.
					return "第" + voteMotion.no + "项未选择!";
				}
			}
		}
		if (choiceChilidItems.size() > 0) {// 检查是否存在子View
			// The first child row with no choice aborts with a prompt and drops the partial
			// result; otherwise two children B and C choosing the first and third buttons give
			// "*B,1;C,3;".
			for (StockNetVoteChoiceGroupChildItem child : choiceChilidItems) {
				RadioGroup radioGroup = child.getRadioGroup();
				int id_ = radioGroup.getCheckedRadioButtonId();
				if (id_ > 0) {
					RadioButton radioButton = (RadioButton) child
							.findViewById(radioGroup
									.getCheckedRadioButtonId());
					int index = radioGroup.indexOfChild(radioButton);
					sb.append(child.getData().vote_motion + "," + (index + 1)
							+ ";");
				} else {
					return "第" + child.getData().vote_motion + "项未选择!";
				}
			}
		}
		return sb.toString();
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only a check is mirrored to the children; unchecks, such as those from a child click
			// clearing the group, change nothing.
			if (isChecked) {
				if (buttonView.getId() == R.id.net_vote_choice_item_selector1) {
					for (StockNetVoteChoiceGroupChildItem child : choiceChilidItems) {
						child.childButton1.setChecked(true);
					}
				} else if (buttonView.getId() == R.id.net_vote_choice_item_selector2) {
					for (StockNetVoteChoiceGroupChildItem child : choiceChilidItems) {
						child.childButton2.setChecked(true);
					}
				} else if (buttonView.getId() == R.id.net_vote_choice_item_selector3) {
					for (StockNetVoteChoiceGroupChildItem child : choiceChilidItems) {
						child.childButton3.setChecked(true);
					}
				}
			}
		}
	};

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any click on a parent button clears the caller's outer group.
			pGroup.clearCheck();
		}
	};

	/**
	 * 带选择子段Item
	 * 
	 */
	class StockNetVoteChoiceGroupChildItem extends LinearLayout {
		/**
		 * Sub-motion shown in this row; its vote_motion is the code written into the answer
		 * string.
		 */
		NetVoteMotion chilidVoteMotion;
		RadioButton childButton1, childButton2, childButton3;
		RadioGroup radioGroup;
		/**
		 * Parent motion's group, set through setPRadioGroup before setData; a click here clears
		 * it.
		 */
		RadioGroup pRadioGroup;

		public StockNetVoteChoiceGroupChildItem(Context context) {
			super(context);
		}

		public void setPRadioGroup(RadioGroup pRadioGroup) {
			this.pRadioGroup = pRadioGroup;
		}

		public void setData(NetVoteMotion voteMotion) {
			this.chilidVoteMotion = voteMotion;
			initViewChild();
		}

		public NetVoteMotion getData() {
			return chilidVoteMotion;
		}

		public RadioGroup getRadioGroup() {
			return radioGroup;
		}

		/**
		 * 初始化子View
		 */
		private void initViewChild() {
			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater factory = (LayoutInflater) super.getContext()
					.getSystemService(infService);
			factory.inflate(R.layout.item_net_vote_group_child, this);
			childButton1 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector1);
			childButton2 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector2);
			childButton3 = (RadioButton) findViewById(R.id.net_vote_choice_item_selector3);
			childButton1.setOnClickListener(clickListener);
			childButton2.setOnClickListener(clickListener);
			childButton3.setOnClickListener(clickListener);
			radioGroup = (RadioGroup) findViewById(R.id.net_vote_choice_group);
			// 40dp left padding, replaced by 10dp whenever PlatformUtils.isSDKJellyBean() returns
			// true.
			radioGroup.setPadding(Tool.dpToPx(40), 0, 0, 0);
			if (PlatformUtils.isSDKJellyBean()) {
				radioGroup.setPadding(Tool.dpToPx(10), 0, 0, 0);
			}
			HsExpandTextView tv = (HsExpandTextView) findViewById(R.id.net_vote_choice_item_content);
			// The row text is the sub-motion code followed by its description.
			tv.setText(chilidVoteMotion.vote_motion + "  "
					+ chilidVoteMotion.vote_info);
		}

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A child click clears both the parent group and the outer pGroup, so a parent
				// "all" choice no longer stays checked.
				pRadioGroup.clearCheck();
				pGroup.clearCheck();
			}
		};
	}
}
