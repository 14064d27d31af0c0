/*
 * Describes one rectangle entry: its RectF bounds, an integer id, a purpose text and three enum
 * tags, declared here as nested enums that AutoItem and ResultItem reuse. Instances come from the
 * Builder or from a Parcel, as no public constructor exists. The RectF is held by reference, so
 * edits through getRect, or to a RectF passed to setRect or the Builder, show up in this item.
 */
package com.velrarex.cutguide.view.entry;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class RectItem implements Parcelable {

    private useType uType = useType.USE;
    private String purpose = "";
    private customType cType = customType.NONE;
    private orderType oType = orderType.NONE;

    private RectF rect;
    private int id;

    private RectItem(Builder builder) {
        this.rect = builder.rect;
        this.id = builder.id;
        this.uType = builder.uType;
        this.purpose= builder.purpose;
        this.cType= builder.cType;
        this.oType = builder.oType;
    }

    public static class Builder {

        /**
         * rect has no default and stays null unless setRect is called; id defaults to zero, so two
         * builders without setId give the same id.
         */
        private RectF rect;
        private int id;
        private useType uType = useType.USE;
        private String purpose = "";
        private customType cType = customType.NONE;
        private orderType oType = orderType.NONE;

        public Builder setRect(RectF rect){
            this.rect = rect;
            return this;
        }

        public Builder setId(int id){
            this.id = id;
            return this;
        }

        public Builder setUseType(useType uType){
            this.uType = uType;
            return this;
        }

        public Builder setPurpose(String purpose){
            this.purpose = purpose;
            return this;
        }

        public Builder setCustomType(customType cType){
            this.cType = cType;
            return this;
        }

        public Builder setOrderType(orderType oType){
            this.oType = oType;
            return this;
        }

        public RectItem build(){
            return new RectItem(this);
        }
    }


    /**
     * Reads fields in writeToParcel's order: rect, id, use type, purpose, custom type, order type;
     * both methods must change together.
     */
    protected RectItem(Parcel in) {
        // The RectF class loader is passed so the nested Parcelable can be instantiated on the
        // reading side.
        rect = in.readParcelable(RectF.class.getClassLoader());
        id = in.readInt();
        uType = (useType) in.readSerializable();
        purpose = in.readString();
        cType = (customType) in.readSerializable();
        oType = (orderType) in.readSerializable();
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public useType getUseType() {
        return uType;
    }

    public void setUseType(useType uType) {
        this.uType = uType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public customType getCustomType() {
        return cType;
    }

    public void setCustomType(customType cType) {
        this.cType = cType;
    }

    public orderType getOrderType(){
        return oType;
    }

    public void setOrderType(orderType oType){
        this.oType = oType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the RectF's class name before its data, which readParcelable
        // needs to find the creator; a null rect is written as a null marker and reads back as
        // null.
        dest.writeParcelable(rect, flags);
        dest.writeInt(id);
        dest.writeSerializable(uType);
        dest.writeString(purpose);
        dest.writeSerializable(cType);
        dest.writeSerializable(oType);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RectItem> CREATOR = new Parcelable.Creator<RectItem>() {
        @Override
        public RectItem createFromParcel(Parcel in) {
            return new RectItem(in);
        }

        @Override
        public RectItem[] newArray(int size) {
            return new RectItem[size];
        }
    };

    /**
     * All three enums cross a Parcel by Java serialization of their constant names, so renaming a
     * constant breaks reading data written with the old name.
     */
    public enum useType{
        UNUSE,
        USE,
        WIDTH_MATCH,
        HEIGHT_MATCH
    }

    public enum customType{
        NONE,
        HOLESOW,
        ROUNDING
    }

    public enum orderType{
        NONE,
        WIDTH,
        LENGTH
    }
}
