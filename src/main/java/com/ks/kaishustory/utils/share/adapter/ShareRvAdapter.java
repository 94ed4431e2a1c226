/*
 * Shows the share channels for a share dialog as a RecyclerView list and acts on a tap on one of
 * them. Each string in the list chooses one row's icon and label in bindView, and the click
 * listener set there handles the tap. A tap on "wx", "qq", "weibo" or "timeline" dismisses the
 * dialog and passes the matching SHARE_MEDIA to the callback. A tap on "save" Base64-decodes the
 * held image data into a Bitmap and hands it to the gallery-saving helper along with the activity.
 */
package com.ks.kaishustory.utils.share.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.utils.share.ShareComponentWithCallbackUtils;
import com.ks.kaishustory.utils.share.ShareEventCallback;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ShareRvAdapter extends RecyclerView.Adapter<ShareRvAdapter.MyViewHolder> {

    /**
     * Optional dialog: every branch null-checks it before dismissing, so the adapter also works
     * without one.
     */
    private final DialogPlus mShareDialog;
    /**
     * Channel keys in display order; item count and row positions come straight from this list, so
     * duplicates give duplicate rows.
     */
    private List<String> shareList;
    /**
     * Base64 image payload, read only when the "save" row is tapped.
     */
    private String imageData;
    /**
     * Not null-checked, so it must be non-null before any of the four share channels is tapped.
     */
    private final ShareEventCallback shareEventCallback;
    private final Activity activity;

    public ShareRvAdapter(DialogPlus mShareDialog,
                          List<String> shareList,
                          String imageData,
                          ShareEventCallback shareEventCallback,
                          Activity activity) {
        this.shareList = shareList;
        this.imageData = imageData;
        this.mShareDialog = mShareDialog;
        this.activity =activity;
        this.shareEventCallback = shareEventCallback;
    }

    /**
     * The row is inflated against the parent for its layout params but not attached, because
     * RecyclerView attaches the holder's view itself.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //分享渠道条目的布局
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_h5_share_dialog_layout,viewGroup,false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // The holder gets the raw key, so the icon, label and click behaviour all follow from that
        // one string.
        myViewHolder.bindView(shareList.get(position));
    }

    @Override
    public int getItemCount() {
        return shareList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView channelName;
        private final ImageView channelIcon;

        MyViewHolder(View rootView) {
            super(rootView);
            channelName = (TextView) rootView.findViewById(R.id.tv_item_h5_share_channel);
            channelIcon = (ImageView) rootView.findViewById(R.id.iv_item_h5_share_icon);
        }

        /**
         * Keys outside the five cases match no branch, so this call sets no icon or text for them.
         */
        void bindView(String sharePlatform) {
            switch (sharePlatform) {
                case "wx":
                    channelIcon.setImageResource(R.drawable.weixinhaoyou);
                    channelName.setText("微信");
                    break;
                case "qq":
                    channelIcon.setImageResource(R.drawable.qqqq);
                    channelName.setText("QQ");
                    break;
                case "weibo":
                    channelIcon.setImageResource(R.drawable.ic_sina);
                    channelName.setText("微博");
                    break;
                case "timeline":
                    channelIcon.setImageResource(R.drawable.pengyouquan);
                    channelName.setText("朋友圈");
                    break;
                case "save":
                    channelIcon.setImageResource(R.drawable.xzscard_download);
                    channelName.setText("下载");
                    break;
            }

            // A new listener is set on every bind, so a recycled row reacts to the key it was last
            // bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // This enter call is paired with the exit call at the end of the method, so a
                    // new branch that returns early would skip the exit.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    switch (sharePlatform) {
                        case "wx":
                            // Each share branch dismisses the dialog first, then starts the share
                            // for the chosen platform.
                            if (mShareDialog != null) mShareDialog.dismiss();
                            shareEventCallback.onStartShare(SHARE_MEDIA.WEIXIN);
                            break;
                        case "qq":
                            if (mShareDialog != null) mShareDialog.dismiss();
                            shareEventCallback.onStartShare(SHARE_MEDIA.QQ);
                            break;
                        case "weibo":
                            if (mShareDialog != null) mShareDialog.dismiss();
                            shareEventCallback.onStartShare(SHARE_MEDIA.SINA);
                            break;
                        case "timeline":
                            if (mShareDialog != null) mShareDialog.dismiss();
                            shareEventCallback.onStartShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case "save":
                            if (mShareDialog != null) mShareDialog.dismiss();
                            // If decoding the string throws, for example on a null or malformed
                            // payload, the exception is only printed and a null bitmap is still
                            // passed to the save helper.
                            Bitmap bitmap = null;
                            try {
                                byte[] buffer = Base64.decode(imageData, Base64.DEFAULT);
                                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(buffer, 0, buffer.length);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ShareComponentWithCallbackUtils.saveImageToGallery(activity,bitmap);
                            break;
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
