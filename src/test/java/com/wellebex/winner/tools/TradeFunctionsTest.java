package com.wellebex.winner.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylelor.app.storage.AccountStore;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.function.FunctionConfig;
import com.wellebex.winner.data.tradeconfig.TradeSysConfig;
import com.wellebex.winner.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Which trade functions show: the bundled trade_function_config lists them, and the bundled
 * requirementscfg decides which of the app type's optional functions this build carries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class TradeFunctionsTest {

    @Test
    public void tradeMenuShowsTheConfiguredFunctionsThisBuildCarries() {
        List<String> ids = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (MenuItem item : TradeMenuUtils.getInstance().getXNMenuItems("general")) {
            ids.add(item.getmJumpPageId());
            titles.add(item.Title);
        }

        // bank transfer 1-21-9 is configured, but optional for a stock app and not added
        assertEquals("[1-21-4]", ids.toString());
        assertEquals("[股票交易]", titles.toString());
        assertTrue(TradeMenuUtils.getInstance().getXNMenuItems("margin").isEmpty());
    }

    @Test
    public void optionalFunctionsNotAddedAreBlocked() {
        FunctionConfig functions = WinnerApplication.getInstance().getDataRepository();

        assertTrue(functions.isStockType());
        assertTrue("optional, not added", functions.isBlocked("1-21-5"));
        assertFalse("optional, added", functions.isBlocked("1-13"));
        assertFalse("not optional", functions.isBlocked("1-21-4"));
        assertEquals("资讯", functions.getDesktopFunctions().get("1-18").getName());
    }

    @Test
    public void tradeConfigReadsTabsTitlesAndAStoredConfigFirst() {
        TradeSysConfig bundled = WinnerApplication.getInstance().getTradeSysConfig();
        List<String> query = new ArrayList<>();
        for (TradeSysConfig.TradeSysConfigItem item : bundled.getItemsInTab("general", "1-21-4", "general_stock_query")) {
            query.add(item.getName() + "=" + item.getCaption());
        }
        assertEquals("[1-21-4-7=查询资金, 1-21-4-5=当日委托, 1-21-4-6=当日成交]", query.toString());
        assertEquals("银证转账", bundled.getTitle("1-21-9"));

        // a config the server sent (stored as trade_config_str) is read instead of the bundled one
        AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
        store.insert("trade_config_str", "<config><main_function name=\"general\" caption=\"c\" hint=\"\">"
                + "<function name=\"1-21-9\" caption=\"转账\" hint=\"\"/></main_function></config>", "");
        try {
            TradeSysConfig stored = new TradeSysConfig(WinnerApplication.getInstance());
            stored.loadConfig();
            assertEquals("转账", stored.getTitle("1-21-9"));
            assertEquals(null, stored.getTitle("1-21-4"));
        } finally {
            // the store outlives this test (a singleton)
            store.update("trade_config_str", "", "");
        }
    }
}
