/*
 * Follows an image from the gallery and from the camera through the crop screen to
 * AARUSOFTWORDS_ShowImageActivity, checking the colour of the shown bitmap. The helper show
 * asserts that the shown bitmap is the very object left in croppedBit.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** A gallery pick and a camera photo, each cropped and shown. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** Crops, and returns the bitmap that the ShowImage screen shows; it is the one that is uploaded. */
    static Bitmap show(AARUSOFTWORDS_CropImageActivity crop) {
        AARUSOFTWORDS_ShowImageActivity show = Screens.showImage(crop);
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.imgView)).getDrawable()).getBitmap();
        // assertSame rather than equals: ShowImage must show the exact object the crop screen
        // handed over.
        assertSame(AARUSOFTWORDS_CropImageActivity.croppedBit, shown);
        return shown;
    }

    @Test
    public void galleryPickIsCroppedAndShown() {
        AARUSOFTWORDS_CropImageActivity crop = Screens.cropFromGallery(Color.RED);
        Bitmap shown = show(crop);
        assertTrue(shown.getWidth() > 0);
        // A one-colour 300x200 image stays red wherever it is cropped, so the centre pixel can be
        // compared exactly.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cameraPhotoIsCroppedAndCancelOpensNothing() throws Exception {
        AARUSOFTWORDS_SelectActivity select = Screens.select();
        // The capture folder is left, empty, from an earlier photo.
        new File(Environment.getExternalStorageDirectory(), "tempPhoto").mkdirs();
        // The camera button must start an image capture whose output file the test can write to.
        select.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing a blue JPEG to the path the capture intent asks for.
        try (FileOutputStream photo = new FileOutputStream(new File(out.getPath()))) {
            Screens.image(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, photo);
        }
        // A cancelled capture must open no crop screen.
        shadowOf(select).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(select).getNextStartedActivity());

        shadowOf(select).receiveResult(capture, Activity.RESULT_OK, null);
        AARUSOFTWORDS_CropImageActivity crop = Screens.next(select, AARUSOFTWORDS_CropImageActivity.class);
        Bitmap shown = show(crop);
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG is lossy, so the centre pixel is checked as mostly blue rather than equal to
        // Color.BLUE.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }
}
