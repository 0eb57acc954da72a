/*
 * Queries MediaStore for videos at least five minutes long, sorted by display name, and turns each
 * row into an instance holding the video's content URI, display name, duration and size. The class
 * plays two roles. As an activity, it runs the query from onCreate. As a value type, it fills the
 * list that the query builds, using the four-argument constructor. The list lives only inside
 * loadMediaStorageFile.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AccessMediaFromSharedStorage extends AppCompatActivity {
    /**
     * Fields are final and describe one video: the content URI plus the values read from the name,
     * duration and size columns.
     */
    private final Uri uri;
    private final String name;
    private final int duration;
    private static final String TAG = "AccessMediaFromStorage";
    private final long size;

    public AccessMediaFromSharedStorage(Uri uri, String name, int duration, long size) {

        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.size = size;
    }

    /**
     * Android creates activities through a public no-argument constructor, so this one sets every
     * field to null or zero.
     */
    public AccessMediaFromSharedStorage() {

        uri = null;
        name = null;
        duration = 0;
        size = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_media_from_shared_storage);

        loadMediaStorageFile(this);
    }

    /**
     * Column indexes are resolved once, then each cursor row becomes one list entry. Rows arrive
     * in sortOrder, so the list ends up alphabetical by display name.
     */
    public void loadMediaStorageFile(final Context context) {
        final List<AccessMediaFromSharedStorage> videos = new ArrayList<>();


        // Limiting the projection to these four columns means the cursor carries only what the
        // loop reads.
        final String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE
        };
        // Only videos that are at least five minutes long.
        final String[] selectionArgs = new String[]{
                String.valueOf(TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES))
        };

        // Display videos in alphabetical order based on their display name.
        final String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";
        // Try-with-resources closes the cursor even if a column lookup throws. The selection
        // "duration >= ?" binds 5 minutes converted to milliseconds, 300000, so a 299999 ms clip
        // is excluded and a 300000 ms one is kept.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Video.Media.DURATION + " >= ?",
                selectionArgs,
                sortOrder
        )) {

            // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent.
            // Looking indexes up before the loop avoids repeating the lookup for each row.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            Log.d(TAG, "idColumn:" + idColumn);

            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
            Log.d(TAG, "nameColumn:" + nameColumn);

            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            Log.d(TAG, "durationColumn:" + durationColumn);

            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            Log.d(TAG, "sizeColumn:" + sizeColumn);

            while (cursor.moveToNext()) {

                // Get values of columns for a given video.
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                // MediaStore durations are in milliseconds and are read here as an int.
                int duration = cursor.getInt(durationColumn);
                long size = cursor.getLong(sizeColumn);

                // Appends the row id to the collection URI, for example id 42 yields
                // EXTERNAL_CONTENT_URI followed by "/42", which addresses that single video.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

                // Stores column values and the contentUri in a local object
                // that represents the media file.
                videos.add(new AccessMediaFromSharedStorage(contentUri, name, duration, size));
            }
        }
    }
}
