/*
 * Helpers for setting text from a "text-code" string and for hiding or showing several views at
 * once.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 根据"文本-1002"格式设置textview的内容
     * @param textView
     * @param textIdCode  [test]-1002
     */
    public static void setTextFromCode(TextView textView,String textIdCode){
        if(!TextUtils.isEmpty(textIdCode)){
            try {
                // Splits on every "-": "Done-1002" sets "Done", but "A-B-1002" compares "B" and
                // leaves the view unchanged. Text without a "-" throws inside the try and is
                // ignored.
                String[] code = textIdCode.split("-");
                if (TextUtils.equals(code[1], "1002")) {
                    textView.setText(code[0]);
                }
            }catch (Exception e){
                // 不处理
            }
        }
    }

    /**
     * 隐藏多个View
     */
    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示多个View
     */
    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
