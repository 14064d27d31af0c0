/*
 * Inflates a layout holding a caption and a text field into itself, and offers plain setters and a
 * getter for them as dialog content. Both views are looked up once in the constructor, so the
 * inflated layout must contain both ids.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.cutguide.R;

/**
 * 带输入框的View
 */
public class IncludeEditView extends LinearLayout
{
    /**
     * 输入框描述
     */
    private TextView mDescription;
    /**
     * 输入框
     */
    private EditText mInput;

    public IncludeEditView(Context context)
    {
        super(context);
        View.inflate(context, R.layout.view_include_edit, this);
        initComponent();
    }

    private void initComponent()
    {
        mDescription = findViewById(R.id.text_desc);
        mInput = findViewById(R.id.input_save_name);
    }

	public void setText(String fileName){
		this.mInput.setText(fileName);
	}
	
    public String getEditText()
    {
        // Reads the field's current editable content, so it reflects what the user typed, not only
        // what setText placed there.
        return mInput.getEditableText().toString();
    }
    
    public void setDescription(String desc)
    {
        mDescription.setText(desc);
    }
}
