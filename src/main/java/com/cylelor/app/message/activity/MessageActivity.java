/*
 * Shows the message thread of one category in a pull-to-refresh list, with the category id and
 * client id taken from intent extras. Pages of ten messages come from the server through
 * ListRequest and are saved to MessageDatabase; when there is no network they are read back from
 * that database instead. Taps on items arrive through the DownloadCallback onProgress method.
 * Depending on message type and jump type, a tap opens a web page, a product or trade screen, or a
 * stock query. Jumps that need login record pendingJumpCode and currentContent first, so
 * onActivityResult can finish them once login succeeds.
 */
package com.cylelor.app.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cylelor.app.financial.activity.BaseFinancialActivity;
import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.http.message.ListRequest;
import com.cylelor.app.http.message.OverdueRequest;
import com.cylelor.app.im.callback.DownloadCallback;
import com.cylelor.app.im.chatlist.MessageAdapter;
import com.cylelor.app.im.util.GsonUtils;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.JumpType;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.Message.Content;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.db.table.OverdueInfo;
import com.cylelor.app.message.view.MessageView;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.xf.game.login.GameLoginLauncher;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.module.registry.ModuleRegistry;
import com.cylelor.module.registry.ServiceCall;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.handler.StandardResponseHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.util.ActivityNavigator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseFinancialActivity implements DownloadCallback {

    private static final String TAG = MessageActivity.class.getSimpleName();
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private MessageAdapter messageAdapter;
    private LinearLayout emptyLayout;
    /**
     * Required: onCreate finishes the activity when it is empty. It keys both the server list
     * request and the database cache.
     */
    private String categoryId;
    private String categoryName;
    /**
     * Stays null when the intent has no clientId extra, and is passed unchanged to requests and
     * database queries.
     */
    private String clientId = null;

    /**
     * mode selects what MessageListCallback does with the reply: 0 replaces the list, 1 puts older
     * messages in front, and 3 appends. lastMsgId is the paging cursor and is null on a first
     * load. The page size is fixed at 10, and every call in this class passes -1 as currentPage.
     */
    private void requestMessages(final int mode, String lastMsgId, int currentPage) {
        RequestTask requestTask = RequestManager.with(MessageActivity.this).createTask(new ListRequest(clientId,categoryId, lastMsgId, 10,currentPage));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
                .setHandler(new MessageListCallback(mode))
                .setTask(requestTask)
                .execute();
    }

    /**
     * Opens the product detail screen with the message's code as productId and its name as
     * productName.
     */
    private void jumpToFinancialDetail(Content content) {
        Intent intent = new Intent();
        intent.putExtra("productId", content.getCode());
        intent.putExtra("productName", content.getName());
        intent.setClass(MessageActivity.this, FinancialDetailActivity.class);
        startActivity(intent);
    }

    private void handleNotifierClick(Message message) {
        // Kept in a field because the overdue query reply and onActivityResult read it later,
        // after this method has returned.
        currentContent = message.getContent();
        if (currentContent != null) {
            if (JumpType.browser == currentContent.getJumpType()) {
                if (!TextUtils.isEmpty(currentContent.getWebViewUrl())) {
                    openWebView(currentContent.getWebViewTitle(), currentContent.getWebViewUrl());
                }
            } else if (JumpType.financialDetail == currentContent.getJumpType()) {
                // Set before the login check. If ensureLoggedIn returns false, onActivityResult
                // reads this code after a successful REQUEST_CODE_EXTERNAL result and resumes the
                // same jump.
                pendingJumpCode = 1314;
                if (RegistrationGate.ensureLoggedIn(this, true) && !TextUtils.isEmpty(currentContent.getCode())) {
                   queryOverdueAndJump(currentContent.getCode());
                }
            } else if (JumpType.myFinancial == currentContent.getJumpType()) {
                // Same resume scheme as above, here for the my-financial screen.
                pendingJumpCode = 1313;
                if (RegistrationGate.ensureLoggedIn(this, true)) {
                    openMyFinancial();
                }
            } else if (JumpType.stockDetail == currentContent.getJumpType()) {
                // Stock details need no login, so no pending code is recorded, and an empty code
                // does nothing.
                if (!TextUtils.isEmpty(currentContent.getCode())) {
                    queryEventId(currentContent.getCode());
                }
            } else if (JumpType.tradeHold == currentContent.getJumpType()) {
                // Same resume scheme, here for the trade holdings screen.
                pendingJumpCode = 1315;
                if (RegistrationGate.ensureLoggedIn(this, true)) {
                    openTradeHold();
                }
            }
        }
    }

    private void openWebView(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(MessageActivity.this, FZExtendWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * These extras tell MessageWebViewActivity to use the category name as its first title and to
     * prefer shareTitle and shareDesc when sharing; null share values fall back to the page's own.
     */
    private void openMessageWebView(String url, String shareTitle, String shareDesc) {
        Intent intent = new Intent();
        intent.setClass(MessageActivity.this, MessageWebViewActivity.class);
        intent.putExtra("module", "message");
        intent.putExtra("messageTypeName", this.categoryName);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDesc", shareDesc);
        intent.putExtra("isMessageAct", true);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Adds list to the adapter's current item list in place, re-marks time labels across the whole
     * list, and scrolls to the last row. Null or empty input changes nothing.
     */
    private void appendMessages(ArrayList<Message> list) {
        if (list != null && !list.isEmpty()) {
            List<Message> msgList = messageAdapter.getItems();
            if (msgList == null) {
                msgList = new ArrayList<Message>();
            }
            msgList.addAll(list);
            markTimeVisibility(msgList);
            messageAdapter.setItems(msgList);
            messageAdapter.notifyDataSetChanged();
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Replaces all adapter items with messages and scrolls to the last row.
     */
    private void showMessages(List<Message> messages) {
        markTimeVisibility(messages);
        messageAdapter.setItems(messages);
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * A text message opens only when it carries a target URL. Its title and summary become the
     * share title and description.
     */
    private void handleTextMessage(Message message) {
        Content content = message.getContent();
        if (content != null && !TextUtils.isEmpty(content.getTargetUrl())) {
            openMessageWebView(content.getTargetUrl(), content.getTitle(), content.getSummary());
        }
    }

    private int pendingJumpCode;
    private Content currentContent;

    /**
     * Asks the server whether the product is overdue before leaving. Overdue 1 opens the
     * my-financial screen, and 0 opens the product detail for currentContent. A null body or any
     * other value does nothing.
     */
    private void queryOverdueAndJump(String productCode){
        RequestTask requestTask = RequestManager.with(MessageActivity.this).createTask(new OverdueRequest(productCode));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler() {
                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<OverdueInfo>>() {}.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // An exception with no message falls back to its toString, so the dialog
                        // still has text to show.
                        showConfirmDialog(null, e.getMessage() != null ? e.getMessage() : e.toString(), false, null, true, null);
                    }

                    protected void handleOverdueInfo(OverdueInfo info) {
                        if (info != null) {
                            if (info.getOverdue() == 1) {
                                openMyFinancial();
                            } else if (info.getOverdue() == 0) {
                                jumpToFinancialDetail(currentContent);
                            }
                        }
                    }

                    @Override
                    public void preExecute() {

                    }

                    @Override
                    protected void successWithStandardResponse(Object info) {
                        handleOverdueInfo((OverdueInfo) info);
                    }
                })
                .setTask(requestTask)
                .execute();
    }

    /**
     * Handles results from the login flow that RegistrationGate.ensureLoggedIn starts. Only a
     * successful REQUEST_CODE_EXTERNAL result resumes a jump, and pendingJumpCode picks which one.
     * The overdue case re-reads currentContent's code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistrationGate processes the result first, before the pending jump is checked.
        RegistrationGate.handleRegisterResult(MessageActivity.this, requestCode, resultCode, data);
        if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode && RESULT_OK == resultCode) {
            if (1314 == pendingJumpCode) {
                if (!TextUtils.isEmpty(currentContent.getCode())) {
                    queryOverdueAndJump(currentContent.getCode());
                }
            } else if (1313 == pendingJumpCode) {
                openMyFinancial();
            } else if(1315 == pendingJumpCode) {
                openTradeHold();
            }
        }
    }

    /**
     * Handles one list reply. mode is fixed when the callback is built, so each request keeps its
     * own meaning.
     */
    class MessageListCallback extends StandardResponseHandler<ArrayList<Message>> {
        private int mode = 0;

        public MessageListCallback(int mode) {
            this.mode = mode;
        }

        @Override
        public Type getTypeClass2() {
            return new TypeToken<StandardHttpResponse<ArrayList<Message>>>() {
            }.getType();
        }

        @Override
        public void success(ArrayList<Message> list) {
            // Every successful page is cached before the UI changes, whatever the mode, so later
            // offline loads can read it.
            MessageDatabase.getInstance().saveMessages(categoryId, clientId, list);
            if (mode == 0) {
                showMessages(list);
                showContent();
                // After the first load, the category's unread count is broadcast as 0.
                MessageView.sendUnreadCountBroadcast(MessageActivity.this, categoryId, 0);
            } else if (1 == mode) {
                prependMessages(list);
                refreshLayout.setRefreshing(false);
            } else if (3 == mode) {
                appendMessages(list);
            }
        }

        @Override
        public Gson getGson() {
            return GsonUtils.createGson();
        }

        @Override
        public void onFailure(Exception e) {
            // Only a first load shows the failure screen. A failed refresh just stops the spinner,
            // and mode 3 leaves the screen as it is.
            if (mode == 0) {
                showLoadFailure();
            } else if (1 == mode) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Puts an older page in front of the current items by adding the current items onto the passed
     * list itself, which then becomes the adapter list. Selection moves to the last of the new
     * rows: with 10 new and 20 existing rows the list has 30, and row 9 is selected.
     */
    private void prependMessages(List<Message> list) {
        if (list != null && !list.isEmpty()) {
            int pos = list.size();
            List<Message> msgList = messageAdapter.getItems();
            if (msgList == null) {
                msgList = new ArrayList<Message>();
            }
            list.addAll(msgList);
            markTimeVisibility(list);
            messageAdapter.setItems(list);
            messageAdapter.notifyDataSetChanged();
            listView.setSelection(pos-1);
        }
    }

    private void handleRichLinkMessage(Message message) {
        // Logs the tapped message's category for every rich link tap, before any navigation and
        // even when the content or URL is missing.
        HashMap<String, String> map = new HashMap<>();
        map.put("roletype", message.getCategoryId());
        Analytics.trackEventWithParams(MessageActivity.this, "message_session_click", map);

        Content content = message.getContent();
        if (content != null){
            String url = content.getTargetUrl();
            if (!TextUtils.isEmpty(url)) {
                // The exact target "kLineGame" launches the game login instead of a page; any
                // other non-empty target opens in the message web view.
                if ("kLineGame".equals(url)) {
                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("kLineGameSource", "message");
                    Analytics.trackEventWithParams("330004", eventParams);
                    GameLoginLauncher.getInstance().launch(MessageActivity.this, "", "");
                } else {
                    openMessageWebView(url,content.getTitle(), content.getSummary());
                }
            }
        }

    }

    /**
     * Holds the last result parsed by the code query callback, and is 0 until one arrives.
     * StockQueryHandler reads it when it forwards a stock query.
     */
    private int eventId;

    /**
     * Starts a two-step stock lookup through ModuleRegistry. The code query service gets a
     * StockQueryHandler as its handler parameter, and its string result is parsed into eventId.
     * Any exception thrown while getting or calling the service is only logged.
     */
    private void queryEventId(String stockCode) {

        ServiceCall requestCodeQueryService = new ServiceCall() {
            @Override
            public void onResult(String resultData) {
                eventId = Integer.parseInt(resultData);
            }

            @Override
            public void onError(String reason) {
                Logger.warn(TAG, TextUtils.isEmpty(reason) ? "unknown" : reason);
            }
        };

        requestCodeQueryService.setParam("handler", new StockQueryHandler(stockCode));
        requestCodeQueryService.setParam("type", 0);
        requestCodeQueryService.setParam("codeOrName", stockCode);
        try {
            ModuleRegistry.getInstance().getService("com.cylelor.module.service.requestapi.RequestCodeQueryService")
                    .makeServiceCall(requestCodeQueryService);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }

    }

    /**
     * Receives the code query's answer as an android.os.Message. A null obj shows a no-information
     * toast. Otherwise the message, this activity, the current eventId and the stock code go to
     * the stock query service, and any exception there also ends in that toast.
     */
    class StockQueryHandler extends Handler {

        private String stockCode = null;

        private StockQueryHandler(String stockCode) {
            this.stockCode = stockCode;
        }

        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            if (message.obj == null) {
                Toast.makeText(MessageActivity.this, com.cylelor.app.activitystack.R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    ServiceCall stockQueryService = new ServiceCall() {
                        @Override
                        public void onResult(String resultData) {
                            Logger.log("INFO", "Stock query successfully in StockQueryHandler.");
                        }

                        @Override
                        public void onError(String reason) {
                            Logger.log("ERROR", "Stock query failed in StockQueryHandler, for reason: " + reason);
                        }
                    };
                    stockQueryService.setParam("message", message);
                    stockQueryService.setParam("activity", MessageActivity.this);
                    stockQueryService.setParam("eventId", eventId);
                    stockQueryService.setParam("stockCode", stockCode);
                    ModuleRegistry.getInstance().getService("com.cylelor.module.service.StockQueryService").makeServiceCall(stockQueryService);
                } catch (Exception e) {
                    Logger.error(TAG, e.getMessage(), e);
                    Toast.makeText(MessageActivity.this, com.cylelor.app.activitystack.R.string.noRelevantInformation, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Serves as the item tap callback. position is checked against the adapter's bounds, the
     * message type picks the handler, and a tap event is logged for every valid position,
     * including types no handler matches.
     */
    @Override
    public void onProgress(int position) {
        if (messageAdapter.getCount() > 0 && position >= 0 && position < messageAdapter.getCount()) {
            Message message = messageAdapter.getItem(position);
            if (MsgType.text == message.getType()) {
                handleTextMessage(message);
            } else if (MsgType.richLink == message.getType()) {
                handleRichLinkMessage(message);
            } else if (MsgType.notifier == message.getType()) {
                handleNotifierClick(message);
            }
            Map<String, String> params = new HashMap<>();
            params.put("categoryId", categoryId);
            params.put("messageId", message.getMsgId());
            params.put("messageSourceType","1");
            Analytics.trackEventWithParams("110035", params);
        }

    }

    /**
     * Marks which rows show a timestamp. The first row always does, and each later row does when
     * it is at least 180000 ms (three minutes) after the previous message. For times 0, 100000 and
     * 300000 ms, rows 0 and 2 are marked and row 1 is left as it was, because flags are only set
     * here, never cleared.
     */
    private void markTimeVisibility(List<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            int count = messages.size();
            for (int i = 0; i < count; i++) {
                Message msg = messages.get(i);
                if (i == 0) {
                    msg.setShowTime(true);
                } else {
                    long time = msg.getCreateTime();
                    Message prev = messages.get(i - 1);
                    long prevTime = System.currentTimeMillis();
                    if (prev != null) {
                        prevTime = prev.getCreateTime();
                    }
                    if (time - prevTime >= 180000) {
                        msg.setShowTime(true);
                    }
                }
            }
        }
    }

    /**
     * The callback's result string is opened as the URL of the message web view, with no share
     * title or description.
     */
    @Override
    public void onFinished(String result) {
        openMessageWebView(result,null,null);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry restarts the first load from scratch, with no cursor.
        requestMessages(0, null,-1);
    }

    private void openMyFinancial() {
        Intent intent = new Intent();
        intent.setClass(MessageActivity.this, MyFinancialActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the trade screen through ActivityNavigator.navigateAfterLogin, passing index 3 and
     * tradeType 1 as extras.
     */
    private void openTradeHold() {
        Intent intent = new Intent();
        intent.putExtra("index", 3);
        intent.putExtra("tradeType", 1);
        ActivityNavigator.navigateAfterLogin(MessageActivity.this, "1-21-4", intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before setContentLayout, and the views below are looked up only after the
        // layout is set.
        initViews();
        setContentLayout(com.cylelor.app.activitystack.R.layout.activity_message);

        refreshLayout = (SwipeRefreshLayout) findViewById(com.cylelor.app.activitystack.R.id.am_srl);
        listView = (ListView) findViewById(com.cylelor.app.activitystack.R.id.am_listView);
        emptyLayout = (LinearLayout) findViewById(com.cylelor.app.activitystack.R.id.empty_layout_fund);

        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        // The empty layout is shown whenever the adapter holds no items.
        listView.setEmptyView(emptyLayout);
        refreshLayout.setColorSchemeResources(com.cylelor.app.activitystack.R.color.gold);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setProgressViewOffset(false, 40, 80);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, row 0's id is the cursor (null when the list is empty) and the reply is
                // prepended in mode 1. Offline, up to 10 cached rows are read with the current row
                // count as the offset and then prepended. The spinner is stopped here because no
                // request will stop it.
                if (NetworkUtils.isNetworkAvailable(MessageActivity.this)) {
                    String lastMsgId = null;
                    if (messageAdapter.getCount() >= 1) {
                        lastMsgId = messageAdapter.getItem(0).getMsgId();
                    }
                    requestMessages(1,lastMsgId, -1);
                } else {
                    List<Message> messages = MessageDatabase.getInstance().getMessages(categoryId, clientId, messageAdapter.getCount(), 10);
                    if (messages.size() <= 0) {
                        Toast.makeText(MessageActivity.this, com.cylelor.app.activitystack.R.string.pleaseCheckYourNetwork, Toast.LENGTH_SHORT).show();
                    } else {
                        prependMessages(messages);
                    }
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        clientId = intent.getStringExtra("clientId");
        // With no category there is nothing to load, so the screen closes at once.
        if (TextUtils.isEmpty(categoryId)) {
            finish();
        } else {
            categoryName = intent.getStringExtra("categoryName");
            String categoryIcon = intent.getStringExtra("categoryIcon");
            setTitleText(categoryName);
            messageAdapter.setHeaderUrl(categoryIcon);
            // Item taps come back to this activity through its DownloadCallback methods.
            messageAdapter.setActionListener(this);
            if (NetworkUtils.isNetworkAvailable(this)) {
                requestMessages(0,null, -1);
            } else {
                // An offline start reads the first 10 cached messages. With none cached, the
                // failure screen asks the user to check the network.
                List<Message> messages = MessageDatabase.getInstance().getMessages(categoryId, clientId, 0, 10);
                if (messages.size() <= 0) {
                    showLoadFailureWithRemark(getString(com.cylelor.app.activitystack.R.string.pleaseCheckYourNetwork));
                } else {
                    showMessages(messages);
                    showContent();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a show event with the category on every resume, not only on creation.
        HashMap<String, String> map = new HashMap<>();
        map.put("roletype", categoryId);
        Analytics.trackEventWithParams(MessageActivity.this, "message_session_show", map);
    }
}
