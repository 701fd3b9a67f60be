package com.cylelor.quote.presenter;

import com.cylelor.quote.chart.TrendViewCallback;
import com.cylelor.quote.tradingtime.PricePoint;
import com.cylelor.quote.tradingtime.QuoteRowSelection;
import com.cylelor.quote.tradingtime.SingleQuoteModel;
import com.wellebex.armo.message.e_2;
import com.wellebex.armo.sdk.common.report.ad;
import com.wellebex.armo.sdk.common.report.ap;
import com.wellebex.armo.sdk.common.report.l;
import com.wellebex.winner.account.h;

public class SinglePresenterImpl extends BasePresenter<TrendViewCallback, SingleQuoteModel> implements SinglePresenter {
    private SingleQuoteModel model;
    private ap primaryRow;
    private l secondaryRow;
    private ap previousRow;

    public SinglePresenterImpl(TrendViewCallback host) {
        super(host);
        this.model = new SingleQuoteModel();
    }

    /**
     * index must be non-negative. Indexes at or past the point count are ignored.
     */
    @Override
    public void selectRow(int index) {
        if (model.getPoints().size() > index) {
            PricePoint point = model.getPoints().get(index);
            QuoteRowSelection selection = new QuoteRowSelection(point, index, model.getBasePrice(), getFormatter());
            model.setSelection(selection);

            if (host != null) {
                ((TrendViewCallback)host).refresh();
            }
        }
    }

    @Override
    public void onPush(ad data, e_2 code) {
        if (code != null && code.equals(model.getPreviousCode())) {
            if (previousRow != null) {
                previousRow.a(data);
                previousRow.a(code);
                model.updatePrevious(previousRow);

                if (host != null) {
                    ((TrendViewCallback)host).refresh();
                }
            }
        }
        else if (getStockInfo() != null && code != null && code.equals(getStockInfo().b())) {
            // In secondary mode, pushes for the current code go only to the secondary row, and the
            // primary row stays stale.
            if (model.isSecondaryMode()) {
                if (secondaryRow != null) {
                    secondaryRow.a(data);
                    secondaryRow.a(code);
                    model.updateSecondary(secondaryRow);

                    if (host != null) {
                        ((TrendViewCallback)host).refresh();
                    }
                }
            } else {
                if (primaryRow != null) {
                    primaryRow.a(data);
                    primaryRow.a(code);
                    model.updatePrimary(primaryRow);

                    if (host != null) {
                        ((TrendViewCallback)host).refresh();
                    }
                }
            }
        }
    }

    @Override
    public void setPrimary(ap primary, h stock) {
        if (primary != null && stock != null && stock.b() != null) {
            primaryRow = primary;
            primaryRow.a(stock.b());
            model.loadPrimary(primaryRow, stock);

            if (host != null) {
                ((TrendViewCallback)host).refresh();
            }
        }
    }

    @Override
    public void setSecondary(l secondary, h stock) {
        if (secondary != null && stock != null && stock.b() != null) {
            secondaryRow = secondary;
            secondaryRow.a(stock.b());
            model.loadSecondary(secondaryRow, stock);

            if (host != null) {
                ((TrendViewCallback)host).refresh();
            }
        }
    }

    @Override
    public void setPrevious(ap previous, h stock) {
        if (previous == null && stock == null) {
            previousRow = null;
            model.clearPrevious();
        }
        else if (previous != null && previous.h() != null && stock != null) {
            previousRow = previous;
            previousRow.a(stock.b());
            model.loadPrevious(previousRow, stock);
        }else{
            return;
        }
        if (host != null) {
            ((TrendViewCallback)host).refresh();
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
        return model.getPoints().size() > 0;
    }

    @Override
    public int getTotalMinutes() {
        return getTradingHours().getTotalMinutes();
    }

    @Override
    public void reset() {
        primaryRow = null;
        secondaryRow = null;
        model.reset();
    }

    @Override
    public void clearSelection() {
        model.setSelection(null);

        if (host != null) {
            ((TrendViewCallback)host).refresh();
        }
    }
}
