/*
 * Shows saved images in a grid backed by ImageListAdapter, or an empty-state view when there are
 * none, and opens a detail panel with a zoomable full image when a cell is tapped. mCurrentIndex
 * tracks which image the panel shows and mListTotalCount bounds the arrow buttons. A delete asks
 * for confirmation in a CustomDialog, removes the file, reloads the adapter and re-selects a
 * neighbouring image, updating both fields. onCreateView must run initComponent before
 * setListener, because the listeners are attached to views that initComponent looks up.
 */
package com.velrarex.cutguide;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrarex.cutguide.util.CutViewUtil;
import com.velrarex.cutguide.util.ScreenUtils;
import com.velrarex.cutguide.util.ZoomImageView;
import com.velrarex.cutguide.view.dialog.CustomDialog;

public class ImageListFragment extends BaseFragment {

    private View mView;
    private GridView mGridView;
    private ImageListAdapter mAdapter;
    private TextView mEmptyView;
    private LinearLayout mImageEnd;
    private LinearLayout mEndLayout;
    private TextView mEndImageName;
    private ImageButton mBtnLeft;
    private ImageButton mBtnRight;
    private Button mBtnCombine;
    private Button mBtnDelete;
    private ImageView mBtnClose;

    /**
     * A copy of the adapter's row count, taken in initComponent and again after each successful
     * delete; the arrow buttons compare against this copy rather than asking the adapter.
     */
    private int mListTotalCount = 0;
    /**
     * -1 means no image has been opened yet: the left arrow then shows the first-item toast, while
     * the right arrow with 3 items moves to index 0 and opens the first image.
     */
    private int mCurrentIndex = -1;

    public ImageListFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the VM to run garbage collection once the view is gone; the call is only a request.
        System.gc();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater
                .inflate(R.layout.fragment_imagelist, container, false);


        initComponent();
        setListener();

        return mView;
    }



    private void initComponent() {
        mEmptyView = mView.findViewById(R.id.view_empty);
        mGridView = mView.findViewById(R.id.imagelist);

        mAdapter = new ImageListAdapter(getActivity());
        mImageEnd = mView.findViewById(R.id.view_image_end);
        mEndLayout = mView.findViewById(R.id.layout_image_end);
        mEndImageName = mView.findViewById(R.id.image_name);
        mGridView.setAdapter(mAdapter);

        mBtnLeft = mView.findViewById(R.id.btn_left);
        mBtnRight = mView.findViewById(R.id.btn_right);
        mBtnCombine = mView.findViewById(R.id.btn_combine);
        mBtnDelete = mView.findViewById(R.id.btn_delete);
        mBtnClose = mView.findViewById(R.id.btn_close);

        mEndLayout.setVisibility(View.GONE);

        // The empty view and the grid swap visibility on this count: zero shows only the empty
        // view.
        mListTotalCount = mAdapter.getCount();

        if (mListTotalCount <=0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }

    }

    private void setListener() {

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position is used directly as the adapter index for the panel.
                mCurrentIndex = position;
                setEndImage(position);
            }
        });

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The <= test also covers the initial -1.
                if (mCurrentIndex <= 0) {
                    Toast.makeText(getActivity(), R.string.desc_list_first,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mCurrentIndex--;
                    setEndImage(mCurrentIndex);
                }
            }
        });

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex >= mListTotalCount-1) {
                    Toast.makeText(getActivity(), R.string.desc_list_end,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mCurrentIndex++;
                    setEndImage(mCurrentIndex);
                }
            }
        });

        mBtnCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = new CustomDialog(getActivity(), new CustomDialog.CustomDialogBtnListener() {
                    @Override
                    public void onClicked(Dialog dialog, int id, int flag) {
                        switch (id) {
                            // right button
                            case CustomDialog.DIALOG_ID_RIGHT:
                                // File.delete returns false when the file could not be removed;
                                // the list, index and panel then stay as they were and a toast is
                                // shown.
                                if (mAdapter.getItem(mCurrentIndex).delete()) {
                                    // Deleting the last image moves the index back one: with 3
                                    // items and index 2, it becomes 1, the new last image.
                                    // Deleting an earlier image keeps the index, so the following
                                    // image takes its place. Deleting the only image leaves -1
                                    // with an empty list, and the panel is hidden instead of
                                    // redrawn.
                                    if (mCurrentIndex >= (mListTotalCount -1)) {
                                        mCurrentIndex--;
                                    }
                                    // The file list is reread through CutViewUtil so the count and
                                    // indices match what remains.
                                    mAdapter.refresh();
                                    mListTotalCount = mAdapter.getCount();
                                    if (mListTotalCount <=0) {
                                        mEmptyView.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        mEndLayout.setVisibility(View.GONE);
                                    } else {
                                        mEmptyView.setVisibility(View.GONE);
                                        mGridView.setVisibility(View.VISIBLE);
                                        setEndImage(mCurrentIndex);
                                    }

                                } else {
                                    Toast.makeText(getActivity(),R.string.desc_failed_delete
                                                , Toast.LENGTH_SHORT).show();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
                dialog.setTitle(R.string.delete);
                dialog.setDescription(R.string.desc_delete);
                dialog.setLeftBtn(R.string.cancel);
                dialog.setRightBtn(R.string.ok);
                dialog.show();
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the image view drops the panel's reference to its bitmap before the
                // panel is hidden.
                mImageEnd.removeAllViews();
                mEndLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setEndImage(int index) {

        mEndImageName.setText(mAdapter.getItem(index).getName());

        // Clearing first keeps a single image view in the panel when stepping between images.
        mImageEnd.removeAllViews();
        ZoomImageView imageView = new ZoomImageView(getActivity());
        imageView.setDrawingCacheEnabled(true);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // This is the same folder-plus-name path the adapter uses for its thumbnails.
        String filePath = CutViewUtil.TAG_IMAGE_FOLDER
                + "/"
                + mAdapter.getItem(index).getName();

        int scale = ScreenUtils.getBitmapSampleSize(filePath);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = scale;
        // The file is decoded on the main thread at the sample size from ScreenUtils; a file
        // BitmapFactory cannot decode yields null, and the view then shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        imageView.setImageBitmap(bitmap);

        mImageEnd.addView(imageView);
        mEndLayout.setVisibility(View.VISIBLE);
    }

}
