/*
 * Checks the history list against the JSON saved under "PREF"/"key". Items come newest first. Each
 * row shows its image fetched from the CloudinaryStub, or the history_box drawable when the
 * address fails. Each tap opens the search for that address, on the single-engine or the
 * three-engine screen depending on the isMultipleEnable preference. Each test resets the static
 * urls and isReversed before opening the screen.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloudinary.CloudinaryStub;

/** The upload history, newest first, reopening a search on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HistoryTest {
    CloudinaryStub cloudinary;

    @After
    public void stopStub() {
        if (cloudinary != null) {
            cloudinary.stop();
        }
    }

    /**
     * Puts a one-colour PNG at /name in the stub's files and returns its address.
     */
    String serve(String name, int color) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Screens.image(color).compress(Bitmap.CompressFormat.PNG, 100, png);
        cloudinary.files.put("/" + name, png.toByteArray());
        return cloudinary.base + "/" + name;
    }

    static AARUSOFTWORDS_HistoryActivity history() {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        // Reaches History the way a user does, through Main, which reloads urls from preferences.
        select.findViewById(R.id.history).performClick();
        return Screens.next(select, AARUSOFTWORDS_HistoryActivity.class);
    }

    /** The addresses that tapping each item opens, top to bottom, and the screen each opens. */
    static List<String> taps(AARUSOFTWORDS_HistoryActivity history, Class<?> screen) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // class runs on a tall h1200dp screen where every row fits.
        RecyclerView list = history.findViewById(R.id.recyclerView);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each tap starts one screen, and getNextStartedActivity takes those intents in order,
            // so the returned list lines up with the rows.
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = shadowOf(history).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("cloudurlishere"));
        }
        assertTrue(history.isFinishing());
        return opened;
    }

    static Drawable image(AARUSOFTWORDS_HistoryActivity history, int position) {
        RecyclerView list = history.findViewById(R.id.recyclerView);
        return ((ImageView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.backImage)).getDrawable();
    }

    @Test
    public void newestFirstWithImagesAndTapsOpenTheSettingsScreen() throws Exception {
        cloudinary = new CloudinaryStub();
        // gone.png is never put in the stub, so its row falls back to the history_box drawable.
        String red = serve("red.png", Color.RED), blue = serve("blue.png", Color.BLUE), gone = cloudinary.base + "/gone.png";
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit()
                .putString("key", "[\"" + red + "\",\"" + blue + "\",\"" + gone + "\"]").commit();
        // Cleared so the list is rebuilt from this saved history, not from a copy left by another
        // test.
        AARUSOFTWORDS_HistoryActivity.isReversed = false;

        AARUSOFTWORDS_HistoryActivity history = history();
        // Row images arrive after the rows are bound, so the main looper runs until all three are
        // set.
        Screens.idleUntil(() -> image(history, 0) != null && image(history, 1) != null && image(history, 2) != null);
        assertEquals(R.drawable.history_box, shadowOf(image(history, 0)).getCreatedFromResId());
        assertEquals(Color.BLUE, ((BitmapDrawable) image(history, 1)).getBitmap().getPixel(5, 5));
        assertEquals(Color.RED, ((BitmapDrawable) image(history, 2)).getBitmap().getPixel(5, 5));
        // Saved oldest first as red, blue, gone; listed and opened as gone, blue, red.
        assertEquals(Arrays.asList(gone, blue, red), taps(history, AARUSOFTWORDS_BrowseActivity.class));
        assertEquals(false, AARUSOFTWORDS_BrowseActivity.isSearchByKeyword);

        // One more upload, added and saved as ShowImage does; the screen is opened twice after it.
        String green = serve("green.png", Color.GREEN);
        AARUSOFTWORDS_MainActivity.urls.add(green);
        // Cleared after changing urls; otherwise the cached reversed list would still lack green.
        AARUSOFTWORDS_HistoryActivity.isReversed = false;
        String saved = new Gson().toJson(AARUSOFTWORDS_MainActivity.urls);
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putString("key", saved).commit();
        history();
        // With isMultipleEnable set, taps open the three-engine screen instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).edit().putBoolean("isMultipleEnable", true).commit();
        assertEquals(Arrays.asList(green, gone, blue, red), taps(history(), AARUSOFTWORDS_MultipleSearchEngineActivity.class));
        // Only the History copy is reversed; urls and the saved JSON both stay oldest first.
        assertEquals(Arrays.asList(red, blue, gone, green), AARUSOFTWORDS_MainActivity.urls);
        assertEquals(saved, RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0).getString("key", null));
    }

    @Test
    public void noHistoryShowsAnEmptyList() {
        // With nothing saved in this test, Main leaves urls null, so History must build an empty
        // list.
        AARUSOFTWORDS_MainActivity.urls = null;
        AARUSOFTWORDS_HistoryActivity.isReversed = false;
        RecyclerView list = history().findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
