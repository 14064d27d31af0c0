/*
 * Shows the cut results of a set of sheets in two forms: an expandable list grouped by sheet and a
 * flat list of all pieces. setItems turns each sheet's rectangles into result items with
 * CutViewUtil.getResultItems and fills both adapters. The two tab buttons switch which list layout
 * is visible, starting on the per-sheet view, and OK hides the whole view.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.ShowAllListAdapter;
import com.velrarex.cutguide.ShowSheetListAdapter;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.ResultItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;

public class WorkItemListDialog extends LinearLayout {
	private Context mContext;

	private LinearLayout mBtnShowSheet;
	private LinearLayout mBtnShowAll;

	private LinearLayout mLayoutSheetList;
	private LinearLayout mLayoutAllList;

	private ExpandableListView mListShowSheet;
	private ShowSheetListAdapter mShowSheetListAdapter;
	private ListView mListShowAll;
	private ShowAllListAdapter mShowAllListAdapter;

	private Button mBtnOk;

	public WorkItemListDialog(Context context) {
		super(context);
		View.inflate(context, R.layout.dialog_work_item_list, this);

		mContext = context;

		initComponent();
		setListener();
	}

	public WorkItemListDialog(Context context, AttributeSet attr) {
		super(context, attr);
		View.inflate(context, R.layout.dialog_work_item_list, this);

		mContext = context;

		initComponent();
		setListener();
	}

	private void initComponent() {
		mBtnShowSheet = findViewById(R.id.btn_sheet_list);
		mBtnShowAll = findViewById(R.id.btn_all_list);
		mLayoutSheetList = findViewById(R.id.layout_sheet_list);
		mLayoutAllList = findViewById(R.id.layout_all_list);

		mListShowSheet = findViewById(R.id.list_show_sheet);
		mListShowAll = findViewById(R.id.list_show_all);

		mShowSheetListAdapter = new ShowSheetListAdapter(mContext);
		mShowAllListAdapter = new ShowAllListAdapter(mContext);

		mListShowSheet.setAdapter(mShowSheetListAdapter);
		mListShowAll.setAdapter(mShowAllListAdapter);

		mBtnOk = findViewById(R.id.btn_ok);

		// 초기에 시트별 보기 누르고 띄워주자. 요렇게 하면 둘다 설정됨.
		showSheetList();
	}

	private void setListener() {
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides this view rather than removing it, so it can be shown again later with new
				// items.
				setVisibility(LinearLayout.GONE);
			}
		});

		mBtnShowSheet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSheetList();
			}
		});

		mBtnShowAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllList();
			}
		});
	}

	/**
	 * Selects the sheet tab and shows its layout. showAllList mirrors it, so between them one tab
	 * is selected and one layout is visible.
	 */
	private void showSheetList() {
		mBtnShowSheet.setSelected(true);
		mBtnShowAll.setSelected(false);

		mLayoutSheetList.setVisibility(LinearLayout.VISIBLE);
		mLayoutAllList.setVisibility(LinearLayout.GONE);
	}

	private void showAllList() {
		mBtnShowSheet.setSelected(false);
		mBtnShowAll.setSelected(true);

		mLayoutSheetList.setVisibility(LinearLayout.GONE);
		mLayoutAllList.setVisibility(LinearLayout.VISIBLE);
	}

	// 시트별 열기
	public void setItems(ArrayList<SheetItem> items) {
		// Collects every sheet's rectangles so that the flat list is built from one combined list
		// rather than sheet by sheet.
		ArrayList<RectItem> allItems = new ArrayList<>();
		ArrayList<ArrayList<ResultItem>> resultItemPerSheet = new ArrayList<>();
		// 시트별 아이템 설정
		for (int i = 0; i < items.size(); i++) {
			SheetItem sheetItem = items.get(i);
			// Each sheet becomes one group. For example, two sheets with three and two rectangles
			// give two groups, and allItems ends with five rectangles.
			ArrayList<ResultItem> resultItems = CutViewUtil.getResultItems(sheetItem.getItems());
			resultItemPerSheet.add(resultItems);

			//시트별 아이템 모아야함!
			allItems.addAll(sheetItem.getItems());
		}
		// The adapter receives its groups before expandGroup runs, so every group index exists.
		// Each group is then expanded so the per-sheet list opens fully.
		mShowSheetListAdapter.setItems(resultItemPerSheet);
		for (int i = 0; i < resultItemPerSheet.size(); i++) {
			mListShowSheet.expandGroup(i);
		}

		// 모두 열기 아이템 설정
		ArrayList<ResultItem> resultItems = CutViewUtil.getResultItems(allItems);
		// An empty items list leaves both adapters with empty lists and expands no group.
		mShowAllListAdapter.setItems(resultItems);

	}
}
