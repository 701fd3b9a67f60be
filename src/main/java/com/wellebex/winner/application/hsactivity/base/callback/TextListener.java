package com.wellebex.winner.application.hsactivity.base.callback;

/** 文字监听器 */
public interface TextListener {

    /** 新的文本 */
    public void onTextUpdated(CharSequence newText);

}
