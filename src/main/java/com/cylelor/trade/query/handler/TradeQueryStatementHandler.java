/*
 * Collects the rows of a successful statement reply into StatementItem objects and passes the
 * finished list to the subclass through handleStatements.
 */
package com.cylelor.trade.query.handler;

import com.cylelor.trade.query.domain.StatementItem;
import com.wellebex.armo.t2sdk.common.share.dataset.CommonDataset;

import java.util.ArrayList;
import java.util.List;

public abstract class TradeQueryStatementHandler extends TradeQueryHandler {
    private List<StatementItem> statementItems;

    @Override
    public void parserResult(CommonDataset commonDataSetResult) {
        // A new list is built for each reply, so items from earlier replies never carry over.
        statementItems = new ArrayList<StatementItem>();
        commonDataSetResult.beforeFirst();
        // the first two rows are skipped
        commonDataSetResult.next();
        commonDataSetResult.next();
        // hasNext is checked before each advance, so the loop stops after the last row. When
        // nothing follows the two skipped rows, an empty list is passed on.
        while (commonDataSetResult.hasNext()) {
            commonDataSetResult.next();

            StatementItem statementItem = new StatementItem(commonDataSetResult);
            statementItems.add(statementItem);
        }

        handleStatements(statementItems);
    }

    public abstract void handleStatements(List<StatementItem> statementItems);

}
