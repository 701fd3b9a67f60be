/*
 * Shows a one-step screen for buying several new share issues at once. On creation it reads the
 * session's shareholder accounts and requests enabled quota per exchange; that quota reply then
 * triggers the new share list request, which builds one item view per row. Every server reply
 * enters through resultHandler, which routes successes by function id in dispatchResponse and
 * failures through handleResponseError. A purchase tap copies checked items into selectedStocks
 * and opens a confirmation popup; its confirm sends a single or batch entrust. The submitting
 * flag, guarded by a static lock, refuses new taps until a reply or error clears it.
 */
package com.cylelor.trade.newshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.common.WarningDialogBuilder;
import com.cylelor.trade.newshare.model.PurchaseStock;
import com.cylelor.trade.newshare.view.BasePopupView;
import com.cylelor.trade.newshare.view.NewShareConfirmPopup;
import com.cylelor.trade.newshare.view.NewShareEnableQuotaView;
import com.cylelor.trade.newshare.view.NewShareItemView;
import com.cylelor.trade.newshare.view.NewSharePurchaseSuccessView;
import com.cylelor.trade.newshare.view.NewShareTitleView;
import com.cylelor.trade.newshare.view.QuotaTipDialog;
import com.cylelor.trade.stock.model.BusinessStock;
import com.cylelor.trade.stock.model.BusinessStockCallback;
import com.cylelor.trade.stock.model.StockAccount;
import com.cylelor.utilities.base.Analytics;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade3.ExchangeQueryRequest;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.helper.LockTimer;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NewShareOneKeyPurchaseActivity extends BaseTradeActivity implements NewShareItemView.OnAmountChangeListener {
    /**
     * Monitor for the submitting flag and for the reading or clearing of selectedStocks; being
     * static, it is one monitor shared by every instance of this activity.
     */
    private static final Object lock = new Object();
    private LinearLayout mainBgView;
    private LinearLayout mainLayout;
    private NewShareEnableQuotaView enableQuotaView;
    private LinearLayout emptyView;
    private LinearLayout newShareContainer;
    private LinearLayout newShareList;
    private Button purchaseAllButton;
    private Button selectNewShareButton;
    private List<NewShareItemView> itemViews;
    private NewShareConfirmPopup purchaseDialog;
    private QuotaTipDialog tipDialog;
    private NewSharePurchaseSuccessView successView;
    private int marketType;
    /**
     * Checked stocks keyed by stock code, in insertion order, which sets the order seen by the
     * popup, the batch string and the success list. A duplicate code replaces the earlier entry.
     * Reply rows are matched back to entries through this map.
     */
    private final LinkedHashMap<String, PurchaseStock> selectedStocks = new LinkedHashMap<String, PurchaseStock>();
    /**
     * Session shareholder accounts; may stay null or empty until the account helper callback in
     * loadStockList fills it.
     */
    private List<StockAccount> stockList;
    /**
     * Set once a purchase request has been sent; cleared by a 302 or 1731 reply or by the error
     * paths, always under lock.
     */
    private Boolean submitting = false;

    /**
     * 全部申购按钮
     */
    View.OnClickListener purchaseAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Analytics.trackEvent(NewShareOneKeyPurchaseActivity.this, "trade_ipo_purchase_button_click_count");

            if (itemViews != null) {
                synchronized (lock) {
                    if (!submitting) {
                        // The selection is rebuilt from scratch on each tap, so items unchecked
                        // since the last tap drop out.
                        selectedStocks.clear();
                        for (NewShareItemView itemView : itemViews) {
                            if (itemView.isChecked()) {
                                selectedStocks.put(itemView.getStock().getStockCode(), itemView.getStock());

                                // Each checked item needs a positive integer amount, and the first
                                // bad one ends the tap with a toast and no popup. For example, "0"
                                // gives the enter-amount toast and "1a" the digits-only toast. The
                                // entry was already put in the map, but the next tap clears it.
                                try {
                                    int amount = Integer.parseInt(itemView.getStock().getPurchaseAmount());
                                    if (amount <= 0) {
                                        Toast.makeText(NewShareOneKeyPurchaseActivity.this, "请输入申购数量", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(NewShareOneKeyPurchaseActivity.this, "数量仅可输入数字", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // Reached when no item is checked.
                        if (selectedStocks.size() <= 0) {
                            Toast.makeText(NewShareOneKeyPurchaseActivity.this, "请选择要申购的代码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The popup gets a copy of the selection and the layout height. Its
                        // confirm goes to stockSelectListener.
                        purchaseDialog = new NewShareConfirmPopup(NewShareOneKeyPurchaseActivity.this, new ArrayList<PurchaseStock>(selectedStocks.values()),
                                true, mainLayout.getHeight());
                        purchaseDialog.setConfirmListener(stockSelectListener);
                        purchaseDialog.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        // A request is still in flight, so the tap only shows a wait notice.
                        Toast.makeText(NewShareOneKeyPurchaseActivity.this, "正在处理中,请稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    };

    /**
     * The stock argument is ignored; submission always uses the whole selectedStocks map.
     */
    BusinessStockCallback stockSelectListener = new BusinessStockCallback() {
        @Override
        public void onSelect(BusinessStock purchaseStock) {
            submitPurchase();
        }
    };

    /**
     * A return code of 0 goes to dispatchResponse and any other code goes to handleResponseError.
     * A null message or a payload that is not a ResponseMessage only clears the submitting flag.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                if (msg.obj instanceof ResponseMessage) {
                    ResponseMessage response = (ResponseMessage) msg.obj;
                    if (response.getReturnCode() == 0) {
                        dispatchResponse(response);
                    } else {
                        handleResponseError(response);
                    }
                } else {
                    onRequestError();
                }
            } else {
                onRequestError();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEvent(this, "trade_ipo_purchase_page_view_count");

        setContentView(R.layout.new_share_one_key_purchase_activity);
        // Defaults to 1 when there is no session. The type code later picks the quota request id
        // and the two navigation targets.
        marketType = 1;
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            marketType = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountType().getTypeCode();
        }
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainBgView.setBackgroundColor(getResources().getColor(
                R.color.bg_gray));
        // 登录状态下的锁屏计时处理
        if (!(LockTimer.getInstance().getActivity() instanceof LockActivity && LockTimer.getInstance().isPending()) && WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn()) {
            // If the timer is locked and no lock screen is pending, LockActivity starts once and
            // is marked pending so later resumes skip it. Otherwise the timer restarts unlocked.
            if (LockTimer.getInstance().isLocked() && !LockTimer.getInstance().isPending()) {
                startActivity(new Intent(this, LockActivity.class));
                LockTimer.getInstance().setPending(true);
            } else {
                // Start timer
                LockTimer.getInstance().start();
                LockTimer.getInstance().setLocked(false);
            }
            LockTimer.getInstance().setActivity(this);
        }
    }

    /**
     * 获取股东账号
     *
     * @param exchangeType 市场类别
     */
    private String getIssuePrice(String exchangeType) {
        // Picks a stock account for the exchange. An empty exchangeType lets all accounts qualify.
        // No match gives an empty string, one match gives its account, and several are ranked
        // below.
        String issuePrice = "";
        List<StockAccount> accounts = new ArrayList<StockAccount>();
        if (stockList != null && stockList.size() > 0) {

            if (StringUtils.isEmpty(exchangeType)) {
                // 如果市场代码为空，则取全部市场的股东
                accounts.addAll(stockList);
            } else {
                for (StockAccount acc : stockList) {
                    if (exchangeType.equals(acc.getExchangeType())) {
                        accounts.add(acc);
                    }
                }
            }

            if (accounts.size() == 0) {
                return "";
            } else if (1 == accounts.size() && accounts.get(0) != null) {
                return accounts.get(0).getStockAccount();
            } else if (1 < accounts.size()) {
                // Each account lands in one slot, and a later one overwrites an earlier one in the
                // same slot, so the last in list order wins. Example: A has mainFlag "1" and
                // holderKind "1", B has register "1"; the result is B, because the main account is
                // used only when holderKind is "0".
                StockAccount a1 = null;
                StockAccount a2 = null;
                StockAccount a3 = null;
                for (StockAccount acc : accounts) {
                    if ("1".equals(acc.getMainFlag())) {
                        a1 = acc;
                    } else if ("1".equals(acc.getRegister())) {
                        a2 = acc;
                    } else {
                        a3 = acc;
                    }
                }

                if (a1 != null && "0".equals(a1.getHolderKind())) {
                    return a1.getStockAccount();
                } else if (a2 != null) {
                    return a2.getStockAccount();
                } else if (a3 != null) {
                    return a3.getStockAccount();
                } else {
                    return "";
                }
            }
        }
        return issuePrice;
    }

    /**
     * Uses the account already on the stock when it is not empty. Otherwise it reloads stockList
     * if that is empty and picks an account through getIssuePrice.
     */
    private String resolvePrice(PurchaseStock stock) {
        String stockAccount = "";
        if (!StringUtils.isEmpty(stock.getStockAccount())) {
            stockAccount = stock.getStockAccount();
        } else {
            ensureStockList();
            stockAccount = getIssuePrice(stock.getExchangeType());
        }
        return stockAccount;
    }

    /**
     * Handles the new share list reply. Each row becomes an item view that is given its exchange's
     * account and enabled quota, so quotas must already be loaded; the quota reply requesting this
     * list ensures that.
     */
    private void loadPurchaseItems(ArmoPacket armoPacket) {
        if (armoPacket != null && armoPacket.getRowCount() > 0) {
            ensureStockList();
            newShareContainer.setVisibility(View.VISIBLE);
            itemViews = new ArrayList<NewShareItemView>();
            for (int i = 0; i < armoPacket.getRowCount(); i++) {
                // setIndex moves the packet's row cursor, and getString reads from the current
                // row.
                armoPacket.setIndex(i);
                String exchangeType = armoPacket.getString("exchange_type");
                NewShareItemView itemView = new NewShareItemView(this, getIssuePrice(exchangeType),
                        enableQuotaView.getEnableQuota(exchangeType), this);
                itemView.setData(armoPacket);
                itemViews.add(itemView);
                newShareList.addView(itemView);
            }
            updatePurchaseButtons();
        } else {
            // No packet or no rows shows the empty state and leaves itemViews null, which makes
            // the purchase tap and the button update do nothing.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void dispatchResponse(ResponseMessage response) {
        // Routes by function id: 107 fills the item list, 302 and 1731 are entrust replies, and
        // 28525 carries quotas.
        if (response.getFunctionId() == 107) {
            ArmoPacket armoPacket = new ArmoPacket(response.getData());
            loadPurchaseItems(armoPacket);
        } else if (response.getFunctionId() == 302) {
            // Handling and flag reset both run under lock, so a purchase tap cannot read
            // selectedStocks or submitting halfway through.
            synchronized (lock) {
                handleSingleEntrust(response);
                submitting = false;
            }
        } else if (response.getFunctionId() == 1731) {
            synchronized (lock) {
                handleBatchEntrust(response);
                submitting = false;
            }
        } else if (response.getFunctionId() == 28525) {
            // A null body stops here, and the list is never requested.
            byte[] data = response.getData();
            if (data != null) {
                ExchangeQueryRequest armoPacket = new ExchangeQueryRequest(data);
                if (armoPacket.getRowCount() > 0) {
                    for (int i = 0; i < armoPacket.getRowCount(); i++) {
                        armoPacket.setIndex(i);
                        String exchangeType = armoPacket.getExchangeType();
                        enableQuotaView.loadEnableQuota(exchangeType, armoPacket.getEnableAmount());
                    }
                }
                showNoLimitMessage();
                // The list is requested only after every quota row is stored, because item views
                // read their quota when they are created.
                TradeRequestSender.requestNewShareList(resultHandler);
            }
        }
    }

    /**
     * Turns each reply row into a notice. Rows are matched to selectedStocks by stock_code and
     * labelled with name, code and a suffix: exchange "1" gives .SH, "2" gives .SZ, anything else
     * a space. A row is a failure when entrust_no is "-1". Any failure pops the tip dialog, whose
     * dismissal shows the success view; with no failure the success view shows at once.
     */
    private void handleBatchEntrust(ResponseMessage response) {
        if (!isFinishing()) {
            tipDialog.clearMessages();
            ArmoPacket armoPacket = new ArmoPacket(response.getData());
            String entrustMessage = "";
            StringBuilder messageBuilder = new StringBuilder();
            String stockCode = "";
            boolean hasError = false;
            for (int i = 0; i < armoPacket.getRowCount(); i++) {
                armoPacket.setIndex(i);
                stockCode = armoPacket.getString("stock_code");
                messageBuilder.append("");
                messageBuilder.append(selectedStocks.get(stockCode).getStockName()).append(" ").append(stockCode);
                String m = "1".equals(selectedStocks.get(stockCode).getExchangeType()) ? ".SH " : "2".equals(selectedStocks.get(stockCode).getExchangeType()) ? ".SZ " : " ";
                messageBuilder.append(m);
                if ("-1".equals(armoPacket.getString("entrust_no"))) {
                    selectedStocks.get(stockCode).setSubmitSuccess(false);
                    entrustMessage = messageBuilder.toString() + "委托失败";
                    // Failure text prefers error_result and falls back to entrust_result when that
                    // is blank.
                    if (!StringUtils2.isBlank(armoPacket.getString("error_result"))) {
                        // 委托失败，添加错误提示消息
                        tipDialog.addNoticeRow(entrustMessage, armoPacket.getString("error_result"));
                        hasError = true;
                    } else {
                        tipDialog.addNoticeRow(entrustMessage, armoPacket.getString("entrust_result"));
                        hasError = true;
                    }

                } else {
                    selectedStocks.get(stockCode).setSubmitSuccess(true);
                    entrustMessage = messageBuilder.toString() + "委托成功";
                    tipDialog.addNoticeItems(entrustMessage);
                }
                // Emptied so the next row's label starts fresh.
                messageBuilder.setLength(0);
            }
            if (hasError) {
                tipDialog.initPopup();
            } else {
                showSuccessView();
            }
        }
    }

    /**
     * Views are bound first because replies to the later requests write into them. The quota query
     * comes last and chains to the list request.
     */
    private void initialize() {
        bindViews();
        loadStockList();
        loadEnableQuota();
    }

    private void bindViews() {
        ((NewShareTitleView) findViewById(R.id.new_share_title)).setTitle("一键打新");
        mainBgView = (LinearLayout) findViewById(R.id.ll_main_bg_view);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // Touching the background moves focus onto the layout, taking it from any amount field.
        // Returning false lets the touch continue.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mainLayout.setFocusable(true);
                mainLayout.setFocusableInTouchMode(true);
                mainLayout.requestFocus();
                return false;
            }
        });
        successView = (NewSharePurchaseSuccessView) findViewById(R.id.success_layout);
        successView.getButton_my_purchase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(NewShareOneKeyPurchaseActivity.this, "trade_ipo_purchase_result_page_to_my_purchase_count");
                // Market type 1 navigates with an intent to its own target; every other type uses
                // plain navigation.
                if (1 == marketType) {
                    ActivityNavigator.navigateWithIntent(NewShareOneKeyPurchaseActivity.this, "1-21-4-14-7", new Intent(), true, false);
                } else {
                    ActivityNavigator.navigate(NewShareOneKeyPurchaseActivity.this, "1-21-4-14-6");
                }

            }
        });
        enableQuotaView = (NewShareEnableQuotaView) findViewById(R.id.enable_quota);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        newShareContainer = (LinearLayout) findViewById(R.id.new_share_view);
        ((Button) findViewById(R.id.button_new_share_calendar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == marketType) {
                    ActivityNavigator.navigateWithIntent(NewShareOneKeyPurchaseActivity.this, "1-21-4-14-8", new Intent(), true, false);
                } else {
                    ActivityNavigator.navigate(NewShareOneKeyPurchaseActivity.this, "1-21-4-14-5");
                }
            }
        });
        newShareList = (LinearLayout) findViewById(R.id.new_share_list);
        purchaseAllButton = (Button) findViewById(R.id.button_purchase_all);
        purchaseAllButton.setOnClickListener(purchaseAllListener);

        // 未选中新股时显示，点击后提示选择新股
        selectNewShareButton = (Button) findViewById(R.id.btn_select_new_share);
        selectNewShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("trade_ipo_purchase_button_click_count");
                Toast.makeText(NewShareOneKeyPurchaseActivity.this, "请选择新股", Toast.LENGTH_SHORT).show();
            }
        });

        // One dialog shared by both entrust handlers and cleared at the start of each. Its
        // dismissal leads to the success view through quotaCallback.
        tipDialog = new QuotaTipDialog(this, false);
        tipDialog.setDismissListener(quotaCallback);
    }

    /**
     * 判断是否有选中的新股，根据结果显示对应的按钮
     */
    private synchronized void updatePurchaseButtons() {
        // Shows the purchase button when at least one item is checked; otherwise it shows the
        // select button, which only toasts.
        if (itemViews != null) {
            boolean hasPurchaseAmount = false;
            for (NewShareItemView itemView : itemViews) {
                if (itemView.isChecked()) {
                    hasPurchaseAmount = true;
                    break;
                }
            }
            if (hasPurchaseAmount) {
                purchaseAllButton.setVisibility(View.VISIBLE);
                selectNewShareButton.setVisibility(View.GONE);
            } else {
                purchaseAllButton.setVisibility(View.GONE);
                selectNewShareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Item views call back here so button visibility follows their check state.
     */
    @Override
    public void onAmountChanged() {
        updatePurchaseButtons();
    }

    /**
     * Builds one request from the whole selection. More than one stock makes a 1731 batch packet;
     * one stock makes an EntrustOrderRequest2 with direction "1" and property "0". The submitting
     * flag is set only after the send call returns.
     */
    private void submitPurchase() {
        List<PurchaseStock> stocks = new ArrayList<PurchaseStock>(selectedStocks.values());
        // The request id is 103 unless the session's type code is 3, which gives 112.
        int requestId = 103;
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null
                && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountType().getTypeCode() != 1
                && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountType().getTypeCode() == 3) {
            requestId = 112;
        }

        ArmoPacket request;
        if (1 < stocks.size()) {
            request = new ArmoPacket(requestId, 1731);

            // Each stock adds seven comma-separated fields: exchange type, account, code,
            // direction 1, last price, amount, property 0. Stocks are joined by semicolons and the
            // trailing one is cut. Two stocks give "1,A1,C1,1,P1,N1,0;2,A2,C2,1,P2,N2,0".
            String batch = "";
            for (int i = 0; i < stocks.size(); i++) {
                PurchaseStock stock = stocks.get(i);
                batch += stock.getExchangeType()//市场代码
                        + ",";
                batch += resolvePrice(stock)//股东账号
                        + ",";
                batch += stock.getStockCode()//代码
                        + ",";
                batch += "1"//买卖方向
                        + ",";
                batch += stock.getLastPrice() //委托价格
                        + ",";
                batch += stock.getPurchaseAmount()//委托数量
                        + ",";
                batch += "0";//委托属性
                batch += ";";
            }
            request.setString("batch_entrust_info",
                    batch.endsWith(";") ? batch.substring(0, batch.length() - 1) : batch);
        } else {
            PurchaseStock stock = stocks.get(0);

            // Both branches fill the same fields; only the order of setters differs.
            if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null
                    && WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getAccountType().getTypeCode() == 3) {
                EntrustOrderRequest2 entrustOrderRequest2 = new EntrustOrderRequest2();
                entrustOrderRequest2.setExchangeType(stock.getExchangeType());
                entrustOrderRequest2.setStockCode(stock.getStockCode());
                entrustOrderRequest2.setEntrustAmount(stock.getPurchaseAmount());
                entrustOrderRequest2.setEntrustPrice(stock.getLastPrice());
                entrustOrderRequest2.setEntrustBs("1");
                entrustOrderRequest2.setStockAccount(resolvePrice(stock));
                entrustOrderRequest2.setEntrustProp("0");
                request = entrustOrderRequest2;
            } else {
                EntrustOrderRequest2 entrustOrderRequest = new EntrustOrderRequest2();
                entrustOrderRequest.setExchangeType(stock.getExchangeType());
                entrustOrderRequest.setStockCode(stock.getStockCode());
                entrustOrderRequest.setEntrustAmount(stock.getPurchaseAmount());
                entrustOrderRequest.setEntrustPrice(stock.getLastPrice());
                entrustOrderRequest.setEntrustBs("1");
                entrustOrderRequest.setEntrustProp("0");
                entrustOrderRequest.setStockAccount(resolvePrice(stock));
                request = entrustOrderRequest;
            }
        }
        TradeRequestSender.sendRequest(request, resultHandler);
        submitting = true;
    }

    private void loadEnableQuota() {
        requestQuota();
    }

    /**
     * Request id by marketType: 3 gives 112, 2 gives 111, 4 gives 18, and anything else 103. The
     * reply returns as function 28525 through resultHandler.
     */
    private void requestQuota() {
        int requestId = 103;
        if (marketType == 3) {
            requestId = 112;
        } else if (marketType == 2) {
            requestId = 111;
        } else if (marketType == 4) {
            requestId = 18;
        }
        TradeRequestSender.sendBizRequestAsync(new QueryResponse(requestId, 28525),
                resultHandler, false);
    }

    private void showNoLimitMessage() {
        String message = enableQuotaView.getNoLimitMessage();
        // Shown only when the quota view reports a message and the screen is not finishing. This
        // is a separate dialog from tipDialog.
        if (message != null && !isFinishing()) {
            QuotaTipDialog dialog = new QuotaTipDialog(this, true);
            dialog.showCenter(message);
        }
    }

    private void onRequestError() {
        resetSubmitting();
    }

    /**
     * Uses the same lock as the purchase tap and the entrust handlers.
     */
    private void resetSubmitting() {
        synchronized (lock) {
            submitting = false;
        }
    }

    private BasePopupView.DismissListener quotaCallback = new BasePopupView.DismissListener() {
        @Override
        public void onDismiss() {
            showSuccessView();
        }
    };

    private void showSuccessView() {
        // Runs on the UI thread. Succeeded stocks are inserted at the front, so they appear in
        // reverse selection order, and failed ones follow in order: A ok, B failed, C ok gives C,
        // A, B. If nothing succeeded, the main screen stays as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean empty = true;
                List<PurchaseStock> stocks = new ArrayList<PurchaseStock>();
                for (PurchaseStock stock : selectedStocks.values()) {
                    if (stock.isSubmitSuccess()) {
                        stocks.add(0, stock);
                        empty = false;
                    } else {
                        stocks.add(stock);
                    }
                }
                if (!empty) {
                    mainLayout.setVisibility(View.GONE);
                    successView.setSubmitStockList(stocks);
                    successView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads accounts from the current session. If there are none, it registers a callback that
     * reads them again when the account helper completes, unless the session is gone by then.
     */
    private void loadStockList() {
        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() != null) {
            stockList = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockList();
            if (stockList == null || stockList.size() == 0) {
                TradeAccountHelper.addCallback(new TradeAccountHelper.Callback() {
                    @Override
                    public void onComplete() {
                        if (WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession() == null) {
                            return;
                        }
                        stockList = WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getStockList();
                    }
                });
            }
        }
    }

    /**
     * Reloads only while the list is null or empty.
     */
    private void ensureStockList() {
        if (stockList == null || stockList.size() <= 0) {
            loadStockList();
        }
    }

    /**
     * 处理返回的异常数据
     *
     * @param packet 返回数据包
     */
    public void handleResponseError(ResponseMessage packet) {
        // A null or non-numeric code clears the flag and shows a warning dialog. Codes -10500 and
        // -10400 toast the library's text for that number, and -10300 and -10200 toast a network
        // notice. Any other number still goes through dispatchResponse, which clears submitting
        // for 302 or 1731.
        String errorCode = packet.getErrorNo();
        if (errorCode != null && StringUtils2.isNumeric(errorCode)) {
            int errorNo = Integer.parseInt(errorCode);
            switch (errorNo) {
                case -10500:
                case -10400:
                    resetSubmitting();
                    Toast.makeText(NewShareOneKeyPurchaseActivity.this, ErrorUtils.getErrorInfoByNo(errorNo), Toast.LENGTH_SHORT).show();
                    break;
                case -10300:
                case -10200:
                    resetSubmitting();
                    Toast.makeText(NewShareOneKeyPurchaseActivity.this, "网络连接超时或网络已断开!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    dispatchResponse(packet);
                    break;
            }
        } else {
            resetSubmitting();
            new WarningDialogBuilder(NewShareOneKeyPurchaseActivity.this).showMessage("数据返回错误，请稍后再试！");
        }
    }

    /**
     * 单个委托请求处理
     *
     * @param response 返回数据包
     */
    protected void handleSingleEntrust(ResponseMessage response) {
        // Acts only when exactly one stock is selected and takes its code from the map's first
        // value. A blank or "0" error number marks success and shows the success view. Otherwise
        // an error with info fills the tip dialog, whose dismissal leads to the success view; an
        // error without info shows a plain centred notice.
        tipDialog.clearMessages();
        String entrustMessage = "";
        StringBuilder messageBuilder = new StringBuilder();
        if (1 == selectedStocks.size()) {
            String stockCode = ((PurchaseStock) selectedStocks.values().toArray()[0])
                    .getStockCode();
            messageBuilder.append("");
            messageBuilder.append(selectedStocks.get(stockCode).getStockName()).append(" ").append(stockCode);
            String m = "1".equals(selectedStocks.get(stockCode).getExchangeType()) ? ".SH " : "2".equals(selectedStocks.get(stockCode).getExchangeType()) ? ".SZ " : " ";
            messageBuilder.append(m);
            EntrustOrderRequest2 armoPacket = new EntrustOrderRequest2(response.getData());
            if (!isFinishing()) {
                if (StringUtils2.isEmpty((CharSequence) armoPacket.getErrorNo())
                        || "0".equals(armoPacket.getErrorNo())) {
                    selectedStocks.get(stockCode).setSubmitSuccess(true);
                    showSuccessView();
                } else {
                    if (!StringUtils2.isEmpty((CharSequence) armoPacket.getErrorInfo())) {
                        entrustMessage = messageBuilder.toString() + "委托失败";
                        selectedStocks.get(stockCode).setSubmitSuccess(false);
                        tipDialog.addNoticeRow(entrustMessage, armoPacket.getErrorInfo());
                        tipDialog.initPopup();
                    } else {
                        selectedStocks.get(stockCode).setSubmitSuccess(false);
                        tipDialog.showCenter("委托失败");// 自定义错误
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 触摸时重新开始锁屏计时
        if (WinnerApplication.getInstance().getTradeConfigManager().isLoggedIn() && !WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().isLockDisabled()) {
            LockTimer.getInstance().setActivity(this);
            LockTimer.getInstance().setContext(this.getApplicationContext());
            LockTimer.getInstance().start();
            LockTimer.getInstance().setLocked(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
