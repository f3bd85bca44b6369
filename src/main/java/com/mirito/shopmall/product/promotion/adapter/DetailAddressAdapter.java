/*
 * Shows a delivery address row and reports taps on it to switchListener along with the stored
 * address, which may be null. Every position uses view type 7 and binds the same address.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.interfaces.OnSwitchAddressClickListener;
import com.mirito.shopmall.product.promotion.R;

public class DetailAddressAdapter extends com.vellalix.productnew.adapter.BaseAdapter {

    private UserAddressVO address;
    private OnSwitchAddressClickListener switchListener;

    public DetailAddressAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_address, parent, false);
        return new DetailAddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        DetailAddressViewHolder viewHolder = (DetailAddressViewHolder) holder;
        // With a null address bindAddress leaves the text untouched, so a recycled row keeps its
        // earlier text.
        viewHolder.bindAddress(address);
        // The click handler reads the address field at tap time, so it passes whatever setAddress
        // stored last, even after binding.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchListener != null) {
                    switchListener.onSwitchAddressClick(v, address);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Differs from the types the other detail adapters return (0 to 6 and 9).
        return 7;
    }

    public void setAddress(UserAddressVO address) {
        this.address = address;
    }

    public void setListener(OnSwitchAddressClickListener listener) {
        this.switchListener = listener;
    }

    static class DetailAddressViewHolder extends BaseViewHolder {

        TextView addressText;

        private DetailAddressViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; item_detail_address must contain
            // R.id.tv_gooddetail_address.
            addressText = itemView.findViewById(R.id.tv_gooddetail_address);
        }

        public void bindAddress(UserAddressVO vo) {
            if (vo != null) {
                addressText.setText(vo.getProductDetailAddressStr());
            }
        }
    }
}
