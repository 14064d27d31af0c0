/*
 * Holds one result entry as plain values: purpose text, width, height, count and the custom, order
 * and use tags taken from RectItem's enums, with no RectF bounds or id. It is built through the
 * Builder, copied value by value, or rebuilt from a Parcel, and the Parcel constructor must read
 * the seven values in the order writeToParcel writes them. Setters change the instance in place,
 * so the copy constructor gives an independent instance when one is needed.
 */
package com.velrarex.cutguide.view.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultItem implements Parcelable {

    private String purpose = "";
    private float width = 0;
    private float height = 0;
    private int count = 0;
    private RectItem.customType cType = RectItem.customType.NONE;
    private RectItem.orderType oType = RectItem.orderType.NONE;
    /**
     * uType defaults to USE, unlike the NONE defaults of the other two tags, so an item built
     * without setUseType reports USE.
     */
    private RectItem.useType uType = RectItem.useType.USE;


    /**
     * Leaves all seven fields at their declared defaults.
     */
    public ResultItem() {}

    private ResultItem(Builder builder){
        this.purpose = builder.purpose;
        this.width = builder.width;
        this.height = builder.height;
        this.count = builder.count;
        this.cType = builder.cType;
        this.oType = builder.oType;
        this.uType = builder.uType;
    }

    @SuppressWarnings("CopyConstructorMissesField")
    public ResultItem(ResultItem item){
        this.purpose = item.getPurpose();
        this.width = item.getWidth();
        this.height = item.getHeight();
        this.count = item.getCount();
        this.cType = item.getCustomType();
        this.oType = item.getOrderType();
        this.uType = item.getUseType();
    }

    /**
     * Builder defaults mirror the field defaults above, so build() with no setter calls gives the
     * same state as the no-argument constructor.
     */
    public static class Builder {

        private String purpose = "";
        private float width = 0;
        private float height = 0;
        private int count = 0;
        private RectItem.customType cType = RectItem.customType.NONE;
        private RectItem.orderType oType = RectItem.orderType.NONE;
        private RectItem.useType uType = RectItem.useType.USE;

        public Builder setPurpose(String purpose){
            this.purpose = purpose;
            return this;
        }

        public Builder setWidth(float width){
            this.width = width;
            return this;
        }


        public Builder setHeight(float height){
            this.height = height;
            return this;
        }


        public Builder setCount(int count){
            this.count = count;
            return this;
        }


        public Builder setCustomType(RectItem.customType cType){
            this.cType = cType;
            return this;
        }


        public Builder setOrderType(RectItem.orderType oType){
            this.oType = oType;
            return this;
        }


        public Builder setUseType(RectItem.useType uType){
            this.uType = uType;
            return this;
        }

        public ResultItem build(){
            return new ResultItem(this);
        }
    }


    /**
     * Order must match writeToParcel exactly: purpose, width, height, count, then cType, oType,
     * uType; since all three tags are Serializable, swapping two reads yields an enum of the wrong
     * type and the cast throws ClassCastException.
     */
    protected ResultItem(Parcel in) {
        purpose = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        count = in.readInt();
        // Each cast relies on the matching writeSerializable call having stored an enum of exactly
        // this type; a null tag written out reads back as null.
        cType = (RectItem.customType) in.readSerializable();
        oType = (RectItem.orderType) in.readSerializable();
        uType = (RectItem.useType) in.readSerializable();

    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RectItem.customType getCustomType() {
        return cType;
    }

    public void setCustomType(RectItem.customType cType) {
        this.cType = cType;
    }

    public RectItem.orderType getOrderType(){
        return oType;
    }

    public void setOrderType(RectItem.orderType oType){
        this.oType = oType;
    }

    public RectItem.useType getUseType(){
        return uType;
    }

    public void setUseType(RectItem.useType use){
        this.uType = use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(purpose);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(count);
        dest.writeSerializable(cType);
        dest.writeSerializable(oType);
        dest.writeSerializable(uType);
    }

    /**
     * Android reads this CREATOR field by name when unparcelling a ResultItem, which is why the
     * unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ResultItem> CREATOR = new Parcelable.Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel in) {
            return new ResultItem(in);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };
}
