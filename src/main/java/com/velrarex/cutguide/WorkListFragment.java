/*
 * Shows two switchable panels, saved work data and images, with an empty-state view for the work
 * list. Work data arrives through CutViewUtil.loadData callbacks into WorkListAdapter. onResume
 * and a successful rename both call onReloadView, which reloads the data, refreshes the image
 * adapter and recomputes the empty state. changeEditMode keeps mIsEditMode, the guide and button
 * bars, and the adapter's edit mode in step. In edit mode, taps tick rows and Delete removes the
 * ticked items. Otherwise a tap opens WorkActivity with the saved settings, and Back leaves edit
 * mode first.
 */
package com.velrarex.cutguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WorkListFragment extends BaseFragment {

	private View mView;
	private LinearLayout mBtnWork, mBtnImage;
	private LinearLayout mLayoutWork;
	private LinearLayout mLayoutImage;
	private TextView mWorkEmptyView;
	private ListView mWorkListView;
	private WorkListAdapter mWorkAdapter;

	private TextView mImageEmptyView;
	private ListView mImageListView;
	private ImageListAdapter mImageAdapter;

	private LinearLayout mLayoutBtn;
	private LinearLayout mLayoutGuide;
	private Button		 mBtnEditCancel;
	private Button		 mBtnDelete;

	private boolean mIsEditMode = false;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Asks the runtime for a garbage collection once the view is torn down.
		System.gc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initComponent must run first, because setListener and refresh use the views and adapters
		// it assigns.
		mView = inflater.inflate(R.layout.fragment_worklist, container, false);
		initComponent();
		setListener();
		refresh();
		return mView;
	}


	private void initComponent() {

		mBtnWork 				= mView.findViewById(R.id.btn_work);
		mBtnImage 				= mView.findViewById(R.id.btn_image);

		mLayoutWork 			= mView.findViewById(R.id.layout_work_list);
		mLayoutImage 			= mView.findViewById(R.id.layout_image_list);

		mWorkEmptyView      	= mView.findViewById(R.id.view_empty_work);
		mWorkListView 			= mView.findViewById(R.id.list_work);
		mWorkAdapter 			= new WorkListAdapter(getActivity());
		mWorkListView.setAdapter(mWorkAdapter);

		mImageEmptyView      	= mView.findViewById(R.id.view_empty_image);
		mImageListView 			= mView.findViewById(R.id.list_image);
		mImageAdapter 			= new ImageListAdapter(getActivity());
		mImageListView.setAdapter(mImageAdapter);

		mLayoutBtn				= mView.findViewById(R.id.layout_btn);
		mLayoutGuide			= mView.findViewById(R.id.layout_edit_guide);
		mBtnEditCancel			= mView.findViewById(R.id.btn_cancel);
		mBtnDelete				= mView.findViewById(R.id.btn_delete);


		// The loaded list arrives in a callback. A null list here is ignored by
		// setCutViewDataItems.
		CutViewUtil.loadData(getActivity(), new CutViewUtil.onListLoadedListener() {
			@Override
			public void onListLoaded(ArrayList<CutViewData> items) {
				mWorkAdapter.setCutViewDataItems(items);
			}
		});

		// A successful rename reloads the whole list, so the row shows the new name.
		mWorkAdapter.setEditItemListener(new WorkListAdapter.onEditItemListener() {
			@Override
			public void onEditNameSuccessed() {
				onReloadView();
			}
		});
	}

	@Override
	public void onReloadView() {
		CutViewUtil.loadData(getActivity(), new CutViewUtil.onListLoadedListener() {
			@Override
			public void onListLoaded(ArrayList<CutViewData> items) {
				// A null result (the page is not built yet, so no activity) changes nothing.
				if(items != null) {
					mWorkAdapter.setCutViewDataItems(items);
					// After a reload, the image list is refreshed too, and refresh() updates the
					// empty view and may leave edit mode.
					mImageAdapter.refresh();
					refresh();
				}
			}
		});
	}

	private void setListener() {
		mBtnWork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab only switches when its own panel is hidden, so tapping the tab already
				// shown does nothing.
				if(mLayoutWork.getVisibility() == View.GONE) {
					mLayoutWork.setVisibility(View.VISIBLE);
					mLayoutImage.setVisibility(View.GONE);
				}
			}
		});

		mBtnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLayoutImage.getVisibility() == View.GONE) {
					mLayoutWork.setVisibility(View.GONE);
					mLayoutImage.setVisibility(View.VISIBLE);
				}
			}
		});

		mWorkListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Long-press toggles edit mode, so it also leaves edit mode. Returning true
				// consumes the press, so no item click follows it.
				changeEditMode();
				return true;
			}
		});

		mWorkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {

				// In edit mode a tap only ticks or unticks the row. It never opens the work
				// screen.
				if(mIsEditMode) {
					mWorkAdapter.setCheckItems(position);
				} else {
					CutViewData data = mWorkAdapter.getItem(position);
					// Passes every saved setting plus the saved sheet list as extras. The target
					// way is always WIDTH from this screen.
					Intent intent = new Intent(getActivity(), WorkActivity.class);
					intent.putExtra("EXTRA_TITLE", 						data.getName());
					intent.putExtra("EXTRA_WIDTH_LENGTH", 				data.getWidthLength());
					intent.putExtra("EXTRA_HEIGHT_LENGTH", 				data.getHeightLength());
					intent.putExtra("EXTRA_MIN_LENGTH", 				data.getMinLength());
					intent.putExtra("EXTRA_CUTTING_BLADE_THICKNESS", 	data.getCuttingBladeThickness());
					intent.putExtra("EXTRA_CUTTING_COST", 				data.getCuttingCost());
					intent.putExtra("EXTRA_USE_DESIGN", 				data.getUseDesign());
					intent.putExtra("EXTRA_SIZE_UNIT", 					data.getSizeUnit());
					intent.putExtra("EXTRA_MONEY_UNIT", 				data.getMoneyUnit());
					intent.putExtra("EXTRA_DESIGN_TYPE", 				data.getDesignType());
					intent.putExtra("EXTRA_BACKGROUND", 				data.getBackground());
					intent.putExtra("EXTRA_TEXT_COLOR", 				data.getTextColor());
					intent.putParcelableArrayListExtra("EXTRA_PRE_LIST", 	data.getSheetItems());
					intent.putExtra("EXTRA_TARGET_WAY", WorkActivity.TargetWay.WIDTH);
					startActivity(intent);
				}
			}
		});

		mImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,
					long id) {

			}
		});

		mBtnEditCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeEditMode();
			}
		});

		mBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getSelectedItems builds a new list, so the items to delete stay fixed while the
				// confirm dialog is open.
				final ArrayList<CutViewData> items = mWorkAdapter.getSelectedItems();
				// With nothing ticked, only a toast is shown and no dialog opens.
				if(items.size() <= 0) {
					Toast.makeText(getActivity(), R.string.desc_select_delete_item, Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.delete);
					builder.setMessage(R.string.desc_delete);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The callback receives the updated list. refresh() then shows the
							// empty view and leaves edit mode if nothing is left.
							CutViewUtil.deleteCutViewData(getActivity(), items,
								new CutViewUtil.onListLoadedListener() {
									@Override
									public void onListLoaded(ArrayList<CutViewData> items) {
										mWorkAdapter.setCutViewDataItems(items);
										refresh();
									}
								});
						}
					});

					builder.setNegativeButton(R.string.cancel, null);
					builder.create().show();
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment comes back to the foreground, for example after
		// returning from WorkActivity.
		onReloadView();
	}

	private void refresh() {

		// An empty list shows the empty view and forces edit mode off, since nothing is left to
		// tick or delete.
		if(mWorkAdapter.getCount() <= 0) {
			mWorkEmptyView.setVisibility(View.VISIBLE);
			mWorkListView.setVisibility(View.GONE);
			if(mIsEditMode) {
				changeEditMode();
			}
		} else {
			mWorkEmptyView.setVisibility(View.GONE);
			mWorkListView.setVisibility(View.VISIBLE);
		}
	}

	private void changeEditMode() {

		// For example, going from false to true hides the guide, shows the Cancel and Delete bar,
		// and makes the adapter show checkboxes and rename buttons.
		if(mIsEditMode) {
			mIsEditMode = false;
			mLayoutGuide.setVisibility(View.VISIBLE);
			mLayoutBtn.setVisibility(View.GONE);
		} else {
			mIsEditMode = true;
			mLayoutGuide.setVisibility(View.GONE);
			mLayoutBtn.setVisibility(View.VISIBLE);
		}
		// The adapter clears all ticks when edit mode turns off, so leaving edit mode always drops
		// the selection.
		mWorkAdapter.setEditMode(mIsEditMode);
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when the press was used to leave edit mode. Otherwise the caller
		// handles Back.
		if(mIsEditMode) {
			changeEditMode();
			return true;
		} else {
			return false;
		}
	}

	private String getDate(long timestamp) {
		// Formats a millisecond timestamp with the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
	}
}
