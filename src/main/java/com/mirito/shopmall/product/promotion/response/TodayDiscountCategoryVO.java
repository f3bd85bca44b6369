/*
 * Holds one product category from the today-discount answer and moves it through an Android
 * Parcel. writeToParcel and the Parcel constructor must use the same field order, and the selected
 * flag travels as a single byte.
 */
package com.mirito.shopmall.product.promotion.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayDiscountCategoryVO implements Parcelable{
    public String categoryId;     //商品类别ID

    public String categoryName;     //商品类别名称

    public boolean selected;     //是否选中

    public String imgUrl;     //图片URL

    public String iconImgUrl;     //图标URL


    @Override
    public String toString() {
        return "TodayDiscountCategory{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", selected=" + selected +
                ", imgUrl='" + imgUrl + '\'' +
                ", iconImgUrl='" + iconImgUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        // This code writes selected as 1 or 0, and the reading constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.imgUrl);
        dest.writeString(this.iconImgUrl);
    }

    public TodayDiscountCategoryVO() {
    }



    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If either side is reordered,
     * every later string lands in the wrong field.
     */
    protected TodayDiscountCategoryVO(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.selected = in.readByte() != 0;
        this.imgUrl = in.readString();
        this.iconImgUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. Both callbacks only
     * delegate to the helper methods below, which call the Parcel constructor or allocate an array
     * of the asked size.
     */
    public static final Creator<TodayDiscountCategoryVO> CREATOR = new Creator<TodayDiscountCategoryVO>() {
        @Override
        public TodayDiscountCategoryVO createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public TodayDiscountCategoryVO[] newArray(int size) {
            return newVOArray(size);
        }

        public TodayDiscountCategoryVO fromParcel(Parcel source) {
            return new TodayDiscountCategoryVO(source);
        }

        public TodayDiscountCategoryVO[] newVOArray(int size) {
            return new TodayDiscountCategoryVO[size];
        }

    };
}
