/*
 * Lets the user pick a stock account of the current trade session from a spinner and shows the
 * choice in a text view. reloadAccounts reads the session's account table into accountMap, builds
 * a string adapter from its keys and installs it. Picking an entry updates the text and notifies
 * the OnAccountChangedListener. While the session has no accounts, the button and text are
 * disabled, and a TradeAccountHelper callback reloads once accounts arrive. accountMap is read and
 * rebuilt under lock.
 */
package com.cylelor.trade.margin.withdrawlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;

public class FzTransferAccountSelector extends LinearLayout {
    private final Context context;
    protected Spinner accountSpinner;
    protected ImageButton clickButton;
    protected TextView accountText;

    /**
     * Keyed by StockAccount.getAccountKey, in session order. A repeated key replaces the earlier
     * account but keeps its first position in the spinner.
     */
    private final LinkedHashMap<String, StockAccount> accountMap = new LinkedHashMap<String, StockAccount>();
    private final Object lock = new Object();
    /**
     * Called after each spinner selection; may be null.
     */
    private OnAccountChangedListener changeListener;
    private View rootView;
    
    private ErrorPopup errorView = null;

    public FzTransferAccountSelector(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public FzTransferAccountSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Returns null when the map is empty, which setAccountAdapter treats as having no accounts. An
     * empty exchangeType lists every key. Otherwise only accounts whose getExchangeType equals it
     * are listed, which can leave an adapter with no items.
     */
    private ArrayAdapter<String> buildAccountAdapter(String exchangeType) {
        ArrayAdapter<String> adapter = null;

        if (accountMap != null && accountMap.size() > 0) {
            ArrayList<String> accs = new ArrayList<String>();
            if (StringUtils.isEmpty(exchangeType)) {
                for (final String key : accountMap.keySet()) {
                    accs.add(key);
                }
            } else {
                for (final String key : accountMap.keySet()) {
                    final StockAccount acc = accountMap.get(key);
                    if (exchangeType.equals(acc.getExchangeType())) {
                        accs.add(key);
                    }
                }
            }

            adapter = new ArrayAdapter<String>(context,
                    R.layout.trade_mktbuy_item, accs);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        }

        return adapter;
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        rootView = inflate(getContext(), R.layout.widget_account_selector, this);
        findViews();
    }

    private void findViews() {
        accountText = (TextView) findViewById(R.id.trade_stock_business_account);
        accountSpinner = (Spinner) rootView
                .findViewById(R.id.trade_stock_business_account_provider);

        clickButton = (ImageButton) findViewById(R.id.click_account_spinner);
        clickButton.setOnClickListener(spinnerClickListener);
        // Both the arrow button and the whole selector open the spinner.
        setOnClickListener(spinnerClickListener);
        accountSpinner.setOnItemSelectedListener(itemSelectedListener);
    }

    protected View.OnClickListener spinnerClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (accountSpinner != null) {
                accountSpinner.performClick();
            }
            ViewUtils.rotateView(clickButton, true);
        }

    };

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
            ViewUtils.rotateView(clickButton, false);
            // The spinner's item text is the map key, which getSelectedStockAccount relies on.
            // Spinner also reports the first selection after an adapter is set, so a reload can
            // notify the listener.
            accountText.setText(parent.getItemAtPosition(position).toString());
            if (changeListener != null) {
                changeListener.onAccountChanged();
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void setAccountAdapter(ArrayAdapter<String> adapter) {
        if (null == adapter) {
            // onComplete does nothing when there is no session or the account table is empty.
            // Otherwise it calls reloadAccounts, which then builds a non-null adapter.
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
                        return;
                    }

                    final CharSequence[][] accountValues = WinnerApplication
                            .getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
                    if (accountValues == null || accountValues.length <= 0
                            || accountValues[0].length <= 0) {
                    } else {
                        reloadAccounts();
                    }
                }
            });
            // Disabled until accounts exist; the else branch enables both again once an adapter is
            // installed.
            clickButton.setClickable(false);
            accountText.setEnabled(false);
        } else {
            clickButton.setClickable(true);
            accountText.setEnabled(true);
            accountSpinner.setAdapter(adapter);
        }
    }

    /**
     * 重新加载股东账户列表并刷新下拉框
     */
    public void reloadAccounts() {
        // Holding lock across the clear, the refill and the adapter install keeps
        // getSelectedStockAccount from seeing a half-built map.
        synchronized (lock) {
            accountMap.clear();
            CharSequence[][] accountValues = null;
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
                accountValues = (CharSequence[][]) null;
            } else {
                accountValues = WinnerApplication.getInstance()
                        .getTradeConfigManager().getCurrentSession().getStockAccounts();
            }

            if (accountValues != null && accountValues.length > 0
                    && accountValues[0].length > 0) {
                // Row 0 and row 1 are paired by column. For example, {"a","b"} and {"x","y"} make
                // StockAccount("a","x") and StockAccount("b","y"), so row 1 must be at least as
                // long as row 0.
                for (int i = 0, len = accountValues[0].length; i < len; i++) {
                    StockAccount stockAccount = new StockAccount(
                            accountValues[0][i].toString(),
                            accountValues[1][i].toString());
                    accountMap.put(stockAccount.getAccountKey(), stockAccount);
                }
            }

            // An empty exchange type makes the adapter list every account.
            final ArrayAdapter<String> adapter = buildAccountAdapter("");
            setAccountAdapter(adapter);
        }
    }

    public StockAccount getSelectedStockAccount() {
        synchronized (lock) {
            if (accountSpinner != null && accountMap != null
                    && accountMap.size() > 0) {
                // Returns null when no accounts are loaded.
                return accountMap.get(accountSpinner.getSelectedItem()
                        .toString());
            }
            return null;
        }
    }

    public void setAccountChangedListener(OnAccountChangedListener listener) {
        changeListener = listener;
    }

    public interface OnAccountChangedListener {

        void onAccountChanged();

    }

    public void setErrorView(ErrorPopup errorView) {
        this.errorView = errorView;
    }
    
}
