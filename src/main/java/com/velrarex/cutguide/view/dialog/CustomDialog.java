/*
 * Builds a borderless dialog with a title, one body area and up to two buttons, and reports taps
 * on list rows or buttons through one callback. The constructor inflates the layout and binds the
 * views before any setter runs, because every setter writes straight into those views. The body
 * has three mutually exclusive modes (text, list or custom view), and whichever setter is called
 * last decides which one is visible. After a tap the listener runs first, then the dialog closes
 * unless auto-dismiss was turned off.
 */
package com.velrarex.cutguide.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarex.cutguide.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog
{

    /**
     * 列表dialog
     */
    public static final int DIALOG_ID_LIST = 0;
    /**
     * 左键点击
     */
    public static final int DIALOG_ID_LEFT = 1;
    /**
     * 右键点击
     */
    public static final int DIALOG_ID_RIGHT = 2;

    /**
     * Read at each tap rather than at construction, so a change made through setAutoDismiss takes
     * effect on the next click.
     */
    private boolean mAutoDismiss = true;
    /**
     * May stay null. Every tap handler checks it before calling.
     */
    private CustomDialogBtnListener mListener = null;
    
    private TextView mTitle;
    private TextView mDescription;
    private ListView mListView;
    private LinearLayout mCustomView;
    private Button mLeftBtn;
    private Button mRightBtn;
    
    public CustomDialog(Context context)
    {
        super(context);

        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // A transparent window background means only the inflated layout's drawing is visible,
        // without the platform's default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_custom);

        initComponent();
        setListener();
    }
    
    public CustomDialog(Context context, CustomDialogBtnListener listener)
    {
        // The handlers read mListener when a tap happens. So assigning it after this(context) has
        // already attached them still routes taps to this listener.
        this(context);
        mListener = listener;
        initComponent();
        setListener();
    }

    private void initComponent()
    {
        mTitle = findViewById(R.id.title);
        mDescription = findViewById(R.id.description);
        mListView = findViewById(R.id.list);
        mCustomView = findViewById(R.id.custom_view);
        mLeftBtn = findViewById(R.id.btn_left);
        mRightBtn = findViewById(R.id.btn_right);
    }
    
    private void setListener()
    {
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		        // A list tap reports DIALOG_ID_LIST with the tapped row index. The button handlers
		        // below always pass 0 as the position.
		        if (mListener != null)
		            mListener.onClicked(CustomDialog.this, DIALOG_ID_LIST, position);
		        if (mAutoDismiss)
		            CustomDialog.this.dismiss();
			}
		});
    	
    	mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if (mListener != null)
					 mListener.onClicked(CustomDialog.this, DIALOG_ID_LEFT, 0);
				 if (mAutoDismiss)
					 CustomDialog.this.dismiss();
			}
		});
    	
    	mRightBtn.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			if (mListener != null)
    				mListener.onClicked(CustomDialog.this, DIALOG_ID_RIGHT, 0);
    			if (mAutoDismiss)
    				CustomDialog.this.dismiss();
    		}
    	});
    }
    
    public void setTitle(String title)
    {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleResId)
    {
        mTitle.setText(titleResId);
    }

    public void setDescription(String description)
    {
    	// Showing the description hides the list and the custom container, so only one body mode
    	// is visible at a time.
    	mDescription.setVisibility(View.VISIBLE);
    	mListView.setVisibility(View.GONE);
    	mCustomView.setVisibility(View.GONE);
        mDescription.setText(description);
    }

    public void setDescription(int descriptionResId)
    {
		mDescription.setVisibility(View.VISIBLE);
    	mListView.setVisibility(View.GONE);
    	mCustomView.setVisibility(View.GONE);
        mDescription.setText(descriptionResId);
    }

    public void setAdapter(ListAdapter adapter)
    {
		mDescription.setVisibility(View.GONE);
    	mListView.setVisibility(View.VISIBLE);
    	mCustomView.setVisibility(View.GONE);
    	mListView.setAdapter(adapter);
    }
    
    public void setCustomView(View view)
    {
		mDescription.setVisibility(View.GONE);
    	mListView.setVisibility(View.GONE);
    	mCustomView.setVisibility(View.VISIBLE);
    	// addView appends, so calling this twice leaves both views in the container.
    	mCustomView.addView(view);
    }

    public void setLeftBtn(String leftBtn)
    {
        // Setting a label also makes the button visible. A button whose setter is never called
        // keeps the visibility given in the layout.
        mLeftBtn.setText(leftBtn);
    	mLeftBtn.setVisibility(View.VISIBLE);
    }

    public void setLeftBtn(int leftBtnResId)
    {
        mLeftBtn.setText(leftBtnResId);
    	mLeftBtn.setVisibility(View.VISIBLE);
    }
    
    public void setRightBtn(String rightBtn)
    {
        mRightBtn.setText(rightBtn);
    	mRightBtn.setVisibility(View.VISIBLE);
    }

    public void setRightBtn(int rightBtnResId)
    {
        mRightBtn.setText(rightBtnResId);
    	mRightBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置点击按钮后是否隐藏dialog  默认值为true
     * @param autoDismiss
     */
    public void setAutoDismiss(boolean autoDismiss)
    {
        mAutoDismiss = autoDismiss;
    }
    
    /**
     * 点击按钮的监听
     */
    public interface CustomDialogBtnListener
    {
        /**
         * id is one of the DIALOG_ID_ constants. position has meaning only for DIALOG_ID_LIST.
         */
        public void onClicked(Dialog dialog, int id, int position);
    }
}
