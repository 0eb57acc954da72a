/*
 * Inflates the details layout and sets up its RecyclerView with a vertical linear layout manager
 * and a cached view pool. newInstance stores a list in the arguments under "DATA". onViewCreated
 * reads the host activity's "BUNDLE" extra instead, taking the "VALUEOFDIR" and
 * "arrayListOfFileName" lists from it.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.R;

import java.util.ArrayList;

public class VideoMediaDetailsFragment extends Fragment {
    public static VideoMediaDetailsFragment newInstance(ArrayList arrayList){
        VideoMediaDetailsFragment fragment = new VideoMediaDetailsFragment();
        Bundle bundle = new Bundle();
        // The list is raw, so its elements must be Strings for the arguments bundle to be saved
        // and restored.
        bundle.putStringArrayList("DATA",arrayList);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_media_details,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_showValues);
        // The host activity must be started with a "BUNDLE" extra; without it, bundle is null and
        // the next line throws NullPointerException.
        Bundle bundle = getActivity().getIntent().getBundleExtra("BUNDLE");
        ArrayList listOfValues = bundle.getStringArrayList("VALUEOFDIR");
        ArrayList listOfFileNames = bundle.getStringArrayList("arrayListOfFileName");

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity());
        // Fixed size lets item changes skip a full relayout of the RecyclerView, and up to 20
        // off-screen rows are kept ready to reattach without rebinding.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
