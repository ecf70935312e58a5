package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Start screen: loads the saved upload history and opens the search screen or the privacy page.
 */
public class AARUSOFTWORDS_MainActivity extends AppCompatActivity {

    /**
     * Oldest first, as saved. It stays null when nothing has been saved.
     */
    public static ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_main);

        // The history is the JSON list that AARUSOFTWORDS_ShowImageActivity saves after each upload.
        SharedPreferences sharedPreferences = getSharedPreferences("PREF", MODE_PRIVATE);
        // With no saved key, urls is left as it was, which may be null.
        String json = sharedPreferences.getString("key", null);
        if (json != null) {
            // Each time this screen is created, the list is replaced by the saved one.
            urls = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AARUSOFTWORDS_MainActivity.this, AARUSOFTWORDS_SelectActivity.class));
            }
        });

        // The privacy page opens this screen again when it closes.
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AARUSOFTWORDS_MainActivity.this, AARUSOFTWORDS_PrivacyPolicyActivity.class));
                // This screen is closed because the privacy page starts a new one, so only one
                // start screen is ever open.
                finish();
            }
        });
    }
}
