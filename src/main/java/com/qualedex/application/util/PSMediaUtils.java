/*
 * Turns a picked content URI into a PSMedia that describes a local copy. fromUri reads the MIME
 * type, copies the content into the storage directory under a timestamped name, and then passes it
 * to processImage or processVideo. Images may be shrunk and given a thumbnail through
 * ImageCompressor, while videos get their size and a cover frame from VideoMetadata. Any other
 * MIME type, or any exception while copying or processing, is logged and gives null.
 */
package com.qualedex.application.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.file.MediaStoreHelper;

import com.qualedex.application.model.PSMedia;

import log.Logger;

import config.AdConfig;

import image.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PSMediaUtils {

    /**
     * 将源文件处理到目标路径
     *
     * @param limitCompress   是否压缩
     * @param createThumbnail 是否创建缩略图
     */
    public static PSMedia fromUri(Context context, Uri uri, boolean limitCompress, boolean createThumbnail) {
        if (uri == null) {
            return null;
        }

        PSMedia media = null;
        try {
            // Every exception from here on, including one caused by a missing type, is caught
            // below, logged, and leads to a null result.
            String mimeType = context.getContentResolver().getType(uri);
            if (mimeType.startsWith("image")) {
                //处理照片
                String format = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String filePath = AdConfig.getStorageDir() + "/" + format;
                MediaStoreHelper.copyUriToFile(context, uri, new File(filePath));
                media = processImage(context, mimeType, filePath, limitCompress, createThumbnail);
            } else if (mimeType.startsWith("video")) {
                //处理视频
                String format = String.format("VIDEO_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String filePath = AdConfig.getStorageDir() + "/" + format;
                MediaStoreHelper.copyUriToFile(context, uri, new File(filePath));
                media = processVideo(context, mimeType, filePath, limitCompress);
            }

            Logger.info("IMUtils", "path:" + media.getLocalPath() + " mimeType:" + mimeType + " width:" + media.getWidth() + " height:" + media.getHeight());
        } catch (Exception e) {
            Logger.info("PSMediaUtils", "文件处理失败:" + e.getMessage());
        }
        return media;
    }


    /**
     * With limitCompress, the copy is re-encoded into a new JPEG that fits 720x1280 at quality 80,
     * and all later steps use that file. The thumbnail is made from whichever file is current, at
     * 360x720 and quality 70 under thumb/. LocalOriginalPath keeps the uncompressed copy, and
     * LocalPath points at the final file. On IOException, the uncompressed copy's size is used,
     * and it serves as both the local path and the thumbnail.
     */
    private static PSMedia processImage(Context context, String mimeType, String filePath, boolean limitCompress, boolean createThumbnail) {
        PSMedia media = new PSMedia();
        media.setMimeType(mimeType);
        try {
            File file = new File(filePath);
            //限制尺寸和大小
            if (limitCompress) {
                String format = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String savePath = AdConfig.getStorageDir() + "/" + format;
                file = ImageCompressor.compress(file, 720, 1280, Bitmap.CompressFormat.JPEG, 80, savePath);
            }
            //生成指定尺寸的缩略图
            if (createThumbnail) {
                String format = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String savePath = AdConfig.getStorageDir() + "/thumb/" + format;
                File thumbnailFile = ImageCompressor.compress(file, 360, 720, Bitmap.CompressFormat.JPEG, 70, savePath);
                media.setLocalThumbnailPath(thumbnailFile.getPath());
            }
            int[] sizeArray = BitmapUtil.getImageSize(file.getPath());
            media.setMediaType(0);
            media.setLocalOriginalPath(filePath);
            media.setLocalPath(file.getPath());
            media.setWidth(sizeArray[0]);
            media.setHeight(sizeArray[1]);
        } catch (IOException e) {
            Logger.error("IMUtils", "图片处理失败:" + e.getMessage());

            int[] sizeArray = BitmapUtil.getImageSize(filePath);
            media.setWidth(sizeArray[0]);
            media.setHeight(sizeArray[1]);
            media.setLocalPath(filePath);

            media.setLocalThumbnailPath(filePath);
        }
        return media;
    }

    /**
     * Media type 1 marks video, where images use 0. Width and height come from VideoMetadata, a
     * cover frame is saved under thumb/, and the reader is released before the media is returned.
     */
    private static PSMedia processVideo(Context context, String mimeType, String filePath, boolean limitCompress) {
        PSMedia media = new PSMedia();
        media.setMimeType(mimeType);
        media.setMediaType(1);

        VideoMetadata metadata = new VideoMetadata(filePath);
        media.setWidth(metadata.getVideoWidth());
        media.setHeight(metadata.getVideoHeight());
        //生成封面图
        String thumb = metadata.saveFrame(AdConfig.getStorageDir() + "/thumb/");
        metadata.release();
        media.setLocalPath(filePath);
        media.setLocalThumbnailPath(thumb);
        return media;
    }
}
