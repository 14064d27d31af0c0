/*
 * Shows a help list and an FAQ list, each filled by its own adapter. Two tab buttons show one list
 * and hide the other. OK hides this whole view rather than removing it, so a caller can show it
 * again by changing its visibility.
 */
package com.velrarex.cutguide.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrarex.cutguide.R;
import com.velrarex.cutguide.WorkFAQListAdapter;
import com.velrarex.cutguide.WorkHelpListAdapter;

public class WorkHelpDialog extends LinearLayout {
	private Context mContext;

	private LinearLayout mBtnHelp;
	private LinearLayout mBtnFaq;

	private ListView mHelpList;
	private WorkHelpListAdapter mHelpListAdapter;

	private ListView mFAQList;
	private WorkFAQListAdapter mFAQListAdapter;

	private Button mBtnOk;

	public WorkHelpDialog(Context context) {
		super(context);
		View.inflate(context, R.layout.dialog_work_help, this);

		mContext = context;

		initComponent();
		setListener();
	}

	public WorkHelpDialog(Context context, AttributeSet attr) {
		super(context, attr);
		View.inflate(context, R.layout.dialog_work_help, this);

		mContext = context;

		initComponent();
		setListener();
	}

	private void initComponent() {
		mBtnHelp = findViewById(R.id.btn_help);
		mBtnFaq = findViewById(R.id.btn_faq);

		mHelpList = findViewById(R.id.list_help);
		mHelpListAdapter = new WorkHelpListAdapter(mContext);
		mHelpList.setAdapter(mHelpListAdapter);

		mFAQList = findViewById(R.id.list_faq);
		mFAQListAdapter = new WorkFAQListAdapter(mContext);
		mFAQList.setAdapter(mFAQListAdapter);

		mBtnOk = findViewById(R.id.btn_ok);
	}

	private void setListener() {
		mBtnHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both adapters were set once in initComponent, so switching tabs only changes
				// which list is visible.
				mHelpList.setVisibility(ListView.VISIBLE);
				mFAQList.setVisibility(ListView.GONE);
			}
		});

		mBtnFaq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mHelpList.setVisibility(ListView.GONE);
				mFAQList.setVisibility(ListView.VISIBLE);
			}
		});

		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the dialog view itself; the visible list stays as it was for the next time
				// the view is shown.
				setVisibility(LinearLayout.GONE);
			}
		});
	}
}
