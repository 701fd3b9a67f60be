/*
 * Lists the trade accounts remembered on the device and lets the user select rows and delete them.
 * On every resume, refreshList rebuilds accountList from the stored history string and the open
 * sessions. It then reorders the list with sortAccounts and resets the position-keyed selection
 * map. Row taps and the select-all row update selectedStates and selectedCount, which together
 * drive the row check boxes, the delete button's opacity and the select-all box. Confirming a
 * delete drops the chosen items, removes any open session with the same account and type, and
 * writes the remaining list back to the store.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.DeleteConfirmPopup;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditAccountActivity extends Activity{
    private ImageButton backButton;
    private LinearLayout selectAllLayout;
    private TextView deleteAccount;
    private ListView listView;
    /**
     * Rows in display order. After refreshList the adapter holds this same list object, so
     * removals made here show up on the next notifyDataSetChanged.
     */
    private ArrayList<SwitchSessionActivity.AccountItem> accountList;
    private CheckBox allStockCheckBox;
    private View emptyView;

    private AccountAdapter adapter;

    /**
     * Maps row position to "true" or "false". After refreshList it holds one entry per row, so its
     * size doubles as the row count when deciding whether every row is selected.
     */
    private HashMap<Integer, String> selectedStates;
    /**
     * Count of "true" entries in selectedStates. The click handlers keep it in step one change at
     * a time instead of recounting. When it is zero, the delete button is dimmed to 0.4 alpha and
     * does nothing.
     */
    private int selectedCount = 0;
    
    /**
     * Binds each AccountItem to a row with an account number, a type tag, a check box and a
     * divider. Selection is read from and written to the activity's selectedStates rather than
     * kept in the adapter.
     */
    class AccountAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SwitchSessionActivity.AccountItem> accounts;

        public AccountAdapter(Context context, ArrayList<SwitchSessionActivity.AccountItem> accounts) {
            this.accounts = accounts;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list shows its empty view.
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts == null ? null : accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A freshly inflated row caches its child views in a ViewHolder tag, so recycled rows
            // skip the lookups. The divider's own drawable is saved here because the last row
            // replaces it and later binds must restore it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.edit_account_item,null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_image);
                holder.accountNumber = (TextView) convertView.findViewById(R.id.account_number);
                holder.remarkText = (TextView) convertView.findViewById(R.id.account_remark);
                holder.divider = convertView.findViewById(R.id.view_line);
                holder.dividerBackground = holder.divider.getBackground();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final copies let the click listener reach this row. Because rows are recycled, a new
            // listener is set on each bind, so the captured position always matches the item now
            // shown.
            final View rowView = convertView;
            final ViewHolder holderRef = holder;
            int accountSize = accounts.size();
            if(accountSize != 0){
                SwitchSessionActivity.AccountItem item = this.accounts.get(position);
                if (item != null) {
                    String tradetype = item.getTradeType();
                    String accountnumber = item.getAccount();
                    holder.accountNumber.setText(accountnumber);
                    // Type "1" shows no tag. "3" and "4" get the colored tag; other types also
                    // show no tag.
                    if("1".equals(tradetype)){
                        holder.remarkText.setVisibility(View.GONE);
                    }else if("3".equals(tradetype)){
                        holder.remarkText.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview));
                        holder.remarkText.setTextColor(getResources().getColor(R.color._2297E6));
                        holder.remarkText.setText("信用");
                        holder.remarkText.setVisibility(View.VISIBLE);
                    }else if("4".equals(tradetype)){
                        holder.remarkText.setBackground(getResources().getDrawable(R.drawable.switch_account_list_view_textview_orange));
                        holder.remarkText.setTextColor(getResources().getColor(R.color._FF703A));
                        holder.remarkText.setText("期权");
                        holder.remarkText.setVisibility(View.VISIBLE);
                    }else{
                        holder.remarkText.setVisibility(View.GONE);
                    }
                }
                // A tap toggles the check box and background, stores the new state under this
                // position and moves selectedCount by one. Select-all turns on only when the count
                // equals the map size; for example, 3 selected out of 3 rows checks it, and 2 out
                // of 3 clears it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!holderRef.checkBox.isChecked()) {
                            holderRef.checkBox.setChecked(true);
                            rowView.setBackgroundColor(getResources().getColor(R.color._E6EAF0));
                            selectedStates.put(position, "true");
                            ++selectedCount;
                        } else {
                            holderRef.checkBox.setChecked(false);
                            rowView.setBackgroundColor(getResources().getColor(R.color._ffffff));
                            selectedStates.put(position, "false");
                            --selectedCount;
                        }
                        if (selectedCount > 0) {
                            deleteAccount.setAlpha(1.0f);
                        } else {
                            deleteAccount.setAlpha(0.4f);
                        }
                        if (selectedCount == selectedStates.size()) {
                            allStockCheckBox.setChecked(true);
                        } else {
                            allStockCheckBox.setChecked(false);
                        }
                    }
                });

                // Restores the check box and background from selectedStates, since a recycled view
                // may still show another row's selection.
                updateItemState(holder, position, convertView);

                // Recomputed on every bind against the list size. A non-zero count is required, so
                // nothing selected always leaves the box unchecked.
                if (selectedCount > 0 && selectedCount == accountSize) {
                    allStockCheckBox.setChecked(true);
                } else {
                    allStockCheckBox.setChecked(false);
                }

                // Inner rows get a 16 dp left inset on the divider. The last row's divider spans
                // the full width with a flat color. Other rows put back the saved drawable because
                // a recycled view may have been the last row before.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                param.setMargins(StringUtils2.dpToPx(16.0f), 0, 0, 0);
                if (position == accountSize - 1) {
                    param.setMargins(0, 0, 0, 0);
                    holder.divider.setBackground(new ColorDrawable(getResources().getColor(R.color._e4e8eb)));
                } else {
                    holder.divider.setBackground(holder.dividerBackground);
                }
                holder.divider.setLayoutParams(param);
            }
            return convertView;
        }

    }
    
    class ViewHolder{
        TextView remarkText;
        TextView accountNumber;
        View divider;
        Drawable dividerBackground;
        CheckBox checkBox;
    }

    /**
     * Picks one item of the given trade type for the top of the list. Items are scanned in order,
     * and the scan stops at an item matching the current session's type and account, which is then
     * returned. Otherwise the first item of that type is returned, or null if there is none.
     * Example: items A(1), B(1) with the session on B collect [A, B] and return B; with no
     * matching session the result is A.
     */
    private SwitchSessionActivity.AccountItem findAccount(ClientSession session,
            int tradeType) {
        ArrayList<SwitchSessionActivity.AccountItem> result = new ArrayList<SwitchSessionActivity.AccountItem>();
        boolean isLoggedIn = false;
        for (SwitchSessionActivity.AccountItem item : accountList) {
            if ((session != null) && ("" + tradeType).equals(item.getTradeType())
                    && tradeType == session.getClientRight().getTradeType()
                    && item.getAccount().equals(session.getAccountContent())) {
                result.add(item);
                isLoggedIn = true;
                break;
            }
            if (("" + tradeType).equals(item.getTradeType()))
                result.add(item);
        }

        if (result.size() > 0)
            if (isLoggedIn) {
                return result.remove(result.size() - 1);
            } else {
                return result.remove(0);
            }
        return null;
    }

    /**
     * Maps the numeric trade types 1 to 4 to fixed display names. A non-numeric string such as
     * "x", or null, throws NumberFormatException, which is caught here. An unmatched number such
     * as 7 simply leaves the switch. Both cases end at the fallback name.
     */
    private String getAccountTypeName(String tradeType) {
        try {
            int n = Integer.parseInt(tradeType);
            switch (n) {
                case 1:
                    return "普通交易";
                case 2:
                    return "期货交易";
                case 3:
                    return "融资融券";
                case 4:
                    return "股票期权";
            }
        } catch (Exception e) {
            // not a number, falls back to the unknown type
        }
        return "未知类型";
    }

    /**
     * The map is rebuilt on every load, because the reloaded list may differ in order or size.
     * The selection starts empty, keyed by row position.
     */
    private void refreshList() {
        // Loading must come before sorting, and the map is sized from accountList after
        // sortAccounts has replaced it. The sorted list has the same length, so every row gets an
        // entry.
        loadAccountHistory();
        adapter = new AccountAdapter(this, sortAccounts());
        listView.setAdapter(adapter);
        selectedStates = new HashMap<Integer, String>();
        for (int i = 0; i < accountList.size(); i++) {
            selectedStates.put(i, "false");
        }
        selectedCount = 0;
        deleteAccount.setAlpha(0.4f);
        allStockCheckBox.setChecked(false);
    }

    /**
     * Returns early for a position past the list or a map not yet built. A missing entry is
     * treated as unselected.
     */
    private void updateItemState(final ViewHolder holder, int position, View rowView) {
        if (position >= accountList.size() || selectedStates == null) {
            return;
        }
        String singleState = selectedStates.get(position);
        if (singleState != null && singleState.equals("true")) {
            holder.checkBox.setChecked(true);
            rowView.setBackgroundColor(getResources().getColor(R.color._E6EAF0));
        } else {
            holder.checkBox.setChecked(false);
            rowView.setBackgroundColor(getResources().getColor(R.color._ffffff));
        }
    }

    /**
     * Puts at most one account each of types 1, 3 and 4 at the front, in that order, followed by
     * the remaining items in their loaded order, and makes this the new accountList. The picked
     * items are removed from the old list before the rest is appended, so none is listed twice. A
     * null or empty list is returned unchanged.
     */
    private ArrayList<SwitchSessionActivity.AccountItem> sortAccounts() {
        ArrayList<SwitchSessionActivity.AccountItem> sorted = new ArrayList<SwitchSessionActivity.AccountItem>();
        if (accountList != null && accountList.size() > 0) {
            // The current session may be null; findAccount then falls back to the first item of
            // each type.
            ClientSession current = WinnerApplication.getInstance().getTradeConfigManager()
                    .getCurrentSession();

            // findAccount is called twice per type, and both calls return the same item because
            // the list does not change between them.
            if (findAccount(current, 1) != null) {
                sorted.add(findAccount(current, 1));
            }

            if (findAccount(current, 3) != null) {
                sorted.add(findAccount(current, 3));
            }

            if (findAccount(current, 4) != null) {
                sorted.add(findAccount(current, 4));
            }
            for (SwitchSessionActivity.AccountItem account : sorted) {
                accountList.remove(account);
            }
            sorted.addAll(accountList);
            accountList = sorted;
        }

        return accountList;
    }

    /**
     * Builds accountList from the stored history first, then from open sessions not already in it.
     * Items are marked logged in when an open session has the same account and trade type.
     */
    private void loadAccountHistory() {
        List<ClientSession> sessionList = WinnerApplication.getInstance().getTradeConfigManager().getSessions();
        HashMap<String, Boolean> activeAccounts = new HashMap<String, Boolean>();
        // Keys use the same "account,type" form as the history pairs, so the lookups below match.
        if (sessionList.size() > 0) {
            for (ClientSession session : sessionList) {
                activeAccounts.put(session.getAccountContent() + ","
                        + session.getClientRight().getTradeType(), true);
            }
        }

        AccountStore store = AccountStore.getInstance(this);
        String history = "";
        HashMap<String, Boolean> accounts = new HashMap<String, Boolean>();
        accountList = new ArrayList<SwitchSessionActivity.AccountItem>();
        if (store != null) {
            history = store.getValue("account_his_list");
            if (!StringUtils2.isEmpty(history)) {
                // History is a "|"-separated list of "account,tradeType,accountType" records. Only
                // the first record for each account and type pair is kept; for example,
                // "A,1,6|A,1,6|B,3,6" yields A/1 and B/3.
                String[] accountArray = history.split("\\|");
                for (int i = 0; i < accountArray.length; ++i) {
                    String[] fields = accountArray[i].split(",");
                    if (!accounts.containsKey(fields[0] + "," + fields[1])) {
                        accounts.put(fields[0] + "," + fields[1], true);
                        SwitchSessionActivity.AccountItem item = new SwitchSessionActivity.AccountItem(
                                fields[0], fields[1], getAccountTypeName(fields[1]), false);
                        item.setAccountType(fields[2]);
                        if (activeAccounts.containsKey(fields[0] + "," + fields[1])) {
                            item.setLoggedIn(true);
                        }
                        accountList.add(item);
                    }
                }
            }
        }

        // A session is skipped if its pair is already present under either its fund account or its
        // account content. Otherwise it is appended as a logged-in item, with its session key as
        // the account type.
        if (sessionList.size() > 0) {
            for (int i = 0; i < sessionList.size(); ++i) {
                ClientSession session = sessionList.get(i);
                String account = session.getFundAccount();
                String accountContent = session.getAccountContent();
                String type = "" + session.getClientRight().getTradeType();
                if ((!accounts.containsKey(account + "," + type))
                        && (!accounts.containsKey(accountContent + "," + type))) {
                    String accountType = String.valueOf(session.getClientRight().getTradeType());
                    SwitchSessionActivity.AccountItem item = new SwitchSessionActivity.AccountItem(
                            session.getAccountContent(), accountType,
                            getAccountTypeName(accountType), true);
                    item.setAccountType(session.getSessionKey());
                    accountList.add(item);
                }
            }
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        listView = (ListView) findViewById(R.id.list);
        deleteAccount = (TextView) findViewById(R.id.delete_account);
        allStockCheckBox = (CheckBox) findViewById(R.id.all_stock_check_box);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_account_ll);
        deleteAccount.setAlpha(0.4f);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (accountList != null && accountList.size() > 0) {
                    EditAccountActivity.this.finish();
                } else {
                    EditAccountActivity.this.finish();
                }
            }
        });
        
        // Flips every entry to the new state and sets selectedCount to the map size or to zero.
        // Only the values of existing keys are replaced, so the entry-set iteration stays valid.
        // notifyDataSetChanged then redraws the rows from the map.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!allStockCheckBox.isChecked()) {
                    allStockCheckBox.setChecked(true);
                    deleteAccount.setAlpha(1.0f);
                    for (Iterator<Map.Entry<Integer, String>> it = selectedStates.entrySet()
                            .iterator(); it.hasNext();) {
                        Map.Entry<Integer, String> entry = it.next();
                        Integer k = entry.getKey();
                        selectedStates.put(k, "true");
                        selectedCount = selectedStates.size();
                    }
                } else {
                    allStockCheckBox.setChecked(false);
                    deleteAccount.setAlpha(0.4f);
                    for (Iterator<Map.Entry<Integer, String>> it = selectedStates.entrySet()
                            .iterator(); it.hasNext();) {
                        Map.Entry<Integer, String> entry = it.next();
                        Integer k = entry.getKey();
                        selectedStates.put(k, "false");
                        selectedCount = 0;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap is ignored. Otherwise a confirmation popup is
                // shown centred over the window.
                if (selectedCount != 0) {
                    View deleteAccountPopupView = LayoutInflater.from(EditAccountActivity.this).inflate(R.layout.delete_account_view, null,false);
                    final PopupWindow popup = new DeleteConfirmPopup(deleteAccountPopupView,-1,-1);
                    popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
                    Button clearButton = (Button) deleteAccountPopupView.findViewById(R.id.clear_account);
                    Button cancel = (Button)deleteAccountPopupView.findViewById(R.id.cancel_btn);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup.dismiss();
                        }
                    });
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<SwitchSessionActivity.AccountItem> deletedItems = new ArrayList<SwitchSessionActivity.AccountItem>();
                            // Selected items are collected by position before anything is removed
                            // from accountList, because removing first would shift the positions
                            // the map refers to. it.remove drops those keys through the iterator,
                            // and each removal brings selectedCount back toward zero.
                            for (Iterator<Map.Entry<Integer, String>> it = selectedStates.entrySet()
                                    .iterator(); it.hasNext();) {
                                Map.Entry<Integer, String> entry = it.next();
                                Integer key = entry.getKey();
                                String value = entry.getValue();
                                if ("true".equals(value)) {
                                    it.remove();
                                    deletedItems.add(accountList.get(key));
                                    --selectedCount;
                                }
                            }
                            for (int i = 0; i < deletedItems.size(); i++) {
                                SwitchSessionActivity.AccountItem deleteItem = deletedItems
                                        .get(i);
                                // Besides dropping the row, any open session with the same account
                                // content and trade type is removed from the trade configuration.
                                accountList.remove(deleteItem);

                                List<ClientSession> sessions = WinnerApplication
                                        .getInstance().getTradeConfigManager().getSessions();
                                if (sessions != null && sessions.size() > 0) {
                                    int size = sessions.size();
                                    for (int j = 0; j < size; ++j) {
                                        ClientSession session = sessions.get(j);
                                        if (session.getAccountContent().equals(
                                                deleteItem.getAccount())
                                                && ("" + session.getClientRight().getTradeType())
                                                        .equals(deleteItem.getTradeType())) {
                                            WinnerApplication.getInstance()
                                                    .getTradeConfigManager()
                                                    .removeSession(session);
                                            if (session.getClientRight().getTradeType() == 1) {
                                                // 删完帐号后会删普通帐号session，发生帐号为未登录状态，刷新一下理财首页
                                                LoginHistoryManager.getInstance()
                                                        .clearSession();
                                                Intent intent = new Intent(
                                                        "com.cylelor.app.xf.FinancialRecommendView.Refresh");
                                                EditAccountActivity.this
                                                        .sendBroadcast(intent);
                                            }
                                            --size;
                                        }
                                    }
                                }
                            }
                            // positions have shifted, so the selection map is rebuilt for the remaining rows
                            selectedStates.clear();
                            for (int i = 0; i < accountList.size(); i++) {
                                selectedStates.put(i, "false");
                            }
                            // The remaining list is persisted before the rows are redrawn and the
                            // popup closes.
                            saveAccountHistory();
                            adapter.notifyDataSetChanged();
                            popup.dismiss();
                        }
                    });
                }
            }
        });

        // The empty view appears when the list has no rows. Tapping it opens page "1-21-1" with
        // trade type 1 extras and closes this screen.
        emptyView = findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isenable", true);
                intent.putExtra("tradeType", 1);
                intent.putExtra("isEnabled", 0);
                ActivityNavigator.navigateWithIntent(EditAccountActivity.this, "1-21-1", intent);
                finish();
            }
        });
    }

    /**
     * Writes accountList in the "account,tradeType,accountType" form that loadAccountHistory
     * reads, always with "6" as the third field. For example, A/1 and B/3 become "A,1,6|B,3,6|".
     * The trailing "|" is harmless because String.split drops trailing empty strings.
     */
    private void saveAccountHistory() {
        AccountStore store = AccountStore.getInstance(this);
        StringBuilder sb = new StringBuilder();
        for (SwitchSessionActivity.AccountItem item : accountList) {
            sb.append(item.getAccount()).append(",").append(item.getTradeType()).append(",")
                    .append("6").append("|");
        }
        String value = sb.toString();

        SQLiteDatabase db = store.getDatabase();
        // The remove and put are wrapped in a transaction on the store's database, and
        // endTransaction commits because the transaction was marked successful.
        db.beginTransaction();
        store.remove("account_his_list");
        store.putValue("account_his_list", value, null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is set, so it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (accountList != null && accountList.size() > 0) {
                }
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

}
