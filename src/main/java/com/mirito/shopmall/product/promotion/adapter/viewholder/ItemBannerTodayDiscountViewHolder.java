/*
 * Shows the top banner row of the today-discount list as an image pager whose height comes from
 * the screen width. setBanners sizes the row and copies the promotions into an adapter. It turns
 * on looping auto-scroll only when there is more than one banner. Each page click passes its
 * position and promotion to the listener held here, which is read at click time.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountProductAdapter;
import com.mirito.shopmall.product.promotion.response.TodayDiscountTopPromotionVO;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemBannerTodayDiscountViewHolder extends BaseViewHolder {

    private UltraViewPager bannerPager;

    private TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;

    public ItemBannerTodayDiscountViewHolder(View v) {
        super(v);
        bannerPager = v.findViewById(R.id.ultra_viewpager);
        bannerPager.initIndicator();
        // Converts a bottom margin of 10dp and a dot radius of 2.5dp to pixels for this display.
        bannerPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffe53935).setNormalColor(0x99666666).setMargin(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, v.getResources().getDisplayMetrics())).setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, v.getResources().getDisplayMetrics()));
        bannerPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // build applies the options chained above, so it comes after them.
        bannerPager.getIndicator().build();
    }

    /**
     * Height is two fifths of the screen width, multiplied before dividing in integer math; for
     * example, 1080 gives 432. Skipped when the item has no layout params yet.
     */
    private void adjustBannerHeight(){
        if (itemView.getLayoutParams() != null) {
            int screenWidth = DisplayUtil.getWidthPixels(itemView.getContext());
            int bannerHeight = screenWidth * 2 / 5;
            itemView.getLayoutParams().height = bannerHeight;
        }
    }

    /**
     * list must be non-null here, since its size is read. Zero or one banner disables the
     * indicator; more enable an infinite loop and auto-scroll with an interval of 5000.
     */
    public void setBanners(List<TodayDiscountTopPromotionVO> list){
        adjustBannerHeight();
        bannerPager.setAdapter(new BannerAdapter(list));
        if(list.size()<=1){
            bannerPager.disableIndicator();
        }else{
            bannerPager.setInfiniteLoop(true);
            bannerPager.setAutoScroll(5000);
        }
    }

    class BannerAdapter extends PagerAdapter{

        /**
         * The adapter keeps its own list, so later adds or removes on the caller's list do not
         * change getCount while the pager uses it.
         */
        private List<TodayDiscountTopPromotionVO> promotions =new ArrayList<>();

        private BannerAdapter(List<TodayDiscountTopPromotionVO> promotionList) {
            this.promotions.clear();
            if(promotionList!=null) this.promotions.addAll(promotionList);
        }

        @Override
        public int getCount() {
            return promotions.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so comparing references is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the container below.
            final ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.promotion_item_image,null);
            final TodayDiscountTopPromotionVO promotion = promotions.get(position);
            ImageLoader.getInstance().displayImage(promotion.imgUrl,imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickListener is read when the click happens, so it may be set after
                    // setBanners.
                    if(clickListener!=null) clickListener.onBannerClick(imageView,position,promotion);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener){
        this.clickListener=clickListener;
    }
}
