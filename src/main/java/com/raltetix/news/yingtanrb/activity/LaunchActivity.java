/*
 * Runs the version fetch on a background thread, then switches to the UI thread to open
 * TransactionMainTabAct and finish itself. The main screen therefore opens only after the
 * application fields are filled, whether the fetch worked or failed.
 */
package com.raltetix.news.yingtanrb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.yingtanrb.AheadNews2Application;
import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.common.Settings;
import com.raltetix.news.yingtanrb.util.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 启动页：后台取服务器的版本信息，填入 appVersion、appUpdateInfo、appUrl，再打开主界面。
 * 取不到时 appVersion 取本地 version_name，不提示更新。
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, and Android refuses network calls on the main
                // thread.
                fetchVersion();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LaunchActivity.this, TransactionMainTabAct.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    private void fetchVersion() {
        AheadNews2Application app = (AheadNews2Application) getApplication();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(Settings.GET_PRO_VER_URL).openConnection();
            try (InputStream in = conn.getInputStream()) {
                // The \A delimiter makes next() return the whole stream as one string. An empty
                // body makes next() throw, and the catch below handles that like any other
                // failure.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // appVersion is required: getString throws when it is missing, which leads to the
                // local fallback. The other two fields use optString and become empty strings when
                // absent.
                app.appVersion = json.getString("appVersion");
                app.appUpdateInfo = json.optString("appUpdateInfo");
                app.appUrl = json.optString("appUrl");
            }
        } catch (Exception e) {
            LogUtil.error("version", e.getMessage());
            app.appVersion = getString(R.string.version_name);
        }
    }
}
