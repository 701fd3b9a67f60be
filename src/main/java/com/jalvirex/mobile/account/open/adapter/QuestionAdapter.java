/*
 * Shows each question as a numbered title above a vertical radio group and records the chosen
 * option per question. The constructor gives every question id an empty selection set. getView
 * reuses rows through a holder, rebuilds the option group on each bind and restores the stored
 * choice into it. A tap runs the group listener, which recolours the labels and replaces the
 * stored choice, so getSelectedOptions reflects the user's taps.
 */
package com.jalvirex.mobile.account.open.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.api.response.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionAdapter extends BaseAdapter
{

	protected Context mContext;

	protected List<Question> questionList;

	/**
	 * Keyed by question id, not list position; after a tap a set holds exactly one option id,
	 * because updateQuestionSingleOption clears before adding.
	 */
	protected Map<Integer, Set<Integer>> selectedOptions;

	/**
	 * Returns the adapter's own map, not a copy, so callers see later taps, and changes they make
	 * alter what getView restores.
	 */
	public Map<Integer, Set<Integer>> getSelectedOptions() {
		return selectedOptions;
	}

	public QuestionAdapter(Context context, List<Question> questionList)
	{
		super();
		this.mContext = context;
		this.questionList = questionList;
		initQuestionOptions(questionList);
	}

	/**
	 * Rule for binding: each shown question needs an entry here, and only questions in the
	 * constructor's list get one; a null list leaves the map empty.
	 */
	private void initQuestionOptions(List<Question> questionList)
	{
		selectedOptions = new HashMap<Integer, Set<Integer>>();
		if (questionList != null)
		{
			for (Question q : questionList)
			{
				selectedOptions.put(q.getId(), new HashSet<Integer>());
			}
		}

	}

	@Override
	public int getCount()
	{
		return questionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return questionList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return questionList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// A recycled row already carries its holder in the tag, so the view lookups run once per
		// inflated row.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_question_item,
					null);
			viewHolder.questionTitle = (TextView) convertView.findViewById(
					R.id.tv_question);
			viewHolder.questionOptions = (LinearLayout) convertView.findViewById(
					R.id.options_layout);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Question question = questionList.get(position);
		viewHolder.questionTitle.setText(initQuestionTitle(question));
		initQuestionOptionsView(question, viewHolder.questionOptions);
		return convertView;
	}

	private String initQuestionTitle(Question question)
	{
		// Numbers by question id, not position: id 3 with text "Age?" shows as "3. Age?".
		return String.format("%d. %s", question.getId(), question.getQuestion());
	}

	private void updateQuestionOptions(int questionId, int optionId, boolean isChecked)
	{
		Set<Integer> options = selectedOptions.get(questionId);
		if (isChecked)
		{
			options.add(optionId);
		}
		else
		{
			options.remove(optionId);
		}
	}

	/**
	 * 处理单选逻辑
	 * @param questionId
	 * @param optionId
	 */
	private void updateQuestionSingleOption(int questionId, int optionId)
	{
		Set<Integer> options = selectedOptions.get(questionId);
		options.clear();
		options.add(optionId);
	}

	private void initQuestionOptionsView(final Question question, LinearLayout optionsContainer) {
		final int questionId = question.getId();
		List<QuestionOption> options = question.getOptions();
		// A recycled row still holds the previous question's group, so without this the old
		// options would stay above the new ones.
		optionsContainer.removeAllViews();

		RadioGroup radioGroup = new RadioGroup(mContext);
		initQuestionOptionsView(radioGroup, options);
		// The listener is attached before the restoring check below, so restoring a choice also
		// recolours the labels and writes the same id back into the set.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				clearSelectedRadio(group, question);
				markSelectedRadio(group, checkedId);
				updateQuestionSingleOption(questionId, checkedId);
			}
		});
		Set<Integer> selected = selectedOptions.get(questionId);
		if (!selected.isEmpty()) {
			// The set holds at most one id, so its first element is the stored choice; an empty
			// set leaves all buttons unchecked.
			radioGroup.check(selected.iterator().next());
		}
		optionsContainer.addView(radioGroup);
	}

	protected void initQuestionOptionsView(RadioGroup radioGroup, List<QuestionOption> options) {
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		for (QuestionOption option : options) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(mContext).inflate(
					R.layout.view_question_radiobutton, null);
			radioButton.setText(option.getContent());
			// Button ids are the option ids narrowed to int, so checkedId in the listener is the
			// option id and the recolour helpers can find each button by it.
			radioButton.setId((int) option.getId());
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, mContext.getResources().getDimensionPixelSize(
					R.dimen.question_margin_top), 0, 0);
			radioGroup.addView(radioButton, params);
		}

	}

	/**
	 * 标注被选中的radio
	 * @param radioGroup
	 * @param checkedId
	 */
	private void markSelectedRadio(RadioGroup radioGroup, int checkedId) {
		RadioButton checkBox = (RadioButton) radioGroup.findViewById(checkedId);
		checkBox.setTextColor(mContext.getResources().getColor(R.color.normal_text));
	}

	/**
	 * 清除所有选中的radio
	 * @param radioGroup
	 * @param question
	 */
	private void clearSelectedRadio(RadioGroup radioGroup, Question question) {
		for (QuestionOption qo : question.getOptions()) {
			RadioButton checkBox = (RadioButton) radioGroup.findViewById((int) qo.getId());
			checkBox.setTextColor(mContext.getResources().getColor(R.color.light_text));
		}
	}

	private static class ViewHolder
	{
		TextView questionTitle;

		LinearLayout questionOptions;
	}
}
