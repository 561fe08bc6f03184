/*
 * Builds a short toast from a string resource without showing it; the caller must call show().
 */
package com.raltetix.news.yingtanrb.weiget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
