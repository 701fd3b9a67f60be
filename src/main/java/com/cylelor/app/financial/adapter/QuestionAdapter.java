/*
 * Renders a questionnaire: each list row shows a numbered question and inflates one tappable
 * option view per QuestionOption, labelled A, B, C and so on. Answers live on the Question objects
 * themselves, which are set through setQuestions and read back with getQuestions. Multi-choice
 * questions keep a list of option ids, and single-choice questions keep a single id where -1 means
 * none. OptionClickListener updates that state and repaints option views through updateOptionView,
 * and isOptionSelected reads the state back whenever rows are bound. Single-choice changes are
 * reported to an optional OnOptionSelectedListener; multi-choice toggles are not.
 */
package com.cylelor.app.financial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	/**
	 * Receives the row position, the option index and whether that option became selected.
	 */
	public interface OnOptionSelectedListener {
		void onOptionSelected(QuestionAdapter adapter, int position,
				int optionIndex, boolean selected);
	}

	/**
	 * Shared answer state, changed in place by the click handlers.
	 */
	private ArrayList<Question> questions;
	private Context context;
	private OnOptionSelectedListener listener;

	public QuestionAdapter(Context context) {
		this.context = context;
		context.getResources().getDisplayMetrics();
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions != null ? questions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Also returns null for negative positions, not only for positions past the end.
		return (questions != null && position >= 0 && position < questions.size()) ? questions
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder = null;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = View.inflate(context, R.layout.fund_question, null);
			holder.serialNo = (TextView) convertView
					.findViewById(R.id.tv_serialNo);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.options = (LinearLayout) convertView
					.findViewById(R.id.ll_options);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
			// A recycled row's option views belong to its previous question, so they are removed;
			// fresh ones are inflated below on every bind.
			holder.options.removeAllViews();
		}
		Question question = (Question) getItem(position);
		// Serial numbers start at 1, e.g. position 0 shows "1.".
		holder.serialNo.setText((position + 1) + ".");
		holder.title.setText(question.getQuestion());// 显示题目
		List<QuestionOption> options = question.getOptions();

		if (options != null) {
			final int size = options.size();
			for (int i = 0; i < size; i++) {
				final QuestionOption option = options.get(i);
				View child = View.inflate(context,
						R.layout.fund_question_option, null);
				child.setBackgroundResource(R.drawable.bg_question_option);
				TextView tvLabel = (TextView) child
						.findViewById(R.id.tv_optionLabel);// 显示ABCD..
				// The label letter is 'A' plus the option index, so index 2 shows "C.".
				tvLabel.setText((char) ('A' + i) + ".");
				TextView tvContent = (TextView) child
						.findViewById(R.id.tv_option);// 选项显示内容
				tvContent.setText(option.getContent());
				// 更改选项小方框的效果
				updateOptionView(child, question, isOptionSelected(question,
						option));
				// The initial look comes from the saved answer through isOptionSelected. Each
				// option view gets its own listener holding the row position, question, index and
				// option, so a tap knows which answer to change.
				child.setOnClickListener(new OptionClickListener(position,
						question, i, option));
				// 选项的几何属性（height 和width）
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.options.addView(child, lp);
			}
		}
		return convertView;
	}

	private class OptionClickListener implements View.OnClickListener {
		private int position;
		private Question question;
		private int optionIndex;
		private QuestionOption option;

		OptionClickListener(int position, Question question, int optionIndex,
				QuestionOption option) {
			this.position = position;
			this.question = question;
			this.optionIndex = optionIndex;
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			// The tapped view is the option layout itself; the single-choice path also casts its
			// parent container to reach the sibling options.
			LinearLayout layout = (LinearLayout) v;
			if (question.isMulti()) { // 如果当前题目为多选
				// Multi-choice deselect: the first list entry matching the option id is found,
				// then removed by its int index rather than by value.
				if (isOptionSelected(question, option)) {
					List<Integer> answerOptionIds = questions
							.get(position).getAnswerOptionIds();
					if (answerOptionIds != null) {
						final int size = answerOptionIds.size();
						int index = -1;
						for (int i = 0; i < size; i++) {
							if (option.getId() == answerOptionIds.get(i)) {
								index = i;
								break;
							}
						}
						if (index != -1) {
							answerOptionIds.remove(index);
						}
					}
					questions.get(position).setAnswerOptionIds(
							answerOptionIds);
					updateOptionView(layout, question, false);
				} else {
					List<Integer> answerOptionIds = questions
							.get(position).getAnswerOptionIds();
					// A question with no answers yet gets a new list on its first pick.
					if (answerOptionIds == null) {
						answerOptionIds = new ArrayList<Integer>();
					}
					// Appends the option id cast to int, e.g. picking ids 4 and then 7 leaves [4,
					// 7].
					answerOptionIds.add((int) option.getId());
					questions.get(position).setAnswerOptionIds(
							answerOptionIds);
					updateOptionView(layout, question, true);
				}
			} else {
				// 否则当前题目为单选
				// 点击已选的选项则取消操作
				if (!isOptionSelected(question, option)) {
					// Single-choice select: every sibling is repainted so that only the tapped
					// index shows as selected, and then its id is stored.
					LinearLayout parentLayout = (LinearLayout) layout
							.getParent();
					int n = parentLayout.getChildCount();
					for (int i = 0; i < n; i++) {
						LinearLayout child = (LinearLayout) parentLayout
								.getChildAt(i);
						updateOptionView(child, question, i == optionIndex);
					}
					questions.get(position).setAnswerOptionId(
							(int) option.getId());
					if (listener != null) {
						// 调用选择选项后的监听事件
						listener.onOptionSelected(QuestionAdapter.this, position,
								optionIndex, true);
					}
				} else { // 当前题目已经选择过此选项
					// Tapping the chosen option again clears the answer to -1 and reports the
					// deselection.
					updateOptionView(layout, question, false);
					questions.get(position)
							.setAnswerOptionId(-1);
					if (listener != null) {
						listener.onOptionSelected(QuestionAdapter.this, position,
								optionIndex, false);
					}
				}
			}
		}

	}

	/**
	 * Selected options get a light grey background and the checkbox_c or red_selected icon;
	 * unselected ones get a white background and the checkbox_u or unselect icon, with isMulti
	 * choosing the icon in both cases.
	 */
	private void updateOptionView(View layout, Question question, boolean selected) {
		ImageView icon;
		icon = (ImageView) layout
				.findViewById(R.id.iv_option);
		if (selected) {
			layout.setBackgroundColor(Color.parseColor("#FFF0F2F5"));
			icon.setImageResource(question.isMulti() ? R.drawable.checkbox_c
					: R.drawable.red_selected);
		} else {
			layout.setBackgroundColor(Color.WHITE);
			icon
					.setImageResource(question.isMulti() ? R.drawable.checkbox_u
							: R.drawable.unselect);
		}
	}

	/**
	 * Finds the question in the adapter list by id, not by reference, and checks the answers
	 * stored there. For multi-choice the option id must be in the id list; otherwise it must equal
	 * the single answer id. Null arguments, or no question with a matching id, give false.
	 */
	private boolean isOptionSelected(Question question, QuestionOption option) {
		boolean ret = false;
		if (question == null || option == null) {
			return ret;
		}
		final int size = questions.size();
		for (int i = 0; i < size; i++) {
			Question q = questions.get(i);

			if (question.getId() == q.getId()) {
				if (question.isMulti()) { // 多选
					List<Integer> answerOptionIds = q
							.getAnswerOptionIds();
					final int numOfAnswer = answerOptionIds != null ? answerOptionIds
							.size() : 0;
					for (int j = 0; j < numOfAnswer; j++) {
						if (option.getId() == answerOptionIds.get(j)) {
							ret = true;
							break;
						}
					}
				} else { // 单选
					ret = option.getId() == q.getAnswerOptionId();
				}
				break;
			}
		}
		return ret;
	}

	class QuestionViewHolder {
		TextView title;
		LinearLayout options;
		TextView serialNo;
	}

}
