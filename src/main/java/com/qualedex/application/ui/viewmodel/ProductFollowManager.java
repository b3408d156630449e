/*
 * Process-wide singleton that forwards login state, the current user and followed-product changes
 * into UserViewModel and ProductViewModel, both taken from K3UIKit's app-scoped store. Every
 * setter looks the view model up on each call. When the store is not available yet, the setter
 * silently does nothing.
 */
package com.qualedex.application.ui.viewmodel;

import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;

/**
 * Pushes login, user and follow changes into the app-scoped view models.
 */
public class ProductFollowManager {

    private static final ProductFollowManager INSTANCE = new ProductFollowManager();

    public static ProductFollowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null instead of throwing, so calls made before the store exists become no-ops and
     * that change is lost.
     */
    private static <T extends AppScopeViewModel> T model(Class<T> modelClass) {
        try {
            return K3UIKit.getAppViewModel(modelClass);
        } catch (RuntimeException e) {
            // K3UIKit.init has not run yet.
            return null;
        }
    }

    public void setLoading(boolean login) {
        UserViewModel vm = model(UserViewModel.class);
        if (vm != null) {
            vm.postLogin(login);
        }
    }

    public void setUser(User user) {
        UserViewModel vm = model(UserViewModel.class);
        if (vm != null) {
            vm.postUser(user);
        }
    }

    /**
     * Same effect as notifyFollowChanged.
     */
    public void setAction(String productId) {
        notifyFollowChanged(productId);
    }

    public void notifyFollowChanged(String productId) {
        ProductViewModel vm = model(ProductViewModel.class);
        if (vm != null) {
            vm.postProduct(productId);
        }
    }
}
