/*
 * Decodes the image at the static imguri through the content resolver into a crop view, so imguri
 * must be set before this screen starts. The crop button stores the chosen area in the static
 * croppedBit and starts AARUSOFTWORDS_ShowImageActivity, which reads the bitmap from that field.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.edmodo.cropper.CropImageView;

import java.io.InputStream;

/**
 * Shows the image at imguri in a crop view; cropping leaves the result in croppedBit and opens
 * AARUSOFTWORDS_ShowImageActivity.
 */
public class AARUSOFTWORDS_CropImageActivity extends AppCompatActivity {

    public static Uri imguri;
    public static Bitmap croppedBit;
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_crop_image);

        cropImageView = findViewById(R.id.cropImageView);
        // If opening or decoding throws, the trace is printed and the crop view stays empty.
        try {
            InputStream in = getContentResolver().openInputStream(imguri);
            cropImageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the next screen starts, because that screen reads this field; each
                // crop replaces the last one.
                croppedBit = cropImageView.getCroppedImage();
                startActivity(new Intent(AARUSOFTWORDS_CropImageActivity.this, AARUSOFTWORDS_ShowImageActivity.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
