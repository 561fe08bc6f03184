/*
 * Downloads an update file in a foreground service. onStartCommand posts the ongoing notification,
 * then a worker thread streams the "url" extra into update.apk in internal storage. On success the
 * path goes into shared preferences. Back on the main thread, the install-source settings screen
 * is opened from the application's main activity, and then the service stops. On any I/O failure
 * the service only logs and stops.
 */
package com.raltetix.news.yingtanrb.requestnet.download;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.raltetix.news.yingtanrb.AheadNews2Application;
import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包，保存路径存入 PrefsFile 的 PREF_KEY_INSTALL_APK_UIL，
 * 再经主界面申请安装权限（请求码 0x55），由主界面的 onActivityResult 安装。
 */
public class DownLoadService extends Service {

    /**
     * Notification channel id. From Android 8.0 the channel must exist before a notification
     * posted to it can show.
     */
    private static final String CHANNEL_ID = "download";
    private static final int INSTALL_REQUEST_CODE = 0x55;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloading))
                .build());
        final String url = intent.getStringExtra("url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        // START_NOT_STICKY keeps the system from restarting the service after a kill, so
        // onStartCommand is not called again with a null intent.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        // The file name is always the same, and FileOutputStream truncates it, so each download
        // replaces the previous one.
        File file = new File(getFilesDir(), "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an IOException, so it takes the same log-and-stop
            // path as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // commit writes synchronously, so the path is stored before the install screen opens
            // and the main activity's onActivityResult looks for it.
            getSharedPreferences("PrefsFile", MODE_PRIVATE).edit()
                    .putString("PREF_KEY_INSTALL_APK_UIL", file.getPath()).commit();
            // The settings screen is started on the main thread, and stopSelf follows it, which
            // also removes the foreground notification.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestInstall();
                    stopSelf();
                }
            });
        } catch (IOException e) {
            LogUtil.error("download", e.getMessage());
            stopSelf();
        }
    }

    /* 安装权限页返回后，主界面的 onActivityResult 安装已保存的文件 */
    private void requestInstall() {
        // From Android 8.0 this opens the per-app unknown-sources page for this package; before
        // that, the general security settings page.
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()))
                : new Intent(Settings.ACTION_SECURITY_SETTINGS);
        Activity mainActivity = AheadNews2Application.getInstance().mainActivity;
        // INSTALL_REQUEST_CODE lets the main activity tell this result apart from others in
        // onActivityResult.
        mainActivity.startActivityForResult(intent, INSTALL_REQUEST_CODE);
    }
}
