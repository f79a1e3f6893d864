package com.galtevia.pifashangcheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import apphost.AppHost;
import shopbackend.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    protected Context app;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        server = AppHost.freshBackend();
        app = RuntimeEnvironment.getApplication();
        // SharedPreferencesUtils keeps the first preferences it is given; each test has a new app
        Field cached = SharedPreferencesUtils.class.getDeclaredField("sharedPreferences");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** Saves a login as LoginActivity does: the demo user u1 of the backend's data unless given. */
    protected void loggedIn(String uid) {
        app.getSharedPreferences(app.getString(R.string.config), Context.MODE_PRIVATE).edit()
                .putString("uid", uid).putString("userState", "1")
                .putLong("loginTimestamp", System.currentTimeMillis()).commit();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(app, cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        if (intent.getComponent() == null) {
            throw new IllegalArgumentException("intent without component");
        }
        return (T) AppHost.launch(intent);
    }

    /** Waits (running the main looper) until the condition holds, failing after 10 s. */
    protected void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.idleUntil(condition, 10000));
    }

    /** Waits for the next toast and returns its text. */
    protected String awaitToast() {
        int before = ShadowToast.shownToastCount();
        await("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view not clickable: " + activity.getResources().getResourceEntryName(id), view.performClick());
        // ButterKnife takes one click per frame
        shadowOf(Looper.getMainLooper()).idle();
    }
}
