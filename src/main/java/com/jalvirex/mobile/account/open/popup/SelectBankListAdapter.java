/*
 * Feeds one column of the bank-branch picker. The Type given to the constructor decides which of
 * three model lists the adapter holds, and getCount, getItem and getItemText all branch on that
 * same Type to read it. Rows show a site's province or a city's or department's name. A selected
 * index and a focus flag drive highlighting: setSelectedIndex sets both, loseFocus clears only the
 * flag, and each call refreshes the list so that getView redraws the rows from the new state.
 */
package com.jalvirex.mobile.account.open.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylelor.app.kaihu.R;
import com.jalvirex.mobile.account.open.api.response.model.BankCity;
import com.jalvirex.mobile.account.open.api.response.model.BankSite;
import com.jalvirex.mobile.account.open.api.response.model.BankSiteDepart;

import java.util.List;

public class SelectBankListAdapter extends BaseAdapter {
    private List<BankSite> mSites;
    private List<BankCity> mCities;
    private List<BankSiteDepart> mDeparts;

    private Context mContext;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int mSelectedIndex = -1;
    /**
     * Matters only for the selected row: while true its check mark is visible, and after loseFocus
     * the row stays highlighted but the mark is hidden.
     */
    private boolean mFocus = false;
    private Type mType ;

    /**
     * The raw List is stored unchecked in the field matching type, and the other two fields stay
     * null; a null type leaves all three null, so getCount returns 0.
     */
    public SelectBankListAdapter(Context context , List list, Type type){
        this.mContext = context;
        mType = type ;
        if(type == Type.Site){
            mSites = list ;
        }else if(type == Type.City) {
            mCities = list ;
        }else if(type == Type.Depart){
            mDeparts = list ;
        }
    }


    @Override
    public int getCount() {
        if (mType == Type.Site){
            return mSites.size();
        }else if(mType == Type.City ){
            return mCities.size() ;
        }else if( mType == Type.Depart ){
            return mDeparts.size() ;
        }
        return 0 ;
    }

    @Override
    public Object getItem(int position) {
        if (mType == Type.Site){
            return mSites.get(position) ;
        }else if(mType == Type.City ){
            return mCities.get(position) ;
        }else if( mType == Type.Depart ){
            return mDeparts.get(position) ;
        }
        return null ;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the popup's click handlers use the position argument, not this
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled: a new row is inflated and its name view cached in the ViewHolder tag
        // only when no old view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_select_bank_city_item, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.itemName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItemText(position)) ;

        // Both branches set the background, check mark, text colour and boldness, because a
        // recycled view may still carry another row's selected look.
        if (this.mSelectedIndex == position) {
            convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            if (mFocus) {
                convertView.findViewById(R.id.item_checked).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.item_checked).setVisibility(View.INVISIBLE);
            }
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.name.getPaint().setFakeBoldText(true);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            convertView.findViewById(R.id.item_checked).setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#9b9b9b"));
            holder.name.getPaint().setFakeBoldText(false);
        }

        return convertView;
    }




    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Selecting also grants focus, so the chosen row shows its check mark;
        // notifyDataSetChanged makes the list call getView again.
        mFocus = true;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void loseFocus() {
        mFocus = false;
        notifyDataSetChanged();
    }

    public boolean getFocusStatus() {
        return mFocus;
    }

    private String getItemText(int position){
        if( mType == Type.Site ){
            return mSites.get(position).getProvince() ;
        }else if (mType == Type.City ){
            return mCities.get(position).getName() ;
        }else if( mType == Type.Depart ){
            return mDeparts.get(position).getName() ;
        }
        return "" ;
    }


    static public class ViewHolder {
        public TextView name;
    }

    static public enum Type{
        Site,
        City,
        Depart
    }
}
