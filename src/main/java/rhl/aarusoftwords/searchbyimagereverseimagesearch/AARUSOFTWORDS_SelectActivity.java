/*
 * Start screen for a search, where the user types a keyword, picks an image from the gallery or
 * takes a photo, and can also open history or settings. A keyword goes straight to the browse
 * screen. An image from either source is stored in a static field of the crop screen, which is
 * then started. The camera path writes to a timestamped file under external storage and keeps its
 * Uri in out_uri until the camera returns. onActivityResult tells the two image sources apart by
 * request code, 7 for the camera and 100 for the gallery.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Calendar;

public class AARUSOFTWORDS_SelectActivity extends AppCompatActivity {

    ImageView gallery, camera,history,settings,back,btnSearch;
    EditText edtSearch;
    /**
     * Set in open_camera and read back in onActivityResult once the camera has written the photo
     * to that file.
     */
    Uri out_uri;
    Dialog progressDialog;
    Uri imageUri;

    SharedPreferences sharedPreferences;
    boolean isMultipleEnable = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen with no title bar and the screen kept on. requestWindowFeature has to run
        // before setContentView, as it does here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The screen size in pixels is stored before any of the setSize calls below.
        AARUSOFTWORDS_Help.width = this.getResources().getDisplayMetrics().widthPixels;
        AARUSOFTWORDS_Help.height = this.getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.aarusoftwords_activity_select);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        sharedPreferences = getSharedPreferences("PREF", MODE_PRIVATE);
        isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable",false);

        gallery = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
        edtSearch = findViewById(R.id.edtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        history = findViewById(R.id.history);
        back = findViewById(R.id.back);
        settings = findViewById(R.id.settings);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Nyala.ttf");
        edtSearch.setTypeface(tf);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the input "  cat " becomes cat, while input made only of spaces trims
                // to empty and shows the toast instead.
                String keyWord = edtSearch.getText().toString().trim();
                if (keyWord.equals("")){
                    Toast.makeText(AARUSOFTWORDS_SelectActivity.this, "Enter keyword", Toast.LENGTH_SHORT).show();
                }else {
                    // The static flag on the browse screen is set before it starts. The keyword
                    // travels under the key cloudurlishere, the same key used elsewhere for
                    // addresses.
                    AARUSOFTWORDS_BrowseActivity.isSearchByKeyword = true;
                    Intent intent = new Intent(AARUSOFTWORDS_SelectActivity.this,AARUSOFTWORDS_BrowseActivity.class);
                    intent.putExtra("cloudurlishere",keyWord);
                    startActivity(intent);
                    // This screen closes after a keyword search, while history and settings open
                    // on top of it.
                    finish();
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_camera();
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AARUSOFTWORDS_SelectActivity.this, AARUSOFTWORDS_HistoryActivity.class);
                startActivity(intent);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AARUSOFTWORDS_SelectActivity.this,AARUSOFTWORDS_SettingActivity.class);
                startActivity(intent);
            }
        });


        AARUSOFTWORDS_Help.setSize(back, 70, 62, true);

        AARUSOFTWORDS_Help.setSize(edtSearch, 819, 136, true);
        AARUSOFTWORDS_Help.setSize(btnSearch, 75, 75, true);
        AARUSOFTWORDS_Help.setSize(gallery, 499, 131, true);
        AARUSOFTWORDS_Help.setSize(camera, 499, 131, true);
        AARUSOFTWORDS_Help.setSize(settings, 499, 131, true);
        AARUSOFTWORDS_Help.setSize(history, 499, 131, true);

        AARUSOFTWORDS_Help.setSize(findViewById(R.id.bottom), 868,711, true);
        AARUSOFTWORDS_Help.setSize(findViewById(R.id.bgsearch), 135,135, true);


    }// End of onCreate




    public void open_camera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Calendar cal = Calendar.getInstance();
        int millisecond = cal.get(Calendar.MILLISECOND);
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // The parts are joined without zero padding, so 9:05:07.042 gives 95742 and the file
        // image_95742.jpeg.
        String currentTime = hour + "" + minute + "" + second + "" + millisecond;

        String file_name = "image_" + currentTime + ".jpeg";

        // The capture goes into a folder named tempPhoto at the root of external storage.
        String CAPTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempPhoto";

        File fileDir = null;
        try {
            fileDir = new File(CAPTURE_PATH);


            // An existing folder is deleted when empty, then the folder is made anew.
            if (fileDir.exists()) {
                deleteDirectory(fileDir);
            }
            // mkdirs also creates any missing parent folders.
            fileDir.mkdirs();
            out_uri = Uri.fromFile(new File(fileDir, file_name));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, out_uri);
        // Request code 7 marks the camera result. With EXTRA_OUTPUT set, the photo is written to
        // out_uri and the returned intent may carry no data.
        startActivityForResult(cameraIntent, 7);
    }

    /**
     * File.delete removes only files and empty folders, so a folder that still holds photos is
     * left in place.
     */
    public static void deleteDirectory(File directory) {
        if (directory.exists()) {
            directory.delete();
        }
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 100 marks the result of whichever app picks the image.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result uses the Uri saved before launch instead of data. A cancelled result
        // or any other code starts nothing.
        if ((requestCode == 7) && (resultCode == RESULT_OK)) {

            AARUSOFTWORDS_CropImageActivity.imguri = out_uri;
            startActivity(new Intent(AARUSOFTWORDS_SelectActivity.this,AARUSOFTWORDS_CropImageActivity.class));

        }

        if ((requestCode == 100) && (resultCode == RESULT_OK)) {

            // The picker returns the chosen image's Uri in the result intent.
            AARUSOFTWORDS_CropImageActivity.imguri = data.getData();
            startActivity(new Intent(AARUSOFTWORDS_SelectActivity.this,AARUSOFTWORDS_CropImageActivity.class));

        }

    }

}
