/*
 * Main screen with a toolbar-driven navigation drawer and a bottom navigation bar that swaps
 * fragments into frame_container. It also scans MediaStore videos into allMedia, grouped by parent
 * folder. One second after creation it checks storage permission. If the permission is granted, it
 * scans and shows LocalFolderFragment. If not, it requests the permission, and
 * onRequestPermissionsResult repeats the scan or sends the user to app settings, after which
 * onActivityResult checks again. The folder and video tabs receive allMedia in their argument
 * bundle, so each sees the map that is current when the tab is selected.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.LocalFolderFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.MusicFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.ProfileFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.VideosFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.utils.PromoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Request codes used for the permission dialog and the settings screen.
     * onRequestPermissionsResult and onActivityResult do not compare against them.
     */
    private static final int REQ_CODE_WRITE_EXTERNAL_STORAGE = 1;
    private static final int REQ_CODE_PERMISSION_SETTING = 2;
    private static final String ALLMEDIA = "AllMedia";
    private DrawerLayout navigationDrawerLayout;
    private static final String TAG = "MainActivity";
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced with a new map by loadDataMediaFile, not mutated in place.
     */
    private HashMap<File, List<File>> allMedia = new HashMap<>();
    private Toolbar toolbar;
    private TextView textView;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        // This icon acts as the up button, which onSupportNavigateUp uses to toggle the drawer.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Folder");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textView = findViewById(R.id.noMediaFileTextView);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        navigationDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);

        setNavigationDrawer(navigationView);

        // The permission check and first load run one second after onCreate on this thread's
        // looper. Until then allMedia is empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissionAndLoadData();
            }
        }, 1000);

        // This activity handles bottom-bar taps through onNavigationItemSelected.
        BottomNavigationView navView = findViewById(R.id.bottom_navigation_view);
        navView.setOnNavigationItemSelectedListener(this);
    }

    /**
     * Drawer taps go through onOptionsItemSelected, and returning true marks the drawer item as
     * handled.
     */
    private void setNavigationDrawer(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                onOptionsItemSelected(menuItem);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // IDs listed here are consumed and return true. Any other ID falls through to the
        // superclass.
        switch (item.getItemId()) {

            case R.id.about_app:
                break;
            case R.id.app_language:
                break;
            case R.id.privacy_policy:
                PromoUtil.privacyPolicy(this);
                break;
            case R.id.rate_us:
                PromoUtil.rateUs(this);
                break;
            case R.id.share:
                PromoUtil.share(this);
                break;
            case R.id.more_apps:
                PromoUtil.moreApps(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The up button opens the drawer when it is closed and closes it when it is open, then defers
     * to the superclass.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (navigationDrawerLayout.isDrawerOpen(navigationView)) {
            navigationDrawerLayout.closeDrawer(navigationView);
        } else {
            navigationDrawerLayout.openDrawer(navigationView);
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for any unlisted item. loadFragment then returns false and the bottom bar
        // does not select it.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.navigation_local:
                toolbar.setTitle("Folder");
                fragment = getLocalFragmentData();
                break;
            case R.id.navigation_videos:
                toolbar.setTitle("Videos");
                Bundle allMediaBundle = new Bundle();
                fragment = new VideosFragment();
                // The fragment gets the same map instance. If loadDataMediaFile has not run yet,
                // ALLMEDIA holds an empty map.
                allMediaBundle.putSerializable(ALLMEDIA, allMedia);
                fragment.setArguments(allMediaBundle);
                break;
            case R.id.navigation_music:
                toolbar.setTitle("Music");
                fragment = new MusicFragment();
                break;
            case R.id.navigation_profile:
                toolbar.setTitle("Profile");
                fragment = new ProfileFragment();
                break;
        }
        return loadFragment(fragment);
    }

    /**
     * Builds a new folder fragment each time, carrying whichever allMedia map the field holds at
     * that moment.
     */
    private Fragment getLocalFragmentData() {
        Fragment fragment;
        fragment = new LocalFolderFragment();
        Bundle allMediaBundle = new Bundle();
        allMediaBundle.putSerializable(ALLMEDIA, allMedia);
        fragment.setArguments(allMediaBundle);
        return fragment;
    }

    /**
     * replace removes whatever fragment occupies frame_container. commit schedules the change
     * rather than applying it immediately.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            return true;
        }
        return false;
    }

    /**
     * When permission is missing, isStoragePermissionGranted has already issued the request.
     * Loading then resumes in onRequestPermissionsResult.
     */
    private void checkPermissionAndLoadData() {
        if (isStoragePermissionGranted()) {
            loadDataMediaFile();
            loadFragment(getLocalFragmentData());
        }
    }

    /**
     * Swaps the field to a fresh map. Fragments created earlier keep the map they were given.
     */
    private void loadDataMediaFile() {
        allMedia = getAllMedia();
    }

    /**
     * The query passes a null projection, so all columns come back, and the DATA path of each
     * video is grouped under its parent folder. For example, paths .../Movies/a.mp4 and
     * .../Movies/b.mp4 produce one Movies key with [a.mp4, b.mp4]. Any exception is printed and
     * the entries gathered so far are returned. The finally block always closes the cursor.
     */
    public HashMap<File, List<File>> getAllMedia() {

        HashMap<File, List<File>> videoList = new HashMap<>();
        List<File> folderVideos;
        Log.d(TAG, "AllMedia");
        Cursor cursor = getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    File file = new File(data);
                    File parentFile = file.getParentFile();
                    // File equality compares paths, so videos from the same directory share one
                    // list. The first video seen in a folder creates that folder's list.
                    if (!videoList.containsKey(parentFile)) {
                        videoList.put(parentFile, new ArrayList<File>());
                    }

                    folderVideos = videoList.get(parentFile);
                    folderVideos.add(file);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant triggers an asynchronous request
     * and returns false right away. The answer arrives later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {

        boolean isPermissionGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted");
                isPermissionGranted = true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_CODE_WRITE_EXTERNAL_STORAGE);
                isPermissionGranted = false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    /**
     * Only the first result is checked. A grant scans and shows the folder list. A denial opens
     * app settings only when shouldShowRequestPermissionRationale returns true, and otherwise does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("permission", "Permission: " + permissions[0] + "was " + grantResults[0]);

            loadDataMediaFile();
            loadFragment(getLocalFragmentData());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openPermissionSetting();
        }
    }

    /**
     * Opens the system details page for this package. Returning from it lands in onActivityResult.
     */
    private void openPermissionSetting() {

        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQ_CODE_PERMISSION_SETTING);
    }

    /**
     * Any returning result re-runs the permission check. If the permission is still missing, the
     * request dialog appears again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkPermissionAndLoadData();
    }
}
