/*
 * A placeholder tab that inflates fragment_music and sets its one text view to "Music".
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvadex.mediaplayer.musicplayer.videoplayer.R;

public class MusicFragment extends Fragment {
    TextView textView;
    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restart.
     */
    public MusicFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_music, container,false);
        textView = view.findViewById(R.id.musicTestView);
        textView.setText("Music");
        return view ;
    }
}
