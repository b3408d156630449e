/*
 * Collects form values and files for a request in two ordered lists. Plain values go through
 * putString, which updates an existing key in place. RequestUtils reads getValueWrappers to build
 * query strings, and getParamString reuses that to produce a bare parameter string. Files are kept
 * apart with their key and the file name to send.
 */
package com.qualedex.component.network;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入顺序保存；同名参数再次加入时原位替换，null 值存为空字符串
 */
public class RequestParams {

    private final List<ValueWrapper> valueWrappers = new ArrayList<>();
    private final List<FileWrapper> fileWrappers = new ArrayList<>();

    public void put(String key, Object value) {
        // Any object is stored as String.valueOf of it, e.g. 3.5 becomes "3.5".
        putString(key, value == null ? null : String.valueOf(value));
    }

    public void putString(String key, String value) {
        if (value == null) {
            value = "";
        }
        // Linear search by key: putting a=1, b=2 and then a=3 gives a=3&b=2, with a still first.
        for (ValueWrapper wrapper : valueWrappers) {
            if (wrapper.key.equals(key)) {
                wrapper.value = value;
                return;
            }
        }
        ValueWrapper wrapper = new ValueWrapper();
        wrapper.key = key;
        wrapper.value = value;
        valueWrappers.add(wrapper);
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public void putFile(String key, File file) throws FileNotFoundException {
        // Directories and missing files throw FileNotFoundException carrying the path; files are
        // not de-duplicated, so one key may carry several files.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        FileWrapper wrapper = new FileWrapper();
        wrapper.key = key;
        wrapper.file = file;
        wrapper.customFileName = file.getName();
        fileWrappers.add(wrapper);
    }

    public List<ValueWrapper> getValueWrappers() {
        return valueWrappers;
    }

    public List<FileWrapper> getFileWrappers() {
        return fileWrappers;
    }

    /**
     * k=v&k2=v2，值经 UTF-8 编码
     */
    public String getParamString() {
        String url = RequestUtils.buildUrl(false, "", this);
        // buildUrl with an empty url yields "?k=v...", so the first character is cut; with no
        // values the result is the empty string, returned unchanged.
        return url.isEmpty() ? url : url.substring(1);
    }

    public static class ValueWrapper {
        public String key;
        public String value;
    }

    public static class FileWrapper {
        public String key;
        public File file;
        public String customFileName;
        public String contentType;
    }
}
