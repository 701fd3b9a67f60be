/*
 * Declares the roles of the expired-contract screen: a view that renders results, a loader that
 * fetches the raw contract list, and a repository that runs queries and reports back to the view.
 */
package com.cylelor.trade.state.bond.contract;

import com.cylelor.trade.state.bond.ValueCallback;
import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;

public interface ContractInterfaces {

    interface ContractView {

        void showEmpty();

        void showUsableDate(GznhgUsableDate usableDate, ContractItem item);

        void showCodeResolved(SecurityCode securityCode, ContractItem item);

        void showContracts(ArrayList<ContractItem> items);
    }

    interface ContractLoader {

        void fetchContracts(String beginDate, String endDate, ValueCallback callback);
    }

    interface ContractRepository {

        /**
         * The result arrives later through ContractView.showUsableDate, carrying the same item
         * passed in here.
         */
        void queryUsableDate(int codeType, String queryDate, String occurDate, ContractItem item);

        void queryStockCode(String code, ContractItem item);

        void loadContracts(String beginDate, String endBate);

    }

}
