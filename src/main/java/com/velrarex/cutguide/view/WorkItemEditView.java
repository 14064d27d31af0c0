/*
 * Wraps one inflated text field for renaming a work item and exposes its text through setText and
 * getText. Both constructors inflate the layout and look up the field before either method can be
 * used.
 */
package com.velrarex.cutguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velrarex.cutguide.R;

public class WorkItemEditView extends LinearLayout {
    private EditText mEditText;

    public WorkItemEditView(Context context) {
        super(context);
        init(context);
    }

    public WorkItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, getLayoutResourceId(), this);

        mEditText = findViewById(R.id.input_change_name);
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getEditableText().toString();
    }

    /**
     * The layout inflated by init must contain the input_change_name view that init looks up.
     */
    private int getLayoutResourceId() {
        return R.layout.layout_work_item_edit;
    }
}
