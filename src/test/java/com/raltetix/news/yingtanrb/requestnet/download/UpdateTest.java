package com.raltetix.news.yingtanrb.requestnet.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.raltetix.news.yingtanrb.AppTestCase;
import com.raltetix.news.yingtanrb.activity.TransactionMainTabAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UpdateTest extends AppTestCase {

    private static final byte[] APK = "PK\u0003\u0004 new version".getBytes();

    /** Taps "update now" and runs the service that the main screen started, as Android would. */
    private DownLoadService updateNow() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本\n修复问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(APK_URL, start.getStringExtra("url"));
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        return service;
    }

    @Test
    public void newerVersionDownloadsAndInstallsThroughTheProvider() throws Exception {
        Map<String, byte[]> replies = new HashMap<>(versionReply("9.0.0"));
        replies.put(APK_URL, APK);
        TransactionMainTabAct main = launch(replies).get();
        updateNow();

        ShadowActivity shadowMain = shadowOf(main);
        ShadowActivity.IntentForResult ask = null;
        for (int wait = 0; ask == null && wait < 1000; wait++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            ask = shadowMain.getNextStartedActivityForResult();
        }
        assertEquals(0x55, ask.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        String path = app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("PREF_KEY_INSTALL_APK_UIL", "");
        assertArrayEquals(APK, Files.readAllBytes(new File(path).toPath()));

        shadowMain.receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent install = shadowMain.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.raltetix.news.yingtanrb.provider/download/" + new File(path).getName(),
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        for (Intent other; (other = shadowMain.getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, other.getAction());
        }
    }

    @Test
    public void failedDownloadStopsWithoutAskingAnything() throws Exception {
        TransactionMainTabAct main = launch(versionReply("9.0.0")).get();
        DownLoadService service = updateNow();

        ShadowService shadowService = shadowOf(service);
        for (int wait = 0; !shadowService.isStoppedBySelf() && wait < 1000; wait++) {
            Thread.sleep(10);
        }
        assertTrue(shadowService.isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals("", app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("PREF_KEY_INSTALL_APK_UIL", ""));
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        launch(versionReply("5.1.10"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterClosesTheDialogAndNoReplyShowsNone() throws Exception {
        launch(versionReply("9.0.0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        ShadowAlertDialog.reset();
        launch(Map.of());
        assertEquals("5.1.6", app.appVersion);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
