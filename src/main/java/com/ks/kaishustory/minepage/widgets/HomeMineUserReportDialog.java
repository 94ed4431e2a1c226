/*
 * Builds a full-size overlay dialog that shows a supplied bitmap at a chosen top offset. Builder
 * collects the bitmap and the margin. create inflates the layout, applies both, and wires a button
 * that writes a preference and closes the dialog. Any dismissal recycles the bitmap.
 */
package com.ks.kaishustory.minepage.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.SPUtils;

public class HomeMineUserReportDialog extends Dialog {

    public HomeMineUserReportDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public static class Builder {
        private Context context;

        private Bitmap mBitmap;
        private int mTopMargin;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setImageBitmap(Bitmap bitmap) {
            this.mBitmap = bitmap;
            return this ;
        }

        public Builder setTopMargin(int topMargin) {
            this.mTopMargin = topMargin;
            return this ;
        }

        public HomeMineUserReportDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final HomeMineUserReportDialog dialog = new HomeMineUserReportDialog(context);
            View layout = inflater.inflate(R.layout.home_mine_layer_report, null);

            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            ImageView ivBg = layout.findViewById(R.id.guide_bg);

            // The cast requires guide_bg to sit directly in a ConstraintLayout; the margin is
            // written into the existing params object.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivBg.getLayoutParams();
            // A null or recycled bitmap leaves the image view with whatever its layout sets.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                 ivBg.setImageBitmap(mBitmap);
            }
            if (lp != null) {
                lp.topMargin = mTopMargin;
            }

            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);

            layout.findViewById(R.id.tv_know).setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The preference is written only from this button, not on other dismissals such as
                // back.
                SPUtils.put("HOME_MINE_SHOW_NEWLEARN_REPORT_DIALOG", false);
                dialog.dismiss();
            });
            dialog.setOnDismissListener(di -> {
                // Recycles the bitmap on every dismissal and clears the builder's reference. The
                // caller must not draw that bitmap afterwards, and a second create on the same
                // builder shows no image.
                if (mBitmap != null && !mBitmap.isRecycled()) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
            });
            return  dialog;
        }

    }
}
