/*
 * Lists saved cut data, one row per CutViewData, showing its name, size unit, width and height. A
 * parallel Boolean list holds the check state of each row for edit mode. setCutViewDataItems
 * rebuilds it with every entry false, setCheckItems flips one entry, setEditMode(false) clears
 * them all, and getSelectedItems reads them. In edit mode each row also offers a rename button.
 * Its dialog calls CutViewUtil.changeName, first asking to overwrite when CutViewUtil.isExistFile
 * finds the new name, and reports success through onEditItemListener.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.WorkItemEditView;

import java.util.ArrayList;

/**
 * 保存データリスト用
 */
public class WorkListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CutViewData> mCutViewDataItems = new ArrayList<>();
	/**
	 * Entry i is the check state of mCutViewDataItems entry i. Only setCutViewDataItems sets its
	 * length.
	 */
	private ArrayList<Boolean> mItemsCheckSelect = new ArrayList<>();
	private boolean mIsEditMode = false;
	/**
	 * Called after a rename succeeds. It must be set through setEditItemListener before a rename
	 * is confirmed.
	 */
	private onEditItemListener mListener;

	public interface onEditItemListener {
		void onEditNameSuccessed();
	}

	public WorkListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Reports zero rows when the list is null.
		return mCutViewDataItems != null? mCutViewDataItems.size() : 0;
	}

	@Override
	public CutViewData getItem(int position) {
		return mCutViewDataItems.get(position);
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
		final CutViewData item = mCutViewDataItems.get(position);
		ItemHolder holder;

		// Recycled rows keep their ItemHolder in the view tag, so findViewById only runs when a
		// row is first inflated.
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_worklist_item, null);
			holder = new ItemHolder();
			holder.checkBox = convertView.findViewById(R.id.check_work_item);
			holder.title = convertView.findViewById(R.id.text_title);
			holder.unit = convertView.findViewById(R.id.text_size_unit);
			holder.width = convertView.findViewById(R.id.text_width);
			holder.height = convertView.findViewById(R.id.text_height);
			holder.btnChangeName = convertView.findViewById(R.id.btn_change_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		holder.title.setText(item.getName());
		holder.unit.setText(item.getSizeUnit().toString());
		holder.width.setText(""+item.getWidthLength());
		holder.height.setText(""+item.getHeightLength());

		// Because rows are recycled, both branches set the visibility, check state and click
		// listener again. Otherwise a reused row could keep the previous row's state.
		if(mIsEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.btnChangeName.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(mItemsCheckSelect.get(position));
			// The listener is replaced on every bind, so it always renames the item captured for
			// this position.
			holder.btnChangeName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final WorkItemEditView editView = new WorkItemEditView(mContext);
					editView.setText(item.getName());

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(R.string.name_change);
					builder.setView(editView);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The name is read only when OK is pressed, not when the dialog opens.
							final String newName = editView.getText();
							// When the name already exists, nothing is renamed yet. The rename
							// waits for the Overwrite button in a second dialog.
							if(CutViewUtil.isExistFile(mContext, newName)) {
								AlertDialog.Builder overwriteBuilder = new AlertDialog.Builder(mContext);
								overwriteBuilder.setTitle(R.string.saving);
								overwriteBuilder.setMessage(R.string.same_save_name);
								overwriteBuilder.setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// The text is read again from the same edit view when
										// Overwrite is pressed.
										final String newName = editView.getText();

										if(true == CutViewUtil.changeName(mContext, item.getName(), newName)) {
											Toast.makeText(mContext, R.string.desc_success, Toast.LENGTH_SHORT).show();
											mListener.onEditNameSuccessed();
										} else {
											Toast.makeText(mContext, R.string.desc_fail, Toast.LENGTH_SHORT).show();
										}
									}
								});
								overwriteBuilder.setNegativeButton(R.string.cancel, null);
								overwriteBuilder.create().show();
							} else if(!CutViewUtil.isExistFile(mContext, newName)) {
								if(true == CutViewUtil.changeName(mContext, item.getName(), newName)) {
									Toast.makeText(mContext, R.string.desc_success, Toast.LENGTH_SHORT).show();
									mListener.onEditNameSuccessed();
								} else {
									Toast.makeText(mContext, R.string.desc_fail, Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

					builder.setNegativeButton(R.string.cancel, null);
					builder.create().show();
				}
			});
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.btnChangeName.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
			holder.btnChangeName.setOnClickListener(null);
		}

		return convertView;
	}

	private class ItemHolder {
		public CheckBox checkBox;
		public TextView title;
		public TextView unit;
		public TextView width;
		public TextView height;
		public TextView btnChangeName;
	}

	public void setEditItemListener(onEditItemListener l) {
		mListener = l;
	}

	public void setCutViewDataItems(ArrayList<CutViewData> items) {
		// A null list keeps the current items and check states, but the view is still redrawn.
		if(null != items) {
			mCutViewDataItems = items;
			mItemsCheckSelect.clear();
			// For example, three items give the check list [false, false, false].
			for(int i = 0; i < mCutViewDataItems.size(); i++) {
				mItemsCheckSelect.add(false);
			}
		}
		this.notifyDataSetChanged();
	}

	public ArrayList<CutViewData> getCutViewDataList() {
		return mCutViewDataItems;
	}

	public ArrayList<CutViewData> getSelectedItems() {

		ArrayList<CutViewData> items = new ArrayList<>();
		// Keeps the list order. For example, checks [false, true, true] return items 1 and 2 in a
		// new list.
		for(int i = 0; i < mCutViewDataItems.size(); i++) {
			if(mItemsCheckSelect.get(i)) {
				items.add(mCutViewDataItems.get(i));
			}
		}
		return items;
	}

	public void setEditMode(boolean isEdit) {
		mIsEditMode = isEdit;
		// Turning edit mode on keeps the current checks. Turning it off clears every check.
		if(!isEdit) {
			for(int i = 0; i < mCutViewDataItems.size(); i++) {
				mItemsCheckSelect.set(i, false);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Flips one entry, so a second tap on the same row unticks it. The position must be within the
	 * check list.
	 */
	public void setCheckItems(int position) {
		boolean isCheck = mItemsCheckSelect.get(position);
		mItemsCheckSelect.set(position, !isCheck);
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the stored list object itself, which is the list last passed to setCutViewDataItems.
	 * The check list is not touched.
	 */
	public void clear() {
		mCutViewDataItems.clear();
		this.notifyDataSetChanged();
	}
}
