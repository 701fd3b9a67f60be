/*
 * Base row holder for chat messages. It binds the avatar and the optional time label, forwards
 * taps on blank row space to a listener, and offers a copy popup that subclasses open over a text
 * view. isSupport reports which direction and type pairs have a dedicated row; these are the same
 * six pairs the adapter maps explicitly. The popup is built once per holder and reused, while the
 * text view it acts on is replaced on every show.
 */
package com.cylelor.app.im.adapter.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;
import com.cylelor.app.im.listener.OnClickBlankAreaListener;
import com.cylelor.app.im.listener.OnClickMessageListener;
import com.cylelor.app.im.listener.OnResendMessageListener;
import com.cylelor.app.im.utils.DateUtil;
import com.cylelor.app.ui.widget.UiAdapter;

public class ChatItemHolder extends UiAdapter.ViewHolder<Message> {

    /**
     * Returns false for a null message or null content. Returns true for received text, image or
     * rich link and for sent text, image or voice. Every other pair, including a null direction or
     * type, gives false.
     */
    public static boolean isSupport(Message message) {
        boolean result = false;
        if (message == null || message.getContent() == null) {
            result = false;
        } else if (MsgDirection.RECEIVE == message.getDirection()
                && (MsgType.text == message.getType() || MsgType.image == message.getType() || MsgType.richLink == message.getType())) {
            result = true;
        } else if (MsgDirection.SEND == message.getDirection()
                && (MsgType.text == message.getType() || MsgType.image == message.getType() || MsgType.voice == message.getType())) {
            result = true;
        }
        return result;
    }

    private TextView tvTime;
    private SimpleDraweeView ivHeader;

    /**
     * Read once from the row's resources; subclasses use it through getMetrics to size content
     * relative to the screen.
     */
    private DisplayMetrics metrics;

    private PopupWindow popupWindow;

    /**
     * Replaced on each showPopupWindow call, so the shared popup's listeners act on the latest
     * text view.
     */
    private TextView tvOperate;
    private Message messageOperate;

    private OnClickMessageListener onClickMessageListener;
    private OnResendMessageListener onResendMessageListener;
    private OnClickBlankAreaListener onClickBlankAreaListener;
    private String iconLeftHeader;

    public ChatItemHolder(View itemView, int viewType) {
        super(itemView, viewType);
        metrics = itemView.getResources().getDisplayMetrics();
        tvTime = (TextView) itemView.findViewById(R.id.ci_tv_time);
        ivHeader = (SimpleDraweeView) itemView.findViewById(R.id.ci_iv_header);
        // A tap on the row outside its bubble and other clickable children reaches this listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBlankAreaListener != null) {
                    onClickBlankAreaListener.onClickBlankArea(v);
                }
            }
        });
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public void setOnClickMessageListener(OnClickMessageListener onClickMessageListener) {
        this.onClickMessageListener = onClickMessageListener;
    }

    public OnClickMessageListener getOnClickMessageListener() {
        return onClickMessageListener;
    }

    public void setOnResendMessageListener(OnResendMessageListener onResendMessageListener) {
        this.onResendMessageListener = onResendMessageListener;
    }

    public OnResendMessageListener getOnResendMessageListener() {
        return onResendMessageListener;
    }

    public void setOnClickBlankAreaListener(OnClickBlankAreaListener onClickBlankAreaListener) {
        this.onClickBlankAreaListener = onClickBlankAreaListener;
    }

    protected void showPopupWindow(TextView tvOperate, Message message) {
        this.tvOperate = tvOperate;
        this.messageOperate = message;

        // The view stays unclickable until the popup's dismiss listener restores it, however the
        // popup is closed.
        tvOperate.setClickable(false);

        // Converts 107 by 35 dp to pixels: at 480 dpi this gives 107 * 480 / 160 = 321 by 35 * 3 =
        // 105 pixels.
        int width = (int) ((107 * metrics.densityDpi) / (float) 160);
        int height = (int) ((35 * metrics.densityDpi) / (float) 160);

        // Only the first call builds the popup; later calls reuse it with the size computed at
        // that first call.
        if (popupWindow == null) {
            View rootView = View.inflate(tvOperate.getContext(), R.layout.chat_item_operate, null);

            popupWindow = new PopupWindow();
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setContentView(rootView);

            View btnCopy = rootView.findViewById(R.id.ci_btnCopy);
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder field rather than a captured parameter, so the copy takes
                    // the text of the view passed to the latest call.
                    popupWindow.dismiss();
                    ClipboardManager cm = (ClipboardManager) ChatItemHolder.this.tvOperate.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(ChatItemHolder.this.tvOperate.getText()) ;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ChatItemHolder.this.tvOperate.setClickable(true);
                }
            });
        }

        // copy的对话位置
        int startX = (tvOperate.getWidth() - width) / 2;
        // showAsDropDown anchors below the view's bottom-left corner. The x offset centres the
        // popup, and the negative y lifts it above the view by the view's height, a 4 dp gap and
        // the popup's own height. At 480 dpi, a 400 by 100 px view gives x = 39 and y = -100 - 12
        // - 105 = -217.
        int startY = 0 - tvOperate.getHeight() - ((4 * metrics.densityDpi) / 160) - height;
        // 显示复制按钮
        popupWindow.showAsDropDown(tvOperate, startX, startY);
    }

    @Override
    public void setView(int position, Message data) {
        super.setView(position, data);

        // Sent rows always show the bundled right-side avatar. Received rows use iconLeftHeader,
        // or the default drawable when it is empty.
        if (MsgDirection.SEND == data.getDirection()) {
            ivHeader.setImageURI(Uri.parse("res:///" + R.drawable.chat_header_right));
        } else if(!TextUtils.isEmpty(iconLeftHeader)){
            ivHeader.setImageURI(Uri.parse(iconLeftHeader));
        } else{
            ivHeader.setImageURI(Uri.parse("res:///" + R.drawable.defaultcs));
        }

        // Both branches set visibility because a recycled holder may still show the previous
        // message's time.
        if (data.isShowTime()) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.toDateTime(data.getCreateTime(), 2));
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    public void setIconLeftHeader(String iconLeftHeader) {
        this.iconLeftHeader = iconLeftHeader;
    }
}
