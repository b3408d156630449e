/*
 * Holds one SKU row of ten public String fields and flattens it into an Android Parcel. Product
 * reads it back into its skus list through CREATOR. writeToParcel and the Parcel constructor visit
 * the fields in declaration order, so the two must change together.
 */
package com.qualedex.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSkus implements Parcelable {

    /**
     * The fields are public, so they can be read and written directly as well as through the
     * getters and setters, which add no checks. Prices and stock are Strings, so callers must
     * parse them themselves.
     */
    public String index_image;
    public String color;
    public String color_custom;
    public String color_note;
    public String size;
    public String size_custom;
    public String size_note;
    public String price;
    public String whole_price;
    public String stock;

    /**
     * Leaves all ten fields null until they are assigned.
     */
    public ProductSkus() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getColor() {
        return color;
    }

    public String getColor_custom() {
        return color_custom;
    }

    public String getColor_note() {
        return color_note;
    }

    public String getIndex_image() {
        return index_image;
    }

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getSize_custom() {
        return size_custom;
    }

    public String getSize_note() {
        return size_note;
    }

    public String getStock() {
        return stock;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColor_custom(String color_custom) {
        this.color_custom = color_custom;
    }

    public void setColor_note(String color_note) {
        this.color_note = color_note;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSize_custom(String size_custom) {
        this.size_custom = size_custom;
    }

    public void setSize_note(String size_note) {
        this.size_note = size_note;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written as a string in declaration order, starting with index_image and
        // ending with stock. The Parcel constructor must read them back in that same sequence.
        dest.writeString(this.index_image);
        dest.writeString(this.color);
        dest.writeString(this.color_custom);
        dest.writeString(this.color_note);
        dest.writeString(this.size);
        dest.writeString(this.size_custom);
        dest.writeString(this.size_note);
        dest.writeString(this.price);
        dest.writeString(this.whole_price);
        dest.writeString(this.stock);
    }

    /**
     * Reads the ten strings in the same order writeToParcel wrote them. Any field written as null
     * comes back as null.
     */
    protected ProductSkus(Parcel in) {
        this.index_image = in.readString();
        this.color = in.readString();
        this.color_custom = in.readString();
        this.color_note = in.readString();
        this.size = in.readString();
        this.size_custom = in.readString();
        this.size_note = in.readString();
        this.price = in.readString();
        this.whole_price = in.readString();
        this.stock = in.readString();
    }

    /**
     * Product passes this creator to createTypedArrayList to rebuild each element of its skus
     * list, so the field must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ProductSkus> CREATOR = new Parcelable.Creator<ProductSkus>() {
        @Override
        public ProductSkus createFromParcel(Parcel source) {
            return new ProductSkus(source);
        }

        @Override
        public ProductSkus[] newArray(int size) {
            return new ProductSkus[size];
        }
    };
}
