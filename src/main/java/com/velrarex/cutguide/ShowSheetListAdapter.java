/*
 * Shows results as an expandable list in which each outer list of mResultItems is one group and
 * each ResultItem in it is one child row. getGroupCount and getChildrenCount read the list sizes
 * directly. getGroupView and getChildView look rows up by position in the same nested list.
 * setItems is the only way to load data: it swaps in a new nested list and asks the list view to
 * redraw. Group and child objects and ids are not handed out, because each view is bound straight
 * from the nested list.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.ResultItem;

import java.util.ArrayList;

public class ShowSheetListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private boolean mOneSheetMode = false;
	private float mMinLength 	= 0f;
	private float mCuttingBladeThickness = 0f;
	private WorkActivity.TargetWay mTargetWay = WorkActivity.TargetWay.HEIGHT;
	private RectF mRect;

	/**
	 * Outer index is the group position and inner index the child position. A null inner list
	 * would make getChildrenCount throw.
	 */
	ArrayList<ArrayList<ResultItem>> mResultItems = new ArrayList<>();

	public ShowSheetListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getGroupCount() {
	    return mResultItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    return mResultItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	    return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	    return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
	    return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
	    return 0;
	}

	@Override
	public boolean hasStableIds() {
	    return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A fresh header layout is inflated on every call and convertView is not reused, so each
		// call builds its holder from scratch.
		View view = View.inflate(mContext, R.layout.layout_show_sheet_header_item, null);
		HeaderItemHolder holder = new HeaderItemHolder();
		holder.sheet = view.findViewById(R.id.text_sheet);
		view.setTag(holder);

		// The header number is 1-based. For example, groupPosition 0 holding 3 results formats the
		// header string with the arguments 1 and 3.
		holder.sheet.setText(mContext.getString(R.string.text_sheet_header, (groupPosition + 1), mResultItems.get(groupPosition).size()));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		// Like the header, every child row inflates its own layout rather than reusing
		// convertView.
		View view = View.inflate(mContext, R.layout.layout_show_sheet_item, null);
		ItemHolder holder = new ItemHolder();
		holder.purpose = view.findViewById(R.id.input_purpose);
		holder.width = view.findViewById(R.id.input_width);
		holder.height = view.findViewById(R.id.input_height);
		holder.count = view.findViewById(R.id.input_count);
		holder.custom = view.findViewById(R.id.check_custom);
		holder.use = view.findViewById(R.id.check_use);
		view.setTag(holder);

		ResultItem item = mResultItems.get(groupPosition).get(childPosition);

		// TextUtils.isEmpty also treats a null purpose as empty, so the field gets "" instead of a
		// null text.
		if(TextUtils.isEmpty(item.getPurpose())) {
			holder.purpose.setText("");
		} else {
			holder.purpose.setText(item.getPurpose());
		}

		holder.width.setText(CutViewUtil.getStringAndCheckDecimal2(item.getWidth()));
		holder.height.setText(CutViewUtil.getStringAndCheckDecimal2(item.getHeight()));
		holder.count.setText(String.valueOf(item.getCount()));

		// The custom box is ticked for every custom type except NONE, and the use box for every
		// use type except UNUSE.
		if(item.getCustomType() != RectItem.customType.NONE) {
			holder.custom.setChecked(true);
		} else {
			holder.custom.setChecked(false);
		}
		if(item.getUseType() != RectItem.useType.UNUSE) {
			holder.use.setChecked(true);
		} else {
			holder.use.setChecked(false);
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return false;
	}

	private class HeaderItemHolder {
		public TextView sheet;
	}

	private class ItemHolder {
		public EditText purpose;
		public EditText width;
		public EditText height;
		public EditText count;
		public CheckBox custom;
		public CheckBox use;
	}

	/**
	 * The list passed in is stored as is, so the adapter and the caller share the same object.
	 */
	public void setItems(ArrayList<ArrayList<ResultItem>> data) {
		mResultItems = data;
		this.notifyDataSetChanged();
	}

}
