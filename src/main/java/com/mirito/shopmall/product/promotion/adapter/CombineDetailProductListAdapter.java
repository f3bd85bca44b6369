/*
 * Lists the products inside a combined product. Position 0 is a bold "产品信息" header, and each later
 * position shows productItems at index position - 1. Before each product row binds, it receives
 * the login type, the tourist and disabled price texts and a user state read from SPStorage at
 * construction. Taps on a row go to itemClickListener with the list index and the item's SKU.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.vellalix.common.rsbean.CompositeProductItemVO;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.adapter.viewholder.ItemCombineDetailProductViewHolder;
import com.mirito.shopmall.product.promotion.interfaces.OnItemClickListener;

import java.util.List;

public class CombineDetailProductListAdapter extends com.vellalix.productnew.adapter.BaseAdapter {

    private int loginType;
    /**
     * Must hold at least the item count minus one entries, since the header takes position 0 and
     * is not in the list.
     */
    private List<CompositeProductItemVO> productItems;
    private OnItemClickListener itemClickListener;
    /**
     * Read once in the constructor; a later change in SPStorage is not seen by this adapter
     * instance.
     */
    private int userState;
    private String touristPriceText;
    private String disabledPriceText;

    public CombineDetailProductListAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
        userState = SPStorage.getUserState();
    }

    /**
     * Type 4 is the header TextView built in code; every other type inflates the product row
     * layout.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == 4) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(
                    new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new BaseViewHolder(textView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item_combine_detail_product,
                    parent, false);
            viewHolder = new ItemCombineDetailProductViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 4) {
            TextView textView = (TextView) holder.itemView;
            textView.setBackgroundColor(0xffffffff);
            textView.setTextColor(0xff333333);
            textView.setTextSize(15);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so
            // 31.5 becomes 32 rather than 31.
            int padding = (int) (DisplayUtil.dp2px(12) + 0.5f);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText("产品信息");
        } else if (viewType == 5) {
            // Skips the header: position 1 reads item 0, position 3 reads item 2.
            CompositeProductItemVO vo = productItems.get(position - 1);
            ItemCombineDetailProductViewHolder viewHolder = (ItemCombineDetailProductViewHolder) holder;
            // These setters run before bindProduct, so the row sees the current login type, user
            // state and price texts when it fills in.
            viewHolder.setLoginType(loginType);
            viewHolder.setUserAuditState(userState);
            viewHolder.setTouristPriceText(touristPriceText);
            viewHolder.setDisabledPriceText(disabledPriceText);
            viewHolder.bindProduct(vo);
            // A new listener replaces the one from the row's previous binding, and it keeps this
            // bind's position and vo.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Reports the list index, not the adapter position, so a tap on position 2
                        // passes 1 and that item's SKU.
                        itemClickListener.onItemClick(v, position - 1, vo.productSku);
                    }
                }
            });
        }
    }

    // 第一行为标题，其余为产品
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 4 : 5;
    }

    public void setProductItems(List<CompositeProductItemVO> productItems) {
        this.productItems = productItems;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setTouristPriceText(String touristPriceText) {
        this.touristPriceText = touristPriceText;
    }

    public void setDisabledPriceText(String disabledPriceText) {
        this.disabledPriceText = disabledPriceText;
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
