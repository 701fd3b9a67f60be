/*
 * Binds a list of Question objects to rows that show a serial number such as "3/12", the question
 * text and one inflated, lettered option view per QuestionOption, then turns option clicks into
 * answer changes. The answers live in the Question objects the adapter holds: checkOptionSelected
 * reads them, the click listener writes them and repaints option views in place, and an
 * OnAnswerChangedListener is told of each change. setQuestions must run before the list is shown,
 * since it supplies the data and the fixed serial-number width every row uses; the constructor
 * supplies the colors, the option spacing and the serial-number height.
 */
package com.cylelor.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;
import com.cylelor.app.ui.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Question> questions;
	private DisplayMetrics metrics;
	private int optionDividerHeight;
	private ColorStateList defaultColor;
	private ColorStateList selectedColor;
	private ColorStateList blackColor;
	private ColorStateList grayColor;
	
	private OnAnswerChangedListener listener;
	private int serialNoMaxWidth;
	private int serialNoHeight;

	public QuestionsAdapter(Context context) {
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		// Converts 10 dp to pixels by hand: at densityDpi 320 this gives 10 * 320 / 160 = 20 px of
		// gap above each option.
		optionDividerHeight = 10 * metrics.densityDpi / 160;
		defaultColor = context.getResources().getColorStateList(R.color.question_option_text_default_color);
		selectedColor = context.getResources().getColorStateList(R.color.question_option_text_selected_color);
		blackColor = context.getResources().getColorStateList(R.color.question_option_text_black_color);
		grayColor = context.getResources().getColorStateList(R.color.question_option_text_gray_color);
		TextPaint tp = new TextPaint();
		tp.setTextSize(16 * metrics.densityDpi / 160);
		// The serial-number box height is the full line height (font bottom minus top) of text 16
		// dp high, the same for all rows.
		this.serialNoHeight = (int)(tp.getFontMetrics().bottom - tp.getFontMetrics().top);
	}

	public int getCount() {
		return questions != null ? questions.size() : 0;
	}

	public Object getItem(int position) {
		return questions != null && position >= 0 && position < questions.size() ? questions
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder of a recycled row but always rebuilds its options, because the option
	 * count and state differ per question.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			
			convertView = View.inflate(context, R.layout.question, null);
			vh.llSerialNo = (LinearLayout)convertView.findViewById(R.id.ll_serialNo);
			vh.tvSerialNo = (TextView) convertView.findViewById(R.id.tv_serialNo);
			vh.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);		
			vh.llOptions = (LinearLayout) convertView.findViewById(R.id.ll_options);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			// Without clearing, a recycled row would keep the previous question's options, and the
			// new ones would be appended below them.
			vh.llOptions.removeAllViews();
		}

		Question q = (Question) getItem(position);
		LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams)vh.llSerialNo.getLayoutParams();
		// Every row gets the same width from setQuestions, so the serial box does not change size
		// between rows with short and long numbers.
		lllp.width = serialNoMaxWidth;
		lllp.height = serialNoHeight;
		vh.llSerialNo.setLayoutParams(lllp);
		// Position 2 out of 12 questions shows "3" and "/12".
		vh.tvSerialNo.setText("" + (position + 1));
		vh.tvCount.setText("/" + getCount());
		vh.tvName.setText(q.getQuestion());

		List<QuestionOption> options = q.getOptions();
		int count = options != null ? options.size() : 0;
		for (int i = 0; i < count; i++) {
			QuestionOption option = options.get(i);

			View view = View.inflate(context, R.layout.question_option, null);
			view.setBackgroundResource(R.drawable.bg_question_option);
			
			TextView tvOptionLabel = (TextView)view.findViewById(R.id.tv_optionLabel);
			// Option letters come from the index: i = 0 gives "A." and i = 2 gives "C.".
			tvOptionLabel.setText((char)('A'+i) + ".");
			TextView tvOption = (TextView)view.findViewById(R.id.tv_option);
			tvOption.setText(option.getContent());
			
			// Selection is read from the adapter's stored answers, so a rebound row shows the
			// answers given earlier.
			boolean isSelected = checkOptionSelected(q, option);
			setOptionView(view, q, option, isSelected);
			// Each option view gets its own listener holding the row position, the question and
			// the option index, which onClick needs to find the stored answer and the sibling
			// views.
			view.setOnClickListener(new OnOptionClickListener(position, q, i, option));

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The top margin puts the gap between options and above the first one.
			llp.topMargin = optionDividerHeight;
			vh.llOptions.addView(view, llp);			
		}
		return convertView;
	}
	
	public ArrayList<Question> getQuestions() {
		return questions;
	}
	
	/**
	 * questions must not be null, since its size is measured here. The width is the count's digits
	 * measured at 14 dp, plus the same digits at 10 dp, plus 10 dp of padding; for 12 questions at
	 * densityDpi 320 that is the width of "12" at both sizes plus 20 px.
	 */
	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
		
		TextPaint tp = new TextPaint();
		tp.setTextSize(14 * metrics.densityDpi / 160);
		serialNoMaxWidth = (int)tp.measureText(""+questions.size());
		tp.setTextSize(10 * metrics.densityDpi / 160);
		serialNoMaxWidth += (int)tp.measureText(""+questions.size());
		serialNoMaxWidth += 10 * metrics.densityDpi / 160;
	}

	/**
	 * Matches q to a stored question by id rather than by position, then checks the stored answer.
	 * For a multi-choice question it tests whether the option id is in the answer id list;
	 * otherwise it tests whether the id equals the single answer id. Null arguments, an unmatched
	 * id or a null answer list give false. setQuestions must have run first.
	 */
	private boolean checkOptionSelected(Question q, QuestionOption option) {
		if (q == null || option == null) {
			return false;
		}
		
		boolean isSelected = false;
		
		int count = questions.size();
		for (int i = 0; i < count; i++) {
			Question question = this.questions.get(i);
			if (q.getId() == question.getId()) {
				if (q.isMulti()) {
					List<Integer> answerOptionIds = question.getAnswerOptionIds();
					
					int optionCount = answerOptionIds != null ? answerOptionIds.size() : 0;
					for (int j = 0; j < optionCount; j++) {
						if (option.getId() == answerOptionIds.get(j)) {
							isSelected = true;
							break;
						}
					}
				} else {
					if (option.getId() == question.getAnswerOptionId()) {
						isSelected = true;
					}
				}
				break;
			}			
		}
		
		return isSelected;
	}

	/**
	 * Paints one option view as selected or not: a checkbox icon for multi-choice questions and a
	 * radio icon otherwise, plus the text color of both the label and the content.
	 */
	private void setOptionView(View view, Question q, QuestionOption option, boolean selected) {
		ImageView iv = (ImageView)view.findViewById(R.id.iv_option);
		TextView tvOptionLabel = (TextView)view.findViewById(R.id.tv_optionLabel);
		TextView tvOption = (TextView)view.findViewById(R.id.tv_option);
		if (selected) {
			iv.setImageResource(q.isMulti() ? R.drawable.checkbox_c : R.drawable.radio_selected);
			tvOptionLabel.setTextColor(selectedColor);
			tvOption.setTextColor(selectedColor);
		} else {
			iv.setImageResource(q.isMulti() ? R.drawable.checkbox_u : R.drawable.radio_unselected);
			tvOptionLabel.setTextColor(getOptionTextDefaultColor(q, option));
			tvOption.setTextColor(getOptionTextDefaultColor(q, option));
		}
	}

	public void setListener(OnAnswerChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The color of an unselected option depends on the question's highlighted answer id. A value
	 * of -1 means none and gives the default color; the highlighted option turns black and every
	 * other option gray.
	 */
	private ColorStateList getOptionTextDefaultColor(Question q, QuestionOption option) {
		if (q == null || option == null) {
			return defaultColor;
		}
		
		if (q.getHighlightedAnsId() == -1) {
			return defaultColor;
		} else if (q.getHighlightedAnsId() == option.getId()) {
			return blackColor;
		} else {
			return grayColor;
		}
	}

	class OnOptionClickListener implements View.OnClickListener {
		private int questionPosition;
		private Question question;
		private int optionPosition;
		private QuestionOption option;
		
		public OnOptionClickListener(int questionPosition, Question question, int optionPosition, QuestionOption option) {
			this.questionPosition = questionPosition;
			this.question = question;
			this.optionPosition = optionPosition;
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			// The cast relies on the option layout's root view being a LinearLayout.
			LinearLayout ll = (LinearLayout) v;
			if (question.isMulti()) {
				// For a multi-choice question, a click toggles only this option, and the other
				// options keep their state.
				if (checkOptionSelected(question, option)) {
					List<Integer> answerOptionIds = QuestionsAdapter.this.questions.get(questionPosition).getAnswerOptionIds();
					int count = answerOptionIds != null ? answerOptionIds.size() : 0;
					int index = -1;
					for (int i = 0; i < count; i++) {
						if (option.getId() == answerOptionIds.get(i)) {
							index = i;
							break;
						}
					}
					if (index != -1) {
						// index is an int, so this removes the entry at that position, not an
						// element equal to it.
						answerOptionIds.remove(index);
					}
					QuestionsAdapter.this.questions.get(questionPosition).setAnswerOptionIds(answerOptionIds);
					
					setOptionView(ll, question, option, false);
					if (listener != null) {
						listener.onAnswerChanged(QuestionsAdapter.this, questionPosition, optionPosition, false);
					}					
				} else {
					List<Integer> answerOptionIds = QuestionsAdapter.this.questions.get(questionPosition).getAnswerOptionIds();
					// A question with no answers yet may return null here, so a new list is
					// started before adding.
					if (answerOptionIds == null) {
						answerOptionIds = new ArrayList<Integer>();
					}
					answerOptionIds.add((int) option.getId());
					
					QuestionsAdapter.this.questions.get(questionPosition).setAnswerOptionIds(answerOptionIds);
					setOptionView(ll, question, option, true);
					if (listener != null) {
						listener.onAnswerChanged(QuestionsAdapter.this, questionPosition, optionPosition, true);
					}					
				}
			} else {
				// 单选
				if (!checkOptionSelected(question, option)) {
					// Selecting a single-choice option repaints every sibling option and marks
					// only the clicked one. This relies on the children of the options layout
					// being in the same order as question.getOptions(), which is the order getView
					// adds them in.
					LinearLayout parent = (LinearLayout)ll.getParent();
					int count = parent.getChildCount();
					for (int i = 0; i < count; i++) {
						LinearLayout current = (LinearLayout)parent.getChildAt(i);
						setOptionView(current, question, question.getOptions().get(i), i == optionPosition);
					}
					QuestionsAdapter.this.questions.get(questionPosition).setAnswerOptionId((int) option.getId());
					if (listener != null) {
						listener.onAnswerChanged(QuestionsAdapter.this, questionPosition, optionPosition, true);
					}
				} else {
					setOptionView(ll, question, option, false);
					// Clicking the selected option again stores -1 in place of an option id, which
					// clears the answer.
					QuestionsAdapter.this.questions.get(questionPosition).setAnswerOptionId(-1);
					if (listener != null) {
						listener.onAnswerChanged(QuestionsAdapter.this, questionPosition, optionPosition, false);
					}
				}
			}
		}
	}

	/**
	 * Called after each stored answer change with the row index, the option index and whether the
	 * option is now selected.
	 */
	public static interface OnAnswerChangedListener {
		public void onAnswerChanged(QuestionsAdapter adapter, int questionPosition, int optionPosition, boolean selected);
	}

	/**
	 * Caches a row's views in the row's tag so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		LinearLayout llSerialNo;
		TextView tvSerialNo;
		TextView tvCount;
		TextView tvName;
		LinearLayout llOptions;
	}
}
