/*
 * Binds chat messages to list rows. getViewType folds each message's direction and type into one
 * integer: a base of 0 for sent and 16 for everything else, plus a small index for the type.
 * onCreateViewHolder maps that integer back to a layout and a matching ChatItemHolder subclass.
 * Each new holder receives the left header icon and the three listeners the adapter holds at that
 * moment, so the setters should be called before rows are first created. The two methods must
 * agree on every code they use.
 */
package com.cylelor.app.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.im.R;
import com.cylelor.app.im.adapter.holder.ChatItemHolder;
import com.cylelor.app.im.adapter.holder.ChatItemReceivedImageHolder;
import com.cylelor.app.im.adapter.holder.ChatItemReceivedRichLinkHolder;
import com.cylelor.app.im.adapter.holder.ChatItemReceivedTextHolder;
import com.cylelor.app.im.adapter.holder.ChatItemSentImageHolder;
import com.cylelor.app.im.adapter.holder.ChatItemSentTextHolder;
import com.cylelor.app.im.adapter.holder.ChatItemSentVoiceHolder;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.listener.OnClickBlankAreaListener;
import com.cylelor.app.im.listener.OnClickMessageListener;
import com.cylelor.app.im.listener.OnResendMessageListener;
import com.cylelor.app.ui.widget.UiAdapter;

public class ImMessageAdapter extends UiAdapter<Message> {

    private OnClickMessageListener onClickMessageListener;
    private OnResendMessageListener onResendMessageListener;
    private OnClickBlankAreaListener onClickBlankAreaListener;
    /**
     * URI string for the other party's avatar; holders fall back to a bundled default drawable
     * when it is empty.
     */
    private String iconLeftHeader;

    public ImMessageAdapter(Context context) {
        super(context);
    }

    public void setOnClickMessageListener(OnClickMessageListener onClickMessageListener) {
        this.onClickMessageListener = onClickMessageListener;
    }

    public void setOnResendMessageListener(OnResendMessageListener onResendMessageListener) {
        this.onResendMessageListener = onResendMessageListener;
    }

    public void setOnClickBlankAreaListener(OnClickBlankAreaListener onClickBlankAreaListener) {
        this.onClickBlankAreaListener = onClickBlankAreaListener;
    }

    @Override
    public UiAdapter.ViewHolder<Message> onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemHolder chatItemHolder = null;
        // Codes 0 to 2 are sent text, image and voice; 16 to 18 are received text, image and rich
        // link, matching the sums built in getViewType.
        switch (viewType) {
            case 0: {
                View view = getInflater().inflate(R.layout.chat_item_sent_text, parent, false);
                chatItemHolder = new ChatItemSentTextHolder(view, viewType);
                break;
            }
            case 1: {
                View view = getInflater().inflate(R.layout.chat_item_sent_image, parent, false);
                chatItemHolder = new ChatItemSentImageHolder(view, viewType);
                break;
            }
            case 2: {
                View view = getInflater().inflate(R.layout.chat_item_sent_voice, parent, false);
                chatItemHolder = new ChatItemSentVoiceHolder(view, viewType);
                break;
            }
            case 16: {
                View view = getInflater().inflate(R.layout.chat_item_received_text, parent, false);
                chatItemHolder = new ChatItemReceivedTextHolder(view, viewType);
                break;
            }
            case 17: {
                View view = getInflater().inflate(R.layout.chat_item_received_image, parent, false);
                chatItemHolder = new ChatItemReceivedImageHolder(view, viewType);
                break;
            }
            case 18: {
                View view = getInflater().inflate(R.layout.chat_item_received_rich_link, parent, false);
                chatItemHolder = new ChatItemReceivedRichLinkHolder(view, viewType);
                break;
            }
            // getViewType as written never returns any other code, but such a code still gets the
            // received text row, so the holder is never null below.
            default: {
                // TODO: 处理异常viewType
                View view = getInflater().inflate(R.layout.chat_item_received_text, parent, false);
                chatItemHolder = new ChatItemReceivedTextHolder(view, viewType);
                break;
            }
        }
        // The header icon and the listeners are copied only when a holder is created. Setting them
        // on the adapter later reaches only holders created afterwards.
        chatItemHolder.setIconLeftHeader(iconLeftHeader);
        chatItemHolder.setOnClickMessageListener(onClickMessageListener);
        chatItemHolder.setOnResendMessageListener(onResendMessageListener);
        chatItemHolder.setOnClickBlankAreaListener(onClickBlankAreaListener);
        return chatItemHolder;
    }

    @Override
    public int getViewType(int position) {

        // Example: a received image gives 16 + 1 = 17 and a sent voice gives 0 + 2 = 2. The base
        // of 16 keeps sent and received codes apart.
        int currentOffset = 0;
        int type = 0;
        Message message = getItem(position);
        // A null message, direction or type is drawn as received text, code 16, with type left at
        // 0.
        if (message == null || message.getDirection() == null || message.getType() == null) {
            // TODO: 处理错误数据
            currentOffset = 16;
        } else {
            MsgDirection msgDirection = message.getDirection();
            MsgType msgType = message.getType();
            switch (msgDirection) {
                // Only SEND takes the sent branch; every other direction, RECEIVE included, is
                // treated as received.
                case SEND:
                    currentOffset = 0;
                    switch (msgType) {
                        case text:
                            type = 0;
                            break;
                        case image:
                            type = 1;
                            break;
                        case voice:
                            type = 2;
                            break;
                        // A sent rich link, or any other sent type, falls back to sent text, code
                        // 0.
                        default:
                            // TODO: 处理错误数据
                            type = 0;
                            break;
                    }
                    break;
                default:
                    currentOffset = 16;
                    switch (msgType) {
                        case text:
                            type = 0;
                            break;
                        case image:
                            type = 1;
                            break;
                        // The same index 2 means voice when sent but rich link when received; the
                        // base tells them apart.
                        case richLink:
                            type = 2;
                            break;
                        // A received voice message, or any other received type, becomes code 16
                        // and shows as received text.
                        default:
                            // TODO: 处理错误数据
                            type = 0;
                            break;
                    }
                    break;
            }
        }
        return currentOffset + type;
    }

    /**
     * Should be called before the list is first populated.
     */
    public void setIconLeftHeader(String iconLeftHeader) {
        this.iconLeftHeader = iconLeftHeader;
    }
}
