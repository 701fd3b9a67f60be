/*
 * Holds one quiz question, its options and the user's answer. The multi flag decides where the
 * answer lives: a single option id for single choice, or a list of ids for multiple choice.
 * isSelected, setSelected and removeSelected each read or write only the store that multi selects,
 * so changing multi after answering leaves the other store as it was.
 */
package com.cylelor.app.model;

import com.jalvirex.mobile.account.open.api.response.model.QuestionOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Question {
  private int id;
  private String question;
  private boolean multi;
  /**
   * -1 means no single-choice option is chosen; removeSelected restores it.
   */
  private int answerOptionId = -1;
  private String rightOptionId;
  /**
   * May be null until setSelected creates it or setAnswerOptionIds assigns one. The assigned list
   * is stored as given and later mutated in place.
   */
  private List<Integer> answerOptionIds;
  private List<QuestionOption> options;
  private int highlightedAnsId = -1;
  private int defaultAnswerId = -1;

  public int getAnswerOptionId() {
    return answerOptionId;
  }

  public List<Integer> getAnswerOptionIds() {
    return answerOptionIds;
  }

  public int getDefaultAnswerId() {
    return defaultAnswerId;
  }

  public int getHighlightedAnsId() {
    return highlightedAnsId;
  }

  public int getId() {
    return id;
  }

  public List<QuestionOption> getOptions() {
    return options;
  }

  public String getQuestion() {
    return question;
  }

  public String getRightOptionId() {
    return rightOptionId;
  }

  public boolean isMulti() {
    return multi;
  }

  /**
   * Multi-choice returns true if any stored id equals the option's id, and false when the list is
   * null or empty. Single-choice compares against answerOptionId. A null option always gives
   * false.
   */
  public boolean isSelected(QuestionOption option) {
    boolean isSelected = false;
    if (option != null) {
      // 是否是多选题
      if (multi) {
        if (answerOptionIds != null && !answerOptionIds.isEmpty()) {
          Iterator<Integer> iterator = answerOptionIds.iterator();
          while (iterator.hasNext()) {
            int answerOptionId = iterator.next();
            if (option.getId() == answerOptionId) {
              isSelected = true;
              break;
            }
          }
        }
      } else {
        // 单选题 判断选项ID是否相等
        isSelected = answerOptionId == option.getId();
      }
    }
    return isSelected;
  }

  /**
   * In multi-choice, removes only the first entry equal to the option's id. In single choice, it
   * clears the answer only when that option is the current one, so removing any other option
   * changes nothing.
   */
  public void removeSelected(QuestionOption option) {
    if (option != null) {
      // 是否是多选题
      if (multi) {
        if (answerOptionIds != null && !answerOptionIds.isEmpty()) {
          Iterator<Integer> iterator = answerOptionIds.iterator();
          while (iterator.hasNext()) {
            int answerOptionId = iterator.next();
            if (option.getId() == answerOptionId) {
              iterator.remove();
              break;
            }
          }
        }
      } else {
        // 单选题
        if (answerOptionId == option.getId()) {
          answerOptionId = -1;
        }
      }
    }
  }

  public void setAnswerOptionId(int answerOptionId) {
    this.answerOptionId = answerOptionId;
  }

  public void setAnswerOptionIds(List<Integer> answerOptionIds) {
    this.answerOptionIds = answerOptionIds;
  }

  public void setDefaultAnswerId(int defaultAnswerId) {
    this.defaultAnswerId = defaultAnswerId;
  }

  public void setHighlightedAnsId(int highlightedAnsId) {
    this.highlightedAnsId = highlightedAnsId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setMulti(boolean multi) {
    this.multi = multi;
  }

  public void setOptions(List<QuestionOption> options) {
    this.options = options;
  }

  public void setQuestion(String question) {
    this.question = question;
  }

  public void setRightOptionId(String rightOptionId) {
    this.rightOptionId = rightOptionId;
  }

  /**
   * In multi-choice, adds the id only when it is absent, so repeated calls keep the list free of
   * duplicates. In single choice, the new id replaces the previous answer.
   */
  public void setSelected(QuestionOption option) {
    if (option != null) {
      // 是否是多选题
      if (multi) {
        if (answerOptionIds == null) {
          answerOptionIds = new ArrayList<Integer>();
        }

        if (answerOptionIds.isEmpty()) {
          answerOptionIds.add((int) option.getId());
        } else {
          int count = answerOptionIds.size();
          int selectedOptionId = -1;
          // Keeps the index of the last matching entry; for example, ids [3, 5] with option 5 give
          // index 1 and nothing is added, while option 7 leaves -1 and is appended.
          for (int i = 0; i < count; i++) {
            selectedOptionId = option.getId() == answerOptionIds
                .get(i) ? i : selectedOptionId;
          }
          if (selectedOptionId == -1) {
            answerOptionIds.add((int) option.getId());
          }
        }
      } else {
        // 单选题
        answerOptionId = (int) option.getId();
      }
    }
  }
}
