/*
 * Stores, converts and lays out cutting work for this app. Saved works live as one JSON file each
 * in a "list" folder under the app cache: isExistFile, loadData, saveData, deleteCutViewData and
 * changeName all build that same path, and the asynchronous ones do their file work on an
 * AsyncTask and report on the main thread through a listener or a toast. changeOldVersionData
 * reads older text records from external storage with getData and factoryCutViewData, then
 * rewrites them into that folder as JSON. getPrevRectItem sorts auto-allocated pieces with
 * reproduceAutoItem and packs them onto as many boards as needed. getResultItems sorts placed
 * rectangles with AllComparator and then counts runs of equal ones, relying on that sort to make
 * equal rectangles adjacent. The static mTotalCount is shared by every caller in the process and
 * is only set and read here.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velrarex.cutguide.R;
import com.velrarex.cutguide.WorkActivity;
import com.velrarex.cutguide.view.entry.AutoItem;
import com.velrarex.cutguide.view.entry.RectItem;
import com.velrarex.cutguide.view.entry.ResultItem;
import com.velrarex.cutguide.view.entry.SheetItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CutViewUtil {
    /**
     * In the older text format, DIVIDER_MAIN splits a file's content into a settings block
     * followed by one block per cut, and DIVIDER_SUB splits each block into its fields. Both are
     * passed to String.split, which reads them as regular expressions; each is a single character
     * with no special meaning there.
     */
    public static String DIVIDER_MAIN = "_";
    public static String DIVIDER_SUB = "/";
    public static String DIVIDER_END = "#";
    /**
     * getData accepts only file names that start with CUTVIEW_NAME and end with EXTENSION_NAME,
     * and the text between them becomes the work's name, so "cutview_kitchen.txt" loads as
     * "kitchen".
     */
    private static String CUTVIEW_NAME = "cutview_";
    private static String EXTENSION_NAME = ".txt";
    /**
     * These paths are computed once, when the class is first loaded, from the external storage
     * root: changeOldVersionData checks TAG_OLD_FILE_FOLDER, getData reads TAG_DATA_FOLDER and
     * getImageData lists TAG_IMAGE_FOLDER.
     */
    private static String TAG_DEFUALT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String TAG_OLD_FILE_FOLDER = TAG_DEFUALT_FOLDER + "/GutGuide";
    public static String TAG_DATA_FOLDER = TAG_DEFUALT_FOLDER + "/GutGuide/WorkList";
    public static String TAG_NOMEDIA_FILE = TAG_DEFUALT_FOLDER + "/GutGuide/WorkList/" + ".nomedia";
    public static String TAG_IMAGE_FOLDER = TAG_DEFUALT_FOLDER + "/Pictures" + "/GutGuide";
    /**
     * Process-wide static value that starts at 0 and changes only through setTotalCount; no other
     * method here reads or resets it.
     */
    private static int mTotalCount = 0;

    public static void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public static int getTotalCount() {
        return mTotalCount;
    }

    /**
     * 문자열을 RectF객체로 변환해준다.
     *
     * @param flattenedRect
     * @return RectF객체
     */
    public static RectF unflattenFromString(String flattenedRect) {
        // The whole string must match: exactly four numbers joined by single spaces, each with an
        // optional minus sign and a decimal point that has digits on both sides. "0.0 0.0 100.0
        // 50.5" gives RectF(0, 0, 100, 50.5) in left, top, right, bottom order, while "0 0 100 50"
        // has no decimal points and gives null.
        final Matcher matcher = UnflattenHelper.getMatcher(flattenedRect);
        if (!matcher.matches()) {
            return null;
        }
        return new RectF(Float.parseFloat(matcher.group(1)), Float.parseFloat(matcher.group(2)),
                Float.parseFloat(matcher.group(3)), Float.parseFloat(matcher.group(4)));
    }

    /**
     * RectF객체를 문자열로 변환해준다.
     *
     * @param rect
     * @return
     */
    public static String flattenToString(RectF rect) {
        // Writes left, top, right and bottom in that order, separated by single spaces, in the
        // layout unflattenFromString reads. Float.toString always writes a decimal point, so 100
        // becomes "100.0" and the pattern matches. Values that it prints in exponent form, such as
        // 1.0E7 and above, do not match and read back as null.
        return (new StringBuilder(32)).append(rect.left).append(' ').append(rect.top).append(' ').append(rect.right).append(' ').append(rect.bottom).toString();

    }

    /**
     * 특정 파일의 존재 여부를 확인한다.
     *
     * @param fileName
     * @return true : 파일이 이미 존재함, false : 파일이 아직 존재하지 않음;
     */
    public static boolean isExistFile(Context context, String fileName) {
        // Looks in the same cache "list" folder where saveData writes. It creates that folder if
        // it is missing, so a call has that side effect even when it returns false.
        File cacheDir = context.getCacheDir();
        File dir = new File(cacheDir.getAbsolutePath(), "list");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // fileName is joined as given, so it must be the bare work name used by saveData, not a
        // path.
        File file = new File(dir.getPath() + "/" + fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 저장되어 있는 모든 데이터를 불러와 CutViewData 리스트로 listener에 전달한다.
     * 사용처 : 전체 리스트 뷰
     */
    public static void loadData(final Context context, final onListLoadedListener listener) {
        // The result reaches the listener on the main thread through onPostExecute. The listener
        // must be non-null, and it receives null instead of a list when context is null.
        new AsyncTask<Object, Void, ArrayList<CutViewData>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<CutViewData> doInBackground(Object... params) {
                if (context == null) {
                    return null;
                }

                File cacheDir = context.getCacheDir();
                File dir = new File(cacheDir.getAbsolutePath(), "list");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                ArrayList<CutViewData> array = new ArrayList<CutViewData>();
                // listFiles returns null when the folder cannot be listed. An empty folder leaves
                // the returned list empty rather than null.
                if (dir.listFiles() != null && dir.listFiles().length > 0) {
                    for (File f : dir.listFiles()) {
                        String fileName = f.getName();
                        String filePath = dir.getPath() + "/" + fileName;

                        try {
                            FileInputStream fileInputStream = new FileInputStream(filePath);

                            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                            String line;
                            String json = "";
                            // Lines are joined without their line breaks, which Gson accepts
                            // because whitespace between JSON tokens carries no meaning.
                            while ((line = reader.readLine()) != null) {
                                json = json + line;
                            }
                            reader.close();

                            Gson gson = new Gson();
                            CutViewData cutViewData = gson.fromJson(json, CutViewData.class);

                            // The file name wins over the name stored inside the JSON. A file
                            // renamed by changeName therefore loads under its new name, and a
                            // later saveData or deleteCutViewData with that item targets the
                            // renamed file.
                            if (!TextUtils.equals(fileName, cutViewData.getName())) {
                                cutViewData.setName(fileName);
                            }
                            // The modification time comes from the file system, so it moves with
                            // each save of that file and is not taken from the JSON.
                            cutViewData.setLastModify(f.lastModified());
                            if (cutViewData != null) {
                                array.add(cutViewData);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return array;
            }

            @Override
            protected void onPostExecute(ArrayList<CutViewData> items) {
                listener.onListLoaded(items);
            }
        }.execute();
    }

    /**
     * 데이터를 파일에 저장하고, 결과를 Toast로 알려준다.
     *
     * @param data
     */
    public static void saveData(final Context context, CutViewData data) {
        // The item is written as JSON to a file named by its getName() in the cache "list" folder,
        // replacing any file of that name. The name must therefore be set before the call, and two
        // works with the same name share one file.
        new AsyncTask<CutViewData, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(CutViewData... params) {
                Gson gson = new Gson();
                String json = gson.toJson(params[0]);

                File cacheDir = context.getCacheDir();
                File dir = new File(cacheDir.getAbsolutePath(), "list");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir + "/" + params[0].getName());

                boolean isSuccess = false;
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // String.getBytes uses the platform default charset, which on Android is
                    // UTF-8, matching the default-charset reader in loadData.
                    fos.write(json.getBytes());
                    isSuccess = true;
                } catch (IOException e) {
                    isSuccess = false;
                }

                // true only when the whole write finished without an IOException; the toast chosen
                // in onPostExecute follows this value.
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(context, R.string.success_save, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.fail_save, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(data);
    }

    /**
     * 가지고 있는 이미지 파일들을 파일형태로 반환한다.
     *
     * @return 이미지 파일
     */
    public static ArrayList<File> getImageData() {
        // Creates the picture folder when missing and returns every entry in it, subfolders
        // included, in the order listFiles gives, which is not sorted. An empty or unlistable
        // folder gives an empty list.
        File file = new File(TAG_IMAGE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        ArrayList<File> imageFiles = new ArrayList<File>();
        if (file.listFiles() != null && file.listFiles().length > 0) {
            File[] files = file.listFiles();
            for (File f : files) {
                imageFiles.add(f);
            }
        }

        return imageFiles;
    }

    /**
     * 데이터를 삭제한다.
     *
     * @param items 삭제할 CutViewData 객체 리스트
     */
    public static void deleteCutViewData(final Context context, final ArrayList<CutViewData> items, final onListLoadedListener listener) {
        // Each item's file is looked up by getName() in the cache "list" folder and deleted. The
        // number deleted decides a code of 1 for all, -1 for none and 0 for some, and that code
        // picks the toast in onPostExecute.
        new AsyncTask<ArrayList<CutViewData>, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(ArrayList<CutViewData>... params) {
                File cacheDir = context.getCacheDir();
                File dir = new File(cacheDir.getAbsolutePath(), "list");

                int successNum = 0;
                // File.delete returns false for a missing file, so an item whose file is already
                // gone counts as a failure.
                for (int i = 0; i < params[0].size(); i++) {
                    String fileName = dir + "/" + params[0].get(i).getName();
                    File file = new File(fileName);
                    boolean result = file.delete();
                    if (result) {
                        successNum++;
                    }
                }

                int result = 0;
                // An empty items list also gives successNum 0 and so -1, which shows the failure
                // toast and does not reload. With three items of which two are deleted, successNum
                // is 2, neither branch applies and the result stays 0.
                if (successNum == 0) {
                    result = -1;
                } else if (successNum == params[0].size()) {
                    result = 1;
                }

                return result;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (integer == 1) {
                    Toast.makeText(context, R.string.desc_success_delete, Toast.LENGTH_SHORT).show();
                    // After a full or partial deletion the list is reloaded so the listener gets
                    // the files that are left. After a total failure nothing is reloaded and the
                    // listener is not called.
                    CutViewUtil.loadData(context, listener);
                } else if (integer == -1) {
                    Toast.makeText(context, R.string.desc_failed_delete, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.desc_success_delete_each, Toast.LENGTH_SHORT).show();
                    CutViewUtil.loadData(context, listener);
                }
            }
        }.execute(items);
    }

    /**
     * 파일 이름을 변경한다.
     *
     * @param prevName 원하는 변경 전 파일 이름
     * @param newName  원하는 변경 후 파일 이름
     * @return 변경 성공 여부
     */
    public static boolean changeName(Context context, String prevName, String newName) {
        // Renames a saved work's file inside the cache "list" folder and returns File.renameTo's
        // result. Only the file name changes; the name stored in the JSON stays the old one until
        // loadData replaces it with the file name.
        File cacheDir = context.getCacheDir();
        File dir = new File(cacheDir.getAbsolutePath(), "list");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String sourceFileName = dir + "/" + prevName;
        String datFileName = dir + "/" + newName;

        File oldFile = new File(sourceFileName);
        File newFile = new File(datFileName);

        return oldFile.renameTo(newFile);
    }

    /**
     * 자동할당 항목들을 전체 사각형에 배치하여 시트별 사각형 목록을 만든다.
     *
     * @return 배치 결과에 대한 SheetItem List
     */
    public static ArrayList<SheetItem> getPrevRectItem(RectF wholeRect, float minLength, float cuttingBladeThickness,
                                                       ArrayList<AutoItem> preList, WorkActivity.TargetWay way) {
        // Lays the auto-allocation items out on as many copies of wholeRect as needed. Each copy
        // becomes one SheetItem. The loop below ends when every item's remaining count has reached
        // zero, or when a whole board takes none of what is left.
        ArrayList<AutoItem> sheetPreList = new ArrayList<AutoItem>();
        ArrayList<SheetItem> sheetItemList = new ArrayList<SheetItem>();

        // Pieces with a zero or negative width or height are dropped here. Later count changes are
        // made on the new AutoItem objects built from the kept entries, not on the entries of
        // preList.
        for (int i = 0; i < preList.size(); i++) {
            if (preList.get(i).getHeight() > 0 && preList.get(i).getWidth() > 0) {
                AutoItem item = new AutoItem(preList.get(i));
                sheetPreList.add(item);
            }
        }

        // reproduceAutoItem sorts in place and returns its argument, so sheetList is sheetPreList
        // in sorted order. This order decides which piece gets free space first on every sheet.
        ArrayList<AutoItem> sheetList = reproduceAutoItem(sheetPreList, way);

        boolean isFinish = false;
        while (!isFinish) {
            // Each pass of this loop builds one sheet, numbered from 0 by how many sheets are
            // already done.
            SheetItem.Builder item = new SheetItem.Builder();
            item.setIndex(sheetItemList.size());

            ArrayList<RectItem> itemList = new ArrayList<RectItem>();
            ArrayList<RectItem> restRectList = new ArrayList<RectItem>();

            // Every sheet starts from one free area covering the whole board; restRectList holds
            // the areas still free while the pieces are placed.
            RectItem rectItem = new RectItem.Builder().build();
            rectItem.setRect(wholeRect);
            restRectList.add(rectItem);

            // Pieces are taken in sorted order, and each one is tried against every current free
            // area. What is left of each area goes into removeRectArray, which becomes
            // restRectList once the piece is done, so the next piece only sees what this one left
            // free.
            for (int i = 0; i < sheetList.size(); i++) {
                AutoItem prevItem = sheetList.get(i);
                ArrayList<RectItem> removeRectArray = new ArrayList<RectItem>();
                for (int n = 0; n < restRectList.size(); n++) {
                    RectItem preRest = restRectList.get(n);
                    // A piece with nothing left to place carries the area over unchanged.
                    if (prevItem.getCount() == 0) {
                        removeRectArray.add(preRest);
                        continue;
                    }

                    float subBorder;
                    float border;

                    // A kerf of cuttingBladeThickness is added to each step unless the piece
                    // exactly fills that side of the area, since no cut is then needed. With area
                    // width 100, piece width 30 and blade 3, subBorder is 33.
                    if(preRest.getRect().width() == prevItem.getWidth()) {
                        subBorder=prevItem.getWidth();
                    } else {
                        subBorder = prevItem.getWidth() + cuttingBladeThickness;
                    }

                    if(preRest.getRect().height() == prevItem.getHeight()) {
                        border = prevItem.getHeight();
                    } else {
                        border = prevItem.getHeight() + cuttingBladeThickness;
                    }

                    // Pieces across the area are counted as whole steps. A remainder equal to the
                    // piece width adds one, because the last piece needs no kerf after it: width
                    // 96, piece 30, blade 3 gives 2 steps and remainder 30, so 3. A nonzero
                    // remainder under minLength removes one: width 100, step 33, minLength 5 gives
                    // 3 steps and remainder 1, so 2.
                    int subLength = (int) (preRest.getRect().width() / subBorder);
                    float subWidthPlus = preRest.getRect().width() % subBorder;
                    if (subWidthPlus == prevItem.getWidth()) {
                        subLength++;
                    } else if (subWidthPlus > 0 && subWidthPlus < minLength) {
                        subLength--;
                    }
                    // Rows down the area are counted from heights with the same remainder rules as
                    // the columns above.
                    int length = (int) (preRest.getRect().height() / border);
                    float lengthPlus = preRest.getRect().height() % border;
                    if (lengthPlus == prevItem.getHeight()) {
                        length++;
                    } else if (lengthPlus > 0 && lengthPlus < minLength) {
                        length--;
                    }

                    // For a piece with order type NONE the capacity is the full grid, columns
                    // times rows.
                    int maxCount = subLength * length;

                    // An ordered piece is placed as one unbroken run: WIDTH stacks all remaining
                    // pieces in a single column and LENGTH lines them up in a single row. maxCount
                    // becomes 1 only if the area has room for that whole run and for at least one
                    // piece the other way; otherwise it is 0.
                    if (prevItem.getOrderType() == RectItem.orderType.WIDTH) {
                        maxCount = (subLength >= 1) ? 1 : 0;
                        maxCount *= (length >= prevItem.getCount()) ? 1 : 0;
                        maxCount = (maxCount > 1) ? 1 : maxCount;
                    } else if (prevItem.getOrderType() == RectItem.orderType.LENGTH) {
                        maxCount = (subLength >= prevItem.getCount()) ? 1 : 0;
                        maxCount *= (length >= 1) ? 1 : 0;
                        maxCount = (maxCount > 1) ? 1 : maxCount;
                    }

                    // An area that cannot take this piece stays free for the next piece.
                    if (maxCount <= 0) {
                        removeRectArray.add(preRest);
                        continue;
                    }

                    // An ordered piece that fits places all of its remaining count at once. A NONE
                    // piece places the smaller of its remaining count and the grid capacity: with
                    // capacity 6 and 10 left, 6 are placed here and 4 wait for another area or
                    // sheet.
                    int count = maxCount;
                    if (prevItem.getCount() > maxCount) {
                        if (prevItem.getOrderType() == RectItem.orderType.WIDTH || prevItem.getOrderType() == RectItem.orderType.LENGTH) {
                            count = prevItem.getCount();
                        }
                    } else {
                        count = prevItem.getCount();
                    }

                    // top and left are the cursor for the next piece, starting at the area's
                    // top-left corner.
                    float top = preRest.getRect().top;
                    float left = preRest.getRect().left;
                    if(prevItem.getOrderType()!= RectItem.orderType.NONE) {
                        // The k-th piece of a WIDTH run goes k steps of height plus kerf below the
                        // area's top, and the k-th piece of a LENGTH run goes k steps of width
                        // plus kerf right of the left edge. Each id is the number of pieces
                        // already on this sheet.
                        for (int k = 0; k < count; k++) {
                            RectItem.Builder bean = new RectItem.Builder();
                            bean.setId(itemList.size());
                            bean.setPurpose(prevItem.getPurpose());
                            bean.setUseType(RectItem.useType.USE);
                            bean.setOrderType(prevItem.getOrderType());

                            if (prevItem.getOrderType() == RectItem.orderType.WIDTH) {
                                float itemTop = top + (k * (prevItem.getHeight() + cuttingBladeThickness));
                                bean.setRect(new RectF(left, itemTop, left + prevItem.getWidth(), itemTop + prevItem.getHeight()));
                            } else if (prevItem.getOrderType() == RectItem.orderType.LENGTH) {
                                float itemLeft = left + (k * (prevItem.getWidth() + cuttingBladeThickness));
                                bean.setRect(new RectF(itemLeft, top, itemLeft + prevItem.getWidth(), top + prevItem.getHeight()));
                            }

                            itemList.add(bean.build());
                        }
                        // right and underLine are the far edges of the run, each including one
                        // trailing kerf. A WIDTH run of 4 pieces, each 20 high, with blade 3 and
                        // starting at top 0, gives underLine 92.
                        float right = 0;
                        float underLine = 0;
                        if (prevItem.getOrderType() == RectItem.orderType.WIDTH) {
                            right = preRest.getRect().left + prevItem.getWidth() + cuttingBladeThickness;
                            underLine = preRest.getRect().top + (count * (prevItem.getHeight() + cuttingBladeThickness));
                        } else if (prevItem.getOrderType() == RectItem.orderType.LENGTH) {
                            right = preRest.getRect().left + (count * (prevItem.getWidth() + cuttingBladeThickness));
                            underLine = preRest.getRect().top + prevItem.getHeight() + cuttingBladeThickness;
                        }

                        // When filling by width, the strip right of the run stays free, as tall as
                        // the run less its last kerf. The cursor then moves to the left edge under
                        // the run, so the code after the placement loop frees everything below.
                        // Filling by height is the mirror: the strip under the run stays free and
                        // the cursor moves to the right of the run.
                        if (way == WorkActivity.TargetWay.WIDTH) {
                            if (right < preRest.getRect().right) {
                                RectItem.Builder bean = new RectItem.Builder();
                                bean.setUseType(RectItem.useType.UNUSE);
                                bean.setRect(new RectF(right, top, preRest.getRect().right, underLine - cuttingBladeThickness));

                                removeRectArray.add(bean.build());
                            }
                            left = preRest.getRect().left;
                            top = underLine;
                        } else if (way == WorkActivity.TargetWay.HEIGHT) {
                            if (underLine < preRest.getRect().bottom) {
                                RectItem.Builder bean = new RectItem.Builder();
                                bean.setUseType(RectItem.useType.UNUSE);
                                bean.setRect(new RectF(left, underLine, right - cuttingBladeThickness, preRest.getRect().bottom));

                                removeRectArray.add(bean.build());
                            }
                            top = preRest.getRect().top;
                            left = right;
                        }
                    } else {
                        // A NONE piece is laid out one at a time. The cursor moves along a row
                        // when filling by width, or down a column when filling by height, and
                        // starts a new row or column when the next piece would not fit.
                        for (int k = 0; k < count; k++) {
                            RectItem.Builder bean = new RectItem.Builder();
                            bean.setId(itemList.size());
                            bean.setPurpose(prevItem.getPurpose());
                            bean.setUseType(RectItem.useType.USE);
                            bean.setOrderType(prevItem.getOrderType());
                            bean.setRect(new RectF(left, top, left + prevItem.getWidth(), top + prevItem.getHeight()));
                            itemList.add(bean.build());

                            if (way == WorkActivity.TargetWay.WIDTH) {
                                // After each piece the cursor moves one width plus kerf. If the
                                // next piece would cross the right edge, any sliver between the
                                // cursor and that edge stays free at row height, and the cursor
                                // wraps to the left edge one row height plus kerf lower. With area
                                // width 100, piece 30 and blade 3, the cursor reaches 99 after
                                // three pieces, so the strip from 99 to 100 stays free.
                                left = (left + prevItem.getWidth()) + cuttingBladeThickness;
                                if ((left + prevItem.getWidth()) > preRest.getRect().right) {
                                    if (left < preRest.getRect().right) {
                                        RectItem.Builder tailBean = new RectItem.Builder();
                                        tailBean.setRect(new RectF(left, top, preRest.getRect().right, top + prevItem.getHeight()));
                                        tailBean.setUseType(RectItem.useType.UNUSE);
                                        removeRectArray.add(tailBean.build());
                                    }
                                    left = preRest.getRect().left;
                                    top = top + prevItem.getHeight() + cuttingBladeThickness;
                                    continue;
                                }
                                // The next piece ends exactly on the right edge, so the row stays
                                // open with no sliver.
                                if ((left + prevItem.getWidth()) == preRest.getRect().right) {
                                    continue;
                                }
                                // If the space after the next piece, less one kerf, would be under
                                // minLength, the row is closed now. Everything from the cursor to
                                // the right edge stays free, and the cursor wraps to the next row.
                                if ((preRest.getRect().right - ((left + prevItem.getWidth()) + cuttingBladeThickness)) < minLength) {
                                    RectItem.Builder tailBean = new RectItem.Builder();
                                    tailBean.setRect(new RectF(left, top, preRest.getRect().right, top + prevItem.getHeight()));
                                    tailBean.setUseType(RectItem.useType.UNUSE);
                                    removeRectArray.add(tailBean.build());
                                    left = preRest.getRect().left;
                                    top = top + prevItem.getHeight() + cuttingBladeThickness;
                                }
                            } else if (way == WorkActivity.TargetWay.HEIGHT) {
                                // Same steps as the width case above, with columns in place of
                                // rows. The cursor moves down, a leftover sliver at the bottom
                                // stays free at column width, and wrapping moves one column width
                                // plus kerf to the right.
                                top = (top + prevItem.getHeight()) + cuttingBladeThickness;
                                if ((top + prevItem.getHeight()) > preRest.getRect().bottom) {
                                    if (top < preRest.getRect().bottom) {
                                        RectItem.Builder tailBean = new RectItem.Builder();
                                        tailBean.setRect(new RectF(left, top, left + prevItem.getWidth(), preRest.getRect().bottom));
                                        tailBean.setUseType(RectItem.useType.UNUSE);
                                        removeRectArray.add(tailBean.build());
                                    }
                                    left = (left + prevItem.getWidth()) + cuttingBladeThickness;
                                    top = preRest.getRect().top;
                                    continue;
                                }
                                if ((top + prevItem.getHeight()) == preRest.getRect().bottom) {
                                    continue;
                                }
                                if ((preRest.getRect().bottom - ((top + prevItem.getHeight()) + cuttingBladeThickness)) < minLength) {
                                    RectItem.Builder tailBean = new RectItem.Builder();
                                    tailBean.setRect(new RectF(left, top, left + prevItem.getWidth(), preRest.getRect().bottom));
                                    tailBean.setUseType(RectItem.useType.UNUSE);
                                    removeRectArray.add(tailBean.build());
                                    left = (left + prevItem.getWidth()) + cuttingBladeThickness;
                                    top = preRest.getRect().top;
                                }
                            }
                        }
                    }

                    // Closing the area when filling by width: if the cursor stopped inside a row,
                    // the rest of that row stays free and the cursor drops below it. Then the
                    // full-width band from the cursor to the bottom stays free. These become the
                    // next piece's free areas.
                    if (way == WorkActivity.TargetWay.WIDTH) {
                        if (left != preRest.getRect().left) {
                            if (left < preRest.getRect().right) {
                                RectItem.Builder tailBean = new RectItem.Builder();
                                tailBean.setRect(new RectF(left, top, preRest.getRect().right, top + prevItem.getHeight()));
                                tailBean.setUseType(RectItem.useType.UNUSE);
                                removeRectArray.add(tailBean.build());
                            }
                        }

                        if (left != preRest.getRect().left) {
                            top = top + prevItem.getHeight() + cuttingBladeThickness;
                        }
                        if (top < preRest.getRect().bottom) {
                            RectItem.Builder restBean = new RectItem.Builder();
                            restBean.setRect(new RectF(preRest.getRect().left, top, preRest.getRect().right, preRest.getRect().bottom));
                            restBean.setUseType(RectItem.useType.UNUSE);
                            removeRectArray.add(restBean.build());
                        }
                    } else if (way == WorkActivity.TargetWay.HEIGHT) {
                        // Mirror for filling by height: the rest of an unfinished column stays
                        // free and the cursor moves right of it. Then the full-height band from
                        // the cursor to the right edge stays free.
                        if (top != preRest.getRect().top) {
                            if (top < preRest.getRect().bottom) {
                                RectItem.Builder tailBean = new RectItem.Builder();
                                tailBean.setRect(new RectF(left, top, left + prevItem.getWidth(), preRest.getRect().bottom));
                                tailBean.setUseType(RectItem.useType.UNUSE);
                                removeRectArray.add(tailBean.build());
                            }
                        }
                        if (top != preRest.getRect().top) {
                            left = (left + prevItem.getWidth()) + cuttingBladeThickness;
                        }
                        if (left < preRest.getRect().right) {
                            RectItem.Builder restBean = new RectItem.Builder();
                            restBean.setRect(new RectF(left, preRest.getRect().top, preRest.getRect().right, preRest.getRect().bottom));
                            restBean.setUseType(RectItem.useType.UNUSE);
                            removeRectArray.add(restBean.build());
                        }
                    }

                    // Counts never go below zero, so the sum taken after the sheet tells whether
                    // any piece is left.
                    int remainingCount = prevItem.getCount() - count;
                    if (remainingCount <= 0) {
                        prevItem.setCount(0);
                    } else {
                        prevItem.setCount(remainingCount);
                    }
                }

                // The leftovers of this piece become the free areas for the next piece, and
                // removeRectArray is cleared for it.
                restRectList.clear();
                for (int n = 0; n < removeRectArray.size(); n++) {
                    restRectList.add(removeRectArray.get(n));
                }
                removeRectArray.clear();
            }
            // A sheet holds its placed pieces first, then the free areas left after the last
            // piece.
            item.setItems(itemList);
            item.addItems(restRectList);

            sheetItemList.add(item.build());

            // 배치되지 않은 항목이 남아 있으면 다음 시트를 만든다.
            int maxCount = 0;
            for (int k = 0; k < sheetList.size(); k++) {
                maxCount = maxCount + sheetList.get(k).getCount();
            }

            // Another sheet, starting again from the whole board, is built only while some item
            // still has pieces to place and this sheet took some (it holds more than its
            // leftovers): what a whole board cannot take, no later board can.
            if (maxCount == 0 || itemList.size() == restRectList.size()) {
                isFinish = true;
            }

        }

        return sheetItemList;
    }

    /**
     * 자동할당 항목들을 목표 방향에 맞게 정렬한다.
     *
     * @param prevItems 자동할당 항목 List
     * @param way       목표 방향
     * @return 정렬된 자동할당 항목 List
     */
    public static ArrayList<AutoItem> reproduceAutoItem(ArrayList<AutoItem> prevItems, WorkActivity.TargetWay way) {
        // Sorts the given list in place, largest key first, and returns that same list. Any way
        // other than HEIGHT, null included, uses WidthComparator.
        if (way == WorkActivity.TargetWay.WIDTH) {
            Collections.sort(prevItems, new WidthComparator());
        } else if (way == WorkActivity.TargetWay.HEIGHT) {
            Collections.sort(prevItems, new HeightComparator());
        } else {
            Collections.sort(prevItems, new WidthComparator());
        }
        return prevItems;
    }

    /**
     * The key is a piece's width, or for a LENGTH piece its width times its count, which is the
     * length of the row it will take. Sorting is descending, so a LENGTH piece 20 wide with count
     * 3 (key 60) comes before a NONE piece 50 wide.
     */
    static class HeightComparator implements Comparator<AutoItem> {
        @Override
        public int compare(AutoItem lhs, AutoItem rhs) {
            Float lhsKey = lhs.getWidth();
            if (lhs.getOrderType() == RectItem.orderType.LENGTH) {
                lhsKey = lhsKey * lhs.getCount();
            }
            Float rhsKey = rhs.getWidth();
            if (rhs.getOrderType() == RectItem.orderType.LENGTH) {
                rhsKey = rhsKey * rhs.getCount();
            }
            return rhsKey.compareTo(lhsKey);
        }
    }

    /**
     * Mirror of HeightComparator on heights: a WIDTH piece's key is its height times its count,
     * the height of the column it will take, and larger keys come first.
     */
    static class WidthComparator implements Comparator<AutoItem> {
        @Override
        public int compare(AutoItem lhs, AutoItem rhs) {
            Float lhsKey = lhs.getHeight();
            if (lhs.getOrderType() == RectItem.orderType.WIDTH) {
                lhsKey = lhsKey * lhs.getCount();
            }
            Float rhsKey = rhs.getHeight();
            if (rhs.getOrderType() == RectItem.orderType.WIDTH) {
                rhsKey = rhsKey * rhs.getCount();
            }
            return rhsKey.compareTo(lhsKey);
        }
    }


    /**
     * 전체 사각형 List를 요약하여 ResultItem List로 반환한다.
     *
     * @param itemList 전체 사각형 리스트
     * @return ResultItem List
     */
    public static ArrayList<ResultItem> getResultItems(ArrayList<RectItem> itemList) {
        // Sorts the caller's list in place, then walks it. Each rectangle is added to the last
        // result row when size, purpose, custom type and use type all match; otherwise it opens a
        // new row with count 1. Only the last row is checked, so equal rectangles must be
        // adjacent, which the sort provides. Three 30 by 20 pieces for purpose A followed by one
        // for purpose B give rows of count 3 and count 1.
        ArrayList<ResultItem> resultArray = new ArrayList<ResultItem>();
        Collections.sort(itemList, new AllComparator());

        for (int i = 0; i < itemList.size(); i++) {
            RectItem itemBean = itemList.get(i);

            boolean isExistItem = false;
            if (resultArray.size() > 0) {
                ResultItem resultItem = resultArray.get(resultArray.size() - 1);
                // Sizes are compared as text rounded to two decimals, so float noise below 0.005
                // does not split one size into two entries. For example, 29.999998 and 30.0 both
                // give "30".
                String resultWidth = CutViewUtil.getStringAndCheckDecimal2(resultItem.getWidth());
                String itemWidth = CutViewUtil.getStringAndCheckDecimal2(itemBean.getRect().width());
                String resultHeight = CutViewUtil.getStringAndCheckDecimal2(resultItem.getHeight());
                String itemHeight = CutViewUtil.getStringAndCheckDecimal2(itemBean.getRect().height());
                if (TextUtils.equals(resultWidth, itemWidth) && TextUtils.equals(resultHeight, itemHeight)) {
                    if (TextUtils.equals(resultItem.getPurpose(), itemBean.getPurpose())
                            && TextUtils.equals(resultItem.getCustomType().toString(), itemBean.getCustomType().toString())
                            && TextUtils.equals(resultItem.getUseType().toString(), itemBean.getUseType().toString())) {
                        resultItem.setCount(resultItem.getCount() + 1);
                        isExistItem = true;
                    } else {
                        isExistItem = false;
                    }

                }
            }

            if (!isExistItem) {
                ResultItem.Builder resultBean = new ResultItem.Builder();
                resultBean.setPurpose(itemBean.getPurpose());
                // A new row keeps the exact float width and height of its first rectangle;
                // rectangles merged into it later may differ by less than the rounding.
                resultBean.setWidth(itemBean.getRect().width());
                resultBean.setHeight(itemBean.getRect().height());
                resultBean.setCount(1);
                resultBean.setUseType(itemBean.getUseType());
                resultBean.setCustomType(itemBean.getCustomType());
                resultArray.add(resultBean.build());
            }
        }

        return resultArray;
    }

    /**
     * Orders by formatted height, then formatted width, purpose, custom type name and use type
     * name. Sizes compare as text, so "100" comes before "30": the order keeps equal rectangles
     * together but is not numeric.
     */
    static class AllComparator implements Comparator<RectItem> {
        @Override
        public int compare(RectItem lhs, RectItem rhs) {
            String lhsSize = CutViewUtil.getStringAndCheckDecimal2(lhs.getRect().height());
            String rhsSize = CutViewUtil.getStringAndCheckDecimal2(rhs.getRect().height());
            int compareResult;
            if (lhsSize.compareTo(rhsSize) == 0) {
                lhsSize = CutViewUtil.getStringAndCheckDecimal2(lhs.getRect().width());
                rhsSize = CutViewUtil.getStringAndCheckDecimal2(rhs.getRect().width());

                if (lhsSize.compareTo(rhsSize) == 0) {
                    String lhsPurpose = lhs.getPurpose();
                    String rhsPurpose = rhs.getPurpose();
                    if (lhsPurpose.compareTo(rhsPurpose) == 0) {
                        String lhsCustomType = lhs.getCustomType().toString();
                        String rhsCustomType = rhs.getCustomType().toString();
                        if (lhsCustomType.compareTo(rhsCustomType) == 0) {
                            String lhsUseType = lhs.getUseType().toString();
                            String rhsUseType = rhs.getUseType().toString();
                            int result = lhsUseType.compareTo(rhsUseType);
                            // The use type comparison is reversed, so names sort in descending
                            // order at this last level, and the result is reduced to -1, 0 or 1.
                            if (result < 0) {
                                result = 1;
                            } else if (result > 0) {
                                result = -1;
                            }
                            compareResult = result;
                        } else {
                            compareResult = lhsCustomType.compareTo(rhsCustomType);
                        }
                    } else {
                        compareResult = lhsPurpose.compareTo(rhsPurpose);
                    }

                } else {
                    compareResult = lhsSize.compareTo(rhsSize);
                }
            } else {
                compareResult = lhsSize.compareTo(rhsSize);
            }

            return compareResult;
        }
    }

    /**
     * 편집 제원에 입력한 숫자를 int형으로 반환한다.
     *
     * @return int 값
     */
    public static int getIntFromString(String number) {
        // An empty or null string gives 0. Any other text must be a plain integer, since "1.5" or
        // "abc" makes Integer.parseInt throw NumberFormatException.
        int intData = 0;
        if (!TextUtils.isEmpty(number)) {
            intData = Integer.parseInt(number);
        }
        return intData;
    }

    /**
     * 편집 제원에 입력한 숫자를 float형으로 반환한다.
     *
     * @return float 값
     */
    public static float getFloatFromString(String number) {
        // An empty or null string gives 0. Float.parseFloat accepts "1.5" and trims surrounding
        // spaces, and throws NumberFormatException for other text.
        float floatData = 0;
        if (!TextUtils.isEmpty(number)) {
            floatData = Float.parseFloat(number);
        }
        return floatData;
    }


    /**
     * RectF값이 소수점을 가지고 있는지 확인하고, 없다면 정수형으로 변환한다.
     *
     * @param floatValue RectF 값
     * @return 변환된 문자열
     */
    public static String getStringAndCheckDecimal(float floatValue) {
        String valueString = "";
        // Only a positive fraction takes the first branch and prints through Float.toString, so
        // 2.5 gives "2.5"; whole numbers print without a point, so 3.0 gives "3". A negative
        // fraction such as -2.5 has a negative remainder, so "%.0f" rounds it half up and prints
        // "-3".
        if (floatValue % 1 > 0) {
            valueString = String.valueOf(floatValue);
        } else {
            valueString = String.format("%.0f", floatValue);
        }
        return valueString;
    }

    /**
     * RectF값이 소수점을 가지고 있는지 확인하고, 없다면 정수형으로 변환한다.
     *
     * @param floatValue RectF 값
     * @return 변환된 문자열
     */
    public static String getStringAndCheckDecimal2(float floatValue) {
        String valueString = "";
        // Values with a fraction are rounded to two places and always shown with two digits, so
        // 2.5 gives "2.50" and 3.0 gives "3", and so does 2.999998. String.format uses the default
        // locale, so the decimal separator follows it.
        if (Math.round(floatValue * 100.0) % 100 > 0) {
            valueString = String.format("%.2f", Math.round(floatValue * 100.0) / 100.0);
        } else {
            valueString = String.format("%.0f", floatValue);
        }
        return valueString;
    }

    /**
     * RectF 객체를 문자열로 변환, 문자열을 RectF 객체로 변환하기 위한 Helper 클래스
     */
    private static final class UnflattenHelper {
        /**
         * Compiled once, when the holder class is first used; each call gets its own Matcher from
         * it.
         */
        private static final Pattern FLATTENED_PATTERN = Pattern.compile(
                "(-?\\d+[.]\\d+) (-?\\d+[.]\\d+) (-?\\d+[.]\\d+) (-?\\d+[.]\\d+)");

        static Matcher getMatcher(String from) {
            return FLATTENED_PATTERN.matcher(from);
        }
    }

    /**
     * Called on the main thread by loadData and by the reload after deleteCutViewData. The list
     * may be null when loadData was given a null context.
     */
    public interface onListLoadedListener {
        public void onListLoaded(ArrayList<CutViewData> items);
    }

    // 이전 버전 형식으로 저장된 데이터들을 현재 형식(JSON)으로 변환하여 저장한다.
    public static void changeOldVersionData(final Context context, final onChangeOldVersionDataListener listener) {
        // onStart runs on the main thread before the work and onEnd after it, each only when a
        // listener is given. The work returns true at once when the old folder does not exist.
        // Otherwise each record getData reads is written as JSON into the cache "list" folder
        // under its name, replacing any file of that name.
        new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                File oldFileFolder = new File(TAG_OLD_FILE_FOLDER);
                if (!oldFileFolder.exists()) {
                    return true;
                }

                // getData runs here on the background thread. Records it could not parse are
                // already left out, so they neither fail the run nor get converted.
                ArrayList<CutViewData> resultArray = getData(context);
                File cacheDir = context.getCacheDir();
                File dir = new File(cacheDir.getAbsolutePath(), "list");

                boolean isSuccess = true;
                for (int i = 0; i < resultArray.size(); i++) {
                    Gson gson = new Gson();
                    String json = gson.toJson(resultArray.get(i));

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(dir + "/" + resultArray.get(i).getName());

                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        fos.write(json.getBytes());
                    } catch (IOException e) {
                        // One failed write sets the result to false, but the loop goes on writing
                        // the other records.
                        isSuccess = false;

                    }
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (listener != null) {
                    listener.onEnd(isSuccess);
                }
            }
        }.execute();
    }

    public interface onChangeOldVersionDataListener {
        public void onStart();

        public void onEnd(boolean isSuccess);
    }

    /**
     * Deletes depth first, removing the contents of each folder before the folder itself, since
     * File.delete removes only an empty folder.
     */
    private static void deleteOldVersionFiles(String targetPath) {
        File dir = new File(targetPath);
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOldVersionFiles(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
        dir.delete();
    }

    /**
     * Reads the older text records synchronously from TAG_DATA_FOLDER, creating it if missing.
     * Each file whose name fits the prefix and suffix rule is read, split into blocks and rebuilt
     * by factoryCutViewData. A file that fails to read or parse is skipped after its stack trace
     * is printed.
     */
    public static ArrayList<CutViewData> getData(Context context) {
        String folderPath = TAG_DATA_FOLDER;
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        ArrayList<CutViewData> dataList = new ArrayList<CutViewData>();

        if (file.listFiles() != null && file.listFiles().length > 0) {
            File[] files = file.listFiles();
            Locale locale = context.getResources().getConfiguration().locale;

            for (File f : files) {
                String fileName = f.getName();
                Log.v(null, "fileName : " + fileName);

                // The length test guards the prefix substring. Since the prefix is longer than the
                // suffix, a name that passes it is also long enough for the suffix substring.
                if (fileName.length() < CUTVIEW_NAME.length() || !TextUtils.equals(fileName.substring(0, CUTVIEW_NAME.length()), CUTVIEW_NAME)
                        || !TextUtils.equals(fileName.substring(fileName.length() - EXTENSION_NAME.length(), fileName.length()), EXTENSION_NAME)) {
                    continue;
                }

                String filePath = folderPath + "/" + fileName;
                try {
                    FileInputStream fileInputStream = new FileInputStream(filePath);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
                    String line;
                    String content = "";
                    while ((line = reader.readLine()) != null) {
                        content = content + line;
                    }
                    reader.close();

                    // The first block holds the settings and every later block is one cut.
                    // String.split drops trailing empty blocks, so a trailing divider adds no cut.
                    String[] datas = content.split(DIVIDER_MAIN); // 각 항목은 DIVIDER_SUB(/)로 구분된 문자열
                    // The name passed on is the file name without prefix and suffix. Malformed
                    // content makes factoryCutViewData throw, and the catch below skips the file.
                    CutViewData data = factoryCutViewData(locale, fileName.substring(CUTVIEW_NAME.length(), fileName.length() - EXTENSION_NAME.length()), datas);
                    data.setLastModify(f.lastModified());
                    if (data != null) {
                        dataList.add(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dataList;
    }

    /**
     * Builds one work with a single sheet from an old record. The settings block holds, in order,
     * the make date, board width and height, minimum length, blade thickness, cutting cost, design
     * flag, background and text color. Fewer than nine fields, or a field that does not parse,
     * throws.
     */
    private static CutViewData factoryCutViewData(Locale locale, String fileName, String[] data) {
        CutViewData cutViewData = new CutViewData();

        String[] settingItem = data[0].split(DIVIDER_SUB);
        cutViewData.setName(fileName);
        cutViewData.setMakeDate(settingItem[0]);
        cutViewData.setWidthLength(Float.parseFloat(settingItem[1]));
        cutViewData.setHeightLength(Float.parseFloat(settingItem[2]));
        cutViewData.setMinLength(Float.parseFloat(settingItem[3]));
        cutViewData.setCuttingBladeThickness(Float.parseFloat(settingItem[4]));
        cutViewData.setCuttingCost(Float.parseFloat(settingItem[5]));
        cutViewData.setUseDesign(Boolean.parseBoolean(settingItem[6]));
        cutViewData.setBackground(Integer.parseInt(settingItem[7]));
        cutViewData.setTextColor(Integer.parseInt(settingItem[8]));
        // The old format stores no units, so sizes are set to millimetres. Money is set to KRW
        // only when the device locale equals Locale.KOREA, which compares language and country,
        // and to USD otherwise.
        cutViewData.setSizeUnit(WorkView.Unit.MM);
        if (Locale.KOREA.equals(locale)) {
            cutViewData.setMoneyUnit(WorkView.Money.KRW);
        } else {
            cutViewData.setMoneyUnit(WorkView.Money.USD);
        }

        ArrayList<SheetItem> sheetItems = new ArrayList<SheetItem>();

        SheetItem.Builder item = new SheetItem.Builder();
        item.setIndex(0);

        // rectList keeps every rectangle ever made, so cut targets can refer to it by index: 0 is
        // the board, and cut k adds entries 2k+1 and 2k+2. remainingRects keeps only the pieces that
        // have not been cut again.
        ArrayList<RectF> rectList = new ArrayList<RectF>();
        ArrayList<RectF> remainingRects = new ArrayList<RectF>();

        // The board is the first rectangle, from (0, 0) to the stored width and height.
        RectF totalSize = new RectF(0, 0, cutViewData.getWidthLength(), cutViewData.getHeightLength());
        rectList.add(totalSize);
        remainingRects.add(totalSize);
        for (int i = 1; i < data.length; i++) {
            String[] items = data[i].split(CutViewUtil.DIVIDER_SUB);
            // targetPosition indexes rectList, so it may only name a rectangle made earlier; a
            // larger index throws, and getData then skips the file.
            int targetPosition = Integer.parseInt(items[0]);
            // "0" 이면 너비 방향으로 자른다.
            boolean isWidth = TextUtils.equals(items[1], "0");
            float value = Float.parseFloat(items[2]);

            RectF rect = rectList.get(targetPosition);

            // The first piece takes value from the cut side, and the second starts one blade
            // thickness after it. On a board 0,0,1000,500 with blade 3, cut "0/0/300" gives index
            // 1 at x 0..300 and index 2 at x 303..1000. Then "2/1/200" splits index 2 into
            // 303,0,1000,200 and 303,203,1000,500, leaving indices 1, 3 and 4.
            if (isWidth) {
                RectF preRect = new RectF(rect.left, rect.top, rect.left + value, rect.bottom);
                RectF afterRect = new RectF(rect.left + value + cutViewData.getCuttingBladeThickness(), rect.top, rect.right, rect.bottom);
                rectList.add(preRect);
                rectList.add(afterRect);
                remainingRects.add(preRect);
                remainingRects.add(afterRect);
            } else {
                RectF preRect = new RectF(rect.left, rect.top, rect.right, rect.top + value);
                RectF afterRect = new RectF(rect.left, rect.top + value + cutViewData.getCuttingBladeThickness(), rect.right, rect.bottom);
                rectList.add(preRect);
                rectList.add(afterRect);
                remainingRects.add(preRect);
                remainingRects.add(afterRect);
            }
            // remove(Object) finds the cut piece by equality and takes it out, so only pieces that
            // were not cut again remain.
            remainingRects.remove(rect);
        }

        ArrayList<RectItem> subItems = new ArrayList<RectItem>();
        // Each uncut piece becomes a USE item whose id is its place in this list; no purpose is
        // set.
        for (int m = 0; m < remainingRects.size(); m++) {
            RectItem.Builder itemBean = new RectItem.Builder();
            itemBean.setId(m);
            itemBean.setUseType(RectItem.useType.USE);
            itemBean.setRect(remainingRects.get(m));
            subItems.add(itemBean.build());
        }
        item.setItems(subItems);
        sheetItems.add(item.build());
        cutViewData.setSheetItems(sheetItems);

        return cutViewData;
    }
}
