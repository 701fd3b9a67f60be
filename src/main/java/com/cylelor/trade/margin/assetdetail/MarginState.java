package com.cylelor.trade.margin.assetdetail;

/**
 * Labels, backgrounds and switches of one margin trading form. MarginTradePage reads the order
 * names (isBuy, getGuaranteeTitle, getAvailableLabel...), MarginTransferBasePage the transfer names
 * (getTypeName, getEnableTradeText, isTransferIn...). The styles of the order pages (BuyStyle,
 * SellStyle), of the repayment panels (CashRepayState, BuyRepayState, RepayStyleConfig) and of
 * the collateral transfer (TransferInState, TransferOutState) each give the values under their own
 * names; a name a style does not give falls back to its counterpart.
 */
public interface MarginState {

    int getButtonBackground();

    default boolean isBuy() {
        return !isSellSide();
    }

    default boolean isPriceEditable() {
        return true;
    }

    default boolean isMarketPriceOnly() {
        return false;
    }

    default int getEditBackground() {
        return getInputBackground();
    }

    default String getPriceHint() {
        return null;
    }

    default String getAmountHint() {
        return getQuantityHint();
    }

    default String getPriceLabel() {
        return null;
    }

    default String getAmountLabel() {
        return getQuantityLabel();
    }

    /** The price title of the confirm dialog (MarginSubmitView). */
    default String getPriceTitle() {
        return getPriceLabel();
    }

    /** The amount title of the confirm dialog (MarginSubmitView). */
    default String getAmountTitle() {
        return getAmountLabel();
    }

    default String getAvailableLabel() {
        return getEnableAmountLabel();
    }

    default String getGuaranteeTitle() {
        return getTradeName();
    }

    default boolean isAutoFillEnabled() {
        return false;
    }

    default boolean isSubmitEnabled() {
        return true;
    }

    default String getExtraInfo() {
        return null;
    }

    // repayment panels

    default String getPendingLabel() {
        return getPendingAmountLabel();
    }

    default String getPendingAmountLabel() {
        return null;
    }

    default String getEnableAmountLabel() {
        return null;
    }

    default String getTradeName() {
        return getActionText();
    }

    default String getActionText() {
        return getButtonTitle();
    }

    default int getInputBackground() {
        return 0;
    }

    default boolean isSellSide() {
        return false;
    }

    default boolean isFinancingBuy() {
        return isFinancing();
    }

    default boolean isFinancing() {
        return false;
    }

    default boolean isShortSell() {
        return isShortSelling();
    }

    default boolean isShortSelling() {
        return false;
    }

    default boolean isRepayment() {
        return false;
    }

    default boolean isBuyToRepay() {
        return false;
    }

    default boolean showPendingAmount() {
        return isRepayment();
    }

    // collateral transfer

    default boolean isQuantityEditable() {
        return isPriceEditable();
    }

    default boolean isOrderOnly() {
        return false;
    }

    default String getQuantityHint() {
        return null;
    }

    default String getBuyPriceLabel() {
        return null;
    }

    default String getQuantityLabel() {
        return null;
    }

    default String getButtonTitle() {
        return null;
    }

    default boolean isAutoRefresh() {
        return false;
    }

    default String getTypeName() {
        return getGuaranteeTitle();
    }

    default int getButtonBackgroundRes() {
        return getButtonBackground();
    }

    default String getEnableTradeText() {
        return getAvailableLabel();
    }

    default String getHintValue() {
        return getAmountHint();
    }

    default int getSearchBackgroundRes() {
        return getEditBackground();
    }

    default boolean isTransferIn() {
        return "担保品转入".equals(getTypeName());
    }

    default boolean isBuyPage() {
        return isTransferIn();
    }
}
