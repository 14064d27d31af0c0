/*
 * Saves a rendering of a View as an image file named saveName plus an extension. screenshot writes
 * a PNG to the image folder on an AsyncTask and reports the outcome with a toast. screenshotData
 * writes a JPEG to the data folder on the calling thread and throws on failure. Both read the
 * view's drawing cache and create the target folder only when external storage is mounted. An
 * existing file of the same name is overwritten.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.velrarex.cutguide.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WorkUtils {
    /**
     * 스크린샷처리
     * @param ctx              context | 보내줄
     * @param v                screen shot  뷰
     * @param saveName         저장할 file
     */
    public static void screenshot(
            final Context ctx,
            final View v,
            final String saveName) {
        // The view is drawn into a copy in onPreExecute on the main thread, the file work on that
        // copy runs in doInBackground, and onPostExecute shows the toast on the main thread.
        new AsyncTask<View, Void, Boolean>() {
            // The bitmap is filled in onPreExecute and recycled at the end of doInBackground, so
            // each task instance owns exactly one copy.
            private Bitmap bitmap;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                v.setDrawingCacheEnabled(true);
                // The cache is copied because disabling the cache on the next line may free it.
                // The copy stays usable on the background thread.
                bitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                v.setDrawingCacheEnabled(false);
            }

            @Override
            protected Boolean doInBackground(View... params) {
                File path;

                String fileName = saveName + ".png";
                String extStorage = Environment.getExternalStorageState();
                String dirPath = CutViewUtil.TAG_IMAGE_FOLDER;

                // mkdir creates only the last directory level. When storage is not mounted, no
                // folder is made, but the write below is still attempted.
                if (extStorage.equals(Environment.MEDIA_MOUNTED)) {
                    path = new File(dirPath);
                    if (!path.exists()) {
                        path.mkdir();
                    }
                }
                path = new File(dirPath, fileName);

                boolean success = true;

                try {
                    // createNewFile returns false if the file already exists, and FileOutputStream
                    // then truncates it. A repeated saveName therefore replaces the earlier image.
                    path.createNewFile();
                    try (OutputStream outputStream = new FileOutputStream(path)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                } finally {
                    // The recycle and the scan broadcast both run whether or not the write
                    // succeeded. A failed save still asks the media scanner to look at the path.
                    bitmap.recycle();

                    //파일 생성후 바로 보여주기위해 supply a broadcast to the media scanner.
                    Uri uri = Uri.parse("file://" + path);
                    Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScan.setData(uri);
                    ctx.sendBroadcast(mediaScan);
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // This runs on the main thread, where showing a Toast is allowed.
                if (result) {
                    Toast.makeText(ctx, R.string.success_save, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ctx, R.string.fail_save, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(v);
    }

    /**
     * Synchronous variant that saves a JPEG at quality 100 into the data folder. Errors while
     * creating the TAG_NOMEDIA_FILE file or writing the image reach the caller.
     */
    public static void screenshotData(final View v, final String saveName) throws Exception {
        // Unlike screenshot, this compresses the cache bitmap itself without a copy, so the cache
        // stays enabled until the finally block.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache();

        File path;

        String fileName = saveName + ".jpg";
        String extStorage = Environment.getExternalStorageState();
        String dirPath = CutViewUtil.TAG_DATA_FOLDER;

        if (extStorage.equals(Environment.MEDIA_MOUNTED)) {
            path = new File(dirPath);
            if (!path.exists()) {
                path.mkdir();
            }
        }

        // The marker file is created only when absent and is then left in place for later calls.
        path = new File(CutViewUtil.TAG_NOMEDIA_FILE);
        if(!path.exists()) {
            path.createNewFile();
        }

        path = new File(dirPath, fileName);

        try {
            path.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After logging, the exception is rethrown, and the finally block still recycles the
            // bitmap and disables the cache.
            throw e;
        } finally {
            bitmap.recycle();
            v.setDrawingCacheEnabled(false);
        }
    }
}
