package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Test helper: follows the app from one screen to the next as a user's taps do. */
class Screens {
    static AARUSOFTWORDS_MainActivity main() {
        return Robolectric.buildActivity(AARUSOFTWORDS_MainActivity.class).setup().get();
    }

    static AARUSOFTWORDS_SelectActivity select() {
        AARUSOFTWORDS_MainActivity main = main();
        main.findViewById(R.id.start).performClick();
        return next(main, AARUSOFTWORDS_SelectActivity.class);
    }

    /** Starts the screen that the last tap asked for, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Runs the main looper until the condition holds or five seconds have passed. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
