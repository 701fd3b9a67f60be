/*
 * Renders a sent voice message whose bubble width grows with the clip length and whose icon
 * animates while the clip plays. bind reads the duration and playing state from the message
 * content, sizes the container and shows the length in seconds. A tap on the container reports the
 * holder's position to the action listener through onProgress.
 */
package com.cylelor.app.im.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.im.ImResources;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.ui.widget.HolderAdapter;

public class SentVoiceHolder extends SendStateHolder implements View.OnClickListener {
    private TextView durationText;
    private ImageView voiceIcon;
    private LinearLayout container;

    public SentVoiceHolder(ViewGroup parent, HolderAdapter<Message> adapter, int layoutRes) {
        super(parent, adapter, layoutRes);
    }

    // Bubble width in dp for a voice message of the given length in seconds.
    public int durationToWidth(int duration) {
        // Up to 2 seconds gives 80. Each second from 3 to 9 adds 9, so 5 seconds gives 107 and 9
        // seconds gives 143. From 10 to 59 seconds, growth is by tens, so 10 gives 152 and 59
        // gives 188. Anything of 60 seconds or more is fixed at 200.
        int width = 0;
        if (duration <= 2) {
            width = 80;
        } else if (duration < 10) {
            width = 80 + 9 * (duration - 2);
        } else if (duration < 60) {
            width = 80 + 9 * (7 + duration / 10);
        } else {
            width = 200;
        }
        return width;
    }

    @Override
    public void bind(int position, com.cylelor.app.im.db.table.Message item) {
        super.bind(position, item);

        com.cylelor.app.im.db.table.Message.Content content = item.getContent();
        // A null content is treated as a zero-length clip that is not playing.
        int duration = 0;
        if (content != null) {
            duration = content.getDuration();
        }

        setPlaying(content != null && content.isPlaying());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Converts dp to pixels, with 160 dpi as the baseline. At 480 dpi, a 107 dp bubble becomes
        // 321 pixels.
        layoutParams.width =  durationToWidth(duration) * getDisplayMetrics2().densityDpi / 160;
        container.setLayoutParams(layoutParams);
        durationText.setText(duration + "\"");

        container.setOnClickListener(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        container = (LinearLayout) view.findViewById(ImResources.IdResources.ci_ll_content);
        voiceIcon = (ImageView) view.findViewById(ImResources.IdResources.ci_iv_content);
        durationText = (TextView) view.findViewById(ImResources.IdResources.tv_voiceDuration);
    }

    public void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            // The play resource must be an AnimationDrawable, because the cast on the next line
            // assumes it.
            voiceIcon.setImageResource(ImResources.DrawableResources.sent_voice_play);
            ((AnimationDrawable) voiceIcon.getDrawable()).start();
        } else {
            // The running animation is stopped before the static icon replaces it.
            Drawable drawable = voiceIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            voiceIcon.setImageResource(ImResources.DrawableResources.voice_right_3);
        }
    }

    @Override
    protected int getLayoutRes() {
        return ImResources.LayoutResources.chat_item_sent_voice;
    }

    @Override
    public void onClick(View v) {
        if (getActionListener() != null) {
            getActionListener().onProgress(getPosition());
        }
    }
}
