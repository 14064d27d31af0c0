/*
 * A LinearLayout that inflates the auto-cut input layout, which holds a list of cut items with an
 * add footer and two toggle buttons for choosing width or height direction. The adapter owns the
 * items. This view passes it sheet info, one-sheet mode and the chosen direction, and reads the
 * items and count back from it. Calling setCutInfo empties the list, so items should be entered
 * after it.
 */
package com.velrarex.cutguide.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrarex.cutguide.AutoCutListAdapter;
import com.velrarex.cutguide.R;
import com.velrarex.cutguide.WorkActivity;
import com.velrarex.cutguide.component.AutoFooterView;
import com.velrarex.cutguide.view.entry.AutoItem;

import java.util.ArrayList;

public class AutoCutInputView extends LinearLayout {

    private Context mContext;

    private ListView mAutoCutList;
    private AutoCutListAdapter mAutoCutListAdapter;
    private AutoFooterView mAutoFooterView;

    private ImageView mBtnAutoCutWayWidth;
    private ImageView mBtnAutoCutWayHeight;

    /**
     * Starts as HEIGHT, which matches setListener marking the height button as selected.
     */
    private WorkActivity.TargetWay mSelectCutWayType = WorkActivity.TargetWay.HEIGHT;

    public AutoCutInputView(Context context) {
        super(context);
        mContext = context;

        init();
        setListener();
    }

    public AutoCutInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
        setListener();
    }

    /**
     * The layout must be inflated into this view before findViewById can find the list and the two
     * buttons.
     */
    private void init() {
        View.inflate(mContext, getLayoutResourceId(), this);

        mAutoCutList = findViewById(R.id.list_auto_cutting);
        mAutoCutListAdapter = new AutoCutListAdapter(mContext);
        mAutoCutList.setAdapter(mAutoCutListAdapter);

        mAutoFooterView = new AutoFooterView(mContext);
        mAutoCutList.addFooterView(mAutoFooterView);

        mBtnAutoCutWayWidth = findViewById(R.id.btn_order_width);
        mBtnAutoCutWayHeight = findViewById(R.id.btn_order_height);
    }

    /**
     * Must run after init, because it uses the footer and buttons that init creates. Each tap on
     * the footer's add button appends one item through the adapter.
     */
    private void setListener() {
        mAutoFooterView.setListener(new AutoFooterView.onBtnClickedListener() {
            @Override
            public void onAddClicked() {
                mAutoCutListAdapter.addItem();
            }
        });

        mBtnAutoCutWayWidth.setOnClickListener(mBtnCutWayTypeSelectListener);
        mBtnAutoCutWayHeight.setOnClickListener(mBtnCutWayTypeSelectListener);
        mBtnAutoCutWayHeight.setSelected(true);
    }

    /**
     * As a field initializer, this exists before the constructors call setListener. One listener
     * serves both buttons: any id other than the width button counts as height, so exactly one
     * button stays selected. The new direction is then pushed to the adapter.
     */
    private OnClickListener mBtnCutWayTypeSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_order_width) {
                mBtnAutoCutWayWidth.setSelected(true);
                mBtnAutoCutWayHeight.setSelected(false);
                mSelectCutWayType = WorkActivity.TargetWay.WIDTH;
            }
            else {
                mBtnAutoCutWayWidth.setSelected(false);
                mBtnAutoCutWayHeight.setSelected(true);
                mSelectCutWayType = WorkActivity.TargetWay.HEIGHT;
            }

            mAutoCutListAdapter.setCutWayType(mSelectCutWayType);
        }
    };

    public WorkActivity.TargetWay getCutWayType() {
        return mSelectCutWayType;
    }

    /**
     * Hands the sheet rectangle, minimum cut limit and blade thickness to the adapter, then
     * empties any items entered for the old sheet.
     */
    public void setCutInfo(RectF workRect, float cutMinLimit, float bladeThickness) {
        mAutoCutListAdapter.setCutInfo(workRect, cutMinLimit, bladeThickness);

        // 바뀐 판재 크기에 맞춰 설정 초기화
        clearAutoCutItems();
    }

    /**
     * Reads the adapter's own count, so the footer row added to the ListView is not counted.
     */
    public int getAutoCutItemCount() {
        return mAutoCutListAdapter.getCount();
    }

    public ArrayList<AutoItem> getAutoCutItems() {
        return mAutoCutListAdapter.getAutoCutItems();
    }

    public void clearAutoCutItems() {
        mAutoCutListAdapter.clear();
    }

    public void setOneSheetMode(boolean isOneSheetMode) {
        mAutoCutListAdapter.setOneSheetMode(isOneSheetMode);
    }

    /**
     * True once the adapter holds at least one item, and false for an empty list.
     */
    public boolean checkUseEdit() {
        return (mAutoCutListAdapter.getCount() > 0 ? true:false);
    }

    private int getLayoutResourceId() {
        return R.layout.layout_auto_cut_input;
    }
}
