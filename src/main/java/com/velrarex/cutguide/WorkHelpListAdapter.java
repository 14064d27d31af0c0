/*
 * Fills a fixed help list from three parallel resource arrays, where position i takes icon i,
 * title i and description i. The row count comes from the icon array alone, so all three arrays
 * must keep the same length and the same order.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class WorkHelpListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Defines the row count. Adding an icon without a matching title and description would make
	 * getView index past the end of the shorter arrays.
	 */
	private int [] mIcon = {R.drawable.ic_sheet,R.drawable.ic_fix_size, R.drawable.ic_undo, R.drawable.ic_do, R.drawable.ic_work_menu_on, R.drawable.ic_un_use, R.drawable.ic_work_item_list, R.drawable.ic_save, R.drawable.ic_save_image, R.drawable.ic_all_clear};
	private int [] mTitle = {R.string.help_title_sheet, R.string.help_title_fix_size, R.string.help_title_undo, R.string.help_title_do, R.string.help_title_menu, R.string.help_title_un_use, R.string.help_title_work_item_list, R.string.help_title_save, R.string.help_title_save_image, R.string.help_title_all_clear};
	private int [] mDescription = {R.string.help_desc_sheet, R.string.help_desc_fix_size, R.string.help_desc_undo, R.string.help_desc_do, R.string.help_desc_menu, R.string.help_desc_un_use, R.string.help_desc_work_item_list, R.string.help_desc_save, R.string.help_desc_save_image, R.string.help_desc_all_clear};

	public WorkHelpListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
	    return mIcon.length;
	}

	@Override
	public Object getItem(int position) {
	    return null;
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
	public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for each call, and convertView is ignored.
        View view = View.inflate(mContext, R.layout.layout_help_item, null);
		ItemHolder holder = new ItemHolder();
		holder.icon = view.findViewById(R.id.img_icon);
		holder.title = view.findViewById(R.id.title_icon);
		holder.description = view.findViewById(R.id.description_icon);

		view.setTag(holder);

		// One position indexes all three arrays, so row 0 shows the first icon with the first
		// title and the first description.
		holder.icon.setImageResource(mIcon[position]);
		holder.title.setText(mTitle[position]);
		holder.description.setText(mDescription[position]);
		return view;
	}

	private class ItemHolder {
		public ImageView icon;
		public TextView title;
		public TextView description;
	}
}
