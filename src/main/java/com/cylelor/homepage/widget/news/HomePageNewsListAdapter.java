/*
 * Backs the rows of the news list: each row shows one HomePageNewsModel's title, time and
 * thumbnail, and taps are passed to the presenter's handleClick. The widget either fills the list
 * it passed in and calls notifyDataSetChanged, or swaps in a new list through replaceData. Rows
 * are recycled through a ViewHolder kept in each row's tag, so every bind must reset each field it
 * touches.
 */
package com.cylelor.homepage.widget.news;

import com.cylelor.app.xf.R;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页要闻资讯组件里面的listView
 */

public class HomePageNewsListAdapter extends BaseAdapter {

    private static final String TAG = HomePageNewsListAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied. getCount and getItem read it directly, so it must be non-null
     * before the list view asks for rows.
     */
    private List<HomePageNewsModel> mModelList;

    private HomePageNewsContract.Presenter mPresenter;

    public HomePageNewsListAdapter(List<HomePageNewsModel> modelList, HomePageNewsContract.Presenter presenter) {
        mModelList = modelList;
        mPresenter = presenter;
    }

    /**
     * Swaps the backing list and asks the list view to redraw. The previous list is no longer
     * read.
     */
    public void replaceData(List<HomePageNewsModel> modelList) {
        mModelList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public HomePageNewsModel getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. A new row is inflated and its child
        // views are cached in a ViewHolder stored as the tag, so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_news_list_item, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.dateTime = (TextView) convertView.findViewById(R.id.news_datetime);
            viewHolder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.news_thumbnail);
            viewHolder.newsLineBottom = convertView.findViewById(R.id.v_news_line_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mModelList != null && mModelList.size() > 0) {
            // The divider is hidden only under the last row: with 5 items, position 4 gets GONE
            // and positions 0 to 3 get VISIBLE. Both branches are needed because a recycled row
            // keeps its earlier visibility.
            if (position == mModelList.size() - 1) {
                viewHolder.newsLineBottom.setVisibility(View.GONE);
            } else {
                viewHolder.newsLineBottom.setVisibility(View.VISIBLE);
            }
        }


        // Final so the click listener below can capture it.
        final HomePageNewsModel item = getItem(position);
        if (item != null) {
            String title = item.getTitle();
            String showTime = item.getShowTime();
            String image = item.getImage();

            // A null title, time or image clears the field, so a recycled row does not keep what
            // it showed before.
            if (title != null) {
                viewHolder.title.setText(title);
            } else {
                viewHolder.title.setText(null);
            }
            if (showTime != null) {
                viewHolder.dateTime.setText(showTime);
            } else {
                viewHolder.dateTime.setText(null);
            }
            if (image != null) {
                // 加载新闻缩略图
                Uri uri = Uri.parse(image);
                viewHolder.thumbnail.setImageURI(uri);
            } else {
                viewHolder.thumbnail.setImageURI((Uri) null);
            }
        }

        // 列表项的点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleClick(item);
            }
        });
        return convertView;
    }

    /**
     * Views of one inflated row, looked up once and kept in the row's tag.
     */
    private class ViewHolder{
        TextView title;
        TextView dateTime;
        SimpleDraweeView thumbnail;
        View newsLineBottom;
    }
}
