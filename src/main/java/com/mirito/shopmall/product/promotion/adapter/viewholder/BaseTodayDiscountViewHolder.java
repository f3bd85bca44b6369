/*
 * Binds one today-discount product SKU into a list row: image, name, a price or a price message, a
 * struck-through original price, a quantity stepper, a distributor store link and a follow button.
 * Call setLoginType and setAuditState before bindProduct. Both fields start at 0, and they decide
 * whether a price and the stepper appear. bindProduct calls bindFavorite last, because the follow
 * button shows only when the stepper ended up visible. Stepper changes flow through
 * NumberChangeListener into the SKU's count and then to the adapter's click listener.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.ShopVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.common.widgets.NumberChooseView;
import com.vellalix.common.widgets.ProductImageLayout;
import com.vellalix.common.widgets.ProductListBonusAndCouponTagTextView;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.ProductFavoritePresenter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.TodayDiscountProductAdapter;
import com.lantarix.util.Tools;

import java.util.Map;

/**
 * 今日特价商品的item
 */
public class BaseTodayDiscountViewHolder extends BaseViewHolder {

    protected Context context;
    private TextView productName;
    private TextView priceText;
    private TextView originalPriceText;
    private BatchNumberView numberView;
    protected ProductListBonusAndCouponTagTextView accumulateTag;
    private View storeLayout;
    private TextView storeNameText;
    private TextView favoriteText;
    private TextView saleSpecPriceText;
    /**
     * Compared against ApiConstants.LoginType values; it stays 0 until setLoginType is called.
     */
    private int loginType;
    private int auditState;
    /**
     * Text shown in place of a price. It is read once from stored settings in the constructor,
     * with built-in fallbacks.
     */
    private String loginPriceDesc;
    private String auditPriceDesc;
    /**
     * Read when a stepper count changes, not at bind time, so it may be set after bindProduct.
     */
    protected TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener;

    protected ProductImageLayout productImage;

    public BaseTodayDiscountViewHolder(View v) {
        super(v);
        context = v.getContext();
        productImage = v.findViewById(R.id.product_picture);
        productName = v.findViewById(R.id.tv_product_name);
        priceText = v.findViewById(R.id.tv_price);
        originalPriceText = v.findViewById(R.id.tv_original_price);
        numberView = v.findViewById(R.id.number_add);
        accumulateTag = v.findViewById(R.id.layout_accumulate);
        storeLayout = v.findViewById(R.id.layout_in_store);
        storeNameText = v.findViewById(R.id.tv_store_name);
        favoriteText = v.findViewById(R.id.tv_favorite_state);
        saleSpecPriceText = v.findViewById(R.id.tvSaleSpecPriceText);
        // setFlags replaces all of the paint's flags, so anti-aliasing is listed with
        // strike-through to keep it.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Settings are read only here, so a setting stored later is not seen by a holder that
        // already exists.
        Map settingValues = SPStorage.getValueSettings(context);
        if (settingValues != null) {
            loginPriceDesc = (String) settingValues.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            auditPriceDesc = (String) settingValues.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }

        // Covers both a missing settings map and a missing or empty entry.
        if (StringUtil.isNullOrEmpty(loginPriceDesc)) {
            loginPriceDesc = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isNullOrEmpty(auditPriceDesc)) {
            auditPriceDesc = "审核通过后可查看价格";
        }
    }

    /**
     * A null sku skips binding entirely. A null favoritePresenter only hides the follow button.
     */
    public void bindProduct(ProductSkuVO sku, ProductFavoritePresenter favoritePresenter) {
        if (sku != null) {
            int disabledColor = 0xff666666;
            int enabledColor = 0xff333333;
            productImage.setShow(sku);
            productName.setText(sku.getProductNameAndTag(context, ""));
            productName.setTextColor(sku.showAddShopCart ? enabledColor : disabledColor);
            showGatherIcon(sku);
            // The message branches apply only when price is 0 or less, so a guest with a positive
            // price still sees the normal price. Guest status is checked first, so a guest with no
            // price gets the login message, not the audit one.
            if (loginType == ApiConstants.LoginType.游客.loginType && sku.price <= 0) {
                showPriceMessage(loginPriceDesc);
            } else if (auditState != ApiConstants.UserAuditState.启用.state && sku.price <= 0) {
                showPriceMessage(auditPriceDesc);
            } else {
                // Size and bold are reset on every normal bind because showPriceMessage changes
                // this same view to size 12 and normal weight.
                priceText.setTextSize(18);
                priceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Tools.DisplayPrice price = Tools.DisplayPrice.parse(sku.productPrice, 3);
                if (!price.isGone()) {
                    priceText.setText(buildPriceSpan(price.priceIntStr, price.priceLastStr));
                } else {
                    priceText.setText("");
                }
                // When the price is gone the text is empty, so its color is left as it was.
                if (!price.isGone()) {
                    priceText.setTextColor(sku.showAddShopCart ? 0xffd91f2f : disabledColor);
                }
                // Example: with no discount info, price 8 and sellPrice 10 give current 8 and
                // original 10, so a struck-through 10 shows. Equal values, or an original of 0,
                // hide it.
                double currentPrice = getCurrentPrice(sku);
                double originalPrice = getOriginalPrice(sku);
                originalPriceText.setVisibility(originalPrice > 0 && originalPrice > currentPrice && !price.isGone() ? View.VISIBLE : View.GONE);
                // The text is filled even when the view is hidden; visibility alone decides
                // whether it shows.
                String priceStr = StringUtil.getCurrencySymbol() + Tools.formatDouble(originalPrice);
                originalPriceText.setText(priceStr);
            }

            String saleSpecPriceStr = sku.getSaleSpecPriceText();
            if (StringUtil.isNullOrEmpty(saleSpecPriceStr)) {
                saleSpecPriceText.setVisibility(View.GONE);
            } else {
                saleSpecPriceText.setVisibility(View.VISIBLE);
                saleSpecPriceText.setText(saleSpecPriceStr);
            }

            // Guests never get the stepper. Other users lose it only while not in the 启用 audit
            // state with no price; otherwise showAddShopCart decides.
            if (loginType == ApiConstants.LoginType.游客.loginType) {
                numberView.setVisibility(View.GONE);
            } else {
                if (auditState != ApiConstants.UserAuditState.启用.state && sku.price <= 0) {
                    numberView.setVisibility(View.GONE);
                } else {
                    numberView.setVisibility(sku.showAddShopCart ? View.VISIBLE : View.GONE);
                    if (sku.showAddShopCart) {
                        numberView.iv_batch_number_minus.setImageResource(sku.minusRes);
                        numberView.iv_batch_number_plus.setImageResource(sku.pulusRes);
                        // With unpackSale the stepper counts in minUnit and steps by
                        // saleSpecQuantity. Otherwise it counts in saleUnit with a break-up
                        // quantity of 1.
                        numberView.setNumberUnit(sku.unpackSale ? sku.minUnit : sku.saleUnit);
                        int breakUpQuantity = sku.unpackSale ? sku.saleSpecQuantity : 1;
                        numberView.setBreakUpQuantity(breakUpQuantity);
                        numberView.setMinNumber(sku.minNumber);
                        numberView.setMaxNumber(sku.maxNumber);
                        numberView.setCurrentNumber(sku.mCurrentNumber, false);
                    }
                    // The listener is attached even when showAddShopCart hides the stepper.
                    numberView.setOnNumberChangeListener(new NumberChangeListener(sku));
                }
            }
            boolean isDistributor = sku.saleMode == ApiConstants.ProductSaleMode.经销商.model;
            storeLayout.setVisibility(isDistributor ? View.VISIBLE : View.GONE);
            storeNameText.setText(sku.companyName);
            // The click listener is set whether or not the store row is visible. The route
            // template is filled with false and the shop's id and name as UTF-8 JSON.
            storeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String urlTemplate = RouterRules.CI_START_STORE_DETAIL_ACTIVITY;
                    String url = String.format(urlTemplate, false, ShopCartStringUtil.getUTF8Json(toShop(sku)));
                    ZenderixRouter.getClient(context).build(url).navigate();
                }
            });

            // Must run after the stepper visibility above has been set, because bindFavorite reads
            // it.
            bindFavorite(sku, favoritePresenter);
        }
    }

    /**
     * sku must be non-null. The button appears only for 打折促销 or 凑单活动 promotions, with a presenter
     * and a visible stepper; otherwise it is hidden.
     */
    public void bindFavorite(final ProductSkuVO sku, final ProductFavoritePresenter presenter) {
        if (favoriteText != null) {
            if (sku.discountInfo != null
                    && presenter != null
                    && (sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.打折促销.type
                    || sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type)) {
                boolean isCountVisible = numberView.getVisibility() == View.VISIBLE;
                favoriteText.setText(sku.hasFollowed ? "已关注" : "+ 关注");
                favoriteText.setVisibility(isCountVisible ? View.VISIBLE : View.GONE);
                favoriteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setContext(v.getContext());
                        presenter.addProductsToFavorite(sku, favoriteText);
                    }
                });
            } else {
                favoriteText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies only the company id and name, which is all the store-detail route gets here.
     */
    private ShopVO toShop(ProductSkuVO sku) {
        ShopVO shopVO = new ShopVO();
        shopVO.shopId = sku.companyId;
        shopVO.shopName = sku.companyName;
        return shopVO;
    }

    /**
     * Every branch sets the compound drawables, so an icon from an earlier bind never stays on the
     * price view.
     */
    private void showGatherIcon(ProductSkuVO sku) {
        if (sku.discountInfo == null) {

            priceText.setCompoundDrawables(null, null, null, null);
        } else if (sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type) {
            Drawable divideProductTagDrawable = ContextCompat.getDrawable(context, R.drawable.promotion_ic_today_discount_gather_icon);
            // Rounds to the nearest pixel. Example: 14dp at density 2.75 is 38.5; adding 0.5 gives
            // 39.0, which casts to 39.
            int size = (int) (DisplayUtil.dp2px(14f) + 0.5);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // first.
            divideProductTagDrawable.setBounds(0, 0, size, size);
            priceText.setCompoundDrawables(divideProductTagDrawable, null, null, null);
        } else {
            priceText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Also hides the original price, since there is no shown price to compare it with.
     */
    private void showPriceMessage(String message) {
        priceText.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        priceText.setText(message);
        priceText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        priceText.setTextSize(12);
        originalPriceText.setVisibility(View.GONE);
    }


    /**
     * Shrinks everything after the integer string to two thirds size. Example: "12" and ".50" give
     * "12.50", with indices 2 to 5 at 0.6667 size.
     */
    private SpannableString buildPriceSpan(String priceIntStr, String priceLastStr) {
        String price = priceIntStr + priceLastStr;
        int startPosition = priceIntStr.length();
        int endPosition = price.length();
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new RelativeSizeSpan(0.6667f), startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * For 凑单活动, gatherOrderPrice is the current price and price becomes the struck-through
     * original. Otherwise price is current and sellPrice is original. Example: gatherOrderPrice 9
     * and price 12 show 12 struck through.
     */
    private double getCurrentPrice(ProductSkuVO sku) {
        if (sku.discountInfo == null) {
            return sku.price;
        }
        if (sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type) {
            return sku.gatherOrderPrice;
        }
        return sku.price;
    }

    private double getOriginalPrice(ProductSkuVO sku) {
        if (sku.discountInfo == null) {
            return sku.sellPrice;
        }
        if (sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type) {
            return sku.price;
        } else {
            return sku.sellPrice;
        }
    }

    /**
     * Must be set before bindProduct, which reads it for the price and stepper branches.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setAuditState(int state) {
        this.auditState = state;
    }

    public void setOnTodayDiscountClickListener(TodayDiscountProductAdapter.OnTodayDiscountClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the sku it was created for. bindProduct makes a new one on each bind, so counts go to
     * the sku currently shown.
     */
    class NumberChangeListener implements NumberChooseView.OnNumberChangeListener {

        private ProductSkuVO skuVO;

        private NumberChangeListener(ProductSkuVO skuVO) {
            this.skuVO = skuVO;
        }

        @Override
        public void onNumberChange(int number) {
            if (skuVO != null) {
                // The stepper reports in break-up units, and dividing turns that back into sale
                // units. Example: break-up 6 and number 12 give 2; integer division makes 13 give
                // 2 as well.
                skuVO.mCurrentNumber = number / numberView.getBreakUpQuantity();
                if (clickListener != null) {
                    clickListener.onProductSkuClick(skuVO);
                }
            }
        }

        @Override
        public void aboveMaxCount(int maxCount) {

            // A limit count above maxCount means the cap came from stock, so the stock message
            // shows. It uses the store unit unless that is empty or equals the stepper unit.
            if (skuVO.getLimitCount() > maxCount) { //库存数量小于限购数量
                String unit = numberView.getNumberUnit();
                String hint = "库存数量为" + maxCount + ((StringUtil.isNullOrEmpty(skuVO.storeUnit)
                        || skuVO.storeUnit.equals(numberView.getNumberUnit())) ? unit : skuVO.storeUnit);
                ToastUtils.showToast(context, hint);
            } else {
                String hint = "限购数量为" + maxCount + numberView.getNumberUnit();
                ToastUtils.showToast(context, hint);
            }
        }

        @Override
        public void belowMinCount(int minCount) {
            // A minimum of 1 or less shows no toast.
            if (minCount > 1) {
                String hint = "起购数量为" + minCount + numberView.getNumberUnit();
                ToastUtils.showToast(context, hint);
            }
        }
    }
}
