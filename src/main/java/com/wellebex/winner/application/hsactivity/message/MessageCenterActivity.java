/*
 * Shows the user's push messages as a paged list grouped by date, and opens a popup with a
 * message's full text when a row is tapped or a push arrives. List requests (all or unread, chosen
 * by the title checkbox) and content requests go out through RequestAPI with mHandler as the
 * callback, and replies are dispatched by function id: 730003 rebuilds the list and 731004 fills
 * the popup. mDataPacket is the shared row cursor: item clicks, popup next/prev and showDetail all
 * move it with setIndex(mCurrentPosition) before reading fields. Paging goes through
 * mCurrentPageAide, whose count is refreshed from each list reply.
 */
package com.wellebex.winner.application.hsactivity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cylelor.app.xf.R;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.busi.message.MsgContentQuery;
import com.wellebex.armo.sdk.common.busi.message.MsgListQuery;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractActivity;
import com.wellebex.winner.application.hsactivity.base.adapter.GroupedAdapter;
import com.wellebex.winner.application.hsactivity.home.components.NewsWidget;
import com.wellebex.winner.application.hsactivity.info.activity.PageAide;
import com.wellebex.winner.application.widget.PagerListener;
import com.wellebex.winner.application.widget.pulllist.PullToRefreshListView;
import com.wellebex.winner.broadcastReceiver.BaseBroadcastReceiver;
import com.wellebex.winner.data.requirmentconfig.RequirmentConfig;
import com.wellebex.winner.network.RequestAPI;
import com.wellebex.winner.tools.ForwardUtils;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.Tool;

public class MessageCenterActivity extends AbstractActivity implements PagerListener {

    /**
     * Marks that no pushed message is pending; it is compared with equals, so any other string,
     * including "0" from a missing msg_id, counts as pending.
     */
    public static final String MESSAGE_INVALID_ID = "-1";

    private PullToRefreshListView mListView;

    private CheckBox msgCheckBox;

    /**
     * Hold the event ids returned by the latest unread-only and all-messages list requests.
     */
    private int eventUnread;
    private int eventAll;

    /**
     * 客户端收到透传消息推送接口，如果收到透传消息模块的id存入此变量，在请求完列表将该id所指示行的消息请求完成后，由于该请求所对应的数据会被清空，便会将该值重置为-1.
     */
    private String mMessageId = MESSAGE_INVALID_ID;

    /**
     * 适配器
     */
    private GroupedAdapter<MessageItemView> mAdapter;

    /**
     * A fresh PageAide sits on page 1 with no next page until the first list reply sets the total.
     */
    private PageAide mCurrentPageAide = new PageAide();

    private MsgListQuery mDataPacket;

    /**
     * Zero-based row of mDataPacket that is selected or shown in the popup; the packet cursor is
     * set to it before row fields are read.
     */
    private int mCurrentPosition;

    private MessageDetailWindow mDetailWindow;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changing the filter discards the old page position and asks for page 1 of the chosen
            // list.
            mCurrentPageAide = new PageAide();
            if (isChecked) {
                eventUnread = RequestAPI.requestMsgListUnRead(Tool.getMobile(), mCurrentPageAide.getPageNumber(),
                        mCurrentPageAide.getLimit(), mHandler);
            } else {
                eventAll = RequestAPI.requestMsgList(Tool.getMobile(), mCurrentPageAide.getPageNumber(),
                        mCurrentPageAide.getLimit(), mHandler);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Disabled rows ignore taps.
            if (v.isEnabled()) {
                Object obj = mAdapter.getItem(position);
                if (obj != null) {
                    // The raw list position goes through the adapter's transformPosition before it
                    // is used as a row index of mDataPacket; setting the cursor here also
                    // positions checkReceiptStatus on the same row.
                    mCurrentPosition = mAdapter.transformPosition(position);
                    mDataPacket.setIndex(mCurrentPosition);
                    loadMessageContent(mDataPacket.getPushMsgId());

                    // The row is marked read and its receipt sent at once, before the content
                    // reply arrives.
                    checkReceiptStatus();
                }

            }
        }
    };

    private MessageDetailWindow.OnNextPrevOpration mOnNextPrevOpration = new MessageDetailWindow.OnNextPrevOpration() {

        @Override
        public void onNextPrev(int flag) {
            if (MessageDetailWindow.OnNextPrevOpration.NEXT == flag) {
                // Movement stays within the rows of the current page; NEXT on the last row does
                // nothing and loads no further page.
                if (mCurrentPosition < mDataPacket.getRowCount() - 1) {
                    mCurrentPosition++;
                    mDataPacket.setIndex(mCurrentPosition);

                    loadMessageContent(mDataPacket.getPushMsgId());
                    checkReceiptStatus();
                }
            } else if (MessageDetailWindow.OnNextPrevOpration.PREV == flag) {
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    mDataPacket.setIndex(mCurrentPosition);

                    loadMessageContent(mDataPacket.getPushMsgId());
                    checkReceiptStatus();
                }
            }

        }
    };

    /**
     * 设置GroupedAdapter的onGroup，用来获得分组字段
     */
    private final GroupedAdapter.OnGroup onGroup = new GroupedAdapter.OnGroup() {
        @Override
        public String getGroupField(TablePacket tablePacket) {
            // Rows are grouped by the value of their create_date field.
            return tablePacket.getInfoByParam("create_date");
        }

    };

    private HsHandler mHandler = new HsHandler() {

        @Override
        public void hsHandleMessage(Message msg) {
            // Only network events are handled; other messages are dropped.
            if (msg != null && msg.obj instanceof INetworkEvent) {
                INetworkEvent event = (INetworkEvent) msg.obj;

                if (event.getFunctionId() == 730003) {
                    processMessageData(event);
                } else if (event.getFunctionId() == 731004) {
                    MsgContentQuery msgContentQuery = new MsgContentQuery(event.getMessageBody());
                    // A reply with no rows leaves the popup untouched.
                    if (msgContentQuery.getRowCount() > 0) {
                        // The popup counts as automatic only when this reply answers the request
                        // made in onNewIntent, whose event id is kept in autoPushSendId; clearing
                        // it afterwards makes later replies count as manual.
                        showDetail(msgContentQuery.getMsgContent(), event.getEventId() == autoPushSendId);
                        autoPushSendId = -1;
                    }
                }

            }
        }

        @Override
        protected void netWorkError(INetworkEvent event) {
            // A failed list event still goes through processMessageData, so the refresh indicator
            // stops and the adapter is rebuilt from whatever body the event carries, before the
            // error text is shown as a toast.
            if (event.getFunctionId() == 730003) {// “消息中心”
                processMessageData(event);
            } else if (event.getFunctionId() == 731004) {// “消息内容”
                MsgContentQuery msgContentQuery = new MsgContentQuery(event.getMessageBody());
                if (msgContentQuery.getRowCount() > 0) {
                    showDetail(msgContentQuery.getMsgContent(), false);
                }
            }

            Tool.showToast(event.getErrorInfo());

            errorResult();
        }

        @Override
        public void errorResult() {
        }
    };

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_center_activity);

        mListView = (PullToRefreshListView) findViewById(R.id.message_list);
        mListView.setOnItemClickListener(mOnClickListener);
        mListView.setPageChangListener(this);

        // Reads any pending push id before the first list reply, so processMessageData can open
        // and acknowledge that message.
        checkMessage();
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        LinearLayout layout = (LinearLayout) findViewById(R.id.title_button_layout);
        layout.setVisibility(View.VISIBLE);
        msgCheckBox = new CheckBox(this);
        layout.addView(msgCheckBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        msgCheckBox.setButtonDrawable(R.drawable.checkbox_selector_message_status);
        msgCheckBox.setOnCheckedChangeListener(checkedChangeListener);

        // The inherited search button is shrunk to 1x1 and hidden so it takes no visible room
        // beside the checkbox.
        ViewGroup.LayoutParams lp = searchBtn.getLayoutParams();
        lp.width = 1;
        lp.height = 1;
        searchBtn.setLayoutParams(lp);
        searchBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The change listener fires only if the box was checked; it then installs a fresh PageAide
        // and requests page 1 of all messages.
        msgCheckBox.setChecked(false);
        // Because this request always follows, resuming from the checked state sends two
        // all-messages requests for page 1.
        eventAll = RequestAPI.requestMsgList(Tool.getMobile(), mCurrentPageAide.getPageNumber(),
                mCurrentPageAide.getLimit(), mHandler);

    }

    private void checkMessage() {
        // Cleared first so an old id never survives when no push is pending.
        mMessageId = MESSAGE_INVALID_ID;
        if (BaseBroadcastReceiver.hasMessage()) {
            Bundle bundle = BaseBroadcastReceiver.getMessageBundle();
            if (bundle == null) {
                Log.e("processMessageData", "KEY_MSG_ID is null");
            } else if (bundle.isEmpty()) {
                Log.e("processMessageData", "bundle.isEmpty()");
            } else {
                // The int id is turned into a string so it can be compared with getPushMsgId
                // values.
                mMessageId = bundle.getInt("msg_id") + "";
            }
        }
    }

    /**
     * 新消息的自动推送只在onNewIntent中显示
     * 
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 推送显示，非推送不显示
        checkMessage();
        if (!mMessageId.equals(MESSAGE_INVALID_ID)) {
            // The event id of this content request is kept so its 731004 reply can be recognised
            // as the automatic one.
            autoPushSendId = loadMessageContent(mMessageId);
            // Since onResume follows onNewIntent and reloads the list, processMessageData will
            // also see this id, request its content again and look up its row.
            RequestAPI.requestMsgReceipt(Tool.getMobile(), mMessageId, mHandler);
        }
    }

    private void checkReceiptStatus() {
        // Only status "0" triggers a receipt request; the status is then set to "3" whatever it
        // was, so reopening a row sends nothing. getPushReceiptStatus must not return null here.
        if (mDataPacket.getPushReceiptStatus().equals("0")) {
            RequestAPI.requestMsgReceipt(Tool.getMobile(), mDataPacket.getPushMsgId(), mHandler);
        }

        mDataPacket.setPushReceiptStatus("3");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Event id of the content request started by a push in onNewIntent, or -1 when none is
     * outstanding.
     */
    private int autoPushSendId = -1;

    private int loadMessageContent(String msgid) {
        // Returns the request's event id, which the handler compares with autoPushSendId.
        return RequestAPI.requestMsgContent(msgid, mHandler);
    }

    @Override
    public CharSequence getCustomeTitle() {
        // Uses the name of configured desktop item "1-22" when present, otherwise a default title.
        RequirmentConfig.DeskTopItem item = WinnerApplication.getInstance()
                .getRequirmentConfig().getDesktopHashMap().get("1-22");
        return item != null ? item.getName() : "消息中心";
    }

    private void checkNextPrev() {
        // Next is enabled unless on the last row and prev unless on row 0; a page with one row
        // disables both.
        if (mCurrentPosition < mDataPacket.getRowCount() - 1) {
            mDetailWindow.setEnableNext(true);
        } else {
            mDetailWindow.setEnableNext(false);
        }

        if (mCurrentPosition > 0) {
            mDetailWindow.setEnablePrev(true);
        } else {
            mDetailWindow.setEnablePrev(false);
        }
    }

    private void processMessageData(INetworkEvent event) {
        // Each list reply replaces the adapter and packet outright rather than appending to them.
        mListView.stopRefresh();
        mAdapter = new GroupedAdapter<MessageItemView>(MessageCenterActivity.this, MessageItemView.class);
        mDataPacket = new MsgListQuery(event.getMessageBody());
        // With no rows the total is taken as 0, so hasNext turns false. Example: start 1, limit
        // 20, total 45 gives page 1 and hasNext true because 21 <= 45.
        mCurrentPageAide.setCount(mDataPacket.getRowCount() > 0 ? mDataPacket.getTotalCount() : 0);

        mAdapter.setDatas(mDataPacket, onGroup);
        // The list view is touched through runOnUiThread so the adapter swap and pull state run on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.setAdapter(mAdapter);
                mListView.setPullState(mCurrentPageAide.getPageNumber(), mCurrentPageAide.hasPrev(),
                        mCurrentPageAide.hasNext());
            }
        });

        // 1.自动推送显示 dialog
        if (!mMessageId.equals(MESSAGE_INVALID_ID)) {

            // The event id of this request is not stored, so its reply is shown as a manual load.
            loadMessageContent(mMessageId);

            // The loop leaves the packet cursor on the matching row, which checkReceiptStatus
            // reads, and mCurrentPosition on its index, which showDetail reads. If no row on this
            // page matches, no receipt is sent here.
            mDataPacket.beforeFirst();
            for (int row = 0; mDataPacket.nextRow(); row++) {
                if (mDataPacket.getPushMsgId().equals(mMessageId)) {
                    mCurrentPosition = row;
                    checkReceiptStatus();
                    break;
                }
            }

            // Clearing the id makes this block run once; later list replies, such as those from
            // paging, skip it.
            mMessageId = MESSAGE_INVALID_ID;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On exit the rows last loaded are scanned and NewsWidget.hasUnreadMsg is set if any still
        // has status "0"; this code only ever sets the flag to true.
        if (mDataPacket != null) {
            mDataPacket.beforeFirst();
            while (mDataPacket.nextRow()) {
                if ("0".equals(mDataPacket.getPushReceiptStatus())) {
                    NewsWidget.hasUnreadMsg = true;
                    break;
                }
            }
        }
    }

    private void showDetail(final String content, final boolean isAuto) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup is built and shown once, then reused; later calls re-show it only if
                // it was dismissed.
                if (mDetailWindow == null) {
                    mDetailWindow = new MessageDetailWindow(MessageCenterActivity.this);
                    mDetailWindow.setOnNextPrevOpration(mOnNextPrevOpration);
                    mDetailWindow.setHeight(Tool.dpToPx(440));
                    mDetailWindow.setWidth(Tool.dpToPx(300));
                    mDetailWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                    mDetailWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    mDetailWindow.setOutsideTouchable(true);
                    mDetailWindow.setTouchable(true);

                } else if (!mDetailWindow.isShowing()) {
                    // An exception while re-showing is swallowed, and the fields below are still
                    // filled.
                    try {
                        mDetailWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                    }
                }
                checkNextPrev();
                // The counter is 1-based within the current page, e.g. row index 2 of 20 rows
                // shows "3/20".
                int i = mCurrentPosition + 1;
                int rowCount = mDataPacket.getRowCount();
                mDetailWindow.setContentNum("" + i + "/" + rowCount);
                // The cursor is reset to mCurrentPosition because other code moves it, so the
                // title and date come from the row being shown.
                mDataPacket.setIndex(mCurrentPosition);
                mDetailWindow.setTitle(mDataPacket.getPushMsgTitle());
                mDetailWindow.setDate(mDataPacket.getCreateDate());
                mDetailWindow.setContent(content);
            }
        });
    }

    private void loadList() {
        // Requests the current page under the active filter; up and down call it after moving the
        // page.
        if (msgCheckBox.isChecked()) {
            eventUnread = RequestAPI.requestMsgListUnRead(Tool.getMobile(), mCurrentPageAide.getPageNumber(),
                    mCurrentPageAide.getLimit(), mHandler);
        } else {
            eventAll = RequestAPI.requestMsgList(Tool.getMobile(), mCurrentPageAide.getPageNumber(),
                    mCurrentPageAide.getLimit(), mHandler);
        }
    }

    @Override
    public void up() {
        // At either end paging does nothing; e.g. start 21 with limit 20 moves back to start 1,
        // page 1.
        if (mCurrentPageAide.hasPrev()) {
            mCurrentPageAide.prev();
            loadList();
        }
    }

    @Override
    public void down() {
        if (mCurrentPageAide.hasNext()) {
            mCurrentPageAide.next();
            loadList();
        }
    }

    @Override
    public void handleLeftHomeButton() {
        // The popup is dismissed before the activity finishes, then ForwardUtils opens destination
        // "1-4".
        if (mDetailWindow != null && mDetailWindow.isShowing()) {
            mDetailWindow.dismiss();
        }
        finish();
        ForwardUtils.forward(this, "1-4");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean v = true;
        // Back closes an open popup and keeps the activity; only a back press with no popup
        // showing finishes and forwards to "1-4". Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDetailWindow != null && mDetailWindow.isShowing()) {
                mDetailWindow.dismiss();
            } else {
                finish();
                ForwardUtils.forward(this, "1-4");
            }
        } else {
            v = super.onKeyDown(keyCode, event);
        }

        return v;
    }
}
