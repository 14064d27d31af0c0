/*
 * Displays ResultItem entries as read-only rows: purpose, width and height formatted by
 * CutViewUtil.getStringAndCheckDecimal2, count, and two checkboxes that are ticked when the item
 * has a custom type or a use type. setItems swaps in a new list and redraws.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.ResultItem;

import java.util.ArrayList;

public class ShowAllListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ResultItem> mResultItems = new ArrayList<ResultItem>();

    public ShowAllListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list from setItems counts as zero rows.
        return mResultItems != null ? mResultItems.size() : 0;
    }

    @Override
    public ResultItem getItem(final int position) {
        // A position equal to the size returns null rather than throwing; positions beyond it
        // still throw from the list.
        if (position == mResultItems.size())
            return null;
        return mResultItems.get(position);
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
        View v = View.inflate(mContext, R.layout.layout_show_sheet_item, null);
        final ItemHolder holder = new ItemHolder();
        holder.purpose = v.findViewById(R.id.input_purpose);
        holder.width = v.findViewById(R.id.input_width);
        holder.height = v.findViewById(R.id.input_height);
        holder.count = v.findViewById(R.id.input_count);
        holder.custom = v.findViewById(R.id.check_custom);
        holder.use = v.findViewById(R.id.check_use);
        v.setTag(holder);
        // The checkboxes cannot be toggled by touch, so their state only reflects the item.
        holder.custom.setClickable(false);
        holder.use.setClickable(false);

        ResultItem item = mResultItems.get(position);

        // A null or empty purpose is shown as blank text.
        if (TextUtils.isEmpty(item.getPurpose())) {
            holder.purpose.setText("");
        } else {
            holder.purpose.setText(item.getPurpose());
        }

        holder.width.setText(CutViewUtil.getStringAndCheckDecimal2(item.getWidth()));
        holder.height.setText(CutViewUtil.getStringAndCheckDecimal2(item.getHeight()));
        // The count is shown as a plain integer, without the decimal formatting used for the
        // sizes.
        holder.count.setText(String.valueOf(item.getCount()));

        // Any custom type other than NONE ticks the box.
        if (item.getCustomType() != RectItem.customType.NONE) {
            holder.custom.setChecked(true);
        } else {
            holder.custom.setChecked(false);
        }

        // Any use type other than UNUSE ticks the box.
        if (item.getUseType() != RectItem.useType.UNUSE) {
            holder.use.setChecked(true);
        } else {
            holder.use.setChecked(false);
        }

        return v;
    }

    public void setItems(ArrayList<ResultItem> items) {
        // The caller's list is stored as is, not copied, so later changes to it show after the
        // next redraw.
        mResultItems = items;
        notifyDataSetChanged();
    }

    private class ItemHolder {
        public EditText purpose;
        public EditText width;
        public EditText height;
        public EditText count;
        public CheckBox custom;
        public CheckBox use;
    }

}
