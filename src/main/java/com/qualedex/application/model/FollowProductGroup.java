/*
 * Adds the category menu to a paged Group. The field name must stay categorys to match the key.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * Followed products plus the category menu sent under "categorys".
 */
public class FollowProductGroup<T> extends Group<T> {

    private List<FollowProductMenu> categorys;

    public void setCategorys(List<FollowProductMenu> categorys) {
        this.categorys = categorys;
    }
}
