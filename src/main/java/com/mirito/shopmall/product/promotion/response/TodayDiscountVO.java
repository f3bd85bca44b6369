/*
 * Holds one page of the today-discount answer: the promotion id, counts, banner promotions,
 * product SKUs and categories. It can travel in an Android Parcel. The write and read sides use
 * the same order, which differs from the declaration order because both ints come before the three
 * lists. Banners and categories go as typed lists through their own CREATORs. Products use the
 * generic list calls together with ProductSkuVO's class loader.
 */
package com.mirito.shopmall.product.promotion.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.vellalix.common.rsbean.ProductSkuVO;

import java.util.ArrayList;
import java.util.List;

public class TodayDiscountVO implements Parcelable {
    public String promotionId;     //今日优惠活动ID

    public int totalCount;     //商品总数

    public List<TodayDiscountTopPromotionVO> topPromotions;     //促销活动列表

    public List<ProductSkuVO> productSkuList;     //商品列表

    public List<TodayDiscountCategoryVO> categorys;     //商品类别

    public int totalPages;     //总页数


    @Override
    public String toString() {
        return "TodayDiscountVO{" +
                "promotionId='" + promotionId + '\'' +
                ", totalCount=" + totalCount +
                ", topPromotions=" + topPromotions +
                ", productSkuList=" + productSkuList +
                ", categorys=" + categorys +
                ", totalPages=" + totalPages +
                '}';
    }

    public TodayDiscountVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promotionId);
        dest.writeInt(this.totalCount);
        // totalPages is written right after totalCount, not where it is declared. The constructor
        // reads it back at this same position.
        dest.writeInt(this.totalPages);
        dest.writeTypedList(this.topPromotions);
        // writeList stores type information with each element, so the reading side needs a class
        // loader that can find ProductSkuVO.
        dest.writeList(this.productSkuList);
        dest.writeTypedList(this.categorys);
    }



    protected TodayDiscountVO(Parcel in) {
        this.promotionId = in.readString();
        this.totalCount = in.readInt();
        this.totalPages = in.readInt();
        // createTypedArrayList rebuilds each element through the given CREATOR, which matches
        // writeTypedList on the writing side.
        this.topPromotions = in.createTypedArrayList(TodayDiscountTopPromotionVO.CREATOR);
        // readList fills a list it is given, so an empty ArrayList has to exist before the call.
        this.productSkuList = new ArrayList<ProductSkuVO>();
        in.readList(this.productSkuList, ProductSkuVO.class.getClassLoader());
        this.categorys = in.createTypedArrayList(TodayDiscountCategoryVO.CREATOR);
    }

    public static final Creator<TodayDiscountVO> CREATOR = new Creator<TodayDiscountVO>() {
        @Override
        public TodayDiscountVO createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public TodayDiscountVO[] newArray(int size) {
            return newVOArray(size);
        }

        public TodayDiscountVO fromParcel(Parcel source) {
            return new TodayDiscountVO(source);
        }

        public TodayDiscountVO[] newVOArray(int size) {
            return new TodayDiscountVO[size];
        }

    };
}
