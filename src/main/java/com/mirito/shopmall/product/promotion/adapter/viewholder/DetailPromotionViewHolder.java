/*
 * Renders one promotion tag row on a product detail page: a type label styled by whether the tag
 * is usable, and a description line. Full-reduce tags join their detail items into one line that
 * is cut off at the end; other tags show their own detail over several lines.
 */
package com.mirito.shopmall.product.promotion.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.rsbean.TagItemDetail;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.productnew.adapter.viewholder.BaseViewHolder;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;

public class DetailPromotionViewHolder extends BaseViewHolder{

    TextView activeTypeText;
    TextView activeDiscText;
    ImageView moreIcon;
    TextView titleText;

    public DetailPromotionViewHolder(View v) {
        super(v);
        activeTypeText = v.findViewById(R.id.tv_active_type);
        activeDiscText = v.findViewById(R.id.tv_active_disc);
        moreIcon = v.findViewById(R.id.ic_active_more);
        titleText = v.findViewById(R.id.tv_title);
    }


    /**
     * tagVO must be non-null, because it is read before any check.
     */
    public void bindTag(ProductTagItemVO tagVO) {
        activeTypeText.setBackgroundResource(tagVO.useable ? R.drawable.shape_round_stroke_red : R.drawable.shape_round_stroke_gray);
        activeTypeText.setTextColor(tagVO.useable ? 0xffd91f2f : 0xff666666);

        // Each branch resets single-line mode so a setting from an earlier bind does not carry
        // over. The more icon is hidden in every branch.
        if (tagVO.tagType == ApiConstants.ProductTagType.凑单.tagType) {
            activeDiscText.setSingleLine(false);
            moreIcon.setVisibility(View.GONE);
        } else if (tagVO.tagType == ApiConstants.ProductTagType.全场满减.tagType) {
            moreIcon.setVisibility(View.GONE);
            activeDiscText.setSingleLine(true);
            activeDiscText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            activeDiscText.setSingleLine(false);
            moreIcon.setVisibility(View.GONE);
        }

        activeTypeText.setText(StringUtil.nullToEmpty(tagVO.tagName));
        // Only 全场满减 tags build their text from detail items; a null result is shown as empty.
        String detail = (tagVO.tagType == ApiConstants.ProductTagType.全场满减.tagType ? buildFullReduceDesc(tagVO) : tagVO.tagDetail);
        activeDiscText.setText(StringUtil.nullToEmpty(detail));
    }

    /**
     * Joins non-empty tagDesc values with semicolons. Example: "A", "", "B" builds "A;B;", and
     * cutting the trailing semicolon gives "A;B". A null tag or null details return null; a list
     * with no usable items returns an empty string.
     */
    private String buildFullReduceDesc(ProductTagItemVO tagVO) {
        String desc = null;
        if (tagVO != null && tagVO.tagItemDetails != null) {
            desc = "";
            for (TagItemDetail detailItem : tagVO.tagItemDetails) {
                if (!StringUtil.isNullOrEmpty(detailItem.tagDesc)) {
                    desc += detailItem.tagDesc;
                    desc += ";";
                }
            }
            if (!StringUtil.isNullOrEmpty(desc)) {
                desc = desc.substring(0, desc.length() - 1);
            }
        }
        return desc;
    }

    public void setTitleVisible(boolean visible) {
        // INVISIBLE keeps the title's layout space while it is hidden.
        titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
