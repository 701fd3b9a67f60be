/*
 * Checks which trade functions the app offers, using its bundled configuration. The trade menu's
 * general and margin blocks must list their titles in a fixed order. The function config must
 * block optional functions this build does not carry. The trade config must read tab items and
 * titles from the bundled file, but read a config stored by the server instead when one is
 * present. The store is a shared singleton, so the stored config is cleared again in a finally
 * block.
 */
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
        // Ids are gathered before untitled items are filtered out, so a placeholder's id still
        // counts toward the contains check.
        for (MenuItem item : TradeMenuUtils.getInstance().getXNMenuItems("general")) {
            ids.add(item.getmJumpPageId());
            titles.add(item.Title);
        }

        // every function of the general block that has an icon here, under its caption; the others
        // come as the untitled stock trade placeholder
        titles.removeIf(title -> title == null);
        // Compared as one string, so both the set of titles and their order must match.
        assertEquals("[普通交易, 银证转账, 多银行, 开放式基金, ETF交易, 现金宝, 报价回购, 多金融产品, 天天利财, 沪港通, 深港通, 三板交易, "
                + "股转系统委托, 新易融, 快易融, 股票质押, 适当性管理, 统一认证]", titles.toString());
        // Checked on ids because a title alone would not identify the function.
        assertTrue(ids.contains("1-21-6"));
        List<String> margin = new ArrayList<>();
        for (MenuItem item : TradeMenuUtils.getInstance().getXNMenuItems("margin")) {
            margin.add(item.Title);
        }
        // Same filtering as for the general block: untitled placeholders are removed.
        margin.removeIf(title -> title == null);
        assertEquals("[融资融券交易, 转融通出借业务, 转融通约定业务, 专项融资融券, 银证转账]", margin.toString());
    }

    @Test
    public void optionalFunctionsNotAddedAreBlocked() {
        // getDataRepository returns the FunctionConfig built from the bundled requirements config.
        FunctionConfig functions = WinnerApplication.getInstance().getDataRepository();

        assertTrue(functions.isStockType());
        // 1-14 is optional and not added, so it is blocked. 1-21-5 and 1-13 are optional and
        // added, and 1-21-4 is not optional, so none of those three is blocked.
        assertTrue("optional, not added", functions.isBlocked("1-14"));
        assertFalse("optional, added", functions.isBlocked("1-21-5"));
        assertFalse("optional, added", functions.isBlocked("1-13"));
        assertFalse("not optional", functions.isBlocked("1-21-4"));
        // Desktop functions are keyed by function id.
        assertEquals("资讯", functions.getDesktopFunctions().get("1-18").getName());
    }

    @Test
    public void tradeConfigReadsTabsTitlesAndAStoredConfigFirst() {
        TradeSysConfig bundled = WinnerApplication.getInstance().getTradeSysConfig();
        List<String> query = new ArrayList<>();
        // Arguments are the main function, the function and the tab. Items come back in config
        // order, as the ordered comparison below requires.
        for (TradeSysConfig.TradeSysConfigItem item : bundled.getItemsInTab("general", "1-21-4", "general_stock_query")) {
            query.add(item.getName() + "=" + item.getCaption());
        }
        assertEquals("[1-21-4-7=查询资金, 1-21-4-6=查询持仓, 1-21-4-9=当日委托, 1-21-4-10=当日成交, 1-21-4-11=历史委托, 1-21-4-12=历史成交, "
                + "1-21-4-8=资金流水, 1-21-4-16=对账单, 1-21-4-13=配号, 1-21-4-14=中签]", query.toString());
        assertEquals("银证转账", bundled.getTitle("1-21-6"));

        // a config the server sent (stored as trade_config_str) is read instead of the bundled one
        AccountStore store = AccountStore.getInstance(WinnerApplication.getInstance());
        // The stored config has only 1-21-9 under "general". Its third argument is left empty.
        store.insert("trade_config_str", "<config><main_function name=\"general\" caption=\"c\" hint=\"\">"
                + "<function name=\"1-21-9\" caption=\"转账\" hint=\"\"/></main_function></config>", "");
        try {
            // A fresh instance, so loadConfig runs after the insert rather than reusing the
            // application's loaded config.
            TradeSysConfig stored = new TradeSysConfig(WinnerApplication.getInstance());
            stored.loadConfig();
            assertEquals("转账", stored.getTitle("1-21-9"));
            // Null shows the stored config replaces the bundled one rather than merging with it.
            assertEquals(null, stored.getTitle("1-21-4"));
        } finally {
            // the store outlives this test (a singleton)
            store.update("trade_config_str", "", "");
        }
    }
}
