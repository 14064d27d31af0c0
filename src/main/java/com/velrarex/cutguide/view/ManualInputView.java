/*
 * Lets the user plan cutting a piece along its width or its height. Each typed length and piece
 * count is checked against the piece size and blade thickness, and the leftover is shown. A caller
 * first passes the purpose, minimum length, thickness and dimensions to setTargetViewInfo, which
 * resets all inputs through initData. Text watchers on the length and count fields keep the cut
 * length, cut count and remaining length in step. They reject bad input by toasting and writing
 * back the last accepted value, which fires the same watcher again. setCheckItem makes the two
 * directions exclusive, and the getters and check methods read whichever one is selected.
 */
package com.velrarex.cutguide.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.util.CutViewUtil;

public class ManualInputView extends LinearLayout {
    private Context mContext;

    private TextView mTextThickness;
    private TextView mTextMinLength;

    private EditText mInputPurpose;

    private LinearLayout mLayoutWidth;
    private CheckBox mCheckWidth;
    private CheckBox mCheckWidthEqualDivision;
    private EditText mWidthLength;
    private EditText mWidthCount;
    private TextView mTextRemainingWidth;

    private LinearLayout mLayoutHeight;
    private CheckBox mCheckHeight;
    private CheckBox mCheckHeightEqualDivision;
    private EditText mHeightLength;
    private EditText mHeightCount;
    private TextView mTextRemainingHeight;

    /**
     * Rounding residue left by the last equal-division split. The length watchers add it back so
     * that a split which fills the dimension exactly still passes their exact-fit equality test
     * despite float error.
     */
    private float mRemainingLength;

    /**
     * Decides which direction the getters and checks read; it is set by setCheckItem.
     */
    private ManualCutType mSelectCutType = ManualCutType.WIDTH;

    /**
     * Last accepted width-cut state: the piece length, the leftover after cutting, and the number
     * of pieces. When new input is rejected, the watchers write these values back into the fields.
     */
    private float mCutWidthLength = 0f;
    private float mRemainingWidthLength = 0f;
    private int mCutWidthCount = 1;

    private float mCutHeightLength = 0f;
    private float mRemainingHeightLength = 0f;
    private int mCutHeightCount = 1;

    /**
     * Purpose passed to setTargetViewInfo, kept so checkChangedPurpose can detect edits.
     */
    private String mPrevPurpose = "";
    /**
     * Limits from setTargetViewInfo. They stay 0 until it is called, so before then any nonzero
     * length is rejected as over length: with length 5, 5 * 1 exceeds a width of 0.
     */
    private float mMinLength = 0;
    private float mThickness = 0;
    private float mWidth = 0;
    private float mHeight = 0;

    public enum ManualCutType {
        WIDTH,
        HEIGHT
    }

    /**
     * The order matters: views must be looked up before listeners attach to them, and initData
     * runs last so its setText calls pass through the watchers.
     */
    public ManualInputView(Context context) {
        super(context);
        mContext = context;
        initComponent();
        setListener();
        initData();
    }

    public ManualInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initComponent();
        setListener();
        initData();
    }

    private void initComponent() {
        // Inflating into this view means the findViewById calls below search the inflated
        // children.
        inflate(mContext, R.layout.layout_manual_cut_input, this);

        mTextThickness = findViewById(R.id.text_thickness);
        mTextMinLength = findViewById(R.id.text_min_length);

        mInputPurpose = findViewById(R.id.input_purpose);

        mLayoutWidth = findViewById(R.id.layout_width_cutting);
        mCheckWidth = findViewById(R.id.check_width_cutting);
        mCheckWidthEqualDivision = findViewById(R.id.check_width_equal_division);
        mWidthLength = findViewById(R.id.input_width);
        mWidthCount = findViewById(R.id.input_width_count);
        mTextRemainingWidth = findViewById(R.id.text_remaining_width);

        mLayoutHeight = findViewById(R.id.layout_height_cutting);
        mCheckHeight = findViewById(R.id.check_height_cutting);
        mCheckHeightEqualDivision = findViewById(R.id.check_height_equal_division);
        mHeightLength = findViewById(R.id.input_height);
        mHeightCount = findViewById(R.id.input_height_count);
        mTextRemainingHeight = findViewById(R.id.text_remaining_height);
    }

    private void setListener() {
        // A click toggles the box itself, but setCheckItem then forces it checked and unchecks the
        // other direction. The two boxes therefore act like radio buttons, and clicking a checked
        // box leaves it checked.
        mCheckWidth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(ManualCutType.WIDTH);
            }
        });

        mCheckWidthEqualDivision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the count field to its own text fires the count watcher again, which now
                // takes the equal-division branch and writes the derived piece length. The length
                // field is disabled because that length is computed, not typed.
                if(isChecked) {
                    mWidthLength.setEnabled(false);

                    mWidthCount.setText(mWidthCount.getEditableText().toString());
                } else {
                    // Turning equal division off only re-enables typing; the derived length stays
                    // as the current value.
                    mWidthLength.setEnabled(true);
                }
            }
        });

        mCheckHeight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckItem(ManualCutType.HEIGHT);
            }
        });

        // Works the same way as the width listener above, for the height fields.
        mCheckHeightEqualDivision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mHeightLength.setEnabled(false);

                    mHeightCount.setText(mHeightCount.getEditableText().toString());
                } else {
                    mHeightLength.setEnabled(true);
                }
            }
        });

        mWidthLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is evaluated as length 0.
                if(TextUtils.isEmpty(s)) {
                    s = "0";
                }

                // A lone decimal point is replaced by "0." with the caret moved to the end.
                // Returning is needed because that setText re-enters this watcher with the
                // parseable "0.".
                if(TextUtils.equals(mWidthLength.getText().toString(), ".")) {
                    mWidthLength.setText("0.");
                    mWidthLength.setSelection(mWidthLength.length());
                    return;
                }

                float cutLength = CutViewUtil.getFloatFromString(s.toString());

                // Each piece is charged one blade thickness: with width 100, thickness 2, count 3
                // and length 30 this gives 96, leaving 4.
                float checkCutLength = (cutLength + mThickness) * mCutWidthCount;
                // The last piece needs no trailing cut, so a plan whose total minus one thickness,
                // plus the equal-division residue, equals the width is treated as using it
                // exactly. For example, length 32 gives 102, and 102 - 2 = 100 is clamped to 100
                // with nothing left.
                if(checkCutLength - mThickness + mRemainingLength == mWidth) {
                    checkCutLength = mWidth;
                    mRemainingWidthLength = 0;
                    mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, "0"));
                }

                // Over-long input is refused by restoring the last accepted length, and that
                // setText runs this watcher again.
                if(checkCutLength <= mWidth) {
                    mCutWidthLength = cutLength;
                    mRemainingWidthLength = mWidth - checkCutLength;

                    mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, CutViewUtil.getStringAndCheckDecimal(mRemainingWidthLength)));
                } else {
                    Toast.makeText(mContext, R.string.desc_over_length, Toast.LENGTH_SHORT).show();
                    mWidthLength.setText(CutViewUtil.getStringAndCheckDecimal(mCutWidthLength));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mWidthCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int changedCount) {
                // An empty count is evaluated as one piece.
                if(TextUtils.isEmpty(s)) {
                    s = "1";
                }

                // A decimal point is refused before parsing, and the previous count is restored.
                if(s.toString().contains(".")) {
                    Toast.makeText(mContext, R.string.desc_only_integer, Toast.LENGTH_SHORT).show();
                    mWidthCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutWidthCount));
                    return;
                }

                int count = CutViewUtil.getIntFromString(s.toString());
                // A parsed count of zero is refused with the same message; the restoring setText
                // fires this watcher again with the previous count.
                if(count == 0) {
                    Toast.makeText(mContext, R.string.desc_only_integer, Toast.LENGTH_SHORT).show();
                    mWidthCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutWidthCount));
                    return;
                }

                // Example: width 100, thickness 2 and count 3 give (100 - 4) / 3 = 32 per piece
                // and a residue of 100 - (96 + 4) = 0. A nonzero residue comes only from float
                // rounding.
                if(mCheckWidthEqualDivision.isChecked()) {
                    // Split evenly: count pieces separated by (count - 1) cuts of mThickness
                    float cutLength = (mWidth - (mThickness * (count - 1))) / count;
                    mRemainingLength = mWidth - ((cutLength * count) + (mThickness * (count - 1)));

                    // The count must be stored before the length setText. That setText fires the
                    // length watcher, which multiplies by mCutWidthCount and uses mRemainingLength
                    // to pass its exact-fit test.
                    mCutWidthCount = count;
                    mWidthLength.setText(CutViewUtil.getStringAndCheckDecimal(cutLength));
                    mRemainingWidthLength = 0;
                    mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, "0"));
                } else {
                    // Manual mode keeps the accepted length and checks the new count against it.
                    // It uses the same one-thickness-per-piece rule as the length watcher, here
                    // without the residue.
                    float checkCutLength = (mCutWidthLength + mThickness) * count;
                    if(checkCutLength - mThickness == mWidth) {
                        checkCutLength = mWidth;
                        mCutWidthCount = count;
                        mRemainingWidthLength = 0;
                        mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, "0"));
                    }

                    if(checkCutLength <= mWidth) {
                        mCutWidthCount = count;
                        mRemainingWidthLength = mWidth - checkCutLength;

                        mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, CutViewUtil.getStringAndCheckDecimal(mRemainingWidthLength)));
                    } else {
                        // Too many pieces for the width restores the previous count.
                        Toast.makeText(mContext, R.string.desc_over_length, Toast.LENGTH_SHORT).show();
                        mWidthCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutWidthCount));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Works like the width length watcher, using mHeight, mCutHeightCount and the height
        // labels.
        mHeightLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)) {
                    s = "0";
                }

                if(TextUtils.equals(mHeightLength.getText().toString(), ".")) {
                    mHeightLength.setText("0.");
                    mHeightLength.setSelection(mHeightLength.length());
                    return;
                }

                float cutLength = CutViewUtil.getFloatFromString(s.toString());

                float checkCutLength = (cutLength + mThickness) * mCutHeightCount;
                if(checkCutLength - mThickness + mRemainingLength == mHeight) {
                    checkCutLength = mHeight;
                    mRemainingHeightLength = 0;
                    mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, "0"));
                }

                if(checkCutLength <= mHeight) {
                    mCutHeightLength = cutLength;
                    mRemainingHeightLength = mHeight - checkCutLength;

                    mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, CutViewUtil.getStringAndCheckDecimal(mRemainingHeightLength)));
                } else {
                    Toast.makeText(mContext, R.string.desc_over_length, Toast.LENGTH_SHORT).show();
                    mHeightLength.setText(CutViewUtil.getStringAndCheckDecimal(mCutHeightLength));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Works like the width count watcher for the height fields; its manual branch also sets
        // mRemainingLength to 0.
        mHeightCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int changedCount) {
                if(TextUtils.isEmpty(s)) {
                    s = "1";
                }

                if(s.toString().contains(".")) {
                    Toast.makeText(mContext, R.string.desc_only_integer, Toast.LENGTH_SHORT).show();
                    mHeightCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutHeightCount));
                    return;
                }

                int count = CutViewUtil.getIntFromString(s.toString());
                if(count == 0) {
                    Toast.makeText(mContext, R.string.desc_only_integer, Toast.LENGTH_SHORT).show();
                    mHeightCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutHeightCount));
                    return;
                }

                if(mCheckHeightEqualDivision.isChecked()) {
                    // Split evenly: count pieces separated by (count - 1) cuts of mThickness
                    float cutLength = (mHeight - (mThickness * (count - 1))) / count;
                    mRemainingLength = mHeight - ((cutLength * count) + (mThickness * (count - 1)));

                    mCutHeightCount = count;
                    mHeightLength.setText(CutViewUtil.getStringAndCheckDecimal(cutLength));
                    mRemainingHeightLength = 0;
                    mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, "0"));
                } else {
                    float checkCutLength = (mCutHeightLength + mThickness) * count;
                    mRemainingLength = 0;
                    if(checkCutLength - mThickness == mHeight) {
                        checkCutLength = mHeight;
                        mCutHeightCount = count;
                        mRemainingHeightLength = 0;
                        mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, "0"));
                    }

                    if(checkCutLength <= mHeight) {
                        mCutHeightCount = count;
                        mRemainingHeightLength = mHeight - checkCutLength;

                        mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, CutViewUtil.getStringAndCheckDecimal(mRemainingHeightLength)));
                    } else {
                        Toast.makeText(mContext, R.string.desc_over_length, Toast.LENGTH_SHORT).show();
                        mHeightCount.setText(CutViewUtil.getStringAndCheckDecimal(mCutHeightCount));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Resets both directions to count 1 and length 0 with equal division off, then selects width.
     * Clearing the fields fires their watchers, which evaluate empty text as count 1 and length 0.
     */
    private void initData() {
        mSelectCutType = ManualCutType.WIDTH;
        mCutWidthLength = 0f;
        mCutWidthCount = 1;
        mCutHeightLength = 0f;
        mCutHeightCount = 1;

        mTextThickness.setText(mContext.getString(R.string.colon_cutting_thickness, CutViewUtil.getStringAndCheckDecimal(mThickness)));
        mTextMinLength.setText(mContext.getString(R.string.colon_min_length, CutViewUtil.getStringAndCheckDecimal(mMinLength)));

        mHeightLength.setHint(CutViewUtil.getStringAndCheckDecimal(mCutHeightLength));
        mHeightCount.setHint(mCutHeightCount + "");
        mHeightCount.setText("");
        mHeightLength.setText("");
        mCheckHeightEqualDivision.setChecked(false);
        // Overrides what the watchers just computed for the cleared fields, so the label shows the
        // full height as remaining. An empty length still costs one thickness in the watcher.
        mRemainingHeightLength = mHeight;
        mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, CutViewUtil.getStringAndCheckDecimal(mRemainingHeightLength)));

        mWidthLength.setHint(CutViewUtil.getStringAndCheckDecimal(mCutWidthLength));
        mWidthCount.setHint(mCutWidthCount + "");
        mWidthCount.setText("");
        mWidthLength.setText("");
        mCheckWidthEqualDivision.setChecked(false);
        mRemainingWidthLength = mWidth;
        mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, CutViewUtil.getStringAndCheckDecimal(mRemainingWidthLength)));

        // Clears the equal-division residue so it cannot shift the next exact-fit test.
        mRemainingLength = 0f;

        setCheckItem(ManualCutType.WIDTH);
    }

    /**
     * Dims and disables both panels first, then enables only the panel for type, giving it the
     * other background color. Its length field stays disabled while equal division is on, since
     * that length comes from the count.
     */
    private void setCheckItem(ManualCutType type) {
        mLayoutHeight.setBackgroundColor(0x4dffffff);
        mLayoutHeight.setEnabled(false);
        mCheckHeight.setChecked(false);
        mCheckHeightEqualDivision.setEnabled(false);
        mHeightLength.setEnabled(false);
        mHeightCount.setEnabled(false);

        mLayoutWidth.setBackgroundColor(0x4dffffff);
        mLayoutWidth.setEnabled(false);
        mCheckWidth.setChecked(false);
        mCheckWidthEqualDivision.setEnabled(false);
        mWidthLength.setEnabled(false);
        mWidthCount.setEnabled(false);

        mSelectCutType = type;

        if(type == ManualCutType.HEIGHT) {
            mLayoutHeight.setBackgroundColor(0xffffdb12);
            mLayoutHeight.setEnabled(true);
            mCheckHeight.setChecked(true);
            mCheckHeightEqualDivision.setEnabled(true);
            if(!mCheckHeightEqualDivision.isChecked()) {
                mHeightLength.setEnabled(true);
            }
            mHeightCount.setEnabled(true);
        } else {
            mLayoutWidth.setBackgroundColor(0xffffdb12);
            mLayoutWidth.setEnabled(true);
            mCheckWidth.setChecked(true);
            mCheckWidthEqualDivision.setEnabled(true);
            if(!mCheckWidthEqualDivision.isChecked()) {
                mWidthLength.setEnabled(true);
            }
            mWidthCount.setEnabled(true);
        }
    }

    /**
     * Must be called before the inputs mean anything, since every limit is 0 until then. It ends
     * with initData, which discards any earlier cut input and redraws the labels from the new
     * limits.
     */
    public void setTargetViewInfo(String purpose, float minLength, float thickness, float width, float height) {
        mPrevPurpose = purpose;
        mMinLength = minLength;
        mThickness = thickness;
        mWidth = width;
        mHeight = height;

        mInputPurpose.setText(purpose);

        mTextThickness.setText(mContext.getString(R.string.colon_cutting_thickness, CutViewUtil.getStringAndCheckDecimal(mThickness)));
        mTextMinLength.setText(mContext.getString(R.string.colon_min_length, CutViewUtil.getStringAndCheckDecimal(mMinLength)));
        mRemainingHeightLength = mHeight;
        mTextRemainingHeight.setText(mContext.getString(R.string.colon_remaining_height, CutViewUtil.getStringAndCheckDecimal(mRemainingHeightLength)));
        mRemainingWidthLength = mWidth;
        mTextRemainingWidth.setText(mContext.getString(R.string.colon_remaining_width, CutViewUtil.getStringAndCheckDecimal(mRemainingWidthLength)));

        initData();
    }

    public ManualCutType getSelectCutType() {
        return mSelectCutType;
    }

    /**
     * Returns true only when the selected direction would really cut. With equal division that
     * means more than one piece; otherwise a typed length above 0 and below the full dimension. A
     * length equal to the dimension counts as no cut.
     */
    public boolean checkUseEdit() {
        if(mSelectCutType == ManualCutType.WIDTH) {
            if(mCheckWidthEqualDivision.isChecked()) {
                if(mCutWidthCount > 1) {
                    return true;
                }
            } else if(mCutWidthLength > 0 && mCutWidthLength < mWidth) {
                return true;
            }
        } else {
            if(mCheckHeightEqualDivision.isChecked()) {
                if(mCutHeightCount > 1) {
                    return true;
                }
            } else if(mCutHeightLength > 0 && mCutHeightLength < mHeight) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the current purpose text with the value passed to setTargetViewInfo.
     */
    public boolean checkChangedPurpose() {
        return !TextUtils.equals(mPrevPurpose, mInputPurpose.getEditableText().toString());
    }

    /**
     * Each cut piece and the leftover must be at least mMinLength, though a leftover of exactly 0
     * is allowed. Example: with min 10, width 100 and thickness 2, two pieces of 45 cost 94 and
     * leave 6, which is refused with a toast.
     */
    public boolean useAvailableLength() {
        if(mSelectCutType == ManualCutType.WIDTH) {
            if(mCutWidthLength < mMinLength) {
                Toast.makeText(mContext, R.string.desc_over_min_length_use, Toast.LENGTH_SHORT).show();
                return false;
            }

            if(mRemainingWidthLength != 0 && mRemainingWidthLength < mMinLength) {
                Toast.makeText(mContext, R.string.desc_over_min_length_remaining, Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if(mCutHeightLength < mMinLength) {
                Toast.makeText(mContext, R.string.desc_over_min_length_use, Toast.LENGTH_SHORT).show();
                return false;
            }

            if(mRemainingHeightLength != 0 && mRemainingHeightLength < mMinLength) {
                Toast.makeText(mContext, R.string.desc_over_min_length_remaining, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the length for the direction chosen in setCheckItem.
     */
    public float getSelectLength() {
        return mSelectCutType == ManualCutType.WIDTH ? mCutWidthLength : mCutHeightLength;
    }

    /**
     * Reads the piece count for the direction chosen in setCheckItem.
     */
    public int getSelectCount() {
        return mSelectCutType == ManualCutType.WIDTH ? mCutWidthCount : mCutHeightCount;
    }

    /**
     * Returns the live field text, not the value passed to setTargetViewInfo.
     */
    public String getPurpose() {
        return mInputPurpose.getEditableText().toString();
    }
}
