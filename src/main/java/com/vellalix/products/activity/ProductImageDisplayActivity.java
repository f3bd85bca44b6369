package com.vellalix.products.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.teldalia.webpimgloader.ImageLoader;
import com.vellalix.common.base.BaseActivity;

import java.util.ArrayList;

/**
 * The "images" extra full screen, starting at "position"; a tap closes it.
 */
public class ProductImageDisplayActivity extends BaseActivity {

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_image_display);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        final TextView indexText = (TextView) findViewById(R.id.tv_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                ImageLoader.getInstance().displayImage(images.get(position), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        indexText.setText(images == null ? "" : (position + 1) + "/" + images.size());
    }
}
