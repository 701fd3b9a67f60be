/*
 * Drives a single-day trend chart from up to three stored rows loaded into one SingleQuoteModel:
 * primary and secondary rows for the current stock, and a previous row. Each setter stores its
 * row, attaches the stock's security and loads the model. onPush routes live data to whichever
 * stored row matches the pushed code. Each model change refreshes the host unless clear has
 * detached it.
 */
package com.cylelor.quote.presenter;

import com.cylelor.quote.chart.TrendViewCallback;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.quote.tradingtime.SingleQuoteModel;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.TimeSharingReport;
import com.wellebex.armo.sdk.common.report.LeadingIndexHistory;
import com.wellebex.winner.account.Stock;

public class SinglePresenterImpl extends BasePresenter<TrendViewCallback, SingleQuoteModel> implements SinglePresenter {
    private SingleQuoteModel model;
    private TimeSharingReport primaryRow;
    private LeadingIndexHistory secondaryRow;
    private TimeSharingReport previousRow;

    public SinglePresenterImpl(TrendViewCallback host) {
        super(host);
        this.model = new SingleQuoteModel();
    }

    @Override
    public void selectRow(int index) {
        // Only an index inside the loaded price points makes a selection; a larger one is ignored
        // without a refresh.
        if (model.getPricePoints().size() > index) {
            PricePoint point = model.getPricePoints().get(index);
            QuoteRowSelection selection = new QuoteRowSelection(point, index, model.getPreClose(), getFormatter());
            model.setSelection(selection);

            if (host != null) {
                host.refresh();
            }
        }
    }

    @Override
    public void onPush(MainPushData data, SecurityCode code) {
        // The previous row's code is checked first, so it wins even when it also equals the
        // current stock's security; a push matching neither is dropped.
        if (code != null && code.equals(model.getPreviousCode())) {
            if (previousRow != null) {
                // Data is applied to the stored row and its security re-attached before the model
                // reads it, so the model sees the merged row.
                previousRow.applyData(data);
                previousRow.loadSecurity(code);
                model.updatePrevious(previousRow);

                if (host != null) {
                    host.refresh();
                }
            }
        }
        else if (getStockInfo() != null && code != null && code.equals(getStockInfo().getSecurity())) {
            // In secondary mode the pushed data goes to the secondary row and through model.load;
            // otherwise the primary row goes through updatePrimary. A push for a mode whose row
            // was never set is ignored.
            if (model.isSecondaryMode()) {
                if (secondaryRow != null) {
                    secondaryRow.applyData(data);
                    secondaryRow.loadSecurity(code);
                    model.load(secondaryRow);

                    if (host != null) {
                        host.refresh();
                    }
                }
            } else {
                if (primaryRow != null) {
                    primaryRow.applyData(data);
                    primaryRow.loadSecurity(code);
                    model.updatePrimary(primaryRow);

                    if (host != null) {
                        host.refresh();
                    }
                }
            }
        }
    }

    @Override
    public void setPrimary(TimeSharingReport primary, Stock stock) {
        if (primary != null && stock != null && stock.getSecurity() != null) {
            primaryRow = primary;
            primaryRow.loadSecurity(stock.getSecurity());
            model.loadPrimary(primaryRow, stock);

            if (host != null) {
                host.refresh();
            }
        }
    }

    @Override
    public void setSecondary(LeadingIndexHistory secondary, Stock stock) {
        if (secondary != null && stock != null && stock.getSecurity() != null) {
            secondaryRow = secondary;
            secondaryRow.loadSecurity(stock.getSecurity());
            model.loadSecondary(secondaryRow, stock);

            if (host != null) {
                host.refresh();
            }
        }
    }

    @Override
    public void setPrevious(TimeSharingReport previous, Stock stock) {
        // Passing both as null clears the previous row and its model data. A non-null report with
        // at least one record, together with a stock, loads it. Any other mix, such as an empty
        // report or only one null argument, returns without a change or refresh.
        if (previous == null && stock == null) {
            previousRow = null;
            model.clearPrevious();
        }
        else if (previous != null && previous.getRecordCount() > 0 && stock != null) {
            previousRow = previous;
            previousRow.loadSecurity(stock.getSecurity());
            model.loadPrevious(previousRow, stock);
        }else{
            return;
        }
        if (host != null) {
            host.refresh();
        }
    }

    @Override
    public void clear() {
        host = null;
    }

    @Override
    public SingleQuoteModel getModel() {
        return model;
    }

    @Override
    public boolean hasData() {
        return model.getPricePoints().size() > 0;
    }

    @Override
    public int getTotalMinutes() {
        return getTradingHours().getTotalMinutes();
    }

    @Override
    public void reset() {
        // Drops all three stored rows along with the model data, so later pushes are ignored until
        // the setters run again; the host stays attached.
        primaryRow = null;
        secondaryRow = null;
        previousRow = null;
        model.reset();
    }

    @Override
    public void clearSelection() {
        model.setSelection(null);

        if (host != null) {
            host.refresh();
        }
    }
}
