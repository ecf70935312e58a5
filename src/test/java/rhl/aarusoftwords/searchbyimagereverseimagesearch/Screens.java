package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Test helper: follows the app from one screen to the next as a user's taps do. */
class Screens {
    static AARUSOFTWORDS_MainActivity main() {
        // setup runs create, start and resume.
        return Robolectric.buildActivity(AARUSOFTWORDS_MainActivity.class).setup().get();
    }

    static AARUSOFTWORDS_SelectActivity select() {
        // Going through the start screen loads the saved history into urls first, as the app does.
        AARUSOFTWORDS_MainActivity main = main();
        main.findViewById(R.id.start).performClick();
        return next(main, AARUSOFTWORDS_SelectActivity.class);
    }

    static Bitmap image(int color) {
        // 300x200 ARGB_8888. eraseColor fills every pixel with one colour.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Picks a PNG of one colour in the gallery from the Select screen and returns the crop screen. */
    static AARUSOFTWORDS_CropImageActivity cropFromGallery(int color) {
        AARUSOFTWORDS_SelectActivity select = select();
        select.findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick must use request code 100 so that its result is handled.
        assertEquals(100, pick.requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(color).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content address is registered so that opening it returns the PNG bytes. A
        // ByteArrayInputStream can be read through only once.
        shadowOf(select.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return next(select, AARUSOFTWORDS_CropImageActivity.class);
    }

    /** Taps crop on the crop screen and starts the ShowImage screen that it opens. */
    static AARUSOFTWORDS_ShowImageActivity showImage(AARUSOFTWORDS_CropImageActivity crop) {
        crop.findViewById(R.id.crop).performClick();
        return next(crop, AARUSOFTWORDS_ShowImageActivity.class);
    }

    /** Starts the screen that the last tap asked for, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Each call takes the next started intent off the queue. If nothing was started it is
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so views are laid out and isShown can be true.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Taps the screen's back button: first it goes back in the page that can go back, then it closes the screen. */
    static void backGoesBackInThePageThenCloses(Activity screen, WebView page) {
        // canGoBack is set by hand because the page has no real history.
        shadowOf(page).setCanGoBack(true);
        screen.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(page).setCanGoBack(false);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Runs the main looper until the condition holds or five seconds have passed. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms come to about five seconds. Running out of time does not fail here;
        // the caller's assertions report it.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
