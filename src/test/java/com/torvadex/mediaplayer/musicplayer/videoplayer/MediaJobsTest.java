/*
 * Runs the media features end to end against a temporary storage folder: videos() copies a bundled
 * clip to chosen paths and scans them into the media database, so the app's queries find real rows
 * that point at real files. Each test launches MainActivity through Device, clicks rows, and
 * builds each next screen from the intent the previous one recorded, since Robolectric records
 * started activities without starting them. ShadowMediaMetadataRetriever is primed with frames and
 * metadata before the screens that read them are built. idleUntil drains the main looper while
 * work off it, such as the player's loading, goes on.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import device.Device;
import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * The only permission the launch is expected to request.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Copies the test clip to each path under storage, then the media scanner indexes them. */
    private void videos(String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(storage.getRoot(), path);
            // Creates the folder part of the path, e.g. Movies for Movies/a.mp4.
            file.getParentFile().mkdirs();
            try (InputStream clip = getClass().getResourceAsStream("/clip.mp4")) {
                // Files.copy throws if the target exists, so every path given must be distinct.
                Files.copy(clip, file.toPath());
            }
        }
        // Registered before the scan, whose inserts go through the resolver to MediaStore's
        // authority.
        MediaStoreProvider.register();
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication().getContentResolver(), storage.getRoot());
    }

    /** The row of a list that shows the text in the view textId. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only rows currently laid out are children; a row scrolled off would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(text)) {
                return row;
            }
        }
        // Failing with the missing text names which row was expected.
        throw new AssertionError("no row " + text);
    }

    private static VideoMediaDetailsActivity openFolder(MainActivity main, String name) {
        row(main.findViewById(R.id.recycler_view_localFolder), R.id.tvTextView, name).performClick();
        // Clicking the folder row only records the details activity's intent; building from it
        // shows that screen, and each call consumes one intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(VideoMediaDetailsActivity.class, intent).setup().get();
    }

    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        // Sorted so the comparison ignores the order the adapter shows rows in.
        Collections.sort(texts);
        return texts;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, each moving the looper clock 10 ms and sleeping 5 ms of real time
        // for other threads: about 10 s of looper time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // A condition still false after the rounds fails here as a timeout.
        assertTrue(done.getAsBoolean());
    }

    private static ActivityController<VideoMediaPlayActivity> play(Activity from, Uri uri, int width, int height) {
        // The frame must be registered before the player screen is built, since its size decides
        // the orientation asserted later.
        ShadowMediaMetadataRetriever.addFrame(from, uri, 1L, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The video's URI travels as the string extra VIDEOMEDIAURI.
        assertEquals(uri.toString(), intent.getStringExtra("VIDEOMEDIAURI"));
        // The controller is returned so callers can drive pause, stop and destroy.
        return Robolectric.buildActivity(VideoMediaPlayActivity.class, intent).setup();
    }

    @Test
    public void folderListShowsEachFolderWithItsCountAndDate() throws Exception {
        // Two files in Movies and one in Camera give the counts 2 and 1, checking plural and
        // singular.
        videos("Movies/a.mp4", "Movies/b.mp4", "Camera/c.mp4");
        // Parsed in the default zone and moved to noon, twelve hours from either midnight, so a
        // formatter in the same zone shows 2024-03-05.
        long day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05").getTime() + 12 * 3600_000L;
        // Set after videos(), because copying files into a folder changes its modification time.
        new File(storage.getRoot(), "Movies").setLastModified(day);
        new File(storage.getRoot(), "Camera").setLastModified(day);

        List<String> rows = Device.folderRows(Device.launchGranted());
        Collections.sort(rows);
        // Each row is the name line, a newline, then count and date, as folderRows joins them.
        assertEquals(Arrays.asList("Camera\n1 video | 2024-03-05", "Movies\n2 videos | 2024-03-05"), rows);
    }

    @Test
    public void storagePermissionIsAskedForAndARefusalWithRationaleOpensSettings() throws Exception {
        videos("Movies/a.mp4");
        MainActivity activity = Device.launch();
        ShadowActivity screen = shadowOf(activity);
        screen.clearNextStartedActivities();
        // The launch asked for exactly the storage permission, and before any answer no folder
        // rows show.
        assertArrayEquals(new String[]{STORAGE}, screen.getLastRequestedPermission().requestedPermissions);
        assertTrue(Device.folderRows(activity).isEmpty());

        Device.answerPermission(activity, PackageManager.PERMISSION_DENIED);
        // A refusal without rationale starts nothing.
        assertNull(screen.getNextStartedActivity());
        // Refused, the tabs show no videos.
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_videos);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_videos_fragment)).getChildCount());

        // With rationale reported, the next refusal sends the user to this app's details page in
        // the system settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Device.answerPermission(activity, PackageManager.PERMISSION_DENIED);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        // Granted in the settings screen: coming back checks again and loads the folders.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The result code is CANCELED, as after pressing Back, so the reload must come from
        // checking the permission again.
        screen.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, Device.folderRows(activity).size());
    }

    @Test
    public void tappingAFolderListsItsVideosUnderItsName() throws Exception {
        // two.final checks that only the last extension is dropped; the folder named 0 is titled
        // Internal Storage below.
        videos("Clips/one.mp4", "Clips/two.final.mp4", "0/three.mp4");
        MainActivity main = Device.launchGranted();

        VideoMediaDetailsActivity clips = openFolder(main, "Clips");
        assertEquals("Clips", clips.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("one", "two.final"),
                texts(clips.findViewById(R.id.recycler_view_showValues), R.id.tvTextView1));
        // Works because the first openFolder already consumed the Clips intent.
        assertEquals("Internal Storage", openFolder(main, "0").getSupportActionBar().getTitle().toString());

        // The up arrow finishes the details screen.
        clips.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(clips.isFinishing());
    }

    @Test
    public void tappingAVideoPlaysItInTheShapeOfItsFirstFrame() throws Exception {
        videos("Clips/wide.mp4");
        VideoMediaDetailsActivity clips = openFolder(Device.launchGranted(), "Clips");
        RecyclerView list = clips.findViewById(R.id.recycler_view_showValues);
        list.getChildAt(0).performClick();

        // 320 by 240 is wider than tall, so landscape.
        ActivityController<VideoMediaPlayActivity> screen = play(clips, Uri.fromFile(new File(storage.getRoot(), "Clips/wide.mp4")), 320, 240);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());
        Player player = ((PlayerView) screen.get().findViewById(R.id.exoPlayer_view)).getPlayer();
        // Playback starts without a user tap.
        assertTrue(player.getPlayWhenReady());
        // Waits until the clip has played to its end.
        idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertNull(player.getPlayerError());
        assertEquals(2, player.getCurrentTrackGroups().length);

        // Pause and stop clear playWhenReady; destroy releases the player, which leaves it idle.
        screen.pause().stop();
        assertFalse(player.getPlayWhenReady());
        screen.destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void videosTabShowsEveryVideoInATwoColumnGridWithThumbnails() throws Exception {
        // A "#" in a name must neither cut its thumbnail's path nor its player's.
        videos("Movies/a #1.mp4", "Camera/b.mp4");
        // The plain file path is the key the metadata and frame are stored under.
        String path = new File(storage.getRoot(), "Movies/a #1.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame sits at 500,000 µs, half the 1000 ms duration given above (1,000,000 µs).
        ShadowMediaMetadataRetriever.addFrame(path, 500_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        MainActivity main = Device.launchGranted();

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.navigation_videos);
        ShadowLooper.idleMainLooper();
        assertEquals("Videos", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = main.findViewById(R.id.recycler_view_videos_fragment);
        // Two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Names drop the extension and keep the #.
        assertEquals(Arrays.asList("a #1", "b"), texts(grid, R.id.tvTextViewVideoFragment));

        View cell = row(grid, R.id.tvTextViewVideoFragment, "a #1");
        ImageView thumbnail = cell.findViewById(R.id.imageView);
        // The thumbnail appears later, so the test waits for a drawable.
        idleUntil(() -> thumbnail.getDrawable() != null);

        // A square first frame counts as portrait.
        cell.performClick();
        // 240 by 240 is not wider than tall, so it is shown in portrait.
        VideoMediaPlayActivity screen = play(main, Uri.fromFile(new File(path)), 240, 240).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        Player player = ((PlayerView) screen.findViewById(R.id.exoPlayer_view)).getPlayer();
        // Stops waiting on an error too, so the next line reports it instead of a timeout.
        idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED || player.getPlayerError() != null);
        assertNull(player.getPlayerError());

        // A video whose first frame cannot be decoded still opens, in portrait.
        row(grid, R.id.tvTextViewVideoFragment, "b").performClick();
        // No frame was registered for b, so the player screen gets none to measure.
        Intent blank = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, Robolectric.buildActivity(VideoMediaPlayActivity.class, blank).setup().get().getRequestedOrientation());
    }

    @Test
    public void longVideosQueryRunsAgainstTheMediaDatabase() {
        // Registered directly: these rows have durations but no files behind them.
        MediaStoreProvider.register();
        // One duration just under 300,000, one at it and one well above, so a filter on duration
        // has rows on both sides of its bound.
        for (int duration : new int[]{299_999, 300_000, 3_600_000}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DISPLAY_NAME, duration + ".mp4");
            row.put(MediaStore.Video.Media.DURATION, duration);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        // No assertion: passes if creating the activity and running its query against these rows
        // throws nothing.
        Robolectric.buildActivity(AccessMediaFromSharedStorage.class).setup();
    }
}
