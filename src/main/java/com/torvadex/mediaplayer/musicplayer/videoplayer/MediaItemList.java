/*
 * Holds a video URI string, a directory name and a flat list of video files. getAllMedia walks
 * every folder entry of the map and appends each file's absolute form to arrayListFiles, then
 * returns that same list. Repeated calls therefore keep appending, and the order follows HashMap
 * iteration.
 */
package com.torvadex.mediaplayer.musicplayer.videoplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MediaItemList {

    public String videoMediaUri;
    public String dirName;
    public ArrayList<File> arrayListFiles = new ArrayList<>();

    public String getVideoMediaUri() {
        return videoMediaUri;
    }

    public void setVideoMediaUri(String videoMediaUri) {
        this.videoMediaUri = videoMediaUri;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public ArrayList<File> getAllMedia(HashMap<File, List<File>> videoList) {

        Iterator<HashMap.Entry<File, List<File>>> iterator = null;
        try {
            iterator = videoList.entrySet().iterator();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        while (iterator.hasNext()) {
            HashMap.Entry<File, List<File>> pair = iterator.next();
            List<File> videos = pair.getValue();
            for (File file : videos) {
                // getAbsoluteFile resolves relative paths, so the list holds absolute paths.
                arrayListFiles.add(file.getAbsoluteFile());
            }
        }
        return arrayListFiles;
    }
}
