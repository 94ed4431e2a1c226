/*
 * Binds comment items into RecyclerView rows, one row per CampCommentItemData. convert looks up
 * the row's views into shared adapter fields and installs click handlers, then calls setData,
 * which depends on those fields already pointing at the current row. setData chooses which of the
 * text, single image, image grid, video and voice sections to show from commentType. Voice
 * playback state lives in ShortVoicePlayManager: each bind rebuilds a row's animation from the
 * shared playing path, and a finished clip clears that path and refreshes the whole list. Long
 * text is measured after layout to decide whether the expand/collapse toggle appears, and the
 * result is cached on the item.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.base.SpaceItemDecoration;
import com.ks.kaishustory.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.PhotoAndVideoPreviewActivity;
import com.ks.kaishustory.coursepage.util.VoiceViewFormatter;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.ksutils.DpUtils;
import com.shuyu.gsyvideoplayer.ijk.IMediaPlayer;

import java.util.ArrayList;

public class CourseCommentRecyclerAdapter extends BaseQuickAdapter<CampCommentItemData, BaseViewHolder> {

    public static final String TAG = CourseCommentRecyclerAdapter.class.getSimpleName();
    /**
     * These view fields hold the most recently bound row's views and are reassigned on every
     * convert call. The click handlers read their data from view tags or the captured item
     * instead.
     */
    public ImageView voiceanim;
    public TextView voiceTv;
    public TextView createTimeTv;

    public View rl_sound;

    public RecyclerView gridPicView;

    private final int LINES = 6;// 省略行数
    private SimpleDraweeView singlePicIv;
    private TextView authorTv;
    private TextView fromTv;
    private View videoLayout;//视频布局
    public KsAvatarView seed_icon;


    public CourseCommentRecyclerAdapter(Context context) {
        super(R.layout.item_xlydetail_kecheng_comment, null);
    }

    /**
     * Each call first assigns every view field, then attaches listeners, and only then calls
     * setData. setData uses the fields, so it must run after they are assigned.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CampCommentItemData item, final int position) {
        seed_icon = helper.getView(R.id.item_xly_comment_seed_icon);
        authorTv = helper.getView(R.id.item_xly_commment_tv_zuozhe);
        createTimeTv = helper.getView(R.id.item_xly_comment_creattime_tv);
        gridPicView = helper.getView(R.id.item_xly_pic_gridview);
        singlePicIv = helper.getView(R.id.item_xly_pic_iv);
        videoLayout = helper.getView(R.id.item_xly_video_layout);
        SimpleDraweeView singleVideoIv = helper.getView(R.id.item_xly_video_cover);
        rl_sound = helper.getView(R.id.item_xly_rl_sound);
        voiceanim = helper.getView(R.id.item_xly_voiceanim_iv);
        voiceTv = helper.getView(R.id.item_xly_voice_tv);
        fromTv = helper.getView(R.id.item_xly_comment_from_tv);
        //语音点击监听
        rl_sound.setOnClickListener(v -> {
            // Without a network nothing happens. The item and icon come from the tags that setData
            // stores on rl_sound, not from the adapter fields, which may already belong to another
            // row.
            if (!CommonBaseUtils.isNetworkAvailable()) return;

            final CampCommentItemData voiceData = (CampCommentItemData) v.getTag(R.id.ks_voice_data);
            final ImageView voiceIv = (ImageView) v.getTag(R.id.ks_voice_view);
            if (voiceData == null) return;

            // 2：语音  5：文字+语音
            if (voiceData.commentType == 2 ||
                    voiceData.commentType == 5) {
                if (TextUtils.isEmpty(voiceData.commentUrl)) return;

                // When any clip is playing, including another row's, a tap only stops playback and
                // resets this icon. It does not start this item's clip.
                if (ShortVoicePlayManager.isPlaying) {
                    voiceData.bvoiceing = false;
                    ShortVoicePlayManager.stopPlayVoice();

                    if (voiceIv.getDrawable() instanceof AnimationDrawable) {
                        AnimationDrawable mAnim = (AnimationDrawable) voiceIv.getDrawable();
                        if (mAnim != null) {
                            mAnim.stop();
                            voiceIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                        }
                    }
                } else {
                    // The flag and animation are set before playback starts. The completion
                    // callback below undoes both.
                    voiceData.bvoiceing = true;
                    ImageView viewBindData = voiceIv;
                    viewBindData.setImageResource(R.drawable.comment_voice_play_icons);
                    ((AnimationDrawable) viewBindData.getDrawable()).start();
                    // On completion the shared playing path is cleared, and notifyDataSetChanged
                    // rebinds every row. Each setData call then compares its URL with the empty
                    // path and shows the stopped icon.
                    ShortVoicePlayManager.playVoice(voiceData.commentUrl, new IMediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(IMediaPlayer iMediaPlayer) {
                            if (voiceIv.getDrawable() instanceof AnimationDrawable) {
                                AnimationDrawable mAnim = (AnimationDrawable) voiceIv.getDrawable();
                                if (mAnim != null) {
                                    mAnim.stop();
                                    voiceIv.setImageResource(R.drawable.comment_play_voice_icon_03);
                                }
                            }
                            ShortVoicePlayManager.mPlayingVoicePath = "";
                            voiceData.bvoiceing = false;
                            notifyDataSetChanged();
                        }
                    });
                }

            }

        });
        // The URL comes from the tag that setData sets when a single image is shown. The preview
        // opens on a one-element list at index 0.
        singlePicIv.setOnClickListener(v -> {
            String url = (String) v.getTag();

            //查看图片
            ArrayList<String> photoList = new ArrayList<>();
            photoList.add(url);
            PhotoAndVideoPreviewActivity.startActivityWithPhoto(mContext, photoList, 0);
        });
        // Uses the captured item directly. Music service playback is paused before the video
        // preview opens.
        videoLayout.setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.commentUrl)) return;

            if (MusicServiceUtil.isPlaying()) {
                MusicServiceUtil.pausePlay();
            }
            //查看视频
            ArrayList<String> videoList = new ArrayList<>();
            videoList.add(item.commentUrl);
            PhotoAndVideoPreviewActivity.startActivityWithVideo(mContext, videoList, item.videoCover);
        });
        setData(helper, item, position, singleVideoIv);
    }

    /**
     * Returns early on a null model, leaving the row's sections as they were. Otherwise it binds
     * the common header and sets the visibility of each section for the comment type.
     */
    private void setData(BaseViewHolder helper, final CampCommentItemData model,
                         final int pos, SimpleDraweeView singleVideoIv) {
        if (model == null) {
            return;
        }
        final View textLayout = helper.getView(R.id.item_xly_comment_text_layout);
        final TextView moreTv = helper.getView(R.id.item_xly_comment_text_moretv);
        final TextView commentTv = helper.getView(R.id.item_xly_comment_content_tv);

        // Flips the cached expanded flag and rebinds only this row. pos is the position captured
        // at bind time. On rebind, setCommentTextData takes its cached-hasEllipsis branch.
        moreTv.setOnClickListener(v -> {
            model.isShowAll = !model.isShowAll;
            notifyItemChanged(pos);
        });


        //设置语音播放状态和动画
        String curPlayPath = ShortVoicePlayManager.mPlayingVoicePath;
        // The playing state is rebuilt from the shared playing path on every bind, so a recycled
        // row never keeps an animation that belongs to another item. A null commentUrl counts as
        // not playing.
        model.bvoiceing = model.commentUrl != null && model.commentUrl.equals(curPlayPath);

        if (model.bvoiceing) {//播放中
            voiceanim.setImageResource(R.drawable.comment_voice_play_icons);
            ((AnimationDrawable) voiceanim.getDrawable()).start();
        } else {//未播放
            if (voiceanim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable mAnim = (AnimationDrawable) voiceanim.getDrawable();
                if (mAnim != null) {
                    mAnim.stop();
                }
            }
            voiceanim.setImageResource(R.drawable.comment_play_voice_icon_03);
        }

        // These tags let the voice click handler find this row's item and icon view, even after
        // the adapter fields have moved on to other rows.
        rl_sound.setTag(R.id.ks_voice_data, model);
        rl_sound.setTag(R.id.ks_voice_view, voiceanim);

        //设置头像
        seed_icon.setNormal(model.headImgUrl,model.gifthatsurl,model.isMember());
        //昵称
        authorTv.setText(model.nickname);
        //期数
        fromTv.setText(String.format("来自第%d期", model.stageSn));
        //评论时间格式化
        long createTime = model.createTime;

        // The raw createTime value is passed unchanged to DateTimeUtil for display.
        createTimeTv.setText(DateTimeUtil.getCommonItemTime(createTime));

        // Each handled branch sets every section's visibility, because rows are recycled and would
        // otherwise keep sections from a previous item.
        switch (model.commentType) {

            case 1://文字

                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, moreTv, model);

                singlePicIv.setVisibility(View.GONE);
                this.gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;

            case 3://图片
                String picUrls = model.commentUrl;
                // An image comment with no URL hides every section and returns.
                if (TextUtils.isEmpty(picUrls)) {
                    hideAllSections(textLayout);
                    return;
                }

                // A comma means several images. For example, "a,b" shows a grid of two, while "a"
                // uses the single sized image view.
                if (picUrls.contains(",")) {//多图
                    this.gridPicView.setVisibility(View.VISIBLE);
                    setGridData(picUrls, model.previewImgUrl);
                    singlePicIv.setVisibility(View.GONE);

                } else {//1图
                    singlePicIv.setVisibility(View.VISIBLE);
                    setWrapImage(model);
                    // The tag is what the singlePicIv click handler reads to open the preview.
                    singlePicIv.setTag(picUrls);
                    this.gridPicView.setVisibility(View.GONE);
                }
                textLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;

            case 4://视频

                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(singleVideoIv, model.videoCover);

                textLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                this.gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;

            case 2://语音
                // The duration is shown as minutes and seconds, and the voice bar's width is
                // scaled from the same duration.
                voiceTv.setText(DateTimeUtil.getMinuteSecondFormatTime(model.duration));
                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(model.duration, rl_sound);

                textLayout.setVisibility(View.GONE);
                singlePicIv.setVisibility(View.GONE);
                this.gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;

            case 6://文字+图片
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, moreTv, model);

                String imageUrl = model.commentUrl;
                // The text section was already shown above. If the URL is empty the image, video
                // and voice sections are hidden and the method returns here.
                if (TextUtils.isEmpty(imageUrl)) {
                    singlePicIv.setVisibility(View.GONE);
                    this.gridPicView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    rl_sound.setVisibility(View.GONE);
                    return;
                }

                if (imageUrl.contains(",")) {//多图
                    this.gridPicView.setVisibility(View.VISIBLE);
                    setGridData(imageUrl, model.previewImgUrl);
                    singlePicIv.setVisibility(View.GONE);

                } else {//1图
                    singlePicIv.setVisibility(View.VISIBLE);
                    //宽高
                    setWrapImage(model);
                    singlePicIv.setTag(imageUrl);
                    this.gridPicView.setVisibility(View.GONE);
                }

                videoLayout.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;

            // The cover URL is not checked here. setVideoData skips binding when it is empty.
            case 7://文字+视频
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, moreTv, model);

                videoLayout.setVisibility(View.VISIBLE);
                setVideoData(singleVideoIv, model.videoCover);
                singlePicIv.setVisibility(View.GONE);
                this.gridPicView.setVisibility(View.GONE);
                rl_sound.setVisibility(View.GONE);
                break;
            case 5://文字+语音
                textLayout.setVisibility(View.VISIBLE);
                setCommentTextData(commentTv, moreTv, model);

                voiceTv.setText(DateTimeUtil.getMinuteSecondFormatTime(model.duration));
                rl_sound.setVisibility(View.VISIBLE);
                VoiceViewFormatter.formatVoiceViewWidth(model.duration, rl_sound);

                singlePicIv.setVisibility(View.GONE);
                this.gridPicView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                break;

            default:
                // Unknown comment types hide every section, so the row keeps nothing from its
                // previous binding.
                hideAllSections(textLayout);
                return;
        }

    }

    /**
     * Hides all five sections. Used for the empty-image and unknown-type paths.
     */
    private void hideAllSections(View textLayout) {
        textLayout.setVisibility(View.GONE);
        singlePicIv.setVisibility(View.GONE);
        this.gridPicView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        rl_sound.setVisibility(View.GONE);
    }

    //设置文字
    private void setCommentTextData(final TextView commentTv, final TextView moreTv, final CampCommentItemData model) {
        //文字部分
        commentTv.setText(model.comment);
        // The previous listener is stored in a tag keyed by the content view's id. Removing it
        // first keeps at most one pending measurement per TextView across rebinds.
        Object oldListener = commentTv.getTag(R.id.item_xly_comment_content_tv);
        if (oldListener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            commentTv.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) oldListener);
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A null hasEllipsis means this item has not been measured yet. The check is
                // posted so it runs after the current layout pass.
                if (model.hasEllipsis == null) {
                    commentTv.post(() -> {
                        // If the row was rebound before this ran, the tag holds a newer listener.
                        // This stale one then removes itself without touching the new item's
                        // views.
                        if (commentTv.getTag(R.id.item_xly_comment_content_tv) != this) {
                            commentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                        //防止Null异常
                        if (commentTv.getLayout() != null) {
                            Layout layout = commentTv.getLayout();
                            int count = commentTv.getLineCount();
                            // Counts how many characters were cut from the last laid-out line.
                            int ellipsisCount = layout.getEllipsisCount(count - 1);
                            if (model.hasEllipsis == null) {
                                // The result is cached once per item. For example, 8 laid-out
                                // lines with nothing cut give true, and 3 lines with nothing cut
                                // give false.
                                model.hasEllipsis = (commentTv.getLineCount() > LINES || ellipsisCount != 0);
                            }
                            int visible = model.hasEllipsis ? View.VISIBLE : View.GONE;//有可能不超过6行(文字太少)
                            moreTv.setVisibility(visible);
                            // Tracing the 8-line case: isShowAll becomes false, so the argument is
                            // false. setTextViewLines then allows 100 lines with the collapse
                            // label. When the last line was cut, isShowAll is true and the text is
                            // capped at LINES with the full-text label.
                            model.isShowAll = ellipsisCount > 0;
                            setTextViewLines(commentTv, moreTv, model.hasEllipsis && !model.isShowAll ? false : true);
                            // Removal happens only once a Layout existed. If getLayout() returned
                            // null, the listener stays registered and retries on the next layout
                            // pass.
                            commentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    // Cached path, taken on rebinds such as after a moreTv tap. With hasEllipsis
                    // true and isShowAll true, the argument is true and the text is capped at
                    // LINES. With isShowAll false, up to 100 lines are allowed.
                    moreTv.setVisibility(model.hasEllipsis ? View.VISIBLE : View.GONE);
                    setTextViewLines(commentTv, moreTv, !model.hasEllipsis || model.isShowAll ? true : false);
                    commentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        };
        commentTv.setTag(R.id.item_xly_comment_content_tv, layoutListener);
        commentTv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * A true argument caps the text at LINES with the full-text label. A false argument allows up
     * to 100 lines with the collapse label.
     */
    private void setTextViewLines(TextView commentTv, TextView moreTv, boolean bAll) {
        if (bAll) {
            commentTv.setMaxLines(LINES);
            moreTv.setText(mContext.getString(R.string.comment_all_text));
        } else {
            commentTv.setMaxLines(100);
            moreTv.setText(mContext.getString(R.string.comment_packup_text));
        }
    }

    //设置评论单图宽高
    private void setWrapImage(CampCommentItemData model) {

        int imgWidth = model.imgWidth;
        int imgHeight = model.imgHeight;

        // The image is loaded before sizing. The view size comes only from imgType and the stored
        // pixel dimensions.
        ImagesUtils.bindFresco(singlePicIv, model.commentUrl);

        int imgViewWidth = 0;
        int imgViewHeight = 0;

        switch (model.imgType) {
            case 1://竖向图片
                // Portrait images use a fixed 101dp width. The height is the pixel height
                // capped at 202 and converted with dp2px, and any source taller than 360 is set to
                // 180dp instead. For example, a 300-pixel height goes through dp2px(202), while
                // 400 gives dp2px(180).
                imgViewHeight = DpUtils.dp2px(imgHeight < 202 ? imgHeight : 202);
                imgViewHeight = imgHeight > 360 ? DpUtils.dp2px(180) : imgViewHeight;
                singlePicIv.setLayoutParams(new LinearLayout.LayoutParams(DpUtils.dp2px(101), imgViewHeight));
                break;
            case 2://横向图片
                // This mirrors the portrait case on width, with the height fixed at 101dp. Widths
                // of 150, 250 and 400 become dp2px(150), dp2px(202) and dp2px(180).
                imgViewWidth = DpUtils.dp2px(imgWidth < 202 ? imgWidth : 202);
                imgViewWidth = imgWidth > 360 ? DpUtils.dp2px(180) : imgViewWidth;
                singlePicIv.setLayoutParams(new LinearLayout.LayoutParams(imgViewWidth, DpUtils.dp2px(101)));
                break;
            // Other imgType values leave the layout params untouched, so a recycled view keeps its
            // last size.
            default:
                break;
        }
    }

    /**
     * 设置视频cover
     *
     * @param url
     */
    private void setVideoData(SimpleDraweeView holder, String url) {
        // An empty cover URL leaves whatever image the view already shows.
        if (TextUtils.isEmpty(url)) return;
        ImagesUtils.bindFresco(holder, url);
    }

    private void setGridData(String imgUrls, String previewUrls) {
        // The layout manager and spacing are added only once per RecyclerView instance, so
        // rebinding a recycled row does not stack more decorations.
        if (gridPicView.getLayoutManager() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            gridPicView.setLayoutManager(layoutManager);
            SpaceItemDecoration space = new SpaceItemDecoration(DpUtils.dp2px(5));
            gridPicView.addItemDecoration(space);
        }
        // The same adapter instance is reused on later binds and only gets new lists.
        if (gridPicView.getAdapter() == null) {
            CampCommentPicAdapter picAdapter = new CampCommentPicAdapter(mContext);
            gridPicView.setAdapter(picAdapter);
        }
        ArrayList<String> picUrlList = new ArrayList<>();
        ArrayList<String> previewList = new ArrayList<>();
        // The full-size URL list is required. For example, "a,b,c" gives three entries, and
        // trailing empty pieces are dropped by split.
        String[] picArr = imgUrls.split(",");//原图，必须

        for (String url : picArr) {
            picUrlList.add(url);
        }
        // Previews are optional. Without them, the list handed to the adapter is empty.
        if (!TextUtils.isEmpty(previewUrls)) {
            String[] previewArr = previewUrls.split(",");//预览图，可空
            for (String url : previewArr) {
                previewList.add(url);
            }
        }


        // Reached when the string holds only commas, for example ",,", which splits into no
        // entries. The grid then keeps its previous contents.
        if (picUrlList.isEmpty()) return;

        CampCommentPicAdapter adapter = (CampCommentPicAdapter) gridPicView.getAdapter();
        adapter.setListData(picUrlList, previewList);
    }
}
