/*
 * Wraps one Unicode code point and renders it as text through toString.
 */
package com.cylelor.app.im.emoji;

public class EmojiObject {
    private int code;

    private EmojiObject(int code) {
        this.code = code;
    }

    public static EmojiObject fromEmojiCode(int emojiCode) {
        return new EmojiObject(emojiCode);
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // An invalid code point renders as an empty string instead of letting Character.toChars
        // throw.
        if (Character.isValidCodePoint(code)) {
            char[] emojiChars = Character.toChars(code);
            return new String(emojiChars);
        }
        return "";
    }

}
