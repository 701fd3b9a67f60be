/*
 * Declares the three-state sale point screen and the presenter's single load call.
 */
package com.cylelor.ui.activities.salepoint;

public interface SalePointContract {

    interface View2 {
        void showUnpaid();

        void showProgress();

        void showPaid();
    }

    interface Presenter {
        void load();
    }
}
