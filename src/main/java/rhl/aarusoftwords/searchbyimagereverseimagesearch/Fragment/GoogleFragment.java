/*
 * Shows Google's search-by-image results for an uploaded image URL inside a WebView. onCreateView
 * reads the URL back from the arguments, builds the query, enables JavaScript and a wide viewport,
 * and shows the progress bar while each page loads. getWebview and weburl give the hosting screen
 * the WebView and its current address.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch.Fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import rhl.aarusoftwords.searchbyimagereverseimagesearch.R;

public class GoogleFragment extends Fragment {
    String imageUrl;
    WebView webView;

    public GoogleFragment() {

    }

    /**
     * Must be called before the fragment's view is created; the URL is kept in the arguments, so a
     * recreated fragment still has it, and is encoded into the query.
     */
    public void uri(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        setArguments(args);
    }

    /**
     * Returns null until onCreateView has run.
     */
    public WebView getWebview() {
        return webView;
    }

    public String weburl() {
        // Only valid after onCreateView and once a page address exists, because getUrl can return
        // null.
        return webView.getUrl().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aarusoftwords_fragment_google, container, false);
        // Reads the arguments rather than the field, so a fragment rebuilt by the system gets the
        // URL from its saved arguments; getArguments is null if uri was never called.
        imageUrl = getArguments().getString("imageUrl");

        // Log.e throws when imageUrl is null.
        Log.e("pathgooglr1", imageUrl);
        String url = "https://images.google.com/searchbyimage?image_url=" + Uri.encode(imageUrl);
        webView = v.findViewById(R.id.webviewgoogle);
        final ProgressBar Pbar = v.findViewById(R.id.ProgressBar1);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to a browser.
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

        return v;
    }


}
