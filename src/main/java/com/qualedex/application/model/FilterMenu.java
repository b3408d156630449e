/*
 * Holds filter-menu choices as plain fields: seven groups typed FilterMenuKey, plus district and
 * props groups that each pair a name with a list of entries. There is no logic. Every field starts
 * null, and each accessor reads or writes one field directly.
 */
package com.qualedex.application.model;

import java.util.List;

public class FilterMenu {

    /**
     * Field names keep their underscore form and the accessors mirror them, so renaming a field
     * also changes its getter and setter names.
     */
    private FilterMenuKey state;
    private FilterMenuKey category;
    private DistrictBean district;
    private FilterMenuKey price_range;
    private PropsBean props;
    private FilterMenuKey capital;
    private FilterMenuKey sort;
    private FilterMenuKey supplier_type;
    private FilterMenuKey time_bucket;

    public FilterMenuKey getState() {
        return state;
    }

    public void setState(FilterMenuKey state) {
        this.state = state;
    }

    public FilterMenuKey getCategory() {
        return category;
    }

    public void setCategory(FilterMenuKey category) {
        this.category = category;
    }

    public DistrictBean getDistrict() {
        return district;
    }

    public void setDistrict(DistrictBean district) {
        this.district = district;
    }

    public FilterMenuKey getPrice_range() {
        return price_range;
    }

    public void setPrice_range(FilterMenuKey price_range) {
        this.price_range = price_range;
    }

    public PropsBean getProps() {
        return props;
    }

    public void setProps(PropsBean props) {
        this.props = props;
    }

    public FilterMenuKey getCapital() {
        return capital;
    }

    public void setCapital(FilterMenuKey capital) {
        this.capital = capital;
    }

    public FilterMenuKey getSort() {
        return sort;
    }

    public void setSort(FilterMenuKey sort) {
        this.sort = sort;
    }

    public FilterMenuKey getSupplier_type() {
        return supplier_type;
    }

    public void setSupplier_type(FilterMenuKey supplier_type) {
        this.supplier_type = supplier_type;
    }

    public FilterMenuKey getTime_bucket() {
        return time_bucket;
    }

    public void setTime_bucket(FilterMenuKey time_bucket) {
        this.time_bucket = time_bucket;
    }

    /**
     * A name plus its DistrictKeyValue entries. getItems returns the stored list itself, so
     * changes made through it show in this object.
     */
    public static class DistrictBean {

        private List<DistrictKeyValue> items;

        private String name;

        public List<DistrictKeyValue> getItems() {
            return items;
        }

        public void setItems(List<DistrictKeyValue> items) {
            this.items = items;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Same shape as DistrictBean but with PropsKeyValue entries; items stays null until set.
     */
    public static class PropsBean {

        private List<PropsKeyValue> items;

        private String name;

        public List<PropsKeyValue> getItems() {
            return items;
        }

        public void setItems(List<PropsKeyValue> items) {
            this.items = items;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
