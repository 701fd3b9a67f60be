/*
 * Account picker made of a label, a spinner and an arrow button, where tapping any of them opens
 * the spinner and a selection copies the chosen text to the label and notifies the listener.
 * loadAccounts reads the session's stock accounts into accountMap, keyed by account key, and sets
 * a spinner adapter listing those keys. filterAccounts rebuilds the list for one exchange type.
 * When no accounts are loaded, the widget is disabled and a TradeAccountHelper callback reloads it
 * once the session reports accounts. The lock guards accountMap across loading, filtering and
 * reading the selection.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FzAccountSelector extends LinearLayout {

    protected TextView accountText;
    protected Spinner providerSpinner;
    protected ImageButton arrowButton;
    private AccountChangedListener changedListener;

    private final Context context;
    /**
     * Insertion order is kept, so spinner entries follow the session's order; a repeated key
     * replaces the earlier account but keeps its original position.
     */
    private final LinkedHashMap<String, StockAccount> accountMap = new LinkedHashMap<String, StockAccount>();
    private final Object lock = new Object();

    /**
     * Created on first need in filterAccounts, unless one was supplied through setErrorView.
     */
    private ErrorPopup errorView = null;

    /**
     * Opens the dropdown and turns the arrow open; the selection listener turns it back.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (null != providerSpinner) {
                providerSpinner.performClick();
            }
            ViewUtils.rotateView(arrowButton, true);
        }
    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // A Spinner also reports its initial selection after an adapter is set, so this can fire
        // during loading as well as on a user choice.
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ViewUtils.rotateView(arrowButton, false);
            accountText.setText(parent.getItemAtPosition(position).toString());
            if (changedListener != null) {
                changedListener.onAccountChanged();
            }

        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public FzAccountSelector(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FzAccountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Returns null when no accounts are loaded. An empty stype lists every key; otherwise only
     * keys whose account exchange type equals stype. Example: keys A with type "1" and B with type
     * "2", stype "2" gives [B], while stype "3" gives a non-null but empty adapter.
     */
    private ArrayAdapter<String> buildAdapter(String stype) {
        ArrayAdapter<String> adapter = null;
        if (accountMap != null && accountMap.size() > 0) {

            List<String> list = new ArrayList<String>();
            if (StringUtils.isEmpty(stype))
                for (String key : accountMap.keySet())
                    list.add(key);
            else
                for (String key : accountMap.keySet())
                    if (stype.equals(accountMap.get(key).getExchangeType()))
                        list.add(key);
            adapter = new ArrayAdapter<String>(context, R.layout.trade_mktbuy_item, list);

            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        }

        return adapter;
    }

    private void init() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_account_selector, this);
        bindViews();
	}



    private void bindViews() {
        accountText = (TextView) findViewById(R.id.trade_stock_business_account);
        accountText.setOnClickListener(clickListener);
        providerSpinner = (Spinner) findViewById(R.id.trade_stock_business_account_provider);
        providerSpinner.setOnItemSelectedListener(itemSelectedListener);
        arrowButton = (ImageButton) this.findViewById(R.id.click_account_spinner);
        arrowButton.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }

    /**
     * A null adapter disables the label and arrow and registers a callback that calls loadAccounts
     * once the session has at least one account; each null call adds another callback.
     */
    private void setAccountAdapter(ArrayAdapter<String> accountAdapter) {
        if (null == accountAdapter) {
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback(){

                @Override
                public void onComplete() {
                    if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
                        return;
                    }
                    CharSequence[][] accounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
                    if (null != accounts && accounts.length>0 && accounts[0].length>0) {
                        loadAccounts();
                    }
                }

            });
            arrowButton.setClickable(false);
            accountText.setEnabled(false);
        } else {
            arrowButton.setClickable(true);
            accountText.setEnabled(true);
            providerSpinner.setAdapter(accountAdapter);
        }
    }

    /**
     * Rebuilds accountMap from scratch: column i pairs accounts[0][i] with accounts[1][i], and the
     * count comes from row 0, so row 1 must be at least as long.
     */
    public void loadAccounts() {
        synchronized (lock) {
            accountMap.clear();
            CharSequence[][] accounts = null;
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
                accounts = null;
            } else {
                accounts = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
            }
            if (accounts != null && accounts.length > 0) {
                int num = accounts[0].length;
                StockAccount stockAccount;
                for (int i = 0; i < num; i++) {
                    stockAccount = new StockAccount(accounts[0][i].toString(), accounts[1][i].toString());
                    accountMap.put(stockAccount.getAccountKey(), stockAccount);
                }
            }
            // Always unfiltered here; filterAccounts applies the exchange type afterwards.
            setAccountAdapter(buildAdapter(""));
        }
    }

    /**
     * An empty but non-null filtered adapter shows the error popup and keeps the current list,
     * while a null one (no accounts) takes the disabled, callback path. Otherwise the filtered
     * list replaces the spinner adapter and its first entry is selected.
     */
    public void filterAccounts(String exchangeType) {
 {
                ArrayAdapter<String> adapter = null;
                synchronized (lock) {
                    adapter = buildAdapter(exchangeType);
                }
                if (null != adapter && adapter.getCount() <= 0) {
                    if (null == errorView) {
                        errorView = new ErrorPopup(context);
                    }
                    errorView.showMessageAt(accountText, "\u8bc1\u5238\u8d26\u6237\u63a7\u5236\u8868\u8bb0\u5f55\u4e0d\u5b58\u5728");
                } else {
                    setAccountAdapter(adapter);
                }

                // After a replacement the spinner holds the same adapter that was built, so the
                // loop matches at position 0; an empty result returns before the loop.
                SpinnerAdapter sadapter = providerSpinner.getAdapter();
                if (null == adapter || null == sadapter || adapter.isEmpty() || sadapter.isEmpty())
                    return;

                for (int i = 0; i < sadapter.getCount(); ++i) {
                    if (adapter.getItem(0).equals(sadapter.getItem(i))) {
                        providerSpinner.setSelection(i);
                        break;
                    }
                }
            }
    }

    /**
     * Looks up the account by the selected spinner text, which is an account key; returns null
     * when no accounts are loaded.
     */
    public StockAccount getSelectedStockAccount() {
        synchronized (lock) {
            if (providerSpinner != null && accountMap != null && accountMap.size() > 0) {
                return accountMap.get(providerSpinner.getSelectedItem().toString());
            } else {
                return null;
            }
        }
    }

    /**
     * Carries no argument; listeners read the new choice through getSelectedStockAccount.
     */
    public static interface AccountChangedListener {
        public void onAccountChanged();
    }

    public void setAccountChangedListener(AccountChangedListener listener) {
        changedListener = listener;
    }


    public void setErrorView(ErrorPopup errorView) {
        this.errorView = errorView;
    }

}
