/*
 * Holds references to a promotion detail countdown area, looked up once from a given view in
 * view-holder style. Callers can then set the header text, the countdown and the user level tag
 * directly through the public fields.
 */
package com.mirito.shopmall.product.promotion.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.mirito.shopmall.product.promotion.R;

public class PromotionDetailCountDownView {
    public LinearLayout countDownLayout;
    public TextView headerTextView;
    public CountdownView countDownView;
    public TextView levelTagTextView;

    /**
     * convertView should contain all four ids; findViewById returns null for any that is missing,
     * leaving that field null.
     */
    public PromotionDetailCountDownView(View convertView) {
        countDownLayout = convertView.findViewById(R.id.layout_count_down);
        headerTextView = convertView.findViewById(R.id.tv_countdown_header);
        countDownView = convertView.findViewById(R.id.countdownView);
        levelTagTextView = convertView.findViewById(R.id.tv_activity_user_level_tag_msg);
    }

}
