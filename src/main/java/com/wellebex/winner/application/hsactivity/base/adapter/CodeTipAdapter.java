/*
 * Offers a fixed array of code strings as suggestions and keeps a key-to-NamedSecurityCode map for
 * getQuote lookups. A parallel codeList decides whether anything is shown: clear empties it and
 * the map but leaves the base adapter's rows, after which getCount reports zero. The filter
 * ignores the typed text and asks for a redraw only when more than one code remains.
 */
package com.wellebex.winner.application.hsactivity.base.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;

import java.util.ArrayList;
import java.util.HashMap;

public class CodeTipAdapter extends ArrayAdapter<String> {
    private CodeTipFilter filter;
    private HashMap<String, NamedSecurityCode> quoteMap;
    private ArrayList<String> codeList;

    public CodeTipAdapter(Context context, HashMap<String, NamedSecurityCode> quoteMap, String[] codes) {
        super(context, R.layout.trade_code_tip_item, codes);
        this.quoteMap = quoteMap;

        // Own copy of the codes that clear can empty; the ArrayAdapter keeps its own rows from the
        // constructor.
        codeList = new ArrayList<String>();
        for (int i = 0; i < codes.length; i++) {
            codeList.add(codes[i]);
        }
    }

    public NamedSecurityCode getQuote(String key) {
        return quoteMap.get(key);
    }

    @Override
    public void clear() {
        codeList.removeAll(codeList);
        quoteMap.clear();
    }

    @Override
    public int getCount() {
        // Once clear has emptied codeList this hides every base row, so three codes followed by
        // clear gives a count of 0.
        return (codeList.size() == 0) ? 0 : super.getCount();
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CodeTipFilter();
        }

        return filter;
    }

    private class CodeTipFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A list of zero or one code yields an empty result, which publishResults then ignores
            // without a redraw.
            if (codeList.size() > 1) {
                results.values = codeList;
                results.count = codeList.size();
            } else {
                results.values = null;
                results.count = 0;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 1) {
                notifyDataSetChanged();
            }
        }
    }
}
