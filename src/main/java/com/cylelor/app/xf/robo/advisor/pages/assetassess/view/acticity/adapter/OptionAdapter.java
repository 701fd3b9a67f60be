/*
 * Renders the answer options of one question as lettered rows and wires each row to an
 * OptionClickListener that records choices in the shared Question. Each OptionViewHolder finds its
 * two text views in onViewCreated. Its bind then fills those views and shows the question's
 * current selection, so onViewCreated must run before bind.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

public class OptionAdapter extends HolderAdapter<QuestionOption> {
    /**
     * Shared with every listener created in bind; the chosen options are tracked here rather than
     * in the option list.
     */
    private Question question;
    public OptionAdapter(Question question, List<QuestionOption> options) {
        super(options);
        this.question = question;
    }

    @Override
    protected ViewHolder<HolderAdapter<QuestionOption>, QuestionOption> createHolder(ViewGroup parent, int itemViewType) {
        return new OptionViewHolder(parent, this, itemViewType);
    }

    private class OptionViewHolder extends ViewHolder<HolderAdapter<QuestionOption>, QuestionOption> {
        private TextView labelView;
        private TextView contentView;

        public OptionViewHolder(ViewGroup parent, HolderAdapter<QuestionOption> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, QuestionOption data) {
            super.bind(position, data);
            // The label letter comes from the row index: position 0 gives "A.", position 2 gives
            // "C.".
            labelView.setText((char)('A' + position) + ".");
            contentView.setText(data.getContent());
            this.getView().setSelected(question.isSelected(data));
            // A fresh listener is attached on every bind, so the row always acts on the option it
            // currently shows.
            OptionClickListener optionClickListener=new OptionClickListener(question,data);
            getView().setOnClickListener(optionClickListener);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            labelView = (TextView) view.findViewById(R.id.tv_option_label);
            contentView = (TextView) view.findViewById(R.id.tv_option);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.activity_zntg_risk_assess_answer_option;
        }
    }
}
