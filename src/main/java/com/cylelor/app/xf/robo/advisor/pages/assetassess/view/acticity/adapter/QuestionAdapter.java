/*
 * Lays out a questionnaire row by row. Each row shows its question's 1-based number and text,
 * fills its option container with an OptionAdapter through AdapterBinder, and styles the separator
 * below it. Selection state is kept in each Question object, so rebinding a row rebuilds its
 * options from that state. Display metrics are cached in onViewCreated and used by bind to convert
 * the last row's bottom margin to pixels.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.model.Question;
import com.cylelor.app.ui.widget.AdapterBinder;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.activitystack.R;

import java.util.List;

/**
 * 问卷界面
 */
public class QuestionAdapter extends HolderAdapter<Question> {
    public QuestionAdapter(List<Question> questions) {
        super(questions);
    }

    @Override
    protected ViewHolder<HolderAdapter<Question>, Question> createHolder(ViewGroup parent, int itemViewType) {
        return new QuestionViewHolder(parent, this, itemViewType);
    }

    private class QuestionViewHolder extends ViewHolder<HolderAdapter<Question>, Question> {
        private TextView serialView;
        private TextView nameView;
        private LinearLayout optionsLayout;
        private View lineView;
        private DisplayMetrics metrics;

        public QuestionViewHolder(ViewGroup parent, HolderAdapter<Question> adapter, int viewType) {
            super(parent, adapter, viewType);
        }

        @Override
        public void bind(int position, Question data) {
            super.bind(position, data);
            // Numbering is 1-based: position 0 shows "1".
            serialView.setText(String.valueOf(position + 1));
            nameView.setText(data.getQuestion());

            // A new binder and option adapter are created on every bind, tied to this question's
            // own option list.
            AdapterBinder questionOptionAdapterBinder = new AdapterBinder(optionsLayout);
            questionOptionAdapterBinder.setAdapter(new OptionAdapter(data, data.getOptions()));


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            // Every row except the last gets a colored divider and no margin; the last gets a
            // transparent divider and extra bottom space. Both branches set both values, so the
            // view keeps no styling from an earlier bind.
            if(QuestionAdapter.this.getCount()-1!=position){
                lineView.setBackgroundResource(R.color._253451);
                layoutParams.bottomMargin = 0;
            }else{
                lineView.setBackgroundResource(android.R.color.transparent);
                // 60 dp converted to pixels with integer math: at densityDpi 480 this is
                // 60*480/160 = 180.
                layoutParams.bottomMargin = 60 * metrics.densityDpi / 160;
            }
            lineView.setLayoutParams(layoutParams);
        }

        @Override
        protected void onViewCreated(View view) {
            super.onViewCreated(view);
            metrics = view.getContext().getResources().getDisplayMetrics();
            serialView = (TextView) view.findViewById(R.id.tv_serial_no);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            optionsLayout = (LinearLayout) view.findViewById(R.id.ll_options);
            lineView = view.findViewById(R.id.view_line);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.activity_zntg_risk_assess_answer_question;
        }
    }
}
