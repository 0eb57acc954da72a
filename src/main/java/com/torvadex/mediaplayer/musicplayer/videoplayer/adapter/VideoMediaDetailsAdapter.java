/*
 * Lists the video files of one folder in a RecyclerView, each row with a Picasso thumbnail and the
 * name without its extension. A tap on a row passes the position and file URI to
 * OnItemClickListener.onUriItemClick. The static Picasso instance belongs to this class alone and
 * is separate from the one in VideoFragmentAdapter, so each adapter class keeps its own cache. It
 * is built by the first constructor and reused by all later instances.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.OnItemClickListener;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;
import com.torvadex.mediaplayer.musicplayer.videoplayer.picasso.PicassoVideoRequestHandler;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VideoMediaDetailsAdapter extends RecyclerView.Adapter<VideoMediaDetailsAdapter.ViewHolder> {
    private Context context;
    private List<File> files;
    private OnItemClickListener onItemClickListener;
    /**
     * Static, so every adapter of this class shares one instance and its cache.
     */
    private static Picasso picasso;

    public VideoMediaDetailsAdapter(Context context, List<File> files, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.files = files;
        this.onItemClickListener = onItemClickListener;
        // The first adapter builds a Picasso instance with the video request handler, and every
        // later one shares its threads and cache.
        if (picasso == null) {
            PicassoVideoRequestHandler picassoVideoRequestHandler = new PicassoVideoRequestHandler();
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(picassoVideoRequestHandler)
                    .build();
        }
    }

    @Override
    public VideoMediaDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_media_details_items,parent,false);
        return new VideoMediaDetailsAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(VideoMediaDetailsAdapter.ViewHolder holder, int position) {
        File file = files.get(position);
        // Uri.fromFile percent-encodes the path; for example "/sdcard/Movies/a b.mp4" gives the
        // encoded path "/sdcard/Movies/a%20b.mp4", which is put after the SCHEME_VIDEO prefix.
        Uri uri = Uri.fromFile(file);

        // No priority is set, so these thumbnails load at Picasso's normal priority.
        picasso
                .load(PicassoVideoRequestHandler.SCHEME_VIDEO + ":" + uri.getEncodedPath())
                .fit()
                .centerCrop()
                .into(holder.imageView);

        // Drops the text from the last dot to the end: "clip.final.mkv" shows as "clip.final".
        holder.textView.setText(file.getName().replaceFirst("[.][^.]+$",""));
        holder.linearLayout.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and URI are captured at bind time; rebinding a recycled row
                    // installs a fresh listener with the new values.
                    onItemClickListener.onUriItemClick(position,uri);
                }
            }
        );

    }
    @Override
    public int getItemCount() {
        return files.size();
    }
    /**
     * Static nested class, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private LinearLayout linearLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTextView1);
            imageView = itemView.findViewById(R.id.ivImageView1);
            linearLayout = itemView.findViewById(R.id.linearLayout1);
        }
    }
}
