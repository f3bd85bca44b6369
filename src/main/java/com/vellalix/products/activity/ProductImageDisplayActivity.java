/*
 * Full-screen gallery: the URL list goes into a BannerImageAdapter inside a ViewPager, and any
 * page tap finishes the activity. A label shows the 1-based page number and the count.
 */
package com.vellalix.products.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.vellalix.common.base.BaseActivity;
import com.vellalix.productnew.adapter.BannerImageAdapter;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;

import java.util.ArrayList;

/**
 * The "images" extra full screen, starting at "position"; a tap closes it.
 */
public class ProductImageDisplayActivity extends BaseActivity {

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_image_display);
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        final TextView indexText = findViewById(R.id.tv_image_index);
        ViewPager pager = findViewById(R.id.image_pager);
        // The adapter's constructor uses only the list, so the other two arguments can be null.
        BannerImageAdapter adapter = new BannerImageAdapter(null, null, images);
        adapter.setListener(new OnLargeImageClickListener() {
            @Override
            public void onLargeImageItemClick(View view, int position, ArrayList<String> urls) {
                finish();
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + images.size());
            }
        });
        // A missing position extra means the first page.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The label is set here too because onPageSelected does not fire when the pager is already
        // on the requested page; for example, position 0 shows 1/n only from here.
        indexText.setText((position + 1) + "/" + images.size());
    }
}
