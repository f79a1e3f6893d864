package com.galtevia.pifashangcheng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.pifashangcheng.activity.MainActivity;
import com.galtevia.pifashangcheng.manager.MyActivityManager;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.MD5Utils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import apphost.AppHost;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopbackend.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, reached through the proxy setting, with the declared permissions allowed; steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String SERVICE = "http://203.0.113.10/wholesaleshop/api/service";

    protected ShopServer server;
    protected Context app;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        server = AppHost.freshBackend();
        app = RuntimeEnvironment.getApplication();
        AppHost.allowPermissions();
        // SharedPreferencesUtils keeps the first preferences it is given; each test has a new app
        setStatic(SharedPreferencesUtils.class, "sharedPreferences", null);
        // ButterKnife takes one click per frame; a frame the last test left unfinished would drop the first click
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    /** Stops the verify code countdowns (Timers whose threads outlive the test), then lets posted work finish. */
    @After
    public void stopCountdownsAndIdle() throws ReflectiveOperationException {
        Field stack = MyActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        Collection<?> activities = (Collection<?>) stack.get(MyActivityManager.getInstance());
        for (Object activity : activities == null ? Collections.emptyList() : activities) {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(activity);
                    if (timer != null) timer.cancel();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The app's preferences file (R.string.config). */
    protected SharedPreferences config() {
        return app.getSharedPreferences(app.getString(R.string.config), Context.MODE_PRIVATE);
    }

    /** Saves a login as LoginActivity does: the demo user u1 of the backend's data unless given. */
    protected void loggedIn(String uid) {
        config().edit().putString("uid", uid).putString("userState", "1")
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

    /** Waits for the next activity the given one starts (permission requests passed over), which must be of this class; returns its intent. */
    protected Intent started(Activity from, Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        await(cls.getSimpleName(), () -> (next[0] = AppHost.nextStarted(from)) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** That activity, launched as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        return cls.cast(AppHost.launch(started(from, cls)));
    }

    /** The fragment of this class among the main window's tabs. */
    protected static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Waits (running the main looper) until the condition holds, failing after 10 s. */
    protected void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, AppHost.idleUntil(condition, 10000));
    }

    /** Runs the action and waits for the toast it brings (shown at once or after an answer); returns the first one's text. */
    protected String toastOf(Runnable action) {
        List<Toast> shown = shadowOf((Application) app).getShownToasts();
        int before = shown.size();
        action.run();
        await("a toast", () -> shown.size() > before);
        return ReflectionHelpers.getField(Shadow.extract(shown.get(before)), "text");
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts on the activity's screen (popups included). */
    protected static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The shown TextView with exactly this text (on screen or scrolled off), or null. */
    protected static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** In the picture picker the activity started: ticks the first picture, taps 完成 and hands the answer back. */
    protected void pickFirstPicture(Activity from) {
        Intent request = started(from, MultiImageSelectorActivity.class);
        MultiImageSelectorActivity picker = open(request);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        AppHost.settle(50);
        list.performItemClick(list.getChildAt(0), 0, 0);
        first(picker.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the backend stand-in, called straight ----

    /** Posts a request to the backend as the screens do (form field json) and returns the answer: an app request object, a JsonObject or JSON text. */
    protected static JsonObject call(Object request) {
        Map<String, String> form = new HashMap<>();
        form.put("json", request instanceof String ? (String) request : JSONUtils.parseJSON(request));
        try {
            return JsonParser.parseString(NetWorkUtils.getDataFromServer(NetWorkUtils.METHOD_POST, SERVICE, form)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A request from keys and values (null values left out), e.g. json("cmd", "mine", "uid", "u1"). */
    protected static JsonObject json(String... keysAndValues) {
        JsonObject request = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) request.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return request;
    }

    /** The answer, which must be a success (result "0"). */
    protected static JsonObject ok(JsonObject answer) {
        assertEquals(answer.toString(), "0", answer.get("result").getAsString());
        return answer;
    }

    /** Registers a user as the register screen does (verify code, password, optional invite code); returns the uid its login answers. */
    protected String register(String phone, String password, String inviteCode) {
        call(json("cmd", "verifyCode", "phone", phone));
        String md5 = MD5Utils.getMD5Code(password);
        ok(call(json("cmd", "addUserInfo", "phone", phone, "code", server.verifyCode(phone), "password", md5,
                "qrPassword", md5, "inviteCode", inviteCode)));
        return ok(call(json("cmd", "login", "phone", phone, "password", md5))).get("uid").getAsString();
    }
}
