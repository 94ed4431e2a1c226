/*
 * Drives a RecyclerView list of the stories in one product, with a single sticky header on top.
 * setProductData, setHeaderInfo, setCampType and setScrollToStoryId store shared state, which the
 * header and row binders read each time they bind, so these setters should run before the list is
 * refreshed. The header shows an update-count title, a sort toggle, a download-all button, a
 * play-all or continue button and a last-listened row. Each row shows a story's play state,
 * trailer state, try-listen button and download button. Taps go through clickItem or toPlayAudio.
 * Both filter mObjects with OuterMemberStoryPlayUtils.getCanPlayData, pass that list and the
 * tapped story's index to PlayingControlHelper, and start playback. Most taps also record an
 * analytics event through AnalysisBehaviorPointRecoder.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.BaseViewHolderDownload;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.ISortClick;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.event.ShowPayTipEvent;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 专辑详情
 */
@NBSInstrumented
public class ProdocutDetailListAdapter extends RecyclerArrayAdaperDownload<StoryBean> implements StickyRecyclerHeadersAdapter {

    /**
     * Product whose stories are listed. It stays null until setProductData receives a non-null
     * bean, and many click paths return early or fall back to per-story purchase flags while it is
     * null.
     */
    private CommonProductsBean mProductData;
    /**
     * Story taken from the try-listen button's tag on its last tap; each tap overwrites it.
     */
    private StoryBean tempClickStory;                //点击收听的

    /**
     * Header callbacks. When the download listener is null, the header hides the order layout
     * unless sortType is 1.
     */
    private ILastTimeClick mILastClickLisener;
    private IDowloadAllClick mIDownlaodClickLisener;

    /**
     * Most recently inflated header view; onCreateHeaderViewHolder overwrites it on each call.
     */
    private View view;
    /**
     * -1 means there is no last-listened story. Any value above 0 switches the header to "继续听",
     * shows the last-listened row and labels the matching row "上次听到这里".
     */
    private int scrollToStoryId = -1; //上次听到的故事
    /**
     * Only stored and returned here; nothing in this adapter reads it while binding.
     */
    private int searchToStoryId = -1; //搜索定位的故事
    /**
     * orderList flips this each time it reverses the data. The header sort icon and the play-all
     * start index both follow it.
     */
    public boolean isNormalSort = true;  //正向排序。
    /**
     * Copied from getIssort in setProductData. A value of 1 keeps the order layout visible even
     * without a download listener, and makes play-all resume from scrollToStoryId.
     */
    private int sortType;
    /**
     * Incremented for every row bound with its try-listen button shown. Auto-play only fires while
     * it is 0, and nothing here resets it, so at most the first such row can start playback.
     */
    private int tryListenCount = 0;

    private ProductHeaderInfo mHeaderInfo;  //头部信息
    /**
     * When true, the header hides the download-all button even if a download listener is set.
     */
    private boolean mNeedShowPackPerStyle;//是否需要展示分包样式
    /**
     * Recomputed in setProductData: true for content types 4, 7 and 13. It picks the weike
     * analytics events, the "微课" or "音频" header titles, and two-line story names.
     */
    private boolean isWeikeType;

    /**
     * mViewHolderArray is filled in setData, keyed by each story's getIdTypeKey, so download
     * progress can be routed to the row showing that story.
     */
    public ProdocutDetailListAdapter(Context context, String sourceCode) {
        super(context);
        mViewHolderArray = new HashMap<>();
        this.mSourceCode = sourceCode;
    }

    private String mAlbumName;
    private int mAlbumId;

    /**
     * Used only for the album-source analytics payloads built when the header binds and when the
     * last-listened row is tapped.
     */
    public void setPointAlbumInfo(String albumName, int albumId) {
        this.mAlbumName = albumName;
        this.mAlbumId = albumId;
    }

    /**
     * Passed with most analytics events. The value "album" makes the last-listened row use the
     * album events and payload.
     */
    private String mSourceCode;       //来源

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Each call inflates a fresh header and keeps a reference in view.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder always returns a HeaderViewHolder.
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // With sortType 1 the order layout always shows, and download-all shows only when a
        // listener is set and pack-per style is off. Otherwise both depend on the listener. For
        // example, sortType 0 with no listener hides the whole order layout, while sortType 0 with
        // a listener and pack-per style shows the order layout and hides download-all.
        if (sortType == 1) {
            headerHolder.mOrderLayout.setVisibility(View.VISIBLE);
            if (mIDownlaodClickLisener != null) {
                headerHolder.downloadLayout.setVisibility(View.VISIBLE);
                if (mNeedShowPackPerStyle) {
                    headerHolder.downloadLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (mIDownlaodClickLisener != null) {
                headerHolder.mOrderLayout.setVisibility(View.VISIBLE);
                headerHolder.downloadLayout.setVisibility(View.VISIBLE);
                if (mNeedShowPackPerStyle) {
                    headerHolder.downloadLayout.setVisibility(View.GONE);
                }
            } else {
                headerHolder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        // The title stays empty until both product and header info are set. Later checks override
        // earlier ones: isfinish 1 gives "已全部更新" ahead of the weike titles through the else-if,
        // but content type 1 replaces any of them with "共N个故事". For example, isfinish 1, content
        // type 1 and 12 stories gives "共12个故事".
        String title = "";
        if (mProductData != null && mHeaderInfo != null) {
            title = "已更新" + mHeaderInfo.loadallstorycount + "个故事"; // 收费故事
            if (mProductData.getIsfinish() == 1) {
                title = "已全部更新";
            } else if (isWeikeType) {
                if (mCampType == 3) {
                    title = "已更新" + mHeaderInfo.loadallstorycount + "个音频";
                } else {
                    title = "已更新" + mHeaderInfo.loadallstorycount + "个微课";
                }
            }
            if (1 == mProductData.getContenttype()) {
                title = "共" + mHeaderInfo.loadallstorycount + "个故事";
            }
        }
        headerHolder.mShowNumTv.setText(title);
        if (isNormalSort) {
            headerHolder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        } else {
            headerHolder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }

        // Linear search of the current data for the last-listened story. If it is absent,
        // storyName stays empty and id stays 0, so the row is hidden below. The show event is
        // still recorded, with an empty name.
        String storyName = "";
        int id = 0;
        if (scrollToStoryId > 0) {
            headerHolder.lastTimeLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < getDatas().size(); i++) {
                if (getDatas().get(i).getStoryid() == scrollToStoryId) {
                    storyName = getDatas().get(i).getStoryname();
                    id = getDatas().get(i).getStoryid();
                    break;
                }
            }
            // Must run before the weike or VIP show event, and before any tap on the last-listened
            // row, because both read mStoryPointJson.
            setStoryInfoPointJson(storyName, id);
            if ("album".equals(mSourceCode)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ablum_id", mAlbumId);
                jsonObject.put("ablum_name", mAlbumName);
                jsonObject.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(jsonObject.toString());
            } else if (isWeikeType) {
                AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson, mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson, mSourceCode);
            }

            // Once a last-listened id is set, the play button reads "继续听" even if the row itself
            // is hidden for lack of a name.
            headerHolder.mTvPlayStatus.setText("继续听");
            if (!TextUtils.isEmpty(storyName)) {
                headerHolder.lastTimeNameTv.setText(String.format("上次听到: %s", storyName));
            } else {
                headerHolder.lastTimeLayout.setVisibility(View.GONE);
            }
        } else {
            headerHolder.mTvPlayStatus.setText("播放全部");
            headerHolder.lastTimeLayout.setVisibility(View.GONE);
        }

        // Applied last, so it overrides every visibility chosen above. INVISIBLE keeps the views'
        // space in the layout, unlike GONE.
        if (mCampType == 3) {
            headerHolder.downloadLayout.setVisibility(View.INVISIBLE);
            headerHolder.sortLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Story analytics payload for the last-listened story. It stays null until a header is bound
     * with scrollToStoryId above 0.
     */
    private String mStoryPointJson;

    /**
     * Builds a fastjson payload with the story name and id. Product id and purchase flag are added
     * only when product data is set.
     */
    private void setStoryInfoPointJson(String name, int id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("story-name", name);
        jsonObject.put("story-id", id);
        if (mProductData != null) {
            jsonObject.put("product_id", mProductData.getProductid());
            if (mProductData != null) {
                jsonObject.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
            }
        }
        mStoryPointJson = jsonObject.toString();
    }

    /**
     * The listener also gates the last-listened tap: without it, the tap records nothing, scrolls
     * nothing and plays nothing.
     */
    public void setILastTimeClickListener(ILastTimeClick mILastClickLisener) {
        this.mILastClickLisener = mILastClickLisener;
    }

    /**
     * Setting this listener is what lets the header show its download-all button, as described in
     * onBindHeaderViewHolder.
     */
    public void setIDowloadAllClickListener(IDowloadAllClick mIDownlaodClickLisener) {
        this.mIDownlaodClickLisener = mIDownlaodClickLisener;
    }

    private IDowloadOneClick mIDownOneLisener;

    /**
     * Notified after a single story's download task has been added from a row.
     */
    public void setIDownOneListener(IDowloadOneClick l) {
        this.mIDownOneLisener = l;
    }

    private ISortClick mISortLisener;

    /**
     * Receives the new isNormalSort value after each reverse.
     */
    public void setmISortClickListener(ISortClick l) {
        this.mISortLisener = l;
    }

    /**
     * A null argument is ignored, so the previous product and its derived sortType and isWeikeType
     * are kept. Rows and header only reflect a new product after they are bound again.
     */
    public void setProductData(CommonProductsBean mProductData) {
        if (null == mProductData) {
            return;
        }
        this.mProductData = mProductData;
        this.sortType = mProductData.getIssort();
        int contentType = mProductData.getContenttype();
        if (contentType == 4
                || contentType == 7
                || contentType == 13) {
            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
    }


    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public void setScrollToStoryId(int scrollToStoryId) {
        this.scrollToStoryId = scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int searchToStoryId) {
        this.searchToStoryId = searchToStoryId;
    }

    /**
     * Only one row type exists, so the view type argument is not consulted.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProductListViewHolder(viewGroup);
    }


    /**
     * Every position returns the same id, so the sticky-headers library treats the whole list as
     * one section with one header.
     */
    @Override
    public long getHeaderId(int position) {
        return 1;
    }

    /**
     * Row holder for one story. Its base class supplies iv_state, progressBar, the download
     * helpers and setDownloadId used below.
     */
    @NBSInstrumented
    class ProductListViewHolder extends BaseViewHolderDownload<StoryBean> {
        public SimpleDraweeView seed_icon;
        public TextView storyNameTv;
        public TextView tv_show_time;
        private TextView tv_show_count;
        private TextView yugaoTv;
        private TextView yugaoUpdateTimeTv;
        private View relativeLayout_show_count;
        public View llCommentCount;
        public TextView mTvCommentCount;
        public LinearLayout buy_bt;
        private View bottomTimeView, addDownloadLayout;
        private View mLlSubTtitle;  // sub_title;
        private TextView tvshoulu, storynamesub;
        public View tvSubtitleDot;
        public SimpleDraweeView mIvPlayStatus;

        {
            tvshoulu = $(R.id.tv_shoulu);
            storynamesub = $(R.id.seed_name_sub);
            tvSubtitleDot = $(R.id.tv_subtitle_dot);
            seed_icon = $(R.id.seed_icon);
            storyNameTv = $(R.id.seed_name);
            bottomTimeView = $(R.id.relativeLayout_middle_bottom);
            tv_show_time = $(R.id.tv_show_time);
            addDownloadLayout = $(R.id.linearLayout_right);
            buy_bt = $(R.id.bt_buy);
            yugaoTv = $(R.id.detail_item_yugao_tv);
            yugaoUpdateTimeTv = $(R.id.yugao_update_time_tv);
            relativeLayout_show_count = $(R.id.relativeLayout_show_count);
            llCommentCount = $(R.id.ll_comment_count);
            tv_show_count = $(R.id.tv_show_count);
            mTvCommentCount = $(R.id.tv_comment_count);
            mIvPlayStatus = $(R.id.iv_play_status);
            mLlSubTtitle = $(R.id.ll_sub_title);
            // The story comes from the tag set in setData. needPlay is true, so a playable story
            // also opens the player screen. Taps are ignored until product data is set.
            itemView.setOnClickListener(v -> {
                Object obj = v.getTag();
                if (mProductData != null) {
                    if (obj != null) {
                        if (obj instanceof StoryBean) {
                            StoryBean data = (StoryBean) obj;
                            clickItem(data, true, false, true);
                        }
                    }
                }
            });

            // Download button: a logged-out user is sent to phone login first. A story that needs
            // buying only gets a toast and no download task.
            iv_state.setOnClickListener(v -> {
                StoryBean tag = (StoryBean) v.getTag();
                if (tag == null) return;
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(2);
                    return;
                }

                int contentType = 0;
                if (mProductData != null) {
                    contentType = mProductData.getContenttype();
                    // Filled before isNeedToBuy and the download task, which receive the tagged
                    // story.
                    if (tag.getProduct() == null) {//防止product为空引起空指针
                        tag.setProduct(mProductData);
                    }
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("story_id", tag.getStoryid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!MemberStoryPlayUtils.isNeedToBuy(tag, mProductData)) {
                    if (contentType == 4
                            || contentType == 7) {
                        AnalysisBehaviorPointRecoder.mama_detail_download(jsonObject.toString(), mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_download(jsonObject.toString(), mSourceCode);
                    }

                    // All rows share the base class's myFileDownloadListener, which updates rows
                    // through mViewHolderArray.
                    addDownloadTask(getContext(), tag, myFileDownloadListener);

                    if (mIDownOneLisener != null) {
                        mIDownOneLisener.clickOneToDownload(tag);
                    }
                } else {
                    ToastUtil.showMessage("请购买后收听！");
                }
            });

            // Try-listen button: acts as a toggle. If this exact story is what the service is
            // playing, it pauses. Otherwise it plays the story without opening the player screen,
            // but only when the single-argument isNeedToBuy check passes.
            buy_bt.setOnClickListener(v -> {
                tempClickStory = (StoryBean) v.getTag();
                if (tempClickStory == null) return;

                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("story_id", tempClickStory.getStoryid());
                    // The weike payload carries only the story id. The other event also gets the
                    // purchase flag and a fixed tab name.
                    if (isWeikeType) {
                        AnalysisBehaviorPointRecoder.mama_detail_audition(jsonObject.toString(), mSourceCode);
                    } else {
                        jsonObject.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                        jsonObject.put("tab", "收听故事");
                        AnalysisBehaviorPointRecoder.vip_story_audition(jsonObject.toString(), mSourceCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {
                    MusicServiceUtil.pausePlay();
                } else {
                    if (!MemberStoryPlayUtils.isNeedToBuy(tempClickStory)) {
                        toPlayAudio(tempClickStory, false);
                    }
                }

            });
        }

        public ProductListViewHolder(ViewGroup parent) {
            super(parent, R.layout.vipdetail_mid_story_list);
        }

        /**
         * Called for every bind, including recycled holders. Because of that, each view's
         * visibility and text is set on every branch below.
         */
        @Override
        public void setData(StoryBean data) {
            super.setData(data);

            // Registers this holder under the story's key before the download state is restored at
            // the end, so progress callbacks find the row.
            setDownloadId(data.getIdTypeKey());
            mViewHolderArray.put(data.getIdTypeKey(), this);

            if (!TextUtils.isEmpty(data.getCoverurl())) {
                ImagesUtils.bindFresco(seed_icon, data.getCoverurl());
            }
            storyNameTv.setText(data.getStoryname());

            tvshoulu.setVisibility(View.GONE);
            // Weike names wrap to two lines and never show the subhead. Other names stay on one
            // line with an ellipsis, and the subhead row appears only when the story has one.
            if (isWeikeType) {
                storyNameTv.setSingleLine(false);
                storyNameTv.setMaxLines(2);
                mLlSubTtitle.setVisibility(View.GONE);
            } else {
                storyNameTv.setSingleLine(true);
                storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
                if (TextUtils.isEmpty(data.getSubhead())) {
                    mLlSubTtitle.setVisibility(View.GONE);
                } else {
                    mLlSubTtitle.setVisibility(View.VISIBLE);
                    storynamesub.setText(data.getSubhead());
                }
            }
            // Comment and play counts are formatted by CommonUtils.playcountExchange.
            mTvCommentCount.setText(CommonUtils.playcountExchange(data.getCommentcount()));

            //播放状态
            if (MusicServiceUtil.isPlaying()) {
                if (MusicServiceUtil.getVoiceId() == data.getStoryid()) {
                    FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_play);
                } else {
                    FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);
                }
            } else {
                FrescoUtils.bindFrescoFromResource(mIvPlayStatus, R.drawable.page_icon_suspend);
            }
            //评论
            llCommentCount.setOnClickListener(v -> {
                CommonUtils.Jump2List(data);
            });

            String storyName = "";
            // The latest-update label wins over the last-listened label when both match this
            // story. It applies only while the product is unfinished (isfinish 0), and a
            // lasterstoryid of 0 or less never matches.
            if ((PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == data.getStoryid()) && mProductData != null && mProductData.getIsfinish() == 0) {
                //最新的副标题
                storyName = "最新更新";
                tvSubtitleDot.setVisibility(View.VISIBLE);
            } else if (scrollToStoryId > 0 && scrollToStoryId == data.getStoryid()) {
                //上次听到这里
                storyName = "上次听到这里";
                tvSubtitleDot.setVisibility(View.VISIBLE);
            } else {
                tvSubtitleDot.setVisibility(View.GONE);
                tvshoulu.setVisibility(View.GONE);
                tvshoulu.setTextColor(tv_show_time.getTextColors());
            }
            // A status label replaces any subhead set above and forces the name onto one line.
            // Without one, the single-line setting returns to the weike or normal rule.
            if (!TextUtils.isEmpty(storyName)) {
                mLlSubTtitle.setVisibility(View.VISIBLE);
                storyNameTv.setSingleLine(true);
                storynamesub.setVisibility(View.VISIBLE);
                storynamesub.setText(storyName);
                storynamesub.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
            } else {
                if (isWeikeType) {
                    storyNameTv.setSingleLine(false);
                } else {
                    storyNameTv.setSingleLine(true);
                }
                storynamesub.setTextColor(getContext().getResources().getColor(R.color.textcolor_9b));
            }

            relativeLayout_show_count.setVisibility(View.VISIBLE);
            tv_show_count.setText(CommonUtils.playcountExchange(data.getPlaycount()));
            tv_show_time.setText(DateTimeUtil.getDuration(data.getDuration()));


            // An audition duration above 0 means a try-listen clip exists, which is one way the
            // try-listen button is shown.
            int audition = data.getAuditiduration();
            // Trailer rows hide the duration row, download and try-listen, and show the expected
            // date formatted as MM-dd, for example "预计02-15更新".
            if (data.getIspreparation() == 1) {//是预告
                // 底部显示预告更新时间
                storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                yugaoTv.setVisibility(View.VISIBLE);

                yugaoUpdateTimeTv.setVisibility(View.VISIBLE);

                String timeStr = DateTimeUtil.getDateStringByPattern(data.getSaletime(), "MM-dd"); // 02-15

                yugaoUpdateTimeTv.setText(String.format("预计%s更新", timeStr));
                bottomTimeView.setVisibility(View.GONE);
                addDownloadLayout.setVisibility(View.GONE);
                buy_bt.setVisibility(View.GONE);
            } else {
                storyNameTv.setTextColor(Color.parseColor("#404040"));
                yugaoTv.setVisibility(View.GONE);
                yugaoUpdateTimeTv.setVisibility(View.GONE);
                bottomTimeView.setVisibility(View.VISIBLE);
                // With no product, only the story's own flags decide. Bought stories get download.
                // Stories with no audition and packPer not equal to 1 get neither button. All
                // other stories get the try-listen button.
                if (mProductData == null) {
                    if (data.isAlreadybuyed()) {
                        addDownloadLayout.setVisibility(View.VISIBLE);
                        buy_bt.setVisibility(View.GONE);
                    } else if (audition <= 0 && data.packPer != 1) {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    } else {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.VISIBLE);

                        // Auto-play fires only when the fragment has requested it and no
                        // try-listen row has been bound yet. The flag is cleared first, so later
                        // binds cannot trigger it again.
                        if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(data, false);
                        }
                        tryListenCount++;
                    }
                } else {
                    // Download shows when both product and story are bought, or when the product
                    // is viewable. Try-listen shows for an unbought product with an audition, or
                    // for packPer 1. Otherwise both are hidden.
                    if ((mProductData != null && mProductData.isAlreadybuyed() && data.isAlreadybuyed()) || mProductData.isAvailableViewProduct()) {
                        addDownloadLayout.setVisibility(View.VISIBLE);
                        buy_bt.setVisibility(View.GONE);
                    } else if ((mProductData != null && mProductData.isNotbuyed() && audition > 0) || data.packPer == 1) {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.VISIBLE);
                        if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(data, false);
                        }
                        tryListenCount++;
                    } else {
                        addDownloadLayout.setVisibility(View.GONE);
                        buy_bt.setVisibility(View.GONE);
                    }
                }
            }

            // Camp type 3 always hides the download button, whatever the purchase branches chose
            // above.
            if (mCampType == 3) {
                addDownloadLayout.setVisibility(View.GONE);
            }

            // Progress is on a 0 to 100 scale. The story is placed on every clickable view so the
            // listeners set in the initializer can read it.
            progressBar.setMax(100);
            itemView.setTag(data);
            iv_state.setTag(data);
            progressBar.setTag(data);
            buy_bt.setTag(data);
            iv_state.setVisibility(View.VISIBLE);
            iv_state.setClickable(true);

            // Refreshes the download icon and progress for this story's key, using the shared
            // listener.
            kkssDownloadStateRRR(myFileDownloadListener, data.getIdTypeKey());
        }
    }


    /**
     * needPlay opens the player screen after playback starts. listenImmediately only changes the
     * purchase toast. isItem records the row-click analytics. Trailer stories, or a missing
     * product or story, return without doing anything.
     */
    public void clickItem(StoryBean data, boolean needPlay, boolean listenImmediately, boolean isItem) {
        if (mProductData == null || data == null) return;
        if (data.getIspreparation() == 1) {//判断预告故事
            return;
        }

        int contentType = mProductData.getContenttype();

        if (isItem) {
            if (mCampType == 3 && mProductData != null) {
                AnalysisBehaviorPointRecoder.fmxly_detail_moerduo_music(String.valueOf(mProductData.getProductid()), mProductData.campId);
            }
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("story_id", "" + data.getStoryid());
                if (contentType == 4
                        || contentType == 7) {
                    AnalysisBehaviorPointRecoder.mama_detail_click_class(jsonObject.toString(), mSourceCode);
                } else {
                    jsonObject.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                    AnalysisBehaviorPointRecoder.vip_story_click_story(jsonObject.toString(), mSourceCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // For a story that must be bought: sellway other than 1 shows the need-to-buy tip when
        // parentId is non-zero, and "非售卖商品" when it is 0. Sellway 1 posts a VIP purchase dialog
        // event when the VIP label type is 1 or 4, and shows the tip otherwise.
        boolean isNeedToBuy = MemberStoryPlayUtils.isNeedToBuy(data, mProductData);
        if (isNeedToBuy) {
            if (listenImmediately) {
                ToastUtil.showMessage("该商品还不支持试听,购买后才能收听");
            } else {
                if (mProductData != null && mProductData.getSellway() != 1) {
                    if (mProductData.getParentId() != 0) {
                        ToastUtil.tipNeedBuyToListen();
                    } else {
                        ToastUtil.showMessage("非售卖商品");
                    }
                } else {
                    if (mProductData != null && (mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4)) {
                        BusProvider.getInstance().post(new VipProductPurchaseDialogShow(false));
                    } else {
                        ToastUtil.tipNeedBuyToListen();
                    }
                }
            }
        } else {
            // Playback always uses the filtered playable list rather than the raw rows. If nothing
            // is playable, nothing starts.
            List<StoryBean> mAlbumDetailPlayStories = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
            if (mAlbumDetailPlayStories == null || mAlbumDetailPlayStories.isEmpty()) {
                return;
            }
            AblumBean ab = null;
            // Content types 1 and 3 play under an album bean built from the product, and its name
            // becomes the player title. Other types pass a null album and use the story name as
            // the title.
            if (contentType == 1
                    || contentType == 3) {
                ab = new AblumBean();
                ab.setAblumname(mProductData.getProductname());
                ab.setAblumid(mProductData.getContentid());
                ab.setFeetype("01");
                ab.setAlreadybuy(mProductData.getAlreadybuy());
                PlayingControlHelper.setTitle(ab.getAblumname());
            } else {
                PlayingControlHelper.setTitle(data.getStoryname());
            }
            // The start index is data's position in the filtered list. In normal order, the third
            // playable story gives index 2.
            PlayingControlHelper.setPlayingList(mAlbumDetailPlayStories, mAlbumDetailPlayStories.indexOf(data), mProductData, ab);
            String productId = null;
            if (mProductData != null) {
                productId = String.valueOf(mProductData.getProductid());
            }
            // Playback is started before the player screen opens. The screen receives the product
            // id and a copy of the child product list.
            PlayingControlHelper.play(getContext());

            if (needPlay) {
                StarterUtils.startStoryPlayer(null, productId, false, getAlbumList());
            }
        }
    }

    /**
     * Returns a new list copied from the child product list, or null when the product, its child
     * info or that list is missing.
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        return (mProductData != null
                && mProductData.getChildproductinfo() != null
                && mProductData.getChildproductinfo().list != null) ? new ArrayList<>(mProductData.getChildproductinfo().list) : null;
    }

    /**
     * Returns null for empty data. Otherwise it returns the same filtered playable list that
     * playback uses.
     */
    public List<StoryBean> getRealPlayList() {
        if (mObjects == null || mObjects.isEmpty()) {
            return null;
        }
        return OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
    }


    /**
     * Unlike clickItem, this does no purchase or trailer check, records no analytics, passes a
     * null album, and sets the product id only when it is above 0. Callers perform any purchase
     * check first.
     */
    private void toPlayAudio(StoryBean storyBean, boolean isClickItem) {
        if (storyBean == null) return;
        if (mObjects == null || mObjects.isEmpty()) {
            return;
        }
        List<StoryBean> mAlbumDetailPlayStories = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
        PlayingControlHelper.setTitle(storyBean.getStoryname());
        Log.e("kdev", "tempList.indexOf(storyBean)=" + mAlbumDetailPlayStories.indexOf(storyBean));

        PlayingControlHelper.setPlayingList(mAlbumDetailPlayStories, mAlbumDetailPlayStories.indexOf(storyBean), mProductData, null);
        String productId = null;
        if (mProductData != null && mProductData.getProductid() > 0) {
            productId = String.valueOf(mProductData.getProductid());
        }

        PlayingControlHelper.play(getContext());

        if (isClickItem) {
            StarterUtils.startStoryPlayer(null, productId, false, getAlbumList());
        }
    }

    /**
     * Holds the header's views and wires its buttons to the adapter's shared state. The
     * sticky-headers library may rebind it, and onBindHeaderViewHolder updates its content each
     * time.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View mOrderLayout;
        private LinearLayout sortLayout;
        private ImageView mOrderIv;
        private TextView mShowNumTv;
        private View downloadLayout, lastTimeLayout;
        private TextView lastTimeNameTv;
        private RelativeLayout mRlPlayALl;
        private TextView mTvPlayStatus;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);
            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);
            mRlPlayALl = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            mTvPlayStatus = (TextView) itemView.findViewById(R.id.tv_play_status);
            // The data is reversed before the listener runs, so the listener receives the new
            // order flag.
            sortLayout.setOnClickListener(v -> {
                orderList();
                if (mISortLisener != null) {
                    mISortLisener.clickToSort(isNormalSort);
                }
            });
            downloadLayout.setOnClickListener(v -> {
                if (mIDownlaodClickLisener != null) {
                    mIDownlaodClickLisener.clickToDownLoad();
                }
            });

            // Play-all: with sortType 1 and a last-listened id, it plays that story only if it is
            // playable, and does nothing otherwise. In every other case it plays index 0 in normal
            // order or the last index when reversed. For example, with 5 playable stories
            // reversed, index 4 is played.
            mRlPlayALl.setOnClickListener(v -> {
                List<StoryBean> mRealPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
                if (!(mRealPlayDatas == null || mRealPlayDatas.isEmpty())) {
                    if (scrollToStoryId > 0 && sortType == 1) {
                        for (int i = 0; i < mRealPlayDatas.size(); i++) {
                            if (mRealPlayDatas.get(i).getStoryid() == scrollToStoryId) {
                                clickItem(mRealPlayDatas.get(i), true, false, false);
                                break;
                            }
                        }
                    } else {
                        int defaultIndex;
                        if (isNormalSort) {
                            defaultIndex = 0;
                        } else {
                            defaultIndex = mRealPlayDatas.size() - 1;
                        }
                        clickItem(mRealPlayDatas.get(defaultIndex), true, false, false);
                    }
                    if (mCampType == 3 && mProductData != null) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_resume(String.valueOf(mProductData.getProductid()), mProductData.campId);
                    }
                }
            });

            // When a listener is set, the row records an analytics event, asks the page to scroll
            // to the last-listened story, then plays it and opens the player screen. Playback only
            // happens if that story is in the playable list.
            lastTimeLayout.setOnClickListener(v -> {
                if (mILastClickLisener != null) {
                    if ("album".equals(mSourceCode)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ablum_id", mAlbumId);
                        jsonObject.put("ablum_name", mAlbumName);
                        jsonObject.put("is_free", mProductData != null && mProductData.isAlreadybuyed() ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.album_my_history_heard_click(jsonObject.toString());
                    } else if (isWeikeType) {
                        AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson, mSourceCode);
                    } else {
                        AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson, mSourceCode);
                    }

                    mILastClickLisener.clickToScroll(scrollToStoryId);

                    // Camp type 3 also records a separate resume-bar event, which reads the
                    // product's id and camp id.
                    if (mCampType == 3) {
                        AnalysisBehaviorPointRecoder.fmxly_detail_resume_bar(String.valueOf(mProductData.getProductid()), mProductData.campId);
                    }
                    List<StoryBean> mRealPlayDatas = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
                    if (!(mRealPlayDatas == null || mRealPlayDatas.isEmpty())) {
                        for (int i = 0; i < mRealPlayDatas.size(); i++) {
                            if (mRealPlayDatas.get(i).getStoryid() == scrollToStoryId) {
                                clickItem(mRealPlayDatas.get(i), true, false, false);
                                break;
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Reverses the adapter's own list in place, then flips the order flag and redraws everything,
     * including the header icon. An empty list leaves the flag unchanged.
     */
    private void orderList() {
        List<StoryBean> datas = getDatas();
        if (null == datas || datas.isEmpty()) {
            return;
        }
        Collections.reverse(datas);

        isNormalSort = !isNormalSort;

        notifyDataSetChanged();
        if (null != mProductData) {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("product_id", mProductData.getProductid());
                // Records the order after the flip: "DESC" while isNormalSort is true and "ASC"
                // after reversing.
                jsonObject.put("ranking", isNormalSort ? "DESC" : "ASC");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isWeikeType) {
                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(jsonObject.toString(), mSourceCode);
            } else {
                AnalysisBehaviorPointRecoder.vip_story_ranking_click(jsonObject.toString(), mSourceCode);
            }
        }
    }


    /**
     * Builds and shows a centered, cancelable DialogPlus prompting purchase, with show, close,
     * cancel and pay analytics. Content type 4 labels events "微课" and every other type "收费故事".
     */
    private void popBuyTip() {

        if (mProductData != null) {
            if (mProductData.getContenttype() == 4) {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "微课"); //微课名称
            } else {
                AnalysisBehaviorPointRecoder.pay_dialog_show(mProductData.getProductname(), "收费故事"); // 收费故事名称
            }
        }
        final ViewHolder holder = new ViewHolder(R.layout.dialog_to_buy_tip);
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {
                        if (mProductData != null) {
                            if (mProductData.getContenttype() == 4) {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "微课"); //微课名称
                            } else {
                                AnalysisBehaviorPointRecoder.pay_dialog_close(mProductData.getProductname(), "收费故事"); // 收费故事名称
                            }
                        }
                    }
                })
                .setContentBackgroundResource(R.drawable.rectangle_buytip_white_corner_bg)
                .setMargin(ScreenUtil.dp2px(35), 0, ScreenUtil.dp2px(35), 0)
                .create();

        // Every button dismisses the dialog first, and the dismiss listener records the close
        // event. A pay tap then also posts ShowPayTipEvent, but only when product data is set.
        View.OnClickListener listener = v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (v.getId() == R.id.dialog_buy_tip_cancel_tv) {

                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "微课"); //微课名称
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_cancel(mProductData.getProductname(), "收费故事"); // 收费故事名称
                    }
                }

            } else if (v.getId() == R.id.dialog_buy_tip_pay_tv) {

                if (mProductData != null) {
                    if (mProductData.getContenttype() == 4) {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()), String.valueOf(mProductData.getRealityprice()), "微课"); //微课名称
                    } else {
                        AnalysisBehaviorPointRecoder.pay_dialog_pay(String.valueOf(mProductData.getProductid()), String.valueOf(mProductData.getRealityprice()), "收费故事"); // 收费故事名称
                    }
                    BusProvider.getInstance().post(new ShowPayTipEvent());
                }
            }
        };

        // These views come from the dialog's content holder, R.layout.dialog_to_buy_tip.
        TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_buy_tip_title_tv);
        SimpleDraweeView seed_icon = (SimpleDraweeView) dialog.findViewById(R.id.dialog_buy_tip_seed_icon);
        TextView tv_name = (TextView) dialog.findViewById(R.id.dialog_buy_tip_name_tv);
        TextView tv_price = (TextView) dialog.findViewById(R.id.dialog_buy_tip_price_tv);
        dialog.findViewById(R.id.dialog_buy_tip_cancel_tv).setOnClickListener(listener);
        dialog.findViewById(R.id.dialog_buy_tip_pay_tv).setOnClickListener(listener);

        if (mProductData != null) {
            int contentType = mProductData.getContenttype();

            // Content types 1, 2 and 3 each get their own title, and every other type falls
            // through to the weike title.
            switch (contentType) {
                case 1:
                    tv_title.setText("您需要先购买专辑");
                    break;
                case 2:
                    tv_title.setText("您需要先购买故事");
                    break;
                case 3:
                    tv_title.setText("您需要先购买年包");
                    break;
                default:
                    tv_title.setText("您需要先购买微课");
                    break;
            }

            if (!TextUtils.isEmpty(mProductData.getIconurl())) {
                ImagesUtils.bindFresco(seed_icon, mProductData.getIconurl());
            }
            tv_name.setText(mProductData.getProductname());
            // The price string is prefixed with ¥, for example "¥99" when the getter returns "99".
            tv_price.setText(String.format("¥%s", mProductData.getStringShowpriceWithoutYuan()));
        }

        dialog.show();
    }

    /**
     * @param headerInfo           头部信息
     * @param needShowPackPerStyle 是否需要展示分包样式:true 需要；false 不需要，相当于默认样式
     */
    public void setHeaderInfo(ProductHeaderInfo headerInfo, boolean needShowPackPerStyle) {
        // Stored only; the header shows the new count and download style on its next bind.
        mHeaderInfo = headerInfo;
        mNeedShowPackPerStyle = needShowPackPerStyle;
    }

    /**
     * Camp type 3 hides the download and sort controls and the row download buttons, and adds the
     * camp-specific analytics on item and resume taps.
     */
    private int mCampType;

    public void setCampType(int campType) {
        mCampType = campType;
    }
}
