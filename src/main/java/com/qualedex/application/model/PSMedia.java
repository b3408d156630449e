/*
 * Tracks one picked image or video in stages: local paths and size first, then the upload type,
 * and once uploaded the remote path and URL. Every field is set on its own, so remotePath and
 * remoteUrl stay null until the upload step sets them. toString prints most of this state in one
 * line.
 */
package com.qualedex.application.model;

/**
 * A picked image (mediaType 0) or video (1): local files, and after upload its remote path (imgx750) and url.
 */
public class PSMedia {

    private String mimeType;
    /**
     * 0 marks an image and 1 a video. No other value is rejected here.
     */
    private int mediaType;
    /**
     * localOriginalPath and localThumbnailPath have setters only; nothing here reads them back.
     */
    private String localOriginalPath;
    private String localPath;
    private String localThumbnailPath;
    /**
     * width and height stay 0 until set.
     */
    private int width;
    private int height;
    private String uploadType;
    private String remotePath;
    private String remoteUrl;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setLocalOriginalPath(String localOriginalPath) {
        this.localOriginalPath = localOriginalPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    @Override
    public String toString() {
        // Leaves out localOriginalPath and localThumbnailPath. Null fields print as the text null.
        return "PSMedia{mimeType=" + mimeType + ", mediaType=" + mediaType + ", localPath=" + localPath
                + ", width=" + width + ", height=" + height + ", uploadType=" + uploadType
                + ", remotePath=" + remotePath + ", remoteUrl=" + remoteUrl + "}";
    }
}
