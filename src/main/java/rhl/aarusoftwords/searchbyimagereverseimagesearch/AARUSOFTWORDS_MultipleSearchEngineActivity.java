/*
 * Shows one image address searched on three engines, each on its own page of a swipeable pager,
 * with a row of image tabs and share, copy and open-in-browser buttons. The address arrives as the
 * intent extra cloudurlishere. addTabs hands it to the three fragments and fixes their order.
 * Every later action maps the pager's current index, 0, 1 or 2, back to the matching fragment
 * field. Tab taps move the pager and swap the tab images, and swipes are routed back through those
 * same tap handlers. Back, from the on-screen button or the system key, first steps through the
 * current page's web history before the screen closes.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import rhl.aarusoftwords.searchbyimagereverseimagesearch.Fragment.GoogleFragment;
import rhl.aarusoftwords.searchbyimagereverseimagesearch.Fragment.TineyeFragment;
import rhl.aarusoftwords.searchbyimagereverseimagesearch.Fragment.YandexFragment;

public class AARUSOFTWORDS_MultipleSearchEngineActivity extends AppCompatActivity {
    /**
     * Its current item, 0 to 2 in the order addTabs adds the pages, decides which fragment every
     * button and the back handler act on.
     */
    public ViewPager mViewPager;
    ImageView back, viewGoogle, viewYandex, viewTineye;
    /**
     * Read from the launching intent in addTabs; getStringExtra gives null when the extra is
     * absent.
     */
    String cloudurl;
    /**
     * These three fields start as the fragments built in addTabs. The adapter's instantiateItem
     * later replaces them with the instances the pager actually shows.
     */
    GoogleFragment googleFragment;
    YandexFragment yandexFragment;
    TineyeFragment tineyeFragment;

    ImageView shareApp, copyUrl, openInBrowser;
    /**
     * Holds only the clip built in copyurl until it is set on the clipboard.
     */
    private ClipData myClip;
    private ClipboardManager myClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_multiple_search_engine);

        mViewPager = findViewById(R.id.container);
        viewGoogle = findViewById(R.id.viewGoogle);
        viewYandex = findViewById(R.id.viewYandex);
        viewTineye = findViewById(R.id.viewTineye);
        back = findViewById(R.id.back);

        shareApp = findViewById(R.id.shareApp);
        copyUrl = findViewById(R.id.copyUrl);
        openInBrowser = findViewById(R.id.openInBrowser);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is Google because addTabs adds that fragment first. The tapped tab gets
                // its unpress image and the other two get their press image.
                mViewPager.setCurrentItem(0);

                viewGoogle.setImageResource(R.drawable.google_btn_unpress);
                viewTineye.setImageResource(R.drawable.tineye_btn_press);
                viewYandex.setImageResource(R.drawable.yandex_btn_press);

            }
        });

        viewYandex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the second fragment added in addTabs.
                mViewPager.setCurrentItem(1);

                viewGoogle.setImageResource(R.drawable.google_btn_press);
                viewTineye.setImageResource(R.drawable.tineye_btn_press);
                viewYandex.setImageResource(R.drawable.yandex_btn_unpress);
            }
        });

        viewTineye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 2 is the third and last page.
                mViewPager.setCurrentItem(2);

                viewGoogle.setImageResource(R.drawable.google_btn_press);
                viewTineye.setImageResource(R.drawable.tineye_btn_unpress);
                viewYandex.setImageResource(R.drawable.yandex_btn_press);
            }
        });

        // Fetched once here and reused by every copyurl call.
        myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);


        // Creates the fragments that the page listener and the button handlers below read.
        addTabs(mViewPager);
        // A swipe updates the tab images as a tap on that tab does.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? viewGoogle : position == 1 ? viewYandex : viewTineye).performClick();
            }
        });



        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        copyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyurl();
            }
        });

        openInBrowser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openINBrowser();
            }
        });

        AARUSOFTWORDS_Help.setSize(back, 70, 62, true);
        AARUSOFTWORDS_Help.setSize(shareApp, 68, 70, true);
        AARUSOFTWORDS_Help.setSize(copyUrl, 68, 70, true);
        AARUSOFTWORDS_Help.setSize(openInBrowser, 68, 70, true);

        AARUSOFTWORDS_Help.setSize(findViewById(R.id.ll2), 1079, 181, true);

        AARUSOFTWORDS_Help.setSize(viewGoogle,266, 134, true);
        AARUSOFTWORDS_Help.setSize(viewTineye,266, 134, true);
        AARUSOFTWORDS_Help.setSize(viewYandex,266, 134, true);


    }// End of onCreate

    private void addTabs(ViewPager viewPager) {
        // The same address is handed to each fragment through uri before the adapter is attached
        // to the pager.
        cloudurl = getIntent().getStringExtra("cloudurlishere");
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        googleFragment = new GoogleFragment();
        googleFragment.uri(cloudurl);
        yandexFragment = new YandexFragment();
        yandexFragment.uri(cloudurl);
        tineyeFragment = new TineyeFragment();
        tineyeFragment.uri(cloudurl);
        // The add order sets the page indices: Google is 0, Yandex is 1 and TinEye is 2. The tab
        // handlers, copyurl, shareApp, openINBrowser and onBackPressed all rely on these indices.
        adapter.addFrag(googleFragment, "Google");
        adapter.addFrag(yandexFragment, "Yandex");
        adapter.addFrag(tineyeFragment, "TinEye");
        // All three pages are added before this call, so getCount already returns 3 when the pager
        // first asks for it.
        viewPager.setAdapter(adapter);
    }




    /**
     * Puts the visible page's address on the clipboard as plain text labelled Text and confirms
     * with a toast. Any exception is only printed, and the toast is then skipped because it comes
     * after the failing call.
     */
    public void copyurl() {
        String weburl = null;
        // Each index picks one fragment; an index outside 0 to 2 leaves weburl null.
        int page = mViewPager.getCurrentItem();
        if (page == 0) {
            weburl = googleFragment.weburl();
        }

        if (page == 1) {
            weburl = yandexFragment.weburl();
        }

        if (page == 2) {
            weburl = tineyeFragment.weburl();
        }

        try {
            myClip = ClipData.newPlainText("Text", weburl);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(AARUSOFTWORDS_MultipleSearchEngineActivity.this, "Link Copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shares the visible page's address together with the app's store listing through the system
     * chooser, so the user picks the target app each time.
     */
    public void shareApp() {
        String weburl = null;
        int page = mViewPager.getCurrentItem();
        if (page == 0) {
            weburl = googleFragment.weburl();
        }
        if (page == 1) {
            weburl = yandexFragment.weburl();
        }
        if (page == 2) {
            weburl = tineyeFragment.weburl();
        }
        // Example: for an address A the text is A, four line breaks, the listing address, then two
        // line breaks. String concatenation writes a null address as the word null.
        String text = weburl + "\n\n\n\nhttps://play.google.com/store/apps/details?id=rhl.aarusoftwords.searchbyimagereverseimagesearch\n\n";
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My app Name");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // createChooser wraps the send intent so that a picker is shown even when a default
            // handler exists.
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the current page's address in whatever app handles ACTION_VIEW. Errors, such as no app
     * to handle it, are printed and toasted.
     */
    public void openINBrowser() {
        String weburl = null;
        int page = mViewPager.getCurrentItem();
        if (page == 0) {
            weburl = googleFragment.weburl();
        }

        if (page == 1) {
            weburl = yandexFragment.weburl();
        }

        if (page == 2) {
            weburl = tineyeFragment.weburl();
        }

        try {
            // A null address makes Uri.parse throw, and that exception also lands in the catch
            // below.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(AARUSOFTWORDS_MultipleSearchEngineActivity.this, "Can't open the link", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Keeps fragments and titles in two lists that addFrag fills in step, so one index gives both
     * a page and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager holds no saved fragment for the
            // position. Restored pages skip it, which is why instantiateItem re-points the fields.
            return mFragmentList.get(position);
        }

        /**
         * After a recreation the pager hands back the restored pages, so the fields are pointed at them.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Matched by type, not position, so each field gets the instance of its own class.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof GoogleFragment) googleFragment = (GoogleFragment) fragment;
            if (fragment instanceof YandexFragment) yandexFragment = (YandexFragment) fragment;
            if (fragment instanceof TineyeFragment) tineyeFragment = (TineyeFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    @Override
    public void onBackPressed() {

        // Uses the visible page's web view so that back walks that page's own history before the
        // activity closes.
        int page = mViewPager.getCurrentItem();

        WebView webview = null;
        if (page == 0) {
            webview = googleFragment.getWebview();
        } else if (page == 1) {
            webview = yandexFragment.getWebview();
        } else if (page == 2) {
            webview = tineyeFragment.getWebview();
        }
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
            super.onBackPressed();
        }
    }



}// End of Main Class
