/*
 * Lists branch search results and highlights the current keyword inside each branch name. getView
 * reuses a one-field view holder and passes each name through highlightKeyword, which colors and
 * bolds the first match using spans. The keyword is held in a field set by setKeyword, so it
 * applies to every row bound after that call.
 */
package com.cylelor.app.xf.shop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchBranchAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<SignBranchInfo> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private String keyword;

    public SearchBranchAdapter(Context context, List<SignBranchInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    private void highlightKeyword(String text, String keyword, TextView textView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // A fixed color int used only for the matched part of the name.
        int highlightColor = -15395563;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        // indexOf is case-sensitive and finds only the first match; for the name "Central Branch"
        // and keyword "Branch" the index is 8 and both spans cover characters 8 to 14.
        int index = keyword == null ? -1 : text.indexOf(keyword);
        if (index < 0) {
            textView.setText(text);
            return;
        }
        // Exclusive-exclusive spans do not grow when text is inserted at their edges.
        ssb.setSpan(foregroundColorSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(styleSpan, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards so visible rows are
     * re-highlighted.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BranchViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BranchViewHolder();
            convertView = inflater.inflate(R.layout.shop_search_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BranchViewHolder) convertView.getTag();
        }

        // update data
        SignBranchInfo info = items.get(position);
        String name = info.getBranchName();
        // The row text is set only here, through highlightKeyword; without a matching keyword the
        // name is shown plain.
        highlightKeyword(name, keyword, viewHolder.nameView);
        return convertView;
    }

    static class BranchViewHolder {
        TextView nameView;
    }

}
