/*
 * Abstract trade form view that inflates the shared trade layout, fills an account spinner from
 * TradeAccountHelper and exposes the selected shareholder account through TradeViewContract.
 * Construction runs initLayout, which inflates the layout and calls initViews; that loads the
 * accounts, waiting for TradeAccountHelper's callback if none are ready. setAccountsForCode
 * narrows the spinner to one code's accounts. resolveAccount picks an account for a code and
 * blocks in a nested message loop when the user must choose from a dialog. The two inner helpers
 * send enable-amount and balance queries and post a value from the first result record into a
 * TextView on the UI thread.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.trade.base.view.TradeViewContract;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;

public abstract class TradeItemView extends LinearLayout implements
        TradeViewContract {
    /**
     * Codes shown in the latest account dialog. The dialog listeners index into this array with
     * the chosen position.
     */
    String[] accounts;
    /**
     * Non-null only while an account dialog is open. The listeners check it so that a click or
     * cancel arriving after dismissal does nothing.
     */
    AlertDialog accountDialog;
    /**
     * Shared by every callback that loadAccounts registers, so callback completions trigger at
     * most one reload over the view's lifetime.
     */
    private boolean accountsLoading = false;
    /**
     * Account chosen by resolveAccount. Later calls reuse it until clearSelectedAccount resets it.
     */
    String selectedAccount = null;
    /**
     * Selects the clicked account in the spinner and closes the dialog. The listener in
     * resolveAccount instead stores the choice in selectedAccount.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface d, int which) {
            if (accountDialog != null) {
                selectAccount(accounts[which]);
                accountDialog.dismiss();
                accountDialog = null;
            }
        }
    };
    /**
     * Account passed in through setPassStockAccount. The next setAccountsForCode prefers it once
     * and then clears it.
     */
    private String passStockAccount;
    TradeNormalEntrustView.StatusListener statusListener;
    protected Spinner accountSpinner;
    protected TextView balanceView;
    protected TextView enableView;

    /**
     * initLayout runs during superclass construction, so a subclass override of initViews or
     * initLayout runs before that subclass's field initializers.
     */
    public TradeItemView(Context context) {
        super(context);
        initLayout(context);
    }

    public TradeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Copies the codes into accounts and opens a single-choice dialog with the first entry
     * checked. The dialog is kept in accountDialog so the listeners can dismiss it.
     */
    private void showAccountDialog(ArrayList<String> codes,
                                   DialogInterface.OnClickListener listener) {
        int len = codes.size();
        accounts = new String[len];

        for (int i = 0; i < len; i++) {
            accounts[i] = codes.get(i);
        }

        accountDialog = new AlertDialog.Builder(getContext())
                .setTitle("请选择股东账号").setInverseBackgroundForced(true)
                .setSingleChoiceItems(accounts, 0, listener).show();
    }

    /**
     * If TradeAccountHelper has no adapter yet, a completion callback retries the load. Otherwise
     * the adapter is set directly.
     */
    private void loadAccounts() {
        ArrayAdapter<CharSequence> adapter = TradeAccountHelper
                .createAdapter(getContext());
        if (adapter == null) {
            TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                @Override
                public void onComplete() {
                    if (!accountsLoading) {
                        accountsLoading = true;
                        loadAccounts();
                    }
                }
            });
        } else {
            accountSpinner.setAdapter(adapter);
        }
    }

    protected void initViews() {
        accountSpinner = (Spinner) findViewById(R.id.account_sp);
        accountSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The listener receives an empty string, not the selected account text.
                        // Callers read the account through getStockAccount.
                        if (statusListener != null) {
                            statusListener.onAccountSelected("");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        loadAccounts();
    }

    protected void showErrorRes(final int resId) {
        StringUtils2.showToastById(resId);
    }

    /**
     * Sets vertical orientation and inflates R.layout.trade_etf_view into this view, so account_sp
     * exists before initViews looks it up.
     */
    protected void initLayout(final Context context) {
        this.setOrientation(VERTICAL);
        inflate(context, R.layout.trade_etf_view, this);
        initViews();
    }

    protected void showToast(String string) {
        StringUtils2.showToast(string);
    }

    /**
     * 接口方法
     */

    @Override
    public boolean isPriceShown() {
        return false;
    }

    /**
     * Returns the spinner text after the first dash, but only when the dash is not the first
     * character and something follows it; otherwise it returns the whole text. For example "X-123"
     * gives "123", while "-123" and "X-" come back unchanged. Returns null when nothing is
     * selected.
     */
    @Override
    public String getStockAccount() {
        String account = null;

        if (accountSpinner.getSelectedItem() == null) {
            account = null;
        } else {
            account = accountSpinner.getSelectedItem().toString();
            if (account.indexOf("-") > 0 && account.length() > account.indexOf("-") + 1) {
                account = account.substring(account.indexOf("-") + 1);
            }
        }
        return account;
    }

    @Override
    public void setPrice(String price) {
    }

    @Override
    public void setExchangeType(String exchangeType) {
    }

    @Override
    public void setDividedMod(int dividedMod) {
    }

    @Override
    public void setEnableAmountLabel(String label) {
    }

    @Override
    public void setUseDay(String useDay) {
    }

    @Override
    public String getEntrustProp() {
        return null;
    }

    @Override
    public String getFXPrice() {
        return null;
    }

    @Override
    public boolean getPriceEditorEnabled() {
        return false;
    }

    @Override
    public void setUseDayLayoutVisible(boolean visible) {
    }

    @Override
    public void setPassStockAccount(String stockAccount) {
        this.passStockAccount = stockAccount;
    }

    @Override
    public void setPriceAndFocusAmount(String price) {
    }

    @Override
    public void setStatusChangedListener(TradeNormalEntrustView.StatusListener listener) {
        statusListener = listener;
    }

    @Override
    public String getSubmitConfirmMessage() {
        return null;
    }

    public String getEntrustPropName() {
        return null;
    }

    /**
     * Replaces the spinner's adapter with one filtered to the code. It then selects the passed-in
     * account if there is one, consuming it, or else the first code. With no codes the filtered
     * adapter is still set but nothing is selected.
     */
    public void setAccountsForCode(String code) {
        ArrayList<String> codes = TradeAccountHelper.getSecondaryCodes(code);

        ArrayAdapter<CharSequence> adapter = TradeAccountHelper
                .createFilteredAdapter(getContext(), code);
        accountSpinner.setAdapter(adapter);

        if (codes.size() > 0) {
            if (passStockAccount != null) {
                selectAccount(passStockAccount);
                passStockAccount = null;
            } else {
                selectAccount(codes.get(0));
            }
        }
    }

    /**
     * A cached selection is returned unchanged. One code is cached without asking, and no codes
     * gives null. With several codes a dialog opens and this call blocks in a nested Looper.loop
     * until a choice is made or the dialog is cancelled, so it needs a thread with a Looper.
     */
    public String resolveAccount(String code) {
        ArrayList<String> codes = TradeAccountHelper.getSecondaryCodes(code);

        String account;
        if (selectedAccount != null) {
            account = selectedAccount;
        } else {
            if (codes.size() == 1) {
                selectedAccount = codes.get(0);
            } else if (codes.size() > 1) {
                showAccountDialog(codes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (accountDialog != null) {
                            accountDialog.dismiss();
                            accountDialog = null;
                            selectedAccount = accounts[which];
                            exitLooper();
                        }
                    }
                });
                accountDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (accountDialog != null) {
                            accountDialog = null;
                            exitLooper();
                        }
                    }
                });
                try {
                    // show loop dialog
                    Looper.loop();
                } catch (RuntimeException e2) {
                    // thrown by exitLooper to leave the nested loop
                }
            }
            // After a cancel, selectedAccount is still null, so the call returns null. The same
            // holds when the code has no accounts.
            account = selectedAccount;
        }
        return account;
    }

    /**
     * Shows a toast and returns false when getStockAccount gives null, that is, when the spinner
     * has no selection.
     */
    public boolean checkStockAccount() {
        boolean ret = true;
        if (getStockAccount() == null) {
            showToast("股东帐号不允许为空！");
            ret = false;
        }
        return ret;
    }

    /**
     * Asks the enable amount of the current code and account into enableView, which subclasses
     * point at their own amount view.
     */
    public void updateStockAccount() {
        // Does nothing unless a subclass has set enableView. Each call builds a new helper and
        // sends a new request.
        if (enableView != null) {
            EnableAmountHelper helper = new EnableAmountHelper();
            helper.setView(enableView);
            helper.query();
        }
    }

    public void queryBalance() {
        // Does nothing unless a subclass has set balanceView. Each call builds a new helper and
        // sends a new request.
        if (balanceView != null) {
            BalanceHelper bh = new BalanceHelper();
            bh.setView(balanceView);
            bh.query();
        }
    }

    /**
     * Selects the first adapter entry whose text contains the account, so a partial match counts.
     * An adapter must already be set. If nothing matches, the selection is left unchanged.
     */
    public void selectAccount(String account) {
        SpinnerAdapter adapter = accountSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String str = String.valueOf(adapter.getItem(i));
            if (str.contains(account)) {
                accountSpinner.setSelection(i, true);
                break;
            }
        }
    }

    /**
     * Makes the next resolveAccount call re-read the codes and ask again if there are several.
     */
    protected void clearSelectedAccount() {
        selectedAccount = null;
    }

    /**
     * The Handler binds to the calling thread's Looper, so its message is handled inside the
     * nested Looper.loop in resolveAccount. The exception thrown there unwinds loop() into
     * resolveAccount's catch, and control returns after the dialog closes.
     */
    protected void exitLooper() {
        new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                throw new RuntimeException();
            }
        }.sendEmptyMessage(0);
    }

    public String getEnableAmount() {
        return "";
    }

    /**
     * Queries the enable amount for the view's code, current stock account, credit flag and
     * exchange type, and shows the result in view.
     */
    class EnableAmountHelper {
        TextView view;

        public void query() {
            TradeRequestSender.sendCodeRequest(handler, getCode(),
                    getStockAccount(),
                    TradeAccountHelper.isCreditAccount(),
                    getExchangeType());
        }

        ResponseHandler handler = new ResponseHandler() {

            @Override
            public void onComplete() {
            }

            @Override
            public void handleResult(Message msg) {
                // Only responses with function id 403 are used and only their first record is
                // read; other responses are ignored.
                ResponseMessage response = (ResponseMessage) msg.obj;
                if (response.getFunctionId() == 403) {
                    final QueryResponse preCheckResponse = new QueryResponse(
                            response.getMessageBody());
                    preCheckResponse.setIndex(0);
                    // post queues the text update on the UI thread that owns this view.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing, failing or empty enable_amount value displays as 0.
                            String ava = "0";
                            try {
                                ava = preCheckResponse.getString("enable_amount");
                            } catch (Exception e) {

                            }
                            if (view != null) {
                                if (!StringUtils2.isEmpty(ava)) {
                                    view.setText(ava);
                                } else {
                                    view.setText("0");
                                }
                            }
                        }
                    });
                }
            }
        };

        public void setView(TextView view) {
            this.view = view;
        }
    }

    /**
     * Queries available funds with sendMoneyRequest and shows enable_balance from a function 405
     * response, or 0 when that value is empty.
     */
    class BalanceHelper {
        TextView view;

        public void query() {
            TradeRequestSender.sendMoneyRequest(0, handler);
        }

        ResponseHandler handler = new ResponseHandler() {

            @Override
            public void onComplete() {
            }

            @Override
            public void handleResult(Message msg) {
                ResponseMessage response = (ResponseMessage) msg.obj;
                if (response.getFunctionId() == 405) {
                    final QueryResponse preCheckResponse = new QueryResponse(
                            response.getMessageBody());
                    preCheckResponse.setIndex(0);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                // enable_balance is read twice, once to test for empty and once to
                                // display.
                                if (!StringUtils2.isEmpty(preCheckResponse.getString("enable_balance"))) {
                                    view.setText(preCheckResponse
                                            .getString("enable_balance"));
                                } else {
                                    view.setText("0");
                                }
                            }
                        }
                    });
                }
            }
        };

        public void setView(TextView view) {
            this.view = view;
        }
    }

}
