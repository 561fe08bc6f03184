/*
 * Wraps AlertDialog.Builder so that the title, message and button setters taking resource ids
 * return this subclass, which keeps create(Context) reachable at the end of a chain. The
 * CharSequence overloads are not overridden and still return the plain builder type.
 */
package com.raltetix.news.yingtanrb.weiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogHelper {

    /* AlertDialog.Builder，链式调用返回本类 */
    public static class AlertDialogBuilder extends AlertDialog.Builder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        public AlertDialogBuilder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public AlertDialogBuilder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        /* 对话框归属于传入的界面 */
        public AlertDialog create(Context context) {
            // The context given here may differ from the builder's. The owner activity is set only
            // when that context is an Activity; otherwise no owner is set.
            AlertDialog dialog = create();
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }
}
