/*
 * Supplies the rows for a list of background designs of one kind (wood, fabric or metal), fixed by
 * the type given at construction. getCount and getView both switch on that type and read the
 * matching image and label arrays in DesignDataConstant. A row at a given position pairs the image
 * and the text found at that same index.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.util.DesignDataConstant;

public class BgDesignListAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The chosen design kind. A value that matches none of the three cases makes getCount return
	 * 0, so the list stays empty.
	 */
	private int mDesignType = 0;

	public BgDesignListAdapter(Context context, int type)
	{
		mContext = context;
		mDesignType = type;
	}
	
	@Override
	public int getCount()
	{
		int ret = 0;
		switch(mDesignType)
		{
			case DesignDataConstant.DESIGN_TYPE_WOOD: ret = DesignDataConstant.mDesignWoods.length; break;
			case DesignDataConstant.DESIGN_TYPE_FABRIC: ret = DesignDataConstant.mDesignFabrics.length; break;
			case DesignDataConstant.DESIGN_TYPE_METAL: ret = DesignDataConstant.mDesignMetals.length; break;			
		}
		return ret;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a new row instead of reusing convertView. The holder set as the tag
		// is not read anywhere in this class.
		convertView = View.inflate(mContext, R.layout.item_bg_design, null);
		ItemHolder holder = new ItemHolder();
		holder.image = convertView.findViewById(R.id.design_item_image);
		holder.text = convertView.findViewById(R.id.design_item_text);
		convertView.setTag(holder);
		// position indexes both the image array and the text array of the kind. Because getCount
		// takes its length from the image array, the text array must be at least as long. For
		// example, with five wood images, positions 0 to 4 are requested and each needs a wood
		// label.
		switch(mDesignType)
		{
			case DesignDataConstant.DESIGN_TYPE_WOOD: 
			{
				holder.image.setImageResource(DesignDataConstant.mDesignWoods[position]);
				holder.text.setText(DesignDataConstant.mTextWoods[position]);
				break; 
			}
			case DesignDataConstant.DESIGN_TYPE_FABRIC:
			{
				holder.image.setImageResource(DesignDataConstant.mDesignFabrics[position]);
				holder.text.setText(DesignDataConstant.mTextFabrics[position]);
				break;
			}
			case DesignDataConstant.DESIGN_TYPE_METAL:
			{
				holder.image.setImageResource(DesignDataConstant.mDesignMetals[position]);
				holder.text.setText(DesignDataConstant.mTextMetals[position]);
				break;
			}
		}
		
		return convertView;
	}
	
	private class ItemHolder
	{
		public ImageView image;
		public TextView text;
	}
}
