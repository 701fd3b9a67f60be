/*
 * Checks that two holdings adapters rebind a recycled row fully. Each adapter gets an item of
 * money type "1", then one of money type "0", and the row view built for the first is passed back
 * as the convert view for the second. That row's account label must equal the label of a row built
 * fresh for the second item, and its transfer view, whose id differs per adapter, must be visible.
 */
package com.cylelor.trade.stock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.R;
import com.cylelor.trade.http.data.Assets;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.trade.adapter.BaseTradeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The asset rows of the holdings pages: a row that showed the dollar account, recycled for the
 * yuan account, shows the yuan account again with its bank transfer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class HoldAssetAdapterTest {

    @Test
    public void aRecycledDollarRowShowsTheYuanAccountWithItsTransfer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recycledDollarRowShowsTheYuanAccount(new HoldAssetAdapter(activity), R.id.back_securities_transfer);
        recycledDollarRowShowsTheYuanAccount(new TradeStockHoldAssetAdapter(activity), R.id.bank_transfer);
    }

    /**
     * The two items differ only in money type, so any difference between the fresh and recycled
     * rows comes from state left over from binding the first item.
     */
    private static void recycledDollarRowShowsTheYuanAccount(BaseTradeAdapter adapter, int transferId) {
        adapter.setItems(Arrays.asList(assets("1"), assets("0")));
        View fresh = adapter.getView(1, null, null);
        // The row for position 0 is built first and handed in as the convert view for position 1,
        // so the adapter must reset whatever the first binding set.
        View recycled = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(label(fresh), label(recycled));
        // A transfer view hidden for the first item must be shown again for the second.
        assertEquals(View.VISIBLE, recycled.findViewById(transferId).getVisibility());
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.account_type)).getText().toString();
    }

    private static Assets assets(String moneyType) {
        Assets assets = new Assets();
        assets.setMoneyType(moneyType);
        assets.setAssetBalance("10000.00");
        assets.setMarketValue("5000.00");
        assets.setEnableBalance("5000.00");
        assets.setFetchBalance("5000.00");
        assets.setProfitLoss("12.00");
        assets.setTotalProfitLoss("120.00");
        return assets;
    }
}
