/*
 * Checks MainActivity as a user sees it: that the launcher resolves to it, that each bottom tab
 * swaps in its fragment and title, that the privacy screen loads its page, and that the drawer
 * opens, closes and starts its screens. Tests act through views and menu calls, then drain the
 * main looper so posted fragment transactions and the drawer's slide finish before asserting.
 * Started activities are only recorded by Robolectric, so the tests read them back from the
 * activity's shadow in the order they were started.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.LocalFolderFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.MusicFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.ProfileFragment;
import com.torvadex.mediaplayer.musicplayer.videoplayer.fragments.VideosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsWithFolderToolbarDrawerAndBottomNavigation() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry; asserting its class
        // first makes a changed launcher fail here rather than on a missing view.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume and makes the activity visible, so its layout is
        // inflated before findViewById.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Folder", toolbar.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNotNull(activity.findViewById(R.id.navigation_view));
        assertNotNull(activity.findViewById(R.id.bottom_navigation_view));
    }

    @Test
    public void eachTabShowsItsFragmentUnderItsTitle() {
        // Launched with storage granted, as after a user's yes to the request.
        MainActivity activity = Device.launchGranted();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation_view);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The three arrays are parallel: index i pairs a tab id with its fragment class and title,
        // and the order ends on the folder tab, so switching back to the starting tab is checked
        // too.
        int[] ids = {R.id.navigation_videos, R.id.navigation_music, R.id.navigation_profile, R.id.navigation_local};
        Class<?>[] fragments = {VideosFragment.class, MusicFragment.class, ProfileFragment.class, LocalFolderFragment.class};
        String[] titles = {"Videos", "Music", "Profile", "Folder"};

        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            // The tab listener's fragment transaction runs on the main looper; without idling,
            // findFragmentById would still see the previous fragment.
            ShadowLooper.idleMainLooper();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // A null fragment here throws on getClass, which also fails the test.
            assertEquals(fragments[i], shown.getClass());
            assertEquals(titles[i], toolbar.getTitle().toString());
        }
        // A second pass checks the text inside the music and profile fragments, not only their
        // classes.
        tabs.setSelectedItemId(R.id.navigation_music);
        ShadowLooper.idleMainLooper();
        assertEquals("Music", ((TextView) activity.findViewById(R.id.musicTestView)).getText().toString());
        tabs.setSelectedItemId(R.id.navigation_profile);
        ShadowLooper.idleMainLooper();
        assertEquals("Profile", ((TextView) activity.findViewById(R.id.profileTestView)).getText().toString());
    }

    @Test
    public void privacyPolicyShowsItsPage() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webView);
        // The shadow records the last URL given to the WebView, so no network load is needed.
        assertEquals("https://privacy-policy.example/home", shadowOf(page).getLastLoadedUrl());
    }

    /** Taps the toolbar's menu icon and lets the drawer's slide run: it moves as frames are drawn. */
    private static void tapMenuIcon(MainActivity activity) {
        // android.R.id.home is the item the toolbar's navigation icon sends.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Device.drawScreen(activity);
        // Idles again for work posted while the frame was drawn.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuIconTogglesTheDrawerAndItsItemsStartTheirScreens() {
        // Not granted: nothing in the drawer needs storage.
        MainActivity activity = Device.launch();
        ShadowActivity screen = shadowOf(activity);
        // Drops the intents recorded during launch so the checks below see only the drawer's.
        screen.clearNextStartedActivities();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.navigation_view);

        // Two taps prove the icon toggles the drawer rather than only opening it.
        tapMenuIcon(activity);
        assertTrue(drawer.isDrawerOpen(navigation));
        tapMenuIcon(activity);
        assertFalse(drawer.isDrawerOpen(navigation));

        Menu items = navigation.getMenu();
        String store = "market://";
        String app = activity.getPackageName();
        items.performIdentifierAction(R.id.about_app, 0);
        items.performIdentifierAction(R.id.app_language, 0);
        // About and language start no activity; null means neither recorded one.
        assertNull(screen.getNextStartedActivity());

        items.performIdentifierAction(R.id.privacy_policy, 0);
        // getNextStartedActivity removes one intent per call, so each check pairs with the item
        // tapped just before it.
        assertEquals(PrivacyPolicyActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        items.performIdentifierAction(R.id.rate_us, 0);
        assertEquals(store + "details?id=" + app, screen.getNextStartedActivity().getDataString());
        items.performIdentifierAction(R.id.share, 0);
        // Share starts a chooser, so the send intent is read out of its EXTRA_INTENT.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith, since this link starts with the web address rather than the market scheme.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app));
        items.performIdentifierAction(R.id.more_apps, 0);
        // The name after pub: must equal the publisher_name string resource.
        assertEquals(store + "search?q=pub:Torvadex", screen.getNextStartedActivity().getDataString());
    }
}
