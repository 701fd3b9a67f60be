/*
 * Binds a received text message to its row, turning links in the title into tappable spans whose
 * taps go to the message listener. A plain tap on the bubble reports the row position, and a long
 * press opens the popup. Content that isSupport rejects shows a placeholder instead. The
 * constructor wires the view once, and setView refreshes the text on each bind.
 */
package com.cylelor.app.im.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.text.style.UrlSpan;
import com.cylelor.app.im.utils.TextViewUtils;

public class ChatItemReceivedTextHolder extends ChatItemHolder {

    private TextView tvContent;

    public ChatItemReceivedTextHolder(View itemView, int viewType) {
        super(itemView, viewType);

        tvContent = (TextView) itemView.findViewById(R.id.ci_tv_content);
        // Caps the bubble at 65 percent of the screen width with integer math, e.g. 1080 px gives
        // 702 px.
        tvContent.setMaxWidth(getMetrics().widthPixels * 65 / 100);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnClickMessageListener() != null) {
                    // Only the adapter position is passed on here, not the message itself.
                    getOnClickMessageListener().onClickMessage(getPosition());
                }
            }
        });
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupWindow(tvContent, getData());
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        // Without a movement method, the link spans built in setView would not react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void setView(int position, Message message) {
        super.setView(position, message);

        boolean isSupport = super.isSupport(message);
        // Content that isSupport rejects shows a fixed placeholder string instead of its title.
        if (isSupport) {
            CharSequence sequence = TextViewUtils.changeURLSpan(tvContent.getContext(), message.getContent().getTitle(), new UrlSpan.OnClickListener() {
                @Override
                public void onClick(String url) {
                    if (getOnClickMessageListener() != null) {
                        getOnClickMessageListener().onClickUrlOfMessage(url);
                    }
                }
            });
            tvContent.setText(sequence);
        } else {
            tvContent.setText(tvContent.getContext().getString(R.string.notSupportThisMessage));
        }
    }

}
