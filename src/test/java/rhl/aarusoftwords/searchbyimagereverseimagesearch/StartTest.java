/*
 * Checks the start screen and its neighbours. It covers saved history loaded into urls, the
 * privacy page's asset, spinner and return to Main, and the multi-engine setting toggled and kept
 * in preferences. It also checks the setting label's font and view sizes scaled from the 1080x1920
 * design by AARUSOFTWORDS_Help.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.util.Arrays;

/** The start screen, the setting, the privacy page, the Nyala text and the screen sizing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsSavedHistoryAndOpensSelect() {
        // Saved in the form MainActivity reads: a JSON list of strings under "key" in "PREF".
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit()
                .putString("key", "[\"http://h/1.jpg\",\"http://h/2.jpg\"]").commit();
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        // Gson keeps the saved order.
        assertEquals(Arrays.asList("http://h/1.jpg", "http://h/2.jpg"), AARUSOFTWORDS_MainActivity.urls);
        assertTrue(select.findViewById(R.id.gallery).isShown());
    }

    @Test
    public void privacyPageLoadsItsAddressAndBackReopensStart() throws Exception {
        AARUSOFTWORDS_MainActivity main = Screens.main();
        main.findViewById(R.id.privacy).performClick();
        AARUSOFTWORDS_PrivacyPolicyActivity page = Screens.next(main, AARUSOFTWORDS_PrivacyPolicyActivity.class);
        WebView wv = page.findViewById(R.id.wv_privacy_policy);
        // The page comes from the app's assets, not from the network.
        assertEquals("file:///android_asset/privacy.html", shadowOf(wv).getLastLoadedUrl());
        assertTrue(new String(page.getAssets().open("privacy.html").readAllBytes()).contains("history"));
        View spinner = page.findViewById(R.id.progress_bar);
        // The spinner shows until the client reports the page finished.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        assertEquals(View.GONE, spinner.getVisibility());

        // Back closes the page and starts Main again, since Main finished itself when it opened
        // this page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Screens.next(page, AARUSOFTWORDS_MainActivity.class);
    }

    @Test
    public void settingTogglesAndLasts() {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        select.findViewById(R.id.settings).performClick();
        AARUSOFTWORDS_SettingActivity setting = Screens.next(select, AARUSOFTWORDS_SettingActivity.class);
        ImageView check = setting.findViewById(R.id.check);
        // The setting starts off while the preference is unset.
        assertEquals(R.drawable.off, shadowOf(check.getDrawable()).getCreatedFromResId());

        setting.findViewById(R.id.llcheck).performClick();
        assertEquals(R.drawable.on, shadowOf(check.getDrawable()).getCreatedFromResId());
        // Each tap flips the drawable and writes isMultipleEnable to "PREF".
        assertTrue(setting.getSharedPreferences("PREF", 0).getBoolean("isMultipleEnable", false));
        // A new instance reads the stored value, so the setting outlasts the screen.
        ImageView again = Robolectric.buildActivity(AARUSOFTWORDS_SettingActivity.class).setup().get().findViewById(R.id.check);
        assertEquals(R.drawable.on, shadowOf(again.getDrawable()).getCreatedFromResId());

        setting.findViewById(R.id.llcheck).performClick();
        assertEquals(R.drawable.off, shadowOf(check.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingLabelIsBoldNyala() {
        // The label's view class and font are checked as they are: Nyala.ttf in bold.
        TextView label = Robolectric.buildActivity(AARUSOFTWORDS_SettingActivity.class).setup().get().findViewById(R.id.label);
        assertTrue(label instanceof AARUSOFTWORDS_RobotoRegular);
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());
        assertEquals("Nyala.ttf", ((ShadowLegacyTypeface) Shadow.extract(label.getTypeface())).getFontDescription().getFamilyName());
    }

    @Test
    public void sizesScaleFromTheDesignScreen() {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        int width = select.getResources().getDisplayMetrics().widthPixels;
        int height = select.getResources().getDisplayMetrics().heightPixels;
        View back = select.findViewById(R.id.back);
        // The back button is sized 70x62 on the design screen with the ratio kept, so both sides
        // scale by width/1080. On a 1080-wide screen it is exactly 70x62 pixels.
        assertEquals(width * 70 / 1080, back.getLayoutParams().width);
        assertEquals(width * 62 / 1080, back.getLayoutParams().height);

        // Without the ratio, 540x960 is half of 1080x1920 on each axis. Integer division gives
        // width*540/1080 = width/2 and height*960/1920 = height/2 exactly.
        AARUSOFTWORDS_Help.setSize(back, 540, 960, false);
        assertEquals(width / 2, back.getLayoutParams().width);
        assertEquals(height / 2, back.getLayoutParams().height);
    }
}
