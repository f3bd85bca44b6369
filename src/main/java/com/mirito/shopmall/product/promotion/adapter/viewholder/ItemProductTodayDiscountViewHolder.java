/*
 * Today-discount tile for a single SKU. After the shared base binding with a favorite presenter,
 * it adds the production date, the spec, a tag flow layout and the accumulate tag. The whole row
 * then reports clicks with its bind-time position.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.productnew.ProductFavoritePresenter;
import com.mirito.shopmall.product.promotion.R;

import java.util.List;

public class ItemProductTodayDiscountViewHolder extends BaseTodayDiscountViewHolder {
    private TextView productionDate, specName;
    private FlowLayout tagLayout;

    public ItemProductTodayDiscountViewHolder(View itemView) {
        super(itemView);
        productionDate = itemView.findViewById(R.id.tv_production_date);
        specName = itemView.findViewById(R.id.tv_spec_name);
        tagLayout = itemView.findViewById(R.id.recycler_product_tag);
    }

    public void bindProductDiscount(final ProductSkuVO productSku, final int position, ProductFavoritePresenter favoritePresenter) {
        super.bindProduct(productSku, favoritePresenter);
        productionDate.setVisibility(productSku.showProductionDate ? View.VISIBLE : View.GONE);
        if (productSku.showProductionDate){
            productionDate.setText(productSku.getProductionDateText());
        }
        specName.setText("规格 " + productSku.specName);
        List productTagItems = productSku.getProductTagItems();
        // An empty tag list hides the layout, but the layout is still given the list.
        tagLayout.setVisibility(productTagItems.isEmpty() ? View.GONE : View.VISIBLE);
        tagLayout.setFlowLayoutTags(productTagItems);
        // The SKU's tag value comes from its own setProductTagVO call and feeds the accumulate
        // tag.
        accumulateTag.setTagText(productSku.setProductTagVO(productSku), false, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive while no listener is set are ignored.
                if (clickListener != null){
                    clickListener.onProductClick(v, position, productSku);
                }
            }
        });
    }
}
