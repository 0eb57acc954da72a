/*
 * Click callbacks for list rows, reporting the row position together with either a File or a
 * content Uri.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import android.net.Uri;

import java.io.File;

public interface OnItemClickListener {
    void onItemClick(int position, File file);

    void onUriItemClick(int position,Uri uri);
}
