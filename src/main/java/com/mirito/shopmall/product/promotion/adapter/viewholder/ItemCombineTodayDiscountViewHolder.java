/*
 * Today-discount tile for a combo SKU that adds a promotion countdown to the shared base binding.
 * startCountdown picks a phase from the discount start and end times and counts down to the next
 * boundary; on reaching the start, it restarts toward the end. A 1 s interval callback keeps the
 * header and timer visible only within the last three days. stopCountdown halts the timer.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.mirito.shopmall.product.promotion.R;

public class ItemCombineTodayDiscountViewHolder extends BaseTodayDiscountViewHolder {
    /**
     * 86,400,000 ms; the product fits in an int before it is widened to long.
     */
    private final static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private TextView countdownHeader;
    private CountdownView countdownView;

    public ItemCombineTodayDiscountViewHolder(View itemView) {
        super(itemView);
        countdownHeader = itemView.findViewById(R.id.tv_countdown_header);
        countdownView = itemView.findViewById(R.id.cv_countdownView);

    }

    public void bindWithClick(final ProductSkuVO productSku, final int position) {
        // Set before the base binding runs.
        productImage.iv_product.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // No favorite presenter is passed for this tile.
        super.bindProduct(productSku, null);
        accumulateTag.setTagText(productSku.setProductTagVO(productSku), false, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, while the position and SKU are the ones
                // captured at bind.
                if (clickListener != null) {
                    clickListener.onProductClick(v, position, productSku);
                }
            }
        });
    }


    public void startCountdown(final ProductSkuVO productSkuVO) {
        // Without discount info, nothing is shown or started, and the views keep their previous
        // state.
        if (productSkuVO != null && productSkuVO.discountInfo != null) {
            final long current = System.currentTimeMillis();
            final long startTime = productSkuVO.discountInfo.attendPromotionStartTime;
            final long endTime = productSkuVO.discountInfo.attendPromotionEndTime;
            countdownHeader.setText(buildCountdownLabel(current, startTime, endTime));
            long remaining = computeRemaining(current, startTime, endTime);
            // the countdown is only shown within the last three days
            boolean showCountdown = remaining <= 3 * ONE_DAY_MILLIS;
            countdownHeader.setVisibility(showCountdown ? View.VISIBLE : View.INVISIBLE);
            countdownView.setVisibility(showCountdown ? View.VISIBLE : View.INVISIBLE);

            // Days are shown only when more than one day remains at this call.
            DynamicConfig dynamicConfig = new DynamicConfig.Builder().setShowDay(isMoreThanOneDay(remaining)).build();
            countdownView.dynamicShow(dynamicConfig);
            countdownView.start(remaining);
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    long current = System.currentTimeMillis();
                    // At the start boundary, this yields the time left to the end, so the label
                    // turns to 距结束 and the timer restarts. After the end, it yields 0 and the
                    // timer is not restarted.
                    long remaining = computeRemaining(current, startTime, endTime);
                    if (remaining > 0) {
                        countdownHeader.setText(buildCountdownLabel(current, startTime, endTime));
                        cv.start(remaining);
                    }
                }
            });
            countdownView.setOnCountdownIntervalListener(1000L, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remaining) {
                    // This is re-checked every second, so a countdown that begins above three days
                    // appears once it drops to three days; for example, 3 days plus 1 s stays
                    // hidden until one tick later.
                    boolean showCountdown = remaining <= 3 * ONE_DAY_MILLIS;
                    countdownHeader.setVisibility(showCountdown ? View.VISIBLE : View.INVISIBLE);
                    cv.setVisibility(showCountdown ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

    private String buildCountdownLabel(long current, long startTime, long endTime) {
        return startTime > current ? "距开始" : endTime > current ? "距结束" : "已结束";
    }

    private long computeRemaining(long current, long startTime, long endTime) {
        // Before the start, this is the time to the start; during the promotion, the time to the
        // end; after the end, 0, which still counts as within three days.
        return startTime > current ? startTime - current : endTime > current ? endTime - current : 0L;
    }

    private boolean isMoreThanOneDay(long remaining){
        return remaining > ONE_DAY_MILLIS;
    }

    public void stopCountdown(){
        if (countdownView != null){
            countdownView.stop();
        }
    }
}
