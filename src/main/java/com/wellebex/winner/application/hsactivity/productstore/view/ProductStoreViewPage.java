/*
 * Builds a three-page titled pager of calendar, invest and financing lists and refreshes the list
 * at whichever position the user switches to.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.widget.TitleViewPage;

import java.util.ArrayList;
import java.util.List;

public class ProductStoreViewPage extends TitleViewPage {
    CalendarListView calendarListView;
    FinancingListView financingListView;
    InvestListView investListView;

    public ProductStoreViewPage(Context context) {
        super(context);
    }

    @Override
    protected List<View> createListViews() {
        List<View> list = new ArrayList<View>();
        // Only the calendar list loads at creation; the others load when their page is selected.
        calendarListView = new CalendarListView(getContext());
        calendarListView.refresh();
        investListView = new InvestListView(getContext());
        financingListView = new FinancingListView(getContext());
        // Add order fixes the positions pageChanged tests: calendar 0, invest 1, financing 2.
        list.add(calendarListView);
        list.add(investListView);
        list.add(financingListView);
        return list;
    }

    @Override
    protected void pageChanged(int prePosition, int position) {
        // Positions outside 0 to 2 refresh nothing.
        if(position == 0){
            calendarListView.refresh();
        }
        else if(position == 1){
            investListView.refresh();
        }
        else if(position == 2){
            financingListView.refresh();
        }
    }
}
