/*
 * In onCreate the activity inflates activity_privacy_policy and loads the url field into its
 * WebView. Nothing else configures the WebView.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page at url in the layout's WebView.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Changing this value changes the page loadUrl shows.
     */
    private String url = "https://privacy-policy.example/home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        webView = findViewById(R.id.webView);
        webView.loadUrl(url);
    }
}
