/*
 * Binds one component SKU inside a combo: image, name, optional production date, a price split
 * into integer and fraction parts, and a quantity line. The caller must supply the login type, the
 * audit state and the two replacement price texts through the setters before bindProduct, because
 * the price branch reads them; until then the int fields stay 0 and the texts null. When the item
 * has no productSku, no view is updated.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalix.common.rsbean.CompositeProductItemVO;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.lantarix.util.Tools;
import com.teldalia.webpimgloader.ImageLoader;

public class ItemCombineDetailProductViewHolder extends BaseViewHolder {
    ImageView productImage;
    TextView productName;
    TextView productionDate;
    TextView priceHeader1;
    TextView priceHeader2;
    TextView price;
    TextView priceStern;
    TextView specName;

    private int loginType;
    private int userAuditState;
    private String touristPriceText, disabledPriceText;

    public ItemCombineDetailProductViewHolder(View itemView) {
        super(itemView);
        productImage = itemView.findViewById(R.id.iv_product);
        productName = itemView.findViewById(R.id.tv_product_name);
        productionDate = itemView.findViewById(R.id.tv_production_date);
        priceHeader1 = itemView.findViewById(R.id.tv_price_header1);
        priceHeader2 = itemView.findViewById(R.id.tv_price_header2);
        price = itemView.findViewById(R.id.tv_price);
        priceStern = itemView.findViewById(R.id.tv_price_stern);
        specName = itemView.findViewById(R.id.tv_specName);
    }

    public void bindProduct(CompositeProductItemVO product) {
        if (product.productSku != null) {
            ProductSkuVO productSkuVO = product.productSku;
            // Refreshes the SKU's price data before price is read below.
            productSkuVO.updatePriceData();
            ImageLoader.getInstance().displayImage(productSkuVO.imgUrl, productImage);
            productName.setText(productSkuVO.productName);
            productionDate.setVisibility(productSkuVO.showProductionDate ? View.VISIBLE : View.GONE);
            if (productSkuVO.showProductionDate) {
                productionDate.setText(productSkuVO.getProductionDateText());
            }

            // A price of 0 or less is replaced by a prompt. The tourist login type gets the
            // tourist text; otherwise, when the audit state is not 启用, the disabled text is used.
            // The other price views are cleared so no amount from an earlier bind remains.
            if (loginType == ApiConstants.LoginType.游客.loginType && productSkuVO.price <= 0) {
                priceHeader1.setTextColor(0xFFD91F2F);
                priceHeader1.setText(touristPriceText);
                priceHeader2.setText("");
                price.setText("");
                priceStern.setText("");
            } else if (userAuditState != ApiConstants.UserAuditState.启用.state && productSkuVO.price <= 0) {
                priceHeader1.setTextColor(0xFFD91F2F);
                priceHeader1.setText(disabledPriceText);
                priceHeader2.setText("");
                price.setText("");
                priceStern.setText("");
            } else {
                priceHeader1.setText("批价 ");
                priceHeader2.setText("");
                // The formatted price is split at the first dot. If it is "12.5", the large view
                // shows "12" and the stern shows ".5 元/" plus the unit; with no dot, the whole
                // string goes to the large view.
                String priceStr = Tools.formatDouble(productSkuVO.price);
                int index = priceStr.indexOf(".");
                if (index == -1) {
                    price.setText(priceStr);
                    priceStern.setText(" 元/" + productSkuVO.priceunit);
                } else {
                    price.setText(priceStr.substring(0, index));
                    priceStern.setText(priceStr.substring(index, priceStr.length()) + " 元/" + productSkuVO.priceunit);
                }
            }

            // Multiplier from the sale unit to the minimum unit; it applies only to unpacked
            // sales, otherwise 1.
            int minUnitToSaleUnit = productSkuVO.unpackSale ? productSkuVO.saleSpecQuantity : 1;
            // For unpacked sales, the count is shown in its own unit when that unit is the minimum
            // unit, and converted otherwise; for example, saleSpecQuantity 12 and productCount 2
            // give 24 minUnits. For packed sales, the count is shown with the ordered unit when
            // exactly one of saleUnit and productUnit equals priceunit; otherwise it is shown as
            // count times specName.
            String spec = productSkuVO.unpackSale
                    ? productSkuVO.minUnit.equals(product.productUnit)
                    ? "数量: " + product.productCount + product.productUnit
                    : "数量: " + minUnitToSaleUnit * product.productCount + productSkuVO.minUnit
                    : !productSkuVO.priceunit.equals(productSkuVO.saleUnit)
                    && productSkuVO.priceunit.equals(product.productUnit)
                    ? "数量: " + product.productCount + product.productUnit
                    : productSkuVO.priceunit.equals(productSkuVO.saleUnit)
                    && !productSkuVO.priceunit.equals(product.productUnit)
                    ? "数量: " + product.productCount + product.productUnit
                    : "数量: " + product.productCount + "*" + productSkuVO.specName;
            specName.setText(spec);
        }
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserAuditState(int userAuditState) {
        this.userAuditState = userAuditState;
    }

    public void setTouristPriceText(String touristPriceText) {
        this.touristPriceText = touristPriceText;
    }

    public void setDisabledPriceText(String disabledPriceText) {
        this.disabledPriceText = disabledPriceText;
    }
}
