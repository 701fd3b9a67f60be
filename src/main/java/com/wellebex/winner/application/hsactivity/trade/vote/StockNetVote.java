/*
 * Runs a shareholder network-voting screen in one of two modes, picked in initContent. If the
 * intent carries a url, it requests a ticket (function 840), builds a query string from the reply,
 * and loads the result in a WebView. Otherwise it requests the vote codes for a meeting and fills
 * the spinner with them. Picking a code loads that code's motions as choice or edit rows. The
 * submit button gathers each row's result into batchInfo and sends it. Every request reports to
 * the single responseListener, which routes replies by function id and by the request ids kept in
 * firstRequestId and secondRequestId.
 */
package com.wellebex.winner.application.hsactivity.trade.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.common.trade3.ExchangeTypeNotify;
import com.wellebex.armo.sdk.common.trade3.ExchangeTypeUpdate;
import com.wellebex.armo.sdk.common.trade3.SimpleRequest;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;
import com.wellebex.winner.util.TradeAccountHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity holds the state shared between request senders and the response handler: the last
 * selected meeting, exchange type and stock account. It also holds the parsed motions and the
 * views they are drawn into.
 */
public class StockNetVote extends TradeAccountActivity {

    /**
     * Last motion result set parsed by parseVoteMotions or parseVoteMotionsByMotion, kept at the
     * row index last set by the loop.
     */
    private TradeRequest voteResult;
    /**
     * Found in onClose, and only in url mode; the 840 branch of responseListener configures it and
     * loads it.
     */
    private WebView webView;
    /**
     * servticketId and checkString come from the 840 reply and are passed into buildVoteUrl.
     */
    private String servticketId;
    private String checkString;
    /**
     * Kept as a field because the confirm dialog's OK callback reads it after onClick returns;
     * each click of submit replaces it with a new buffer.
     */
    private StringBuffer batchInfo;

    /**
     * Maps each vote code to its spinner label "投票代码:" + code. Insertion order gives the spinner
     * order, and a code repeated across rows keeps its first position.
     */
    private LinkedHashMap<String, String> stockCodes;
    /**
     * Groups motions by the integer part of their key; the first row for a key is the parent and
     * later rows with that key go into its subItems.
     */
    private LinkedHashMap<String, VoteItem> voteMotions = new LinkedHashMap<String, VoteItem>();
    /**
     * Read from the data cache in initContent; "0" selects the exchange-based request path and any
     * other value selects the ExchangeTypeUpdate path.
     */
    private String voteMode = "0";
    private String meetingSeq = "";
    private String exchangeType = "";
    private String stockAccount = "";
    private String url = null;
    /**
     * Default exchange type sent with a vote, set from activity_id in initContent and overridden
     * in submitVote by exchangeType when that is non-empty.
     */
    private String exchangeFlag = "1";

    private LinearLayout voteContainer;
    private Button voteButton;
    private Spinner stockSpinner;

    /**
     * Both ids start at -1 and are compared with each reply's request id, so a reply tells whether
     * it belongs to the code-list request (first) or the motion request for a picked code
     * (second).
     */
    private int firstRequestId = -1;
    private int secondRequestId = -1;

    /**
     * Mode setup. With a url the WebView layout is used, and onClose must run before loadNextPage,
     * because the 840 reply handler uses webView. Without a url, initViews runs first, because the
     * request methods and parsers touch voteContainer and stockSpinner.
     */
    @Override
    public void initContent(Bundle bundle) {
        super.initContent(bundle);

        voteMode = WinnerApplication.getInstance().getDataCache().getValue("trade_net_vote_type");
        url = getIntent().getStringExtra("url");
        String activity_id = getIntent().getStringExtra("activity_id");
        // Only these two activity ids change exchangeFlag; any other id keeps the default "1".
        if ("1-21-4-37-1".equals(activity_id)) {
            exchangeFlag = "1";
        } else if ("1-21-4-37-2".equals(activity_id)) {
            exchangeFlag = "2";
        }

        if (url != null) {
            setContentView(R.layout.stock_net_vote_activity2);
            onClose();
            loadNextPage();
        } else {
            if (voteMode.equals("0")) {
                setContentView(R.layout.stock_net_vote_activity);
                initViews(getIntent());

                // A "type" extra takes precedence and is sent as the exchange type, so it is used
                // instead of exchangeFlag.
                if (getIntent().getStringExtra("type") != null) {
                    requestVotesByExchange(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("type"));
                } else if (exchangeFlag != null) {
                    requestVotesByExchange(getIntent().getStringExtra("meeting_seq"), exchangeFlag);
                } else {
                    maskAccount(getIntent().getStringExtra("meeting_seq"));
                }
            } else {
                setContentView(R.layout.stock_net_vote_activity);
                initViews(getIntent());

                if (getIntent().getStringExtra("type") != null) {
                    loadStockVotes(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("type"), getIntent().getStringExtra("type"));
                } else if (exchangeFlag != null) {
                    loadStockVotes(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("type"), exchangeFlag);
                } else {
                    requestStockVote(getIntent().getStringExtra("meeting_seq"), getIntent().getStringExtra("stock_code"));
                }
            }
        }
    }

    /**
     * Binds the vote list container, the submit button, the meeting name and time texts, and the
     * code spinner. These views must exist before any request reply is parsed.
     */
    private void initViews(Intent intent) {
        voteContainer = (LinearLayout) findViewById(R.id.net_vote_linear);
        voteButton = (Button) findViewById(R.id.vote_btn);
        voteButton.setOnClickListener(submitClickListener);

        TextView voteInfo = (TextView) findViewById(R.id.vote_info);
        TextView voteTime = (TextView) findViewById(R.id.vote_time);
        voteInfo.setText(intent.getStringExtra("meeting_name"));
        voteTime.setText(intent.getStringExtra("time"));

        stockSpinner = (Spinner) findViewById(R.id.net_vote_code_spinner);
        stockSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the previous code's meeting, exchange type and account, so a submit made
                // before the new replies arrive falls back to intent values instead of stale ones.
                meetingSeq = "";
                exchangeType = "";
                stockAccount = "";
                StringBuilder sb = new StringBuilder(stockSpinner.getSelectedItem()
                        .toString());
                // Labels have the form "投票代码:" + code, so for the label "投票代码:123456" the split
                // gives ["投票代码", "123456"], and splits[1] is the code passed on.
                String[] splits = sb.toString().split(":");
                loadStockVote(getIntent().getStringExtra("meeting_seq"), splits[1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public CharSequence getTitleText() {
        return "网络投票";
    }

    /**
     * Gathers a vote string from every row that implements VoteResultProvider. A result starting
     * with "*" is valid and is appended without the star, so "*abc" adds "abc". Any other
     * non-empty result is an error text, which is shown at once and stops the submit.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            batchInfo = new StringBuffer();
            String tempStr;
            for (int i = 0; i < voteContainer.getChildCount(); i++) {
                View view = voteContainer.getChildAt(i);
                if (view instanceof VoteResultProvider) {
                    VoteResultProvider item = (VoteResultProvider) view;
                    tempStr = item.getResult();
                    // Rows that return an empty result are left out of batchInfo rather than
                    // treated as an error.
                    if (StringUtils2.isEmpty((CharSequence) tempStr)) {
                        continue;
                    }
                    if (!tempStr.startsWith("*")) {
                        //报错
                        StringUtils2.showMessage(StockNetVote.this, tempStr);
                        return;
                    } else {
                        tempStr = tempStr.substring(1);
                        batchInfo.append(tempStr);
                    }
                }
            }
            // Submission happens only after the user confirms; cancel discards nothing except the
            // pending send, and batchInfo stays until the next click.
            new AlertDialog.Builder(StockNetVote.this)
                    .setTitle("网络投票")
                    .setMessage("确认提交?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String tmpMeetingSeq = meetingSeq;
                            // meetingSeq is empty after a spinner change until a motion reply sets
                            // it again, so the intent's meeting_seq is used in that case.
                            if (StringUtils2.isEmpty((CharSequence) meetingSeq)) {
                                tmpMeetingSeq = getIntent().getStringExtra("meeting_seq");
                            }
                            submitVote(tmpMeetingSeq, batchInfo.toString());
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
    };

    /**
     * Sends only the meeting sequence, and its reply is treated as a code-list reply because it
     * uses firstRequestId.
     */
    private void maskAccount(String meetingSeq) {
        SimpleRequest simpleRequest = new SimpleRequest();
        simpleRequest.setParam("meeting_seq", meetingSeq);
        firstRequestId = TradeRequestSender.sendBizRequest(simpleRequest, responseListener);
    }

    /**
     * Code-list request for the "0" vote mode; its reply is parsed into the spinner by
     * parseEnRefCodes or parseStockCodes, according to the function id.
     */
    private void requestVotesByExchange(String meetingSeq, String exchageType) {
        SimpleRequest simpleRequest = new SimpleRequest();
        simpleRequest.setParam("meeting_seq", meetingSeq);
        simpleRequest.setParam("exchange_type", exchageType);
        firstRequestId = TradeRequestSender.sendBizRequest(simpleRequest, responseListener);
    }

    /**
     * Clears the shown motions, requests the meeting and stock code as a first-id request, and
     * also sends the stock query whose account reply fills exchangeType and stockAccount.
     */
    private void requestStockVote(String meetingSeq, String stockCode) {
        voteContainer.removeAllViews();
        ExchangeTypeUpdate exchangeTypeUpdate = new ExchangeTypeUpdate();
        exchangeTypeUpdate.setParam("meeting_seq", meetingSeq);
        exchangeTypeUpdate.setParam("stock_code", stockCode);
        firstRequestId = TradeRequestSender.sendBizRequest(exchangeTypeUpdate, responseListener);
        queryStock(stockCode);
    }

    /**
     * Same as requestStockVote but also sends an exchange type; the reply is still routed as a
     * code-list reply through firstRequestId.
     */
    private void loadStockVotes(String meetingSeq, String stockCode, String type) {
        voteContainer.removeAllViews();
        ExchangeTypeUpdate exchangeTypeUpdate = new ExchangeTypeUpdate();
        exchangeTypeUpdate.setParam("meeting_seq", meetingSeq);
        exchangeTypeUpdate.setParam("stock_code", stockCode);
        exchangeTypeUpdate.setParam("exchange_type", type);
        firstRequestId = TradeRequestSender.sendBizRequest(exchangeTypeUpdate, responseListener);
        queryStock(stockCode);
    }

    /**
     * Called on each spinner pick. It clears the old rows first, so the parsed motions are drawn
     * into an empty container, and it tags the request with secondRequestId so the reply is parsed
     * as motions.
     */
    private void loadStockVote(String meetingSeq, String stockCode) {
        voteContainer.removeAllViews();
        SimpleRequest simpleRequest = new SimpleRequest();
        simpleRequest.setParam("meeting_seq", meetingSeq);
        simpleRequest.setParam("stock_code", stockCode);
        secondRequestId = TradeRequestSender.sendBizRequest(simpleRequest, responseListener);
        queryStock(stockCode);
    }

    /**
     * Single handler for every request this screen sends. The same function id means a code list
     * or a motion list depending on whether the request id matches firstRequestId or
     * secondRequestId, and a reply matching neither is ignored.
     */
    private ResponseHandler responseListener = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            ResponseMessage response = (ResponseMessage) msg.obj;
            byte[] data = ((ResponseMessage) msg.obj).getData();

            // The 7805 check is a separate if, so a 7805 reply also falls through to the else-if
            // chain below; none of those ids match it, so nothing more runs.
            int funcid = response.getFunctionId();
            if (funcid == 7805) { //7805
                if (response.getRequestId() == firstRequestId) {
                    parseEnRefCodes(response);
                } else if (response.getRequestId() == secondRequestId) {
                    parseVoteMotionsByMotion(response);
                }
            }

            if (funcid == 7806) { //7806
                if (response.getRequestId() == firstRequestId) {
                    parseStockCodes(response);
                } else if (response.getRequestId() == secondRequestId) {
                    parseVoteMotions(response);
                }
            } else if (funcid == 28558) { //投票结果
                TradeRequest request = new TradeRequest(response.getData());
                String errorResult = request.getString("error_result");
                // When the server gives no error_result text, error_code "0" is shown as success
                // and any other code as failure.
                if (StringUtils2.isEmpty((CharSequence) errorResult)) {
                    if (request.getString("error_code").equals("0")) {
                        errorResult = "提交成功!";
                    } else {
                        errorResult = "提交失败!";
                    }
                }
                StringUtils2.showMessage(StockNetVote.this, errorResult);
            } else if (funcid == 217) {
                handleAccountInfo(response);
            } else if (funcid == 840) {
                ArmoPacket packet = new ArmoPacket(data);
                if (packet.getRowCount() > 0) {
                    checkString = packet.getString("check_string");
                    servticketId = packet.getString("servticket_id");

                    String webUrl = buildVoteUrl(servticketId, checkString, StockNetVote.this.url);
                    // On an SSL error the handler cancels, so that page load stops.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();
                        }
                    });
                    WebSettings webSet = webView.getSettings();
                    webSet.setJavaScriptEnabled(true);
                    // Pages are decoded as gb2312 by default; JavaScript, database and DOM storage
                    // are enabled for the loaded page.
                    webSet.setDefaultTextEncodingName("gb2312");
                    // 开启Database支持
                    webSet.setDatabaseEnabled(true);
                    // 设置数据库路径
                    String dbPath = StockNetVote.this.getDir("database", Context.MODE_PRIVATE).getPath();
                    // The database lives in the app's private "database" directory, created by
                    // getDir if missing.
                    webSet.setDatabasePath(dbPath);

                    // 开启DOM storage API 功能
                    webView.getSettings().setDomStorageEnabled(true);
                    // 设置应用缓存容量(8m)
                    webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
                    // 设置缓存路径
                    String appCachePath = StockNetVote.this.getApplicationContext().getCacheDir()
                            .getAbsolutePath();
                    // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored in
                    // the app's cache directory.
                    webView.getSettings().setAppCachePath(appCachePath);
                    webView.getSettings().setAllowFileAccess(true);
                    // 开启缓存机制
                    webView.getSettings().setAppCacheEnabled(true);

                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onExceededDatabaseQuota(String url,
                                                            String databaseIdentifier,
                                                            long currentQuota,
                                                            long estimatedSize,
                                                            long totalUsedQuota,
                                                            WebStorage.QuotaUpdater quotaUpdater) {
                            // When a page exceeds its database quota, the quota is set to 1024 *
                            // 1024 * 5 = 5,242,880 bytes.
                            quotaUpdater.updateQuota(1024 * 1024 * 5);
                        }
                    });

                    webView.setOnKeyListener(new View.OnKeyListener() {  //webview can go back
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // The back key first walks the WebView history; returning false when
                            // there is no history lets the activity handle back as usual.
                            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                    && (keyCode == KeyEvent.KEYCODE_BACK)
                                    && webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            return false;
                        }
                    });

                    webView.loadUrl(webUrl);
                } else {
                    // An empty ticket reply shows the packet's error text and leaves the WebView
                    // unloaded.
                    StringUtils2.showMessage(StockNetVote.this, packet.getErrorInfo());
                }
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Groups motions by vote_motion. The value is parsed as a float and truncated, so "3.01"
     * becomes 3.01f and then the key "3". The first row with key "3" is shown as the parent and
     * later rows with that key become its sub-items.
     */
    private void parseVoteMotionsByMotion(ResponseMessage response) {
        voteMotions.clear();
        voteResult = new TradeRequest(response.getData());
        for (int i = 0; i < voteResult.getRowCount(); i++) {
            voteResult.setIndex(i);
            // meetingSeq is set from every row, including rows skipped below, so it ends with the
            // last row's meeting sequence.
            meetingSeq = voteResult.getString("meeting_seq");
            String voteMotion = voteResult.getString("vote_motion");
            if (StringUtils2.isEmpty((CharSequence) voteMotion)) {
                continue;
            }
            // rows that cannot be parsed are skipped
            try {
                // A non-numeric vote_motion throws NumberFormatException here, before a VoteItem
                // is created, so nothing of that row is stored.
                int voteID = (int) (Float.valueOf(voteMotion).floatValue());

                VoteItem vi = new VoteItem();
                vi.number = "" + voteID;
                vi.code = voteResult.getString("vote_motion");
                vi.initDate = voteResult.getString("init_date");
                vi.title = voteResult.getString("vote_info");
                vi.voteType = voteResult.getString("vote_type");
                vi.numControl = voteResult.getString("numcontrol");
                vi.enRefCode = voteResult.getString("en_refcode");
                vi.voteRelation = voteResult.getString("vote_relation");
                vi.meetingSeq = voteResult.getString("meeting_seq");
                vi.meetingName = voteResult.getString("meeting_name");
                vi.positionStr = voteResult.getString("position_str");
                if (voteMotions.containsKey("" + voteID)) {
                    voteMotions.get("" + voteID).subItems.add(vi);
                } else {
                    voteMotions.put("" + voteID, vi);
                }
            } catch (Exception e) {
            }

        }
        // Called off the UI thread as well; sortAndShowVotes posts the view work with
        // runOnUiThread.
        sortAndShowVotes(voteMotions);
    }

    /**
     * Sorts the groups by voteType in descending string order, so type "1" rows come before type
     * "0" rows. Collections.sort is stable, so groups with equal types keep the map's insertion
     * order.
     */
    private void sortAndShowVotes(LinkedHashMap<String, VoteItem> voteMotions) {
        final List<Map.Entry<String, VoteItem>> list = new ArrayList<Map.Entry<String, VoteItem>>(
                voteMotions.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, VoteItem>>() {
            @Override
            public int compare(Map.Entry<String, VoteItem> lhs,
                               Map.Entry<String, VoteItem> rhs) {
                return rhs.getValue().voteType.compareTo(lhs.getValue().voteType);
            }
        });
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showVoteItems(list);
            }
        });
    }

    /**
     * Type "0" motions become choice groups and are tracked for the select-all row; every other
     * type becomes an edit group. voteContainer is not cleared here, because the request methods
     * already cleared it before sending.
     */
    private void showVoteItems(List<Map.Entry<String, VoteItem>> list) {
        boolean isShowAllVoteView = false;
        allChoiceItems.clear();
        for (Map.Entry<String, VoteItem> ei : list) {
            VoteItem vi = ei.getValue();
            if (vi.voteType.equals("0")) {
                VoteChoiceGroup vcg = new VoteChoiceGroup(this);
                vcg.setData(vi);
                voteContainer.addView(vcg);
                allChoiceItems.add(vcg);
                isShowAllVoteView = true;
            } else {
                VoteEditGroup veg = new VoteEditGroup(this);
                veg.setData(vi);
                voteContainer.addView(veg);
            }
        }

        // The select-all row is added only if at least one choice group exists, and it is placed
        // after all motion rows.
        if (isShowAllVoteView) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            LinearLayout allChoice = (LinearLayout) inflater.inflate(
                    R.layout.stock_net_vote_choice_all, null);

            RadioGroup rg = (RadioGroup) allChoice.findViewById(R.id.net_vote_radiogroup);
            RadioButton allR1 = (RadioButton) allChoice.findViewById(R.id.all_r1);
            RadioButton allR2 = (RadioButton) allChoice.findViewById(R.id.all_r2);
            RadioButton allR3 = (RadioButton) allChoice.findViewById(R.id.all_r3);
            allR1.setOnClickListener(choiceAllClickListener);
            allR2.setOnClickListener(choiceAllClickListener);
            allR3.setOnClickListener(choiceAllClickListener);

            voteContainer.addView(allChoice);

            // Each choice group gets the select-all RadioGroup, so the groups and the all-row can
            // be tied together by VoteChoiceGroup.
            for (int i = 0; i < allChoiceItems.size(); i++) {
                VoteChoiceGroup vcg = allChoiceItems.get(i);
                vcg.setPGroup(rg);
            }
        }
    }

    /**
     * Appends the parameters with "&", so the url passed in must already hold a query part. The
     * values sent are the Wi-Fi MAC, the ticket id, the check string, the session's client id and
     * branch number, and the stored phone number. The phone number is used for both
     * auth_op_station and telphone, and auth_product_type is left empty.
     */
    private String buildVoteUrl(String servticketId, String checkString, String url) {
        WifiManager wifiManager = (WifiManager) WinnerApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return url + "&mac_address=" + wifiInfo.getMacAddress() + "&servticket_id="
                + servticketId + "&check_string=" + checkString + "&app_user_id=" + WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getClientId()
                + "&branch_no=" + WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession().getBranchNo() + "&auth_op_station="
                + WinnerApplication.getInstance().getFlowStore().getPhoneNumber() + "&auth_product_type=&telphone=" + WinnerApplication.getInstance().getFlowStore().getPhoneNumber();

    }

    /**
     * Requests the ticket used by buildVoteUrl, keyed by the router system id from the data cache;
     * the reply arrives under function id 840.
     */
    private void loadNextPage() {
        String table_key = WinnerApplication.getInstance().getDataCache().getValue("trade_net_vote_router_system_id");
        ArmoPacket packet = new ArmoPacket(103, 840);
        packet.setParam("router_system_id", table_key);
        TradeRequestSender.sendBizRequest(packet, responseListener);

    }

    /**
     * Finds the WebView and turns on zoom controls and wide viewport; the remaining settings are
     * applied when the ticket reply arrives.
     */
    private void onClose() {
        webView = (WebView) findViewById(R.id.stock_net_vote_webview);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
    }


    /**
     * Builds the vote notification. The stock code comes from the spinner's current label, and the
     * exchange type is exchangeFlag unless the account reply set exchangeType. The stock account
     * is sent only when one was found.
     */
    private void submitVote(String meetingSeq, String batchInfo) {
        ExchangeTypeNotify exchangeTypeNotify = new ExchangeTypeNotify();
        exchangeTypeNotify.setParam("meeting_seq", meetingSeq);
        if (stockSpinner.getSelectedItem() != null) {
            StringBuilder sb = new StringBuilder(stockSpinner.getSelectedItem().toString());
            String[] splits = sb.toString().split(":");
            exchangeTypeNotify.setParam("stock_code", splits[1]);
        }

        // default exchange type, replaced below by the queried one if present
        exchangeTypeNotify.setParam("exchange_type", exchangeFlag);

        // batchInfo is the concatenation of the star-stripped row results built in
        // submitClickListener.
        exchangeTypeNotify.setParam("batch_info", batchInfo);
        if (!StringUtils2.isEmpty((CharSequence) exchangeType)) {
            exchangeTypeNotify.setParam("exchange_type", exchangeType);
        }
        if (!StringUtils2.isEmpty((CharSequence) stockAccount)) {
            exchangeTypeNotify.setParam("stock_account", stockAccount);
        }
        TradeRequestSender.sendBizRequest(exchangeTypeNotify, responseListener);
    }

    /**
     * Applies one choice to every choice group: all_r1 agrees, all_r2 opposes and all_r3 abstains
     * for each motion in allChoiceItems.
     */
    private View.OnClickListener choiceAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.all_r1) {
                for (VoteChoiceGroup i : allChoiceItems) {
                    i.selectAgree();
                }
            } else if (v.getId() == R.id.all_r2) {
                for (VoteChoiceGroup i : allChoiceItems) {
                    i.selectOppose();
                }
            } else if (v.getId() == R.id.all_r3) {
                for (VoteChoiceGroup i : allChoiceItems) {
                    i.selectAbstain();
                }
            }
        }
    };
    /**
     * Holds only the choice groups of the current list; showVoteItems clears and refills it.
     */
    ArrayList<VoteChoiceGroup> allChoiceItems = new ArrayList<VoteChoiceGroup>();

    /**
     * exchangeType is taken whenever the reply has rows, even if its stock code is blank. A stock
     * account is looked up only when both the code and the type are non-blank after trimming.
     */
    private void handleAccountInfo(ResponseMessage response) {
        ExchangeStockRequest request = new ExchangeStockRequest(response.getData());
        if (request.getRowCount() > 0) {
            exchangeType = request.getExchangeType();
            if ( request.getStockCode().trim().length() > 0
                    && exchangeType.trim().length() > 0) {
                // The first secondary code for the exchange type becomes the account; an empty
                // list shows a message asking the user to pick another vote code and leaves
                // stockAccount as it was.
                ArrayList<String> lists = TradeAccountHelper.getSecondaryCodes(exchangeType);
                if (lists.size() > 0) {
                    stockAccount = lists.get(0);
                } else {
                    StringUtils2.showMessage(StockNetVote.this, "没有对应股东账号,请重新选择投票代码!");
                }
            }
        }
    }

    /**
     * A null code sends nothing; otherwise a string query of kind 4 is sent for the code through
     * the shared listener.
     */
    private void queryStock(String stockCode) {
        if (stockCode != null) {
            StringBuilder sb = new StringBuilder(stockCode);
            TradeRequestSender.sendStringQuery(responseListener, 4, sb.toString());
        }
    }

    /**
     * Splits each row's stock_code on "|", so "A|B" adds the codes A and B. The map is rebuilt
     * from scratch, so codes from an earlier reply do not remain.
     */
    private void parseStockCodes(ResponseMessage response) {
        stockCodes = new LinkedHashMap<String, String>();
        TradeRequest request = new TradeRequest(response.getData());
        for (int i = 0; i < request.getRowCount(); i++) {
            request.setIndex(i);
            String codesStr = request.getString("stock_code");
            if (!StringUtils2.isEmpty((CharSequence) codesStr)) {
                String codes[] = codesStr.split("\\|");
                for (int j = 0; j < codes.length; j++) {
                    stockCodes.put(codes[j], "投票代码:" + codes[j]);
                }
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result still sets an empty adapter, so old codes are removed from the
                // spinner.
                if (stockCodes != null && stockCodes.size() > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter(StockNetVote.this,
                            android.R.layout.simple_spinner_item, stockCodes.values()
                            .toArray(new String[stockCodes.size()]));
                    adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                    stockSpinner.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter(StockNetVote.this,
                            android.R.layout.simple_spinner_item, new String[]{});
                    adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                    stockSpinner.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Same as parseStockCodes but reads the en_refcode column, and is used for 7805 code-list
     * replies.
     */
    private void parseEnRefCodes(ResponseMessage response) {
        stockCodes = new LinkedHashMap<String, String>();
        TradeRequest request = new TradeRequest(response.getData());
        for (int i = 0; i < request.getRowCount(); i++) {
            request.setIndex(i);
            String codesStr = request.getString("en_refcode");
            if (!StringUtils2.isEmpty((CharSequence) codesStr)) {
                String codes[] = codesStr.split("\\|");
                for (int j = 0; j < codes.length; j++) {
                    stockCodes.put(codes[j], "投票代码:" + codes[j]);
                }
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (stockCodes != null && stockCodes.size() > 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter(StockNetVote.this,
                            android.R.layout.simple_spinner_item, stockCodes.values()
                            .toArray(new String[stockCodes.size()]));
                    adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                    stockSpinner.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter(StockNetVote.this,
                            android.R.layout.simple_spinner_item, new String[]{});
                    adapter.setDropDownViewResource(R.layout.spinner_select_dialog_checkitem);
                    stockSpinner.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Same grouping as parseVoteMotionsByMotion, but the key is the stock_code column, truncated
     * as a float, so "600000" gives the key "600000". Each item's code is still read from
     * vote_motion.
     */
    private void parseVoteMotions(ResponseMessage response) {
        voteMotions.clear();
        voteResult = new TradeRequest(response.getData());
        for (int i = 0; i < voteResult.getRowCount(); i++) {
            voteResult.setIndex(i);
            meetingSeq = voteResult.getString("meeting_seq");
            String voteMotion = voteResult.getString("stock_code");
            if (StringUtils2.isEmpty((CharSequence) voteMotion)) {
                continue;
            }
            // rows that cannot be parsed are skipped
            try {
                int voteID = (int) (Float.valueOf(voteMotion).floatValue());

                VoteItem vi = new VoteItem();
                vi.number = "" + voteID;
                vi.code = voteResult.getString("vote_motion");
                vi.initDate = voteResult.getString("init_date");
                vi.title = voteResult.getString("vote_info");
                vi.voteType = voteResult.getString("vote_type");
                vi.numControl = voteResult.getString("numcontrol");
                vi.enRefCode = voteResult.getString("en_refcode");
                vi.voteRelation = voteResult.getString("vote_relation");
                vi.meetingSeq = voteResult.getString("meeting_seq");
                vi.meetingName = voteResult.getString("meeting_name");
                vi.positionStr = voteResult.getString("position_str");
                // Rows that share a stock code are nested under the first row with that code, so
                // each code shows as one group.
                if (voteMotions.containsKey("" + voteID)) {
                    voteMotions.get("" + voteID).subItems.add(vi);
                } else {
                    voteMotions.put("" + voteID, vi);
                }
            } catch (Exception e) {
            }

        }
        sortAndShowVotes(voteMotions);
    }

}
