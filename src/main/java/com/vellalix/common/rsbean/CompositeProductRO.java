/*
 * A serializable response body whose getters turn raw fields into display values. Null strings
 * become empty text, null tag lists become fresh empty lists, and the name gets a red prefix span.
 * parse guards a null response before views read it. ProductSkuVO's second constructor turns one
 * of these into a single cart sku, using minDeliverCount and getLimitCount.
 */
package com.vellalix.common.rsbean;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A combination (组合产品) promotion: its price, limits, times and the products it holds.
 */
public class CompositeProductRO implements Serializable {
    public String name;
    public int promotionType;
    public boolean enjoyUserLevelDiscount;
    public int state;
    public String beginDate;
    public String endDate;
    public boolean showCountdownTime;
    public String activityDesc;
    public double packagePrice;
    public double regularPrice;
    public double reducePrice;
    public int stockCount;
    public int stockState;
    public String priceUnit;
    public int minDeliverCount;
    public int limitCount;
    public String describeUrl;
    public String smallImgUrl;
    public String specialAreaId;
    public String userLevelName;
    public List<CompositeProductItemVO> items;
    public List<ProductTagItemVO> productTags;
    public List<ProductTagItemVO> serviceTags;
    public ProductTagVO productTag;

    /**
     * The combination as the service views read it; null gives an empty one.
     */
    public static CompositeProductRO parse(CompositeProductRO product) {
        // A non-null argument comes back as the same object. The fallback has every field at its
        // default, so its lists are null, but the list getters still return empty lists.
        return product == null ? new CompositeProductRO() : product;
    }

    public String getPromotionTime() {
        // Each date is null-guarded separately. A null endDate still yields the begin date
        // followed by " 至 " and nothing after it.
        return StringUtil.nullToEmpty(beginDate) + " 至 " + StringUtil.nullToEmpty(endDate);
    }

    /**
     * How many combinations one user may buy.
     */
    public int getLimitCount() {
        return limitCount;
    }

    public String getLimitDesc() {
        // Only a positive limit produces text. limitCount 3 with priceUnit "件" gives "每人限购3件",
        // while 0 or less gives the empty string.
        return limitCount > 0 ? "每人限购" + limitCount + StringUtil.nullToEmpty(priceUnit) : "";
    }

    public List<ProductTagItemVO> getProductTags() {
        // The empty list is new on each call and is not stored, so adding to it changes nothing in
        // this object.
        return productTags == null ? new ArrayList<ProductTagItemVO>() : productTags;
    }

    public ProductTagVO getProductTagVO() {
        return productTag;
    }

    public CharSequence getProductNameAndTag(Context context) {
        String tag = "组合";
        SpannableString text = new SpannableString(tag + " " + StringUtil.nullToEmpty(name));
        // The span covers indices 0 to tag.length(), so only the two tag characters are coloured;
        // the space and the name keep the default colour.
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red0_v2)), 0, tag.length(), 0);
        return text;
    }

    public String getUserLevelName() {
        return StringUtil.nullToEmpty(userLevelName);
    }

    /**
     * The service promises of the combination (returns, delivery), for the service row and dialog.
     */
    public List<ProductTagItemVO> getServiceTypeTags(Context context, int loginType) {
        return serviceTags == null ? new ArrayList<ProductTagItemVO>() : serviceTags;
    }

    public List<String> getServiceTypes(Context context, int loginType) {
        List<String> names = new ArrayList<>();
        // Collects each tag's tagName in list order. A null serviceTags gives an empty list, and a
        // tag whose name is null adds a null entry.
        for (ProductTagItemVO tag : getServiceTypeTags(context, loginType)) {
            names.add(tag.tagName);
        }
        return names;
    }
}
