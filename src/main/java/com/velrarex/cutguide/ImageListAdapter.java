/*
 * Feeds a grid with the image files returned by CutViewUtil.getImageData. Each row shows the file
 * name without its extension, an optional last-modified timestamp, and a thumbnail. An AsyncTask
 * decodes the thumbnail at a reduced sample size off the main thread and hands it back through
 * ImageLoadListener, which adds an ImageView on the main thread. refresh reloads the file list and
 * clear empties it, each followed by notifyDataSetChanged; setDateVisible only sets a flag, so its
 * effect appears on the next redraw.
 */
package com.velrarex.cutguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Only the most recently started task is kept here; each getView that starts a load replaces
     * it.
     */
    private AsyncTask<ImageLoadListener, Void, Bitmap> imageAsyncTask;

    private boolean mIsDateShow = true;

    private ArrayList<File> mImageItems = new ArrayList<File>();

    private boolean mCombineSuccess = false;

    public ImageListAdapter(Context context) {
        super();
        this.mContext = context;
        mImageItems = CutViewUtil.getImageData();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mImageItems != null ? mImageItems.size() : 0;
    }


    @Override
    public File getItem(final int position) {

        return mImageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, matching hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final File prevItem = mImageItems.get(position);
        // A new row is inflated on each call and its holder is filled here, so the views below
        // always belong to this row.
        View v = View.inflate(mContext, R.layout.layout_image_item, null);
        final ItemHolder holder = new ItemHolder();
        holder.title = v.findViewById(R.id.text_title);
        holder.date = v.findViewById(R.id.text_date);
        holder.prevLayout = v.findViewById(R.id.cut_layout);
        v.setTag(holder);
        // Only the text after the last dot is dropped, so "plan.v2.png" is shown as "plan.v2".
        String fileName = prevItem.getName().substring(0,prevItem.getName().lastIndexOf("."));
        holder.title.setText(fileName);


        if (mIsDateShow) {
            holder.date.setVisibility(View.VISIBLE);

            // The pattern puts the date first, then a hyphen and the 24-hour time with seconds.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd-HH:mm:ss");
            Date curDate = new Date(prevItem.lastModified());
            String date = formatter.format(curDate);
            holder.date.setText(date);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        final String localImagePath = CutViewUtil.TAG_IMAGE_FOLDER + "/"
                + prevItem.getName();
        // The load runs only when the preview layout is not already tagged with this path; tagging
        // it first records which file is being loaded.
        if (!TextUtils.equals((String) holder.prevLayout.getTag(),localImagePath)) {
            holder.prevLayout.removeAllViews();
            holder.prevLayout.setTag(localImagePath);
            ImageLoadListener imageLoadListener = new ImageLoadListener() {
                @Override
                public void isLoaded(LinearLayout view, Bitmap bitmap) {
                    // A null bitmap, from a failed decode or a caught OutOfMemoryError, leaves the
                    // preview empty.
                    if (bitmap != null) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setImageBitmap(bitmap);
                        view.addView(imageView);
                    }
                }
            };
            startImageAsyncTask(imageLoadListener, holder.prevLayout,
                    localImagePath);
        }

        return v;
    }

    public void clear() {
        mImageItems.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        mImageItems = CutViewUtil.getImageData();
        notifyDataSetChanged();
    }

    public void setDateVisible(boolean isShow) {
        mIsDateShow = isShow;
    }

    private class ItemHolder {
        public TextView title;
        public TextView date;
        public LinearLayout prevLayout;
    }

    protected void startImageAsyncTask(final ImageLoadListener listener,
                                         final LinearLayout view, final String path) {
        imageAsyncTask = new AsyncTask<ImageLoadListener, Void, Bitmap>() {
            ImageLoadListener loadListener;

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (loadListener != null) {
                    loadListener.isLoaded(view, result);
                }
            }

            @Override
            protected Bitmap doInBackground(ImageLoadListener... params) {
                // The listener arrives through execute and is stored here; onPostExecute runs on
                // the main thread after this returns, so it sees the stored value.
                loadListener = params[0];
                int scale = ScreenUtils.getBitmapSampleSize(path);
                Bitmap bitmap = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // BitmapFactory shrinks each side by this factor, so a value of 4 decodes a 4000
                // by 3000 file as 1000 by 750.
                opts.inSampleSize = scale;

                try {
                    bitmap = BitmapFactory.decodeFile(path, opts);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                return bitmap;
            }

        };
        imageAsyncTask.execute(listener);
    }

    private interface ImageLoadListener {
        void isLoaded(LinearLayout view, Bitmap bitmap);
    }
}
