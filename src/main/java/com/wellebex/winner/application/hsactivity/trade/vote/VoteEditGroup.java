/*
 * Shows one proposal as a list of numeric input rows, one per sub-item, with a running total of
 * what has been typed. setData stores the VoteItem, inflates the header and then adds the rows.
 * Each row's text watcher recomputes the total over all rows. getResult requires every row to be
 * filled and encodes them as a "*"-prefixed list of "code,value;" pairs.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.application.items.HsExpandTextView;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class VoteEditGroup extends LinearLayout implements VoteResultProvider {
	private ArrayList<VoteEditItem> items = new ArrayList<VoteEditItem>();
	private LinearLayout itemContainer;
	private VoteItem voteInfo;
	private TextView totalText;

	public VoteEditGroup(Context context) {
		super(context);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.stock_net_vote_ed_group, this);
		HsExpandTextView voteText = (HsExpandTextView) findViewById(R.id.net_vote_text);
		TextView voteNoText = (TextView) findViewById(R.id.net_vote_no);
		itemContainer = (LinearLayout) findViewById(R.id.net_vote_ed_group_child_layout);
		totalText = (TextView) findViewById(R.id.voted);

		voteNoText.setText(voteInfo.number + ".");
		voteText.setText(voteInfo.title);
	}

	private void addItems() {
		for (VoteItem item : voteInfo.subItems) {
			VoteEditItem itemView = new VoteEditItem(getContext());
			itemView.setVote(item);
			// The title stored as the tag is what getResult quotes when this row is left empty.
			itemView.setTag(item.title);
			itemContainer.addView(itemView);
			items.add(itemView);
		}

	}

	public void setData(VoteItem vote) {
		this.voteInfo = vote;
		initView();
		addItems();
	}

	/**
	 * Stops at the first empty row and returns a prompt quoting its title instead of a result;
	 * with no rows it returns just "*". For example, rows coded "a" and "b" holding 100 and 50
	 * give "*a,100;b,50;". Values are sent as typed, without parsing.
	 */
	@Override
	public String getResult() {
		StringBuffer sb = new StringBuffer();
		for (VoteEditItem item : items) {
			if (StringUtils2.isEmpty((CharSequence) item.inputEdit.getText().toString())) {
				return "\"" + (String) item.getTag() + "\"项未填写";
			} else {

				sb.append(item.vote.code + "," + item.inputEdit.getText().toString()
						+ ";");
			}
		}

		sb.insert(0, "*");
		return sb.toString();
	}

	class VoteEditItem extends LinearLayout {
		VoteItem vote;
		EditText inputEdit;
		TextView scoreText;
		TextView nameText;

		public VoteEditItem(Context context) {
			super(context);
		}

		private void initView() {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.stock_net_vote_ed_item, this);
			nameText = (TextView) findViewById(R.id.name_tv);
			inputEdit = (EditText) findViewById(R.id.vote_ed);
			scoreText = (TextView) findViewById(R.id.vote_tv);

			nameText.setText(vote.title);
			InputLimitWatcher watcher = new InputLimitWatcher(1, 20);
			watcher.setTextListener(new TextListener() {
				@Override
				public void onTextUpdated(CharSequence text) {
					// Runs only for non-empty text. It copies the text into scoreText, then sums
					// every row that parses as an integer, skipping blank rows and any text
					// Integer.parseInt rejects, and shows the sum in the group's totalText.
					if(!StringUtils2.isEmpty(text)){
						scoreText.setText(text);
						int total = 0;
						for (VoteEditItem item : items) {
							if (!StringUtils2.isEmpty((CharSequence) item.inputEdit.getText().toString())) {
								try {
									total += Integer.parseInt(item.inputEdit.getText().toString());//捕获异常
								} catch (Exception e) {
								}
								
							}
						}
						totalText.setText(total + "");
					}
				}
			});
			inputEdit.addTextChangedListener(watcher);
		}

		public void setVote(VoteItem vote) {
			this.vote = vote;
			initView();
		}
	}
}
