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

/**
 * Read-only list of ResultItems. Fields and checkboxes only display values.
 */
public class ShowAllListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<ResultItem> mResultItems = new ArrayList<ResultItem>();

    public ShowAllListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public int getCount() {
        int count = 0;

        // A null list counts as empty.
        count += mResultItems != null ? mResultItems.size() : 0;
        return count;
    }

    @Override
    public ResultItem getItem(final int position) {
        // A position equal to the size returns null. Any position past that still throws
        // IndexOutOfBoundsException.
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
        final ItemHolder items = new ItemHolder();
        items.purpose = v.findViewById(R.id.input_purpose);
        items.width = v.findViewById(R.id.input_width);
        items.height = v.findViewById(R.id.input_height);
        items.count = v.findViewById(R.id.input_count);
        items.custom = v.findViewById(R.id.check_custom);
        items.use = v.findViewById(R.id.check_use);
        v.setTag(items);
        // Made unclickable so a tap cannot toggle a box and show a state the item does not have.
        items.custom.setClickable(false);
        items.use.setClickable(false);

        ResultItem item = mResultItems.get(position);

        // A null or empty purpose is shown as blank text.
        if (TextUtils.isEmpty(item.getPurpose())) {
            items.purpose.setText("");
        } else {
            items.purpose.setText(item.getPurpose());
        }

        items.width.setText(CutViewUtil.getStringAndCheckDecimal2(item.getWidth()));
        items.height.setText(CutViewUtil.getStringAndCheckDecimal2(item.getHeight()));
        items.count.setText(String.valueOf(item.getCount()));

        // Checked for any customType other than NONE.
        if (item.getCustomType() != RectItem.customType.NONE) {
            items.custom.setChecked(true);
        } else {
            items.custom.setChecked(false);
        }

        // Checked for any useType other than UNUSE.
        if (item.getUseType() != RectItem.useType.UNUSE) {
            items.use.setChecked(true);
        } else {
            items.use.setChecked(false);
        }

        return v;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear on the next redraw.
     * Passing null shows an empty list.
     */
    public void setItems(ArrayList<ResultItem> items) {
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
