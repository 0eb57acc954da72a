/*
 * Shows a list of video files as rows, each with a Picasso thumbnail and the file name without its
 * extension. A tap reports the position and the file URI to the OnItemClickListener given at
 * construction. One static Picasso instance is shared by all instances of this adapter. It is
 * built once with PicassoVideoRequestHandler, and requests are passed to it with the SCHEME_VIDEO
 * prefix. The file list is kept by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.torvadex.mediaplayer.musicplayer.videoplayer.MediaItemList;
import com.torvadex.mediaplayer.musicplayer.videoplayer.OnItemClickListener;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;
import com.torvadex.mediaplayer.musicplayer.videoplayer.picasso.PicassoVideoRequestHandler;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class VideoFragmentAdapter extends RecyclerView.Adapter<VideoFragmentAdapter.ViewHolder> {
    private static final String TAG = "VIDEOFRAGMENTADAPTER";
    private Context context;
    /**
     * Caller's list; its indexes are the adapter positions used in binding and in click callbacks.
     */
    private ArrayList<File> arrayListOfAllMediaFile;
    private OnItemClickListener onItemClickListener;
    private MediaItemList mediaItemList = new MediaItemList();
    /**
     * Static, so it outlives any single adapter and is not rebuilt when the fragment makes a new
     * adapter.
     */
    private static Picasso picasso;
    private SimpleExoPlayer simpleExoPlayer;
    public VideoFragmentAdapter(Context context, ArrayList<File> arrayListOfAllMediaFile, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.arrayListOfAllMediaFile = arrayListOfAllMediaFile;
        this.onItemClickListener = onItemClickListener;
        // Building with the application context keeps this Picasso instance from holding the
        // calling activity. The video handler lets thumbnails load from the SCHEME_VIDEO prefix.
        // The first adapter builds it, and every later one shares its threads and cache.
        if (picasso == null) {
            PicassoVideoRequestHandler picassoVideoRequestHandler = new PicassoVideoRequestHandler();
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .addRequestHandler(picassoVideoRequestHandler)
                    .build();
        }
    }
    @Override
    public VideoFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_video_items,parent,false);
        return new VideoFragmentAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(VideoFragmentAdapter.ViewHolder holder, int position) {
        String displayName  = arrayListOfAllMediaFile.get(position).getName();
        // Uri.fromFile encodes characters such as "#", so the thumbnail and the listener get the
        // whole path.
        Uri uri = Uri.fromFile(arrayListOfAllMediaFile.get(position));

        // fit waits until the ImageView is measured and scales to its size, centerCrop fills it
        // and crops the overflow, and HIGH priority puts these requests ahead of normal ones; into
        // also cancels any earlier request still pending for a recycled ImageView.
        picasso
                .load(PicassoVideoRequestHandler.SCHEME_VIDEO + ":" + uri.getEncodedPath())
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.HIGH)
                .into(holder.imageView);

        // The regex strips the last dot and what follows: "trip.2019.mp4" becomes "trip.2019",
        // "clip" and "a.b." stay as they are, and ".hidden" becomes an empty string.
        holder.textView.setText(displayName.replaceFirst("[.][^.]+$", ""));
        // A new listener is set on every bind, so a recycled row always reports the position and
        // URI of the item it currently shows.
        holder.relativeLayout.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                onItemClickListener.onUriItemClick(position,uri);
                }
            }
        );

    }
    @Override
    public int getItemCount() {
        return arrayListOfAllMediaFile.size();
    }
    /**
     * Holds the looked-up views of one row, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private TextView textViewDuration;
        private ImageView imageView;
        private RelativeLayout relativeLayout;
        private ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTextViewVideoFragment);
            imageView = itemView.findViewById(R.id.imageView);
            relativeLayout = itemView.findViewById(R.id.relativeLayoutVideoFragment);
        }
    }
}
