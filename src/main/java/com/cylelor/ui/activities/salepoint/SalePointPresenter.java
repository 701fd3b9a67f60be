/*
 * Drives the sale point screen: load first switches the view to progress, then asks a
 * SalePointManagerImpl for the paid state and shows the paid or unpaid layout from the listener's
 * answer.
 */
package com.cylelor.ui.activities.salepoint;

import com.cylelor.quote.kline.model.salepoint.SalePointManager;
import com.cylelor.quote.kline.model.salepoint.SalePointManagerImpl;

public class SalePointPresenter implements SalePointContract.Presenter {

    private SalePointContract.View2 view;
    private SalePointManager loader;

    public SalePointPresenter(SalePointContract.View2 view) {
        this.view = view;
        this.loader = new SalePointManagerImpl();
    }

    @Override
    public void load() {
        view.showProgress();
        loader.subscribeCheck(new SalePointManager.SalePointCheckListener() {
            @Override
            public void onCheckError() {
                // A failed check falls back to the unpaid layout, the same as a negative result.
                view.showUnpaid();
            }

            @Override
            public void onCheckResult(boolean isPaid) {
                if (isPaid) {
                    view.showPaid();
                } else {
                    view.showUnpaid();
                }
            }
        });
    }
}
