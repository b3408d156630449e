/*
 * Base for Robolectric tests that drive the real app against a local test server started once per
 * class, with its address passed to the app through a system property. Before each test it logs
 * out and clears FileProvider's cached roots, because both live for the whole process while each
 * test gets fresh app data. waitUntil lets answers from network threads reach the main looper.
 * logIn and click build on it, and nextStartedActivity reads the activities the app asked to
 * start.
 */
package com.qualedex.application;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.qualedex.application.model.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.LoginRequest;
import network.RequestCallback;
import server.BackendServer;

/**
 * Runs the app under Robolectric against the backend replacement, which each test class starts on
 * a free loopback port; the setting yoduo.api.base points the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * One server for the whole class, so tests that change its answers must restore them.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the server take any free port, so classes never compete for a fixed one.
        server = BackendServer.start(0);
        System.setProperty("yoduo.api.base", server.baseUrl());
    }

    /** The user manager is a process-wide singleton: each test starts logged out. */
    @Before
    public void startLoggedOut() {
        K3Application.getInstance().getUserManager().logout();
    }

    /** FileProvider keeps the roots it first read, but every Robolectric test has its own data dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Private static field read by reflection; clearing it makes the next getUriForFile read
        // the roots again under this test's data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline of 15000 ms. The condition is checked before the deadline, so a
        // condition that already holds never fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the tasks queued on the main looper, so callbacks posted from network threads
            // run here on the test thread; the sleep gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs the UI work queued by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in the way the login screens do: LoginRequest, then the user kept by UserManager. */
    protected static void logIn(String username, String password) {
        LoginRequest request = new LoginRequest(username, password);
        request.setCallback(new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // isLoggedIn turns true here, which ends the wait below.
                K3Application.getInstance().getUserManager().updateUser(user);
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        request.execute("test");
        waitUntil(() -> K3Application.getInstance().getUserManager().isLoggedIn());
    }

    protected static Intent nextStartedActivity() {
        // Each call removes one recorded intent, so two calls return the first and then the second
        // started activity, and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View view) {
        // performClick runs the listener at once; idle then runs anything it posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
