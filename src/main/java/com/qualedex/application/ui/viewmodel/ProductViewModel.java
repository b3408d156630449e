/*
 * Holds one LiveData with the id of the last product whose follow state changed. All three getters
 * return it, so observers of any of them see the same events.
 */
package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Carries the id of the last product whose follow state changed.
 */
public class ProductViewModel extends AppScopeViewModel {

    private final MutableLiveData<String> product = new MutableLiveData<>();

    public LiveData<String> getProductChanged() {
        return product;
    }

    public LiveData<String> getFollowChanged() {
        return product;
    }

    public LiveData<String> getProductLiveData() {
        return product;
    }

    /**
     * Uses postValue, so it may be called off the main thread; ids posted in quick succession can
     * collapse into the last one.
     */
    void postProduct(String productId) {
        product.postValue(productId);
    }
}
