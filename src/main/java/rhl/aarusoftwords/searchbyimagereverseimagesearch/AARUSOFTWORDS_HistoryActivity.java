/*
 * Lists the upload history newest first. On opening it copies AARUSOFTWORDS_MainActivity.urls,
 * reverses the copy and hands it to HistoryAdapter. The reversed list is kept in a static field
 * and reused while isReversed stays true.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import rhl.aarusoftwords.searchbyimagereverseimagesearch.Adapter.HistoryAdapter;

/**
 * Lists the uploaded images, newest first.
 */
public class AARUSOFTWORDS_HistoryActivity extends AppCompatActivity {

    /**
     * False when urls has changed since newestFirst was built; the saved list and urls stay
     * oldest first, so uploads keep appending in order.
     */
    public static boolean isReversed;
    /**
     * Shared between openings of the screen and rebuilt only after isReversed is cleared.
     */
    static ArrayList<String> newestFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_history);

        if (!isReversed) {
            newestFirst = new ArrayList<>();
            // When nothing was saved, urls is null and the list stays empty.
            if (AARUSOFTWORDS_MainActivity.urls != null) {
                newestFirst.addAll(AARUSOFTWORDS_MainActivity.urls);
            }
            // Reversing the copy leaves urls oldest first: [red, blue, gone] is listed as [gone,
            // blue, red].
            Collections.reverse(newestFirst);
            isReversed = true;
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter(this, newestFirst));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
