/*
 * Loads one search page in a WebView for the value in the "cloudurlishere" extra. When the static
 * isSearchByKeyword flag is set it builds a keyword search, otherwise a search by image address,
 * with the value percent-encoded into the query. A progress bar shows from each page start to its
 * finish. Both back paths step back through the page history before closing the screen.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one search page for the "cloudurlishere" extra: a web search for a keyword when
 * isSearchByKeyword is set, else a reverse image search for an image address.
 */
public class AARUSOFTWORDS_BrowseActivity extends AppCompatActivity {

    /**
     * Static, so the caller sets it before starting this screen, and it keeps its last value until
     * someone changes it.
     */
    public static boolean isSearchByKeyword;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_browse);

        String query = getIntent().getStringExtra("cloudurlishere");
        String url;
        if (isSearchByKeyword) {
            url = "https://www.google.com/search?q=" + Uri.encode(query);
        } else {
            // Encoding the whole address keeps its own ? and & inside image_url: ...a.jpg?w=1&h=2
            // becomes ...a.jpg%3Fw%3D1%26h%3D2.
            url = "https://images.google.com/searchbyimage?image_url=" + Uri.encode(query);
        }

        webView = findViewById(R.id.webView);
        final ProgressBar Pbar = findViewById(R.id.progressBar);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Pbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Pbar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so that this button and the system back behave
                // alike.
                onBackPressed();
            }
        });
    }

    /**
     * Goes back in the page while it can, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
