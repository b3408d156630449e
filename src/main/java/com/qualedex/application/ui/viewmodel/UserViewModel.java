/*
 * Keeps the logged-in user and a login flag as LiveData for app-wide observers, and all three user
 * getters return the same object. Updates arrive through package-level posts from
 * ProductFollowManager. A logout clears both the flag and the user.
 */
package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.qualedex.application.model.User;

/**
 * The current user and the login event; null after a logout. User observers get only the changes
 * made after they subscribed.
 */
public class UserViewModel extends AppScopeViewModel {

    private final ChangeLiveData<User> user = new ChangeLiveData<>();
    private final MutableLiveData<Object> loginEvent = new MutableLiveData<>();

    public LiveData<User> getUserLiveData() {
        return user;
    }

    public LiveData<User> getLoginUser() {
        return user;
    }

    public LiveData<User> getUserChanged() {
        return user;
    }

    public LiveData<Object> getLoginEvent() {
        return loginEvent;
    }

    void postUser(User value) {
        user.postValue(value);
    }

    void postLogin(boolean login) {
        // Login posts Boolean.TRUE and logout posts null, so observers test the event for null
        // rather than for false.
        loginEvent.postValue(login ? Boolean.TRUE : null);
        if (!login) {
            user.postValue(null);
        }
    }

    /** Hands an observer only the values set after it subscribed, not the one held then. */
    private static class ChangeLiveData<T> extends MutableLiveData<T> {

        private int version;

        @Override
        public void setValue(T value) {
            // postValue ends up here on the main thread, so every change, posted ones included,
            // bumps the counter.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
            // Example: subscribing while version is 3 means the held value, redelivered with
            // version still 3, is dropped; the next set (version 4) is the first one passed on.
            final int start = version;
            super.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > start) {
                        observer.onChanged(value);
                    }
                }
            });
        }
    }
}
