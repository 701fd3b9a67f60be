/*
 * Shows the session's stock accounts as a label, a spinner and an arrow button. A tap on the
 * label, the button or the view itself opens the spinner's dropdown. refreshAccounts reads the
 * current session's account array into an ordered map keyed by account key, and buildAdapter turns
 * those keys into spinner items, optionally filtered by exchange type. The map is guarded by
 * accountLock, which refreshAccounts, selectAccount and getSelectedStockAccount each take. A
 * selection updates the label and notifies the listener, and getSelectedStockAccount maps the
 * selected key back to its StockAccount.
 */
package com.cylelor.trade.tradeTHS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AccountSelector extends LinearLayout {

    private final Context context;
    protected TextView accountText;
    protected Spinner accountSpinner;
    protected ImageButton spinnerButton;
    private AccountChangedListener accountChangedListener;
    /**
     * Keys are the spinner's item strings, kept in insertion order. A repeated key replaces the
     * account but keeps its first position.
     */
    private final LinkedHashMap<String, StockAccount> accounts = new LinkedHashMap<String, StockAccount>();
    private final Object accountLock = new Object();
    private WarningDialogBuilder warningDialog = null;

    public AccountSelector(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Returns null when no accounts are loaded, which setAccountAdapter takes as the signal to
     * disable the controls. An empty exchange type lists every key; any other type lists only
     * accounts whose exchange type equals it. With A on "1" and B on "2", buildAdapter("2") lists
     * only B, and a type no account has gives a non-null but empty adapter.
     */
    private ArrayAdapter<String> buildAdapter(String exchangeType) {
        ArrayAdapter<String> arrayAdapter = null;
        if (accounts != null && accounts.size() > 0) {
            List<String> accountKeys = new ArrayList<String>();
            if (StringUtils.isEmpty(exchangeType)) {
                for (String key : accounts.keySet()) {
                    accountKeys.add(key);
                }
            } else {
                for (String key : accounts.keySet()) {
                    StockAccount stockAccount = accounts.get(key);
                    if (exchangeType.equals(stockAccount.getExchangeType())) {
                        accountKeys.add(key);
                    }
                }
            }
            arrayAdapter = new ArrayAdapter<String>(context, R.layout.trade_mktbuy_item, accountKeys);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        }
        return arrayAdapter;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // Inflates with this view as parent, so bindViews can find the children by id.
        inflate(getContext(), R.layout.widget_account_selector, this);
        bindViews();
    }

    private void bindViews() {
        accountText = (TextView) findViewById(R.id.trade_stock_business_account);
        // spinnerClickListener is set by a field initializer, which runs before the constructor
        // body, so it is already non-null here.
        accountText.setOnClickListener(spinnerClickListener);
        accountSpinner = (Spinner) findViewById(R.id.trade_stock_business_account_provider);
        accountSpinner.setOnItemSelectedListener(itemSelectedListener);
        spinnerButton = (ImageButton) findViewById(R.id.click_account_spinner);
        spinnerButton.setOnClickListener(spinnerClickListener);
        setOnClickListener(spinnerClickListener);
    }

    protected View.OnClickListener spinnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accountSpinner.performClick();
            // The arrow is rotated with true when the dropdown opens and with false in
            // onItemSelected.
            ViewUtils.rotateView(spinnerButton, true);
        }
    };

    /**
     * A null adapter means no accounts. The button and label are disabled, and the spinner keeps
     * whatever adapter it had.
     */
    private void setAccountAdapter(ArrayAdapter<String> accountAdapter) {
        if (accountAdapter == null) {
            // No accounts yet: reload once account data becomes available
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    CharSequence[][] loginAccountInfoArray = null;
                    if (null != WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()) {
                        loginAccountInfoArray = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
                    }
                    // Refreshes only when the session now has at least one account, so an empty
                    // result does not rebuild the list.
                    if (loginAccountInfoArray != null && loginAccountInfoArray.length > 0 && loginAccountInfoArray[0].length > 0) {
                        refreshAccounts();
                    }
                }
            });
            spinnerButton.setClickable(false);
            accountText.setEnabled(false);
        } else {
            spinnerButton.setClickable(true);
            accountText.setEnabled(true);
            accountSpinner.setAdapter(accountAdapter);
        }
    }

    public void refreshAccounts() {
        synchronized (accountLock) {
            // Cleared first so accounts from an earlier session do not remain. With no session the
            // map stays empty and the controls end up disabled.
            accounts.clear();
            CharSequence[][] accountsInfoArray = null;
            if (null != WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession()) {
                accountsInfoArray = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
            }
            if (accountsInfoArray != null && accountsInfoArray.length > 0) {
                // Rows 0 and 1 are read in parallel at the same index to build each account, so
                // row 1 must be at least as long as row 0, whose length sets the count.
                int length = accountsInfoArray[0].length;
                for (int i = 0; i < length; i++) {
                    StockAccount stockAccount = new StockAccount(accountsInfoArray[0][i].toString(), accountsInfoArray[1][i].toString());
                    accounts.put(stockAccount.getAccountKey(), stockAccount);
                }
            }
            // Always lists all accounts; filtering by exchange only moves the selection in
            // selectAccount.
            setAccountAdapter(buildAdapter(""));
        }
    }

    public void selectAccount(String exchangeType) {
        ArrayAdapter<String> tempAccountAdapter;
        synchronized (accountLock) {
            tempAccountAdapter = buildAdapter(exchangeType);
        }
        // Warns only when accounts exist but none match; with no accounts at all the adapter is
        // null and no dialog is shown. The dialog is built once and reused.
        if (tempAccountAdapter != null && tempAccountAdapter.getCount() <= 0) {
            if (warningDialog == null) {
                warningDialog = new WarningDialogBuilder(context);
            }
            warningDialog.showMessage("证券账户控制表记录不存在");
        }

        // The spinner keeps the unfiltered list, so the first matching key is looked up there.
        // With [A, B, C] shown and B and C matching, position 1 is selected.
        SpinnerAdapter accountAdapter = accountSpinner.getAdapter();
        if (tempAccountAdapter == null || accountAdapter == null || tempAccountAdapter.isEmpty() || accountAdapter.isEmpty()) {
            return;
        }
        for (int i = 0; i < accountAdapter.getCount(); i++) {
            if (tempAccountAdapter.getItem(0).equals(accountAdapter.getItem(i))) {
                accountSpinner.setSelection(i);
                break;
            }
        }
    }

    public StockAccount getSelectedStockAccount() {
        synchronized (accountLock) {
            StockAccount result = null;
            if (accountSpinner != null && accounts != null && accounts.size() > 0) {
                // The selected item is an account key from buildAdapter, so this is a direct map
                // lookup. With no accounts loaded the result is null.
                result = accounts.get(accountSpinner.getSelectedItem().toString());
            }
            return result;
        }
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ViewUtils.rotateView(spinnerButton, false);
            accountText.setText(parent.getItemAtPosition(position).toString());
            if (accountChangedListener != null) {
                // The listener gets no arguments; the new account is available through
                // getSelectedStockAccount.
                accountChangedListener.onAccountChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    public void setAccountChangedListener(AccountChangedListener listener) {
        this.accountChangedListener = listener;
    }

    /**
     * Replaces the dialog that selectAccount would otherwise create on first use.
     */
    public void setWarningDialog(WarningDialogBuilder warningDialog) {
        this.warningDialog = warningDialog;
    }

    public interface AccountChangedListener {
        public void onAccountChanged();
    }

}
