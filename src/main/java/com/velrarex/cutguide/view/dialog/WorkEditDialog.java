/*
 * Lets the user choose how to cut one selected rectangle and reports the choice through
 * ICutDialogResultListener. The caller passes the rectangle and lengths with setWorkItemInfo,
 * which forwards them to the manual and automatic input views, and registers a listener with
 * setResultListener. Tab buttons call setCutType, which shows one panel and records it in
 * mSelectCutType. OK then asks that panel's view whether anything was entered, and sends a cut, a
 * purpose change or a cancel.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.AutoCutInputView;
import com.velrarex.cutguide.view.ManualInputView;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;

public class WorkEditDialog extends LinearLayout {
	private Context mContext;

	private Button mBtnCancel;
	private Button mBtnOk;

	private LinearLayout mBtnManual;
	private LinearLayout mBtnAutomatic;
	private LinearLayout mBtnCustom;

	private LinearLayout mLayoutManual;
	private LinearLayout mLayoutAutomatic;
	private LinearLayout mLayoutCustom;

	private ManualInputView mManualInputView;
	private AutoCutInputView mAutoCutInputView;

	private ICutDialogResultListener mListener;

	/**
	 * Rectangle of the item being edited, set by setWorkItemInfo; it is null until then, so that
	 * call must come before OK is pressed in automatic mode.
	 */
	private RectF mRect;
	private float mMinLength = 0;
	private float mThicknessLength = 0;

	private CutType mSelectCutType = CutType.MANUAL;

	public enum CutType {
		MANUAL,
		AUTOMATIC,
		CUSTOM
	}

	public interface ICutDialogResultListener {
		void cutCancel();
		void cutWidth(String purpose, float width, int count);
		void cutLength(String purpose, float length, int count);
		void setAutoItem(ArrayList<SheetItem> items);
		void changePurpose(String purpose);
	}

	public WorkEditDialog(Context context) {
		super(context);
		// Inflating first is required, because initComponent looks up its views among the children
		// this call adds.
		View.inflate(context, R.layout.dialog_work, this);

		mContext = context;

		initComponent();
		setListener();
	}

	public WorkEditDialog(Context context, AttributeSet attr) {
		super(context, attr);
		View.inflate(context, R.layout.dialog_work, this);

		mContext = context;

		initComponent();
		setListener();
	}

	private void initComponent() {
		mBtnManual = findViewById(R.id.btn_manual);
		mBtnAutomatic = findViewById(R.id.btn_auto);
		mBtnCustom = findViewById(R.id.btn_custom);

		mLayoutManual = findViewById(R.id.layout_manual);
		mLayoutAutomatic = findViewById(R.id.layout_auto);
		mLayoutCustom = findViewById(R.id.layout_custom);

		mManualInputView = findViewById(R.id.view_manual_cut_input);
		mAutoCutInputView = findViewById(R.id.view_auto_cut_input);
		mAutoCutInputView.setOneSheetMode(true);

		mBtnCancel = findViewById(R.id.btn_cancel);
		mBtnOk = findViewById(R.id.btn_ok);

		// Applies the default MANUAL type so that one tab is selected and one panel is visible
		// from the start. It must follow the lookups above because setCutType touches those views.
		setCutType(mSelectCutType);
	}

	private void setListener() {
		mBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.cutCancel();
			}
		});

		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the active panel has nothing entered, the else branch runs. For example, OK
				// in CUSTOM mode leaves checkUseEdit false and ends in cutCancel.
				if (checkUseEdit()) {
					if (mSelectCutType == CutType.MANUAL) {
						// If the manual view rejects the length, no callback is made and the
						// dialog stays open.
						if (mManualInputView.useAvailableLength()) {
							if (mManualInputView.getSelectCutType() == ManualInputView.ManualCutType.WIDTH) {
								mListener.cutLength(mManualInputView.getPurpose(), mManualInputView.getSelectLength(), mManualInputView.getSelectCount());
							} else {
								mListener.cutWidth(mManualInputView.getPurpose(), mManualInputView.getSelectLength(), mManualInputView.getSelectCount());
							}
						}
					} else if (mSelectCutType == CutType.AUTOMATIC) {
						RectF autoRect = new RectF(mRect.left, mRect.top, mRect.right, mRect.bottom);
						ArrayList<SheetItem> targetItems = CutViewUtil.getPrevRectItem(autoRect, mMinLength, mThicknessLength,
								mAutoCutInputView.getAutoCutItems(), mAutoCutInputView.getCutWayType());
						mListener.setAutoItem(targetItems);
					} else if (mSelectCutType == CutType.CUSTOM) {

					}
				} else {
					// In manual mode, if no cut was entered but the purpose was edited, only the
					// new purpose is reported instead of a cancel.
					if (mSelectCutType == CutType.MANUAL && mManualInputView.checkChangedPurpose()) {
						mListener.changePurpose(mManualInputView.getPurpose());
					} else {
						mListener.cutCancel();
					}
				}
			}
		});

		mBtnManual.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCutType(CutType.MANUAL);
			}
		});

		mBtnAutomatic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCutType(CutType.AUTOMATIC);
			}
		});

		mBtnCustom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom tab only shows a toast and never calls setCutType, so these buttons
				// never switch to CUSTOM.
				Toast.makeText(mContext, R.string.desc_update, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Asks the current panel's view whether the user entered anything. CUSTOM has no view and
	 * yields false.
	 */
	private boolean checkUseEdit() {
		boolean check = false;

		if (mSelectCutType == CutType.MANUAL) {
			check = mManualInputView.checkUseEdit();
		} else if (mSelectCutType == CutType.AUTOMATIC) {
			check = mAutoCutInputView.checkUseEdit();
		} else if (mSelectCutType == CutType.CUSTOM) {

		}

		return check;
	}

	/**
	 * Clears every tab and hides every panel first, so that after the call exactly one tab is
	 * selected and one panel is visible. A null type falls to the last branch and shows the manual
	 * panel.
	 */
	private void setCutType(CutType type) {
		mBtnManual.setSelected(false);
		mBtnAutomatic.setSelected(false);
		mBtnCustom.setSelected(false);

		mLayoutManual.setVisibility(LinearLayout.GONE);
		mLayoutAutomatic.setVisibility(LinearLayout.GONE);
		mLayoutCustom.setVisibility(LinearLayout.GONE);

		mSelectCutType = type;

		if (type == CutType.MANUAL) {
			mBtnManual.setSelected(true);
			mLayoutManual.setVisibility(LinearLayout.VISIBLE);
		} else if (mSelectCutType == CutType.AUTOMATIC) {
			mBtnAutomatic.setSelected(true);
			mLayoutAutomatic.setVisibility(LinearLayout.VISIBLE);
		} else if (mSelectCutType == CutType.CUSTOM) {
			mBtnCustom.setSelected(true);
			mLayoutCustom.setVisibility(LinearLayout.VISIBLE);
		} else {
			mBtnManual.setSelected(true);
			mLayoutManual.setVisibility(LinearLayout.VISIBLE);
		}
	}

	/**
	 * Must be called before any Cancel or OK press, because the click handlers call mListener
	 * directly.
	 */
	public void setResultListener(ICutDialogResultListener listener) {
		mListener = listener;
	}

	/**
	 * Keeps the rectangle and lengths for the automatic cut made on OK. It also hands them to both
	 * input views, with the item's purpose and the rectangle's width and height.
	 */
	public void setWorkItemInfo(RectItem selectItem, float minLength, float thickness) {
		mRect = selectItem.getRect();
		mMinLength = minLength;
		mThicknessLength = thickness;

		mManualInputView.setTargetViewInfo(selectItem.getPurpose(), mMinLength, mThicknessLength, mRect.width(), mRect.height());
		mAutoCutInputView.setCutInfo(mRect, mMinLength, mThicknessLength);
	}
}
