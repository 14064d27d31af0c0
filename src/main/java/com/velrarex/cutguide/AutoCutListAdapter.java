/*
 * Backs a list of editable rows, one per AutoItem, each with purpose, width, height and count
 * fields, an order toggle and a delete button. A caller passes the sheet rectangle, minimum length
 * and blade thickness through setCutInfo, and optionally one-sheet mode and cut way, then adds
 * rows with addItem. Each getView builds a fresh row whose listeners write straight into the
 * shared item list. A value is stored only after it is checked against the sheet, against the
 * stacked length of the item's order and, in one-sheet mode, against CutViewUtil.getPrevRectItem.
 * A rejected edit shows a toast or dialog and calls notifyDataSetChanged, which rebuilds the rows
 * from the stored values.
 */
package com.velrarex.cutguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.view.entry.AutoItem;
import com.velrarex.cutguide.view.entry.RectItem;

import java.util.ArrayList;

public class AutoCutListAdapter extends BaseAdapter {

    /**
     * Sheet bounds that every width, height and stacked order is checked against. It stays null
     * until setCutInfo, and the edit and order listeners read it, so setCutInfo must run before
     * any row is edited.
     */
    private RectF mRect;
    /**
     * Smallest piece allowed in a width or height field, and also the thinnest leftover strip an
     * order may leave; a leftover of exactly 0 is allowed.
     */
    private float mMinLength = 0;
    /**
     * Kerf added once per copy when an order stacks count copies; the last copy's kerf is dropped
     * when that makes the stack fill the sheet exactly.
     */
    private float mCuttingBladeThickness = 0;
    /**
     * Passed unchanged to CutViewUtil.getPrevRectItem for the one-sheet check.
     */
    private WorkActivity.TargetWay mCutWayType = WorkActivity.TargetWay.HEIGHT;
    private RectItem.orderType mOrderType = RectItem.orderType.NONE;
    private Context mContext = null;
    /**
     * When true, every width, height or count that passes the other checks is rechecked against
     * the whole list and undone if getPrevRectItem returns more than one entry.
     */
    private boolean mOneSheetMode = false;
    /**
     * Shared with callers through getAutoCutItems; the row listeners edit these items in place, so
     * the list holds the latest accepted values.
     */
    private ArrayList<AutoItem> mAutoCutItems = new ArrayList<>();

    /**
     * The context is used to inflate rows, build toasts and AlertDialogs, and load strings.
     */
    public AutoCutListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows.
        int count = 0;
        if (mAutoCutItems != null) {
            count += mAutoCutItems.size();
        }
        return count;
    }

    @Override
    public AutoItem getItem(int position) {
        // A position one past the end gives null instead of throwing; any other out-of-range
        // position still throws from ArrayList.get.
        if (position == mAutoCutItems.size()) {
            return null;
        }
        return mAutoCutItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 and hasStableIds is false, so the list cannot track rows by id.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed-in view is not reused; a new row is inflated each time, so each row carries
        // exactly one set of listeners bound to its own item.
        view = View.inflate(mContext, R.layout.layout_auto_cut_item, null);
        final ItemHolder holder = new ItemHolder();
        holder.purpose = view.findViewById(R.id.input_purpose);
        holder.width = view.findViewById(R.id.input_width);
        holder.height = view.findViewById(R.id.input_height);
        holder.count = view.findViewById(R.id.input_count);
        holder.match = view.findViewById(R.id.input_order);
        holder.del = view.findViewById(R.id.btn_delete);
        view.setTag(holder);

        // Focus moves down from purpose to height, width, then count, and the purpose field asks
        // for focus whenever a row is built.
        holder.purpose.requestFocus();
        holder.purpose.setNextFocusDownId(R.id.input_height);
        holder.width.setNextFocusDownId(R.id.input_count);
        holder.height.setNextFocusDownId(R.id.input_width);

        holder.width.setVisibility(View.VISIBLE);
        holder.height.setVisibility(View.VISIBLE);
        holder.count.setVisibility(View.VISIBLE);

        // The fields are filled before any listener is attached, so this initial setText does not
        // run the validation watchers; values that are not positive leave their field blank.
        final AutoItem item = mAutoCutItems.get(position);
        if (!TextUtils.isEmpty(item.getPurpose())) {
            holder.purpose.setText(item.getPurpose());
        }
        if (item.getWidth() > 0f) {
            holder.width.setText(CutViewUtil.getStringAndCheckDecimal(item.getWidth()));
        }
        if (item.getHeight() > 0f) {
            holder.height.setText(CutViewUtil.getStringAndCheckDecimal(item.getHeight()));
        }
        if (item.getCount() > 0) {
            holder.count.setText(String.valueOf(item.getCount()));
        }
        if(item.getOrderType() == RectItem.orderType.WIDTH) {
            holder.match.setImageResource(R.drawable.img_match_width);
        } else if (item.getOrderType() == RectItem.orderType.LENGTH) {
            holder.match.setImageResource(R.drawable.img_match_height);
        } else {
            holder.match.setImageResource(R.drawable.img_match_none);
        }
        // Purpose is free text and is stored on every change with no check.
        holder.purpose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setPurpose(s.toString());
            }
        });
        // When width loses focus, a nonzero value below mMinLength is reset to "0" and explained
        // in a dialog. The text watcher stores nothing for such a value, so this is where the user
        // learns of it. The setText here also fires that watcher.
        holder.width.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    float width = CutViewUtil.getFloatFromString(editText.getEditableText().toString());
                    if(width != 0) {
                        if (width < mMinLength) {
                            editText.setText("0");
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(R.string.alert);
                            builder.setMessage(mContext.getString(R.string.desc_min_length, CutViewUtil.getStringAndCheckDecimal(mMinLength)));
                            builder.setPositiveButton(R.string.ok, null);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }
        });
        // Same check as for width, applied to the height field.
        holder.height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    EditText editText = (EditText) v;
                    float height = CutViewUtil.getFloatFromString(editText.getEditableText().toString());
                    if(height != 0) {
                        if (height < mMinLength) {
                            editText.setText("0");
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle(R.string.alert);
                            builder.setMessage(mContext.getString(R.string.desc_min_length, CutViewUtil.getStringAndCheckDecimal(mMinLength)));
                            builder.setPositiveButton(R.string.ok, null);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }
        });
        // Each change to the width text is checked in order: lone dot, sheet bound, minimum, order
        // stack, then the one-sheet check. Only a value that passes all of them is stored.
        holder.width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone decimal point is skipped, so a value such as .5 can still be typed
                // without being judged early.
                if(TextUtils.equals(s.toString(), ".")) {
                    return;
                }
                float width = CutViewUtil.getFloatFromString(s.toString());

                // Over the sheet width: nothing is stored, and notifyDataSetChanged rebuilds the
                // row so the field shows the last stored width again.
                if(width > mRect.width()) {
                    Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_width,
                            CutViewUtil.getStringAndCheckDecimal(mRect.width())), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else if(width < mMinLength) {
                    // too short to store yet; the focus listener reports it
                } else {
                    // With LENGTH order, count copies of the width, each followed by a kerf, must
                    // fit the sheet width. Example: width 100, blade 5, count 3, sheet 310 gives
                    // 105*3 = 315; since 315-5 equals 310, the stack is taken as exactly 310,
                    // remain is 0 and the width is accepted.
                    if(item.getOrderType() == RectItem.orderType.LENGTH) {
                        int count = item.getCount();
                        float countWidth = (width + mCuttingBladeThickness) * count;
                        if(countWidth - mCuttingBladeThickness == mRect.width()) {
                            countWidth = mRect.width();
                        }
                        // remain is what is left of the sheet width after the stack, and it must
                        // be 0 or at least mMinLength. The example above on a 320 sheet with min
                        // 20 leaves 5, so the width is refused.
                        float remain = mRect.width() - countWidth;
                        if(countWidth > mRect.width()) {
                            Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_order,
                                    CutViewUtil.getStringAndCheckDecimal(mRect.width())), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        } else if (remain > 0 && remain < mMinLength) {
                            Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_order,
                                    CutViewUtil.getStringAndCheckDecimal(mRect.width())), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        } else {
                            // The new width is stored before the one-sheet check because
                            // getPrevRectItem reads it from the shared list. If the result has
                            // more than one entry, the previous width is put back and the row
                            // redrawn; the setWidth in the other branches rewrites the value
                            // already set.
                            float prevWidth = item.getWidth();
                            item.setWidth(width);
                            if (mOneSheetMode) {
                                if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                    Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                    item.setWidth(prevWidth);
                                    notifyDataSetChanged();
                                } else {
                                    item.setWidth(width);
                                }
                            } else {
                                item.setWidth(width);
                            }
                        }
                    } else {
                        // Without LENGTH order no stack check applies, only the sheet bound above
                        // and the one-sheet check.
                        float prevWidth = item.getWidth();
                        item.setWidth(width);
                        if (mOneSheetMode) {
                            if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                item.setWidth(prevWidth);
                                notifyDataSetChanged();
                            } else {
                                item.setWidth(width);
                            }
                        } else {
                            item.setWidth(width);
                        }
                    }
                }
            }
        });
        holder.height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.equals(s.toString(), ".")) {
                    return;
                }
                float height = CutViewUtil.getFloatFromString(s.toString());

                // Height mirrors width: it is bounded by the sheet height and stacked against it
                // when the order is WIDTH.
                if(height > mRect.height()) {
                    Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_height,
                            CutViewUtil.getStringAndCheckDecimal(mRect.height())), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else if(height < mMinLength) {
                    // too short to store yet; the focus listener reports it
                } else {
                    // Example: height 60, blade 0, count 4 on a sheet height of 200 gives a 240
                    // stack, which exceeds 200, so the height is refused.
                    if(item.getOrderType() == RectItem.orderType.WIDTH) {
                        int count = item.getCount();
                        float countHeight = (height + mCuttingBladeThickness) * count;
                        if(countHeight - mCuttingBladeThickness == mRect.height()) {
                            countHeight = mRect.height();
                        }
                        float remain = mRect.height() - countHeight;
                        if(countHeight > mRect.height()) {
                            Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_order,
                                    CutViewUtil.getStringAndCheckDecimal(mRect.height())), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        } else if(remain > 0 && remain < mMinLength) {
                            Toast.makeText(mContext, mContext.getString(R.string.desc_over_length_order,
                                    CutViewUtil.getStringAndCheckDecimal(mRect.height())), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                        } else {
                            // Stored first so getPrevRectItem sees it, then reverted if that check
                            // fails.
                            float prevHeight = item.getHeight();
                            item.setHeight(height);
                            if (mOneSheetMode) {
                                if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                    Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                    item.setHeight(prevHeight);
                                    notifyDataSetChanged();
                                } else {
                                    item.setHeight(height);
                                }
                            } else {
                                item.setHeight(height);
                            }
                        }
                    } else {
                        float prevHeight = item.getHeight();
                        item.setHeight(height);
                        if (mOneSheetMode) {
                            if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                item.setHeight(prevHeight);
                                notifyDataSetChanged();
                            } else {
                                item.setHeight(height);
                            }
                        } else {
                            item.setHeight(height);
                        }
                    }
                }
            }
        });
        holder.count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Count uses the same lone-dot skip, even though it is parsed as an integer.
                if(TextUtils.equals(s.toString(), ".")) {
                    return;
                }
                // newCount feeds the fit checks; the later setCount calls parse the text again.
                int newCount = CutViewUtil.getIntFromString(s.toString());
                // A count change reruns the stack check of the current order, using the stored
                // height for WIDTH or the stored width for LENGTH. Example: height 50, blade 2,
                // count 4 on a sheet height of 206 gives 208, and 208-2 equals 206, so the stack
                // fills the sheet and is accepted.
                if(item.getOrderType() == RectItem.orderType.WIDTH) {
                    float countHeight = (item.getHeight() + mCuttingBladeThickness) * newCount;
                    if(countHeight - mCuttingBladeThickness == mRect.height()) {
                        countHeight = mRect.height();
                    }
                    float remain = mRect.height() - countHeight;
                    if(countHeight > mRect.height()) {
                        Toast.makeText(mContext, R.string.desc_over_sheet_for_order, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else if(remain > 0 && remain < mMinLength) {
                        Toast.makeText(mContext, R.string.desc_over_sheet_for_order, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        // As with width and height, the count is set before getPrevRectItem runs
                        // and is restored if the result has more than one entry.
                        int prevCount = item.getCount();
                        item.setCount(newCount);
                        if (mOneSheetMode) {
                            if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                item.setCount(prevCount);
                                notifyDataSetChanged();
                            } else {
                                item.setCount(CutViewUtil.getIntFromString(s.toString()));
                            }
                        } else {
                            item.setCount(CutViewUtil.getIntFromString(s.toString()));
                        }
                    }
                } else if (item.getOrderType() == RectItem.orderType.LENGTH) {
                    float countWidth = (item.getWidth() + mCuttingBladeThickness) * newCount;
                    if(countWidth - mCuttingBladeThickness == mRect.width()) {
                        countWidth = mRect.width();
                    }
                    float remain = mRect.width() - countWidth;
                    if(countWidth > mRect.width()) {
                        Toast.makeText(mContext, R.string.desc_over_sheet_for_order, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else if(remain > 0 && remain < mMinLength) {
                        Toast.makeText(mContext, R.string.desc_over_sheet_for_order, Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else {
                        int prevCount = item.getCount();
                        item.setCount(newCount);
                        if (mOneSheetMode) {
                            if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                                Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                                item.setCount(prevCount);
                                notifyDataSetChanged();
                            } else {
                                item.setCount(CutViewUtil.getIntFromString(s.toString()));
                            }
                        } else {
                            item.setCount(CutViewUtil.getIntFromString(s.toString()));
                        }
                    }
                } else {
                    // With no order nothing is stacked, so any count goes straight to the
                    // one-sheet check.
                    int prevCount = item.getCount();
                    item.setCount(newCount);
                    if (mOneSheetMode) {
                        if (CutViewUtil.getPrevRectItem(mRect, mMinLength, mCuttingBladeThickness, getAutoCutItems(), mCutWayType).size() > 1) {
                            Toast.makeText(mContext, R.string.desc_over_sheet, Toast.LENGTH_SHORT).show();
                            item.setCount(prevCount);
                            notifyDataSetChanged();
                        } else {
                            item.setCount(CutViewUtil.getIntFromString(s.toString()));
                        }
                    } else {
                        item.setCount(CutViewUtil.getIntFromString(s.toString()));
                    }
                }
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row's item from the shared list and rebuilds the rows, so later
                // positions shift down by one.
                mAutoCutItems.remove(item);
                notifyDataSetChanged();
            }
        });
        holder.match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycles NONE -> WIDTH -> LENGTH -> NONE, skipping an order that doesn't fit the sheet
                if(item.getOrderType() == RectItem.orderType.NONE) {
                    // From NONE, WIDTH is tried first by stacking count copies of the height. If
                    // that overflows or leaves too thin a strip, LENGTH is tried with the width;
                    // if both fail, a toast is shown and the order stays NONE. Example: sheet
                    // 300x200, blade 0, piece 100x100, count 3: the heights make 300, over 200,
                    // while the widths make exactly 300, so LENGTH is chosen.
                    float countHeight = (item.getHeight() + mCuttingBladeThickness) * item.getCount();
                    if(countHeight - mCuttingBladeThickness == mRect.height()) {
                        countHeight = mRect.height();
                    }
                    float remain = mRect.height() - countHeight;
                    if(countHeight > mRect.height()) {
                        float countWidth = (item.getWidth() + mCuttingBladeThickness) * item.getCount();
                        if(countWidth - mCuttingBladeThickness == mRect.width()) {
                            countWidth = mRect.width();
                        }
                        float remainWidth = mRect.width() - countWidth;
                        if(countWidth > mRect.width()) {
                            Toast.makeText(mContext, R.string.desc_over_order, Toast.LENGTH_SHORT).show();
                        } else if(remainWidth > 0 && remainWidth < mMinLength) {
                            Toast.makeText(mContext, R.string.desc_over_order, Toast.LENGTH_SHORT).show();
                        } else {
                            item.setOrderType(RectItem.orderType.LENGTH);
                        }
                    } else if(remain > 0 && remain < mMinLength) {
                        float countWidth = (item.getWidth() + mCuttingBladeThickness) * item.getCount();
                        if(countWidth - mCuttingBladeThickness == mRect.width()) {
                            countWidth = mRect.width();
                        }
                        float remainWidth = mRect.width() - countWidth;
                        if(countWidth > mRect.width()) {
                            Toast.makeText(mContext, R.string.desc_over_order, Toast.LENGTH_SHORT).show();
                        } else if(remainWidth > 0 && remainWidth < mMinLength) {
                            Toast.makeText(mContext, R.string.desc_over_order, Toast.LENGTH_SHORT).show();
                        } else {
                            item.setOrderType(RectItem.orderType.LENGTH);
                        }
                    } else {
                        item.setOrderType(RectItem.orderType.WIDTH);
                    }
                } else  if(item.getOrderType() == RectItem.orderType.WIDTH) {
                    // From WIDTH the toggle moves to LENGTH only if the width stack fits;
                    // otherwise it drops back to NONE with no toast.
                    float countWidth = (item.getWidth() + mCuttingBladeThickness) * item.getCount();
                    if(countWidth - mCuttingBladeThickness == mRect.width()) {
                        countWidth = mRect.width();
                    }
                    float remain = mRect.width() - countWidth;
                    if(countWidth > mRect.width()) {
                        item.setOrderType(RectItem.orderType.NONE);
                    } else if(remain > 0 && remain < mMinLength) {
                        item.setOrderType(RectItem.orderType.NONE);
                    } else {
                        item.setOrderType(RectItem.orderType.LENGTH);
                    }
                } else {
                    // LENGTH always returns to NONE.
                    item.setOrderType(RectItem.orderType.NONE);
                }
                // Rebuilds the rows so the new order icon shows.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Empties the shared list in place, so a reference taken from getAutoCutItems becomes empty
     * too.
     */
    public void clear() {
        mAutoCutItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds an item built by AutoItem.Builder with its defaults; any field whose stored value is
     * not positive is shown blank.
     */
    public void addItem() {
        AutoItem item = new AutoItem.Builder().build();
        mAutoCutItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show in the adapter
     * after notifyDataSetChanged.
     */
    public ArrayList<AutoItem> getAutoCutItems() {
        return mAutoCutItems;
    }

    /**
     * Sets the values that every check reads, keeping the rect by reference. No
     * notifyDataSetChanged is called, so rows already shown keep their text until they are
     * rebuilt.
     */
    public void setCutInfo(RectF rect, float minimalLength, float cuttingBladeThickness) {
        mRect = rect;
        mMinLength = minimalLength;
        mCuttingBladeThickness = cuttingBladeThickness;
    }

    /**
     * Takes effect on the next accepted edit; items already stored are not rechecked.
     */
    public void setOneSheetMode(boolean oneSheetMode) {
        mOneSheetMode = oneSheetMode;
    }

    /**
     * Used only as an argument to getPrevRectItem.
     */
    public void setCutWayType(WorkActivity.TargetWay way) {
        mCutWayType = way;
    }

    /**
     * Holds the row's views. It is set as the view tag, but getView always builds a new one.
     */
    private class ItemHolder {
        public EditText purpose;
        public EditText width;
        public EditText height;
        public EditText count;
        public ImageView match;
        public ImageView del;
    }
}
