/*
 * Shows a text message the user has sent, with links turned into clickable spans, or a placeholder
 * string when the message type is unsupported. A link click is passed to the holder's action
 * listener as onFinished with the link content, and a long press opens the holder's popup for the
 * message.
 */
package com.cylelor.app.im.chat.item;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.chatlist.MessageAdapter;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.widget.span.LinkSpan;
import com.cylelor.app.im.util.LinkifyUtils;

public class SentTextHolder extends SendStateHolder {
    private TextView textView;

    public SentTextHolder(ViewGroup parent, MessageAdapter adapter, int layoutRes) {
        super(parent, adapter, layoutRes);
    }

    @Override
    public void bind(int position, Message item) {
        super.bind(position, item);
        if (isSupported(item)) {
            CharSequence text = LinkifyUtils.linkify(textView.getContext(), item.getContent().getTitle(), new LinkSpan.OnLinkClickListener() {
                @Override
                public void onLinkClick(String content) {
                    if (getActionListener() != null) {
                        getActionListener().onFinished(content);
                    }
                }
            });
            textView.setText(text);
        } else {
            textView.setText(textView.getContext().getString(ImResources.StringResources.notSupportThisMessage));
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        textView = (TextView) view.findViewById(ImResources.IdResources.ci_tv_content);
        // Bubbles are capped at 65% of the screen width, for example 702 pixels on a 1080-pixel
        // screen.
        textView.setMaxWidth(getDisplayMetrics2().widthPixels * 65 / 100);
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopup(textView, getItem());
                // Returning true consumes the long press, so it does not also trigger a link
                // click.
                return true;
            }
        });
        // Without LinkMovementMethod, the clickable spans built by linkify would not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutRes() {
        return ImResources.LayoutResources.chat_item_sent_text;
    }
}
