/*
 * Binds a list of news models into ListView rows showing a title, click-count text, an image and a
 * bottom divider, with each row's views cached in a holder stored on the row's tag. Colours and
 * drawables come from ResourceManager. The adapter keeps a theme flag that refreshTheme reads, and
 * each holder remembers the flag it was styled with, so getView restyles a recycled row only when
 * the two differ. A click on a row passes that row's model to the listener.
 */
package com.cylelor.homepage.widget.news;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private static final String tag = NewsListAdapter.class.getSimpleName();
    /**
     * Theme flag read from ResourceManager.isBlack(); rows styled under a different value are
     * restyled on their next bind.
     */
    private boolean blackMode = false;

    private List<HomePageNewNewsModel> newsList;
    private HomePageNewsContract.Listener listener;

    /**
     * Cached child views of one inflated row, stored as the row's tag; blackTheme records the
     * theme value the row was last styled with.
     */
    private class ViewHolder {
        TextView titleView;
        TextView timeView;
        SimpleDraweeView imageView;
        boolean blackTheme;
        View dividerView;
    }

    public NewsListAdapter(List<HomePageNewNewsModel> newsList, HomePageNewsContract.Listener listener) {
        this.newsList = newsList;
        this.listener = listener;
        // Reads the theme before any row is built, so the first inflated rows are compared against
        // the current value.
        refreshTheme();
    }

    /**
     * Stamps the holder with the current flag first, then pulls every colour and drawable fresh
     * from ResourceManager, so calling it again after refreshTheme restyles the row.
     */
    private void applyTheme(ViewHolder holder) {
        holder.blackTheme = blackMode;
        holder.dividerView.setBackgroundColor(ResourceManager.getColorValue("home_news_divide_line_bottom"));
        holder.titleView.setTextColor(ResourceManager.getColorValue("home_features_content_color"));

        holder.imageView.getHierarchy().setFailureImage(ResourceManager.getDrawable("home_news_default_image"));
        // The rounding params are fetched, given the new border colour, and written back with
        // setRoundingParams so the drawee hierarchy applies the change.
        final RoundingParams roundingParams = holder.imageView.getHierarchy().getRoundingParams();
        roundingParams.setBorderColor(ResourceManager.getColorValue("home_news_image_border_color"));
        holder.imageView.getHierarchy().setRoundingParams(roundingParams);
        holder.imageView.getHierarchy().setPlaceholderImage(ResourceManager.getDrawable("home_news_default_image"));

        holder.timeView.setTextColor(ResourceManager.getColorValue("home_news_read_amount_text_color"));
        holder.timeView.setCompoundDrawablesWithIntrinsicBounds(ResourceManager.getDrawable("home_news_read_amount_icon"), null, null, null);
    }

    public HomePageNewNewsModel getNewsItem(int position){
        return newsList.get(position);
    }

    /**
     * Only updates the flag; rows are restyled when the caller triggers a rebind, for example with
     * notifyDataSetChanged.
     */
    public void refreshTheme() {
        blackMode = ResourceManager.isBlack();
    }

    /**
     * Replaces the backing list reference rather than copying into it, then asks the ListView to
     * rebind all rows.
     */
    public void updateNews(List<HomePageNewNewsModel> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final HomePageNewNewsModel item;
        // A null convertView means there is no row to recycle, so one is inflated, its views are
        // cached in a new holder, and it is styled once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_news_widget_list_item, parent,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_news_showTime);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_consulate_news);
            holder.dividerView = convertView.findViewById(R.id.news_line_bottom);
            convertView.setTag(holder);

            applyTheme(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (null != newsList && newsList.size() > 0) {
            // The divider under the last row is hidden and every other row shows it: with three
            // items, position 2 hides it while positions 0 and 1 show it. The explicit VISIBLE
            // branch is needed because a recycled view may have been the last row before.
            if (position == newsList.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        item = getNewsItem(position);
        if(item != null){
            String title = item.getTitle();
            String clickNum = item.getClickNum();
            String image = item.getImage();

            // A null title leaves the recycled row's previous value in place, while a null
            // clickNum clears the text and a null image clears the picture.
            if(title!=null){
                holder.titleView.setText(title);
            }
            if(clickNum!=null){
                holder.timeView.setText(clickNum);
            }else{
                holder.timeView.setText("");
            }
            if(image!=null){
                Uri uri = Uri.parse(image);
                holder.imageView.setImageURI(uri);
            }else{
                holder.imageView.setImageURI((Uri) null);
            }
        }

        // A recycled row styled before a theme change still carries the old flag, so it is
        // restyled here; freshly inflated rows already match.
        if (holder.blackTheme != blackMode) {
            applyTheme(holder);
        }

        // A new listener is set on every bind, so a recycled row reports the item at its current
        // position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });

        return convertView;
    }
}
