/*
 * Read-only holder for one district entry: its id, display name and sub-area names.
 */
package com.qualedex.application.model;

import java.util.List;

/**
 * A district of the filter menu with the names of its sub-areas.
 */
public class DistrictKeyValue {

    private String id;
    private String district;
    /**
     * Plain strings only, so a sub-area has no id of its own.
     */
    private List<String> subrange;

    public String getId() {
        return id;
    }

    public String getDistrict() {
        return district;
    }

    public List<String> getSubrange() {
        return subrange;
    }
}
