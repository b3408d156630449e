/*
 * Extends the paged Group with one notice held apart from the list; it stays null unless set.
 */
package com.qualedex.application.model;

/**
 * Notice list plus the latest notice, which the server sends under its own key.
 */
public class NoticeGroup<T> extends Group<T> {

    private Notice latestNotice;

    public Notice getLatestNotice() {
        return latestNotice;
    }

    public void setLatestNotice(Notice latestNotice) {
        this.latestNotice = latestNotice;
    }
}
