/*
 * Drives the keyword box on the Select screen, and starts AARUSOFTWORDS_BrowseActivity directly
 * for an image address. Under Robolectric it checks the address the WebView last loaded, the
 * progress bar and the back button.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Keyword search and the one-engine search screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void keywordSearchOpensWebSearch() {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        ((EditText) select.findViewById(R.id.edtSearch)).setText(" red car ");
        select.findViewById(R.id.btnSearch).performClick();
        // A non-blank keyword closes the Select screen as it opens the search.
        assertTrue(select.isFinishing());
        AARUSOFTWORDS_BrowseActivity browse = Screens.next(select, AARUSOFTWORDS_BrowseActivity.class);
        WebView webView = browse.findViewById(R.id.webView);
        // The spaces around the keyword are gone, and the inner space is encoded as %20.
        assertEquals("https://www.google.com/search?q=red%20car", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void blankKeywordToastsAndStays() {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        ((EditText) select.findViewById(R.id.edtSearch)).setText("   ");
        select.findViewById(R.id.btnSearch).performClick();
        // Three spaces count as blank: a toast appears, no new screen starts and Select stays
        // open.
        assertEquals("Enter keyword", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        assertFalse(select.isFinishing());
    }

    @Test
    public void imageAddressOpensReverseSearchWithProgressAndBack() {
        // The flag is static, so a keyword search run earlier in the same process would leave it
        // set.
        AARUSOFTWORDS_BrowseActivity.isSearchByKeyword = false;
        Intent intent = new Intent().putExtra("cloudurlishere", "http://127.0.0.1/a.jpg?w=1&h=2");
        AARUSOFTWORDS_BrowseActivity browse = Robolectric.buildActivity(AARUSOFTWORDS_BrowseActivity.class, intent).setup().get();
        WebView webView = browse.findViewById(R.id.webView);
        String url = "https://images.google.com/searchbyimage?image_url=http%3A%2F%2F127.0.0.1%2Fa.jpg%3Fw%3D1%26h%3D2";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        View bar = browse.findViewById(R.id.progressBar);
        // The test calls the client's callbacks itself: the bar must show on page start and hide
        // on page finish.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, bar.getVisibility());

        // Back is checked first with the page able to go back, then with it unable to.
        Screens.backGoesBackInThePageThenCloses(browse, webView);
    }
}
