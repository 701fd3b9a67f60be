/*
 * Feeds a list with live-session cards, one per item in the supplied list. getView inflates or
 * reuses a card and caches its subviews in a ViewHolder. It then sizes the cover area to a 16:9
 * box of the screen width, fills the title, cover, login tag and state, and finally rebuilds the
 * advisers area. bindPersons lays out advisers two per row, working out the row count and asking
 * createPersonRow for each row. Missing cover or avatar URLs fall back to bundled placeholder
 * images.
 */
package com.cylelor.app.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.live.R;
import com.cylelor.app.live.bean.ZhiboItemInfoBean;
import com.cylelor.app.live.bean.ZhiboPersonInfoBean;

import java.util.List;

public class LiveListAdapter extends BaseAdapter {
    /**
     * Held as given, so the count and contents follow whatever the caller's list holds.
     */
    private List<ZhiboItemInfoBean> items;
    private LayoutInflater inflater;
    private Context context;

    public LiveListAdapter(Context context, List<ZhiboItemInfoBean> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns 0 when the window service is unavailable, which makes the cover area 0 pixels tall.
     */
    private int getScreenWidth() {
        int screenWidth = 0;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * Builds one row of two advisers, where row index i shows entries 2i and 2i+1. When the list
     * length is odd and this is the last row, only entry 2i exists, so the right half is hidden
     * instead of read. For example, with five advisers, row 2 shows entry 4 alone.
     */
    private View createPersonRow(List<ZhiboPersonInfoBean> personInfoBeans,
                                 int index, boolean isLast, boolean isOdd) {
        // Inflated fresh for each row, so no view state carries over from one row to the next.
        View itemView = inflater.inflate(R.layout.item_invest_live_list_item, null);
        SimpleDraweeView leftIcon = (SimpleDraweeView)itemView.findViewById(R.id.zhibo_person_iv1);
        TextView leftName = (TextView)itemView.findViewById(R.id.zhibo_person_des_tv1);
        SimpleDraweeView rightIcon = (SimpleDraweeView)itemView.findViewById(R.id.zhibo_person_iv2);
        TextView rightName = (TextView)itemView.findViewById(R.id.zhibo_person_des_tv2);
        ZhiboPersonInfoBean leftBean = personInfoBeans.get(index * 2);
        String iconUrl = leftBean.getAvatar();
        if (iconUrl == null) {
            leftIcon.setImageResource(R.drawable.zhibo_person_fail);
        } else {
            leftIcon.setImageURI(iconUrl);
        }
        leftName.setText(leftBean.getAdviserName());
        if (isLast && isOdd) {
            rightIcon.setVisibility(View.GONE);
            rightName.setVisibility(View.GONE);
        } else {
            ZhiboPersonInfoBean rightBean = personInfoBeans.get(index * 2 + 1);
            iconUrl = rightBean.getAvatar();
            if (iconUrl == null) {
                rightIcon.setImageResource(R.drawable.zhibo_person_fail);
            } else {
                rightIcon.setImageURI(iconUrl);
            }
            rightName.setText(rightBean.getAdviserName());
        }
        return itemView;
    }

    private void bindPersons(ZhiboItemInfoBean item, ViewHolder holder) {
        List<ZhiboPersonInfoBean> personInfoBeans = item.getAdviserInfo();
        int size = personInfoBeans.size();
        int rowSize;
        boolean isOdd;
        // Rounds up: six advisers give three full rows, seven give four rows with the last one
        // half filled, and an empty list gives no rows.
        if (size % 2 == 0) {
            rowSize = size / 2;
            isOdd = false;
        } else {
            rowSize = size / 2 + 1;
            isOdd = true;
        }
        // A reused card still holds the previous item's rows, so they are cleared before the new
        // ones are added.
        holder.personContainer.removeAllViews();
        for (int i = 0; i < rowSize; ++i) {
            if (i == (rowSize - 1)) {
                holder.personContainer.addView(createPersonRow(personInfoBeans, i, true, isOdd));
            } else {
                holder.personContainer.addView(createPersonRow(personInfoBeans, i, false, isOdd));
            }
        }

    }

    public ZhiboItemInfoBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new card pays for inflation and findViewById, while a reused card gets its cached
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_invest_zhibo, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.zhibo_tittle_tv);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.zhibo_time_tv);
            viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.zhibo_state_iv);
            viewHolder.roomCover = (SimpleDraweeView) convertView.findViewById(R.id.zhibo_room_iv);
            viewHolder.tagIcon = (ImageView) convertView.findViewById(R.id.zhibo_tag_iv);
            viewHolder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.image_container);
            viewHolder.personContainer = (LinearLayout) convertView.findViewById(R.id.zhibo_person_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ZhiboItemInfoBean item = getItemAt(position);
        ViewGroup.LayoutParams params = viewHolder.imageContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenWidth = getScreenWidth();
        // Keeps the cover at 16:9, so a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels
        // after integer division.
        params.height = screenWidth * 9 / 16;
        viewHolder.imageContainer.setLayoutParams(params);
        String coverUrl = item.getImageUrl();
        if (coverUrl != null) {
            viewHolder.roomCover.setImageURI(Uri.parse(coverUrl));
        } else {
            viewHolder.roomCover.setImageResource(R.drawable.zhibo_cover_fail);
        }
        viewHolder.titleView.setText(item.getSubject());
        //鉴权
        if(item.isNeedLogin()) {
            viewHolder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagIcon.setVisibility(View.GONE);
        }
        // States 0, 1 and 2 show the live time with their own icon, and state 3 hides the time.
        // Each case sets visibility explicitly because a reused card may carry the previous item's
        // setting.
        switch (item.getLiveState()) {
            case 0:
                viewHolder.stateIcon.setImageResource(R.drawable.zhibo_notice);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(item.getLiveTime());
                break;
            case 1:
                viewHolder.stateIcon.setImageResource(R.drawable.zhibo_living);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(item.getLiveTime());
                break;
            case 2:
                viewHolder.stateIcon.setImageResource(R.drawable.zhibo_review);
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(item.getLiveTime());
                break;
            case 3:
                viewHolder.stateIcon.setImageResource(R.drawable.zhibo_over);
                viewHolder.timeView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        bindPersons(item, viewHolder);
        return convertView;
    }

    /**
     * Holds the subviews looked up once when a card is inflated, and is stored in that card's tag.
     */
    static final class ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView stateIcon;
        SimpleDraweeView roomCover;
        ImageView tagIcon;
        RelativeLayout imageContainer;
        LinearLayout personContainer;
    }
}
