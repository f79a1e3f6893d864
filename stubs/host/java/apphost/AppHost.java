/*
 * Stand-in for the device the app runs on: Robolectric is the host. This class starts the
 * backend stand-in, points the JVM's proxy setting at it (so the address the app names reaches
 * this machine only), allows the permissions the app asks for (the user's "Allow" on a phone),
 * follows the activities the app starts, and lets the main looper run until the app's answers
 * have arrived.
 */
package apphost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopbackend.ShopServer;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {
    private static ShopServer server;

    private AppHost() {}

    /** Starts the backend stand-in once per JVM on a free port and sends all HTTP(S) through it. */
    public static synchronized ShopServer backend() {
        if (server == null) {
            String port;
            try {
                server = new ShopServer("stubs/server/data");
                port = String.valueOf(server.start(0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", port);
        }
        return server;
    }

    /** A new backend stand-in with the shipped data only, for a test; the old one is stopped. */
    public static synchronized ShopServer freshBackend() {
        if (server != null) {
            try {
                server.stop();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = null;
        }
        return backend();
    }

    /** The user's part before the app starts: grants the permissions that the manifest declares. */
    public static void allowPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; false after the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the looper run for a while, for answers that come in on other threads. */
    public static void settle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Creates, starts and resumes the activity that the given intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The intent of the activity that the given one started next; or null. Permission requests,
     * which name no component, are passed over.
     */
    public static Intent nextStarted(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The activity that the given one started next, launched as the system would; or null. */
    public static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        return next == null ? null : launch(next);
    }

    /** The texts of the TextViews on screen (buttons and edit fields included), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, true, texts);
        return texts;
    }

    /** The texts of the TextViews set visible, on screen or scrolled off (e.g. list rows), in layout order. */
    public static List<String> allTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, false, texts);
        return texts;
    }

    private static void collect(View view, boolean onScreen, List<String> texts) {
        if (onScreen ? !view.isShown() || !view.getGlobalVisibleRect(new Rect()) : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), onScreen, texts);
            }
        }
    }
}
