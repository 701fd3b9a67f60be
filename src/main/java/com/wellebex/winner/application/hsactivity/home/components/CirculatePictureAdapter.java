package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * One page per ad picture, loaded from its URL. ImageHandler turns the pages round, from the last
 * back to the first. A click on a picture opens the ad's page through the listener.
 */
public class CirculatePictureAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private AdvertiseWidget.ViewPagerListener listener;

    /**
     * @param imageUrls null when there are no ads: the pager then has no pages.
     */
    public CirculatePictureAdapter(Context context, List<String> imageUrls,
                                   AdvertiseWidget.ViewPagerListener listener) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        SimpleDraweeView imageView = new SimpleDraweeView(context, hierarchy);
        imageView.setImageURI(imageUrls.get(position));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.clickJumpDetail();
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
