/*
 * Media kinds a user can pick; each constant prints as its wildcard MIME type, so it can serve
 * directly as a type filter.
 */
package com.qualedex.component.mediapacker;

import java.util.EnumSet;
import java.util.Set;

/**
 * 可选择的媒体类型，toString() 为 MIME 通配类型
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    private final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Each call returns a new set, so callers may change it.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
