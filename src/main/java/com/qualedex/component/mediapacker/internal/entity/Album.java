/*
 * Builds an album from one row of an album cursor, taking its bucket display name, cover uri and
 * item count.
 */
package com.qualedex.component.mediapacker.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册：一行相册游标（bucket_id、bucket_display_name、uri、count）
 */
public class Album {

    private final String displayName;
    private final Uri cover;
    private final long count;

    private Album(String displayName, Uri cover, long count) {
        this.displayName = displayName;
        this.cover = cover;
        this.count = count;
    }

    public static Album fromCursor(Cursor cursor) {
        // The uri column may be null, and then the album has no cover.
        String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of these
        // columns, so the query must supply all three.
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                uri == null ? null : Uri.parse(uri),
                cursor.getLong(cursor.getColumnIndexOrThrow("count")));
    }

    public String getDisplayName(Context context) {
        return displayName;
    }

    public Uri getCover() {
        return cover;
    }

    public long getCount() {
        return count;
    }
}
