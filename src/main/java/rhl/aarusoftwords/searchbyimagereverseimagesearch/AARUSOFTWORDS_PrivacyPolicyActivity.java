/*
 * Shows the privacy policy in a web view, loading the address from the string resource privacy,
 * with a progress bar that stays visible until a page finishes loading. onCreate configures the
 * web view and then calls init, which starts the load and attaches the completion callback.
 * Leaving this screen returns to the main screen.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class AARUSOFTWORDS_PrivacyPolicyActivity extends AppCompatActivity {
    Context context;
    WebView wv;
    ProgressBar pbar;
    private static String url = "https://www.google.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_privacy_policy);

        context = AARUSOFTWORDS_PrivacyPolicyActivity.this;
        pbar = findViewById(R.id.progress_bar);
        wv = findViewById(R.id.wv_privacy_policy);

        WebSettings settings = wv.getSettings();

        // Pages fit the screen width, can be pinch-zoomed without on-screen buttons, are laid out
        // in a single column and are always fetched from the network instead of the cache.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(true);
        // Hardware rendering is used from API 19 upward and software rendering below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // level 19
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        init();

    }

    public void init() {
        wv.loadUrl(getResources().getString(R.string.privacy));
        wv.requestFocus();
        pbar.setVisibility(View.VISIBLE);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    // Runs on every finished page, including links followed inside the view. The
                    // bar is shown only once in init, so it stays hidden afterwards.
                    pbar.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reopens the main screen as a new activity and closes this one, whichever
        // screen launched it.
        startActivity(new Intent(AARUSOFTWORDS_PrivacyPolicyActivity.this, AARUSOFTWORDS_MainActivity.class));
        finish();
    }

}
