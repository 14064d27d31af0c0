/*
 * Groups a list of RectItem objects under an integer index and carries them through a Parcel. The
 * list is held by reference throughout: the Builder hands its list to the SheetItem, getItems
 * returns it, and setItems and addItems may adopt the caller's list, so a change made through one
 * holder shows in the others.
 */
package com.velrarex.cutguide.view.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SheetItem implements Parcelable {
    private int index;
    private ArrayList<RectItem> items = new ArrayList<>();

    private SheetItem(Builder builder) {
        this.index = builder.index;
        // No copy is made, so calling addItems on the same Builder after build() also changes this
        // sheet's list.
        this.items = builder.items;
    }

    public static class Builder {

        private int index;
        private ArrayList<RectItem> items = new ArrayList<>();

        public Builder setIndex(int index){
            this.index = index;
            return this;
        }

        public Builder setItems(ArrayList<RectItem> items){
            this.items = items;
            return this;
        }

        public Builder addItems(ArrayList<RectItem> items){
            // When the list was set to null, the argument itself is adopted rather than copied, so
            // later adds land in the caller's list.
            if(this.items == null){
                this.items = items;
            } else{
                this.items.addAll(items);
            }
            return this;
        }

        public SheetItem build(){
            return new SheetItem(this);
        }
    }

    protected SheetItem(Parcel in) {
        index = in.readInt();
        // readList appends into items, which the field initializer has already made an empty list
        // before this body runs.
        in.readList(items, RectItem.class.getClassLoader());
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<RectItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RectItem> items){
        this.items = items;
    }

    public void addItems(ArrayList<RectItem> items) {
        if(this.items == null)
            this.items = items;
        else
            this.items.addAll(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // writeList writes each RectItem with its class name followed by its own writeToParcel
        // output, which readList relies on.
        dest.writeList(items);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SheetItem> CREATOR = new Parcelable.Creator<SheetItem>() {
        @Override
        public SheetItem createFromParcel(Parcel in) {
            return new SheetItem(in);
        }

        @Override
        public SheetItem[] newArray(int size) {
            return new SheetItem[size];
        }
    };
}
