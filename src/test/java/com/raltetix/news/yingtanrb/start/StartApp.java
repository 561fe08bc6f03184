/*
 * Drives a hand-run session of the app. The outer start() sets Robolectric's graphics mode, then
 * runs the nested Run class through JUnitCore and prints any failure traces, so Run executes under
 * RobolectricTestRunner with the mode already set. Run launches the screen and prints the text of
 * it and of its showing dialogs. For each name in the taps property it clicks the matching view,
 * runs the services that starts, answers activities opened for a result, and prints again.
 * CAN_DRAW, shared by both classes, picks both the graphics mode and whether a PNG is written.
 */
package com.raltetix.news.yingtanrb.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.yingtanrb.AppTestCase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test (the test run leaves it out): runs the app under Robolectric as Android
 * does, from the manifest's MAIN/LAUNCHER activity, prints what the screen and its dialogs show,
 * taps the buttons named in -Dtaps (comma separated), runs what they start and grants what they
 * ask, and draws the screen to target/main-screen.png where Robolectric can draw (linux x86_64).
 */
public class StartApp {

    /**
     * Matches only amd64 and x86_64. On any other architecture, for example aarch64, the run uses
     * LEGACY graphics and writes no PNG.
     */
    private static final boolean CAN_DRAW = System.getProperty("os.arch").matches("amd64|x86_64");

    @Test
    public void start() {
        // The property is set before Run is handed to its Robolectric runner, not inside run(),
        // which already executes in the configured environment.
        System.setProperty("robolectric.graphicsMode", CAN_DRAW ? "NATIVE" : "LEGACY");
        Result result = JUnitCore.runClasses(Run.class);
        // JUnitCore collects failures instead of throwing them, so the traces are printed here and
        // the assertion makes this outer test fail whenever Run failed.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        assertTrue(result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        /**
         * Its shadow records the services started by a tap, which tap() reads back.
         */
        private final Application app = RuntimeEnvironment.getApplication();

        @Test
        public void run() throws Exception {
            Activity screen = AppTestCase.startFromLauncher().get();
            show(screen);
            // Splitting an empty property gives one empty string, and ",," gives empty entries;
            // the isEmpty check skips both.
            for (String tap : System.getProperty("taps", "").split(",")) {
                if (!tap.isEmpty()) {
                    tap(screen, tap);
                    show(screen);
                }
            }
            if (CAN_DRAW) {
                View decor = screen.getWindow().getDecorView();
                // The size comes from the layout Robolectric performed. If either side is 0,
                // createBitmap throws IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // The directory is app.buildDir, or "target" relative to the working directory. It
                // must already exist, or FileOutputStream throws FileNotFoundException.
                File png = new File(System.getProperty("app.buildDir", "target"), "main-screen.png");
                try (OutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen drawn to " + png);
            } else {
                System.out.println("no PNG: Robolectric cannot draw on " + System.getProperty("os.arch"));
            }
        }

        /**
         * Depth-first walk that appends each shown, non-empty TextView's text in brackets. Buttons
         * are TextViews, so a button labelled OK adds " [OK]"; views that are not shown are left
         * out.
         */
        private static void texts(View view, StringBuilder out) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }

        private void show(Activity screen) {
            StringBuilder out = new StringBuilder(screen.getClass().getSimpleName() + ":");
            texts(screen.getWindow().getDecorView(), out);
            // getShownDialogs also returns dialogs that were shown earlier and since dismissed,
            // hence the isShowing check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    out.append("\n  dialog:");
                    texts(dialog.getWindow().getDecorView(), out);
                }
            }
            System.out.println(out);
        }

        /** Taps the shown view with this text, runs the services it starts and grants what it asks. */
        @SuppressWarnings("unchecked")
        private void tap(Activity screen, String text) throws Exception {
            System.out.println("tap " + text);
            // Each showing dialog is searched, and then the screen. Each tree gets at most one
            // click, on its first match, and a match in a dialog does not stop the search of the
            // screen.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    click(dialog.getWindow().getDecorView(), text);
                }
            }
            click(screen.getWindow().getDecorView(), text);
            // Idling runs the click's posted work, so the services it starts are recorded before
            // the loop below reads them.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService consumes each recorded start. The loop also picks up services
            // started by the services it runs, because those are recorded during the idle at the
            // end of each pass.
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("starts " + start);
                // The class is loaded from the intent's explicit component. An intent without a
                // component gives a null getComponent(), and the call then throws
                // NullPointerException.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(start.getComponent().getClassName());
                // create() followed by a single onStartCommand with flags 0 and startId 1 mirrors
                // a first start by the system.
                Service service = Robolectric.buildService(type, start).create().startCommand(0, 1).get();
                // Waits at most 6000 × 10 ms, about 60 s, for the service to call stopSelf, then
                // carries on whether or not it stopped.
                for (int wait = 0; wait < 6000 && !shadowOf(service).isStoppedBySelf(); wait++) {
                    Thread.sleep(10);
                }
                // Runs what the service posted back to the main thread before the next service or
                // result is handled.
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity shadow = shadowOf(screen);
            // Only launches made with startActivityForResult are read here; intents from plain
            // startActivity are left unconsumed.
            for (ShadowActivity.IntentForResult opened; (opened = shadow.getNextStartedActivityForResult()) != null; ) {
                System.out.println("opens " + opened.intent + " type " + opened.intent.getType());
                // A request code of 0 or more is answered with RESULT_OK and no data. A negative
                // code means no result was asked for, so it is only printed.
                if (opened.requestCode >= 0) {
                    System.out.println("  granted (request " + opened.requestCode + ")");
                    shadow.receiveResult(opened.intent, Activity.RESULT_OK, null);
                }
            }
        }

        /**
         * contentEquals compares against the view's CharSequence, so the text must match exactly.
         * The method returns performClick's result, which is false for a view with no click
         * listener, so in that case the search goes on to later siblings.
         */
        private static boolean click(View view, String text) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return view.performClick();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    if (click(((ViewGroup) view).getChildAt(i), text)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
