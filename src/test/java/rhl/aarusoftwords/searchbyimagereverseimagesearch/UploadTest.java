/*
 * Runs the search-by-image flow from a cropped gallery image. ShowImage saves the crop to a file
 * in external storage, uploads it through MediaManager to the CloudinaryStub whose uploadPrefix
 * the test sets, records the address in history and opens the next screen. A fresh stub per test
 * names the uploads /img1.jpg, /img2.jpg and so on, in order. The last test starts the
 * three-engine screen directly and checks page switching, copy, share, open and recreation.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cloudinary.android.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import cloudinary.CloudinaryStub;

/** Search by image (save, upload, history, next screen) and the three-engine screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    CloudinaryStub cloudinary;
    /**
     * When set, search points uploads at a /refused path, which the service turns down.
     */
    boolean refuse;

    @Before
    public void startStub() throws Exception {
        // A new stub for each test, so upload numbering starts again at 1.
        cloudinary = new CloudinaryStub();
    }

    @After
    public void stopStub() {
        cloudinary.stop();
    }

    /** Crops a picked image, opens ShowImage pointed at the stand-in and taps search. */
    AARUSOFTWORDS_ShowImageActivity search(AARUSOFTWORDS_CropImageActivity crop) {
        AARUSOFTWORDS_ShowImageActivity show = Screens.showImage(crop);
        // Set once ShowImage is up and before the tap, so this upload goes to the stub; refuse
        // appends /refused? to the prefix.
        MediaManager.get().getCloudinary().config.uploadPrefix = cloudinary.base + (refuse ? "/refused?" : "");
        show.findViewById(R.id.search).performClick();
        return show;
    }

    Intent uploaded(AARUSOFTWORDS_ShowImageActivity show, int count) throws Exception {
        // The progress dialog closes when the upload ends, so waiting for it waits for the upload.
        Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        String url = cloudinary.base + "/img" + count + ".jpg";
        // The stored upload must match the saved file byte for byte.
        assertArrayEquals(Files.readAllBytes(show.file.toPath()), cloudinary.files.get("/img" + count + ".jpg"));
        assertTrue(show.file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        Intent next = shadowOf(show).getNextStartedActivity();
        // The uploaded address is passed on in the "cloudurlishere" extra.
        assertEquals(url, next.getStringExtra("cloudurlishere"));
        return next;
    }

    @Test
    public void searchUploadsSavesHistoryAndOpensTheSettingsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initialize(context, new Configuration.Builder().build());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Reports a validated internet connection on the active network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // A Wi-Fi-only device: no mobile NetworkInfo at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Only Wi-Fi reports connected, so the upload must go ahead without any mobile
        // NetworkInfo.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Null so the saved history holds only this test's uploads.
        AARUSOFTWORDS_MainActivity.urls = null;

        AARUSOFTWORDS_CropImageActivity crop = Screens.cropFromGallery(Color.GREEN);
        Intent browse = uploaded(search(crop), 1);
        assertEquals(AARUSOFTWORDS_BrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The upload path leaves the keyword flag off.
        assertFalse(AARUSOFTWORDS_BrowseActivity.isSearchByKeyword);

        // Turned on between the two uploads, so the second one opens the three-engine screen.
        context.getSharedPreferences("PREF", 0).edit().putBoolean("isMultipleEnable", true).commit();
        Intent multiple = uploaded(search(crop), 2);
        assertEquals(AARUSOFTWORDS_MultipleSearchEngineActivity.class.getName(), multiple.getComponent().getClassName());
        // History is saved as a JSON array, oldest first: img1, then img2.
        assertEquals("[\"" + cloudinary.base + "/img1.jpg\",\"" + cloudinary.base + "/img2.jpg\"]",
                context.getSharedPreferences("PREF", 0).getString("key", null));

        // An upload that the service refuses closes the dialog and adds nothing.
        refuse = true;
        search(crop);
        Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused upload adds nothing, so urls still holds the two earlier addresses.
        assertEquals(2, AARUSOFTWORDS_MainActivity.urls.size());
    }

    @Test
    public void noNetworkClosesTheDialogAndUploadsNothing() throws Exception {
        AARUSOFTWORDS_CropImageActivity crop = Screens.cropFromGallery(Color.GREEN);
        // Marks the mobile network disconnected before the tap.
        shadowOf((ConnectivityManager) crop.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        AARUSOFTWORDS_ShowImageActivity show = search(crop);
        // The dialog is up right after the tap and must then close on its own.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The crop is still saved to a file; only the upload is skipped.
        assertTrue(show.file.exists());
        assertTrue(cloudinary.files.isEmpty());
        // Nothing is logged under the ShowImageAc tag on this path.
        assertTrue(ShadowLog.getLogsForTag("ShowImageAc").isEmpty());
    }

    @Test
    public void threeEnginesSwitchCopyShareAndOpen() throws Exception {
        // The query and ampersand in the address check that each engine's link encodes the whole
        // address.
        String image = "http://127.0.0.1/img1.jpg?w=1&h=2";
        ActivityController<AARUSOFTWORDS_MultipleSearchEngineActivity> controller = Robolectric.buildActivity(
                AARUSOFTWORDS_MultipleSearchEngineActivity.class, new Intent().putExtra("cloudurlishere", image)).setup().visible();
        AARUSOFTWORDS_MultipleSearchEngineActivity multi = controller.get();
        String google = "https://images.google.com/searchbyimage?image_url=" + Uri.encode(image);
        // Google's page loads at once, as the first page.
        assertEquals(google, shadowOf(multi.googleFragment.getWebview()).getLastLoadedUrl());

        multi.findViewById(R.id.viewTineye).performClick();
        // TinEye's WebView may not exist until the pager moves to it, so the test waits for it.
        Screens.idleUntil(() -> multi.tineyeFragment.getWebview() != null);
        // TinEye is page 2 of the pager.
        assertEquals(2, multi.mViewPager.getCurrentItem());
        // The selected engine's button shows its "unpress" drawable, and Google's button shows its
        // "press" one.
        assertEquals(R.drawable.tineye_btn_unpress, shadowOf(((ImageView) multi.findViewById(R.id.viewTineye)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.google_btn_press, shadowOf(((ImageView) multi.findViewById(R.id.viewGoogle)).getDrawable()).getCreatedFromResId());
        String tineye = "https://www.tineye.com/search?url=" + Uri.encode(image);
        multi.findViewById(R.id.copyUrl).performClick();
        // Copy takes the address of the page now shown, here TinEye's.
        assertEquals(tineye, ((ClipboardManager) multi.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Link Copied", ShadowToast.getTextOfLatestToast());

        multi.findViewById(R.id.viewYandex).performClick();
        assertEquals(R.drawable.yandex_btn_unpress, shadowOf(((ImageView) multi.findViewById(R.id.viewYandex)).getDrawable()).getCreatedFromResId());
        String yandex = "https://yandex.com/images/touch/search?rpt=imageview&url=" + Uri.encode(image);
        multi.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(multi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the current page's address followed by a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(yandex + "\n"));
        multi.findViewById(R.id.openInBrowser).performClick();
        Intent view = shadowOf(multi).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open in browser views the same address.
        assertEquals(yandex, view.getDataString());

        // Recreated, as on rotation: each page keeps the image's address, and back goes back in the page first.
        AARUSOFTWORDS_MultipleSearchEngineActivity again = controller.recreate().get();
        // After recreation each page reloads its own engine's address for the same image.
        assertEquals(google, shadowOf(again.googleFragment.getWebview()).getLastLoadedUrl());
        assertEquals(tineye, shadowOf(again.tineyeFragment.getWebview()).getLastLoadedUrl());
        assertEquals(yandex, shadowOf(again.yandexFragment.getWebview()).getLastLoadedUrl());
        // Yandex was the page shown before recreation, and back steps through its WebView.
        Screens.backGoesBackInThePageThenCloses(again, again.yandexFragment.getWebview());
    }
}
