/*
 * RecyclerView adapter that shows one row per folder from a map of folder to its video files. Each
 * row shows the folder name, its last-modified date and how many videos it holds. Tapping a row
 * passes the position and folder File to the OnItemClickListener. Row order is fixed at
 * construction from the map's key set, so it follows HashMap iteration order rather than any sort.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocalFoldersAdapter extends RecyclerView.Adapter<LocalFoldersAdapter.ViewHolder> {
    /**
     * Maps each folder to the video files found in it. Lists are looked up here at bind time.
     */
    private final HashMap<File, List<File>> itemsMap;
    private final OnItemClickListener itemClickListener;
    private final List<File> itemsList;

    public LocalFoldersAdapter(HashMap<File, List<File>> itemsMap, OnItemClickListener itemClickListener) {

        // Snapshot of the keys taken once. Folders added to or removed from the map later do not
        // change the rows or getItemCount.
        itemsList = new ArrayList<>(itemsMap.keySet());
        this.itemsMap = itemsMap;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View folderView = inflater.inflate(R.layout.main_category_items, parent, false);

        return new ViewHolder(folderView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final File file = itemsList.get(position);

        holder.textView.setText(file.getName());

        Date lastModDate = new Date(file.lastModified());
        // The pattern yields a four-digit year, two-digit month and two-digit day, separated by
        // hyphens.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String mDate = formatter.format(lastModDate);

        // The key comes from itemsList, so the lookup finds a list as long as the map still holds
        // that folder.
        List<File> videos = itemsMap.get(file);

        // Counts of 0 and 1 use the singular, giving "1 video | date", while 3 gives "3 videos |
        // date".
        if (videos.size() <= 1) {
            holder.subtitleTextView.setText(videos.size() + " video | " + mDate);
        } else {
            holder.subtitleTextView.setText(videos.size() + " videos | " + mDate);
        }

        // The listener captures the position and folder as they were when this row was bound.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position, file);
            }
        });
    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private TextView subtitleTextView;
        private LinearLayout linearLayout;

        private ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivImageView);
            textView = itemView.findViewById(R.id.tvTextView);
            subtitleTextView = itemView.findViewById(R.id.tvTextView1);

            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }
}
