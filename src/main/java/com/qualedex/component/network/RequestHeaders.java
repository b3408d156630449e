/*
 * Ordered list of request headers; the list itself is returned, so callers add ValueWrapper
 * entries to it and repeated keys are kept.
 */
package com.qualedex.component.network;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求头，按顺序发送，允许重复
 */
public class RequestHeaders {

    private final List<ValueWrapper> valueWrappers = new ArrayList<>();

    public List<ValueWrapper> getValueWrappers() {
        return valueWrappers;
    }

    public static class ValueWrapper {
        public String key;
        public String value;
    }
}
