/*
 * Generic page holder that subclasses extend with page-level fields. totalSize is never derived
 * from list.size(), so it can exceed the size of one page.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * One page of a list answer: the items and the total count the server reports.
 */
public class Group<T> {

    private List<T> list;
    private int totalSize;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
