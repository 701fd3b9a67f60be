/*
 * Stock code entry with an autocomplete dropdown and a name field, backed by asynchronous lookups
 * through TradeRequestSender. Each edit of the code sends a query, and replies go to
 * responseHandler, which drops any reply whose event id is not the latest requestId. Below six
 * characters, replies fill the suggestion dropdown; at six, the reply fills the name and calls
 * StatusListener.onStockFound. Shortening or clearing the code calls onCleared. lastInputCode and
 * codeComplete are shared between the text listener and the posted reply handling.
 */
package com.wellebex.winner.application.hsactivity.trade.items;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.message.NamedSecurityCode;
import com.wellebex.armo.sdk.common.packet.info.ExchangeStockRequest;
import com.wellebex.armo.sdk.common.packet.info.StockInfoRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.adapter.CodeTipAdapter;
import com.wellebex.winner.application.hsactivity.base.callback.TextListener;
import com.wellebex.winner.application.hsactivity.base.helper.InputLimitWatcher;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.HashMap;

public class LinkageViewGroup extends LinearLayout {
    /**
     * Per instance, so each linkage group keeps its own latest query.
     */
    String lastInputCode;
    private AutoCompleteTextView codeEditView;
    TextView nameEditView;
    private TextView nameLabelView, codeLabelView;
    private StatusListener statusListener;
    /**
     * Event id of the most recent request; a reply carrying any other id is discarded as stale.
     */
    private int requestId;
    /**
     * Length at which the code counts as complete, switching replies from suggestions to name
     * lookup.
     */
    private int minCodeLength = 6;
    private boolean codeComplete = false;
    private DisplayMetrics displayMetrics;

    public LinkageViewGroup(Context context) {
        super(context);
        init(context);
    }

    public LinkageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Display metrics must be read before bindViews, which sizes the dropdown from the screen
        // height.
        displayMetrics = context.getResources().getDisplayMetrics();
        inflate(context, R.layout.linkage_view, this);
        bindViews();
        findViewById(R.id.clear_code_img).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing an already empty code does nothing, so onCleared is not fired
                        // again.
                        if (!TextUtils.isEmpty(codeEditView.getText())) {
                            codeEditView.setText("");
                            nameEditView.setText("");
                            if (statusListener != null) {
                                statusListener.onCleared();
                            }
                        }
                    }
                });
        InputLimitWatcher codeWatcher = new InputLimitWatcher(3, 6);
        codeWatcher.setTextListener(new TextListener() {
            @Override
            public void onTextUpdated(CharSequence s) {
                // lastInputCode is reset first, and queryStock sets it again only for non-empty
                // text. An empty field therefore leaves it null, so no fallback request reuses an
                // old value.
                lastInputCode = null;
                if (s.length() > 0) {
                    queryStock(s);
                }
                // codeComplete is updated after the query is sent. The reply handling runs in a
                // posted runnable and reads the flag only when that runnable executes.
                codeComplete = false;
                if (s.length() == minCodeLength) {
                    codeComplete = true;
                    // At six characters the dropdown height drops to 0, which hides suggestions.
                    // Shorter input restores a quarter of the screen height (a 1920 px screen
                    // gives 480) and blanks the name.
                    codeEditView.setDropDownHeight(0);
                } else {
                    codeEditView.setDropDownHeight(displayMetrics.heightPixels / 4);
                    nameEditView.setText("");
                    if (statusListener != null) {
                        statusListener.onCleared();
                    }
                }
            }
        });
        codeEditView.addTextChangedListener(codeWatcher);
    }

    private void showSuggestions(ExchangeStockRequest request) {
        // Suggestions are keyed by stock code, so for a duplicate code the map keeps only the last
        // row. keywords still gets one "code-name" entry per row, such as "000001-Name".
        HashMap<String, NamedSecurityCode> SuggestionMap = new HashMap<String, NamedSecurityCode>(request.getRowCount());
        String[] keywords = new String[request.getRowCount()];
        // beforeFirst rewinds the cursor, which the caller left at row 0, so the loop visits every
        // row.
        request.beforeFirst();
        for (int i = 0; request.nextRow(); i++) {
            NamedSecurityCode nameCode = new NamedSecurityCode(
                    request.getStockCode(), (short) (int) request.getStockType());
            nameCode.setDisplayName(request.getStockName());
            SuggestionMap.put(nameCode.getCode(), nameCode);
            keywords[i] = request.getStockCode() + "-"
                    + request.getStockName();
        }
        CodeTipAdapter adapter = new CodeTipAdapter(getContext(),
                SuggestionMap, keywords);
        // The filter runs against the current text before the adapter is attached.
        adapter.getFilter().filter(codeEditView.getText());
        codeEditView.setAdapter(adapter);
    }

    private Handler responseHandler = new ResponseHandler() {
        @Override
        public void handleResult(Message msg) {
            final ResponseMessage packet = (ResponseMessage) msg.obj;
            // Replies to superseded queries are ignored here.
            if (requestId == packet.getEventId()) {
                if (packet.getFunctionId() == 217) {
                    final ExchangeStockRequest request = new ExchangeStockRequest(packet.getMessageBody());
                    if (request.getRowCount() >= 1) {
                        request.setIndex(0);
                        final String exchangeTypeStr = request.getExchangeType();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.getStockName().trim().length() > 0
                                        && exchangeTypeStr.trim().length() > 0) {
                                    if (!codeComplete) {
                                        showSuggestions(request);
                                    } else {
                                        nameEditView.setText(request.getStockName());
                                        if (statusListener != null) {
                                            statusListener.onStockFound(request);
                                        }
                                    }
                                } else {
                                    // A first row with a blank name or exchange type triggers a
                                    // retry through sendCharSequenceQueryRequest, and
                                    // lastInputCode is not cleared on this path.
                                    if (lastInputCode != null) {
                                        requestId = TradeRequestSender.sendCharSequenceQueryRequest(
                                                lastInputCode, responseHandler);
                                    }
                                }
                            }
                        });
                    } else if (request.getRowCount() <= 0) {
                        // An empty result falls back to sendCharSequenceRequest, and clearing
                        // lastInputCode afterwards stops a second fallback for the same input.
                        if (lastInputCode != null) {
                            requestId = TradeRequestSender.sendCharSequenceRequest(
                                    lastInputCode, responseHandler);
                            lastInputCode = null;
                        }
                    }
                } else if (packet.getFunctionId() == 6304) {
                    // Replies with function id 6304 set the name field from the first row even
                    // when it is blank. A blank name or exchange type then clears the listener
                    // state and shows a not-found toast.
                    final StockInfoRequest request = new StockInfoRequest(packet.getMessageBody());
                    if (request.getRowCount() >= 1) {
                        request.setIndex(0);
                        final String exchangeTypeStr = request.getExchangeType();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                nameEditView.setText(request.getStockName());
                                if (request.getStockName().trim().length() > 0
                                        && exchangeTypeStr.trim().length() > 0) {
                                    if (statusListener != null) {
                                        statusListener.onStockDetail(request);
                                    }
                                } else {
                                    notifyListener(statusListener);
                                    StringUtils2.showToast("无此证券代码");
                                }
                            }
                        });
                    } else if (request.getRowCount() <= 0) {
                        // With no rows, the listener is told to clear through notifyListener and a
                        // toast reports that the code does not exist.
                        notifyListener(statusListener);
                        StringUtils2.showToast("输入的股票代码不存在！");
                    }
                }
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Posting makes onCleared run on the UI thread. The listener passed in is captured, so a later
     * setStatusChangedListener does not change a call that is already posted.
     */
    protected void notifyListener(final StatusListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCleared();
                }
            }
        });
    }

    protected void queryStock(CharSequence s) {
        lastInputCode = s.toString();
        // Sending replaces requestId, so responseHandler drops replies to all earlier queries.
        requestId = TradeRequestSender.sendStringQuery(responseHandler, 4, lastInputCode);
    }

    /**
     * With clearCode true, setText fires the text listener, which sends no query for empty text
     * and calls onCleared.
     */
    public void clearInput(boolean clearCode) {
        if (clearCode) {
            codeEditView.setText("");
        }
        nameEditView.setText("");
    }

    /**
     * Passes only when a code is entered and the name field is non-empty, which needs a lookup
     * reply or setNameText to have filled the name.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(codeEditView.getText())) {
            StringUtils2.showToastById(R.string.codeisnull);
            return false;
        }
        if (TextUtils.isEmpty(nameEditView.getText())) {
            StringUtils2.showToastById(R.string.codeisinvalidate);
            return false;
        }
        return true;
    }

    public String getCode() {
        return codeEditView.getText().toString();
    }

    public AutoCompleteTextView getEditText() {
        return codeEditView;
    }

    public String getName() {
        return nameEditView.getText().toString();
    }

    public void setCode(String code) {
        codeEditView.setText(code);
    }

    public void setCodeLabel(String text) {
        codeLabelView.setText(text);
    }

    public void setNameLabel(String text) {
        nameLabelView.setText(text);
    }

    public void setNameText(String text) {
        nameEditView.setText(text);
    }

    public void setStatusChangedListener(StatusListener listener) {
        statusListener = listener;
    }

    public interface StatusListener {
        void onCleared();

        void onStockFound(ExchangeStockRequest request);

        void onStockDetail(StockInfoRequest request);
    }

    private void bindViews() {
        codeEditView = (AutoCompleteTextView) findViewById(R.id.code_et);
        codeLabelView = (TextView) findViewById(R.id.code_label);
        nameLabelView = (TextView) findViewById(R.id.name_label);
        nameEditView = (TextView) findViewById(R.id.name_et);
        // Threshold 1 lets the dropdown open after a single character.
        codeEditView.setThreshold(1);
        codeEditView.setDropDownHeight(displayMetrics.heightPixels / 4);
    }

}
