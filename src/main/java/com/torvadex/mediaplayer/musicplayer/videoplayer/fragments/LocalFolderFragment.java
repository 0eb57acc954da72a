/*
 * Shows the folders of a media map, each folder mapped to its video files, using
 * LocalFoldersAdapter in a vertical list. The map comes from the fragment arguments under
 * "AllMedia". Tapping a folder opens VideoMediaDetailsActivity with that folder's file list and
 * the folder name. URI clicks are ignored here.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.LocalFoldersAdapter;
import com.torvadex.mediaplayer.musicplayer.videoplayer.OnItemClickListener;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;
import com.torvadex.mediaplayer.musicplayer.videoplayer.VideoMediaDetailsActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LocalFolderFragment extends Fragment implements OnItemClickListener {
    /**
     * Folder as key and its video files as value; stays null when the fragment has no arguments.
     */
    private HashMap<File, List<File>> allMedia;
    private static final String ALLMEDIA = "AllMedia";
    private static final String FILENAME = "FILENAME";
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_folder,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerViewShowVideos = view.findViewById(R.id.recycler_view_localFolder);
        Bundle bundle  = getArguments();
        if (bundle != null) {
            // The cast is unchecked, so the "AllMedia" argument must hold a HashMap of File to
            // List of File or later reads fail.
            allMedia = (HashMap<File, List<File>>) bundle.getSerializable(ALLMEDIA);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerViewShowVideos.setLayoutManager(linearLayoutManager);
        LocalFoldersAdapter foldersAdapter = new LocalFoldersAdapter(allMedia,this);
        recyclerViewShowVideos.setAdapter(foldersAdapter);
    }
    @Override
    public void onItemClick(int position, File file) {
        Intent intent = new Intent(getActivity(), VideoMediaDetailsActivity.class);
        // The clicked file must be a key of allMedia; for any other file get returns null and the
        // extra carries null.
        intent.putExtra(VideoMediaDetailsActivity.ARG_VIDEOS_LIST, (Serializable) allMedia.get(file));
        // getName gives only the last path segment, so "/sdcard/Movies" is sent as "Movies".
        intent.putExtra(FILENAME,file.getName());
        startActivity(intent);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {super.onDetach();}
    @Override
    public void onUriItemClick(int position, Uri uri) {}

}
