/*
 * Binds a sent text message, rendering its title with tappable links inside a sent row that also
 * shows the send-state indicator. A long press on the bubble opens the popup, and link taps go to
 * the message listener as URLs.
 */
package com.cylelor.app.im.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.text.style.UrlSpan;
import com.cylelor.app.im.utils.TextViewUtils;

public class ChatItemSentTextHolder extends ChatItemSentHolder {

    private TextView tvContent;

    public ChatItemSentTextHolder(View itemView, int viewType) {
        super(itemView, viewType);

        tvContent = (TextView) itemView.findViewById(R.id.ci_tv_content);
        // Same 65 percent cap as received text, e.g. a 720 px wide screen gives 468 px.
        tvContent.setMaxWidth(getMetrics().widthPixels * 65 / 100);

        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupWindow(tvContent, getData());
                return true;
            }
        });
        // Lets the URL spans built in setView react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void setView(int position, Message message) {
        // super.setView also updates the progress and resend indicators before the text is set.
        super.setView(position, message);
        boolean isSupport = super.isSupport(message);
        // Content that isSupport rejects shows a fixed placeholder string instead of its title.
        if (isSupport) {
            CharSequence content = TextViewUtils.changeURLSpan(tvContent.getContext(), message.getContent().getTitle(),new UrlSpan.OnClickListener(){

                @Override
                public void onClick(String url) {
                    if (getOnClickMessageListener() != null) {
                        getOnClickMessageListener().onClickUrlOfMessage(url);
                    }
                }
            });
            tvContent.setText(content);
        } else {
            tvContent.setText(tvContent.getContext().getString(R.string.notSupportThisMessage));
        }
    }

}
