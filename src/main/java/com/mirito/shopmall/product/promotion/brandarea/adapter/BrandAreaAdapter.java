/*
 * Renders a list of Promotion rows as one vlayout section and appends one footer row after the
 * last promotion. The layout for each row comes from that Promotion's own viewType.
 * updatePromotions fills the list without any notify call, so the caller must refresh the view
 * afterwards. Title rows show a brand header with a countdown driven by the promotion's start and
 * end strings. Item rows nest a horizontal RecyclerView backed by a BrandAreaProductAdapter that
 * shares this adapter's click listener. Clicking a promotion row reports it to the listener and
 * records a tracking event.
 */
package com.mirito.shopmall.product.promotion.brandarea.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.vellalix.common.tools.DisplayUtil;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.brandarea.bean.Promotion;
import com.mirito.shopmall.product.promotion.brandarea.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.utils.BrandAreaTools;
import com.teldalia.webpimgloader.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BrandAreaAdapter extends BaseAdapter {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_PRODUCT_SINGLE = 2;
    public static final int TYPE_BOTTOM = 3;


    /**
     * Equals 259,200,000 ms (3 × 24 × 60 × 60 × 1000), which fits in int before widening. A
     * running promotion with more time left than this shows its date range instead of a countdown.
     */
    public static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000;   // 3天所对应的毫秒数

    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * Backing rows; the footer sits at the index equal to this list's size and has no entry here.
     */
    private List<Promotion> promotions;
    private BrandAreaItemListener itemListener;
    /**
     * Shows or hides the brand logo on title rows; it is also passed as showTitle to nested
     * product adapters and to tracking calls.
     */
    private boolean showBrandImage;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BrandAreaAdapter(Context context, LayoutHelper layoutHelper, boolean showBrandImage) {
        super(layoutHelper);
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.showBrandImage = showBrandImage;
        promotions = new ArrayList<>();
    }

    /**
     * With isRefresh true the held list is replaced, otherwise the new promotions are appended. A
     * null list only clears (on refresh) or does nothing. Example: 3 held plus 2 appended gives 5
     * rows plus the footer.
     */
    public void updatePromotions(List<Promotion> promotions, boolean isRefresh) {
        if (isRefresh) {
            this.promotions.clear();
        }
        if (promotions != null) {
            this.promotions.addAll(promotions);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Any other type, including the TYPE_BOTTOM that getItemViewType returns for the footer, gets
     * the bottom layout in a plain RecyclerViewItemHolder.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new RecyclerViewTitleItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_brand_area_title, parent, false), showBrandImage);
        } else if (viewType == TYPE_PRODUCT_SINGLE) {
            return new RecyclerViewProductSingleItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_brand_area_product, parent, false));
        } else if (viewType == TYPE_ITEM) {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_brand_area, parent, false));
        } else {
            return new RecyclerViewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_brand_area_bottom, parent, false));
        }
    }

    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // The footer position and null promotions return here, so those rows get no data and no
        // click listener.
        if (position < 0 || position >= promotions.size() || promotions.get(position) == null) {
            return;
        }

        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            ((RecyclerViewTitleItemHolder) holder).bind(promotions.get(position));
        } else if (viewType == TYPE_PRODUCT_SINGLE) {
            ((RecyclerViewProductSingleItemHolder) holder).bind(promotions.get(position));
        } else if (viewType == TYPE_ITEM) {
            // A fresh horizontal layout manager and product adapter are built on every bind, so a
            // recycled row never keeps the previous promotion's products.
            RecyclerView rvProducts = holder.itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvProducts.setLayoutManager(layoutManager);
            BrandAreaProductAdapter adapter = new BrandAreaProductAdapter(showBrandImage, new LinearLayoutHelper(0), promotions.get(position), context);
            adapter.setItemListener(itemListener);
            rvProducts.setAdapter(adapter);
        }


        // position is fixed at bind time, so the click handler re-checks bounds and null against
        // the list as it is when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null && position >= 0 && position < promotions.size()) {
                    Promotion promotion = promotions.get(position);
                    if (promotion != null) {
                        itemListener.onItemClick(promotion);
                        BrandAreaTools.trackActivityTitleClick(showBrandImage, promotion.activityId, promotion.specialAreaId, promotion.name, String.valueOf(promotion.promotionType));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise the footer adds one row,
        // e.g. 4 promotions give 5 rows.
        if (promotions.size() <= 0) {
            return 0;
        }
        return promotions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the data, so it must be one of the TYPE_ constants; out-of-range
        // positions and null entries map to TYPE_BOTTOM.
        if (position >= 0 && position < promotions.size() && promotions.get(position) != null) {
            return promotions.get(position).viewType;
        }
        return TYPE_BOTTOM;
    }

    public void setItemListener(BrandAreaItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Holder with no views of its own, used for nested-list rows and for the footer.
     */
    class RecyclerViewItemHolder extends BaseViewHolder {
        public RecyclerViewItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Brand header row; its countdown state lives in the CountdownView and in rangeText.
     */
    class RecyclerViewTitleItemHolder extends BaseViewHolder {

        public ImageView brandImage;
        public TextView brandNameText;
        public TextView timeText;
        public TextView activityText;
        public CountdownView countdownView;
        /**
         * Date range of the last promotion whose start and end both parsed; showLimitedTime
         * displays it.
         */
        private String rangeText = "";

        public RecyclerViewTitleItemHolder(View itemView, boolean showBrandImage) {
            super(itemView);
            brandImage = itemView.findViewById(R.id.img_brand);
            brandNameText = itemView.findViewById(R.id.tv_brand_name);
            timeText = itemView.findViewById(R.id.tv_brand_time);
            activityText = itemView.findViewById(R.id.tv_brand_activity);
            countdownView = itemView.findViewById(R.id.tv_count_down);
            // Logo visibility is fixed per holder when it is created; bind still loads the image
            // even when it is hidden.
            brandImage.setVisibility(showBrandImage ? View.VISIBLE : View.GONE);
        }

        private void bind(Promotion promotion) {
            ImageLoader.getInstance().loadImage(promotion.brandImgUrl, brandImage);
            brandNameText.setText(promotion.name);
            timeText.setText(promotion.countdownTime);
            activityText.setText(promotion.discountSlogan);
            activityText.setVisibility(StringUtil.isNullOrEmpty(promotion.discountSlogan) ? View.GONE : View.VISIBLE);
            long currentTimeMills = System.currentTimeMillis();
            updateCountdown(currentTimeMills, promotion.startTime, promotion.endTime);
        }

        /**
         * 更新倒计时状态
         *
         * @param currentTimeMills 当前时间
         * @param startTime        开始时间
         * @param endTime          结束时间
         */
        private void updateCountdown(long currentTimeMills, String startTime, String endTime) {
            // Both times must match this pattern and are read in the default time zone. On
            // ParseException the values not yet parsed stay 0 and rangeText keeps its previous
            // value, so a start that fails to parse drops into the ended state.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long startTimeLong = 0, endTimeLong = 0;
            try {
                Date start = simpleDateFormat.parse(startTime);
                startTimeLong = start.getTime();
                Date end = simpleDateFormat.parse(endTime);
                endTimeLong = end.getTime();
                rangeText = formatDateRange(start, end);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // There are three states: not started, running and ended. Example: now is 1,000 ms
            // before start, so a 1,000 ms countdown runs to the start, and then startCountdown
            // runs the full end-minus-start span.
            if (startTimeLong > currentTimeMills) {
                // 距开始
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(startTimeLong - currentTimeMills);
                timeText.setText("距开始");
                long diff = (endTimeLong - startTimeLong);
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                    @Override
                    public void onEnd(CountdownView cv) {
                        startCountdown(countdownView, diff);
                    }
                });
                countdownView.setOnCountdownIntervalListener(1000, null);
            } else if (currentTimeMills >= startTimeLong && endTimeLong > currentTimeMills) {
                // 距结束
                if (endTimeLong - currentTimeMills > THREE_DAYS_MILLIS) {
                    showLimitedTime(countdownView);
                } else {
                    countdownView.setVisibility(View.VISIBLE);
                    startCountdown(countdownView, endTimeLong - currentTimeMills);
                    // Replaces the end listener that startCountdown just set; both listeners end
                    // in endCountdown.
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                        @Override
                        public void onEnd(CountdownView cv) {
                            endCountdown(countdownView);
                        }
                    });
                    countdownView.setOnCountdownIntervalListener(1000, null);
                }
            } else {
                // 结束
                endCountdown(countdownView);
            }
        }


        /**
         * Switches the label to the time-to-end text and starts the view; when the time runs out,
         * endCountdown hides the view. Used for running promotions and as the second phase after
         * the start countdown.
         */
        private void startCountdown(final CountdownView cdv, long millis) {
            timeText.setText("距结束");
            cdv.start(millis);
            cdv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    endCountdown(cv);
                }
            });
        }

        /**
         * End state: stops ticking, zeroes the digits and hides the view, so a recycled holder's
         * earlier countdown does not keep running.
         */
        private void endCountdown(CountdownView cdv) {
            cdv.stop();
            cdv.allShowZero();
            timeText.setText("活动已结束");
            cdv.setVisibility(View.GONE);
        }

        private void showLimitedTime(CountdownView cdv) {
            cdv.stop();
            cdv.allShowZero();
            timeText.setText("限时:" + rangeText);
            cdv.setVisibility(View.GONE);
        }

        /**
         * Example: 5 March to 7 March gives "03.05-03.07". Start and end on the same date give
         * "03.05" followed by the same-day suffix. Null dates give an empty string.
         */
        public String formatDateRange(Date startDate, Date endDate) {
            if (startDate == null || endDate == null) {
                return "";
            }
            if (isSameDay(startDate, endDate)) {
                return formatDate(startDate) + "当天";
            } else {
                return formatDate(startDate) + "-" + formatDate(endDate);
            }
        }

        /**
         * 判断两个时间是否是同一天
         */
        public boolean isSameDay(Date first, Date second) {
            // yyyy-MM-dd
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Compares calendar dates in the default time zone as formatted strings, so the year
            // counts: the same month and day in different years are not the same day.
            String firstDay = sdf.format(first);
            String secondDay = sdf.format(second);
            return firstDay.equals(secondDay);
        }

        private String formatDate(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, hence the +1; single-digit months and days are
            // zero-padded, so March 5 becomes "03.05".
            String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            return (month.length() == 1 ? ("0" + month) : month) + "." +
                    (day.length() == 1 ? ("0" + day) : day);
        }
    }

    /**
     * Banner row that shows one promotion image.
     */
    class RecyclerViewProductSingleItemHolder extends BaseViewHolder {

        private ImageView productImage;

        public RecyclerViewProductSingleItemHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.img_product);
            // Height is two fifths of the screen width minus 12 dp on each side. Example: a 1080
            // px screen where dip2px gives 36 px yields width 1008 and height 2016 / 5 = 403 after
            // integer division.
            int width = DisplayUtil.getWidthPixels(context) - DisplayUtil.dip2px(context, 12) * 2;
            int height = width * 2 / 5;
            productImage.getLayoutParams().height = height;
        }

        private void bind(Promotion promotion) {
            ImageLoader.getInstance().loadImage(promotion.imgUrl, productImage);
        }
    }

    /**
     * Receives the whole Promotion for a click on a promotion row or on any cell of its nested
     * product list.
     */
    public interface BrandAreaItemListener {
        void onItemClick(Promotion promotion);
    }
}
