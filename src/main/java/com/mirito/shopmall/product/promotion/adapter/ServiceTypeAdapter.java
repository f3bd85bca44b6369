/*
 * Renders a vlayout section in which every row is the same service-type strip: a FlowLayout of tag
 * strings, with a left drawable, plus a more icon. Every position is bound to the single
 * serviceTypes list held by the adapter, which is set through setServiceTypes.
 */
package com.mirito.shopmall.product.promotion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.vellalix.common.widgets.FlowLayout;
import com.vellalix.productnew.adapter.BaseAdapter;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.mirito.shopmall.product.promotion.R;

import java.util.List;

/**
 * 商品服务类型列表
 */
public class ServiceTypeAdapter extends BaseAdapter {

    /**
     * Shared by all rows. setServiceTypes does not refresh the list, so a new list shows at the
     * next bind.
     */
    private List<String> serviceTypes;

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServiceTypeAdapter(LayoutHelper helper) {
        super(helper);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only one layout is used, so viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicetype, parent, false);
        BaseViewHolder holder = new ServiceTypeViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        ServiceTypeViewHolder serviceTypeViewHolder = (ServiceTypeViewHolder) holder;
        serviceTypeViewHolder.bindServiceTypes(serviceTypes);
    }

    /**
     * 参数说明：position:数据源的索引
     * 返回： item对应的类型
     */
    @Override
    public int getItemViewType(int position) {
        // The type is constant, so every row uses the same holder and the cast in bindViewHolder
        // always holds.
        return 8;
    }

    public void setServiceTypes(List<String> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    static class ServiceTypeViewHolder extends BaseViewHolder {
        FlowLayout flowLayout;
        View moreView;

        private ServiceTypeViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.fl_service_type);
            // The drawable is set once per holder, at creation, not on each bind.
            flowLayout.setLeftDrawable(R.drawable.ic2_hollow_circle_check);
            moreView = itemView.findViewById(R.id.iv_more);
        }

        public void bindServiceTypes(List<String> serviceTypes) {
            flowLayout.setFlowLayout(serviceTypes);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
