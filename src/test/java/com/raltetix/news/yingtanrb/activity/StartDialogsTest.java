/*
 * Checks the dialogs the main screen raises on launch: the no-network alert, the one-time
 * notification prompt and the privacy dialog, and how each hands on to the update check. Each test
 * sets up the device through Robolectric shadows for connectivity and notifications, launches with
 * a canned version reply from AppTestCase, then takes the latest dialog, clicks its buttons and
 * checks the started intents and the "PrefsFile" preferences. Every click is followed by idling
 * the main looper so that work the listener posted has run before the assertions.
 */
package com.raltetix.news.yingtanrb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.yingtanrb.AppTestCase;
import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.activity.mine.ProtocolActivity;
import com.raltetix.news.yingtanrb.tongdu.dialog.PrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartDialogsTest extends AppTestCase {

    /**
     * getMessage returns a CharSequence, so toString lets it be compared with a string resource.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * performClick runs the button's listener synchronously; idling the main looper then runs what
     * it posted, such as a dismissal or a started activity, so the caller's assertions see the
     * outcome.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the file the screen writes "isFirstInstall" and "isAgree" to, so the tests can check
     * that state directly.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
    }

    @Test
    public void noNetworkDialogOpensWirelessSettingsOrCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the launch see no connection, which is what raises the
        // no_net alert checked below.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(versionReply("5.1.6"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.no_net), message(dialog));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // getNextStartedActivity consumes the recorded intent, so a later call in the same test
        // sees only newer starts.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLaunchWithoutNotificationsAsksForThemOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With notifications off, the first launch raises the permission prompt instead of going
        // on to the update check.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        launch(versionReply("9.0.0"));

        // The first launch stores 1 here, and that stored value is what keeps a later launch from
        // prompting again.
        assertEquals(1, prefs().getInt("isFirstInstall", 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.whether_to_open_notification_permission), message(ask));
        click(ask, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Reference equality shows that no newer alert was created, so choosing "open settings"
        // does not start the update check on this launch.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == ask);

        // a second launch goes straight to the update check
        launch(versionReply("9.0.0"));
        // Because isFirstInstall is already 1, the latest alert is now the update dialog for the
        // 9.0.0 reply.
        assertEquals("新版本\n修复问题", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void cancellingTheNotificationDialogRunsTheUpdateCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        launch(versionReply("9.0.0"));

        // Unlike the positive button, which leaves the prompt as the latest alert, the negative
        // button goes on at once to the update dialog.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("新版本\n修复问题", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void privacyAgreeIsStoredAndNotAskedAgain() throws Exception {
        // get() yields the main screen, which is kept so the test can check whether it finishes
        // after the choice.
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());

        privacy.findViewById(R.id.privacy_protocol).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // setup() runs the activity up to resumed, so its layout exists and its text can be read.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, open).setup().get();
        ViewGroup content = protocol.findViewById(android.R.id.content);
        // This walks the content view's first child and then that child's first child, so the
        // assertion depends on ProtocolActivity's layout keeping the text view in that place.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(app.getString(R.string.protocol_text), text.getText().toString());

        privacy.findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default is false, so the assertion passes only if the screen actually wrote true.
        assertTrue(prefs().getBoolean("isAgree", false));
        assertFalse(privacy.isShowing());
        assertFalse(main.isFinishing());

        launch(versionReply("5.1.6"));
        // Reference equality shows that the relaunch created no new dialog, so once agreement is
        // stored the privacy dialog is not shown again.
        assertTrue(ShadowDialog.getLatestDialog() == privacy);
    }

    @Test
    public void privacyDisagreeClosesTheScreen() throws Exception {
        TransactionMainTabAct main = launch(versionReply("5.1.6")).get();

        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is true, so the assertion passes only when false was really stored and
        // not when the key is missing.
        assertFalse(prefs().getBoolean("isAgree", true));
        assertTrue(main.isFinishing());
    }
}
