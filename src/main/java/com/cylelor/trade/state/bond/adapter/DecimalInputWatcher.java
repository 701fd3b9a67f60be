/*
 * Keeps a numeric text field within integer and decimal digit limits by editing the text after
 * each change, and only when limiting is enabled.
 */
package com.cylelor.trade.state.bond.adapter;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalInputWatcher implements TextWatcher {
    /**
     * A limit of -1 turns off the matching length check.
     */
    private int maxIntegerLength;
    private int maxDecimalLength;
    //是否限制输入
    private boolean limitEnabled;

    public DecimalInputWatcher(int integerCount, int decimalCount, boolean limitInput) {
        this.maxIntegerLength = integerCount;
        this.maxDecimalLength = decimalCount;
        this.limitEnabled = limitInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (limitEnabled) {
            trimInvalidInput(s);
        }
    }

    /**
     * Applies at most one insert or delete per call; since editing the Editable triggers
     * afterTextChanged again, repeated passes fix the rest. Examples: ".5" becomes "0.5", and "05"
     * becomes "5" while "0.5" stays. With an integer limit of 3, "1234" becomes "123" and "1234.5"
     * becomes "123.5". With a decimal limit of 2, "1.234" becomes "1.23".
     */
    private void trimInvalidInput (Editable s) {
        String tmp = s.toString();
        int dotIndex = tmp.indexOf(".");
        //首字母是.自动加上前缀0
        if (dotIndex == 0) {
            s.insert(0, "0");
        } else if (tmp.equals("00")) {
            s.delete(1, 2);
        } else if (tmp.startsWith("0") && tmp.length() > 1 && (dotIndex == -1 || dotIndex > 1)) {
            //去掉前面多余的0
            s.delete(0, 1);
        } else if (dotIndex >= 0 || maxIntegerLength != -1) {
            //判断整数位是否超出长度
            if (dotIndex < 0 && maxIntegerLength != -1) {
                //不存在小数位且整数位长度大于最大限
                if (tmp.length() > maxIntegerLength) {
                    //删除多余长度
                    s.delete(maxIntegerLength, maxIntegerLength + 1);
                }
            } else if (dotIndex > maxIntegerLength && maxIntegerLength != -1) {
                //存在小数位且整数位长度大于最大限, 删除多余长度
                s.delete(maxIntegerLength, maxIntegerLength + 1);
            } else if (tmp.length() - dotIndex - 1 > maxDecimalLength && maxDecimalLength != -1) {
                //判断小数位长度是否超出长度, 删除多余长度
                s.delete(maxDecimalLength + dotIndex + 1, dotIndex + maxDecimalLength + 2);
            }
        }
    }
}
