/*
 * Pairs a DataLoader, which fetches the grouped repo products, with View2, which receives the
 * groups, per-entity rate updates, and the loading and error states.
 */
package com.cylelor.trade.state.bond.home;

import android.content.Context;

import com.cylelor.trade.state.bond.ValueCallback;
import com.wellebex.armo.sdk.common.report.TrendBase;

import java.util.ArrayList;

public interface RepoHomeContract {

    public interface DataLoader {

        void load(ValueCallback callback, Context context);
    }

    public interface View2 {

        void onRateUpdated(TrendBase response, GovernSecRepEntity routeEntity);

        void onDataLoaded(ArrayList<ArrayList<GovernSecRepEntity>> data);

        void showLoading();

        void showError();
    }
}
