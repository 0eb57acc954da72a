/*
 * Stand-in for the device's media database, which Robolectric does not have: a ContentProvider for
 * MediaStore's authority "media" keeping video rows in SQLite under MediaStore.Video.Media's column
 * names, and the media scanner that puts one row in it for each file of a folder.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "video";
    private SQLiteDatabase database;

    /** Installs the provider under MediaStore's authority, as the device has it. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The media scanner: a row (path, name, size) for every file under the folder. */
    public static void scan(ContentResolver resolver, File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(resolver, file);
                continue;
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Video.Media.SIZE, file.length());
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Video.Media._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MediaStore.Video.Media.DATA + " TEXT, "
                + MediaStore.Video.Media.DISPLAY_NAME + " TEXT, " + MediaStore.Video.Media.DURATION
                + " INTEGER, " + MediaStore.Video.Media.SIZE + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(TABLE, null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
