/*
 * Shows one motion whose sub-motions each take a typed value, and builds the answer string for
 * submission. setData inflates the header, then adds one entry row per sub-motion and tags each
 * row with that sub-motion's description. Each text change in any row echoes the text into that
 * row's third view and recomputes the total in voted from every row. checkSelectItem returns "*"
 * followed by "motion,text;" for each row, or a prompt naming the first row left empty.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.R;
import com.wellebex.winner.application.hsactivity.base.function.TextViewWatcher;
import com.wellebex.winner.application.hsactivity.base.hsinterface.TextSizeListener;
import com.wellebex.winner.application.items.HsExpandTextView;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;

/**
 * 输入框选择GROUP
 * 
 */
public class StockNetVoteEditTextGroup extends LinearLayout implements
		StockNetVoteInterface {
	private NetVoteMotion voteMotion;
	private LinearLayout childLayout;
	/**
	 * Running total of all rows' entries, rewritten by each row's text listener.
	 */
	private TextView voted;
	private ArrayList<StockNetVoteEditTextGroupChildItem> edChilidItems = new ArrayList<StockNetVoteEditTextGroupChildItem>();// 需要循环遍历子View

	public StockNetVoteEditTextGroup(Context context) {
		super(context);
	}

	/**
	 * 设置数据,并装载View
	 * 
	 * @param voteMotion
	 */
	public void setData(NetVoteMotion voteMotion) {
		this.voteMotion = voteMotion;
		initViewGroup();
		initViewChild();
	}

	private void initViewGroup() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater factory = (LayoutInflater) super.getContext()
				.getSystemService(infService);
		factory.inflate(R.layout.item_net_vote_edtext_group, this);
		HsExpandTextView tv = (HsExpandTextView) findViewById(R.id.net_vote_choice_item_content);
		TextView no = (TextView) findViewById(R.id.net_vote_choice_item_no);
		childLayout = (LinearLayout) findViewById(R.id.net_vote_edtext_item_childview);
		voted = (TextView) findViewById(R.id.net_vote_choice_item_voted);
		no.setText(voteMotion.no + ".");
		tv.setText(voteMotion.vote_info);
	}

	/**
	 * 初始化子View
	 */
	private void initViewChild() {
		for (NetVoteMotion motion : voteMotion.child) {
			StockNetVoteEditTextGroupChildItem edChildItem = new StockNetVoteEditTextGroupChildItem(
					this.getContext());
			edChildItem.setData(motion);
			// The tag holds vote_info so the empty-entry prompt can name the row.
			edChildItem.setTag(motion.vote_info);
			childLayout.addView(edChildItem);
			edChilidItems.add(edChildItem);
		}
	}

	@Override
	public String checkSelectItem() {
		StringBuffer sb = new StringBuffer();
		for (StockNetVoteEditTextGroupChildItem edChild : edChilidItems) {
			// Rows are checked in order, and the first one that Tool.isTrimEmpty reports as empty
			// returns the prompt.
			if (Tool.isTrimEmpty(edChild.child2.getText().toString())) {
				return "\"" + (String) edChild.getTag() + "\"项未填写";
			} else {
				// The raw text is appended without a numeric check, e.g. rows B and C holding
				// "100" and "50" give "*B,100;C,50;".
				sb.append(edChild.chilidVoteMotion.vote_motion + ","
						+ edChild.child2.getText().toString()+";");
			}
		}
		// The marker is inserted after the loop, so a motion with no sub-motions yields just "*".
		sb.insert(0, "*");
		return sb.toString();
	}

	/**
	 * 输入框Item
	 * 
	 */
	class StockNetVoteEditTextGroupChildItem extends LinearLayout {
		NetVoteMotion chilidVoteMotion;
		TextView child1, child3;
		EditText child2;

		public StockNetVoteEditTextGroupChildItem(Context context) {
			super(context);
		}

		public void setData(NetVoteMotion voteMotion) {
			this.chilidVoteMotion = voteMotion;
			initViewChild();
		}

		/**
		 * 初始化子View
		 */
		private void initViewChild() {
			String infService = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater factory = (LayoutInflater) super.getContext()
					.getSystemService(infService);
			factory.inflate(R.layout.item_net_vote_group_edtext_child, this);
			child1 = (TextView) findViewById(R.id.edittext_child_tv1);
			child2 = (EditText) findViewById(R.id.edittext_child_ed2);
			child3 = (TextView) findViewById(R.id.edittext_child_tv3);
			child1.setText(chilidVoteMotion.vote_info);
			TextViewWatcher textViewWatcher = new TextViewWatcher(1, 20);
			textViewWatcher.setTextSizeListener(new TextSizeListener() {

				@Override
				public void handler(CharSequence s) {
					// The text is echoed into child3 before the total is recomputed.
					if (s != null) {
						child3.setText(s);
						// The total is summed again over every row, not updated by a delta; text
						// that fails to parse is skipped, so entries "100", "", "abc" and "50"
						// show 150.
						int temp = 0;
						for (StockNetVoteEditTextGroupChildItem edChild : edChilidItems) {
							if (!Tool.isTrimEmpty(edChild.child2.getText()
									.toString())) {
								try {
									temp += Integer.parseInt(edChild.child2
											.getText().toString());
								} catch (Exception e) {
								}
							}
						}
						voted.setText(temp + "");
					}

				}
			});
			// The listener is attached only after child3 and edChilidItems are in place, since the
			// handler reads both.
			child2.addTextChangedListener(textViewWatcher);
		}

	}
}
