/*
 * Shows Yandex image search results for an uploaded image URL inside a WebView. onCreateView reads
 * the URL from the arguments and appends it, encoded, to the search address. JavaScript and a wide
 * viewport are enabled, and the progress bar is toggled as pages start and finish. getWebview and
 * weburl give the hosting screen the WebView and its current address.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch.Fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import rhl.aarusoftwords.searchbyimagereverseimagesearch.R;

public class YandexFragment extends Fragment {

    String imageUrl;
    WebView webView;

    public YandexFragment() {

    }

    /**
     * Call before onCreateView; the value is kept in the arguments, so a recreated fragment still
     * has it, and is encoded into the query.
     */
    public void uri(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        setArguments(args);
    }

    public WebView getWebview() {
        // Returns null until onCreateView has run.
        return webView;
    }

    public String weburl() {
        // Only valid after onCreateView and once a page address exists, because getUrl can return
        // null.
        return webView.getUrl().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.aarusoftwords_fragment_yandex, container, false);
        // Reads the arguments so a fragment rebuilt by the system still has the URL; this line
        // throws if uri was never called.
        imageUrl = getArguments().getString("imageUrl");

        webView = v.findViewById(R.id.webviewyandex);
        final ProgressBar Pbar = v.findViewById(R.id.ProgressBar2);
        String url = "https://yandex.com/images/touch/search?rpt=imageview&url=" + Uri.encode(imageUrl);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // Setting a WebViewClient also keeps link navigation inside this WebView; the progress bar
        // shows while each page loads.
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
