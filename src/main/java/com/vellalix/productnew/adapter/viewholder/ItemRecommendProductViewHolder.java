/*
 * Binds one ProductSkuVO to a recommendation card and routes its cart button. Setters or
 * setParameter store the login type, audit state, presale tag and cart listener first. setShow
 * then reads them to choose the name, the price or a prompt in its place, the icons and the stock
 * label, and keeps the sku for the cart click. The click reads that stored sku, so it always acts
 * on the last bound product.
 */
package com.vellalix.productnew.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.vellalix.R;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.productnew.adapter.bean.RecommendParameter;

/**
 * A recommended product card, half the width of a list: picture, name, price (or why it is
 * hidden), stock and a cart button.
 */
public class ItemRecommendProductViewHolder extends BaseViewHolder {

    private final ImageView productImage;
    private final TextView productName;
    private final TextView priceFront;
    private final TextView priceBehind;
    private final ImageView shopCartIcon;
    private final TextView stockText;
    private final ImageView gatherIcon;
    private final FlowLayout tagLayout;
    /**
     * loginType and userState are compared with ApiConstants values in setShow; both stay 0 until
     * set.
     */
    private int loginType;
    private int userState;
    private String presaleTag;
    private OnAddShopCartClickListener addShopCartListener;
    private ProductSkuVO sku;

    public ItemRecommendProductViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.img_product);
        productName = itemView.findViewById(R.id.tv_product_name);
        priceFront = itemView.findViewById(R.id.tv_price_front);
        priceBehind = itemView.findViewById(R.id.tv_price_behind_and_unit);
        shopCartIcon = itemView.findViewById(R.id.icon_shop_cart);
        stockText = itemView.findViewById(R.id.tvCanSellCount);
        gatherIcon = itemView.findViewById(R.id.iv_gather_icon);
        tagLayout = itemView.findViewById(R.id.recycler_product_tag);
        shopCartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first setShow there is no sku, so a tap does nothing.
                if (sku == null) {
                    return;
                }
                // Sold-out skus never reach the listener; the user gets a toast instead.
                if (sku.stockState == ApiConstants.StockState.缺货.state) {
                    ToastUtils.showToast(mContext, "该商品已售罄");
                } else if (addShopCartListener != null) {
                    addShopCartListener.onAddShopCartClick(ItemRecommendProductViewHolder.this.itemView, sku);
                }
            }
        });
    }

    public void setLoginTypeAndUserState(int loginType, int userState) {
        this.loginType = loginType;
        this.userState = userState;
    }

    public void setPresaleTag(String presaleTag) {
        this.presaleTag = presaleTag;
    }

    public void setParameter(RecommendParameter parameter) {
        // A null parameter leaves the earlier settings in place. A non-null one replaces all four,
        // and clears the listener when it holds none.
        if (parameter != null) {
            setLoginTypeAndUserState(parameter.loginType, parameter.userState);
            presaleTag = parameter.presaleTag;
            addShopCartListener = parameter.shopCartClickListener;
        }
    }

    public void setOnAddShopCartClickListener(OnAddShopCartClickListener listener) {
        addShopCartListener = listener;
    }

    public void setShow(ProductSkuVO sku) {
        this.sku = sku;
        ImageLoader.getInstance().displayImage(sku.imgUrl, productImage);
        // presaleTag must be set before this call, since the name is built from it here.
        productName.setText(sku.getProductNameAndTag(mContext, presaleTag));
        boolean guest = loginType == ApiConstants.LoginType.游客.loginType;
        Tools.DisplayPrice price = Tools.DisplayPrice.parse(sku.productPrice, 2);
        // The price is hidden only when it is 0 or less and the viewer is a guest or not yet
        // approved. For example, a logged-in user with a pending audit state and price 0 sees the
        // approval prompt, while any positive price is shown, even to guests.
        if (sku.price <= 0 && (guest || userState != ApiConstants.UserAuditState.启用.state)) {
            priceFront.setText(guest ? "登录后可查看价格" : "审核通过后可查看价格");
            priceBehind.setText("");
        } else {
            priceFront.setText(price.priceIntStr);
            priceBehind.setText(price.priceLastStr);
        }
        boolean gather = sku.discountInfo != null && sku.discountInfo.attendPromotionType == ApiConstants.PromotionType.凑单活动.type;
        gatherIcon.setVisibility(gather ? View.VISIBLE : View.GONE);
        tagLayout.setFlowLayoutTags(sku.getProductTagItems());
        boolean soldOut = sku.stockState == ApiConstants.StockState.缺货.state;
        stockText.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        // The label text is fixed; only its visibility follows the stock state.
        stockText.setText("已抢光");
        shopCartIcon.setVisibility(guest ? View.GONE : View.VISIBLE);
        // Sold out is tested before presale, so a sold-out presale sku gets the sold-out icon.
        shopCartIcon.setImageResource(soldOut ? R.drawable.gouwuche_shouqin
                : sku.stockState == ApiConstants.StockState.预售.state ? R.drawable.gouwuche_yellow_icon : R.drawable.icon_recommend_shopcar);
    }

    public interface OnAddShopCartClickListener {
        void onAddShopCartClick(View itemView, ProductSkuVO vo);
    }
}
