/*
 * A frame holding a ViewPager that fills it and a small white label pinned to the bottom end
 * corner, hidden until setSpec fills and shows it. Its height is always derived from the width the
 * parent gives and the aspect ratio, whatever height the layout asks for. setImages wraps the URL
 * list in a BannerImageAdapter and turns that adapter's large-image click into an
 * ImageClickListener call with the URL at the clicked position.
 */
package com.vellalix.common.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellalix.productnew.adapter.BannerImageAdapter;
import com.vellalix.productnew.interfaces.OnLargeImageClickListener;

import java.util.ArrayList;

/**
 * Swipeable images at a fixed width-to-height ratio, with an optional label over the corner.
 */
public class MultiImageShowView extends FrameLayout {

    private final ViewPager pager;
    private final TextView specText;
    /**
     * Width divided by height; the default of 2.5 makes a 1000 px wide view 400 px tall.
     */
    private float aspectRatio = 2.5f;

    public MultiImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        specText = new TextView(context);
        specText.setTextColor(0xFFFFFFFF);
        specText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 6 dp converted to pixels for the screen density; the vertical padding is half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        specText.setPadding(padding, padding / 2, padding, padding / 2);
        specText.setVisibility(GONE);
        addView(specText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes onMeasure run again with the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is replaced by an EXACTLY spec, so the pager and the label
        // measure against the derived height; a width of 720 with ratio 2.5 gives 288.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY));
    }

    public void setImages(Context context, final ArrayList<String> urls, final ImageClickListener listener) {
        BannerImageAdapter adapter = new BannerImageAdapter(null, null, urls);
        adapter.setListener(new OnLargeImageClickListener() {
            @Override
            public void onLargeImageItemClick(View view, int position, ArrayList<String> images) {
                if (listener != null) {
                    // The URL is taken from the list passed to setImages, at the position the
                    // adapter reports.
                    listener.onImageClickListener(view, urls.get(position), position);
                }
            }
        });
        pager.setAdapter(adapter);
    }

    public void setSpec(String label, int background, OnClickListener click) {
        specText.setText(label);
        specText.setBackgroundResource(background);
        specText.setOnClickListener(click);
        specText.setVisibility(VISIBLE);
    }

    public interface ImageClickListener {
        void onImageClickListener(View v, String url, int position);
    }
}
