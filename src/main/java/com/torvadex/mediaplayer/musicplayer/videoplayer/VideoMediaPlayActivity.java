/*
 * Plays one video, given as a URI string in the launching intent, with ExoPlayer inside a
 * PlayerView. onCreate builds the player and an extractor media source for that URI. It then reads
 * the first decoded frame to choose landscape or portrait, and prepares the source. onStart and
 * onStop switch play-when-ready on the same player, so playback runs while the activity is visible
 * and pauses when it is hidden. onDestroy stops and releases the player and clears the field. The
 * action bar gets an up arrow but is hidden.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public class VideoMediaPlayActivity extends AppCompatActivity {

    /**
     * Tag for the debug log that prints the rotation metadata in setOrientation.
     */
    private static final String TAG = "VideoMediaPlayActivity";
    private SimpleExoPlayer player ;
    private Uri uri;
    /**
     * Written by setOrientation: 1 when the first frame is wider than tall, 0 otherwise; onCreate
     * maps 1 to landscape and every other value to portrait.
     */
    int rotateValue;
    /**
     * Pixel size of the first decoded frame; set only when setOrientation gets a frame, otherwise
     * left at 0.
     */
    int videoWidth;
    int videoHeight;
    PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_media_play);
        playerView = findViewById(R.id.exoPlayer_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().hide();

        // VideosFragment.onUriItemClick writes this extra as uri.toString(), so parsing it gives
        // back the file URI that the adapter built.
        uri = Uri.parse(getIntent().getStringExtra("VIDEOMEDIAURI"));
        int position = getIntent().getIntExtra("VIDEOMEDIAPOSITION",0);
        Bundle bundle = getIntent().getBundleExtra("VIDEOBUNDLE");

        // The player made here is the one that every lifecycle method below and releasePlayer act
        // on.
        player = ExoPlayerFactory.newSimpleInstance(
                this,
                new DefaultTrackSelector()
        );

        playerView.setPlayer(player);
        // DefaultDataSourceFactory serves file and content URIs as well as network ones; the user
        // agent string is only sent on network requests.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exo-demo"));
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        // Creating the source does not load anything yet; reading starts when player.prepare is
        // called below.
        MediaSource mediaSource = mediaSourceFactory.createMediaSource(uri);

        // This must run before the orientation is requested, because it fills rotateValue. If the
        // retriever fails, decodes no first frame or the SDK is below JELLY_BEAN_MR1, rotateValue
        // stays 0 and the screen goes portrait.
        setOrientation();
        if(rotateValue == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Prepare starts buffering, but frames only play once play-when-ready is set in onStart.
        player.prepare(mediaSource);

        playerView.setPlayer(player);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first show and again each time the activity returns from onStop, so playback
        // resumes where it paused.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pausing in onStop rather than onPause keeps the video running while the activity is
        // visible but not focused, for example in multi-window mode.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy so its decoders are freed while the
        // activity still exists.
        releasePlayer();
        super.onDestroy();
    }
    /**
     * The null check makes a second call harmless; once the field is null, no player is left to
     * act on.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Example: a 1920x1080 first frame gives rotateValue 1 (landscape), a 720x1280 or 1080x1080
     * frame gives 0 (portrait); the rotation string is only logged.
     */
    private void setOrientation(){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN_MR1){
                retriever.setDataSource(this, uri);
                // The no-argument getFrameAtTime returns a representative frame from anywhere in
                // the video, or null when none can be decoded.
                Bitmap bitmap = retriever.getFrameAtTime();

                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // The size comes from the decoded bitmap and not from the height and width
                // metadata strings read above. With no frame, rotateValue stays 0.
                if (bitmap == null) {
                    return;
                }
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                rotateValue = -1;
                Log.d(TAG, "onCreate: "+rotation);
                // Only a strictly wider frame counts as landscape, so square videos open in
                // portrait.
                if(videoWidth > videoHeight){
                    rotateValue = 1;
                }else {
                    rotateValue = 0;
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Released on every path, also when setDataSource throws or no frame is decoded.
            try {
                // release is declared to throw IOException, which is why it sits in its own try.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Finishing returns to whichever screen started this activity.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
