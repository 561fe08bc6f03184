/*
 * Shows the privacy layout and tints the protocol text and the agree button with themeColor. All
 * three taps are forwarded to one listener set by the caller. setListener must be called before
 * any tap, since onClick calls the listener directly.
 */
package com.raltetix.news.yingtanrb.tongdu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.yingtanrb.R;

/* 隐私协议弹窗：同意、不同意、查看协议 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();

        void onProtocolClick();
    }

    private final String themeColor;
    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context, String themeColor) {
        super(context);
        this.themeColor = themeColor;
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_title);
        setContentView(R.layout.dialog_privacy);
        TextView protocol = findViewById(R.id.privacy_protocol);
        TextView agree = findViewById(R.id.privacy_agree);
        // themeColor must be a form Color.parseColor accepts, such as the "#rrggbb" that
        // BaseNewActivity builds. Otherwise parseColor throws IllegalArgumentException inside
        // onCreate.
        protocol.setTextColor(Color.parseColor(themeColor));
        agree.setBackgroundColor(Color.parseColor(themeColor));
        protocol.setOnClickListener(this);
        agree.setOnClickListener(this);
        findViewById(R.id.privacy_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_agree) {
            listener.onAgree();
        } else if (v.getId() == R.id.privacy_disagree) {
            listener.onDisagree();
        } else {
            listener.onProtocolClick();
        }
    }
}
