/*
 * Mutable answer option with a long id and text content, used as the element type of Question's
 * options list.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class QuestionOption {
    private long id;
    private String content;

    protected boolean canEqual(Object other) {
        return other instanceof QuestionOption;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuestionOption)) return false;
        QuestionOption option = (QuestionOption) o;
        // Asked of the other object so that a subclass may decline equality.
        if (!option.canEqual(this)) return false;
        if (this.getId() != option.getId()) return false;
        String this$content = this.getContent();
        String other$content = option.getContent();
        return this$content == null ? other$content == null : this$content.equals(other$content);
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        long $id = this.getId();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does. Id 5 gives 5, so result is 59+5=64, and a null content then makes 64*59+43=3819.
        result = result * PRIME + (int) ($id ^ $id >>> 32);
        String $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        return result;
    }

    public long getId() {
        return this.id;
    }

    public String getContent() {
        return this.content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String toString() {
        return "QuestionOption(id=" + this.getId() + ", content=" + this.getContent() + ")";
    }
}
