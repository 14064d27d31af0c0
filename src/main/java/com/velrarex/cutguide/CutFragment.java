/*
 * Collects the board size, minimum piece length, blade thickness, cost, units and preview colors
 * for a cutting job, then starts WorkActivity with them as Intent extras. Text watchers parse each
 * numeric field into a float field as the user types. For size, minimum and thickness they also
 * push the values into the AutoCutInputView preview through refreshPrev. Width and height gate the
 * auto-cut tab, and once auto-cut items exist, editing width or height asks before clearing them.
 * Start rereads every field from its text rather than from the cached floats, and adds the
 * auto-cut layout only when items were entered.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.DesignDataConstant;
import com.velrarex.cutguide.util.WorkView.Money;
import com.velrarex.cutguide.util.WorkView.Unit;
import com.velrarex.cutguide.view.AutoCutInputView;
import com.velrarex.cutguide.view.dialog.SelectBgDialogView;
import com.velrarex.cutguide.view.dialog.SelectBgDialogView.ISelectBgDialogViewListener;
import com.velrarex.cutguide.view.entry.WorkItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Three tab buttons share one listener that switches which of three layouts is visible; the
 * numeric fields, unit pickers and background dialog all feed fields that the Start button packs
 * into an Intent.
 */
public class CutFragment extends BaseFragment {
    private View mView;
    private LinearLayout mBtnDefaultSet;
    private LinearLayout mBtnAutoCut;
    private LinearLayout mBtnGuide;

    private LinearLayout mLayoutDefaultSet;
    private LinearLayout mLayoutAutoCut;
    private LinearLayout mLayoutGuide;
    private LinearLayout mLayoutBtn;

    private EditText mTitle;
    private EditText mWidthLengthText;
    private EditText mHeightLengthText;
    private EditText mMinLengthText;
    private EditText mCuttingBladeThicknessText;
    private EditText mCuttingCostText;
    private TextView mBtnChangeUnit;
    private TextView mBtnChangeMoney;
    private TextView mUnitWidth;
    private TextView mUnitHeight;
    private TextView mUnitMin;
    private TextView mUnitThickness;
    private TextView mUnitCost;

    /**
     * Last values parsed by the watchers; they feed refreshPrev and the auto-cut gate, while Start
     * parses the text fields again itself.
     */
    private float mWidth = 0;
    private float mHeight = 0;
    private float mMin = 0;
    private float mThickness = 0;
    private float mCost = 0;

    private TextView mBgSelectBtn;
    private TextView mBgTextSelectBtn;
    private Button mStartBtn;
    private Button mClearBtn;
    private int mCutViewBgResId = Color.WHITE;
    /**
     * Toggles between black and white and is sent as EXTRA_TEXT_COLOR.
     */
    private int mCutViewTextColor = Color.BLACK;
    /**
     * Defaults MM and KRW match index 0 of the unit and money pickers, so the dialogs open with
     * the right row checked.
     */
    private Unit mSizeUnit = Unit.MM;
    private Money mMoneyUnit = Money.KRW;

    private LinearLayout mCutLayout;

    private AutoCutInputView mAutoCutInputView;

    /**
     * Becomes true once a design background is picked, either at once or through OK, and false
     * after OK on a plain color; sent as EXTRA_USE_DESIGN.
     */
    private boolean mUseDesign = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a request; the runtime may run a collection later or not at all.
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_cut, container, false);

        // The label arrays are built before any listener exists because the unit and money dialogs
        // index them by the picked position, and changeSizeUnit and changeMoneyUnit map those
        // labels back to enums by comparing against the same resources, so the array order must
        // match their if-chains.
        mSizeUnitStrings = new String[]{getString(R.string.mm),
                getString(R.string.inch)};

        mMoneyUnitStrings = new String[]{getString(R.string.krw),
                getString(R.string.cny)
                , getString(R.string.usd)
                , getString(R.string.inr)
                , getString(R.string.jpy)
                , getString(R.string.eur)
                , getString(R.string.gbp)
                , getString(R.string.php)};
        // Order matters: initComponent binds every view, setListener attaches to those views, and
        // refreshPrev reads mBgTextSelectBtn and mAutoCutInputView, so each step needs the one
        // before it.
        initComponent();

        setListener();

        refreshPrev();

        return mView;
    }

    private void initComponent() {
        mBtnDefaultSet = mView.findViewById(R.id.btn_default_setting);
        mBtnAutoCut = mView.findViewById(R.id.btn_auto_cutting);
        mBtnGuide = mView.findViewById(R.id.btn_use_guide);
        // Marks the defaults tab selected from the start; the layout visibilities stay as inflated
        // until a tab is clicked.
        mBtnDefaultSet.setSelected(true);

        mLayoutDefaultSet = mView.findViewById(R.id.default_info_layout);
        mLayoutAutoCut = mView.findViewById(R.id.auto_cutting_layout);
        mLayoutGuide = mView.findViewById(R.id.use_guide_layout);
        mLayoutBtn = mView.findViewById(R.id.btn_layout);

        mTitle = mView.findViewById(R.id.input_title);
        mWidthLengthText = mView.findViewById(R.id.input_width);
        mHeightLengthText = mView.findViewById(R.id.input_height);
        mMinLengthText = mView.findViewById(R.id.input_min_length);
        mCuttingBladeThicknessText = mView.findViewById(R.id.input_cutting_thickness);
        mCuttingCostText = mView.findViewById(R.id.input_cutting_cost);

        mBtnChangeUnit = mView.findViewById(R.id.btn_change_unit);
        mBtnChangeMoney = mView.findViewById(R.id.btn_change_money);

        mUnitWidth = mView.findViewById(R.id.width_unit);
        mUnitHeight = mView.findViewById(R.id.height_unit);
        mUnitMin = mView.findViewById(R.id.min_unit);
        mUnitThickness = mView.findViewById(R.id.thickness_unit);
        mUnitCost = mView.findViewById(R.id.cost_unit);

        mAutoCutInputView = mView.findViewById(R.id.view_auto_cut_input);

        mBgSelectBtn = mView.findViewById(R.id.btn_bg_select);
        mBgTextSelectBtn = mView.findViewById(R.id.btn_text_color_select);
        mStartBtn = mView.findViewById(R.id.btn_start);
        mClearBtn = mView.findViewById(R.id.btn_clear);

        mCutLayout = mView.findViewById(R.id.cut_layout);

        // Prefills a timestamp title; Start also falls back to a fresh one if the field is
        // emptied.
        mTitle.setText(getDefualtTitle());
    }

    private void setListener() {
        mBtnDefaultSet.setOnClickListener(mMenuSelectBtnListener);
        mBtnAutoCut.setOnClickListener(mMenuSelectBtnListener);
        mBtnGuide.setOnClickListener(mMenuSelectBtnListener);
        mBgSelectBtn.setOnClickListener(mBgSelectBtnListener);
        mBgTextSelectBtn.setOnClickListener(mBgTextColorSelectBtnListener);
        mStartBtn.setOnClickListener(mGuideStartBtnListener);
        mClearBtn.setOnClickListener(mInputClearBtnListener);
        mBtnChangeUnit.setOnClickListener(mChangeUnitBtnListener);
        mBtnChangeMoney.setOnClickListener(mChangeMoneyBtnListener);

        mWidthLengthText.addTextChangedListener(mWidthLengthTextChangedListener);
        mHeightLengthText.addTextChangedListener(mHeightLengthTextChangedListener);
        mMinLengthText.addTextChangedListener(mMinLengthTextChangedListener);
        mCuttingBladeThicknessText.addTextChangedListener(mCuttingBladeThicknessTextChangedListener);
        mCuttingCostText.addTextChangedListener(mCuttingCostTextChangedListener);
    }

    private String getDefualtTitle() {
        // Uses the default locale and time zone; the result is "CutGuide-" followed by year,
        // month, day, hour, minute and second joined by hyphens, so two titles made within the
        // same second are identical.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date now = new Date();

        return "CutGuide-" + format.format(now);
    }

    private void refreshPrev() {
        // Redraws the preview: the text color button shows the current text color and a height X
        // width label, and the auto-cut view gets the board with the minimum length and blade
        // thickness. Called from onCreateView and after every accepted change to width, height,
        // min or thickness.
        mBgTextSelectBtn.setTextColor(mCutViewTextColor);

        // Whole numbers are shown without a fractional part
        String h = (mHeight % 1 > 0) ? mHeight + "" : String.format("%.0f", mHeight);
        String w = (mWidth % 1 > 0) ? mWidth + "" : String.format("%.0f", mWidth);

        // Height comes first: with mHeight 1200.5 and mWidth 600 the label reads "1200.5 X 600";
        // at start both are 0, so it reads "0 X 0".
        h += " X ";
        h += w;

        // The board is anchored at the origin, so width becomes the x extent and height the y
        // extent of the rectangle.
        mAutoCutInputView.setCutInfo(new RectF(0, 0, mWidth, mHeight), mMin, mThickness);
        mBgTextSelectBtn.setText(h);
    }

    private OnClickListener mMenuSelectBtnListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // An id matching no case falls into default, so any unexpected view resets to the
            // defaults tab.
            switch (view.getId()) {
                case R.id.btn_default_setting:
                default:
                    mBtnDefaultSet.setSelected(true);
                    mBtnAutoCut.setSelected(false);
                    mBtnGuide.setSelected(false);

                    mLayoutDefaultSet.setVisibility(View.VISIBLE);
                    mLayoutAutoCut.setVisibility(View.GONE);
                    mLayoutGuide.setVisibility(View.GONE);
                    mLayoutBtn.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_auto_cutting:
                    // Auto cutting opens only when width and height parsed to positive values;
                    // otherwise an alert explains why and the tab selection is not changed here.
                    if (useAutoCut()) {
                        mBtnDefaultSet.setSelected(false);
                        mBtnAutoCut.setSelected(true);
                        mBtnGuide.setSelected(false);

                        mLayoutDefaultSet.setVisibility(View.GONE);
                        mLayoutAutoCut.setVisibility(View.VISIBLE);
                        mLayoutGuide.setVisibility(View.GONE);
                        mLayoutBtn.setVisibility(View.VISIBLE);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.alert);
                        builder.setMessage(R.string.desc_please_input_basic_info);
                        builder.setPositiveButton(R.string.ok, null);
                        // Dismissal runs after OK and after any other way the alert closes, and
                        // re-enters this listener with the defaults button so the defaults tab is
                        // forced visible.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onClick(mBtnDefaultSet);
                            }
                        });
                        builder.create().show();
                    }
                    break;
                case R.id.btn_use_guide:
                    mBtnDefaultSet.setSelected(false);
                    mBtnAutoCut.setSelected(false);
                    mBtnGuide.setSelected(true);

                    mLayoutDefaultSet.setVisibility(View.GONE);
                    mLayoutAutoCut.setVisibility(View.GONE);
                    mLayoutGuide.setVisibility(View.VISIBLE);
                    // The guide tab hides the Start and Clear row, so a job can only be started
                    // from the other two tabs.
                    mLayoutBtn.setVisibility(View.GONE);
                    break;
            }

            // Runs after every branch, including the blocked auto-cut case, and closes the soft
            // keyboard using the clicked view's window token.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    };

    /**
     * Built on first use and then kept, so the SelectBgDialogView inside it and its state last
     * between openings.
     */
    private AlertDialog mBgSelectDialog;

    private OnClickListener mBgSelectBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mBgSelectDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.getContext().setTheme(R.style.AppDialogTheme);
                // The listener passed here reports each pick through onRefreshView, which stages
                // it in the temp fields.
                builder.setView(new SelectBgDialogView(getActivity(), mSelectBgListener));


                // OK commits the staged pick: design picks set both buttons to the resource from
                // DesignDataConstant.getResId, color picks set a plain background color. Cancel
                // has no listener, so the committed values stay as they were while the staged ones
                // keep the last pick.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDesignType = mTempDesignType;
                        mBg = mTempBg;
                        if (mTempUseDesign) {
                            mUseDesign = true;
                            mBgSelectBtn.setBackgroundResource(DesignDataConstant.getResId(mTempDesignType, mTempBg));
                            mBgTextSelectBtn.setBackgroundResource(DesignDataConstant.getResId(mTempDesignType, mTempBg));
                        } else {
                            mUseDesign = false;
                            mBgSelectBtn.setBackgroundColor(mTempBg);
                            mBgTextSelectBtn.setBackgroundColor(mTempBg);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                mBgSelectDialog = builder.create();
                // Requested once, right after create and before the first show, since window
                // features have to be requested before the dialog's content is installed.
                mBgSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            mBgSelectDialog.show();
        }
    };
    private OnClickListener mBgTextColorSelectBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any color other than black becomes black, so starting from black the button
            // alternates black, white, black.
            if (mCutViewTextColor == Color.BLACK) {
                mCutViewTextColor = Color.WHITE;
            } else {
                mCutViewTextColor = Color.BLACK;
            }

            mBgTextSelectBtn.setTextColor(mCutViewTextColor);
        }
    };

    /**
     * Latest pick from the background dialog. OK or a design pick copies them to mBg and
     * mDesignType, which Start sends as the background and design type extras.
     */
    private int mTempBg = Color.WHITE;
    private int mTempDesignType = 0;
    /**
     * Decides in the OK handler whether the staged pair goes through DesignDataConstant.getResId
     * or mTempBg is applied as a plain color.
     */
    private boolean mTempUseDesign = false;
    private int mBg = Color.WHITE;
    private int mDesignType = 0;
    private ISelectBgDialogViewListener mSelectBgListener = new ISelectBgDialogViewListener() {

        // Every pick is staged; a design pick is also committed at once and closes the dialog,
        // while a plain color pick waits for OK.
        @Override
        public void onRefreshView(boolean useDesign, int type, int color) {
            mTempDesignType = type;
            mTempBg = color;
            mTempUseDesign = useDesign;

            if (mTempUseDesign) {
                mUseDesign = true;
                mDesignType = mTempDesignType;
                mBg = mTempBg;
                mCutViewBgResId = DesignDataConstant.getResId(mTempDesignType, mTempBg);
                mBgSelectBtn.setBackgroundResource(mCutViewBgResId);
                mBgTextSelectBtn.setBackgroundResource(mCutViewBgResId);

                // The dialog reference is only assigned after create, so the null check covers a
                // callback that arrives before it exists.
                if (mBgSelectDialog != null) {
                    mBgSelectDialog.dismiss();
                }
            }
        }
    };

    private OnClickListener mGuideStartBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            String cutTitle = mTitle.getText().toString();
            if (TextUtils.isEmpty(cutTitle)) {
                cutTitle = getDefualtTitle();
            }

            // Values are parsed from the text fields here instead of the cached floats, so the
            // extras match what is typed even while a reset prompt from a size watcher is still
            // open.
            float width = CutViewUtil.getFloatFromString(mWidthLengthText.getText().toString());
            float height = CutViewUtil.getFloatFromString(mHeightLengthText.getText().toString());
            float min = CutViewUtil.getFloatFromString(mMinLengthText.getText().toString());
            float thickness = CutViewUtil.getFloatFromString(mCuttingBladeThicknessText.getText().toString());
            float cost = CutViewUtil.getFloatFromString(mCuttingCostText.getText().toString());


            // Width and height must both be positive; for example, width 2440 and height 0 shows
            // the toast and starts nothing. Min, thickness and cost are sent as parsed, with no
            // checks.
            if (!(width <= 0) && !(height <= 0)) {
                Intent intent = new Intent(getActivity(), WorkActivity.class);
                intent.putExtra("EXTRA_TITLE", cutTitle);
                intent.putExtra("EXTRA_WIDTH_LENGTH", width);
                intent.putExtra("EXTRA_HEIGHT_LENGTH", height);
                intent.putExtra("EXTRA_MIN_LENGTH", min);
                intent.putExtra("EXTRA_CUTTING_BLADE_THICKNESS", thickness);
                intent.putExtra("EXTRA_CUTTING_COST", cost);
                intent.putExtra("EXTRA_USE_DESIGN", mUseDesign);
                intent.putExtra("EXTRA_SIZE_UNIT", mSizeUnit);
                intent.putExtra("EXTRA_MONEY_UNIT", mMoneyUnit);
                intent.putExtra("EXTRA_DESIGN_TYPE", mDesignType);
                intent.putExtra("EXTRA_BACKGROUND", mBg);
                intent.putExtra("EXTRA_TEXT_COLOR", mCutViewTextColor);
                // The prepared list is added only when the auto-cut view holds items. It is built
                // from the freshly parsed board, min and thickness together with those items and
                // the view's cut way type, which is also sent as its own extra.
                if (mAutoCutInputView.getAutoCutItemCount() > 0) {
                    intent.putParcelableArrayListExtra("EXTRA_PRE_LIST",
                            CutViewUtil.getPrevRectItem(new RectF(0, 0, width, height),
                                    min,
                                    thickness,
                                    mAutoCutInputView.getAutoCutItems(),
                                    mAutoCutInputView.getCutWayType()));
                    intent.putExtra("EXTRA_TARGET_WAY", mAutoCutInputView.getCutWayType());
                }

                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), R.string.desc_please_input_width_height, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private OnClickListener mInputClearBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each setText fires the matching watcher. With no auto-cut items every cached value
            // is reparsed and the preview redrawn, but with items present the width and height
            // watchers each raise their reset prompt, so clearing can stack two alerts. The title
            // is left as typed.
            mWidthLengthText.setText("");
            mHeightLengthText.setText("");
            mMinLengthText.setText("");
            mCuttingBladeThicknessText.setText("");
            mCuttingCostText.setText("");
        }
    };

    private String[] mSizeUnitStrings = null;
    private String[] mMoneyUnitStrings = null;

    private OnClickListener mChangeUnitBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.length_unit);

            // mTargetUnit marks the checked row, so the dialog reopens on the last pick; it is
            // stored before changeSizeUnit, which sets mSizeUnit as a side effect while returning
            // the label.
            builder.setSingleChoiceItems(mSizeUnitStrings, mTargetUnit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    mTargetUnit = i;

                    mBtnChangeUnit.setText(changeSizeUnit(mSizeUnitStrings[i]));
                    // Only the four length labels change here; the cost label belongs to the money
                    // picker.
                    mUnitWidth.setText(changeSizeUnit(mSizeUnitStrings[i]));
                    mUnitHeight.setText(changeSizeUnit(mSizeUnitStrings[i]));
                    mUnitMin.setText(changeSizeUnit(mSizeUnitStrings[i]));
                    mUnitThickness.setText(changeSizeUnit(mSizeUnitStrings[i]));

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, null);

            builder.create().show();
        }
    };

    private OnClickListener mChangeMoneyBtnListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.money_unit);

            // mTargetMoney marks the checked row in the same way as the unit picker.
            builder.setSingleChoiceItems(mMoneyUnitStrings, mTargetMoney, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    mTargetMoney = i;

                    // changeMoneyUnit sets mMoneyUnit and returns the currency name rather than
                    // the code, so picking the usd row shows the R.string.doller text on the
                    // button and the cost label.
                    mBtnChangeMoney.setText(changeMoneyUnit(mMoneyUnitStrings[i]));
                    mUnitCost.setText(changeMoneyUnit(mMoneyUnitStrings[i]));

                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, null);

            builder.create().show();
        }
    };

    /**
     * Indices into mSizeUnitStrings and mMoneyUnitStrings; 0 is the mm and krw row.
     */
    private int mTargetUnit = 0, mTargetMoney = 0;

    /**
     * Gate for the auto cutting tab, read from the cached floats rather than the text: true only
     * when width and height are both above zero, so 600 and 0 returns false.
     */
    private boolean useAutoCut() {
        if (mWidth <= 0) {
            return false;
        }

        return !(mHeight <= 0);
    }

    private TextWatcher mWidthLengthTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A lone "." becomes "0.", which fires this watcher again with "0."; the return keeps
            // the "." pass from being parsed, and the cursor moves to the end so typing continues
            // after the point.
            if (TextUtils.equals(mWidthLengthText.getText().toString(), ".")) {
                mWidthLengthText.setText("0.");

                mWidthLengthText.setSelection(mWidthLengthText.length());
                return;
            }

            // With auto-cut items present a width change would leave them out of step with the
            // board, so it waits for the user to confirm.
            if (mAutoCutInputView.getAutoCutItemCount() > 0) {
                // The text is compared with the string form of the cached width; when they match,
                // as after Cancel restores it, there is nothing to confirm.
                if (!TextUtils.equals(s.toString(), CutViewUtil.getStringAndCheckDecimal(mWidth))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.desc_auto_cut_init_for_edit);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK drops the items first, then takes the new width and redraws, so
                            // the preview never pairs old items with a new board.
                            mAutoCutInputView.clearAutoCutItems();
                            mWidth = CutViewUtil.getFloatFromString(mWidthLengthText.getText().toString());
                            refreshPrev();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel writes the cached width back into the field; that fires this
                            // watcher again, and since the text now matches mWidth the else branch
                            // below reparses the same value.
                            mWidthLengthText.setText(CutViewUtil.getStringAndCheckDecimal(mWidth));
                        }
                    });
                    builder.create().show();
                } else {
                    // No redraw here, because the value equals the one the preview already shows.
                    mWidth = CutViewUtil.getFloatFromString(mWidthLengthText.getText().toString());
                }
            } else {
                // Without items, any change is taken at once and the preview redrawn.
                mWidth = CutViewUtil.getFloatFromString(mWidthLengthText.getText().toString());

                refreshPrev();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mHeightLengthTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.equals(mHeightLengthText.getText().toString(), ".")) {
                mHeightLengthText.setText("0.");

                mHeightLengthText.setSelection(mHeightLengthText.length());
                return;
            }
            // Same flow as the width watcher, applied to mHeight: confirm and clear auto-cut items
            // before a change, and restore the cached height on Cancel.
            if (mAutoCutInputView.getAutoCutItemCount() > 0) {
                if (!TextUtils.equals(s.toString(), CutViewUtil.getStringAndCheckDecimal((mHeight)))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.alert);
                    builder.setMessage(R.string.desc_auto_cut_init_for_edit);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAutoCutInputView.clearAutoCutItems();
                            mHeight = CutViewUtil.getFloatFromString(mHeightLengthText.getText().toString());
                            refreshPrev();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restoring the text re-enters this watcher with a matching string, so
                            // it lands in the else branch without a new prompt.
                            mHeightLengthText.setText(CutViewUtil.getStringAndCheckDecimal(mHeight));
                        }
                    });
                    builder.create().show();
                } else {
                    mHeight = CutViewUtil.getFloatFromString(mHeightLengthText.getText().toString());
                }
            } else {
                mHeight = CutViewUtil.getFloatFromString(mHeightLengthText.getText().toString());

                refreshPrev();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mMinLengthTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Minimum length never clears auto-cut items; only the "." case is intercepted, and
            // every other change is parsed and redrawn at once.
            if (TextUtils.equals(mMinLengthText.getText().toString(), ".")) {
                mMinLengthText.setText("0.");

                mMinLengthText.setSelection(mMinLengthText.length());
                return;
            }
            mMin = CutViewUtil.getFloatFromString(mMinLengthText.getText().toString());

            refreshPrev();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mCuttingBladeThicknessTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blade thickness follows the same path as minimum length: no reset prompt, immediate
            // parse and redraw.
            if (TextUtils.equals(mCuttingBladeThicknessText.getText().toString(), ".")) {
                mCuttingBladeThicknessText.setText("0.");

                mCuttingBladeThicknessText.setSelection(mCuttingBladeThicknessText.length());
                return;
            }
            mThickness = CutViewUtil.getFloatFromString(mCuttingBladeThicknessText.getText().toString());

            refreshPrev();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Maps a picker label back to a Unit by comparing it with the same resource strings used to
     * build mSizeUnitStrings, sets mSizeUnit and returns the label to display. A label matching
     * neither falls back to MM.
     */
    private String changeSizeUnit(String input) {
        String result = "";
        if (TextUtils.equals(input, getString(R.string.mm))) {
            mSizeUnit = Unit.MM;
            result = getString(R.string.mm);

        } else if (TextUtils.equals(input, getString(R.string.inch))) {
            mSizeUnit = Unit.INCH;
            result = getString(R.string.inch);

        } else {
            mSizeUnit = Unit.MM;
            result = getString(R.string.mm);
        }

        return result;
    }

    /**
     * Maps a currency code label to its Money value and returns the currency name resource. The
     * eight branches follow the order of mMoneyUnitStrings, and an unmatched label falls back to
     * KRW with the won label.
     */
    private String changeMoneyUnit(String input) {
        String result = "";

        if (TextUtils.equals(input, getString(R.string.krw))) {
            mMoneyUnit = Money.KRW;
            result = getString(R.string.won);
        } else if (TextUtils.equals(input, getString(R.string.cny))) {
            mMoneyUnit = Money.CNY;
            result = getString(R.string.yuan);
        } else if (TextUtils.equals(input, getString(R.string.usd))) {
            mMoneyUnit = Money.USD;
            result = getString(R.string.doller);
        } else if (TextUtils.equals(input, getString(R.string.inr))) {
            mMoneyUnit = Money.INR;
            result = getString(R.string.rupee);
        } else if (TextUtils.equals(input, getString(R.string.jpy))) {
            mMoneyUnit = Money.JPY;
            result = getString(R.string.yen);
        } else if (TextUtils.equals(input, getString(R.string.eur))) {
            mMoneyUnit = Money.EUR;
            result = getString(R.string.euro);
        } else if (TextUtils.equals(input, getString(R.string.gbp))) {
            mMoneyUnit = Money.GBP;
            result = getString(R.string.paund);
        } else if (TextUtils.equals(input, getString(R.string.php))) {
            mMoneyUnit = Money.PHP;
            result = getString(R.string.peso);
        } else {
            mMoneyUnit = Money.KRW;
            result = getString(R.string.won);
        }

        return result;
    }

    private TextWatcher mCuttingCostTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The "." case is handled as in the size fields.
            if (TextUtils.equals(mCuttingCostText.getText().toString(), ".")) {
                mCuttingCostText.setText("0.");

                mCuttingCostText.setSelection(mCuttingCostText.length());
                return;
            }
            // Cost does not change the preview, so only mCost is updated and refreshPrev is not
            // called.
            mCost = CutViewUtil.getFloatFromString(mCuttingCostText.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void refreshUnit(WorkItem.Unit unit) {
    }

    private void refreshMoney(WorkItem.Money money) {
    }
}
