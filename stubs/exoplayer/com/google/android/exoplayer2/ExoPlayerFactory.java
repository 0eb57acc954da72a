/*
 * Stand-in for ExoPlayer's old ExoPlayerFactory, which no served ExoPlayer still has. Only the
 * member VideoMediaPlayActivity calls; it hands on to 2.14.2's SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
