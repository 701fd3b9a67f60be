package com.cylelor.trade.stock.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.stock.model.BusinessStock;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The order confirmation warns of a price outside the day's limits, except for the treasury
 * reverse repo codes (131..., 204...), which have no limits, as the order form's price check has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockSubmitPopupTest {

    @Test
    public void priceOutsideTheLimitsIsWarnedOfExceptForRepoCodes() {
        assertEquals("委托价格高于涨停价,委托可能不会成功", confirmWarning("600570", "1", "40.00"));
        assertEquals("委托价格低于跌停价,委托可能不会成功", confirmWarning("600570", "1", "30.00"));
        assertEquals("", confirmWarning("600570", "1", "35.20"));
        assertEquals("", confirmWarning("131810", "2", "40.00"));
        assertEquals("", confirmWarning("204001", "1", "30.00"));
    }

    /** The warning the confirmation shows for a buy order at the price, with limits 31.68 to 38.72. */
    private static String confirmWarning(String code, String exchangeType, String price) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessStock order = new BusinessStock();
        order.setAccount("A123456789");
        order.setCode(code);
        order.setName("恒生电子");
        order.setExchangeType(exchangeType);
        order.setPrice(price);
        order.setAmount("100");
        order.setLimitUpPrice(38.72f);
        order.setLimitDownPrice(31.68f);

        new StockSubmitPopup(activity, true).show(activity.getWindow().getDecorView(), order);

        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the order is named by its code and name
        assertEquals(code + " 恒生电子", ((TextView) shown.getContentView().findViewById(R.id.submit_stock_name_and_code)).getText().toString());
        return ((TextView) shown.getContentView().findViewById(R.id.error_message_view)).getText().toString();
    }
}
