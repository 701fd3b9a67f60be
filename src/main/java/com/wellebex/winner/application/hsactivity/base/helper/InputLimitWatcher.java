/*
 * Text watcher that enforces a maximum length and a character class on an editable field.
 * beforeTextChanged snapshots the text, and onTextChanged records whether the edit was a pure
 * insertion. afterTextChanged then truncates the text, validates it, restores the snapshot if
 * validation fails, and reports the final text. The three callbacks share previousText,
 * changedStart and updating, and they depend on being called in that order for each edit.
 */
package com.wellebex.winner.application.hsactivity.base.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;

public class InputLimitWatcher implements TextWatcher {

    private OverflowListener overflowListener;
    private TextListener textListener;
    private View nextView;
    // 最大长度，-1表示不限制
    private int maxLength;
    // 输入类型
    private int inputType;
    // 前一次的输入
    private CharSequence previousText;
    // 当前更新的开始坐标
    private int changedStart = -1;
    // 截取内容后是否处于更新中
    private boolean updating;

    public InputLimitWatcher(int inputType, int maxLength) {
        this.maxLength = maxLength;
        this.inputType = inputType;
    }

    public void setOverflowListener(OverflowListener overflowListener) {
        this.overflowListener = overflowListener;
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!updating) {
            CharSequence overflowText = null;
            // 超出最大长度时截取
            if (maxLength != -1 && editable.length() > maxLength) {
                // Keeps only the first maxLength characters and reports only the first character
                // past the limit. For example, with maxLength 6, pasting "12345678" keeps "123456"
                // and reports "7".
                CharSequence remainText = editable.subSequence(0, maxLength);
                overflowText = editable.subSequence(maxLength, maxLength + 1);
                // clear and append call back into this watcher. While updating is set, the nested
                // beforeTextChanged and afterTextChanged return at once, so the snapshot is not
                // overwritten and the checks do not run twice.
                updating = true;
                editable.clear();
                editable.append(remainText);
                updating = false;
            }
            // 回调超出部分
            if (overflowListener != null && overflowText != null) {
                overflowListener.onOverflow(overflowText);
            }
            // 输入内容验证 1:数字 2:字母 3:数字和字母 4:浮点数
            if (changedStart != -1) {
                // Checks run only after a pure insertion; deletions and replacements leave
                // changedStart at -1 and skip them. Any inputType other than 1 to 4 accepts every
                // character.
                boolean revert = false;
                switch (inputType) {
                    case 1:
                        // Example for type 1: typing "a" after "12" gives "12a", the loop stops at
                        // 'a', and the field goes back to "12".
                        for (int i = 0; i < editable.length(); i++) {
                            int temp = editable.charAt(i);
                            if (temp < '0' || temp > '9') {
                                // 重置为之前的内容
                                revert = true;
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < editable.length(); i++) {
                            int temp = editable.charAt(i);
                            if ((temp < 'a' || temp > 'z') && (temp < 'A' || temp > 'Z')) {
                                // 重置为之前的内容
                                revert = true;
                                break;
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < editable.length(); i++) {
                            int temp = editable.charAt(i);
                            if ((temp < 'a' || temp > 'z') && (temp < 'A' || temp > 'Z') && (temp < '0' || temp > '9')) {
                                // 重置为之前的内容
                                revert = true;
                                break;
                            }
                        }
                        break;
                    case 4:
                        // A trailing d or f is rejected separately because Double.parseDouble
                        // accepts those type suffixes, so "1d" would otherwise pass.
                        if (editable.length() > 0 && editable.charAt(editable.length() - 1) == 'd' || editable.charAt(editable.length() - 1) == 'f') {
                            // 以d或f结尾时重置为之前的内容
                            revert = true;
                        } else {
                            try {
                                // Any text that parseDouble rejects, such as "1.5.2", restores the
                                // snapshot, while "1.5" stays.
                                Double.parseDouble(editable.toString());
                            } catch (NumberFormatException e) {
                                // 重置为之前的内容
                                revert = true;
                            }
                        }
                        break;
                }
                if (revert) {
                    // The snapshot is copied into a local first because clear and append run
                    // beforeTextChanged again, which overwrites previousText.
                    CharSequence temp = previousText;
                    editable.clear();
                    editable.append(temp);
                }
                changedStart = -1;
            }
            // 返回新的文本
            if (textListener != null) {
                textListener.onTextUpdated(editable.toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (!updating) {
            // Copies the whole current text as the restore point for a rejected edit. It is
            // skipped during truncation so the snapshot stays the text from before the user's
            // edit.
            previousText = charSequence.subSequence(0, charSequence.length());
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // before == 0 means nothing was replaced, so this is a pure insertion starting at index start.
        if (before == 0) {
            if (charSequence.length() != 0) {
                this.changedStart = start;
                // Only the first inserted character is examined; its first byte in the default
                // charset is compared with 10 to decide whether to move focus to nextView.
                String change = charSequence.subSequence(start, start + 1).toString();
                byte changeByte = change.getBytes()[0];
                if (changeByte == 10 && nextView != null) {
                    nextView.requestFocus();
                }
            }
        } else {
            // Deletions and replacements turn validation off for this edit.
            this.changedStart = -1;
        }
    }
}
