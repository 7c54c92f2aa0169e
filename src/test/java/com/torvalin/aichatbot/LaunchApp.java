package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import chatproxy.ChatProxyServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: the chat-proxy stand-in on this machine, then a Robolectric
 * sandbox that creates the manifest's providers and builds its launcher activity, runs the main looper for the given seconds
 * (default 4), prints the texts on screen and writes target/launch.png. Not a test (surefire's
 * patterns don't match it). Run: mvn -q test-compile exec:exec@run-app [-Dlaunch.seconds=N]
 */
public class LaunchApp {
    public static void main(String[] args) throws Exception {
        // Port 0 picks a free port; the real one is read back for the URL.
        HttpServer proxy = ChatProxyServer.start(0);
        System.setProperty("chat.proxy.url", "http://127.0.0.1:" + proxy.getAddress().getPort());
        // Running through JUnitCore lets the Robolectric runner build the sandbox; a plain main
        // has none.
        Result result = new JUnitCore().run(Request.method(Host.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        proxy.stop(0);
        // Exit code 0 on success and 1 on failure. System.exit also ends any non-daemon threads
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
            // Resolves the launcher activity from the manifest. If none matches, info is null and
            // the next line throws.
            ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
            System.out.println("launcher activity: " + info.activityInfo.name);
            // Loaded through the sandbox's class loader so the activity class is the one
            // Robolectric runs.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name, true,
                    Host.class.getClassLoader()).asSubclass(Activity.class);
            // Providers are created before the activity, as the platform does at start.
            AppHost.startProviders();
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The default is 4 seconds, which is 4000 ms.
            AppHost.run(Long.getLong("launch.seconds", 4) * 1000);
            View decor = activity.getWindow().getDecorView();
            dump(decor);
            // createBitmap throws if the decor has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/launch.png");
            try (OutputStream os = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("wrote " + png.getAbsolutePath());
        }

        private static void dump(View v) {
            // A hidden view is skipped with its whole subtree, so only visible texts are printed.
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println("text: " + ((TextView) v).getText());
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i));
                }
            }
        }
    }
}
