/*
 * Shows one product row of the daily seckill list and routes taps on it. bind stores the sku and
 * context, then fills the name, spec and production date, the quantity picker, the price and the
 * state overlays. Tapping the row opens a combination promotion, asks DailySeckillActivity to show
 * a promotion's products, or opens product detail through the router. The constructor looks up the
 * views and wires the number and click listeners. It also reads the price-hiding descriptions and
 * the user's login and audit state from SPStorage. Quantity changes flow from BatchNumberView into
 * sku.mCurrentNumber and then to the OnBatchAddClickListener. A tap before bind does nothing,
 * because sku is still null.
 */
package com.mirito.shopmall.product.promotion.dailyseckill.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rsbean.DiscountInfo;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.common.widgets.NumberChooseView;
import com.vellalix.common.widgets.ProductImageLayout;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.dailyseckill.DailySeckillActivity;
import com.mirito.shopmall.product.promotion.dailyseckill.bean.PromotionSummary;
import com.lantarix.util.Tools;

import java.util.Map;

public class ItemDailySeckillProduct extends ItemDailySeckill {

    /**
     * Set by bind and replaced on each rebind of this reused holder. The click listener and
     * onNumberChange skip their work while it is null.
     */
    private ProductSkuVO sku;

    public ProductImageLayout productImage;
    private View soldOutTag;
    public ImageView pictureTag;
    private TextView productNameView;
    public TextView priceView;
    private TextView originalPriceView;
    protected TextView priceUnitView;
    protected TextView specView;
    private TextView notifyButton;
    private OnBatchAddClickListener batchAddListener;
    private BatchNumberView batchNumberView;
    private String sourceTag;
    private View priceLayout;
    private TextView productionDateView;

    /**
     * Filled in the constructor from the settings map or from built-in text, so neither is left
     * null or empty. updatePrice shows them in place of a price.
     */
    protected String unloginPriceDesc;
    protected String auditPriceDesc;


    /**
     * These are read in the constructor and again on each bind, and used by updatePrice.
     */
    private int userState;
    private int loginType;

    /**
     * Created with the holder and attached once in the constructor. Its messages use the context
     * stored by bind.
     */
    private NumberChooseView.OnNumberChangeListener numberChangeListener = new NumberChooseView.OnNumberChangeListener() {
        @Override
        public void onNumberChange(int number) {
            if (sku != null) {
                // The picker counts in its own unit, and dividing by the break-up quantity stores
                // sale units. With unpackSale and saleSpecQuantity 6, picking 12 stores 2, and
                // integer division turns 13 into 2 as well. Without unpackSale the quantity is 1,
                // so the number is stored unchanged.
                sku.mCurrentNumber = number / batchNumberView.getBreakUpQuantity();
                if (batchAddListener != null) {
                    batchAddListener.onMinusOrPlusPrice(sku);
                }
            }

        }

        @Override
        public void aboveMaxCount(int maxCount) {
            // If the sku's limit is above the cap, the cap came from stock, so the stock message
            // is shown; otherwise the purchase-limit message is shown. storeUnit is used only when
            // it is neither empty (StringUtil.isNullOrEmpty) nor the number unit. This handler has
            // no null check on sku.
            if (sku.getLimitCount() > maxCount) {
                String numberUnit = batchNumberView.getNumberUnit();
                String msg = "库存数量为" + maxCount + (StringUtil.isNullOrEmpty(
                        sku.storeUnit) || sku.storeUnit.equals(batchNumberView.getNumberUnit())
                        ? numberUnit
                        : sku.storeUnit);
                ToastUtils.showToast(context, msg);
            } else {
                String msg = "限购数量为" + maxCount + batchNumberView.getNumberUnit();
                ToastUtils.showToast(context, msg);
            }
        }

        @Override
        public void belowMinCount(int minCount) {
            // A minimum of 1 or less gives no toast, so pressing below such a minimum stays
            // silent.
            if (minCount > 1) {
                String msg = "起购数量为" + minCount + batchNumberView.getNumberUnit();
                ToastUtils.showToast(context, msg);
            }
        }
    };

    /**
     * Assigned in bind, not in the constructor. The listeners, jumpToCombinePromotion and
     * loadDrawable all read it, so they depend on bind having run.
     */
    private Context context;

    public ItemDailySeckillProduct(View view,
                                   OnBatchAddClickListener batchAddListener,
                                   String sourceTag) {
        super(view);
        this.batchAddListener = batchAddListener;
        this.sourceTag = sourceTag;
        batchNumberView = itemView.findViewById(R.id.number_add);
        productImage = itemView.findViewById(R.id.product_picture);
        soldOutTag = itemView.findViewById(R.id.product_picture_xiajia_tag);
        pictureTag = itemView.findViewById(R.id.product_picture_tag);
        productNameView = itemView.findViewById(R.id.tv_product_name);
        priceView = itemView.findViewById(R.id.tv_price);
        originalPriceView = itemView.findViewById(R.id.tv_original_price);
        // setFlags replaces the paint's flags, leaving only strike-through and anti-aliasing, so
        // the original price is always drawn crossed out.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        priceUnitView = itemView.findViewById(R.id.tv_price_sterm);
        specView = itemView.findViewById(R.id.tv_specName);
        notifyButton = itemView.findViewById(R.id.btn_product_notify);
        priceLayout = itemView.findViewById(R.id.layout_price);
        productionDateView = itemView.findViewById(R.id.tv_product_time);

        batchNumberView.setOnNumberChangeListener(numberChangeListener);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (sku != null) {
                    // Taps are routed in order. A 组合产品 promotion opens the combination detail. A
                    // 限时惠 promotion calls showProducts, but only when the context is
                    // DailySeckillActivity; under any other context the tap does nothing. Every
                    // other case opens product detail.
                    if (sku.discountInfo != null && sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.组合产品.type) {
                        jumpToCombinePromotion(sku.discountInfo.attendPromotionId);
                    } else {
                        DiscountInfo info = sku.discountInfo;
                        if (info != null && (info.attendPromotionType == ApiConstants.PromotionType.组合产品.type)) {
                            if (sku.discountInfo != null && sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.组合产品.type) {
                                jumpToCombinePromotion(sku.discountInfo.attendPromotionId);
                            }
                        } else if (info != null && info.attendPromotionType == ApiConstants.PromotionType.限时惠.type) {
                            if (context instanceof DailySeckillActivity) {
                                ((DailySeckillActivity)context).showProducts(sku.getDiscountInfoAttendPromotionId(), sku.productSkuId, sku.imgUrl, sku.imgsUrl);
                            }
                        } else {
                            ProductDetail productDetail = new ProductDetail.Builder().mSkuId(sku.productSkuId).mImgUrl(sku.imgUrl).imgsUrl(sku.imgsUrl).build();
                            // A 大宗商品 product type sets the matching 大宗商品 detail type before the
                            // detail is serialised, so the router request carries it.
                            if (sku.productType == ApiConstants.ProductType.大宗商品.type) {
                                productDetail.mDetailType = ProductDetail.DetailType.大宗商品.type;
                            }

                            //Transfer product detail to json.
                            String productDetailStr = ShopCartStringUtil.getUTF8Json(productDetail);
                            // The router URL is filled with the UTF-8 JSON of the detail and an
                            // empty string for its second slot.
                            String url = String.format(RouterRules.CI_START_PRODUCT_DETAIL_ACTIVITY, productDetailStr, "");
                            ZenderixRouter.getClient(context).build(url).navigate();

                        }
                    }
                }
            }
        });

        // The settings map may be null. If either description is missing or empty
        // (StringUtil.isNullOrEmpty), the built-in text is used instead.
        Map<String, String> valueSettings = SPStorage.getValueSettings(itemView.getContext());
        if (null != valueSettings) {
            unloginPriceDesc = valueSettings.get(GetSettingValuePresenter.SettingValues.未登录查看价格描述.value);
            auditPriceDesc = valueSettings.get(GetSettingValuePresenter.SettingValues.审核拒绝查看价格描述.value);
        }
        if (StringUtil.isNullOrEmpty(unloginPriceDesc)) {
            unloginPriceDesc = "登录后可查看价格，立即登录";
        }
        if (StringUtil.isNullOrEmpty(auditPriceDesc)) {
            auditPriceDesc = "审核通过后可查看价格";
        }
        userState = SPStorage.getUserState();
        loginType = SPStorage.getLoginType(itemView.getContext());
    }

    private void jumpToCombinePromotion(final String promotionId) {
        // Nothing happens when promotionId is empty (StringUtil.isNullOrEmpty). The router result
        // is cast to an Intent and started from the context that bind set.
        if (!StringUtil.isNullOrEmpty(promotionId)) {
            CombineDetailDatas combineDetailDatas = new CombineDetailDatas.Builder().mPromotionId(promotionId).build();
            String url = String.format(RouterRules.CI_GET_COMBINE_PRODUCT_DETAIL_INTENT, ShopCartStringUtil.getUTF8Json(combineDetailDatas));
            Intent combineProductIntent = (Intent)ZenderixRouter.getClient(context).build(url).navigate();
            context.startActivity(combineProductIntent);
        }
    }

    public void bind(ProductSkuVO sku, Context context, int summaryState) {
        // Context and sku are stored first because every later step, and both listeners, read them
        // from the fields.
        this.context = context;
        this.sku = sku;

        productImage.setShow(sku);
        //限时汇右上角标签需隐藏
        productImage.iv_promotion_water_mark.setVisibility(View.GONE);
        //右上角 水印隐藏
        productImage.iv_water_mark.setVisibility(View.GONE);

        productNameView.setText(this.sku.getProductNameAndTag(context, this.sourceTag));
        specView.setText("规格 " + sku.specName);

        //游客，或未审核且无价时，视为无价
        int localLoginType = SPStorage.getLoginType(context);
        int localUserState = SPStorage.getUserState();
        loginType = localLoginType;
        userState = localUserState;
        // A guest always counts as having no price. A user whose state is not 启用 counts as
        // no-price only when the price is 0 or less, and a 启用 user never does. Example: a non-启用
        // user with price 12.5 gives false, so the price and picker are shown.
        boolean hasNoPrice = (localLoginType == ApiConstants.LoginType.游客.loginType || (localUserState != ApiConstants.UserAuditState.启用.state && (this.sku.price <= 0.0)));
        // updateNumberView runs before updateStateView, so it sets the picker's visibility first
        // and updateStateView can then hide it for removed, sold-out, not-started or ended items.
        updateNumberView(hasNoPrice);
        updatePrice(priceView, originalPriceView, this.sku, hasNoPrice);
        updateStateView(summaryState);

        if (StringUtil.isNullOrEmpty(sku.productionDateText)) {
            productionDateView.setVisibility(View.GONE);
        } else {
            productionDateView.setText("生产日期: " + sku.productionDateText);
            productionDateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the notify button, picture tag and sold-out tag first, because a reused holder may
     * still show the previous sku's state. INVISIBLE keeps the sold-out tag's space in the layout,
     * while GONE does not.
     */
    private void updateStateView(int promotionState) {
        boolean enable = true;
        notifyButton.setVisibility(View.GONE);
        pictureTag.setVisibility(View.GONE);
        soldOutTag.setVisibility(View.INVISIBLE);

        if ((sku.productState == ApiConstants.ProductState.下架.state)) {//产品下架
            notifyButton.setVisibility(View.GONE);
            enable = false;
            soldOutTag.setVisibility(View.VISIBLE);
            batchNumberView.setVisibility(View.GONE);
        } else if (!StringUtil.isNullOrEmpty(sku.inventoryShowText)
                && sku.inventoryShowText.contains("抢光")) {//已抢光
            notifyButton.setText("抢光啦");
            notifyButton.setVisibility(View.VISIBLE);
            notifyButton.setBackgroundResource(R.drawable.promotion_bg_product_notify);
            notifyButton.setTextColor(context.getResources().getColor(R.color.textgray1_v2));
            enable = false;

            productImage.tv_kucun.setVisibility(View.GONE);
            pictureTag.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.bt_qiangguang));
            pictureTag.setVisibility(View.VISIBLE);
            batchNumberView.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }

        // The promotion state is applied after the product state and overwrites the button text,
        // colours and background. A sold-out item in a not-started promotion therefore shows the
        // not-started button and keeps its sold-out picture tag, while enable stays false.
        if (promotionState == PromotionSummary.SummaryState.未开始.type) {
            //未开始，即将开始样式
            notifyButton.setVisibility(View.VISIBLE);
            notifyButton.setText("即将开始");
            notifyButton.setTextColor(context.getResources().getColor(R.color.white_v2));
            notifyButton.setBackgroundResource(R.drawable.promotion_bg_product_notify_enable);

            batchNumberView.setVisibility(View.GONE);

        } else if (promotionState == PromotionSummary.SummaryState.已结束.type) {
            notifyButton.setVisibility(View.VISIBLE);
            notifyButton.setText("已结束");
            notifyButton.setTextColor(context.getResources().getColor(R.color.textgray1_v2));
            notifyButton.setBackgroundResource(R.drawable.promotion_bg_product_notify);

            enable = false;

            productImage.tv_kucun.setVisibility(View.GONE);
            pictureTag.setVisibility(View.GONE);
            batchNumberView.setVisibility(View.GONE);
        }
        // When enable is false, the name, spec, price and unit all switch to the disabled colour.
        setTextTip(enable);
    }


    private void setTextTip(boolean isEnable) {
        // Enabled rows use fixed name and price colours. Disabled rows take getNameColor, which
        // gives 下架 products a different colour from other disabled rows.
        productNameView.setTextColor(isEnable ? 0xFF333333 : getNameColor());
        specView.setTextColor(isEnable ? 0xFF333333 : getNameColor());
        priceView.setTextColor(isEnable ? 0xFFD91F2F : getNameColor());
        priceUnitView.setTextColor(isEnable ? 0xFFD91F2F : getNameColor());
    }

    private int getNameColor() {
        return sku.productState == ApiConstants.ProductState.下架.state ? 0xFFcccccc : 0xFF666666;
    }

    private void updatePriceText(boolean noPrice) {
        String priceInt = "";
        String priceFract = "";
        if (!noPrice) {
            if (sku.productPrice == null) {
                priceInt = String.valueOf(0);
            } else {
                priceInt = Tools.formatDouble(sku.productPrice.price);
            }

            int intEnd = priceInt.indexOf(".");
            if (intEnd != -1) {
                priceFract = priceInt.substring(intEnd, priceInt.length()) + " 元/" + sku.priceunit;
                priceInt = priceInt.substring(0, intEnd);
            } else {
                priceFract = " 元/" + sku.priceunit;
            }
        }
        priceView.setText(priceInt);
        priceUnitView.setText(priceFract);
    }

    private void updatePrice(TextView priceView,
                             TextView originalPriceView,
                             ProductSkuVO productSku,
                             boolean noPrice) {
        // A guest with no positive price sees the login description, and a non-启用 user sees the
        // audit description. Both switch to 13sp normal text. The unit is cleared first and set
        // again only with a price.
        priceUnitView.setText("");
        if (loginType == ApiConstants.LoginType.游客.loginType && productSku.price <= 0.0) {
            priceView.setText(unloginPriceDesc);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            originalPriceView.setVisibility(View.GONE);
        } else if (userState != ApiConstants.UserAuditState.启用.state && productSku.price <= 0.0) {
            priceView.setText(auditPriceDesc);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            priceView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            originalPriceView.setVisibility(View.GONE);
        } else {
            //价格
            Tools.DisplayPrice display = Tools.DisplayPrice.parse(productSku.productPrice, 3);
            // noPrice blanks both prices and leaves the unit cleared.
            if (display.isGone() || noPrice) {//为空时处理
                priceView.setText("");
                originalPriceView.setText("");
            } else {//有价
                priceView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                priceView.setText(display.priceIntStr);
                priceUnitView.setText(display.priceLastStr);

                double gatherOrderPrice = productSku.gatherOrderPrice;
                // The crossed-out price is visible only above the price actually charged, which is
                // gatherOrderPrice when positive and price otherwise. Example: gatherOrderPrice 0,
                // price 10 and original 12 give VISIBLE; an original of 10 gives INVISIBLE, which
                // keeps its space. Its text is set in either case.
                double finalPrice = gatherOrderPrice > 0.0 ? productSku.gatherOrderPrice : productSku.price;
                double originalPrice = productSku.getOriginalPrice(ApiConstants.PromotionType.所有类型.type);//原价
                originalPriceView.setVisibility(
                        (originalPrice > 0 && originalPrice > finalPrice) ? View.VISIBLE : View.INVISIBLE);
                originalPriceView.setText(StringUtil.getCurrencySymbol() + Tools.formatDouble(originalPrice));
            }
        }
    }

    /**
     * The picker is shown only when there is a price and sku.showAddShopCart is true. Otherwise
     * the content descriptions of its buttons are cleared.
     */
    private boolean updateNumberView(boolean noPrice) {
        //是否显示数量选择器
        batchNumberView.setVisibility(noPrice || !sku.showAddShopCart ? View.GONE : View.VISIBLE);

        if (batchNumberView.getVisibility() == View.VISIBLE) {
            batchNumberView.iv_batch_number_minus.setImageDrawable(loadDrawable(sku.minusRes));
            batchNumberView.iv_batch_number_plus.setImageDrawable(loadDrawable(sku.pulusRes));
            batchNumberView.setNumberUnit(sku.unpackSale ? sku.minUnit : sku.saleUnit);
            // This is the divisor onNumberChange uses. With unpackSale false it is 1, so picker
            // numbers equal sale units.
            int breakUpQuantity = sku.unpackSale ? sku.saleSpecQuantity : 1; //拆分量
            batchNumberView.setBreakUpQuantity(breakUpQuantity);
            batchNumberView.setMinNumber(sku.minNumber);
            batchNumberView.setMaxNumber(sku.maxNumber);
            batchNumberView.setCurrentNumber(sku.mCurrentNumber, false);
        } else {
            clearBatchDescriptions();
        }
        return noPrice;
    }

    private void clearBatchDescriptions() {
        batchNumberView.btn_batch_number_minus.setContentDescription("");
        batchNumberView.btn_batch_number.setContentDescription("");
        batchNumberView.btn_batch_number_plus.setContentDescription("");
    }

    private Drawable loadDrawable(int res) {
        // Resolves against the context set at the start of bind, which is why bind assigns it
        // before the update steps.
        return ContextCompat.getDrawable(context, res);
    }
}
