/*
 * Shows the activity_protocol layout inside BaseNewActivity, so it gets the theme colour,
 * registration in the activity list and swipe-back closing.
 */
package com.raltetix.news.yingtanrb.activity.mine;

import android.os.Bundle;

import com.raltetix.news.yingtanrb.R;
import com.raltetix.news.yingtanrb.activity.base.BaseNewActivity;

/* 用户协议与隐私政策 */
public class ProtocolActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
