/*
 * Runs a tab page that moves margin collateral in or out of a credit account; the direction comes
 * from the MarginState type name ("担保品转入" or "担保品转出"). Typing or picking a stock code starts a
 * lookup through the code-field text listener. The shared responseHandler then sends each server
 * reply, by event id or function id, to routines that fill in the stock, the holder accounts, the
 * seat numbers and the holdings, and that check the stock's collateral status. The
 * margin_guarantee_submit setting (submitType) decides which account and holding requests are
 * sent. Submitting passes through a confirm dialog to the subclass's onConfirmSubmit; a
 * transfer-in sends a freeze, takes the serial from its reply, sends the credit transfer, and may
 * send an unfreeze on failure. setMarginState must run before initView, because view setup reads
 * the state.
 */
package com.cylelor.trade.margin.fztransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.uikit.keyboard.StockKeyboard;
import com.cylelor.app.uikit.keyboard.TradeNumberKeyboard;
import com.cylelor.app.activitystack.R;
import com.cylelor.common.font.FontManager;
import com.cylelor.trade.margin.assetdetail.MarginState;
import com.cylelor.trade.margin.assetdetail.MarginTradePage;
import com.cylelor.trade.margin.withdrawlist.EntrustConfirmView;
import com.cylelor.trade.margin.withdrawlist.ErrorPopup;
import com.cylelor.trade.margin.withdrawlist.FzTradeTHSStockHoldView;
import com.cylelor.trade.margin.withdrawlist.FzTransferAccountSelector;
import com.cylelor.trade.margin.withdrawlist.ObjectCache;
import com.cylelor.trade.margin.withdrawlist.StockHoldAdapter;
import com.cylelor.trade.margin.fzweiget.searchview.FzStockCodeSearchResultView;
import com.cylelor.trade.stock.model.AmountTextWatcher;
import com.cylelor.trade.stock.model.TradeStock;
import com.cylelor.trade.stock.ui.ViewUtils;
import com.cylelor.trade.stock.view.StockBusinessListItem;
import com.cylelor.trade.stock.view.StockHoldListeners;
import com.cylelor.trade.tradeTHS.widget.AmountValueSetView;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuAssureInfoQuery;
import com.wellebex.armo.sdk.common.busi.margin.MarginSecuCreditSubmitPacket;
import com.wellebex.armo.sdk.common.trade.SeatQueryRequest;
import com.wellebex.armo.sdk.common.busi.margin.MarginCorssSysStocksQuery;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuCreditUnfreezePacket;
import com.wellebex.armo.sdk.common.trade3.HolderInfoQuery;
import com.wellebex.armo.sdk.common.trade3.LoginResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.SecuCreditFreezePacket;
import com.wellebex.armo.sdk.common.trade3.StockHoldingQuery;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.HomeView.VerticalScrollView;
import com.wellebex.winner.application.hsactivity.base.callback.OverflowListener;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.NumberValidator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;
import com.wellebex.winner.views.tab.BaseTabPage;
import com.wellebex.winner.views.tab.TabPageController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class MarginTransferBasePage extends BaseTabPage {

    private static final String TAG = MarginTradePage.class.getSimpleName();
    protected AmountValueSetView amountView;
    protected Button submitButton;
    private RelativeLayout mainLayout;
    private FzStockCodeSearchResultView searchResultView;
    protected EditText stockCodeEdit;
    private TextView stockNameView;
    private TextView enableTradeText;
    private TextView ptAccountView;
    protected TextView enableAmountView;
    /**
     * 是信用持仓还是普通持仓
     */
    private TextView positionTypeView;
    private Spinner accountProviderSpinner;
    /**
     * Holding rows from the page's pending holding query. The hold-list click handler moves this
     * result to the clicked position. That works because the adapter is filled from a second
     * QueryResponse parsed from the same message body, so the row indexes line up.
     */
    private QueryResponse stockHoldResult;
    private TextView accountView;
    protected FzTransferAccountSelector accountSelector;
    /**
     * Supplies the direction-specific texts, colors and backgrounds, and the type name that is
     * compared with "担保品转入" and "担保品转出" all over the page. initViews dereferences it, so
     * setMarginState must be called before initView.
     */
    private MarginState marginState;
    private FzTradeTHSStockHoldView stockHoldView;
    protected FzTransferAccountSelector ptAccountSelector;
    ProgressDialog progressDialog;
    /**
     * Set only by handleStockQuery, when a lookup returns several rows and one row's code equals
     * the field text; in that case onStockQueried is not called.
     */
    ExchangeStockRequest queryResult;
    private Spinner ptProviderSpinner;
    private ImageButton accountSpinnerButton;
    private StockHoldAdapter stockHoldAdapter;
    private String loginCode;
    private String fundAccount;
    private int colorRed;
    private int colorBlue;
    private boolean justSelectedFromList;
    private int pageHeight;
    private TradeNumberKeyboard amountKeyboard;
    private LinearLayout positionTipLayout;
    /**
     * Serial number taken from a freeze reply (function 711). submitTransferOut adds it to the
     * request only when it is non-blank, and sendEntrustRequest uses it to name the frozen lot to
     * release.
     */
    protected String freezeSerialNo;
    /**
     * The last stock built from a code-lookup reply. checkInput only needs it to be non-null, and
     * showConfirmDialog reads its code and name; resetForm does not clear it.
     */
    protected TradeStock selectedStock;
    /**
     * The stock the form is working on. resetForm, setStockInfo, setQueryResult and partial code
     * text set it to null, which lets the text listener look up a six-character code again;
     * validateForm refuses to submit while it is null.
     */
    protected NamedSecurityCode stockInfo;
    /**
     * Holds the same object as stockHoldResult once a holding reply arrives; the text listener
     * scans it for the typed code's enable_amount.
     */
    private QueryResponse stockHoldData;
    private StockKeyboard searchPopup;
    protected ErrorPopup errorView;
    private Spinner myStockAccountSpinner;
    /**
     * Event id returned by submitQuery's holding request. The handler compares each reply's event
     * id with it before looking at the function id, routes a match to onStockHoldResponse, and
     * then sets it back to -1.
     */
    private int pendingRequestId = -1;
    /**
     * Exchange type of the current stock. It starts null, which makes the 28035 and 407 handlers
     * accept every account row. The text listener sets it to an empty string before a
     * six-character lookup, and onStockQueried sets it from the lookup reply.
     */
    private String marketType;
    private String seatNo;
    /**
     * Set by queryTradeAccount so that initViews skips its own submitQuery; in that case the
     * holding query is sent from the login reply handler once the parent session exists.
     */
    private boolean initialized2;
    private String shareAccount;
    /**
     * Copy of the margin_guarantee_submit setting, read in initViews. In onStockQueried, values 0
     * and 4 share one path, 1 and 3 send holding requests directly, and 2 only changes which
     * account selectors are visible.
     */
    private int submitType = 0;
    private boolean firstFocus = true;
    private LinearLayout titleLayout;
    /**
     * Relative heights for onLayout's split of the page. The main layout gets
     * topWeight/(topWeight+bottomWeight) of the measured height and the holding list gets the
     * rest; for example, 1080 px gives 1080*115/270 = 460 and 1080*155/270 = 620.
     */
    private int topWeight = 115;
    private final int bottomWeight = 155;
    private ClientSession accountInfo;
    /**
     * False unless submitType is 0. It decides how an unfreeze follows a failed transfer-in, and
     * the 712 branches of responseHandler treat it differently for an error return code and for a
     * reply with no row.
     */
    private boolean retryEnabled = true;
    /**
     * Set by resetForm (unless a submission just succeeded) and by applyStock when the code is
     * unknown. While it is set, emptying the code field and gaining focus do not show the search
     * history; the text listener clears it after each handled update.
     */
    private boolean codeCleared;
    /**
     * Set when a 712 reply arrives with a zero return code, before its rows are read. It stops the
     * history list and the code keyboard from opening on the next focus gain or when the field is
     * emptied. The text listener, the focus listener and a holding-list pick clear it.
     */
    private boolean submitSucceeded;
    /**
     * Platform SDK level parsed from Build.VERSION.SDK, or 0 when parsing fails; the code-field
     * focus listener gives levels 16 and below, including 0, special handling.
     */
    private int sfdsClientVersion = 0;
    private ColumnConfig tradeAccount;
    private View rootView;
    /**
     * Set at the end of the first changed onLayout pass, even when the measured height was 0, so
     * the panes are sized at most once.
     */
    private boolean layoutDone;
    /**
     * Set by the overflow listener when the overflow text is exactly "-"; the next text update is
     * then skipped and the flag cleared.
     */
    private boolean ignoreNextChange;
    /**
     * Set by the "继续" button of the no-holding dialog, so the next six-character text runs the
     * lookup again even if it equals stockInfo's code; it is cleared when that lookup is sent.
     */
    private boolean forceQuery;
    /**
     * Display strings for the current stock's accounts, such as "<exchange name>-<account>".
     * accountView shows the first entry, and for submit types other than 0 and 4 the account
     * spinner is refilled from this list on click.
     */
    private ArrayList<String> stockAccountList = new ArrayList<>();
    /**
     * Seat number per stock code, taken from the last holding reply; when several rows match the
     * same code, the last row's seat wins.
     */
    private HashMap<String, String> stockSeatMap = new HashMap<>();
    /**
     * Set when the field holds text whose length is neither 0 nor 6; if the field is later
     * emptied, the listener resets the whole form instead of showing history.
     */
    private boolean codeWasInvalid = false;
    private final Context context;

    public MarginTransferBasePage(Context context, TabPageController controller) {
        super(context, controller);
        this.context = context;
    }

    /**
     * Strips the display prefix from the spinner's selected text to get the bare account; the
     * selected item must be a String.
     */
    private String getSelectedAccount(Spinner spinner) {
        return TradeAccountHelper.stripPrefix((String) spinner.getSelectedItem());
    }

    /**
     * Shows a notice that cannot be cancelled, with one OK button that does nothing; it is static
     * so the handler can call it with any Context.
     */
    public static void showWarningDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setPositiveButton(R.string.dialog_ok_btn_text, null);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Applies a looked-up stock to the form, clearing the amount first. A null argument means the
     * code is unknown: the field is emptied (codeCleared keeps the listener from reopening
     * history) and stockInfo becomes a placeholder holding only the typed code. A kind of 0 shows
     * the index warning and drops stockInfo, but the name and history entry stay in place.
     */
    private void applyStock(NamedSecurityCode info) {
        this.stockInfo = info;
        String str = this.stockCodeEdit.getText().toString();
        selectStockAccount(str);
        this.amountView.setTradeValue("");
        clearAmount();
        if (this.stockInfo == null) {
            this.codeCleared = true;
            this.stockCodeEdit.setText("");
            StringUtils2.showToast("股票代码在行情服务器中不存在,请确认!");
            this.stockInfo = new NamedSecurityCode();
            this.stockInfo.setPlainCode(str);
        } else {
            this.stockNameView.setText(this.stockInfo.getDisplayName());
            this.searchResultView.addHistoryItem(this.stockInfo.getPlainCode(), this.stockInfo.getDisplayName());
            if (this.stockInfo.getKind() == 0) {
                StringUtils2.showToast("指数不能进行买卖,请重新输入!");
                this.stockInfo = null;
                clearAmount();
            }
        }
    }

    /**
     * Stores a holding reply. The adapter gets its own QueryResponse parsed from the same bytes,
     * while stockHoldResult and stockHoldData share one instance; the adapter's items also feed
     * the search view's holding list.
     */
    private void onStockHoldResponse(ResponseMessage response) {
        this.stockHoldResult = new QueryResponse(response.getMessageBody());
        this.stockHoldAdapter.setQueryResult(new QueryResponse(response.getMessageBody()));
        this.stockHoldAdapter.notifyDataSetChanged();
        this.stockHoldData = this.stockHoldResult;
        this.searchResultView.setStockHoldListViewItemList(this.stockHoldAdapter.getItems());
    }

    /**
     * Handles a code-lookup reply (function 217). It first adds every row to the search results
     * and filters the list by the field text, then looks for a row whose code equals the field
     * text exactly. With a single-row reply that match goes on to onStockQueried; with several
     * rows it is only remembered. For example, typing 12345 and getting three six-character
     * matches fills the list, leaves selectedStock on the last row, and starts nothing else.
     */
    private void handleStockQuery(ExchangeStockRequest request) {
        if (request.getRowCount() > 0) {
            this.searchResultView.resetSearch();
            request.beforeFirst();
            while (request.nextRow()) {
                TradeStock info = buildStockInfo(request);
                // Overwritten for every row; a row equal to the field text replaces it below.
                // checkInput only tests it for null.
                this.selectedStock = info;
                this.searchResultView.addSearchResult(info.getCodeInfo(), info);
            }
            this.searchResultView.updateSearchList(this.stockCodeEdit.getText().toString());
            int count = request.getRowCount();
            // setIndex moves the row cursor, so each getter below reads row i.
            for (int i = 0; i < count; i++) {
                request.setIndex(i);
                if (this.stockCodeEdit.getText().toString().equals(request.getStockCode())) {
                    this.selectedStock = buildStockInfo(request);
                    if (count > 1) {
                        this.queryResult = request;
                        return;
                    }
                    onStockQueried(request);
                    return;
                }
            }
        } else {
            StringUtils2.showToast("查找股票代码失败!");
            this.searchResultView.clearSearchResults();
        }
    }

    /**
     * Handles a cross-system stock reply (function 28036). Rows whose code equals the field text
     * supply account entries and a seat in stockSeatMap. For transfer-in the entries replace
     * stockAccountList and accountView shows the first one; otherwise the spinner selection moves
     * to a matching account. No matching row, or a null or empty reply, opens the no-holding
     * dialog.
     */
    private void handleStockAccountList(MarginCorssSysStocksQuery request) {
        String stockCode = this.stockCodeEdit.getText().toString();
        String stockName = this.stockNameView.getText().toString();
        if ((request != null) && (request.getRowCount() > 0)) {
            int count = request.getRowCount();
            ArrayList accountList = new ArrayList();
            for (int i = 0; i < count; i++) {
                request.setIndex(i);
                if (request.getStockCode().equals(stockCode)) {
                    String code = request.getSeatNo();
                    String shareAccount = request.getStockAccount();
                    // Transfer-in entries are prefixed with the exchange name found by searching
                    // the session's account map for this account; other directions use the
                    // helper's display form.
                    accountList.add(marginState.getTypeName().equals("担保品转入") ? (StringUtils2.getExchangeTypeName(findAccountNameByStock(shareAccount)) + "-" + shareAccount) : TradeAccountHelper.getDisplayName(shareAccount));
                    this.stockSeatMap.put(stockCode, code);
                }
            }
            if (accountList.size() > 0) {
                if (marginState.getTypeName().equals("担保品转入")) {
                    stockAccountList = accountList;
                    accountView.setText(stockAccountList.get(0));
                } else {
                    selectSpinnerItems(accountList, this.myStockAccountSpinner);
                }
            } else {
                showNoHoldingWarning(false, stockCode, stockName);
            }
        } else {
            showNoHoldingWarning(false, stockCode, stockName);
        }
    }

    /**
     * Same logic as handleStockAccountList, applied to a holding reply with function id 403.
     */
    private void handleAccountList(StockHoldingQuery query) {
        String stockCode = this.stockCodeEdit.getText().toString();
        String stockName = this.stockNameView.getText().toString();
        if ((query != null) && (query.getRowCount() > 0)) {
            int count = query.getRowCount();
            ArrayList accountList = new ArrayList();
            for (int i = 0; i < count; i++) {
                query.setIndex(i);
                if (query.getStockCode().equals(stockCode)) {
                    String code = query.getSeatNo();
                    String shareAccount = query.getStockAccount();
                    accountList.add(marginState.getTypeName().equals("担保品转入") ? (StringUtils2.getExchangeTypeName(findAccountNameByStock(shareAccount)) + "-" + shareAccount) : TradeAccountHelper.getDisplayName(shareAccount));
                    this.stockSeatMap.put(stockCode, code);
                }
            }
            if (accountList.size() > 0) {
                if (marginState.getTypeName().equals("担保品转入")) {
                    stockAccountList = accountList;
                    accountView.setText(stockAccountList.get(0));
                } else {
                    selectSpinnerItems(accountList, this.myStockAccountSpinner);
                }
            } else {
                showNoHoldingWarning(false, stockCode, stockName);
            }
        } else {
            showNoHoldingWarning(false, stockCode, stockName);
        }
    }

    private void fillSpinner(ArrayList<String> list, Spinner spinner) {
        fillSpinnerWithFormat(list, spinner, true);
    }

    /**
     * Builds a new ArrayAdapter on each call, replacing any earlier adapter; formatted chooses
     * helper display names over the raw strings.
     */
    private void fillSpinnerWithFormat(ArrayList<String> list, Spinner spinner, boolean formatted) {
        CharSequence[] items = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (formatted) {
                items[i] = TradeAccountHelper.getDisplayName(list.get(i));
            } else {
                items[i] = list.get(i);
            }
        }
        ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
        spinner.setAdapter(adapter);
    }

    /**
     * Asks whether to continue when the stock has no holding in the chosen account, with wording
     * that follows the direction. "重置" resets the form; "继续" keeps the entries and sets
     * forceQuery, so retyping the same code looks it up again.
     */
    private void showNoHoldingWarning(boolean flag, String stockCode, String stockName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        String str = marginState.getTypeName().equals("担保品转入") ? ("代码为:" + stockCode + "的股票 " + stockName + " 当前没有持仓,不能做担保提交!") : ("代码为:" + stockCode + "的股票 " + stockName + " 当前没有持仓,不能做担保返还!");
        str = str + "是否继续委托?";
        builder.setTitle("温馨提示");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(str);
        builder.setNegativeButton("重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetForm();
            }
        });
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus hides the search list and code keyboard through
                // codeFocusListener.
                stockCodeEdit.clearFocus();
                forceQuery = true;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Row 0 of the table holds exchange types and row 1 holds the accounts at the same index; each
     * item is shown as "<exchange name>-<account>". A null table leaves the spinner as it is;
     * otherwise row 1 must be at least as long as row 0.
     */
    private void fillSpinnerFromArrays(CharSequence[][] accountTable, Spinner spinner) {
        if (accountTable != null) {
            int i = accountTable[0].length;
            CharSequence[] items = new CharSequence[i];
            for (int j = 0; j < i; j++) {
                items[j] = (StringUtils2.getExchangeTypeName(accountTable[0][j]).toString() + "-" + accountTable[1][j]);
            }
            ArrayAdapter adapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, items);
            adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
            spinner.setAdapter(adapter);
        }
    }

    /**
     * Wraps a lookup row as a TradeStock; the stock type is narrowed to short for SecurityCode.
     */
    private TradeStock buildStockInfo(ExchangeStockRequest request) {
        TradeStock info = new TradeStock(request.getStockName(), request.getExchangeType());
        info.setCodeInfo(new SecurityCode(request.getStockCode(), (short) (int) request.getStockType()));
        return info;
    }

    /**
     * With no adapter yet, the spinner is filled from the list. Otherwise each account is matched
     * against the account part of every item, and the first matching item is selected; because the
     * outer loop keeps going, the last account in the list that matches decides the final
     * selection.
     */
    private void selectSpinnerItems(ArrayList<String> accountList, Spinner spinner) {
        if (spinner != null) {
            if (spinner.getAdapter() == null) {
                if (marginState.getTypeName().equals("担保品转入")) {
                    fillSpinner(accountList, spinner);
                } else {
                    fillSpinner(accountList, spinner);
                }
            } else {
                Iterator<String> account = accountList.iterator();
                while (account.hasNext()) {
                    String selectShareAccountCode = account.next();
                    if (spinner.getAdapter() != null) {
                        int adapterCount = spinner.getAdapter().getCount();
                        for (int j = 0; j < adapterCount; j++) {
                            String accountValue = (String) spinner.getAdapter().getItem(j);
                            if (selectShareAccountCode.equals(StringUtils2.getAccountPart(accountValue))) {
                                spinner.setSelection(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the amount as a long. A value of zero or less, or text that does not parse, writes
     * the last accepted amount back into the field and shows an error. For example, "200" is
     * stored and returns true, while "-5" and "abc" both return false with different messages.
     */
    private boolean validateAmountInput(String amount) {
        boolean valid = false;
        try {
            long amountValue = Long.parseLong(amount.toString());
            if (amountValue <= 0) {
                amountView.setTradeValue("" + amountView.getStockAmount());
                errorView.showMessage("数量不可为负数");
            } else {
                this.amountView.setStockAmount(amountValue);
                valid = true;
            }
        } catch (Exception e) {
            amountView.setTradeValue("" + amountView.getStockAmount());
            errorView.showMessage("数量仅可输入整数数字");
        }
        return valid;
    }

    /**
     * Takes a single-row lookup reply and prepares the accounts for the stock. A blank name or
     * exchange type marks the code as unknown through applyStock(null). Otherwise it applies the
     * stock and branches on submitType: 1 and 3 request holdings for accountView's account, 2 only
     * shows or hides the selectors, and 0 and 4 either ask for fund accounts or build the account
     * list from the session's map and then run the assure-info query.
     */
    private void onStockQueried(ExchangeStockRequest request) {
        NamedSecurityCode securityCode = new NamedSecurityCode(request.getStockCode(), (short) (int) request.getStockType());
        securityCode.setDisplayName(request.getStockName());
        this.stockNameView.setText(request.getStockName());
        String exchangeType = request.getExchangeType();
        // True only when the reply has an exchange type equal to the previous marketType. The text
        // listener empties marketType before a six-character lookup, so on that path it stays
        // false and the account list is rebuilt.
        boolean updated = (exchangeType.length() > 0) && (exchangeType.equals(this.marketType));
        this.marketType = exchangeType;
        if ((request.getStockName().trim().length() > 0) && (this.marketType.trim().length() > 0)) {
            Map<String, List<String>> shareAccountList = null;
            applyStock(securityCode);
            // shareAccountList is filled only on the call that first loads accountInfo; on later
            // calls it stays null, which sends submit types 0 and 4 into the fund-account request
            // below.
            if (accountInfo == null) {
                accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession();
                if ((accountInfo != null) && (accountInfo.getStockAccounts() != null)) {
                    shareAccountList = accountInfo.getStockAccountMap();
                }
            }
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession() != null) {
                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession().getStockAccounts();
            }
            if (submitType == 1) {
                // When trade_dbw_one_stockaccount is "0" and the exchange type is "1" or "D", both
                // selectors are hidden; otherwise the main selector is shown and the other keeps
                // its current visibility.
                if (WinnerApplication.getInstance().getParamConfig().getConfig("trade_dbw_one_stockaccount").equals("0")
                        && (this.marketType.equals("1") || (this.marketType.equals("D")))) {
                    this.accountSelector.setVisibility(View.GONE);
                    this.ptAccountSelector.setVisibility(View.GONE);
                } else {
                    this.accountSelector.setVisibility(View.VISIBLE);
                }
                if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts() != null) {
                    TradeRequestSender.sendHoldingRequest(this.responseHandler, this.marketType, accountView.getText().toString(), null);
                }
            } else if (submitType == 3) {
                if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts() != null) {
                    TradeRequestSender.sendHoldingRequest(this.responseHandler, this.marketType, accountView.getText().toString(), null);
                }
            } else {
                // Reached for submit types other than 1 and 3. Type 2 returns after the visibility
                // change; types 0 and 4 go on only when an account map is at hand.
                if ((submitType != 0) && (submitType != 4)) {
                    if (submitType == 2) {
                        if ((this.marketType.equals("1")) || (this.marketType.equals("D"))) {
                            this.accountSelector.setVisibility(View.GONE);
                            this.ptAccountSelector.setVisibility(View.GONE);
                            return;
                        }
                        this.accountSelector.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if ((shareAccountList == null) || (shareAccountList.size() == 0)) {
                    if (this.accountInfo != null) {
                        TradeRequestSender.sendFundAccountRequest(this.responseHandler, this.accountInfo);
                    }
                    return;
                }

                if (shareAccountList != null) {
                    Iterator<String> shareAccountListiterator = shareAccountList.keySet().iterator();
                    ArrayList<String> accountItems = new ArrayList();
                    boolean ok = false;
                    while (shareAccountListiterator.hasNext()) {
                        String shareAccountType = shareAccountListiterator.next();
                        List<String> shareAccounts = shareAccountList.get(shareAccountType);
                        // Only accounts of the stock's exchange type are listed. The first one
                        // found also sets shareAccount (through the session's pair lookup), the
                        // ordinary-account view and spinner, and seatNo.
                        if (shareAccountType.equals(this.marketType)) {
                            if (!ok) {
                                this.shareAccount = accountInfo.findPairValue(this.marketType, shareAccounts.get(0));
                                ptAccountView.setText(shareAccounts.get(0));
                                ArrayList firstAccount = new ArrayList();
                                firstAccount.add(shareAccounts.get(0));
                                fillSpinner(firstAccount, this.ptProviderSpinner);
                                this.seatNo = accountInfo.getSeatNo();
                                ok = true;
                            }
                            Iterator<String> accountIterator = shareAccounts.iterator();
                            while (accountIterator.hasNext()) {
                                String shareAccount = accountIterator.next();
                                accountItems.add(StringUtils2.getExchangeTypeName(shareAccountType) + "-" + shareAccount);
                            }
                        }
                    }
                    // No account matches this exchange type, so the code warns and stops before
                    // sending any further request.
                    if (!ok) {
                        StringUtils2.showToast("该股票找不到对应股东账号！");
                        return;
                    }
                    // A stock on the same exchange as before keeps the current account list and
                    // the shown account.
                    if (!updated) {
                        this.stockAccountList = accountItems;
                        accountView.setText(stockAccountList.get(0));
                    }
                    // Only types 0 and 4 reach this point, so the assure-info check is sent next;
                    // its 714 reply decides whether the holding query follows.
                    if ((submitType == 0) || (submitType == 4)) {
                        requestStockAccount(this.stockCodeEdit.getText().toString());
                    } else if (submitType == 1) {
                        if (marginState.getTypeName().equals("担保品转入"))
                            TradeRequestSender.sendHoldingRequest(this.responseHandler, this.marketType, TradeAccountHelper.stripPrefix(accountView.getText().toString()), this.stockInfo.getPlainCode());
                        else
                            TradeRequestSender.sendHoldingRequestByMarket(this.responseHandler, exchangeType, this.stockInfo.getPlainCode());
                    }
                }
            }
        } else {
            applyStock(null);
        }
    }

    /**
     * Compares the text with the last accepted amount, treating null as empty; for example, with
     * 300 stored, "300" counts as unchanged and "30" does not.
     */
    private boolean isAmountUnchanged(String str) {
        if (str == null)
            str = "";
        return str.equals("" + amountView.getStockAmount());
    }

    /**
     * Reverse lookup in the session's account map: returns the exchange-type key whose list
     * contains the account, or null when none does. accountInfo must already be set.
     */
    private String findAccountNameByStock(String stockAccount) {
        Map<String, List<String>> shareAccounts = accountInfo.getStockAccountMap();
        if ((shareAccounts != null) && (shareAccounts.size() > 0)) {
            Iterator<String> account = shareAccounts.keySet().iterator();
            List<String> shareAccountCodes;
            String shareAccountType;
            while (account.hasNext()) {
                shareAccountType = account.next();
                shareAccountCodes = shareAccounts.get(shareAccountType);
                if ((shareAccountCodes != null) && (shareAccountCodes.size() > 0)) {
                    Iterator<String> codeIterator = shareAccountCodes.iterator();
                    while (codeIterator.hasNext()) {
                        String selectShareAccountCode = codeIterator.next();
                        if (stockAccount.equals(selectShareAccountCode))
                            return shareAccountType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sends the collateral-info query for the code on the current exchange; the transfer-out type
     * name returns without sending anything. The reply arrives as function 714 in responseHandler.
     */
    private void requestStockAccount(String stockCode) {
        if (marginState.getTypeName().equals("担保品转出"))
            return;
        MarginSecuAssureInfoQuery assureRatioRequest = new MarginSecuAssureInfoQuery();
        assureRatioRequest.setStockCode(stockCode);
        assureRatioRequest.setExchangeType(this.marketType);
        TradeRequestSender.sendRequest(assureRatioRequest, this.responseHandler);
    }

    private int getDbwSubmitType() {
        return WinnerApplication.getInstance().getParamConfig().getConfigInt("margin_guarantee_submit");
    }

    /**
     * Wires up the inflated views; it needs rootView from inflatePage and marginState from
     * setMarginState. It ends either by logging in (queryTradeAccount, when needsInitialQuery says
     * so) or by sending the holding query directly. Only one of the two runs, because
     * queryTradeAccount sets initialized2.
     */
    private void initViews() {
        submitType = WinnerApplication.getInstance().getParamConfig().getConfigInt("margin_guarantee_submit");

        if (submitType != 0)
            retryEnabled = false;
        colorRed = this.context.getResources().getColor(R.color.bg_f21612);
        colorBlue = this.context.getResources().getColor(R.color.text_deep_blue);

        mainLayout = (RelativeLayout) findViewById(R.id.trade_main_layout);
        errorView = new ErrorPopup(this.context);
        titleLayout = ((LinearLayout) findViewById(com.facebook.react.R.id.title));

        accountSelector = ((FzTransferAccountSelector) rootView.findViewById(R.id.account_selector));
        accountSelector.setErrorView(errorView);
        accountSelector.setAccountChangedListener(accountChangedListener);

        ptAccountSelector = ((FzTransferAccountSelector) rootView.findViewById(R.id.pt_account_selector));
        ptAccountSelector.setErrorView(errorView);
        ptAccountSelector.setAccountChangedListener(accountChangedListener);

        accountView = (TextView) accountSelector.findViewById(R.id.trade_stock_business_account);
        accountProviderSpinner = (Spinner) accountSelector.findViewById(R.id.trade_stock_business_account_provider);
        ptAccountView = (TextView) ptAccountSelector.findViewById(R.id.trade_stock_business_account);
        ptProviderSpinner = (Spinner) ptAccountSelector.findViewById(R.id.trade_stock_business_account_provider);

        amountView = (AmountValueSetView) findViewById(R.id.amount);
        this.amountView.applyBuySellStyle(this.marginState.isTransferIn());
        this.amountView.setHintValue(this.marginState.getHintValue());
        this.amountView.addTextWatcher(this.amountTextWatcher);
        this.amountView.setValueEditFocusChangeListener(this.amountFocusListener);
        this.amountKeyboard = new TradeNumberKeyboard(this.context);
        this.amountKeyboard.bindEditText(this.amountView.getTradeValueEditText());
        // Submit type 2 uses the ordinary-account selector; every other type uses the main one.
        if (getDbwSubmitType() == 2) {
            this.accountSelector.setVisibility(View.GONE);
            this.ptAccountSelector.setVisibility(View.VISIBLE);
        } else {
            this.accountSelector.setVisibility(View.VISIBLE);
            this.ptAccountSelector.setVisibility(View.GONE);
        }
        findViewById(R.id.search_code_layout).setBackground(context.getResources().getDrawable(marginState.getSearchBackgroundRes()));
        stockCodeEdit = ((EditText) findViewById(R.id.trade_stock_business_stock_code));
        stockCodeEdit.setTypeface(FontManager.getInstance().getTypeface());
        stockNameView = (TextView) findViewById(R.id.search_stock_name);
        stockCodeEdit.setOnFocusChangeListener(codeFocusListener);
        VerticalScrollView scroll = (VerticalScrollView) rootView.findViewById(R.id.scroll_layout);
        this.searchPopup = new StockKeyboard(this.context);
        this.searchPopup.bindEditText(this.stockCodeEdit);

        this.enableAmountView = ((TextView) findViewById(R.id.enable_amount));
        this.submitButton = ((Button) findViewById(R.id.button_deal));

        this.stockHoldView = ((FzTradeTHSStockHoldView) findViewById(R.id.stock_hold));
        this.stockHoldAdapter = new StockHoldAdapter(this.context);
        this.stockHoldView.setAdapter(stockHoldAdapter);

        this.myStockAccountSpinner = ((Spinner) findViewById(R.id.myStockAccountSp));
        positionTipLayout = (LinearLayout) findViewById(R.id.position_tip);

        // Picking a holding row puts its code into the field. The text listener then looks it up
        // again, because setStockInfo clears stockInfo first.
        this.stockHoldView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                codeCleared = false;
                submitSucceeded = false;
                StockHoldListeners holdItem = (StockHoldListeners) stockHoldAdapter.getItem(position);
                // The adapter was filled from the same reply bytes, so the click position is also
                // the row index here.
                stockHoldResult.setIndex(position);
                String code = stockHoldResult.getString("stock_code");
                setStockInfo(code, stockHoldResult.getString("stock_account"), holdItem.getSortByName().getText(), stockHoldResult.getString("seat"));

                justSelectedFromList = true;
            }
        });
        this.enableTradeText = ((TextView) rootView.findViewById(R.id.enable_trade_text));
        this.enableTradeText.setText(this.marginState.getEnableTradeText());
        this.positionTypeView = ((TextView) rootView.findViewById(R.id.position_type));
        if (marginState.getTypeName().equals("担保品转入")) {
            this.positionTypeView.setText("普通持仓");
            this.positionTypeView.setTextColor(this.colorRed);
        } else {
            this.positionTypeView.setText("信用持仓");
            this.positionTypeView.setTextColor(this.colorBlue);
        }

        this.submitButton.setBackground(context.getResources().getDrawable(marginState.getButtonBackgroundRes()));
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkInput only guards the confirm dialog; the submit methods run their own
                // validateForm check.
                if (checkInput()) {
                    showConfirmDialog();
                }
            }
        });
        if (!marginState.isTransferIn()) {
            this.submitButton.setText("担保品转出");
        } else {
            this.submitButton.setText("担保品转入");
        }

        accountView.setOnClickListener(this.accountSpinnerClickListener);
        this.accountProviderSpinner.setOnItemSelectedListener(this.accountSelectedListener);
        this.accountSpinnerButton = ((ImageButton) findViewById(R.id.click_account_spinner));
        this.accountSpinnerButton.setOnClickListener(this.accountSpinnerClickListener);
        searchResultView = ((FzStockCodeSearchResultView) findViewById(R.id.search_result));
        searchResultView.setResultListItemClickListener(this.searchItemClickListener);
        searchResultView.setIsBuyPage(marginState.isBuyPage());

        this.stockCodeEdit.clearFocus();
        this.stockHoldView.setFocusable(true);
        this.stockHoldView.setFocusableInTouchMode(true);
        // A login must come first when submit type 0 or 4 has no parent session.
        if (this.needsInitialQuery()) {
            this.queryTradeAccount();
        }

        // Build.VERSION.SDK is a string; a value that does not parse counts as 0.
        try {
            this.sfdsClientVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException ex) {
            this.sfdsClientVersion = 0;
        }

        this.setupCodeInput();

        if (!initialized2) {
            this.accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession();
            this.submitQuery();
        }
    }

    /**
     * Guard for the confirm dialog: an account must be shown, a stock looked up and an amount
     * entered, checked in that order, with one toast for the first failure.
     */
    private boolean checkInput() {
        String account = this.accountView.getText().toString();
        if (StringUtils2.isEmpty(account))
            StringUtils2.showToast("请选中股东账户");
        else if (this.selectedStock == null)
            StringUtils2.showToast("请先选择一只股票");
        else if (StringUtils2.isEmpty(this.amountView.getTradeValue()))
            StringUtils2.showToast("数量不能为空");
        else {
            return true;
        }
        return false;
    }

    /**
     * Places the search list just below the title and code field; it does nothing while either
     * view is unmeasured (height 0).
     */
    private void adjustResultListMargin() {
        int titleHeight = this.titleLayout.getMeasuredHeight();
        int codeHeight = this.stockCodeEdit.getMeasuredHeight();
        if ((codeHeight > 0) && (titleHeight > 0)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.searchResultView.getLayoutParams();
            params.topMargin = (titleHeight + codeHeight);
            this.searchResultView.setLayoutParams(params);
        }
    }

    /**
     * Attaches the code-field watcher. A six-character code that is not already loaded is looked
     * up; any other non-empty length clears the form and sends a partial lookup; an empty field
     * either resets the form or shows history.
     */
    private void setupCodeInput() {
        setStockAccount(true);
        InputLimitWatcher limitedWatcher = new InputLimitWatcher(3, 6);
        limitedWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence text) {
                // One update is skipped right after the overflow listener has seen "-".
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                } else {
                    String str = text.toString();
                    adjustResultListMargin();
                    justSelectedFromList = false;
                    // With Android's UTF-8 default charset, the byte count equals the length only
                    // for ASCII text, so input with other characters does no lookup and only the
                    // cursor moves.
                    if (str.length() == str.getBytes().length) {
                        // A six-character code is looked up when nothing is loaded, when it
                        // differs from the loaded code, or when forceQuery is set. Before the
                        // reply arrives, the available amount is filled from cached holding rows
                        // with the same code; for example, typing 123456 with a cached row for
                        // 123456 shows that row's enable_amount.
                        if ((text.length() == 6) && ((stockInfo == null) || (!stockInfo.getPlainCode().equals(text)) || forceQuery)) {
                            clearStockFields();
                            forceQuery = false;
                            marketType = "";
                            TradeRequestSender.queryStockCode(responseHandler, 4, text.toString());
                            if (stockHoldData != null) {
                                for (int i = 0; i < stockHoldData.getRowCount(); i++) {
                                    stockHoldData.setIndex(i);
                                    if (text.equals(stockHoldData.getString("stock_code"))) {
                                        String enableCount = stockHoldData.getString("enable_amount");
                                        enableAmountView.setText(enableCount);
                                    }
                                }
                            }
                        }
                        // Partial codes such as 12345 clear the stock, amount and accounts, and
                        // send a lookup for the prefix so the search list can offer matches.
                        if ((text.length() != 0) && (text.length() != 6)) {
                            codeWasInvalid = true;
                            stockNameView.setText("");
                            amountView.setTradeValue("");
                            stockInfo = null;
                            if (marginState.getTypeName().equals("担保品转出")) {
                                enableAmountView.setText("--");
                            }
                            accountView.setText("");
                            ptAccountView.setText("");
                            if (!justSelectedFromList) {
                                searchResultView.showSearchOrHistory(true);
                            }
                            TradeRequestSender.queryStockCode(responseHandler, 4, text.toString());
                        } else if (codeWasInvalid && text.length() == 0) {
                            codeWasInvalid = false;
                            resetForm();
                        } else if (text.length() == 0 && !codeCleared && !submitSucceeded) {
                            if (marginState.getTypeName().equals("担保品转入")) {
                                searchResultView.showSearchOrHistory(false);
                            } else if (marginState.getTypeName().equals("担保品转出")) {
                                searchResultView.showSearchOrHistory(false);
                            }
                        }
                        // These one-shot flags last for a single handled update.
                        codeCleared = false;
                        submitSucceeded = false;
                    }
                    // Keeps the cursor at the end after text is changed from code.
                    stockCodeEdit.setSelection(text.length());
                }
            }
        });
        // When the watcher reports overflow text equal to "-", the next update is skipped.
        limitedWatcher.setOverflowListener(new OverflowListener() {
            @Override
            public void onOverflow(CharSequence text) {
                if (text.toString().equals("-")) {
                    ignoreNextChange = true;
                }
            }
        });
        this.stockCodeEdit.addTextChangedListener(limitedWatcher);
    }

    /**
     * Clears the name and amount and refills the stock-account spinner before a new lookup.
     */
    private void clearStockFields() {
        stockNameView.setText("");
        amountView.setTradeValue("");
        setStockAccount(true);
    }

    /**
     * Logs in with the current session's login code and fund account, using the first configured
     * trade entry. The reply (function 200) builds the parent session and then calls submitQuery.
     * initialized2 is set first, even when no entry is configured and nothing is sent.
     */
    private void queryTradeAccount() {
        initialized2 = true;
        ClientSession currentSession = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession();
        LoginResponse loginRequest = new LoginResponse();
        loginCode = currentSession.getLoginCode();
        fundAccount = currentSession.getFundAccount();
        if (WinnerApplication.getInstance().getTradeConfigManager().getEntries().size() == 0)
            StringUtils2.showToast("未配置交易！");
        else {
            tradeAccount = WinnerApplication.getInstance().getTradeConfigManager().getEntries().get(0);
            loginRequest.setCounterType(tradeAccount.getCounterType());
            // The branch number comes from the entry's branch table (row 1, column 0) when that
            // table exists; otherwise the fixed default is used.
            String DepId = tradeAccount.getBranchTable() != null ? tradeAccount.getBranchTable()[1][0] : "1001";
            loginRequest.setBranchNo(DepId);
            loginRequest.setEntrustWay("6");
            loginRequest.setInputType("0");
            loginRequest.setAccountContent(fundAccount);
            loginRequest.setLoginCode(loginCode);
            loginRequest.setOpStation(WinnerApplication.getInstance().getSystemInfo().getOpStation());
            TradeRequestSender.sendLogin(loginRequest, this.responseHandler);
        }
    }

    private void setStockAccount(boolean refresh) {
        fillSpinnerFromArrays(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts(), this.myStockAccountSpinner);
    }

    /**
     * Sends the holding query for the page's direction and records its event id for
     * responseHandler. Transfer-in uses the session holding query for types 0 and 4 and the plain
     * holding request for type 3; type 2 sends nothing and leaves pendingRequestId unchanged.
     * Transfer-out queries credit holdings. It is called from initViews, after login, and after a
     * successful 712 reply.
     */
    private void submitQuery() {
        if (marginState.getTypeName().equals("担保品转入")) {
            if ((this.submitType == 4) || (this.submitType == 0)) {
                this.pendingRequestId = TradeRequestSender.queryStockHold(this.responseHandler, null, null, this.accountInfo, true);
            } else if (this.submitType == 3) {
                this.pendingRequestId = TradeRequestSender.sendHoldingRequest(this.responseHandler, null, null, null);
            } else if (this.submitType == 2) {

            }
        } else {
            this.pendingRequestId = TradeRequestSender.queryCreditHold(this.responseHandler, null, true);
        }
    }

    private void clearAmount() {
        amountView.setTradeValue("");
    }

    /**
     * Returns the form to empty. Emptying the code field runs the text listener, and codeCleared
     * or submitSucceeded (set here or by the 712 reply) keeps that update from opening history.
     * The available amount shows "--" in both directions.
     */
    private void resetForm() {
        justSelectedFromList = true;
        if (submitSucceeded) {
            codeCleared = false;
        } else
            codeCleared = true;
        stockNameView.setText("");
        stockCodeEdit.setText("");
        amountView.setTradeValue("");
        stockInfo = null;
        if (marginState.getTypeName().equals("担保品转出")) {
            this.enableAmountView.setText("--");
        }
        this.enableAmountView.setText("--");
        accountView.setText("");
        ptAccountView.setText("");
        this.stockCodeEdit.clearFocus();
        this.codeWasInvalid = false;
    }

    /**
     * Sends an unfreeze for the lot frozen under freezeSerialNo, cancelling the entered amount.
     * accountInfo must hold login info with SessionNo and UserCode, as the login reply stores
     * them.
     */
    private void sendEntrustRequest() {
        SecuCreditUnfreezePacket unfreezeRequest = new SecuCreditUnfreezePacket();
        unfreezeRequest.setSerialNo(freezeSerialNo);
        unfreezeRequest.setCancelAmount(amountView.getTradeValue().toString());
        unfreezeRequest.setOccurDate(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getLoginInfo().get("init_date"));
        unfreezeRequest.setSeatNo(seatNo);
        unfreezeRequest.setFundAccount(accountInfo.getFundAccount());
        unfreezeRequest.setBranchNo(accountInfo.getBranchNo());
        unfreezeRequest.setLoginCode(accountInfo.getLoginCode());
        unfreezeRequest.setSessionNo(accountInfo.getLoginInfo().get("SessionNo"));
        unfreezeRequest.putParam("UserCode", accountInfo.getLoginInfo().get("UserCode"));
        unfreezeRequest.putParam("op_entrust_way", WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
        unfreezeRequest.putParam("op_station", WinnerApplication.getInstance().getSystemInfo().getOpStation());
        WinnerApplication.getInstance().getTradeMacs().sendRequest(unfreezeRequest, responseHandler);
    }

    /**
     * Called when the user confirms the dialog; subclasses decide which submit method to run.
     */
    protected abstract void onConfirmSubmit();

    /**
     * Selects the first stock-account spinner row whose exchange type equals marketType; if
     * nothing matches, the selection stays as it is.
     */
    protected void selectStockAccount(String stockCode) {
        CharSequence[][] stockAccountTable = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();
        if (stockAccountTable != null) {
            for (int i = 0; i < stockAccountTable[0].length; i++) {
                if (stockAccountTable[0][i].equals(this.marketType)) {
                    this.myStockAccountSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Only the code is used: stockInfo is cleared and the code is written to the field, so the
     * text listener looks it up even when it is the same code, and the cursor moves to the end.
     */
    protected void setStockInfo(String positionCode, String shareAccount, String stockCode, String seat) {
        this.stockInfo = null;
        this.stockCodeEdit.setText(positionCode);
        this.stockCodeEdit.setSelection(positionCode.length());
    }

    /**
     * Inflation must come before initViews, which looks up views under rootView.
     */
    @Override
    protected void initView() {
        inflatePage();
        initViews();
    }

    /**
     * Clearing focus from both fields lets their focus listeners hide the search list and
     * keyboards when the tab becomes active.
     */
    @Override
    protected void activate() {
        this.stockCodeEdit.clearFocus();
        this.amountView.clearEditFocus();
    }

    /**
     * Shows the account, selectedStock's code and name, and the amount; only "确定" calls
     * onConfirmSubmit.
     */
    protected void showConfirmDialog() {
        EntrustConfirmView confirmView = new EntrustConfirmView(getContext());
        confirmView.setAccount(accountView.getText().toString());
        confirmView.setCode(selectedStock.getCode());
        confirmView.setName(selectedStock.getName());
        confirmView.setAmount(this.amountView.getTradeValue());
        new AlertDialog.Builder(getContext()).setTitle("确认信息").setView(confirmView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirmSubmit();
            }
        }).setNegativeButton("取消", null).show();
    }

    protected void inflatePage() {
        this.rootView = inflate(getContext(), R.layout.fztrade_margin_transfer_page, this);
    }

    /**
     * True only for submit types 0 and 4 when the current session has no parent session yet.
     */
    public boolean needsInitialQuery() {
        int submitType = WinnerApplication.getInstance().getParamConfig().getConfigInt("margin_guarantee_submit");
        boolean doubleCheckSubmit = submitType == 0 || submitType == 4;
        if (doubleCheckSubmit && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession() == null) {
            return true;
        }
        return false;
    }

    /**
     * Hides the search list and code keyboard when the tab is left.
     */
    @Override
    protected void deactivate() {
        super.deactivate();
        if (searchResultView.isResultShown()) {
            searchResultView.hideAll();
        }
        if (this.searchPopup.isShowing()) {
            searchPopup.dismiss();
        }
    }

    protected boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * First step of a transfer-in. After validateForm, it sends a freeze for the entered amount on
     * the shown account and the current exchange. The 711 reply stores freezeSerialNo and calls
     * submitTransferOut, which sends the credit transfer carrying that serial.
     */
    public void submitTransferIn() {
        if (validateForm()) {
            this.showProgress();
            SecuCreditFreezePacket serialOccurQuery = new SecuCreditFreezePacket();
            serialOccurQuery.setSeatNo(seatNo);
            serialOccurQuery.setFundAccount(accountInfo.getFundAccount());
            serialOccurQuery.setBranchNo(accountInfo.getBranchNo());
            serialOccurQuery.setLoginCode(accountInfo.getLoginCode());
            serialOccurQuery.setStockAccount(TradeAccountHelper.stripPrefix(accountView.getText().toString()));
            serialOccurQuery.setExchangeType(marketType);
            serialOccurQuery.setStockCode(stockCodeEdit.getText().toString());
            serialOccurQuery.setOccurAmount(amountView.getTradeValue().toString());
            serialOccurQuery.setSessionNo(this.accountInfo.getLoginInfo().get("SessionNo"));
            serialOccurQuery.setInitDate(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getLoginInfo().get("init_date"));
            serialOccurQuery.putParam("UserCode", this.accountInfo.getLoginInfo().get("UserCode"));
            serialOccurQuery.putParam("op_entrust_way", WinnerApplication.getInstance().getParamConfig().getConfig("entrust_way_secu"));
            serialOccurQuery.putParam("op_station", WinnerApplication.getInstance().getSystemInfo().getOpStation());
            WinnerApplication.getInstance().getTradeMacs().sendRequest(serialOccurQuery, responseHandler);
        }
    }

    /**
     * Sends the credit transfer (reply 712) after validateForm, and also serves as the second step
     * of a transfer-in. The stock account comes from the stock-account spinner and the linked
     * account from the session's pair lookup for it. The transfer type is "1" for the transfer-in
     * type name and "2" otherwise.
     */
    public void submitTransferOut() {
        if (validateForm()) {
            WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockAccounts();

            this.showProgress();
            MarginSecuCreditSubmitPacket creditTransferRequest = new MarginSecuCreditSubmitPacket();
            TradeRequestSender.fillCommonFields(creditTransferRequest);
            creditTransferRequest.setClientSeat(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getSeatNo());
            creditTransferRequest.setStockCode(stockInfo.getPlainCode());
            creditTransferRequest.setExchangeType(marketType);
            creditTransferRequest.setStockAccount(getSelectedAccount(myStockAccountSpinner));
            creditTransferRequest.setEntrustAmount(amountView.getTradeValue().toString());
            // A blank serial, as when no freeze came first, is left off the request.
            if ((this.freezeSerialNo != null) && (this.freezeSerialNo.trim().length() > 0)) {
                creditTransferRequest.setSerialNo(this.freezeSerialNo);
            }
            creditTransferRequest.setLoginCode(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getLoginCode());
            creditTransferRequest.setLinkedAccount(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().findPairValue(this.marketType, getSelectedAccount(myStockAccountSpinner)));
            creditTransferRequest.setBranchNo(WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getBranchNo());
            creditTransferRequest.setSeatNo(this.seatNo);

            // Type 2 takes the ordinary account from ptAccountView and stops with a message when
            // it is blank, except on exchange types "1" and "D". Type 1 with the one-account
            // setting "0" on those exchange types sends both accounts empty. All other cases send
            // shareAccount and the bare account from accountView.
            if (getDbwSubmitType() == 2) {
                if ((ptAccountView.getText().toString().trim().length() <= 0)
                        && (!marketType.equals("1"))
                        && (!marketType.equals("D"))) {
                    StringUtils2.showMessage(context, "普通股东账号不能为空!");
                    return;
                }
                creditTransferRequest.setNormalAccount(ptAccountView.getText().toString());
                creditTransferRequest.setHolderAccount(shareAccount);
            } else if ((submitType == 1)
                    && (WinnerApplication.getInstance().getParamConfig().getConfig("trade_dbw_one_stockaccount").equals("0"))
                    && ((marketType.equals("1") || (marketType.equals("D"))))) {
                creditTransferRequest.setHolderAccount("");
                creditTransferRequest.setNormalAccount("");
            } else {
                creditTransferRequest.setHolderAccount(shareAccount);
                creditTransferRequest.setNormalAccount(TradeAccountHelper.stripPrefix(accountView.getText().toString()));
            }

            creditTransferRequest.setOperatorCode(accountInfo.getLoginCode());
            creditTransferRequest.setOperatorBranch(accountInfo.getBranchNo());
            creditTransferRequest.setOpStation(WinnerApplication.getInstance().getSystemInfo().getOpStation());

            if (marginState.getTypeName().equals("担保品转入")) {
                creditTransferRequest.setTransferType("1");
            } else {
                creditTransferRequest.setTransferType("2");
            }

            this.showProgress();
            WinnerApplication.getInstance().getTradeMacs().sendRequest(creditTransferRequest, responseHandler);
        }
    }

    /**
     * Submit guard: the code must be non-empty, stockInfo must be set, and NumberValidator must
     * accept the amount (return 0).
     */
    public boolean validateForm() {
        boolean isValid = false;
        if (TextUtils.isEmpty(stockCodeEdit.getText())) {
            StringUtils2.showToastById(R.string.codeisnull);
        } else if (stockInfo == null) {
            Toast.makeText(context, "无此证券代码!", Toast.LENGTH_SHORT).show();
        } else {
            // A nonzero result is passed to Toast's resource-id overload, so it must be a string
            // resource id.
            int resultCode = NumberValidator.checkAmount(amountView.getTradeValue().toString());
            if (resultCode != 0) {
                Toast.makeText(context, resultCode, Toast.LENGTH_SHORT).show();
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    public void showProgress() {
        try {
            if ((this.progressDialog != null) && (!this.progressDialog.isShowing()))
                this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first changed layout, splits the measured page height between the main layout and the
     * holding list by topWeight and bottomWeight, and places the search list below the code field.
     * Integer division truncates: 1000 px gives 425 and 574, one pixel short of the total.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View stockView;
        if (changed && !this.layoutDone) {
            this.pageHeight = this.rootView.getMeasuredHeight();
            if (this.pageHeight > 0) {
                ViewGroup.LayoutParams tableParams = this.mainLayout.getLayoutParams();
                tableParams.height = (this.pageHeight * this.topWeight / (this.topWeight + this.bottomWeight));
                this.mainLayout.setLayoutParams(tableParams);

                stockView = this.stockHoldView;
                ViewGroup.LayoutParams gap = stockView.getLayoutParams();
                gap.height = (this.pageHeight * this.bottomWeight / (this.topWeight + this.bottomWeight));
                stockView.setLayoutParams(gap);
            }
            int titleHeight = this.titleLayout.getMeasuredHeight();
            int codeHeight = this.stockCodeEdit.getMeasuredHeight();
            if ((codeHeight > 0) && (titleHeight > 0)) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.searchResultView.getLayoutParams();
                params.topMargin = (titleHeight + codeHeight);
                this.searchResultView.setLayoutParams(params);
            }
            this.layoutDone = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void setMarginState(MarginState marginState) {
        this.marginState = marginState;
    }

    /**
     * Loads a code from outside the page. Clearing stockInfo first makes the text listener look
     * the code up even if it matches the current one; an empty code leaves the field as it is.
     */
    public void setQueryResult(String stockCode) {
        stockInfo = null;
        if (!StringUtils2.isEmpty(stockCode)) {
            stockCodeEdit.setText(stockCode);
        }
    }

    /**
     * Shows the number keyboard while the amount field has focus and dismisses it when focus
     * leaves.
     */
    private View.OnFocusChangeListener amountFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                amountKeyboard.show();
            } else {
                if (!StringUtils.isEmpty(amountView.getTradeValue())) {
                }
                amountKeyboard.dismiss();
            }
        }
    };

    /**
     * Checks the amount as it is typed. "0" and "000" are wiped, text equal to the last accepted
     * amount is ignored, and empty text sets the stored amount to 0. If validateAmountInput's
     * write-back fires this watcher again, that update returns at the unchanged check. For
     * example, "00" is not wiped here; it parses to 0 and is rejected with the non-positive
     * message.
     */
    private AmountTextWatcher amountTextWatcher = new AmountTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ("0".equals(s.toString()) || "000".equals(s.toString())) {
                amountView.setTradeValue("");
                return;
            }
            if (isAmountUnchanged(s.toString())) {
                return;
            }
            if (!StringUtils.isEmpty(s.toString())) {
                if (validateAmountInput(s.toString())) {
                }
            } else {
                amountView.setStockAmount(0L);
            }
        }
    };

    /**
     * Selecting a search result writes its code into the field, which starts the lookup through
     * the text listener, and then closes the list and the keyboard.
     */
    protected AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            if ((item instanceof StockBusinessListItem)) {
                StockBusinessListItem stockBusinessListItem = (StockBusinessListItem) item;
                stockCodeEdit.setText(stockBusinessListItem.getCode());
                if (searchResultView.isResultShown()) {
                    searchResultView.hideAll();
                }
                if (searchPopup.isShowing()) {
                    searchPopup.dismiss();
                }
            }
        }
    };

    /**
     * On focus gain, the search list is placed and shown unless a reset or submission flag is set,
     * and the code keyboard opens unless a submission just succeeded; the very first focus opens
     * it regardless. On focus loss both are hidden, and on SDK 16 or lower (or an unparsed level)
     * the field cannot take focus for 500 ms.
     */
    protected View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                adjustResultListMargin();

                if ((!codeCleared) && (!submitSucceeded))
                    searchResultView.showSearchOrHistory(false);
                if (!searchPopup.isShowing() && !submitSucceeded)
                    searchPopup.show();
                submitSucceeded = false;
                if ((!searchPopup.isShowing()) && (firstFocus)) {
                    searchPopup.show();
                    firstFocus = false;
                }
            } else {
                if (searchResultView.isResultShown()) {
                    searchResultView.hideAll();
                }
                if (searchPopup.isShowing()) {
                    searchPopup.dismiss();
                }
                if (sfdsClientVersion <= 16) {
                    stockCodeEdit.setFocusable(false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stockCodeEdit.setFocusable(true);
                            stockCodeEdit.setFocusableInTouchMode(true);
                        }
                    }, 500L);
                }
            }
        }
    };

    /**
     * Refills the account spinner and opens it. Types 0 and 4 list every account in the session
     * table as "<exchange name>-<account>", and do nothing when there is no session account table.
     * Other types list stockAccountList.
     */
    protected View.OnClickListener accountSpinnerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 箭头旋转
            ViewUtils.rotateView(accountSpinnerButton, true);
            if ((submitType == 0) || (submitType == 4)) {
                if ((accountInfo == null) || (accountInfo.getStockAccounts() == null))
                    return;
                CharSequence[][] shareAccountList = accountInfo.getStockAccounts();
                if (shareAccountList != null) {
                    int i = shareAccountList[0].length;
                    String[] accountNames = new String[i];
                    for (int j = 0; j < i; j++) {
                        accountNames[j] = StringUtils2.getExchangeTypeName(shareAccountList[0][j].toString()) + "-" + shareAccountList[1][j].toString();
                    }
                    fillSpinnerFromArrays(shareAccountList, accountProviderSpinner);
                }
            } else {
                if (stockAccountList == null)
                    return;
                int i = stockAccountList.size();
                String[] accountNames = new String[i];
                for (int j = 0; j < i; j++) {
                    accountNames[j] = stockAccountList.get(j);
                }
                fillSpinner(stockAccountList, accountProviderSpinner);
            }
            accountProviderSpinner.performClick();
        }
    };

    /**
     * Copies the chosen text into accountView, which checkInput, the requests and the confirm
     * dialog all read, and then notifies the account listener.
     */
    private AdapterView.OnItemSelectedListener accountSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 箭头旋转
            ViewUtils.rotateView(accountSpinnerButton, false);
            accountView.setText(parent.getItemAtPosition(position).toString());
            if (accountChangedListener != null)
                accountChangedListener.onAccountChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private FzTransferAccountSelector.OnAccountChangedListener accountChangedListener = new FzTransferAccountSelector.OnAccountChangedListener() {
        @Override
        public void onAccountChanged() {
        }
    };

    /**
     * Single entry point for server replies, and msg.obj must be a ResponseMessage. A nonzero
     * return code goes to error branches chosen by function id. Otherwise the event id is checked
     * against pendingRequestId first, then the function id picks the parser and follow-up for
     * login, lookup, account lists, collateral check, freeze and transfer.
     */
    protected Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = null;
            ResponseMessage response = (ResponseMessage) msg.obj;
            if (response.getReturnCode() != 0) {
                int method = response.getFunctionId();
                // The collateral check failed: the form is reset and the server's error text is
                // shown.
                if (method == 714) {
                    resetForm();
                    String errorMessage = "该股票不具备担保资格!" + response.getErrorInfo();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("验证失败");
                    builder.setIcon(android.R.drawable.ic_dialog_info);
                    builder.setMessage(errorMessage);
                    builder.setNegativeButton("确定", null);
                    builder.setCancelable(false);
                    builder.show();
                    enableAmountView.setText("--");
                } else if (method == 712) {
                    if (marginState.getTypeName().equals("担保品转入")) {
                        message = "担保品提交失败!\n可能原因:" + response.getErrorInfo();
                        showWarningDialog(context, message);
                        if (retryEnabled) {
                            sendEntrustRequest();
                        }
                    } else {
                        Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    }
                } else if (method == 200) {
                    Intent intent = (Intent) ObjectCache.getInstance().get("transfer_intent");
                    if (intent != null) {
                        ActivityNavigator.navigate(context, "1-21-9-4-6", intent);
                        ((Activity) context).finish();
                    }
                } else {
                    Toast.makeText(context, response.getErrorInfo(), Toast.LENGTH_SHORT).show();
                }
            } else {
                int method = response.getFunctionId();
                byte[] bytes = response.getMessageBody();
                if (bytes != null) {
                    // This check comes before the function-id checks, so the page's own holding
                    // query, when it has a body, lands in onStockHoldResponse whatever its
                    // function id.
                    if (response.getEventId() == pendingRequestId) {
                        onStockHoldResponse(response);
                        pendingRequestId = -1;
                    } else if (method == 200) { // 登陆
                        // Builds the parent session from the login reply, which must contain a
                        // client id. The branch falls back to the configured table or the default;
                        // SessionNo falls back to the session id and then to null when blank;
                        // UserCode prefers the reply's user code over the client id. The new
                        // session becomes accountInfo before submitQuery, which passes it on.
                        LoginResponse loginResponse = new LoginResponse(response.getMessageBody());
                        Map<String, String> loginInfo = new HashMap();
                        String userCode = loginResponse.getClientId();
                        String brokerNo;
                        if ((userCode != null) && (userCode.trim().length() > 0)) {
                            brokerNo = loginResponse.getBranchNo();
                            if ((brokerNo == null) || (brokerNo.trim().length() <= 0)) {
                                brokerNo = tradeAccount.getBranchTable() != null ? tradeAccount.getBranchTable()[1][0] : "1001";
                            }
                            String sessionNo = loginResponse.getSessionNo();
                            if (StringUtils2.isBlank(sessionNo)) {
                                sessionNo = loginResponse.getSessionId();
                            }
                            loginInfo.put("SessionNo", (sessionNo == null) || (sessionNo.trim().length() <= 0) ? null : sessionNo);
                            String userCode2 = loginResponse.getUserCode();
                            if ((userCode2 == null) || (userCode2.trim().length() <= 0)) {
                                userCode2 = null;
                            }
                            if (userCode2 == null) {
                                loginInfo.put("UserCode", userCode);
                            } else {
                                loginInfo.put("UserCode", userCode2);
                            }
                            String accountType = loginResponse.getAccountType();
                            if ((accountType == null) || (accountType.trim().length() <= 0)) {
                                accountType = message;
                            }
                            String clientName = TradeAccountHelper.combineNameAndCode(loginResponse.getClientName(), loginResponse.getClientCode());
                            ClientSession clientSession = new ClientSession();
                            clientSession.setLoginInfo(loginInfo);
                            clientSession.putAttribute("account_code", userCode);
                            clientSession.setBranchCode(brokerNo);
                            clientSession.setOpBranchNo(brokerNo);
                            clientSession.putAttribute("client_name", clientName);
                            clientSession.setAccountType(accountType);
                            clientSession.putAttribute("login_code", loginCode);
                            clientSession.setFundAccount(fundAccount);
                            clientSession.setClientRight(tradeAccount);
                            WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().setParentSession(clientSession);
                            accountInfo = clientSession;
                            submitQuery();
                        } else {
                            Toast.makeText(context, "柜台没有返回资金账号！", Toast.LENGTH_SHORT).show();
                        }
                    } else if (method == 217) { // 查询股票查找
                        // Lookup replies without a data set are ignored.
                        ExchangeStockRequest exchangeStockRequest = new ExchangeStockRequest(bytes);
                        if (exchangeStockRequest.getDataSet() != null) {
                            handleStockQuery(exchangeStockRequest);
                        }
                    } else if (method == 28035) {
                        // Holder accounts from reply 28035 are loaded into the parent session,
                        // which must already exist, and accountInfo is read again. With marketType
                        // still null, every row is listed and the first sets shareAccount, seatNo
                        // and the session attributes. Otherwise only rows of that exchange type
                        // count, and the first of them sets these values.
                        SeatQueryRequest seatQueryRequest = new SeatQueryRequest(bytes);
                        if (seatQueryRequest.getDataSet() != null) {
                            if (seatQueryRequest.getRowCount() == 0) {
                                StringUtils2.showToast("该资金账号不存在股东帐号！");
                            } else {
                                int rowCount = seatQueryRequest.getRowCount();
                                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession().loadSimpleRows(seatQueryRequest);
                                accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession();
                                ArrayList accountList = new ArrayList(rowCount);
                                boolean found = false;
                                for (int i = 0; i < rowCount; i++) {
                                    seatQueryRequest.setIndex(i);
                                    String codeType = seatQueryRequest.getExchangeType();
                                    if (marketType == null) {
                                        if (i == 0) {
                                            shareAccount = seatQueryRequest.getStockAccount();
                                            if ((submitType == 3) && (TextUtils.isEmpty(shareAccount))) {
                                            }
                                            seatNo = seatQueryRequest.getSeatNo();
                                            accountInfo.putAttribute("account_code", seatQueryRequest.getSeatNo());
                                            accountInfo.setAccountType(seatQueryRequest.getAccountType());
                                            accountInfo.setBranchCode(seatQueryRequest.getBranchCode());
                                        }
                                        accountList.add(StringUtils2.getExchangeTypeName(seatQueryRequest.getExchangeType()) + "-" + seatQueryRequest.getStockAccount());
                                        found = true;
                                    } else if (codeType.equals(marketType)) {
                                        if (!found) {
                                            shareAccount = seatQueryRequest.getStockAccount();
                                            if ((submitType == 3) && (TextUtils.isEmpty(shareAccount))) {
                                            }
                                            seatNo = seatQueryRequest.getSeatNo();
                                            accountInfo.putAttribute("account_code", seatQueryRequest.getSeatNo());
                                            accountInfo.setAccountType(seatQueryRequest.getAccountType());
                                            accountInfo.setBranchCode(seatQueryRequest.getBranchCode());
                                            found = true;
                                        }
                                        accountList.add(StringUtils2.getExchangeTypeName(seatQueryRequest.getExchangeType()) + "-" + seatQueryRequest.getStockAccount());
                                    }
                                }
                                if (!found) {
                                    StringUtils2.showToast("该股票找不到对应股东账号！");
                                } else {
                                    stockAccountList = accountList;
                                    accountView.setText(stockAccountList.get(0));
                                    // Transfer-in asks for holdings only for type 3; transfer-out
                                    // asks by market when a stock is loaded.
                                    if (marginState.getTypeName().equals("担保品转入")) {
                                        if (submitType == 3) {
                                            TradeRequestSender.sendHoldingRequest(
                                                    responseHandler,
                                                    marketType,
                                                    TradeAccountHelper.stripPrefix(accountView.getText().toString()),
                                                    stockInfo.getPlainCode());
                                        }
                                    } else {
                                        if (stockInfo != null) {
                                            TradeRequestSender.sendHoldingRequestByMarket(
                                                    responseHandler,
                                                    marketType,
                                                    stockInfo.getPlainCode());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (method == 28036) {
                        // A null or empty reply opens the no-holding dialog inside
                        // handleStockAccountList.
                        MarginCorssSysStocksQuery stockEnableQueryRequest = new MarginCorssSysStocksQuery(bytes);

                        handleStockAccountList(stockEnableQueryRequest);

                    } else if (method == 714) { // 担保比例查询
                        // Collateral-status reply to the assure-info query. Status "0" goes on to
                        // a holding query for the code: by the shown account for transfer-in, by
                        // code alone for transfer-out. Status "1" resets the form and shows the
                        // code, name and both ratios with the paused notice. Any other status, or
                        // no row at all, resets the form and reports the stock as not eligible.
                        MarginSecuAssureInfoQuery assureRatioRequest = new MarginSecuAssureInfoQuery(bytes);
                        if (assureRatioRequest.getDataSet() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String selectStock;
                            String stockName;
                            String assureRatio;
                            String standardRatio;
                            String assureStatus;
                            String selectAccount;
                            if (assureRatioRequest.getRowCount() > 0) {
                                selectStock = assureRatioRequest.getStockCode();
                                stockName = assureRatioRequest.getStockName();
                                assureRatio = assureRatioRequest.getAssureRatio();
                                standardRatio = assureRatioRequest.getAssureRatioStd();
                                assureStatus = assureRatioRequest.getAssureStatus();
                                if (assureStatus.equals("0")) {
                                    if (marginState.getTypeName().equals("担保品转入")) {
                                        if ((responseHandler != null) && (stockInfo != null)) {
                                            selectAccount = TradeAccountHelper.stripPrefix(accountView.getText().toString());
                                            TradeRequestSender.queryStockHold(responseHandler, stockInfo.getPlainCode(), selectAccount, accountInfo, false);
                                        }
                                    } else {
                                        if ((responseHandler != null) && (stockInfo != null)) {
                                            TradeRequestSender.sendHoldingRequestByCode(responseHandler, stockInfo.getPlainCode());
                                        }
                                    }
                                } else if (assureStatus.equals("1")) {
                                    resetForm();
                                    String detail = "股票代码:" + selectStock;
                                    detail = detail + "\n股票名称:" + stockName;
                                    detail = detail + "\n担保比率:" + assureRatio;
                                    detail = detail + "\n标准担保比率:" + standardRatio;
                                    detail = detail + "\n当前状态为暂停担保";
                                    builder.setTitle("温馨提示");
                                    builder.setIcon(android.R.drawable.ic_dialog_info);
                                    builder.setMessage(detail);
                                    builder.setNegativeButton("确定", null);
                                    builder.setCancelable(false);
                                    builder.show();
                                    enableAmountView.setText("--");
                                } else {
                                    resetForm();
                                    builder.setTitle("验证失败");
                                    builder.setIcon(android.R.drawable.ic_dialog_info);
                                    builder.setMessage("该股票不具备担保资格!");
                                    builder.setNegativeButton("确定", null);
                                    builder.setCancelable(false);
                                    builder.show();
                                    enableAmountView.setText("--");
                                }
                            } else {
                                resetForm();
                                builder.setTitle("验证失败");
                                builder.setIcon(android.R.drawable.ic_dialog_info);
                                builder.setMessage("该股票不具备担保资格!");
                                builder.setNegativeButton("确定", null);
                                builder.setCancelable(false);
                                builder.show();
                                enableAmountView.setText("--");
                            }
                        }
                    } else if (method == 403) {
                        StockHoldingQuery stockHoldingQuery = new StockHoldingQuery(bytes);
                        handleAccountList(stockHoldingQuery);
                    } else if (method == 407) {
                        // Holder-account reply 407 selects rows the same way as 28035 but sets no
                        // session attributes. Afterwards types 0 and 4 run the assure-info check;
                        // other types query holdings for stockInfo's code, by account for
                        // transfer-in and by code for transfer-out.
                        HolderInfoQuery holderInfoQuery = new HolderInfoQuery(bytes);
                        if (holderInfoQuery.getDataSet() != null) {
                            if (holderInfoQuery.getRowCount() == 0) {
                                StringUtils2.showToast("该资金账号不存在股东帐号！");
                            } else {
                                int rowCount = holderInfoQuery.getRowCount();
                                WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession().loadStockAccountRows(holderInfoQuery);
                                accountInfo = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getParentSession();
                                ArrayList accountList = new ArrayList(rowCount);
                                boolean found = false;
                                for (int i = 0; i < rowCount; i++) {
                                    holderInfoQuery.setIndex(i);
                                    String codeType = holderInfoQuery.getExchangeType();
                                    if (marketType == null) {
                                        if (i == 0) {
                                            shareAccount = holderInfoQuery.getStockAccount();
                                            seatNo = holderInfoQuery.getSeatNo();
                                        }
                                        accountList.add(StringUtils2.getExchangeTypeName(holderInfoQuery.getExchangeType()) + "-" + holderInfoQuery.getStockAccount());
                                        found = true;
                                    } else if (codeType.equals(marketType)) {
                                        if (!found) {
                                            shareAccount = holderInfoQuery.getStockAccount();
                                            seatNo = holderInfoQuery.getSeatNo();
                                            found = true;
                                        }
                                        accountList.add(StringUtils2.getExchangeTypeName(holderInfoQuery.getExchangeType()) + "-" + holderInfoQuery.getStockAccount());
                                    }
                                }
                                if (!found) {
                                    StringUtils2.showToast("该股票找不到对应股东账号！");
                                } else {
                                    stockAccountList = accountList;
                                    accountView.setText(stockAccountList.get(0));
                                    if ((submitType == 0) || (submitType == 4)) {
                                        requestStockAccount(stockCodeEdit.getText().toString());
                                    } else {
                                        if (marginState.getTypeName().equals("担保品转入")) {
                                            TradeRequestSender.queryStockHold(
                                                    responseHandler,
                                                    stockInfo.getPlainCode(),
                                                    TradeAccountHelper.stripPrefix(accountView.getText().toString()),
                                                    accountInfo, false);
                                        } else {
                                            TradeRequestSender.sendHoldingRequestByCode(
                                                    responseHandler,
                                                    stockInfo.getPlainCode());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (method == 711) { // 担保物冻结响应
                        // Freeze reply: a non-blank serial is stored and the credit transfer is
                        // sent at once; a blank serial or no row shows a message and nothing
                        // further is sent.
                        SecuCreditFreezePacket serialOccurQuery = new SecuCreditFreezePacket(bytes);
                        if (serialOccurQuery.getDataSet() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            if (serialOccurQuery.getRowCount() > 0) {
                                String serialNo = serialOccurQuery.getSerialNo();
                                if ((serialNo == null) || (serialNo.trim().length() <= 0)) {
                                    builder.setMessage("担保物冻结返回流水号失败!");
                                    builder.show();
                                } else {
                                    freezeSerialNo = serialNo;
                                    submitTransferOut();
                                }
                            } else {
                                builder.setMessage("担保物冻结失败!");
                                builder.show();
                            }
                        }
                    } else if (method == 712) {
                        // Set before parsing, so the next focus gain and field clear skip history
                        // even if the transfer reply has no row.
                        submitSucceeded = true;
                        MarginSecuCreditSubmitPacket creditTransferRequest = new MarginSecuCreditSubmitPacket(bytes);
                        if (creditTransferRequest.getDataSet() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            if (creditTransferRequest.getRowCount() > 0) {
                                String entrustNo = creditTransferRequest.getEntrustNo();
                                // Success requires a non-blank entrust number: holdings are
                                // queried again, the number is shown and the form is reset. A row
                                // without one leads to nothing further.
                                if ((entrustNo != null) && (entrustNo.trim().length() > 0)) {
                                    submitQuery();
                                    if (marginState.getTypeName().equals("担保品转入")) {
                                        message = "担保品提交成功!\n委托编号:" + entrustNo;
                                        showWarningDialog(context, message);
                                        resetForm();
                                    } else {
                                        message = "担保品返还成功!\n委托编号:" + entrustNo;
                                        showWarningDialog(context, message);
                                        resetForm();
                                    }
                                }
                            } else if (marginState.getTypeName().equals("担保品转入")) {
                                if (retryEnabled) {
                                    String failMessage = "担保品提交失败!\n可能原因:" + creditTransferRequest.getErrorInfo();
                                    builder.setTitle("温馨提示");
                                    builder.setIcon(android.R.drawable.ic_dialog_info);
                                    builder.setMessage(failMessage);
                                    builder.setNegativeButton("解冻担保物", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendEntrustRequest();
                                        }
                                    });
                                    builder.show();
                                } else {
                                    String failMessage = "担保品提交失败!\n可能原因:" + creditTransferRequest.getErrorInfo();
                                    showWarningDialog(context, failMessage);
                                    sendEntrustRequest();
                                }
                            } else
                                showWarningDialog(context, "担保品返还失败!");
                        }
                    }
                }
            }
        }
    };
}
