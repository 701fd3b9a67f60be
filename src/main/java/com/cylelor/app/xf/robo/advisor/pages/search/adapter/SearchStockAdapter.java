/*
 * List adapter for stock search rows, used both for saved history and for live results. Each row
 * shows the stock name, its code, and a check box whose drawable reflects check type 1 (added) or
 * 0; in mode 1 the part of the code matching the keyword is colored. Tapping the box toggles the
 * stock's check and delete fields unless its stop flag is 1, then always reports the stock to the
 * item listener, which must be set before any tap. Held stocks get no box listener.
 */
package com.cylelor.app.xf.robo.advisor.pages.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;

import java.util.List;

public class SearchStockAdapter extends HolderAdapter<SearchStock> {
    private List<SearchStock> items2;
    private ItemClickListener itemListener;
    private String keyword;
    /**
     * Only mode 1 turns on keyword highlighting in bind; 0 is the default.
     */
    private int mode = 0;
    private Context context;
    public SearchStockAdapter(Context context, List<SearchStock> items) {
        super(items);
        this.context = context;
    }

    @Override
    public ViewHolder<HolderAdapter<SearchStock>, SearchStock> createHolder(ViewGroup parent, int viewType) {
        items2 = this.items;
        return new StockViewHolder(parent, this, viewType);
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }
    public void setKeyword(String str){
        this.keyword = str;
    }
    public void setMode(int m){
        this.mode = m;
    }

    public class StockViewHolder extends ViewHolder<HolderAdapter<SearchStock>, SearchStock> {
        private TextView nameView, codeView;
        private CheckBox checkBox;
        private View rootView;

        public StockViewHolder(ViewGroup parent, HolderAdapter<SearchStock> adapter, int type) {
            super(parent, adapter, type);
        }

        @Override
        public void bind(final int position, final SearchStock stock) {
            super.bind(position, stock);
            SpannableString spannableString = new SpannableString(stock.getStockCode());
            if(mode ==1 ){
                try {
                    // Colors the first occurrence of the keyword in the code: code 600519 with
                    // keyword 05 gets a span from 2 to 4. If the keyword is absent, indexOf
                    // returns -1 and setSpan throws; the catch leaves the code uncolored.
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                                    .getColor(R.color.text_ff322f)), stock.getStockCode().indexOf(keyword),
                            stock.getStockCode().indexOf(keyword)+keyword.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Binding also rewrites any check type other than 1 to 0, so the model and the box
            // agree before a tap.
            if (TextUtils.equals(stock.getCheckType(), "1")) {
                checkBox.setChecked(true);
                checkBox.setButtonDrawable(R.drawable.zntg_search_delete_stock);
            } else{
                checkBox.setButtonDrawable(R.drawable.zntg_search_add_stock);
                stock.setCheckType("0");
                checkBox.setChecked(false);
            }
            nameView.setText(stock.getStockName());
            codeView.setText(spannableString);
            // Held stocks have any click listener cleared here.
            if (!stock.isHoldStock()) {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stopped stocks keep their state, but the listener call below still runs
                        // so the screen can react to them.
                        if (1 != stock.getStopFlag()){
                            if (TextUtils.equals(stock.getCheckType(), "1")) {
                                stock.setCheckType("0");
                                stock.setIsDelete("1");  // 点击删除
                                checkBox.setButtonDrawable(R.drawable.zntg_search_add_stock);
                            } else{
                                stock.setCheckType("1");
                                stock.setIsDelete("0");  // 点击添加
                                checkBox.setButtonDrawable(R.drawable.zntg_search_delete_stock);
                            }
                        }
                        // The stock passed on is the object from the adapter's list, so the
                        // listener sees the fields just toggled.
                        itemListener.onItemClick(view, stock);
                    }
                });
            } else {
                checkBox.setOnClickListener(null);
            }
        }

        @Override
        protected void onViewCreated(View itemView) {
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_add);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.zntg_search_stock_item;
        }
    }

    public interface ItemClickListener {
        <T> void onItemClick(View view, T item);
    }
}
