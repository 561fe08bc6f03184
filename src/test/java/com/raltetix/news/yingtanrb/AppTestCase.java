/*
 * Base for tests that start the app the way the launcher would. launch() starts a LocalServer with
 * canned replies. startFromLauncher then builds the manifest's launcher activity, pumps the main
 * looper until that activity starts another, and returns a controller for the started one. The
 * server is closed after each test, and versionReply builds the JSON that the launch screen reads.
 */
package com.raltetix.news.yingtanrb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.raltetix.news.yingtanrb.activity.TransactionMainTabAct;
import com.raltetix.news.yingtanrb.common.Settings;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Starts the app as Android does, from the manifest's launcher, against a local server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String APK_URL = "http://download.newsapp.example/app/update.apk";

    protected AheadNews2Application app;
    protected LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    protected static Map<String, byte[]> versionReply(String version) {
        // In Java source the four backslashes become \\r\\n in the JSON text. JSON parsing turns
        // that into a literal backslash followed by r (and n), not a line break.
        String json = "{\"appVersion\": \"" + version + "\", \"appUpdateInfo\": \"新版本\\\\r\\\\n修复问题\", \"appUrl\": \""
                + APK_URL + "\"}";
        return Map.of(Settings.GET_PRO_VER_URL, json.getBytes(StandardCharsets.UTF_8));
    }

    /** The main screen, started by the launcher with the server giving the replies. */
    @SuppressWarnings("unchecked")
    protected ActivityController<TransactionMainTabAct> launch(Map<String, byte[]> replies) throws Exception {
        // Closes any server left from an earlier launch in the same test, so its proxy settings do
        // not linger.
        stopServer();
        server = new LocalServer(replies);
        app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        return (ActivityController<TransactionMainTabAct>) startFromLauncher();
    }

    /** As Android starts the app: the manifest's MAIN/LAUNCHER activity, then the screen it opens. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Intent next = null;
        // Waits up to 3000 rounds of 10 ms, about 30 seconds, idling the main looper so the
        // launcher's background fetch can post its start. If nothing starts, next stays null and
        // next.getComponent() throws NullPointerException.
        for (int wait = 0; next == null && wait < 3000; wait++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        shadowOf(launcher).getNextStartedActivityForResult();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup();
    }
}
