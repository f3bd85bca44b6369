/*
 * Feeds a ViewPager one center-cropped ImageView per URL in the list, loading each through the
 * shared ImageLoader. Each page view is itself the object the pager keeps, so instantiateItem adds
 * and returns it and destroyItem removes it. A tap on a page hands the page index and a copy of
 * the URLs to the listener, if one is set.
 */
package com.vellalix.productnew.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldalia.webpimgloader.ImageLoader;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per image of a product; a tap asks for the large images.
 */
public class BannerImageAdapter extends PagerAdapter {

    private final List<String> imageUrls;
    private OnLargeImageClickListener listener;

    /**
     * Only imageUrls is kept, by reference.
     */
    public BannerImageAdapter(RecyclerView.Adapter owner, RecyclerView.RecycledViewPool pool, List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setListener(OnLargeImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(imageUrls.get(position), image);
        // The listener is read at tap time, so setting it after pages exist still works; position
        // is fixed when the page is created.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLargeImageItemClick(v, position, new ArrayList<>(imageUrls));
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
