/*
 * Lists previously uploaded image URLs as thumbnails in a RecyclerView and opens a search for the
 * URL that is tapped. Each row loads its URL with Glide and falls back to the history_box
 * drawable. A tap starts either the multi-engine screen or the single browser screen with the URL
 * under "cloudurlishere", then finishes the hosting activity. The context must be an Activity,
 * because the click handler casts it to one.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import rhl.aarusoftwords.searchbyimagereverseimagesearch.AARUSOFTWORDS_BrowseActivity;
import rhl.aarusoftwords.searchbyimagereverseimagesearch.AARUSOFTWORDS_MultipleSearchEngineActivity;
import rhl.aarusoftwords.searchbyimagereverseimagesearch.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Holds the caller's list by reference, so changes made to it elsewhere appear only after the
     * adapter is notified.
     */
    ArrayList<String> urls;
    SharedPreferences sharedPreferences;
    boolean isMultipleEnable;

    public HistoryAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
        this.sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        // This is the first read; the click handler reads the flag again, so a setting changed
        // after the adapter was created is still honored.
        isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable", false);
    }

    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aarusoftwords_history_adapter, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, final int position) {
        // Glide loads the image asynchronously into the row's view and shows the drawable if
        // loading fails.
        Glide.with(context).load(urls.get(position)).error(R.drawable.history_box).into(holder.art);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMultipleEnable = sharedPreferences.getBoolean("isMultipleEnable", false);
                if (isMultipleEnable) {
                    Intent intent = new Intent(context, AARUSOFTWORDS_MultipleSearchEngineActivity.class);
                    intent.putExtra("cloudurlishere", urls.get(position));
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    Intent intent = new Intent(context, AARUSOFTWORDS_BrowseActivity.class);
                    intent.putExtra("cloudurlishere", urls.get(position));
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                // Set after either branch, so the opened screen treats the URL as an image search.
                AARUSOFTWORDS_BrowseActivity.isSearchByKeyword = false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // urls must not be null; an empty list shows no rows.
        return urls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView art;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The thumbnail is the view with id backImage in the row layout.
            art = itemView.findViewById(R.id.backImage);
        }

    }

}
