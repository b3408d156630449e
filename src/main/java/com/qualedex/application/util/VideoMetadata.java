package com.qualedex.application.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class VideoMetadata {

    private MediaMetadataRetriever retriever;
    private long durationMs = 0;

    /**
     * Throws RuntimeException for an empty path or a missing file. The duration is read once here
     * and cached. The caller frees the retriever with release() when done.
     */
    public VideoMetadata(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("path must be not null !");
        }

        File file = new File(path);
        if (!file.exists()) {
            throw new RuntimeException("path file  not exists !");
        }

        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String s = getDurationString();
            // Duration is a millisecond string, for example "12345" becomes 12345. Missing metadata
            // gives 0; text that is not a number throws NumberFormatException.
            durationMs = !TextUtils.isEmpty(s)
                    ? Long.valueOf(s)
                    : 0l;
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    public String saveFrame(String filepath) {
        return BitmapUtil.saveBitmap(retriever.getFrameAtTime(), filepath);
    }

    public int getVideoHeight() {
        String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // -1 means the height is absent from the metadata.
        return !TextUtils.isEmpty(s) ? Integer.valueOf(s) : -1;
    }

    public String getDurationString() {
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public int getVideoWidth() {
        String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        // -1 means the width is absent from the metadata.
        return !TextUtils.isEmpty(s) ? Integer.valueOf(s) : -1;
    }

    /**
     * Frees the native retriever and its file handle; the other methods can't be called after it.
     */
    public void release() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
