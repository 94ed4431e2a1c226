/*
 * Base for comment list items: the constructor stores a builder whose holder supplies the views,
 * initView looks up every widget by id into package-private fields, and the setters below then
 * fill them with comment data. setCommentTextData shows comment text folded to LINES lines with a
 * more/collapse label, caching on the model whether folding is needed so a later rebind skips
 * remeasuring. setVideoData binds a cover image and, on tap, pauses audio and opens a preview
 * screen. initView has to run before any code that reads the view fields.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.view.IconFontTextview;
import com.ks.kaishustory.view.KsAvatarView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;

/**
 * 评论的ViewHolder基类
 */
public abstract class CommentViewHolder {

    protected String productId;

    /**
     * Number of lines a folded comment shows; text is folded when it lays out to more than this or
     * its last laid-out line is ellipsized.
     */
    protected final int LINES = 6;

    //此处属性用来存储几个重要的view
    //视图,根据项目来设计视图
    KsAvatarView ivSendIcon;

    TextView tvAuthor;

    TextView tvCreateTime;

    TextView tvComment;

    View videoLayout;

    SimpleDraweeView ivVideoCover;

    ImageView ivComment;

    IconFontTextview ivZanIcon;

    TextView tvZanCount;

    View rlSound;

    ImageView voiceAnim;

    TextView tvVoice;

    LinearLayout layoutDelete;

    SimpleDraweeView ivZhiding;

    SimpleDraweeView ivZhijing;

    LinearLayout layoutReplay;

    FrameLayout layoutComment;

    FrameLayout layoutZan;

    SimpleDraweeView ivSimpleImage;

    RecyclerView gridPicView;

    View viewBottonLine;

    View layoutClockinText;

    SimpleDraweeView itemClockInIcon;

    TextView tvClockinText;

    GSYVideoOptionBuilder mGsyBuilder;

    View layoutCommonText;

    TextView tvMore;

    View layoutItemContainer;

    View viewBottomMargin;

    View layoutWithzan;

    TextView tvAnswer;

    ImageView imageView;

    //评论builder
    protected ViewHolderBuilder mBuilder;

    /**
     * Taken once from the builder and used to start the preview activity from a video tap.
     */
    Context mContext;

    /********************初始化视图和数据按照此步骤来添加************************/
    public CommentViewHolder(ViewHolderBuilder builder) {
        this.mBuilder = builder;
        // The context is read only here, so it stays fixed for the life of this holder.
        mContext = builder.getContext();
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        // Without a builder or holder the method returns early and every view field stays null.
        if (mBuilder == null || mBuilder.getHolder() == null) {
            LogUtil.e("ViewHolderBuilder 构造器不能为null！");
            return;
        }
        Log.e("CommentViewHolder", "initView: " + mBuilder.getHolder());
        ivSendIcon = mBuilder.getHolder().getView(R.id.item_xly_comment_seed_icon);
        Log.e("CommentViewHolder", "initView: " + ivSendIcon);
        tvAuthor = mBuilder.getHolder().getView(R.id.item_xly_commment_tv_zuozhe);
        tvCreateTime = mBuilder.getHolder().getView(R.id.item_xly_comment_creattime_tv);

        layoutCommonText = mBuilder.getHolder().getView(R.id.item_xly_comment_text_layout);
        tvMore = mBuilder.getHolder().getView(R.id.item_xly_comment_text_moretv);
        tvComment = mBuilder.getHolder().getView(R.id.item_xly_comment_content_tv);

        gridPicView = mBuilder.getHolder().getView(R.id.item_xly_pic_gridview);

        videoLayout = mBuilder.getHolder().getView(R.id.item_xly_video_layout);
        ivVideoCover = mBuilder.getHolder().getView(R.id.iv_video_cover);


        //录音
        rlSound = mBuilder.getHolder().getView(R.id.item_xly_rl_sound);
        voiceAnim = mBuilder.getHolder().getView(R.id.item_xly_voiceanim_iv);
        tvVoice = mBuilder.getHolder().getView(R.id.item_xly_voice_tv);
        ivZhiding = mBuilder.getHolder().getView(R.id.item_zhiding_icon);
        ivZhijing = mBuilder.getHolder().getView(R.id.item_zhijing_icon);
        //点赞区域
        ivZanIcon = mBuilder.getHolder().getView(R.id.item_zan_icon);
        tvZanCount = mBuilder.getHolder().getView(R.id.item_zan_count_tv);
        //回复布局
        layoutReplay = mBuilder.getHolder().getView(R.id.layout_replay_content);
        layoutZan = mBuilder.getHolder().getView(R.id.layout_zan);
        layoutComment = mBuilder.getHolder().getView(R.id.layout_comment);
        ivComment = mBuilder.getHolder().getView(R.id.item_comment_icon);

        //删除布局
        layoutDelete = mBuilder.getHolder().getView(R.id.item_commment_candel_layout);

        ivSimpleImage = mBuilder.getHolder().getView(R.id.iv_simple_image);

        //底部分割线
        viewBottonLine = mBuilder.getHolder().getView(R.id.view_bottom_line);
        //评论打卡
        layoutClockinText = mBuilder.getHolder().getView(R.id.layout_clockin_text);
        itemClockInIcon = mBuilder.getHolder().getView(R.id.item_clockin_icon);
        tvClockinText = mBuilder.getHolder().getView(R.id.tv_clockin_text);
        //只包含文字评论的布局
        layoutItemContainer = mBuilder.getHolder().getView(R.id.layout_item_container);
        viewBottomMargin = mBuilder.getHolder().getView(R.id.view_bottom_margin);
        layoutWithzan = mBuilder.getHolder().getView(R.id.layout_with_zan);
        tvAnswer = mBuilder.getHolder().getView(R.id.tv_answer);
        imageView = mBuilder.getHolder().getView(R.id.iv_boutique);
    }



    /**
     * 设置评论文本数据
     */
    protected void setCommentTextData(final TextView commentTv,final TextView moreTv, final CampCommentItemData model) {
        if (commentTv == null) return;
        // The text is set before the listener is added so the next layout pass measures the new
        // text.
        commentTv.setText(model.comment);
        commentTv.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it run once per bind; otherwise the
                        // setMaxLines call below would cause further layout passes that call it
                        // again.
                        commentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // A null flag means this model was never measured; post defers the reading
                        // until the TextView has a Layout to inspect.
                        if (model.hasEllipsis == null) {
                            commentTv.post(() -> {
                                Layout layout = commentTv.getLayout();
                                if (layout != null) {
                                    // Line counts come from the text as laid out under the current
                                    // max lines, so the last visible line is the one checked for
                                    // an ellipsis.
                                    int lastLine = commentTv.getLineCount() - 1;
                                    int ellipsisCount = layout.getEllipsisCount(lastLine);
                                    // Checked again because the flag may have been set between
                                    // posting and running.
                                    if (model.hasEllipsis == null) {
                                        model.hasEllipsis = commentTv.getLineCount() > LINES || ellipsisCount != 0;//LINES为指定的行数，超过对应行数或末行有省略才会被折叠
                                    }
                                    moreTv.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                                    // isShowAll is set to true only when the last line is actually
                                    // cut off by an ellipsis.
                                    model.isShowAll = ellipsisCount > 0;
                                    // Example: nine lines with no ellipsis gives hasEllipsis true
                                    // and isShowAll false, so show is false and the text expands
                                    // to 100 lines; with an ellipsis on the last line, show is
                                    // true and the text folds to LINES.
                                    setTextViewLines(commentTv, moreTv , !(model.hasEllipsis && !model.isShowAll));
                                }
                            });
                        }else{
                            moreTv.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                            // Cached path: when the model needs no folding, or isShowAll is set,
                            // the text is limited to LINES; otherwise it expands.
                            setTextViewLines(commentTv, moreTv , !model.hasEllipsis || model.isShowAll);
                        }
                    }
                });
    }

    /**
     * A true show value limits the comment view to LINES and labels the button with the show-all
     * string; false allows 100 lines and uses the pack-up string.
     */
    private void setTextViewLines(TextView moreLine,TextView moreBt,boolean show){
        if(!show){
            moreLine.setMaxLines(100);
            moreBt.setText(KaishuApplication.getContext().getString(R.string.comment_packup_text));
        }else{
            moreLine.setMaxLines(LINES);
            moreBt.setText(KaishuApplication.getContext().getString(R.string.comment_all_text));
        }
    }

    /**
     * 设置视频数据
     */
    protected void setVideoData(View videoLayout,SimpleDraweeView ivVideoCover, String videoUrl, String videoImage, String imageTool,
                             int commentMsgId, long commentTime, long duration) {
        // An empty image URL leaves the cover view as it is.
        if (!TextUtils.isEmpty(videoImage)) {
            ImagesUtils.bindFresco(ivVideoCover, videoImage);
        }

        // Each call replaces the click listener, so a reused view always opens the latest URL; a
        // tap with an empty URL does nothing.
        videoLayout.setOnClickListener((v) -> {
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            // The preview screen takes a list, so the single video URL is wrapped in a one-element
            // list.
            ArrayList<String> lists = new ArrayList<>();
            lists.add(videoUrl);
            // 暂停正在播放的音频
            MusicServiceUtil.pausePlay();
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, lists, videoImage);
        });
    }
}
