/*
 * Gives each Robolectric test a freshly started local BackendServer and points the app's base url
 * at it. It also offers helpers to sign a user in and to wait for asynchronous results. waitFor
 * drains the main looper in a loop, because network callbacks are posted there and do not run
 * until the looper is idled.
 */
package com.brilavex.application;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.brilavex.application.SimpleClasses.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on a free port of this machine for each test,
 * the app pointed at it, and a wait that runs the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server take any free port, and the port actually chosen is read back for
        // the url.
        backend = BackendServer.start(0);
        Variables.backend_url = "http://127.0.0.1:" + backend.port();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles the looper before checking, so work posted by a callback runs first.
        // The assert fails only once the deadline has passed with the condition still false.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stores a seeded user in both stores, as Login_A's login success does. */
    protected void signIn(String userId, String token, String userName) {
        SharedPrefUtil prefs = new SharedPrefUtil(app);
        prefs.saveString("USER_ID", userId);
        prefs.saveString("DEVICE_TOKEN", token);
        prefs.saveString("USER_NAME", userName);
        // The same user also goes into the pref_name store and into Variables, so code reading
        // either of those sees a signed-in user.
        app.getSharedPreferences("pref_name", Context.MODE_PRIVATE).edit()
                .putString("u_id", userId).putString("u_name", userName)
                .putString("api_token", token).putBoolean("is_login", true).commit();
        Variables.sharedPreferences = app.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        Variables.user_id = userId;
    }

    /** The seeded phone user, asha_k. */
    protected void signIn() {
        signIn("1", "tok-asha-0001", "asha_k");
    }
}
