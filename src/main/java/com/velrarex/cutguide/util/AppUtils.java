/*
 * Checks whether the installed app's version is behind a version published in a remote spreadsheet
 * range, and reports the outcome through a listener. checkUpdate stores the context and listener
 * in static fields, checks connectivity, then starts a background task. The task fetches the range
 * as JSON, reads the "version" and "updateDesc" rows, compares the version with the package
 * versionName and returns a result code. On completion the code is dispatched to one listener
 * method. Because the fields are static, a second checkUpdate before the first finishes replaces
 * the listener that receives the first result.
 */
package com.velrarex.cutguide.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class AppUtils {

    /**
     * Without a usable network, needNetwork is called at once on the caller's thread and no
     * request is made; otherwise the listener is called later from the task's completion step.
     */
    public static void checkUpdate(Context context, onVersionCheckListener listener) {
        mContext = context;
        mListener = listener;
        if(isAvailableNetWork(context)) {
            Locale curLocale = context.getResources().getConfiguration().locale;
            new requestMarketVersion().execute(new String[] {curLocale.toString()});
        } else if(mListener != null) {
            mListener.needNetwork();
        }
    }

    /**
     * Returns true only when Wi-Fi or mobile is both available and connected or connecting; a
     * missing ConnectivityManager yields false.
     */
    private static boolean isAvailableNetWork(Context context) {
            boolean status = false;
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Either network type may be absent on the device
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                boolean mobileAvailable = mobileInfo != null && mobileInfo.isAvailable();
                boolean mobileConnect = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

                boolean wifiAvailable = wifiInfo != null && wifiInfo.isAvailable();
                boolean wifiConnect = wifiInfo != null && wifiInfo.isConnectedOrConnecting();


                if ((wifiAvailable && wifiConnect) || (mobileAvailable && mobileConnect)) {
                    status = true;
                }
            }
            return status;
    }

    /**
     * Shared between checkUpdate and the task: the task reads the context for the package version
     * and the listener for the result.
     */
    private static Context mContext;
    private static onVersionCheckListener mListener;


    /**
     * Each finished check calls exactly one of these methods; the two update callbacks receive the
     * "updateDesc" text, or an empty string when that row is absent.
     */
    public interface onVersionCheckListener {
        void needUpdate(String body);
        void guideUpdate(String body);
        void updated();
        void needNetwork();
        void unknownVersion();
    }


    /**
     * Reads versionName of the app's own package, which doInBackground splits on dots and compares
     * numerically.
     */
    private static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Runs the request off the main thread and turns it into one of the five codes below, which
     * onPostExecute maps to listener calls.
     */
    private static class requestMarketVersion extends AsyncTask<String, String, Integer> {
        private static final int UPDATE_NONE = 0;
        private static final int UPDATE_GUIDE = 1;
        private static final int UPDATE_NEED = 2;
        private static final int NOT_NETWORK = 3;
        private static final int UNKNOWN_VERSION = 4;
        /**
         * Filled from the "updateDesc" row during parsing, then passed to needUpdate or
         * guideUpdate.
         */
        private String mUpdateDescription = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... country) {
            String version = getAppVersion(mContext);
            HttpsURLConnection connection = null;
            // Stays NOT_NETWORK only if a network exception skips every later assignment.
            int nReturn = NOT_NETWORK;
            try {
                connection = (HttpsURLConnection) new URI("https://sheets.googleapis.com/v4/spreadsheets/YOUR_SPREADSHEET_ID/values/A3:B5?key=YOUR_API_KEY").toURL().openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "*/*");

                // Sends the request; any status other than 200 skips parsing and leaves
                // storeVersion empty.
                int responseCode = connection.getResponseCode();

                String storeVersion = "";
                if(responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inStream = connection.getInputStream();
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[]buf = new byte[1024];
                    int length = 0;
                    while( (length = inStream.read(buf, 0, buf.length)) != -1 ) outStream.write(buf, 0, length);
                    inStream.close();
                    byte[] array = outStream.toByteArray();
                    // Decodes the bytes with the platform default charset.
                    String json = new String(array);


                    Log.i("AppUtils", json);
                    JsonObject jsonPageInfo = new Gson().fromJson( json, JsonObject.class );
                    // Expects "values" to be an array of rows, each an array of cells; rows
                    // without exactly two cells are ignored, and a repeated label keeps its last
                    // value.
                    JsonArray jsonLabelList = jsonPageInfo.get("values").getAsJsonArray();
                    for( int index = 0; index < jsonLabelList.size(); index++ ) {
                        JsonArray labelArray = jsonLabelList.get(index).getAsJsonArray();
                        if(labelArray.size() == 2) {
                            String label = labelArray.get(0).getAsString();
                            if(TextUtils.equals(label, "version")) {
                                storeVersion= labelArray.get(1).getAsString();
                            } else if (TextUtils.equals(label, "updateDesc")) {
                                mUpdateDescription = labelArray.get(1).getAsString();
                            }
                        }
                    }
                }

                // Both versions must have at least major and minor parts, as digits only; a missing
                // patch part counts as 0. An empty storeVersion (non-200 response or no "version"
                // row) fails to parse and lands in UNKNOWN_VERSION.
                String[] currentVersion = version.split("\\.");
                String[] marketVersion = storeVersion.split("\\.");

               // Major/minor behind means a required update, patch behind only a suggested one
               int currentMajor = Integer.parseInt(currentVersion[0]);
               int marketMajor = Integer.parseInt(marketVersion[0]);
               int currentMinor = Integer.parseInt(currentVersion[1]);
               int marketMinor = Integer.parseInt(marketVersion[1]);
               // Example: current 1.4.2 against market 1.5.0 gives UPDATE_NEED because minor 4 <
               // 5; 1.5.0 against 1.5.3 gives UPDATE_GUIDE because patch 0 < 3; 2.0 against 1.9.9,
               // or any equal version, gives UPDATE_NONE.
               if(currentMajor < marketMajor ||
                     (currentMajor == marketMajor && currentMinor < marketMinor)) {
                   nReturn = UPDATE_NEED;
               } else if(currentMajor == marketMajor && currentMinor == marketMinor
                     && (currentVersion.length > 2 ? Integer.parseInt(currentVersion[2]) : 0)
                        < (marketVersion.length > 2 ? Integer.parseInt(marketVersion[2]) : 0)) {
                   nReturn = UPDATE_GUIDE;
               } else {
                   nReturn = UPDATE_NONE;
               }

            }
            catch (UnknownHostException | SocketTimeoutException e) {
                nReturn = NOT_NETWORK;
            } catch (Exception e){
                e.printStackTrace();
                nReturn = UNKNOWN_VERSION;
            } finally {
                // Runs after success and after every caught failure, so the connection is released
                // either way.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return nReturn;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread; with no listener the result is dropped, and UPDATE_NONE
            // falls through to updated.
            if(mListener != null) {
                if(result == UPDATE_NEED) {
                    mListener.needUpdate(mUpdateDescription);
                } else if (result == UPDATE_GUIDE) {
                    mListener.guideUpdate(mUpdateDescription);
                } else if (result == NOT_NETWORK) {
                    mListener.needNetwork();
                } else if(result == UNKNOWN_VERSION) {
                    mListener.unknownVersion();
                } else {
                    mListener.updated();
                }
            }
        }
    }
}
