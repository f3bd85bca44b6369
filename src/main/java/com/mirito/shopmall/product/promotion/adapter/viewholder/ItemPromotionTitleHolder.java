/*
 * Binds the header row of a promotion detail list from an EventDetail: the event image, the type
 * tag and name, the countdown header, an optional level tag and an optional description. bind sets
 * the text rows and hands the image to bindImages. bindImages makes the image open a full-screen
 * image viewer and, when the event has a describe URL, adds a details link that opens a web page.
 * Both click paths launch from the item view's context. The countdown wrapper is built here and
 * handed out through getCountDownView.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellalix.common.base.BaseWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.EventDetail;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.widgets.MultiImageShowView;
import com.vellalix.products.activity.ProductImageDisplayActivity;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.product.promotion.R;
import com.mirito.shopmall.product.promotion.view.PromotionDetailCountDownView;

import java.util.ArrayList;
import java.util.List;

public class ItemPromotionTitleHolder extends RecyclerView.ViewHolder {
    private MultiImageShowView imageShowView;
    private TextView activeTypeView;
    private TextView activeNameView;
    //活动时间倒计时
    private PromotionDetailCountDownView countDownView;
    private View descDivider;
    private TextView activeDescView;
    private Context context;

    public ItemPromotionTitleHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        imageShowView = itemView.findViewById(R.id.layout_multiple);
        activeTypeView = itemView.findViewById(R.id.tv_active_type);
        activeNameView = itemView.findViewById(R.id.tv_active_name);
        countDownView = new PromotionDetailCountDownView(itemView);
        descDivider = itemView.findViewById(R.id.view_activity_desc_divider);
        activeDescView = itemView.findViewById(R.id.tv_active_desc);
        // Default ratio for every holder; setAspectRatio can replace it afterwards.
        imageShowView.setAspectRatio(2.5f);
    }

    public void setAspectRatio(float aspectRatio) {
        imageShowView.setAspectRatio(aspectRatio);
    }

    public void bind(final EventDetail eventInfo) {
        bindImages(eventInfo);
        activeTypeView.setText(eventInfo.getTypeTag());
        //为活动名称前加 6个空格
        String eventName = "      " + eventInfo.name;
        activeNameView.setText(eventName);
        // An off-shelf event hides the timer and replaces the header with a fixed notice; other
        // states do not touch these views here.
        if (eventInfo.state == ApiConstants.PublishState.已下架.type) {
            countDownView.countDownView.setVisibility(View.GONE);
            countDownView.headerTextView.setTextColor(0xFFE53935);
            countDownView.headerTextView.setText("活动已下架");
        }

        String levelTagDetail = null;
        List<ProductTagItemVO> productTags = eventInfo.productTags;
        // Only the first tag's detail is shown; a null or empty tag list leaves it null, which
        // hides the tag row.
        if (productTags != null && productTags.size() > 0) {
            levelTagDetail = productTags.get(0).tagDetail;
        }
        countDownView.levelTagTextView.setVisibility(!StringUtil.isNullOrEmpty(levelTagDetail) ? View.VISIBLE : View.GONE);
        countDownView.levelTagTextView.setText(levelTagDetail);

        // Divider and text share one flag, so the divider never shows without a description.
        boolean hasDesc = !StringUtil.isNullOrEmpty(eventInfo.activityDesc);
        descDivider.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        activeDescView.setVisibility(hasDesc ? View.VISIBLE : View.GONE);
        activeDescView.setText(eventInfo.activityDesc);
    }

    private void bindImages(final EventDetail eventInfo) {
        // Without an image URL the whole image area hides, and the method returns before the
        // details link is set.
        if (StringUtil.isNullOrEmpty(eventInfo.imgUrl)) {
            imageShowView.setVisibility(View.GONE);
            return;
        }
        imageShowView.setVisibility(View.VISIBLE);
        // Single-element list, reused both for display and as the viewer's images extra.
        final ArrayList<String> images = new ArrayList<>();
        images.add(eventInfo.imgUrl);
        imageShowView.setImages(context, images, new MultiImageShowView.ImageClickListener() {
            public void onImageClickListener(View v, String url, int position) {
                if (StringUtil.isNullOrEmpty(url)) {
                    ToastUtils.showToast(context, "该商品暂时没有图片信息");
                    return;
                }
                // Starting the viewer and then overriding the transition needs the context to be
                // an Activity; the cast below throws for any other context.
                Intent intent = new Intent(context, ProductImageDisplayActivity.class);
                intent.putStringArrayListExtra("images", images);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_product_detail_check_pic_enter, R.anim.anim_product_detail_check_pic_exit);
            }
        });
        final String describeUrl = eventInfo.describeUrl;
        // No describe URL means no details link is added.
        if (StringUtil.isNullOrEmpty(describeUrl)) {
            return;
        }
        imageShowView.setSpec("点击查看详情>", R.drawable.shape_bg_sale_detail_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseWebViewActivity.class);
                WebModel model = new WebModel();
                // getClass() here is the anonymous listener's class, so its name is what goes in
                // as the source.
                model.setSource(getClass().getName());
                model.setUrl(describeUrl);
                model.setTitle("活动详情");
                intent.putExtra("web_data", model);
                context.startActivity(intent);
            }
        });
    }

    public PromotionDetailCountDownView getCountDownView() {
        return countDownView;
    }
}
