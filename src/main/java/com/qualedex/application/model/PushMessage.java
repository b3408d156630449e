/*
 * Holds one push payload, and parser turns its JSON text into an object through JsonParser.
 */
package com.qualedex.application.model;

import util.JsonParser;

/**
 * A push payload: type 2 opens the main screen (a dialog when level > 5), others the url; msg may be HTML.
 */
public class PushMessage {

    /**
     * A long, unlike the string ids used by the other models.
     */
    private long id;
    private int type;
    private String title;
    private String msg;
    private String url;
    private int level;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Reads a push payload; null when it is not such a JSON object.
     */
    public static PushMessage parser(String json) {
        // Delegates entirely to JsonParser.parseObject; the null result on bad input comes from
        // there, so callers must check for it.
        return JsonParser.parseObject(json, PushMessage.class);
    }
}
