/*
 * Binds comment cards that show a picture or video cover sized to half the screen width, the
 * author's avatar, name and age, and a count badge for posts with several pictures. Tapping a card
 * splits the comment's comma-separated media URLs into a list, pauses audio playback and opens the
 * preview screen in video or photo mode, depending on the comment type. Type codes 4 and 7 mean
 * video and 3 and 6 mean photos, both when binding and when clicking.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class TrainingChoiceCommentAdapter extends BaseQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    private String mSourceCode;

    public TrainingChoiceCommentAdapter() {
        // Passing null data starts the adapter empty, so items must be supplied later through the
        // base adapter.
        super(R.layout.item_training_choice_cmt, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiXLYDescTabItem item, int position) {
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.sdv_pic).getLayoutParams();
        // Card width is half the screen minus 4dp, e.g. a 1080px screen where 4dp is 12px gives
        // 540 - 12 = 528px.
        int itemWidth = ScreenUtil.getScreenWith() / 2 - mContext.getResources().getDimensionPixelSize(R.dimen.ks_dp_4);
        // A zero width would divide by zero below, so an unknown size falls back to a fixed 100dp
        // height.
        if (item.mCommentItem.imgWidth == 0 || item.mCommentItem.imgHeight == 0) {
            layoutParams.height = ScreenUtil.dp2px(100);
        } else {
            // Keeps the image's aspect ratio in integer math: 528 * 600 / 800 = 396px for an
            // 800x600 image.
            layoutParams.height = itemWidth * item.mCommentItem.imgHeight / item.mCommentItem.imgWidth;
        }
        helper.getView(R.id.sdv_pic).setLayoutParams(layoutParams);

        // These type codes are checked again in the click handler, so a change here must be made
        // there too.
        boolean isVideo = item.mCommentItem.commentType == 4 || item.mCommentItem.commentType == 7;
        ImagesUtils.bindFresco((SimpleDraweeView) helper.getView(R.id.sdv_pic),
                isVideo ? item.mCommentItem.videoCover : item.mCommentItem.previewImgUrl);
        ImagesUtils.bindFresco((SimpleDraweeView) helper.getView(R.id.iv_header), item.mCommentItem.headImgUrl);
        helper.setText(R.id.tv_title, item.mCommentItem.contentName)
                .setText(R.id.tv_name, item.mCommentItem.nickname)
                .setText(R.id.tv_age, item.mCommentItem.age + "岁")
                .setGone(R.id.tv_age, item.mCommentItem.age != 0)
                .setGone(R.id.pv_play, isVideo);
        // Only photo posts with more than one URL get the badge, e.g. "a.jpg,b.jpg" shows "2张";
        // otherwise the badge is made invisible but keeps its space.
        if (!isVideo && !StringUtils.isEmpty(item.mCommentItem.previewImgUrl) && item.mCommentItem.previewImgUrl.split(",").length > 1) {
            helper.setVisible(R.id.tv_pic_num, true).setText(R.id.tv_pic_num, item.mCommentItem.previewImgUrl.split(",").length + "张");
        } else {
            helper.setVisible(R.id.tv_pic_num, false);
        }

        // The listener is set again on every bind so a recycled card always acts on its current
        // item.
        helper.getView(R.id.ll_root).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // An empty media URL shows a toast and opens nothing.
            if (TextUtils.isEmpty(item.mCommentItem.commentUrl)) {
                ToastUtil.showMessage("评论图片/视频为空");
                return;
            }
            if (item.mCommentItem.commentType == 4 || item.mCommentItem.commentType == 7) {
                ArrayList<String> dataList = new ArrayList<>();
                dataList.addAll(Arrays.asList(item.mCommentItem.commentUrl.split(",")));
                MusicServiceUtil.pausePlay();
                PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, dataList, item.mCommentItem.videoCover);
            } else if (item.mCommentItem.commentType == 3 || item.mCommentItem.commentType == 6) {
                ArrayList<String> dataList = new ArrayList<>();
                dataList.addAll(Arrays.asList(item.mCommentItem.commentUrl.split(",")));
                MusicServiceUtil.pausePlay();
                // The photo preview always opens at the first picture.
                PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, dataList, 0);
            } else {
                ToastUtil.showMessage("未知评论类型");
            }
        });
    }

    public void setSourceCode(String sourceCode) {
        mSourceCode = sourceCode;
    }
}
