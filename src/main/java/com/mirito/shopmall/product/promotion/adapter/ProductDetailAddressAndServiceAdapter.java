/*
 * Feeds a product detail list section, laid out through a vlayout LayoutHelper, that shows either
 * a delivery address row or a row of service-type tags. getItemViewType picks the row kind from
 * whether an address has been set. createItemViewHolder inflates the matching layout.
 * bindViewHolder then casts the holder back and fills it from the adapter's userAddress and
 * serviceTypes fields. Clicks on either row go to the shared OnSwitchAddressClickListener, which
 * is read at click time, so setListener may be called after binding.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.productnew.adapter.BaseAdapter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.vellalix.productnew.interfaces.OnSwitchAddressClickListener;
import com.mirito.shopmall.product.promotion.R;

import java.util.List;

/**
 * 详情地址和商品服务
 */
public class ProductDetailAddressAndServiceAdapter extends BaseAdapter {
    /**
     * Null means there is no address row; once set, position 0 becomes the address row and every
     * other position a service row.
     */
    private UserAddressVO userAddress;
    private List<String> serviceTypes;
    public OnSwitchAddressClickListener onSwitchAddressClickListener;

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a BaseViewHolder subclass, so the cast holds.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProductDetailAddressAndServiceAdapter(LayoutHelper helper) {
        super(helper);
    }

    /**
     * 创建不同的itemViewHolder
     * 参数说明：parent: 要依附的ViewGroup viewType:viewType
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View itemView;
        // getItemViewType returns 7 only when an address is set and the position is 0; any other
        // value, including 8, gets a service-type row.
        if (viewType == 7) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_address, parent, false);
            holder = new DetailAddressViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicetype, parent, false);
            holder = new ServiceTypeViewHolder(itemView);
        }
        return holder;
    }

    /**
     * 参数说明：holder：需要设置相关数据的ViewHolder  position：数据源的索引
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The cast below relies on getItemViewType giving the same answer as when the holder was
        // created, so switching the address between null and non-null needs the list refreshed
        // before rebinding.
        int viewType = getItemViewType(position);
        if (viewType == 7) {
            DetailAddressViewHolder detailAddressViewHolder = (DetailAddressViewHolder) holder;
            detailAddressViewHolder.bindAddress(userAddress);
            // Each bind sets a new listener, replacing the one left on a recycled view. The
            // listener reports the userAddress field as it is at click time, so an address set
            // later with setUserAddress is what the click passes on.
            detailAddressViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSwitchAddressClickListener != null) {
                        onSwitchAddressClickListener.onSwitchAddressClick(v, userAddress);
                    }
                }
            });
        } else {
            ServiceTypeViewHolder serviceTypeViewHolder = (ServiceTypeViewHolder) holder;
            serviceTypeViewHolder.bindServiceTypes(serviceTypes);
        }
    }

    /**
     * 参数说明：position:数据源的索引
     * 返回： item对应的类型
     */
    @Override
    public int getItemViewType(int position) {
        if (userAddress != null && position == 0) {
            return 7;
        }
        return 8;
    }

    public void setUserAddress(UserAddressVO userAddress) {
        this.userAddress = userAddress;
    }

    public void setServiceTypes(List<String> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    /**
     * Not static, so the more-icon click can reach the outer adapter's listener field.
     */
    class ServiceTypeViewHolder extends BaseViewHolder {
        FlowLayout flowLayout;
        View moreView;

        private ServiceTypeViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.fl_service_type);
            flowLayout.setLeftDrawable(R.drawable.ic2_hollow_circle_check);
            moreView = itemView.findViewById(R.id.iv_more);
        }

        /**
         * Tapping the more icon asks the listener to show the product services. Nothing happens
         * while no listener is set.
         */
        public void bindServiceTypes(List<String> serviceTypes) {
            flowLayout.setFlowLayout(serviceTypes);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSwitchAddressClickListener != null) {
                        onSwitchAddressClickListener.showProductService();
                    }
                }
            });
        }
    }

    static class DetailAddressViewHolder extends BaseViewHolder {

        TextView addressView;
        TextView detailAddressView;

        private DetailAddressViewHolder(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tv_gooddetail_address);
            detailAddressView = itemView.findViewById(R.id.tv_gooddetail_detail_address);
        }

        /**
         * With a null address the text views keep what they showed before, which on a recycled
         * view is the previous binding. The first line joins province, city and county with single
         * spaces, so "A", "B" and "C" show as "A B C".
         */
        public void bindAddress(UserAddressVO address) {
            if (address != null) {
                addressView.setText(address.province + " " + address.city + " " + address.county);
                detailAddressView.setText(address.getProductAddress());
            }

        }
    }

    public void setListener(OnSwitchAddressClickListener listener) {
        this.onSwitchAddressClickListener = listener;
    }
}
