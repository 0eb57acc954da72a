/*
 * Each public method here builds one Intent from the calling activity and starts it at once, so
 * callers pass only an Activity and get nothing back. rateUs and moreApps share openStore, which
 * puts a path after the market scheme for a store app to open. share instead sends the web form of
 * the app's store link as plain text through a chooser.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torvadex.mediaplayer.musicplayer.videoplayer.PrivacyPolicyActivity;
import com.torvadex.mediaplayer.musicplayer.videoplayer.R;

/**
 * The drawer's actions: the privacy policy page, and this app's and its publisher's store pages.
 */
public class PromoUtil {

    private static final String STORE_URI = "market://";
    /**
     * The web form goes into shared text so a recipient without a store app can still open it.
     */
    private static final String STORE_APP_LINK = "https://play.google.com/store/apps/details?id=";

    public static void privacyPolicy(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    public static void rateUs(Activity activity) {
        openStore(activity, "details?id=" + activity.getPackageName());
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, STORE_APP_LINK + activity.getPackageName());
        // The chooser intent is what starts; the send intent travels inside it as EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void moreApps(Activity activity) {
        openStore(activity, "search?q=pub:" + activity.getString(R.string.publisher_name));
    }

    private static void openStore(Activity activity, String path) {
        // Uri.parse encodes nothing, so the path must already be a valid URI part.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI + path)));
    }
}
