/*
 * Lets Picasso load thumbnails for "video" URIs: canHandleRequest claims them, and load builds a
 * mini thumbnail from the URI's file path.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer.picasso;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Request;
import it.sephiroth.android.library.picasso.RequestHandler;

import java.io.IOException;

public class PicassoVideoRequestHandler extends RequestHandler {

    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request request) {
        String scheme = request.uri.getScheme();
        // Calling equals on the constant keeps this null-safe, so a URI without a scheme is
        // rejected.
        return SCHEME_VIDEO.equals(scheme);
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }

}
