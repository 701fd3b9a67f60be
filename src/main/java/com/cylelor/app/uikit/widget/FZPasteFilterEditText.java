/*
 * An EditText that, when a filter pattern is set, strips every match from the clipboard text
 * before a paste runs.
 */
package com.cylelor.app.uikit.widget;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class FZPasteFilterEditText extends EditText {

    private String pasteFilterRegex = null;

    public FZPasteFilterEditText(Context context) {
        super(context);
    }

    public FZPasteFilterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FZPasteFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 复写TextView中对于菜单项事件的处理
     * 粘贴时会走到这里，先按过滤正则清理剪贴板中的文本
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // With no pattern, or an empty one, menu actions go straight to the default handling.
        if (pasteFilterRegex == null || "".equals(pasteFilterRegex)) return super.onTextContextMenuItem(id);
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            ClipboardManager cbm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm.getText() != null) {
                // The system clipboard itself is rewritten, so the filtered text stays there after
                // the paste; a pattern matching whitespace turns 12 34 into 1234.
                cbm.setText(cbm.getText().toString().replaceAll(pasteFilterRegex, ""));
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * 设置剪贴板的过滤正则
     *
     * @param regex 正则表达式字符串
     */
    public void setPasteFilterRegex(String regex) {
        // Takes effect on the next paste.
        this.pasteFilterRegex = regex;
    }
}
