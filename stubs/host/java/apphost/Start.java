/*
 * Stand-in for the device: the program's start. It runs the app's launcher activity under
 * Robolectric, its host, against the backend stand-in with the declared permissions allowed, lets
 * the splash countdown open the next screen, then prints the visible texts and writes a PNG of
 * the window.
 * Usage: Start [png-path] [seconds to let the app run]
 */
package apphost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static String png = "target/screen.png";
    private static long seconds = 4;

    public static void main(String[] args) {
        if (args.length > 0) png = args[0];
        if (args.length > 1) seconds = Long.parseLong(args[1]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        AppHost.backend();
        AppHost.allowPermissions();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = AppHost.launch(launcher);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            AppHost.settle(200);
            Activity next = AppHost.follow(activity);
            if (next != null) {
                activity = next;
            }
        }
        View window = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(window)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window written to " + png);
    }
}
