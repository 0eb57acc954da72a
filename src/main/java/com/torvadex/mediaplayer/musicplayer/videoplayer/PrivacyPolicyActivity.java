package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * onCreate only sets the activity_privacy_policy layout.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView webView;
    private String url = "https://privacy-policy.example/home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
