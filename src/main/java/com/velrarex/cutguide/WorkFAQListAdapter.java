/*
 * Feeds a list with six fixed question and answer rows taken from string resources. getCount takes
 * the row count from the question array. getView inflates the help row layout only when no
 * recycled view is given, caches its three child views in an ItemHolder stored as the view's tag,
 * and then writes the texts for the requested position. getItem and getItemId return null and 0
 * for every row, so callers can only use the row position.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fixed FAQ list. Row i shows mQuestion[i] as the title and mAnswer[i] as the description, using
 * the help row layout with its icon hidden.
 */
public class WorkFAQListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The two arrays run in parallel and must keep the same length and order.
	 */
	private int [] mQuestion = {R.string.faq_question_1, R.string.faq_question_2, R.string.faq_question_3, R.string.faq_question_4, R.string.faq_question_5, R.string.faq_question_6};
	private int [] mAnswer = {R.string.faq_answer_1, R.string.faq_answer_2, R.string.faq_answer_3, R.string.faq_answer_4, R.string.faq_answer_5, R.string.faq_answer_6};

	public WorkFAQListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count comes from the question array alone, so a shorter answer array would make
		// getView throw for the last positions.
		return mQuestion.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemHolder holder;
		// A new row is built only when the list has no view to recycle; otherwise the lookups
		// cached in its tag are reused.
		if (view == null) {
			view = View.inflate(mContext, R.layout.layout_help_item, null);
			holder = new ItemHolder();
			holder.icon = view.findViewById(R.id.img_icon);
			holder.question = view.findViewById(R.id.title_icon);
			holder.answer = view.findViewById(R.id.description_icon);
			// The icon is hidden once, when the row is inflated. Nothing shows it again, so
			// recycled rows keep it hidden.
			holder.icon.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// Both texts are reset on every call, because a recycled view still shows whatever row it
		// held before.
		holder.question.setText(mQuestion[position]);
		holder.answer.setText(mAnswer[position]);
		return view;
	}

	private class ItemHolder {
		public ImageView icon;
		public TextView question;
		public TextView answer;
	}
}
