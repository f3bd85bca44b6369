/*
 * Extends the shared product row for promotion lists. It adds a dealer-store link, a "more" icon
 * that opens the gather blacklist popup, and a gather message area that callers fill through its
 * getters. show adds the store row after the base binding. bindFavorite copies the number-add
 * control's visibility at call time, so it must run after whatever sets that control.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.rsbean.ShopVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.ProductFavoritePresenter;
import com.vellalix.productnew.adapter.viewholder.ItemYJPProductViewHolder;
import com.vellalix.products.viewmodel.GatherBlacklistPop;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;

public class ItemPromotionProductViewHolder extends ItemYJPProductViewHolder {
    private View inStoreLayout, activeMore;
    private TextView storeName;
    private LinearLayout gatherMsgLayout;
    private TextView gatherMsg;

    public ItemPromotionProductViewHolder(View itemView) {
        super(itemView);
        // These two ids come from com.alvovo.vellalix.R, not this module's R.
        inStoreLayout = itemView.findViewById(com.alvovo.vellalix.R.id.layout_in_store);
        storeName = itemView.findViewById(com.alvovo.vellalix.R.id.tv_store_name);
        gatherMsgLayout = itemView.findViewById(R.id.layout_gather_msg);
        gatherMsg = itemView.findViewById(R.id.tv_gather_msg);
        activeMore = itemView.findViewById(R.id.ic_active_more);
        activeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a context and a non-empty promotion id, both inherited; the popup
                // object is created and not kept.
                if (mContext != null && !StringUtil.isNullOrEmpty(mPromotionId)){
                    new GatherBlacklistPop(mContext, mPromotionId);
                }
            }
        });
    }

    @Override
    public void show(final ProductSkuVO sku, int position) {
        super.show(sku, position);
        // The store row appears only for the dealer sale mode, but its text and click handler are
        // set for every SKU.
        boolean isDealer = sku.saleMode == ApiConstants.ProductSaleMode.经销商.model;
        inStoreLayout.setVisibility(isDealer ? View.VISIBLE : View.GONE);
        storeName.setText(sku.companyName);
        inStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route takes false and the UTF-8 JSON of a ShopVO built from the SKU's
                // company.
                String url = String.format(RouterRules.CI_START_STORE_DETAIL_ACTIVITY, false, ShopCartStringUtil.getUTF8Json(toShopVo(sku)));
                ZenderixRouter.getClient(mContext).build(url).navigate();
            }
        });
    }

    /**
     * Only the shop id and name are filled; the other ShopVO fields keep their defaults.
     */
    private ShopVO toShopVo(ProductSkuVO productSkuVO) {
        ShopVO shopVO = new ShopVO();
        shopVO.shopId = productSkuVO.companyId;
        shopVO.shopName = productSkuVO.companyName;
        return shopVO;
    }

    public void bindFavorite(final ProductSkuVO sku, final ProductFavoritePresenter presenter) {
        // The favorite button mirrors the number-add control: it is hidden whenever that control
        // is not VISIBLE at this call.
        boolean isVisible = getNumberAdd().getVisibility() == View.VISIBLE;
        final TextView favoriteView = getFavoriteState();
        favoriteView.setText(sku.hasFollowed ? "已关注" : "+ 关注");
        favoriteView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the clicked view's context before the add request, and the
                // favorite view is passed along with the SKU.
                presenter.setContext(v.getContext());
                presenter.addProductsToFavorite(sku, favoriteView);
            }
        });
    }

    public void setActiveMoreVisible(boolean visible){
        activeMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public LinearLayout getGatherMsgLayout() {
        return gatherMsgLayout;
    }

    public TextView getGatherMsg() {
        return gatherMsg;
    }
}
