/*
 * Turns each image URL into a pager page holding a drawee image view; tapping a page reports that
 * page's URL to the AdClickHandler given at construction. Pages are added and removed as plain
 * views, and each view is also its own page key.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cylelor.app.activitystack.R;

import java.util.ArrayList;

/**
 * 广告图片适配器
 */
public class AdPagerAdapter extends PagerAdapter {

    private ArrayList<String> urls;

    private LayoutInflater inflater;

    public Context context;

    private HomeAdvBanner.AdClickHandler clickHandler;

    public AdPagerAdapter(Context context, ArrayList<String> urls,
                          HomeAdvBanner.AdClickHandler adClickHandler) {
        this.context = context;
        this.urls = urls;
        this.clickHandler = adClickHandler;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no items and the modulo below
        // never divides by zero.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the position into the list's range; with 3 URLs, position 7 maps to 1. Java's
        // remainder keeps the sign of its input, so the branch below only matters for negative
        // positions.
        position %= urls.size();
        if (position < 0) {
            position = urls.size() + position;
        }
        View view = inflater.inflate(R.layout.ad_banner_layout, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_ad_banner);
        imageView.setImageURI(Uri.parse(urls.get(position)));
        imageView.setTag(position);
        // The wrapped index is captured so that a tap reports this page's URL.
        final int index = position;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler.onAdClick(urls.get(index));
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check is enough.
        return view == object;
    }

}
