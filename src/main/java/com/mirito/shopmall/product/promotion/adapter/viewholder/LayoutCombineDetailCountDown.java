/*
 * Looks up the divider, countdown container, header text and countdown timer inside a given view
 * once, and exposes them as public fields so callers set their text and visibility directly.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.mirito.shopmall.product.promotion.R;

public class LayoutCombineDetailCountDown {

    public View dividerLine;
    public LinearLayout countDownLayout;
    public TextView headerView;
    public CountdownView countDownView;

    public LayoutCombineDetailCountDown(View view) {
        dividerLine = view.findViewById(R.id.view_count_down_line);
        countDownLayout = view.findViewById(R.id.layout_count_dowm);
        headerView = view.findViewById(R.id.tv_countdown_header);
        countDownView = view.findViewById(R.id.countdownView);
    }
}
