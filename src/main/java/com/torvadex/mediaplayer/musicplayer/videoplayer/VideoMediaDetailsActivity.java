/*
 * Lists one folder's videos passed in the launching Intent and starts VideoMediaPlayActivity when
 * a video is tapped. onCreate reads a File list from ARG_VIDEOS_LIST and a title from FILENAME,
 * then gives the list to VideoMediaDetailsAdapter with this activity as listener. Taps reach
 * onUriItemClick as a position and content Uri, and onItemClick has an empty body. The toolbar's
 * up arrow finishes the activity.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvadex.mediaplayer.musicplayer.videoplayer.adapter.VideoMediaDetailsAdapter;

import java.io.File;
import java.util.List;

public class VideoMediaDetailsActivity extends AppCompatActivity implements OnItemClickListener {

    /**
     * Callers put the video list under this key. FILENAME is private, so callers must use the
     * literal "FILENAME" for the title.
     */
    public static final String ARG_VIDEOS_LIST = "arg_videos_list";
    private static final String FILENAME = "FILENAME";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_media_details);


        RecyclerView recyclerViewVideo = findViewById(R.id.recycler_view_showValues);

        toolbar =   findViewById(R.id.toolbar_media);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Media Player");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        // Unchecked cast from the Serializable extra. A missing extra yields a null list, which is
        // handed on to the adapter.
        List<File> videos = (List<File>) intent.getSerializableExtra(ARG_VIDEOS_LIST);
        // The intent must carry FILENAME, because the next check calls equals on it.
        String filename = intent.getStringExtra(FILENAME);
        getSupportActionBar().setTitle(filename);

        // The folder named "0", the root of internal storage, is titled "Internal Storage".
        if (filename.equals("0")) {
            getSupportActionBar().setTitle("Internal Storage");
        } else {
            getSupportActionBar().setTitle(filename);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoMediaDetailsActivity.this);

        recyclerViewVideo.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound before they go back to the recycled pool.
        recyclerViewVideo.setItemViewCacheSize(20);
        recyclerViewVideo.setLayoutManager(linearLayoutManager);

        VideoMediaDetailsAdapter videoMediaDetailsAdapter = new VideoMediaDetailsAdapter(VideoMediaDetailsActivity.this, videos, this);

        recyclerViewVideo.setAdapter(videoMediaDetailsAdapter);

    }

    @Override
    public void onItemClick(int position, File file) {

    }

    /**
     * Passes the Uri as a string, the position and an empty Bundle under VIDEOMEDIAURI,
     * VIDEOMEDIAPOSITION and VIDEOBUNDLE. The player must read these exact keys.
     */
    @Override
    public void onUriItemClick(int position, Uri uri) {

        Bundle bundle = new Bundle();
        Intent videoStart = new Intent(this, VideoMediaPlayActivity.class);
        videoStart.putExtra("VIDEOMEDIAURI", uri.toString());
        videoStart.putExtra("VIDEOMEDIAPOSITION", position);
        videoStart.putExtra("VIDEOBUNDLE", bundle);
        startActivity(videoStart);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and finishes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
