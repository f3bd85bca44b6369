/*
 * Binds a ProductSkuVO to a promotion product row and keeps the sku's count in step with the row's
 * BatchNumberView. Display options (stock, self pick, presale tag, login type, content
 * descriptions, analytics arg, listener) are set on the holder before show. show reads them to
 * build the spec line, choose the price and configure the stepper's unit, split quantity and
 * limits. After that, the stepper's change callback writes back into the bound sku and tells the
 * listener.
 */
package com.vellalix.productnew.adapter.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.vellalix.R;
import com.lantarix.util.Tools;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.widgets.BatchNumberView;
import com.vellalix.common.widgets.NumberChooseView;
import com.vellalix.common.widgets.ProductImageLayout;
import com.vellalix.productnew.interfaces.OnBatchAddClickListener;

/**
 * A product row of a promotion: picture, name, spec, the price the promotion type gives, and the
 * count stepper that writes the sku's count.
 */
public class ItemYJPProductViewHolder extends BaseViewHolder {

    protected String mPromotionId;
    private final ProductImageLayout productImage;
    private final TextView productName;
    private final TextView specName;
    private final TextView priceText;
    private final TextView originalPriceText;
    private final TextView productNotify;
    private final TextView favoriteState;
    private final BatchNumberView numberAdd;
    private boolean useStoreCount;
    private boolean canSelfPick;
    private boolean addDesc;
    private String descHeader;
    private String presaleTag;
    private int loginType;
    private EvenBaseArg agentArg;
    private OnBatchAddClickListener batchAddListener;
    private ProductSkuVO sku;

    public ItemYJPProductViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.product_picture);
        productName = itemView.findViewById(R.id.tv_product_name);
        specName = itemView.findViewById(R.id.tv_spec_name);
        priceText = itemView.findViewById(R.id.tv_price);
        originalPriceText = itemView.findViewById(R.id.tv_original_price);
        // The original price is always drawn struck through; the flag is set once here because the
        // view is reused for every bind.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        productNotify = itemView.findViewById(R.id.btn_product_notify);
        favoriteState = itemView.findViewById(R.id.tv_favorite_state);
        numberAdd = itemView.findViewById(R.id.number_add);
        numberAdd.setOnNumberChangeListener(new NumberChooseView.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int number) {
                // The stepper counts in its own unit, so the count is divided back into sale units
                // with integer division. With a split quantity of 6, both 12 and 13 give 2. The
                // sku written is whichever one show bound last.
                sku.mCurrentNumber = number / numberAdd.getBreakUpQuantity();
                // The event fires on every change that leaves a count above zero, decreases
                // included.
                if (number > 0 && agentArg != null) {
                    YJPAgent.onEvent(agentArg);
                }
                if (batchAddListener != null) {
                    batchAddListener.onMinusOrPlusPrice(sku);
                }
            }

            @Override
            public void aboveMaxCount(int count) {
                ToastUtils.showToast(mContext, "限购数量为" + count + numberAdd.getNumberUnit());
            }

            @Override
            public void belowMinCount(int count) {
                // A minimum of 1 gives no toast; only a minimum purchase above one is announced.
                if (count > 1) {
                    ToastUtils.showToast(mContext, "起购数量为" + count + numberAdd.getNumberUnit());
                }
            }
        });
    }

    /**
     * A gather promotion (凑单活动) shows the gather price, with the wholesale price struck
     * through; other promotions show the price against the original one.
     */
    public void show(ProductSkuVO sku, int promotionType) {
        this.sku = sku;
        productImage.setShow(sku);
        productName.setText(sku.getProductNameAndTag(mContext, presaleTag));
        String spec = "规格 " + StringUtil.nullToEmpty(sku.specName);
        // Stock is appended only when the option is on and the count is positive; for example,
        // storeCount 24 adds 库存24 followed by storeUnit.
        if (useStoreCount && sku.storeCount > 0) {
            spec += "  库存" + sku.storeCount + StringUtil.nullToEmpty(sku.storeUnit);
        }
        specName.setText(canSelfPick ? spec + "  可自提" : spec);
        boolean guest = loginType == ApiConstants.LoginType.游客.loginType;
        // For a gather promotion, a gatherOrderPrice of 0 or less falls back to sku.price. For
        // example, gather price 8.5 with price 10 shows 8.5, while gather price 0 shows 10.
        double price = promotionType == ApiConstants.PromotionType.凑单活动.type && sku.gatherOrderPrice > 0 ? sku.gatherOrderPrice : sku.price;
        double originalPrice = sku.getOriginalPrice(promotionType);
        // Guests see the prompt only when the sku has no positive price. A guest still sees a
        // positive price, but never the struck-through one.
        if (guest && sku.price <= 0) {
            priceText.setText("登录后可查看价格");
        } else {
            priceText.setText(StringUtil.getCurrencySymbol() + Tools.formatDouble(price) + "/" + StringUtil.nullToEmpty(sku.priceunit));
        }
        originalPriceText.setText(StringUtil.getCurrencySymbol() + Tools.formatDouble(originalPrice));
        originalPriceText.setVisibility(originalPrice > price && !guest ? View.VISIBLE : View.GONE);
        productNotify.setVisibility(sku.stockState == ApiConstants.StockState.缺货.state ? View.VISIBLE : View.GONE);
        // The stepper shows only for logged-in users and for skus flagged for the cart.
        numberAdd.setVisibility(!guest && sku.showAddShopCart ? View.VISIBLE : View.GONE);
        numberAdd.iv_batch_number_minus.setImageResource(sku.minusRes);
        numberAdd.iv_batch_number_plus.setImageResource(sku.pulusRes);
        // In unpack sale the stepper counts small units, with the sale spec quantity as its
        // divisor. Otherwise it counts sale units one to one, which matches the division in
        // onNumberChange.
        numberAdd.setNumberUnit(sku.unpackSale ? sku.minUnit : sku.saleUnit);
        numberAdd.setBreakUpQuantity(sku.unpackSale ? sku.saleSpecQuantity : 1);
        numberAdd.setMinNumber(sku.minNumber);
        // With useStoreCount the upper limit is the stock itself, in place of the sku's purchase
        // limit.
        numberAdd.setMaxNumber(useStoreCount ? sku.storeCount : sku.maxNumber);
        numberAdd.setCurrentNumber(sku.mCurrentNumber, false);
        // Descriptions are only ever written, never cleared, so a reused holder keeps earlier ones
        // when addDesc is off.
        if (addDesc) {
            numberAdd.btn_batch_number_minus.setContentDescription(descHeader + "_minus");
            numberAdd.btn_batch_number_plus.setContentDescription(descHeader + "_plus");
        }
    }

    /**
     * This class sets no handlers on the notify button or the favorite label; these getters let
     * the owner reach them.
     */
    public View getNumberAdd() {
        return numberAdd;
    }

    public TextView getFavoriteState() {
        return favoriteState;
    }

    public View getProductNotify() {
        return productNotify;
    }

    /**
     * With it the stepper goes up to the stock rather than the sku's limit, and the stock shows.
     */
    public void setUseStoreCount(boolean useStoreCount) {
        this.useStoreCount = useStoreCount;
    }

    public void setCanSelfPick(boolean canSelfPick) {
        this.canSelfPick = canSelfPick;
    }

    public void setPresaleTag(String presaleTag) {
        this.presaleTag = presaleTag;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * With it, the stepper's buttons are described as descHeader plus _minus or _plus.
     */
    public void setAddDesc(boolean addDesc) {
        this.addDesc = addDesc;
    }

    public void setDescHeader(String descHeader) {
        this.descHeader = descHeader;
    }

    public void setPromotionId(String promotionId) {
        mPromotionId = promotionId;
    }

    /**
     * The analytics event sent when the count goes up from the row.
     */
    public void setAgentArg(EvenBaseArg agentArg) {
        this.agentArg = agentArg;
    }

    public void setOnBatchAddClickListener(OnBatchAddClickListener listener) {
        batchAddListener = listener;
    }
}
