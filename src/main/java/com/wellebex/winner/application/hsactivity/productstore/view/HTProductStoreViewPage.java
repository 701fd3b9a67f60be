/*
 * Builds a two-page titled pager, an invest list then a combined finance view, and reloads the
 * page the user switches to.
 */
package com.wellebex.winner.application.hsactivity.productstore.view;

import android.content.Context;
import android.view.View;

import com.wellebex.winner.application.widget.TitleViewPage;

import java.util.ArrayList;
import java.util.List;

public class HTProductStoreViewPage extends TitleViewPage{
    InvestListView investListView;
    MultiFinanListView mMultiFinanView;

    public HTProductStoreViewPage(Context context) {
        super(context);
    }

    @Override
    protected List<View> createListViews() {
        // List order sets the positions pageChanged tests: 0 is the invest list, 1 the finance
        // view.
        List<View> list = new ArrayList<View>();
        investListView = new InvestListView(getContext());
        // Only the first page loads at creation; the finance view waits until position 1 is
        // selected.
        investListView.refresh();
        mMultiFinanView = new MultiFinanListView(getContext());
        list.add(investListView);
        list.add(mMultiFinanView);
        return list;
    }

    @Override
    protected void pageChanged(int prePosition, int position) {
        if(position == 0){
            investListView.refresh();
        }
        else if(position == 1){
            mMultiFinanView.initData();
        }
    }
}
