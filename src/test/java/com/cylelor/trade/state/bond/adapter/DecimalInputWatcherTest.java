/*
 * Checks the text a DecimalInputWatcher leaves in an EditText after setText, for given integer and
 * decimal digit counts and a limit switch: extra decimals and integer digits are cut, a leading
 * dot gains a zero, leading zeros go, and with the switch off the text stays as typed.
 */
package com.cylelor.trade.state.bond.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The amount and price fields of the repo order take at most the allowed integer and decimal
 * digits, with no leading zeros.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputWatcherTest {

    /**
     * The watcher runs on every text change, so each setText in a test passes through it before
     * the text is read back.
     */
    private EditText field(int integerCount, int decimalCount, boolean limit) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(new DecimalInputWatcher(integerCount, decimalCount, limit));
        return editText;
    }

    @Test
    public void cutsDecimalsBeyondTheLimit() {
        EditText price = field(-1, 3, true);
        price.setText("2.12345");
        assertEquals("2.123", price.getText().toString());
    }

    @Test
    public void cutsIntegerDigitsBeyondTheLimit() {
        EditText amount = field(4, 2, true);
        amount.setText("12345");
        assertEquals("1234", amount.getText().toString());
    }

    @Test
    public void cutsIntegerDigitsBeyondTheLimitBeforeADot() {
        EditText price = field(3, 3, true);
        price.setText("1234.5");
        // Only the integer part is cut: "1234.5" keeps "123" and its decimal "5".
        assertEquals("123.5", price.getText().toString());
    }

    @Test
    public void fixesLeadingZerosAndDots() {
        EditText price = field(-1, 3, true);
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());

        price.setText("007");
        assertEquals("7", price.getText().toString());
    }

    @Test
    public void leavesTheTextWhenNotLimited() {
        // With limit false, even counts of 2 and 1 leave "12345.678" whole.
        EditText amount = field(2, 1, false);
        amount.setText("12345.678");
        assertEquals("12345.678", amount.getText().toString());
    }
}
