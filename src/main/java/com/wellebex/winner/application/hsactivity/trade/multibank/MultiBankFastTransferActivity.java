/*
 * Shows the user's bank fund accounts as a checkable list and moves the collectable balance of
 * each chosen account into the account the adapter marks as default. Loading sends a list query
 * whose reply (function 9602) fills the list through showResult. The collect button then sends one
 * transfer request per chosen account with a positive enable_balance and records each request
 * number against its row. One ResponseHandler serves both the list query and the transfers:
 * successes (9603) and error replies each advance finishedCount, and when it reaches totalCount a
 * single dialog reports success or lists the accounts that failed.
 */
package com.wellebex.winner.application.hsactivity.trade.multibank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.application.hsactivity.base.adapter.ItemListAdapter;
import com.wellebex.winner.application.hsactivity.trade.items.SixTradeCheckView;
import com.wellebex.winner.application.hsactivity.trade.stock.AbstractSixTradeQueryActivity;
import com.wellebex.winner.request.TradeRequestSender;
import com.wellebex.winner.util.ResponseHandler;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;

public class MultiBankFastTransferActivity extends AbstractSixTradeQueryActivity<SixTradeCheckView> {
    private QueryResponse accountRecord;
    private CheckBox selectAllBox;
    private Button collectButton;
    ItemListAdapter<SixTradeCheckView> adapter;
    private int selectedIndex = 0;
    /**
     * Maps each transfer request number returned by TradeRequestSender to the list row it was sent
     * for, so replies can be matched back through their sender id.
     */
    private SparseIntArray requestIndexMap;
    private int totalCount;
    private int finishedCount;
    /**
     * Starts each batch holding every chosen row with a positive balance; a success reply removes
     * its row, so whatever remains when the batch ends is reported as failed.
     */
    private ArrayList<Integer> failedIndexes;
    /**
     * Row index to error text from error replies, used in the failure summary.
     */
    private SparseArray<String> failMessages;

    /**
     * True until the first list reply, so only the first load ticks the select-all box and later
     * reloads untick it.
     */
    private boolean firstLoad = true;

    /**
     * Shared by the list query and every transfer request; handleResult tells them apart by
     * function id and does its work on the UI thread.
     */
    ResponseHandler resultListener = new ResponseHandler() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void handleResult(final Message message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ResponseMessage response = (ResponseMessage) message.obj;
                    switch (response.getFunctionId()) {
                        case 9602:
                            dismissLoadingDialog();
                            accountRecord = new QueryResponse(response.getData());
                            showResult(accountRecord);
                            // Read from the list view after showResult has filled it; selectAll
                            // and deselectAll skip their work while this is still null.
                            adapter = (ItemListAdapter<SixTradeCheckView>) listView.getAdapter();
                            // Runs 200 ms after showResult; toggling the box fires
                            // selectAllCheckedListener, which then checks or unchecks the rows on
                            // screen at that moment.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (firstLoad) {
                                        selectAllBox.setChecked(true);
                                        firstLoad = false;
                                    } else {
                                        selectAllBox.setChecked(false);
                                    }
                                }
                            }, 200);
                            break;
                        case 9603:
                            finishedCount++;
                            Integer index = requestIndexMap.get(response.getSenderId());
                            if (null != index) {
                                // Passing an Integer selects remove(Object), so the row number
                                // itself is removed, not the element at that position; removing
                                // row 5 from [2, 5, 7] leaves [2, 7].
                                failedIndexes.remove(index);
                            }
                            checkTransferFinished();
                            break;
                    }
                }
            });
        }

        @Override
        public void dispatchResponse(ResponseMessage response) {
            // finishedCount and totalCount both start at 0 and are equal again after a batch ends,
            // so only errors arriving while a batch runs are counted here; any other error, such
            // as one for the list query, takes the default handling below.
            if (finishedCount != totalCount) {
                String errorNum = response.getErrorNo();
                if (null != errorNum && StringUtils2.isNumeric(errorNum)) {
                    int errorNumInt = Integer.parseInt(errorNum);
                    switch (errorNumInt) {
                        // these errors end the whole batch at once
                        case -10500:
                        case -10400:
                        case -10300:
                            // Jumping to totalCount makes checkTransferFinished report now,
                            // listing every row not yet confirmed as failed.
                            finishedCount = totalCount;
                            break;
                        default:
                            finishedCount++;
                            break;
                    }
                } else if (requestIndexMap.indexOfKey(response.getSenderId()) >= 0) {
                    finishedCount++;
                }

                Integer index = requestIndexMap.get(response.getSenderId());
                // The row stays in failedIndexes; only its message is recorded.
                failMessages.put(index, response.getErrorInfo());
                checkTransferFinished();
            } else {
                dismissLoadingDialog();
                super.dispatchResponse(response);
            }
        }
    };

    /**
     * Runs when a row's checkbox changes; the row position is read from the button's tag.
     */
    CompoundButton.OnCheckedChangeListener itemCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                adapter.checkItem(((Integer) buttonView.getTag()).intValue(), null);
            } else {
                adapter.uncheckItem(((Integer) buttonView.getTag()).intValue(), null);
            }

            int count = listView.getChildCount();
            // Detached while syncing the select-all box, because setChecked would otherwise fire
            // selectAll or deselectAll and change every visible row.
            selectAllBox.setOnCheckedChangeListener(null);
            // Only on-screen children with a visible check are inspected: the first unchecked one
            // unticks the box, and the box is ticked only when the last child is reached checked.
            // With three visible rows where row 1 is unchecked, the loop stops at j = 1 and
            // unticks the box.
            for (int j = 0; j < count; j++) {
                if (((SixTradeCheckView) listView.getChildAt(j)).isCheckVisible()) {
                    // Child j sits at adapter position getFirstVisiblePosition() + j.
                    if (!adapter.isChecked(listView.getFirstVisiblePosition() + j)) {
                        selectAllBox.setChecked(false);
                        break;
                    } else if (j == count - 1) {
                        selectAllBox.setChecked(true);
                    }
                }
            }
            selectAllBox.setOnCheckedChangeListener(selectAllCheckedListener);
        }
    };


    private CompoundButton.OnCheckedChangeListener selectAllCheckedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectAll();
            } else {
                deselectAll();
            }
        }
    };

    private void checkTransferFinished() {
        // Reached once the last reply of the batch is counted or a batch-ending error arrives.
        if (finishedCount == totalCount) {
            dismissLoadingDialog();
            if (failedIndexes.size() == 0) {
                promptText = "转账成功";
                showSuccessDialog();
            } else {
                promptText = "以下账号转账失败:\r\n";
                // Each remaining row adds one line: bank name, fund account in parentheses, then
                // the stored error text.
                for (int index : failedIndexes) {
                    accountRecord.setIndex(index);
                    String bankName = accountRecord.getString("bank_name");
                    String fundAccount = accountRecord.getString("fund_account");
                    promptText = promptText + bankName + "(" + fundAccount + ")" + failMessages.get(index) + "\r\n";
                }
                showResultDialog();
            }
            requestIndexMap.clear();
        }
    }

    private void showResultDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MultiBankFastTransferActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setTitle("一键汇集").setMessage(promptText).show();
    }

    private void initViews() {
        selectAllBox = (CheckBox) findViewById(R.id.choiceAll);
        collectButton = (Button) findViewById(R.id.huiji);
        selectAllBox.setOnCheckedChangeListener(selectAllCheckedListener);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectSelected();
            }
        });
    }

    /**
     * Builds the batch from rows checked in the adapter across the full list count, not just
     * on-screen rows, then asks for confirmation before sending.
     */
    private void collectSelected() {
        int count = listView.getCount();
        failedIndexes = new ArrayList<Integer>();
        failMessages = new SparseArray<String>();

        for (int j = 0; j < count; j++) {
            if (adapter.isChecked(j)) {
                // Rows whose enable_balance is not above zero are dropped, so checked rows can
                // still leave the batch empty and lead to the prompt below.
                addIfEnabled(j, failedIndexes);
            }
        }
        if (failedIndexes.size() > 0) {
            promptText = "确定要归集选择的账号?";
            AlertDialog.Builder builder = new AlertDialog.Builder(MultiBankFastTransferActivity.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A default position of -1 means no row is marked as the target account, so
                    // nothing is sent.
                    if (adapter.getDefaultPosition() == -1) {
                        promptText = "主账号不存在!";
                        AlertDialog.Builder builder = new AlertDialog.Builder(MultiBankFastTransferActivity.this);
                        builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("确定", null).setTitle("一键汇集")
                            .setMessage(promptText).show();
                    } else {
                        // The target account is read before the loop because the loop moves
                        // accountRecord's row cursor.
                        accountRecord.setIndex(adapter.getDefaultPosition());
                        String targetFundAccount = accountRecord.getString("fund_account");
                        showLoadingDialog();
                        // Both counters are set before any request goes out, so every reply is
                        // counted against this batch.
                        totalCount = failedIndexes.size();
                        finishedCount = 0;
                        for (int index : failedIndexes) {
                            accountRecord.setIndex(index);
                            String fundAccount = accountRecord.getString("fund_account");
                            // The amount sent is collect_balance, while eligibility was judged on
                            // enable_balance.
                            String transferAmount = accountRecord.getString("collect_balance");
                            String moneyType = accountRecord.getString("money_type");

                            int requestNum = TradeRequestSender.sendCodeRequest(fundAccount, targetFundAccount, transferAmount,
                                moneyType, resultListener);

                            // The returned request number keys the row so replies can be traced
                            // back by sender id.
                            requestIndexMap.put(requestNum, index);
                        }
                    }
                }
            }).setNegativeButton("取消", null).setTitle("一键汇集")
                .setMessage(promptText).show();
        } else {
            promptText = "请选择需要归集可用资金大于零的账号";
            AlertDialog.Builder builder = new AlertDialog.Builder(MultiBankFastTransferActivity.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("确定", null).setTitle("一键汇集")
                .setMessage(promptText).show();
        }
    }

    /**
     * Unchecks only the child views currently laid out, passing the child index j and its view to
     * the adapter.
     */
    private void deselectAll() {
        int count = listView.getChildCount();
        if (adapter != null) {
            for (int j = 0; j < count; j++) {
                if (((SixTradeCheckView) listView.getChildAt(j)).isCheckVisible()) {
                    adapter.uncheckItem(j, (SixTradeCheckView) listView.getChildAt(j));
                }
            }
        }
    }

    /**
     * Moves accountRecord to the row and parses enable_balance as a double; "0.00" is skipped and
     * "12.50" is added.
     */
    private void addIfEnabled(int index, ArrayList<Integer> list) {
        this.accountRecord.setIndex(index);
        if (Double.parseDouble(this.accountRecord.getString("enable_balance")) > 0) {
            list.add(index);
        }
    }

    /**
     * Checks only the child views currently laid out whose check is visible, passing the child
     * index and view to the adapter.
     */
    private void selectAll() {
        int count = listView.getChildCount();
        if (adapter != null) {
            for (int j = 0; j < count; j++) {
                if (((SixTradeCheckView) listView.getChildAt(j)).isCheckVisible()) {
                    adapter.checkItem(j, (SixTradeCheckView) listView.getChildAt(j));
                }
            }
        }
    }

    /**
     * Shows the loading dialog and sends the list query; its 9602 reply dismisses the dialog and
     * rebuilds the list.
     */
    private void cancelRequests() {
        showLoadingDialog();
        TradeRequestSender.sendMoneyListRequest(resultListener);
    }

    @Override
    protected boolean loadData() {
        cancelRequests();
        return true;
    }

    /**
     * Closing this dialog reloads the account list through cancelRequests.
     */
    public void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelRequests();
            }
        }).setTitle("一键汇集").setMessage(promptText).show();
    }

    @Override
    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
        return itemCheckedListener;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // The layout must be set first so initViews can find the choiceAll box and huiji button.
        setContentView(R.layout.multi_bank_fast_transfer);
        initViews();
        super.initContent(savedInstanceState);
        requestIndexMap = new SparseIntArray();
    }

    @Override
    protected void onListItemClick(ListView te, View v, int position, long id) {
        // Converts the adapter position to a child index: position 12 with first visible position
        // 10 toggles child 2.
        this.adapter.toggleItem(position, (SixTradeCheckView) te.getChildAt(position - te.getFirstVisiblePosition()));
    }

    @Override
    public CharSequence getTitleText() {
        return "一键汇集";
    }
}
