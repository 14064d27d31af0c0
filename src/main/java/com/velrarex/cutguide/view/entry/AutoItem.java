/*
 * Carries one set of entry values (a purpose text, width, height, count, an ordering choice from
 * RectItem and a rotate flag) and can be made three ways: through the fluent Builder, by copying
 * another instance, or by reading it back from an Android Parcel. A Parcel holds no field names,
 * so writeToParcel and the Parcel constructor must walk the fields in the same sequence. Setters
 * change the instance in place, so an object handed to other code stays shared unless it is copied
 * first.
 */
package com.velrarex.cutguide.view.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoItem implements Parcelable {

    private String purpose = "";
    private float width = 0;
    private float height = 0;
    private int count = 0;
    private RectItem.orderType orderType = RectItem.orderType.NONE;
    private boolean useRotate = false;

    /**
     * Leaves every field at its declared default: empty purpose, zero width, height and count,
     * orderType NONE and no rotation.
     */
    public AutoItem(){}

    private AutoItem(Builder builder){
        this.purpose = builder.purpose;
        this.width = builder.width;
        this.height = builder.height;
        this.count = builder.count;
        this.orderType = builder.orderType;
        this.useRotate = builder.useRotate;
    }

    /**
     * Copies through the getters, and each field is a primitive, a String or an enum constant, so
     * the new object shares no mutable state with item.
     */
    public AutoItem(AutoItem item){
        this.purpose = item.getPurpose();
        this.width = item.getWidth();
        this.height = item.getHeight();
        this.count = item.getCount();
        this.orderType = item.getOrderType();
        this.useRotate = item.useRotate();
    }

    /**
     * Starts from the same defaults as AutoItem's own fields, so any setter left uncalled gives
     * the same value as the no-argument constructor.
     */
    public static class Builder{

        private String purpose = "";
        private float width = 0;
        private float height = 0;
        private int count = 0;
        private RectItem.orderType orderType = RectItem.orderType.NONE;
        private boolean useRotate = false;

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

        public Builder setOrderType(RectItem.orderType orderType){
            this.orderType = orderType;
            return this;
        }

        public Builder setUseRotate(boolean useRotate){
            this.useRotate = useRotate;
            return this;
        }

        public AutoItem build(){
            return new AutoItem(this);
        }
    }

    /**
     * Reads in the order writeToParcel writes: purpose, width, height, count, then orderType;
     * reordering either side shifts every later read onto the wrong data.
     */
    protected AutoItem(Parcel in) {
        purpose = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        count = in.readInt();
        // The enum arrives through Java serialization, which matches constants by name, so
        // renaming an orderType constant stops data written under the old name from reading back.
        orderType = (RectItem.orderType) in.readSerializable();
        useRotate = in.readByte() != 0;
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

    public RectItem.orderType getOrderType() {
        return orderType;
    }

    public void setOrderType(RectItem.orderType orderType) {
        this.orderType = orderType;
    }

    public boolean useRotate() {
        return useRotate;
    }

    public void setUseRotate(boolean useRotate) {
        this.useRotate = useRotate;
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
        dest.writeSerializable(orderType);
        dest.writeInt(useRotate ? 1 : 0);
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling an AutoItem, which is why
     * it appears unused.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<AutoItem> CREATOR = new Parcelable.Creator<AutoItem>() {
        @Override
        public AutoItem createFromParcel(Parcel in) {
            return new AutoItem(in);
        }

        @Override
        public AutoItem[] newArray(int size) {
            return new AutoItem[size];
        }
    };
}
