/*
 * Stand-in for ExoPlayer's old ExtractorMediaSource, which no served ExoPlayer still has. Only the
 * members VideoMediaPlayActivity calls; it hands on to 2.14.2's ProgressiveMediaSource.Factory.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    private ExtractorMediaSource() {
    }

    public static final class Factory {
        private final ProgressiveMediaSource.Factory progressiveFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressiveFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return progressiveFactory.createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
