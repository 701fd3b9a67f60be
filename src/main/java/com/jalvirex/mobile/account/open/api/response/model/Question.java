/*
 * Mutable survey question with a numeric id, a default answer id, the question text and a list of
 * options. Equality and hashing cover all four fields and reach into the options through
 * List.equals and List.hashCode, so each QuestionOption's own equals and hashCode decide the
 * result.
 */
package com.jalvirex.mobile.account.open.api.response.model;

import java.util.List;

public class Question {
    private int id;
    private int defaultAnswerId;
    private String question;
    /**
     * setOptions stores the list it is given without copying it, so outside changes to that list
     * change this question's equality and hash.
     */
    private List<QuestionOption> options;

    protected boolean canEqual(Object other) {
        return other instanceof Question;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Question)) return false;
        // This local shadows the question field, so the field is read through this.getQuestion().
        Question question = (Question) o;
        if (!question.canEqual(this)) return false;
        if (this.getId() != question.getId()) return false;
        if (this.getDefaultAnswerId() != question.getDefaultAnswerId()) return false;
        String this$question = this.getQuestion();
        String other$question = question.getQuestion();
        if (this$question == null ? other$question != null : !this$question.equals(other$question))
            return false;
        List<QuestionOption> this$options = this.getOptions();
        List<QuestionOption> other$options = question.getOptions();
        // List equality is ordered: the same options in a different order make the questions
        // unequal.
        return this$options == null ? other$options == null : this$options.equals(other$options);
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getDefaultAnswerId();
        String $question = this.getQuestion();
        result = result * PRIME + ($question == null ? 43 : $question.hashCode());
        List<QuestionOption> $options = this.getOptions();
        // A null list adds 43, while an empty list adds its own hash of 1, so null and empty
        // options hash apart and do not compare equal.
        result = result * PRIME + ($options == null ? 43 : $options.hashCode());
        return result;
    }

    public int getId() {
        return this.id;
    }

    public int getDefaultAnswerId() {
        return this.defaultAnswerId;
    }

    public String getQuestion() {
        return this.question;
    }

    public List<QuestionOption> getOptions() {
        return this.options;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDefaultAnswerId(int defaultAnswerId) {
        this.defaultAnswerId = defaultAnswerId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public String toString() {
        return "Question(id=" + this.getId() + ", defaultAnswerId=" + this.getDefaultAnswerId() + ", question=" + this.getQuestion() + ", options=" + this.getOptions() + ")";
    }
}
