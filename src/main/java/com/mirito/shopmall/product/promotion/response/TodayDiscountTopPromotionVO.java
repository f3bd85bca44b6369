/*
 * Carries one top promotion banner (id, name, integer type and image) and moves it to and from an
 * Android Parcel. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.mirito.shopmall.product.promotion.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayDiscountTopPromotionVO implements Parcelable{
    public String promotionId;     //活动ID

    public String promotionName;     //活动名称

    /**
     * The activity compares this value against ApiConstants.PromotionType values to choose which
     * detail page a banner click opens.
     */
    public int promotionType;     //活动类型 ApiConstants.PromotionType.type

    public String imgUrl;     //图片URL


    @Override
    public String toString() {
        return "TodayDiscountTopPromotionVO{" +
                "promotionId='" + promotionId + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", promotionType=" + promotionType +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }

    public TodayDiscountTopPromotionVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promotionId);
        dest.writeString(this.promotionName);
        // The type is written as an int between the name and the image URL, so the constructor
        // must call readInt at that same spot.
        dest.writeInt(this.promotionType);
        dest.writeString(this.imgUrl);
    }

    protected TodayDiscountTopPromotionVO(Parcel in) {
        this.promotionId = in.readString();
        this.promotionName = in.readString();
        this.promotionType = in.readInt();
        this.imgUrl = in.readString();
    }

    /**
     * TodayDiscountVO passes this creator to createTypedArrayList to rebuild its topPromotions
     * list, one element per entry.
     */
    public static final Creator<TodayDiscountTopPromotionVO> CREATOR = new Creator<TodayDiscountTopPromotionVO>() {
        @Override
        public TodayDiscountTopPromotionVO createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public TodayDiscountTopPromotionVO[] newArray(int size) {
            return newVOArray(size);
        }

        public TodayDiscountTopPromotionVO fromParcel(Parcel source) {
            return new TodayDiscountTopPromotionVO(source);
        }

        public TodayDiscountTopPromotionVO[] newVOArray(int size) {
            return new TodayDiscountTopPromotionVO[size];
        }

    };
}
