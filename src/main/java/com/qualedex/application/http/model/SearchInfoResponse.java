/*
 * Carries one page of a product search: the matching products with their total, the merchant
 * blocks (supplier, master, sub and similar suppliers) and suggested products. Every part has a
 * getter and a setter, so callers can replace any part on its own. Nothing here checks that the
 * parts agree with each other.
 */
package com.qualedex.application.http.model;

import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;

import java.util.List;

/**
 * A product search page with the matching, main, sub and similar merchants.
 */
public class SearchInfoResponse {

    /**
     * Kept apart from items and never recomputed from it, so it can exceed the size of this page's
     * list.
     */
    private int total;
    private List<Product> items;
    /**
     * No defaults are set, so merchant fields may be null and list fields null rather than empty
     * when absent.
     */
    private Merchant supplier;
    private List<Merchant> sub_suppliers;
    private Merchant master_supplier;
    private List<Merchant> similar_suppliers;
    private List<Product> maybe_like_products;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Product> getItems() {
        return items;
    }

    public void setItems(List<Product> items) {
        this.items = items;
    }

    public Merchant getSupplier() {
        return supplier;
    }

    public void setSupplier(Merchant supplier) {
        this.supplier = supplier;
    }

    public List<Merchant> getSub_suppliers() {
        return sub_suppliers;
    }

    public void setSub_suppliers(List<Merchant> sub_suppliers) {
        this.sub_suppliers = sub_suppliers;
    }

    public Merchant getMaster_supplier() {
        return master_supplier;
    }

    public void setMaster_supplier(Merchant master_supplier) {
        this.master_supplier = master_supplier;
    }

    public List<Merchant> getSimilar_suppliers() {
        return similar_suppliers;
    }

    public void setSimilar_suppliers(List<Merchant> similar_suppliers) {
        this.similar_suppliers = similar_suppliers;
    }

    public List<Product> getMaybe_like_products() {
        return maybe_like_products;
    }

    public void setMaybe_like_products(List<Product> maybe_like_products) {
        this.maybe_like_products = maybe_like_products;
    }
}
