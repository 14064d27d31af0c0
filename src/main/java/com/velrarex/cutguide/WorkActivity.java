/*
 * Runs the cutting-layout editor screen. It reads sheet dimensions, cost settings, units and
 * colours from the launching Intent, and closes at once when the screen or sheet size is not
 * positive. It then draws the sheets in a WorkView wrapped in a ZoomView. Toolbar buttons and
 * in-layout overlay views call WorkView for undo/redo, clearing, adding and removing sheets,
 * cutting and saving. The settings fields are shared by every step. Because of that, onCreate must
 * read the Intent before initComponent formats the info texts, and must run setListener before
 * addCutView hands mEditListener to the WorkView. refreshUI re-syncs the sheet label and sheet
 * list after each WorkView change.
 */
package com.velrarex.cutguide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewData;
import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.DesignDataConstant;
import com.velrarex.cutguide.util.WorkUtils;
import com.velrarex.cutguide.util.WorkView;
import com.velrarex.cutguide.util.ZoomView;
import com.velrarex.cutguide.view.dialog.IncludeEditView;
import com.velrarex.cutguide.view.dialog.WorkEditDialog;
import com.velrarex.cutguide.view.dialog.WorkHelpDialog;
import com.velrarex.cutguide.view.dialog.WorkItemListDialog;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.util.ArrayList;

public class WorkActivity extends Activity {
	/**
	 * Delay before the hidden ad area reappears: 1000 * 30 ms, i.e. 30 seconds.
	 */
	private static final int AD_HIDE_TIME = 1000 * 30;
	public static final int VIEW_ID = 100;
	private String mTitle;
	/**
	 * Display size in pixels. It is filled by getIntentAndcheckAvailableSize and only used to
	 * check that the screen has a usable size.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Sheet width and height from the Intent. Both must be above zero or the activity finishes in
	 * onCreate.
	 */
	private float mWidthLength = 0;
	private float mHeightLength = 0;
	private float mMinLength = 0;
	private float mCuttingBladeThickness = 0;
	private float mCuttingCost = 0;
	private boolean mUseDesign = false;
	private int mDesignType = 0;
	private int mBackground = 0;
	private WorkView.Unit mSizeUnit = WorkView.Unit.MM;
	private WorkView.Money mMoneyUnit = WorkView.Money.KRW;
	private TargetWay mTargetWay = TargetWay.HEIGHT;

	private WorkView mParentCutView;
	private LinearLayout mParentLayout;
	private ZoomView mZoomView;
	private ImageView mBtnWorkMenu;
	private ImageView mBtnUndo;
	private ImageView mBtnDo;
	private ImageView mBtnFitCenter;
	private ImageView mBtnUseCheck;
	private ImageView mBtnWorkItemList;
	private ImageView mBtnClear;
	private ImageView mBtnSave;
	private ImageView mBtnSaveImage;
	private ImageView mBtnWorkGuide;
	private LinearLayout mLayoutWorkMenu;
	private LinearLayout mLayoutInfo;
	private LinearLayout mLayoutSheet;
	private ListView mSheetList;
	private SheetAdapter mSheetListAdapter;
	private WorkEditDialog mWorkEditDialog;
	private WorkItemListDialog mWorkItemListDialog;
	private WorkHelpDialog mWorkHelpDialog;
	private LinearLayout mAdLayout;
	private Button mAdHideBtn;
	private TextView mWorkTitle;
	private TextView mMinLengthView;
	private TextView mCuttingBladeThicknessView;
	private TextView mCuttingCostView;
	private TextView mTotalCuttingCostView;
	private TextView mBtnChangeSheet;
	private TextView mBtnAddSheet;
	private int mTextColor = 0;

	private WorkView.WorkViewEditListener mEditListener;
	private WorkEditDialog.ICutDialogResultListener mResultListener;
	/**
	 * Optional sheet list passed in the Intent. When present, addCutView hands it to the WorkView
	 * as its starting layout.
	 */
	private ArrayList<SheetItem> mPreList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		// Everything after this depends on the Intent values. A missing width or height extra
		// defaults to 0, which fails the check and finishes the activity before any view is wired.
		if (getIntentAndcheckAvailableSize()) {
			initComponent();
			setListener();
			addCutView();
			((CutGuideApplication) getApplication()).showInterstitial();
			// The sheet button shows a 1-based index; the first sheet (index 0) is labelled "1".
			mBtnChangeSheet.setText("1");
		} else {
			finish();
		}
	}

	/**
	 * Maps the size unit to its label string. Any unit not matched falls back to the mm label.
	 */
	private String getSizeUnit(WorkView.Unit unit) {
		switch (unit) {
		case MM:
			return getString(R.string.mm);

		case INCH:
			return getString(R.string.inch);
		}
		return getString(R.string.mm);
	}

	/**
	 * Maps the currency to its suffix string, the same way getSizeUnit does for sizes. Unmatched
	 * values fall back to the won label.
	 */
	private String getMoneyUnit(WorkView.Money unit) {
		switch (unit) {
		case KRW:
			return getString(R.string.won);

		case CNY:
			return getString(R.string.yuan);

		case USD:
			return getString(R.string.doller);

		case INR:
			return getString(R.string.rupee);

		case JPY:
			return getString(R.string.yen);

		case EUR:
			return getString(R.string.euro);

		case GBP:
			return getString(R.string.paund);

		case PHP:
			return getString(R.string.peso);
		}
		return getString(R.string.won);
	}

	private void initComponent() {
		mWorkTitle = findViewById(R.id.text_work_title);
		mMinLengthView = findViewById(R.id.info_min_cutting_length);
		mCuttingBladeThicknessView = findViewById(R.id.info_cutting_thickness);
		mCuttingCostView = findViewById(R.id.info_one_cutting_cost);
		mTotalCuttingCostView = findViewById(R.id.info_total_cutting_cost);
		// Each info line is a number formatted with the shared resource pattern plus a unit
		// suffix. For example, a minimum length of 5 in MM shows the formatted 5 followed by the
		// mm label.
		mMinLengthView.setText(getString(R.string.input_length_unit, mMinLength) + getSizeUnit(mSizeUnit));
		mCuttingBladeThicknessView.setText(getString(R.string.input_length_unit, mCuttingBladeThickness)
				+ getSizeUnit(mSizeUnit));
		mCuttingCostView.setText(getString(R.string.input_money_unit, mCuttingCost) + getMoneyUnit(mMoneyUnit));
		// The total cost starts at zero; nothing in this class updates it afterwards.
		mTotalCuttingCostView.setText(getString(R.string.input_money_unit, 0d) + getMoneyUnit(mMoneyUnit));
		mAdLayout = findViewById(R.id.layout_ad);
		// The ad area and its hide button both start hidden.
		mAdLayout.setVisibility(View.GONE);
		mAdHideBtn = findViewById(R.id.btn_ad_hide);
		mAdHideBtn.setVisibility(View.GONE);
		mWorkTitle.setText(mTitle);
		mWorkTitle.setSelected(true);
		mLayoutWorkMenu = findViewById(R.id.layout_work_menu);
		mBtnWorkMenu = findViewById(R.id.btn_work_meun);
		mBtnUndo = findViewById(R.id.btn_undo);
		mBtnDo = findViewById(R.id.btn_do);
		mBtnFitCenter = findViewById(R.id.btn_fit_size);
		mBtnUseCheck = findViewById(R.id.btn_un_use_edit);
		mBtnWorkItemList = findViewById(R.id.btn_list);
		mBtnWorkGuide = findViewById(R.id.btn_guide);
		mBtnClear = findViewById(R.id.btn_clear);
		mBtnSave = findViewById(R.id.btn_save);
		mBtnSaveImage = findViewById(R.id.btn_save_image);
		mLayoutInfo = findViewById(R.id.info_layout);
		mBtnChangeSheet = findViewById(R.id.btn_change_sheet);
		mLayoutSheet = findViewById(R.id.layout_control_sheet);
		mSheetList = findViewById(R.id.list_sheet);
		// The adapter only holds a row count, set later from WorkView.getSheetItemSize(). Each row
		// position is the sheet index used on click.
		mSheetListAdapter = new SheetAdapter(this);
		mSheetList.setAdapter(mSheetListAdapter);
		mBtnAddSheet = findViewById(R.id.btn_add_sheet);
		// These overlays are views inside the activity layout, not separate windows. They are
		// shown and hidden through setVisibility, and onBackPressed closes them.
		mWorkEditDialog = findViewById(R.id.view_work_edit);
		mWorkItemListDialog = findViewById(R.id.view_work_item_list);
		mWorkHelpDialog = findViewById(R.id.view_work_help);
	}

	private void setListener() {
		mBtnClear.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
				builder.setTitle(R.string.init);
				builder.setMessage(R.string.desc_init);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing only happens after the user confirms. refreshUI then updates
						// the label and list to match the reset sheet count.
						mParentCutView.clear();
						refreshUI();
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		});
		mBtnSave.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name field is pre-filled with the current title, so saving again under the
				// same name hits the overwrite branch.
				final IncludeEditView editView = new IncludeEditView(WorkActivity.this);
				editView.setText(mTitle);
				AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
				builder.setTitle(R.string.saving);
				builder.setView(editView);
				builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String str = editView.getEditText();
						if (TextUtils.isEmpty(str)) {
							Toast.makeText(WorkActivity.this, R.string.please_save_name, Toast.LENGTH_SHORT).show();
						} else {
							// An existing name needs a second confirmation. The overwrite handler
							// reads the name again from the same edit view when it runs.
							if (CutViewUtil.isExistFile(WorkActivity.this, str)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
								builder.setTitle(R.string.saving);
								builder.setMessage(R.string.same_save_name);
								builder.setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mTitle = editView.getEditText();
										// The saved record collects every setting held in this
										// activity plus the WorkView's current sheets. Any new
										// setting field has to be added here and in the other save
										// branch below.
										CutViewData data = new CutViewData();
										data.setName(mTitle);
										data.setWidthLength(mWidthLength);
										data.setHeightLength(mHeightLength);
										data.setMinLength(mMinLength);
										data.setCuttingBladeThickness(mCuttingBladeThickness);
										data.setCuttingCost(mCuttingCost);
										data.setUseDesign(mUseDesign);
										data.setSizeUnit(mSizeUnit);
										data.setMoneyUnit(mMoneyUnit);
										data.setDesignType(mDesignType);
										data.setBackground(mBackground);
										data.setTextColor(mTextColor);
										data.setSheetItems(mParentCutView.getCurrentSheets());
										CutViewUtil.saveData(WorkActivity.this, data);
										// The title changes only after a successful save, so a
										// cancelled overwrite leaves both mTitle and the header as
										// they were.
										mWorkTitle.setText(mTitle);

									}
								});
								builder.setNegativeButton(R.string.cancel, null);
								builder.create().show();
							} else {
								mTitle = str;
								CutViewData data = new CutViewData();
								data.setName(mTitle);
								data.setWidthLength(mWidthLength);
								data.setHeightLength(mHeightLength);
								data.setMinLength(mMinLength);
								data.setCuttingBladeThickness(mCuttingBladeThickness);
								data.setCuttingCost(mCuttingCost);
								data.setUseDesign(mUseDesign);
								data.setSizeUnit(mSizeUnit);
								data.setMoneyUnit(mMoneyUnit);
								data.setDesignType(mDesignType);
								data.setBackground(mBackground);
								data.setTextColor(mTextColor);
								data.setSheetItems(mParentCutView.getCurrentSheets());
								CutViewUtil.saveData(WorkActivity.this, data);
								mWorkTitle.setText(mTitle);
							}
						}
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		});
		mBtnSaveImage.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				final IncludeEditView editView = new IncludeEditView(WorkActivity.this);
				editView.setDescription(getString(R.string.desc_save));
				AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
				builder.setTitle(R.string.saving);
				builder.setView(editView);
				builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String title = editView.getEditText();
						if (TextUtils.isEmpty(title)) {
							Toast.makeText(WorkActivity.this, R.string.please_save_name, Toast.LENGTH_SHORT).show();
						} else {
							// Saves an image of the WorkView under the typed name. An empty name
							// only shows a toast.
							WorkUtils.screenshot(WorkActivity.this, mParentCutView, title);
						}
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		});
		mBtnChangeSheet.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the sheet picker. When opening, it refreshes the row count, because
				// sheets may have been added or removed while it was hidden.
				if (mLayoutSheet.getVisibility() == View.VISIBLE) {
					mLayoutSheet.setVisibility(View.GONE);
				} else {
					mLayoutSheet.setVisibility(View.VISIBLE);
					mSheetListAdapter.setCount(mParentCutView.getSheetItemSize());
				}
			}
		});
		mSheetList.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is used directly as the WorkView target sheet index, so row 0
				// selects the first sheet.
				mParentCutView.setTargetIndex(position);
				refreshUI();
			}
		});
		mAdHideBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides both the ad and its button, then posts a runnable on the button that shows
				// both again after AD_HIDE_TIME. While the button is hidden it cannot be clicked
				// to queue a second runnable.
				mAdLayout.setVisibility(View.GONE);
				mAdHideBtn.setVisibility(View.GONE);
				mAdHideBtn.postDelayed(new Runnable() {
					@Override
					public void run() {
						mAdLayout.setVisibility(View.VISIBLE);
						mAdHideBtn.setVisibility(View.VISIBLE);
					}
				}, AD_HIDE_TIME);
			}
		});
		mBtnWorkMenu.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The work menu and the info panel are shown and hidden together, and the icon is
				// swapped to match.
				if (mLayoutWorkMenu.getVisibility() == View.VISIBLE) {
					mLayoutWorkMenu.setVisibility(View.GONE);
					mBtnWorkMenu.setImageResource(R.drawable.ic_work_menu_off);
					mLayoutInfo.setVisibility(View.GONE);
				} else {
					mLayoutWorkMenu.setVisibility(View.VISIBLE);
					mBtnWorkMenu.setImageResource(R.drawable.ic_work_menu_on);
					mLayoutInfo.setVisibility(View.VISIBLE);
				}
			}
		});
		mBtnUndo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// prev() returns false when there is no earlier state; the user then gets a toast
				// and the UI is left as it is. next() below works the same way at the latest
				// state.
				if (!mParentCutView.prev()) {
					Toast.makeText(WorkActivity.this, R.string.desc_first_work, Toast.LENGTH_SHORT).show();
				} else {
					refreshUI();
				}

			}
		});
		mBtnDo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mParentCutView.next()) {
					Toast.makeText(WorkActivity.this, R.string.desc_last_work, Toast.LENGTH_SHORT).show();
				} else {
					refreshUI();
				}
			}
		});
		mBtnFitCenter.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				mZoomView.setFitCenter(false);
			}
		});
		mBtnUseCheck.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the WorkView check mode using its own current state, so this activity
				// keeps no copy of that state.
				mParentCutView.setUseCheckMode(!mParentCutView.isUseCheckMode());
			}
		});
		mBtnWorkItemList.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list overlay gets the current sheets each time it opens, so it reflects
				// edits made since the last time.
				mWorkItemListDialog.setItems(mParentCutView.getCurrentSheets());
				mWorkItemListDialog.setVisibility(View.VISIBLE);
			}
		});
		mBtnWorkGuide.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWorkHelpDialog.setVisibility(View.VISIBLE);
			}
		});
		mBtnAddSheet.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds a sheet, then refreshUI updates the sheet count in the picker.
				mParentCutView.addSheet();
				refreshUI();
			}
		});
		mEditListener = new WorkView.WorkViewEditListener() {
			@Override
			public void onFullCheckUnuse(final int index) {
				if (mParentCutView.getCurrentSheets().size() > 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
					builder.setTitle(R.string.edit);
					builder.setMessage(R.string.desc_delete_sheet);
					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mParentCutView.removeSheet(index);
							refreshUI();
						}
					});
					builder.setNegativeButton(R.string.no, null);
					builder.create().show();
				}
			}

			@Override
			public void onClickWorkItem(RectItem item) {
				mWorkEditDialog.setWorkItemInfo(item, mMinLength, mCuttingBladeThickness);
				mWorkEditDialog.setVisibility(View.VISIBLE);
			}
		};
		// Every result first applies its change to the WorkView and then hides the edit overlay. A
		// cut on width becomes a vertical cut and a cut on length a horizontal one. Each cut
		// passes the purpose text, the divided size and the number of cuts.
		mResultListener = new WorkEditDialog.ICutDialogResultListener() {
			@Override
			public void cutCancel() {
				mWorkEditDialog.setVisibility(View.GONE);
			}

			@Override
			public void changePurpose(String purpose) {
				mParentCutView.changePurpose(purpose);
				mWorkEditDialog.setVisibility(View.GONE);
			}

			@Override
			public void cutWidth(String purpose, float divdedWidth, int cutCount) {
				mParentCutView.verticalCut(purpose, divdedWidth, cutCount);
				mWorkEditDialog.setVisibility(View.GONE);
			}

			@Override
			public void cutLength(String purpose, float divdedLength, int cutCount) {
				mParentCutView.horizontalCut(purpose, divdedLength, cutCount);
				mWorkEditDialog.setVisibility(View.GONE);
			}

			@Override
			public void setAutoItem(ArrayList<SheetItem> list) {
				mParentCutView.autoCut(list);
				mWorkEditDialog.setVisibility(View.GONE);
			}
		};
		// The edit overlay must already have been found by initComponent, which is why setListener
		// runs after it.
		mWorkEditDialog.setResultListener(mResultListener);
	}

	@Override
	public void onBackPressed() {
		// Back closes the first visible overlay in order: edit, item list, help. Only when none is
		// open does it ask before finishing the activity.
		if (mWorkEditDialog.getVisibility() == View.VISIBLE) {
			mWorkEditDialog.setVisibility(View.GONE);
		} else if (mWorkItemListDialog.getVisibility() == View.VISIBLE) {
			mWorkItemListDialog.setVisibility(View.GONE);
		} else if (mWorkHelpDialog.getVisibility() == View.VISIBLE) {
			mWorkHelpDialog.setVisibility(View.GONE);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert);
			builder.setMessage(R.string.work_end_description);
			builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.create().show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Converts 80dp and 20dp to pixels; the int cast truncates. On a screen with density 2.0
		// this gives 160 and 40 pixels. Landscape puts the wide padding on the left and right,
		// portrait puts it on the top and bottom.
		int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources()
				.getDisplayMetrics());
		int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
				.getDisplayMetrics());
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mWorkEditDialog.setPadding(sidePadding, topPadding, sidePadding, topPadding);
			mWorkItemListDialog.setPadding(sidePadding, topPadding, sidePadding, topPadding);
		} else {
			mWorkEditDialog.setPadding(topPadding, sidePadding, topPadding, sidePadding);
			mWorkItemListDialog.setPadding(topPadding, sidePadding, topPadding, sidePadding);
		}
		// Re-reads the display metrics, and with them all Intent extras, before the WorkView
		// re-measures and the zoom is fitted again.
		if (getIntentAndcheckAvailableSize()) {
			mParentCutView.refreshSize();
			mZoomView.setFitCenter(true);
		}

	}

	/**
	 * Keeps the sheet button label (1-based target index) and the picker row count in line with
	 * the WorkView. Call it after any change to the sheets or the target index.
	 */
	private void refreshUI() {
		mBtnChangeSheet.setText(String.valueOf(mParentCutView.getTargetIndex() + 1));
		mSheetListAdapter.setCount(mParentCutView.getSheetItemSize());
	}

	private boolean getIntentAndcheckAvailableSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		Intent intent = getIntent();
		// Each extra replaces the field default. Numeric extras missing from the Intent become 0
		// or false, and the serializable extras are cast to their enum types.
		if (null != intent) {
			mTitle = intent.getStringExtra("EXTRA_TITLE");
			mWidthLength = intent.getFloatExtra("EXTRA_WIDTH_LENGTH", 0);
			mHeightLength = intent.getFloatExtra("EXTRA_HEIGHT_LENGTH", 0);
			mMinLength = intent.getFloatExtra("EXTRA_MIN_LENGTH", 0);
			mCuttingBladeThickness = intent.getFloatExtra("EXTRA_CUTTING_BLADE_THICKNESS", 0);
			mCuttingCost = intent.getFloatExtra("EXTRA_CUTTING_COST", 0);
			mUseDesign = intent.getBooleanExtra("EXTRA_USE_DESIGN", false);
			mSizeUnit = (WorkView.Unit) intent.getSerializableExtra("EXTRA_SIZE_UNIT");
			mMoneyUnit = (WorkView.Money) intent.getSerializableExtra("EXTRA_MONEY_UNIT");
			mDesignType = intent.getIntExtra("EXTRA_DESIGN_TYPE", 0);
			mBackground = intent.getIntExtra("EXTRA_BACKGROUND", 0);
			mTextColor = intent.getIntExtra("EXTRA_TEXT_COLOR", 0);
			mPreList = intent.getParcelableArrayListExtra("EXTRA_PRE_LIST");
			mTargetWay = (TargetWay) intent.getSerializableExtra("EXTRA_TARGET_WAY");
		}
		// Passes only when both display sizes are positive and the sheet width and height are both
		// greater than zero.
		return mScreenWidth > 0 && mScreenHeight > 0 && (!(mWidthLength <= 0)) && (!(mHeightLength <= 0));
	}

	private void addCutView() {
		// The WorkView is built from the Intent's sheet size and blade thickness. A preset list,
		// when given, replaces its starting layout.
		mParentCutView = new WorkView(this, mWidthLength, mHeightLength, WorkView.Unit.MM, mCuttingBladeThickness);
		if (mPreList != null) {
			mParentCutView.setAutoList(mPreList);
		}

		// With a design, the background is a drawable resource looked up from design type and
		// background. Without one, mBackground is used directly as a colour value.
		if (mUseDesign) {
			mParentCutView.setBackgroundResource(DesignDataConstant.getResId(mDesignType, mBackground));
		} else {
			mParentCutView.setBackgroundColor(mBackground);
		}
		mParentCutView.setTextColor(mTextColor);
		mParentLayout = findViewById(R.id.cut_layout);
		mParentLayout.setBackgroundResource(R.drawable.bg_main_main);
		// mEditListener was created in setListener, which onCreate runs before this method.
		mParentCutView.setEditListener(mEditListener);
		mZoomView = new ZoomView(this);
		// The ZoomView wraps the WorkView and fills the cut layout, so zoom and pan act on the
		// whole set of sheets.
		mZoomView.setView(mParentCutView, mParentCutView);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mZoomView.setLayoutParams(params);
		mParentLayout.addView(mZoomView);
		// The shared count in CutViewUtil is reset to 1 for each new work screen.
		CutViewUtil.setTotalCount(1);
	}

	/**
	 * Values read from the EXTRA_TARGET_WAY extra into mTargetWay.
	 */
	public enum TargetWay {
		WIDTH, HEIGHT, CNC
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
