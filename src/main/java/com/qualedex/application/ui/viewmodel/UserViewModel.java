package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.qualedex.application.model.User;

/**
 * The current user (sticky) and the login event; null after a logout.
 */
public class UserViewModel extends AppScopeViewModel {

    private final MutableLiveData<User> user = new MutableLiveData<>();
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
        loginEvent.postValue(login ? Boolean.TRUE : null);
        if (!login) {
            user.postValue(null);
        }
    }
}
