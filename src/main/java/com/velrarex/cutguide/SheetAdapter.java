/*
 * Produces a numbered list with no backing data: setCount stores the row count and redraws, and
 * each row shows only its one-based number.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SheetAdapter extends BaseAdapter {

    private Context mContext;

    private int mCount = 0;

    public SheetAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {

        return mCount;
    }

    @Override
    public Object getItem(final int position) {
        // Items carry no data, so every position returns 0 and the row content comes from the
        // position alone.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = View.inflate(mContext, R.layout.layout_sheet_item, null);
        final ItemHolder holder = new ItemHolder();
        holder.count = v.findViewById(R.id.text_count);

        v.setTag(holder);
        // Positions start at 0, so the first row shows "1" and a count of 5 shows 1 to 5.
        holder.count.setText(String.valueOf(position+1));
        return v;
    }

    public void setCount (int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    private class ItemHolder {
        public TextView count;
    }

}
