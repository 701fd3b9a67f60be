/*
 * Shows a sent voice message as a bubble whose width grows with the clip's duration, plus a
 * duration label and an icon that animates while the clip plays. setView reads the duration and
 * the playing flag from the content, calls setStatus to start or stop the animation, and sizes the
 * bubble through getWidth. A tap on the bubble reports the row position to the message listener.
 */
package com.cylelor.app.im.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.im.R;
import com.cylelor.app.im.db.table.Message;

public class ChatItemSentVoiceHolder extends ChatItemSentHolder implements View.OnClickListener {

    private LinearLayout llContent;
    private ImageView ivContent;

    private TextView tvVoiceDuration;

    public ChatItemSentVoiceHolder(View itemView, int viewType) {
        super(itemView, viewType);

        llContent = (LinearLayout) itemView.findViewById(R.id.ci_ll_content);
        ivContent = (ImageView) itemView.findViewById(R.id.ci_iv_content);
        tvVoiceDuration = (TextView) itemView.findViewById(R.id.tv_voiceDuration);
    }

    @Override
    public void setView(int position, Message message) {
        super.setView(position, message);

        // Null content falls back to zero seconds and not playing.
        int voiceDuration = 0;
        Message.Content content = message.getContent();
        if (content != null) {
            voiceDuration = content.getDuration();
        }

        boolean isPlaying = content != null && content.isPlaying();
        setStatus(isPlaying);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        // getWidth returns dp, which is converted to pixels by densityDpi/160; e.g. 107 dp at 320
        // dpi gives 214 px.
        params.width = getWidth(voiceDuration) * getMetrics().densityDpi / 160;
        llContent.setLayoutParams(params);
        // Shows the seconds followed by a double-quote mark, e.g. 5 becomes 5".
        tvVoiceDuration.setText(voiceDuration + "\"");
        // The holder itself is the listener, so a tap on the bubble goes to onClick below.
        llContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (getOnClickMessageListener() != null) {
            getOnClickMessageListener().onClickMessage(getPosition());
        }
    }

    public void setStatus(boolean isPlaying) {
        if (isPlaying) {
            ivContent.setImageResource(R.drawable.sent_voice_play);
            // The cast requires sent_voice_play to be an animation drawable; start() then runs its
            // frames.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivContent.getDrawable();
            animationDrawable.start();
        } else {
            Drawable drawable = ivContent.getDrawable();
            // Stops a running animation before the static icon replaces it.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            ivContent.setImageResource(R.drawable.voice_right_3);
        }
    }

    /**
     * Width in dp: 80 up to 2 s, then 9 more per second up to 143 at 9 s, then 9 more per ten
     * seconds from 152 at 10 s to 188 at 59 s, and 200 from 60 s. For example, 25 s gives 80 + (2
     * + 7) * 9 = 161.
     */
    public int getWidth(int duration) {
        if (duration <= 2) {
            return 80;
        } else if (duration < 10) {
            return 80 + (duration - 2) * 9;
        } else if (duration < 60) {
            return 80 + (duration / 10 + 7) * 9;
        } else {
            return 200;
        }
    }

}
