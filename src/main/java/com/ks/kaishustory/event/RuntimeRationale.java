/*
 * Shows a dialog that cannot be cancelled and lists the refused permissions by their readable
 * names, as the Rationale that the permission library calls before it asks again.
 */
package com.ks.kaishustory.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Explains, before asking again, why the refused permissions are needed. Going on asks again;
 * cancelling gives up the request and tells listener.
 */
public class RuntimeRationale implements Rationale<List<String>> {

    /**
     * Optional listener; after a cancel it is called with a null view, so it must not use its
     * argument.
     */
    public View.OnClickListener listener;

    public RuntimeRationale() {
    }

    public RuntimeRationale(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // Permission.transformText turns the permission strings into readable names, which are
        // joined with a separator after the fixed text and its line break.
        String message = "请允许以下权限，保证程序正常运行\n" + TextUtils.join("、", Permission.transformText(context, permissions));
        // setCancelable(false) blocks dismissal by back or by outside taps, so only one of the two
        // buttons can end the pending request.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the request, so the system asks for the permissions again.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is cancelled before the listener runs, so it has already
                        // ended when the listener is told.
                        executor.cancel();
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
