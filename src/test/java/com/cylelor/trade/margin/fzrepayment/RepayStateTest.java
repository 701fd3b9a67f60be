/*
 * Checks, per repay way and transfer direction, the side, labels and drawables that each state
 * object gives the margin order form. Each test builds states through the MarginState type only
 * and asserts their getters, so no state is shared and the tests run in any order.
 */
package com.cylelor.trade.margin.fzrepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.margin.assetdetail.MarginState;
import com.cylelor.trade.margin.fztransfer.TransferInState;
import com.cylelor.trade.margin.fztransfer.TransferOutState;

import org.junit.Test;

/**
 * What the margin order form shows for each way of repaying (MarginTradePage reads the order
 * names of MarginState) and for each direction of collateral transfer (MarginTransferBasePage
 * reads the transfer names).
 */
public class RepayStateTest {

    @Test
    public void sellingStockToRepayCashIsASellOrder() {
        // Held as MarginState, so the asserts cover the getters the form calls, not subclass-only
        // members.
        MarginState state = new CashRepayState();

        assertFalse(state.isBuy());
        assertEquals("卖券还款", state.getGuaranteeTitle());
        assertEquals("可卖", state.getAvailableLabel());
        // The sell-side edit background goes with isBuy being false.
        assertEquals(R.drawable.bg_business_ths_sell_edittext, state.getEditBackground());
        assertTrue(state.showPendingAmount());
        assertEquals("待还金额", state.getPendingLabel());
    }

    @Test
    public void buyingStockToReturnStockIsABuyOrder() {
        MarginState state = new BuyRepayState();

        assertTrue(state.isBuy());
        assertEquals("买券还券", state.getGuaranteeTitle());
        assertEquals("可买", state.getAvailableLabel());
        assertEquals("待还数量", state.getPendingLabel());
    }

    @Test
    public void returningHeldStockShowsTheQuantityStillOwed() {
        // RepayStyleConfig stands on the sell side with the same edit background as cash
        // repayment, but owes a quantity rather than an amount.
        MarginState state = new RepayStyleConfig();

        assertFalse(state.isBuy());
        assertEquals("现券还券", state.getGuaranteeTitle());
        assertEquals("待还数量", state.getPendingLabel());
        assertTrue(state.showPendingAmount());
        assertEquals(R.drawable.bg_business_ths_sell_edittext, state.getEditBackground());
    }

    @Test
    public void collateralTransferDirection() {
        MarginState in = new TransferInState();
        MarginState out = new TransferOutState();

        assertEquals("担保品转入", in.getTypeName());
        assertTrue(in.isTransferIn());
        // A transfer in counts as the buy page, so isTransferIn and isBuyPage both hold.
        assertTrue(in.isBuyPage());
        assertEquals("可转", in.getEnableTradeText());
        assertEquals("转入数量", in.getHintValue());

        assertEquals("担保品转出", out.getTypeName());
        assertFalse(out.isTransferIn());
        // For the transfer out only the button background is checked, and it is the sell drawable.
        assertEquals(R.drawable.bg_business_ths_trade_sell_button, out.getButtonBackgroundRes());
    }
}
