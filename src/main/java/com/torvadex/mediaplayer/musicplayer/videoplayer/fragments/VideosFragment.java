/*
 * Shows every video in one two-column grid. It reads the folder-to-files map from the "AllMedia"
 * argument and flattens it through MediaItemList.getAllMedia into a single list for
 * VideoFragmentAdapter. Tapping a thumbnail starts VideoMediaPlayActivity with the file URI as a
 * string and the grid position. Folder clicks are ignored.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.MediaItemList;
import com.torvadex.mediaplayer.musicplayer.videoplayer.OnItemClickListener;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;
import com.torvadex.mediaplayer.musicplayer.videoplayer.VideoMediaPlayActivity;
import com.torvadex.mediaplayer.musicplayer.videoplayer.adapter.VideoFragmentAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideosFragment extends Fragment implements OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView textView;
    /**
     * Folder as key and its files as value, as passed in the arguments; stays null when there are
     * no arguments.
     */
    private HashMap<File, List<File>> allMedia;
    private static final String ALLMEDIA = "AllMedia";
    private ArrayList arrayList;
    /**
     * Starts empty and is replaced in onViewCreated by the flattened list that the adapter shows.
     */
    private ArrayList<File> arrayListOfAllMediaFile = new ArrayList<>();
    private MediaItemList mediaItemList = new MediaItemList();
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videos, container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view_videos_fragment);
        textView = view.findViewById(R.id.videosTestView);
        Bundle bundle  = getArguments();
        if (bundle != null) {
            allMedia = (HashMap<File, List<File>>) bundle.getSerializable(ALLMEDIA);
        }
        // This must run before setRecycler, because the adapter keeps the list reference it is
        // given.
        arrayListOfAllMediaFile = mediaItemList.getAllMedia(allMedia);
        setRecycler();
    }

    private void setRecycler() {
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen cells bound, so scrolling back does not reload their
        // thumbnails.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(gridLayoutManager);
        VideoFragmentAdapter videoFragmentAdapter =
                new VideoFragmentAdapter(getActivity(),arrayListOfAllMediaFile,this);
        recyclerView.setAdapter(videoFragmentAdapter);
    }
    @Override
    public void onUriItemClick(int position, Uri uri) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(),VideoMediaPlayActivity.class);
        // These extra keys must match the ones VideoMediaPlayActivity.onCreate reads; the position
        // is read there with a default of 0.
        intent.putExtra("VIDEOMEDIAURI",uri.toString());
        intent.putExtra("VIDEOMEDIAPOSITION",position);
        intent.putExtra("VIDEOBUNDLE",bundle);
        startActivity(intent);
    }
    @Override
    public void onItemClick(int position, File file) {}
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }


}
