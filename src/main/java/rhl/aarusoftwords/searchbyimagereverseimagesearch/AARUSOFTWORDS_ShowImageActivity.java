/*
 * Shows the bitmap cropped on the previous screen and, when the search button is tapped, saves it
 * to external storage, uploads it with the Cloudinary MediaManager and opens a results screen for
 * the uploaded URL. The AsyncTask drives the flow: onPreExecute shows a blocking dialog,
 * doInBackground writes the image into the shared file field, and onPostExecute checks the network
 * before calling uploadToCloud. A successful upload appends the URL to the static history list in
 * the main activity and saves that list as JSON under "key" in the "PREF" preferences. The
 * isMultipleEnable flag read in onCreate then chooses the multi-engine screen or the single
 * browser screen. The no-file branch, the no-network branch and each upload outcome all dismiss
 * the dialog.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.cloudinary.android.policy.TimeWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AARUSOFTWORDS_ShowImageActivity extends AppCompatActivity {

    private static final String TAG = "ShowImageAc";
    ImageView imgView, search;
    /**
     * Written by doInBackground and read by onPostExecute and uploadToCloud; null means the image
     * could not be saved.
     */
    File file;
    Dialog pDialog;
    SharedPreferences sharedPreferences;
    /**
     * Read only once, in onCreate, so a change to the setting is not seen until this screen is
     * created again.
     */
    boolean isMultipleEnable;
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_show_image);

        // The same "PREF" file the history adapter reads, and the one the URL history is written
        // to.
        sharedPreferences = getSharedPreferences("PREF", MODE_PRIVATE);
        isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable", false);

        imgView = findViewById(R.id.imgView);
        search = findViewById(R.id.search);

        imgView.setImageBitmap(AARUSOFTWORDS_CropImageActivity.croppedBit);

        // Account settings handed to MediaManager.init below; every upload from this screen uses
        // them.
        Map config = new HashMap();
        config.put("cloud_name", "YOUR_CLOUD_NAME");
        config.put("api_key", "YOUR_API_KEY");
        config.put("api_secret", "YOUR_API_SECRET");

        // An empty VM policy turns off any VM-level StrictMode checks for the whole process,
        // including the check on exposing file URIs.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // MediaManager.init throws if it has already run, as happens when this screen opens a
        // second time; catching the exception keeps the first configuration in use.
        try {
            MediaManager.init(this, config);
        } catch (Exception e) {
            e.printStackTrace();
        }


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on each tap because an AsyncTask instance can be executed
                // only once.
                new loadBrowseActivity().execute();
            }
        });

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        AARUSOFTWORDS_Help.setSize(back, 70, 62, true);
        AARUSOFTWORDS_Help.setSize(search, 205, 105, true);

    }


    /**
     * Only the file write runs on the worker thread; the network check and the start of the upload
     * run back on the main thread in onPostExecute.
     */
    private class loadBrowseActivity extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {

            Bitmap bitmap = AARUSOFTWORDS_CropImageActivity.croppedBit;
            // The SearchByImage folder sits under the external storage root; mkdirs returns false
            // when the folder already exists, and that result is ignored.
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/SearchByImage/");
            myDir.mkdirs();
            file = new File(myDir, System.currentTimeMillis() + "image.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Encodes as JPEG at quality 50 on the 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A null file tells onPostExecute to skip the upload.
                file = null;
            }

            return null;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog = new Dialog(AARUSOFTWORDS_ShowImageActivity.this, R.style.MaterialDialogSheet);
            pDialog.setContentView(R.layout.aarusoftwords_dilaog);
            LinearLayout linearLayout = pDialog.findViewById(R.id.layout);
            pDialog.setCancelable(false);
            // The dialog box scales with the screen: 847/1080 of the width and 370/1920 of the
            // height, multiplied before the integer division. On a 1080 x 1920 screen that gives
            // 847 x 370 pixels; on a 720 x 1280 screen it gives 564 x 246.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 847 / 1080,
                    getResources().getDisplayMetrics().heightPixels *370/1920);
            lp.gravity = Gravity.CENTER;
            linearLayout.setLayoutParams(lp);
            pDialog.show();
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // getNetworkInfo returns null for a network type the device lacks, so each result is
            // null-checked before isConnected is called.
            ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final boolean wifiAvailable = wifiNetwork != null;
            NetworkInfo mobileNetwork = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final boolean mobileAvailable = mobileNetwork != null;
            // Either connected network starts the upload; with none the dialog just closes without
            // a message, as it does when the image could not be saved.
            if (file != null && (mobileAvailable && mobileNetwork.isConnected() || wifiAvailable && wifiNetwork.isConnected())) {

                uploadToCloud();

            } else {
                pDialog.dismiss();
            }


        }
    }


    /**
     * Expects file to be set and pDialog to be showing; in this file it is called only from
     * onPostExecute after a successful save.
     */
    public void uploadToCloud() {
        try {
            // TimeWindow.immediate asks for the upload to run now rather than waiting for a later
            // window; dispatch queues the request, and the callbacks below report how it ends.
            MediaManager.get().upload(file.getAbsolutePath()).constrain(TimeWindow.immediate()).callback(new UploadCallback() {
                @Override
                public void onStart(String requestId) {

                }

                @Override
                public void onProgress(String requestId, long bytes, long totalBytes) {

                }

                @Override
                public void onSuccess(String requestId, Map resultData) {
                    // Takes the "url" entry of the result map and replaces every "webp" in it with
                    // "jpg", wherever it appears; for example ".../abc.webp" becomes
                    // ".../abc.jpg".
                    String url = resultData.get("url").toString().replace("webp", "jpg");

                    // The history list lives in a static field of the main activity and may not
                    // have been created yet.
                    if (AARUSOFTWORDS_MainActivity.urls==null){
                        AARUSOFTWORDS_MainActivity.urls = new ArrayList<>();
                    }

                    // The URL goes on the end of the list, so the newest upload is last; the whole
                    // list is then serialized again.
                    AARUSOFTWORDS_MainActivity.urls.add(url);
                    AARUSOFTWORDS_HistoryActivity.isReversed = false;

                    String json = gson.toJson(AARUSOFTWORDS_MainActivity.urls);
                    // commit writes synchronously, so the updated history is on disk before the
                    // next screen starts.
                    sharedPreferences.edit().putString("key", json).commit();

                    // Both branches pass the URL under the extra "cloudurlishere", the same name
                    // the history adapter uses.
                    if (isMultipleEnable) {
                        Intent intent = new Intent(AARUSOFTWORDS_ShowImageActivity.this, AARUSOFTWORDS_MultipleSearchEngineActivity.class);
                        intent.putExtra("cloudurlishere", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AARUSOFTWORDS_ShowImageActivity.this, AARUSOFTWORDS_BrowseActivity.class);
                        intent.putExtra("cloudurlishere", url);
                        startActivity(intent);
                    }


                    // Marks the browser screen's search as an image search rather than a keyword
                    // search.
                    AARUSOFTWORDS_BrowseActivity.isSearchByKeyword = false;
                    pDialog.dismiss();
                }

                @Override
                public void onError(String requestId, ErrorInfo error) {
                    pDialog.dismiss();
                    // The failure is only logged under "MYTAG"; the user sees no message.
                    Log.e("MYTAG", error.getDescription());
                }

                @Override
                public void onReschedule(String requestId, ErrorInfo error) {
                    // The upload runs again later; the screen is not kept blocked meanwhile.
                    pDialog.dismiss();
                }
            }).dispatch(getApplicationContext());
        } catch (Exception e) {
            // Also catches MediaManager.get throwing when initialization never succeeded, and
            // closes the dialog so the screen is not left blocked.
            e.printStackTrace();
            pDialog.dismiss();
            Log.e(TAG, "uploadToCloud: " + e);
        }

    }

}
