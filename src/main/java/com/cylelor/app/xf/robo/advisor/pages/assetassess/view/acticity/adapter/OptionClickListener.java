/*
 * Handles a tap on one option row by updating both the Question's selection and the highlight of
 * the row views. Single-choice questions clear the highlight on sibling rows before marking the
 * tapped one; multi-choice questions toggle the tapped row. The row must be a LinearLayout whose
 * parent is also a LinearLayout holding the question's option rows.
 */
package com.cylelor.app.xf.robo.advisor.pages.assetassess.view.acticity.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.model.Question;
import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;

public class OptionClickListener implements View.OnClickListener {
    private Question question;
    private QuestionOption option;
    public OptionClickListener(Question question,QuestionOption option){
        this.question=question;
        this.option=option;
    }

    @Override
    public void onClick(View view) {
        LinearLayout item = (LinearLayout) view;
        if (question.isSelected(option)) {
            // A selected option can only be deselected in multi-choice questions
            if (question.isMulti()) {
                LinearLayout optionsView = (LinearLayout) item.getParent();
                int optionCount = optionsView.getChildCount();
                for (int j = 0; j < optionCount; ++j) {
                    if (item.equals(optionsView.getChildAt(j))) {
                        view.setSelected(false);
                    }
                }
                question.removeSelected(option);
            }
        } else {
            // Sibling rows lose only their highlight here; no removeSelected call is made for
            // their options.
            if (!question.isMulti()) {
                LinearLayout optionsView = (LinearLayout) item.getParent();
                int optionCount = optionsView.getChildCount();
                for (int j = 0; j < optionCount; ++j) {
                    View optionView = optionsView.getChildAt(j);
                    if (!optionView.equals(item) && optionView.isSelected()) {
                        optionView.setSelected(false);
                    }
                }
            }

            // The model is updated first and the tapped row is highlighted next, for single and
            // multi choice alike.
            question.setSelected(option);
            item.setSelected(true);
        }


    }
}
