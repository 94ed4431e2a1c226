/*
 * Backs a recent-play list whose rows are LatestPlayItem entries, each holding either a story
 * (getSt) or a course (getCd, video or small-class type). convert binds one row, stores the item
 * as the tag of the row and its buttons so listeners can read it back, and files the holder in
 * mViewHolderArray under the item's idTypeKey. checkCurrentHolderRRR then finds a holder by that
 * key and checks the holder still shows the same item, because recycled holders get rebound to
 * other rows. innerItemListener handles three things: long-press delete with a confirmation
 * dialog, download taps that require login, and row taps that either open course pages or run
 * member checks before playing. Every delete path removes the item from the data list, then from
 * the database, and then calls updateNotify with that item.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.storyaudioservice.PlayingJumpGlobalUtil;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 最近播放列表的适配器
 */
public class MyListenHistoryRecyclerAdapter extends RecyclerArrayAdaperDownload_V1<LatestPlayItem, BaseViewHolder> {

    /**
     * These view fields are overwritten on every convert call, so they point at whichever row was
     * bound last and are only meaningful inside convert.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private TextView tv_show_time;
    private TextView tv_show_count;
    private View relativeLayout_show_count;
    private TextView seed_name;
    private SimpleDraweeView seed_icon;
    private ImageView iv_addtoAblum;
    private View btDelete;
    private ImageView tv_ablum_flag;

    /**
     * Receives each deleted item after the list and database are updated; may be null, so each
     * call site checks it first.
     */
    private UpdateNotify updateNotify;
    private TextView subTitleTv;

    /**
     * The row layout is fixed here, and the constructor passes a null initial data list to the
     * base adapter.
     */
    public MyListenHistoryRecyclerAdapter(UpdateNotify updateNotify) {
        super(R.layout.rrr_new_item_mylisten, null);
        mViewHolderArray = new HashMap<>();//mViewHolderArray 所有的viewHolder都注册进来,然后根据传进来的idTypeKey去匹配哪个viewHolder
        this.updateNotify = updateNotify;
    }

    /**
     * Every callback reads its LatestPlayItem from view.getTag(); convert sets that tag on
     * itemView, the delete button, iv_state and tvadd.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onItemLongClick");
            super.onItemLongClick(adapter, view, position);
            final LatestPlayItem tag = (LatestPlayItem) view.getTag();
            final MaterialDialog dialog = new MaterialDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
            dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
            dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
                dialog.dismiss();
                // The adapter position is computed before the item is removed, because indexOf
                // must still find it; adding the header count turns the data index into an adapter
                // position.
                notifyItemRemoved(getData().indexOf(tag) + getHeaderLayoutCount());
                getData().remove(tag);
                // Video and small-class items with course details are deleted by course id; other
                // non-video items with a story are deleted by story bean.
                if ((tag.isVoicetype_video() || tag.isVoiceTypeSmallClass()) && tag.getCd() != null) {
                    AnalysisBehaviorPointRecoder.my_heard_button_click("课程", String.valueOf(tag.getCd().courseId), "delete");
                    KSStoryDatabaseHelper.getInstance().delListnedCourse((int) tag.getCd().courseId);
                } else if (!tag.isVoicetype_video() && (tag.getSt() != null)) {//删除 最近播放列表中的 一条数据
                    AnalysisBehaviorPointRecoder.my_heard_button_click("故事", String.valueOf(tag.getSt().getStoryid()), "delete");
                    AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(tag.getSt().getStoryid()));
                    KSStoryDatabaseHelper.getInstance().delListnedStory(tag.getSt());
                }
                if (updateNotify != null) {
                    updateNotify.onItemClick(tag);//再次更新页面状态
                }
            });
            dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> dialog.dismiss());
            dialog.show();
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onItemChildClick");
            super.onItemChildClick(adapter, view, position);
            // tvadd is also registered as a child click in convert, but only iv_state taps lead to
            // any action here.
            if (view.getId() == R.id.iv_state) {
                final LatestPlayItem tag = (LatestPlayItem) view.getTag();
                // Downloading requires a logged-in user; otherwise the phone login route opens and
                // no task is queued.
                if (LoginController.isLogined()) {
                    if (!tag.isVoicetype_video() && !tag.isVoiceTypeSmallClass() && (tag.getSt() != null)) {
                        AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(tag.getSt().getStoryid()));
                        addDownloadTask(null, tag.getSt(), MyListenHistoryRecyclerAdapter.this.myFileDownloadListener);
                    } else if ((tag.isVoicetype_video() || tag.isVoiceTypeSmallClass()) && tag.getCd() != null) {
                        AnalysisBehaviorPointRecoder.my_heard_download_story(String.valueOf(tag.getCd().courseId));
                        // The course is converted into a StoryBean for the download queue. The
                        // task is added only when that bean exists and has a non-empty idTypeKey,
                        // since that key is what mViewHolderArray and checkCurrentHolderRRR match
                        // on.
                        StoryBean storyBean = tag.getCd().changeToDownloadBean();
                        if (storyBean != null && !TextUtils.isEmpty(storyBean.getIdTypeKey())) {
                            addDownloadTask(null, storyBean, MyListenHistoryRecyclerAdapter.this.myFileDownloadListener);
                        }
                    }
                } else {
                    KsRouterHelper.loginByPhone(0);
                }

            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            LogUtil.e("onSimpleItemClick");
            // 缩放
            ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f);
            oa.setDuration(300);
            oa.start();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f);
            oa1.setDuration(300);
            oa1.start();
            LatestPlayItem tag = (LatestPlayItem) view.getTag();
            if (tag == null) {
                return;
            }
            final StoryBean story = tag.getSt();
            final CourseDetail course = tag.getCd();
            // Routing has three cases: plain stories, video courses and small-class courses. A
            // story that is also marked video or small-class, or a course item with no course
            // details, does nothing beyond the animation.
            if (story != null && !tag.isVoicetype_video() && !tag.isVoiceTypeSmallClass()) {
                AnalysisBehaviorPointRecoder.my_heard_content_click("故事", String.valueOf(story.getStoryid()));
                // Collection stories open a course page rather than playing. Voicetype 100 needs
                // both banduid and storyid above 0; voicetype 7 passes storyid first with -1 and
                // true. Any other voicetype does nothing. The story's product is set on the
                // application before routing.
                if (story.isVideoSumsType()) {
                    if (story.getVoicetype() == 100) {
                        if (story.getBanduid() > 0 && story.getStoryid() > 0) {
                            KaishuApplication.setBelongProductBean(story.getProduct());
                            KsRouterHelper.accomCourseDetail(story.getBanduid(), story.getStoryid(), "", false);
                        }
                    } else if (story.getVoicetype() == 7 && story.getStoryid() > 0) {
                        KaishuApplication.setBelongProductBean(story.getProduct());
                        KsRouterHelper.accomCourseDetail(story.getStoryid(), -1, "", true);
                    }
                } else {//单集故事
                    // MemberUtils decides which single callback runs. Only
                    // productFreeOrBuyedProductOk actually plays; every other callback shows a
                    // dialog.
                    MemberUtils.handleStoryProductMember(story, story.getProduct(), new MemberUtils.BuyedProductOrBuyedMemberListener() {
                        @Override
                        public void noBuyProductAndNoBuyMember() {
                            // The Activity cast requires mContext to be an Activity; any other
                            // Context would throw ClassCastException here. The positive button
                            // opens the product page only when the product exists and its id is
                            // above 0.
                            DialogFactory.showCommonDialog2("购买后收听", "该内容需购买后才能收听", "查看详情", "稍后再说", (Activity) getContext(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (story.getProduct() != null && story.getProduct().getProductid() > 0) {
                                        StarterUtils.startActivity(getContext(), story.getProduct().getProductid(),
                                                false, 0, "my-heard");
                                    }
                                }
                            }, null);
                        }

                        @Override
                        public void noBuyProductAndBuyedMemberAndMemberInvalid(int memberState) {
                            // State 2 shows the expired-membership renewal dialog, and state 3
                            // shows the frozen-membership dialog. Any other value falls through to
                            // the same dialog as a member level that is too low.
                            switch (memberState) {
                                case 2:
                                    AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "renew_fee");
                                    DialogFactory.showCommonDialog2("会员已到期", "立即续费享畅听", "立即续费", "我知道了", (Activity) getContext(), v -> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "renew_fee", "my-heard");
                                        KsRouterHelper.openMember("my-heard");
                                    }, v -> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known", "my-heard");
                                        AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");
                                    });
                                    break;
                                case 3:
                                    AnalysisBehaviorPointRecoder.page_code_popup_show("my-heard", "product_detail");
                                    // In the frozen case, "continue listening" leads to the
                                    // product page, not to playback, and again only when productid
                                    // is above 0.
                                    DialogFactory.showCommonDialog2("会员已冻结", "如有疑问，请联系客服", "继续收听", "我知道了", (Activity) getContext(), v -> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "stay_tuned", "my-heard");
                                        if (story.getProduct() != null && story.getProduct().getProductid() > 0) {
                                            StarterUtils.startActivity(getContext(), story.getProduct().getProductid(),
                                                    false, 0, "my-heard");
                                        }
                                    }, v -> {
                                        AnalysisBehaviorPointRecoder.page_code_popup_click("my-heard", "i_known", "my-heard");
                                        AnalysisBehaviorPointRecoder.page_code_popup_close("my-heard");
                                    });
                                    break;
                                default:
                                    noBuyProductAndBuyedMemberAndMemberLevelLow();
                                    break;
                            }
                        }

                        @Override
                        public void productFreeOrBuyedProductOk() {
                            runPlay(story);
                        }

                        @Override
                        public void noBuyProductAndBuyedMemberAndMemberLevelLow() {
                            // This variant has a single button and passes "my_listen_history" as
                            // its source, while the other dialogs here log "my-heard".
                            DialogFactory.showCommonDialog2("暂时无法收听", "请开通会员继续享畅听～",
                                    "开通会员", (Activity) getContext(), "my_listen_history");
                        }
                    });
                }
            } else if (course != null && tag.isVoicetype_video()) {
                // Both course routes need productInfo. A video course opens the training-camp
                // course by courseId with 0; a small-class course also passes
                // productInfo.productId, and both ids are converted to strings.
                if (course.productInfo != null) {
                    AnalysisBehaviorPointRecoder.my_heard_content_click("课程", String.valueOf(course.courseId));
                    KsRouterHelper.trainingCampCourse(course.courseId, 0);
                }
            } else if (course != null && tag.isVoiceTypeSmallClass()) {
                if (course.productInfo != null) {
                    AnalysisBehaviorPointRecoder.my_heard_content_click("课程", String.valueOf(course.courseId));
                    KsRouterHelper.trainingCampSmallClassCourseDetail(String.valueOf(course.productInfo.productId), String.valueOf(course.courseId));
                }
            }
        }
    };

    @Override
    public Context getContext() {
        // Returns mContext, the field inherited from the base adapter, so the dialogs and resource
        // lookups above all use the adapter's context.
        return mContext;
    }

    @Override
    protected BaseViewHolder checkCurrentHolderRRR(String idTypeKey) {
        LogUtil.e("checkCurrentHolderRRR");
        BaseViewHolder holder = mViewHolderArray.get(idTypeKey);
        if (holder == null) {
            return null;
        }
        Object object = holder.getConvertView().getTag();
        if (object != null && object instanceof StoryBean) {
            StoryBean learningHistoryItem = (StoryBean) object;
            if (learningHistoryItem == null) {
                return null;
            } else if (!learningHistoryItem.getIdTypeKey().equals(idTypeKey)) {
                return null;
            } else {
                return holder;
            }
        } else if ((object != null) && object instanceof LatestPlayItem) {
            LatestPlayItem latestPlayItem = (LatestPlayItem) object;
            if (latestPlayItem == null) {
                return null;
            } else if (!latestPlayItem.isVoicetype_video() && !latestPlayItem.isVoiceTypeSmallClass()
                    || latestPlayItem.getCd() == null
                    || latestPlayItem.getCd().getIdTypeKey() == null) {
                if (!latestPlayItem.isVoicetype_video()
                        && !latestPlayItem.isVoiceTypeSmallClass()
                        && latestPlayItem.getSt() != null
                        && latestPlayItem.getSt().getIdTypeKey() != null
                        && !latestPlayItem.getSt().getIdTypeKey().equals(idTypeKey)) {
                    return null;
                }
                return holder;
            } else if (!latestPlayItem.getCd().getIdTypeKey().equals(idTypeKey)) {
                return null;
            } else {
                return holder;
            }
        } else {
            return null;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, LatestPlayItem item, int position) {
        // Row controls that don't apply to this list (buy button, shoulu marker, review count) are
        // hidden on every bind, and swipe-to-delete is enabled.
        super.convert(holder, item, position);
        swipeMenuLayout = holder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);//开启滑动删除
        tv_ablum_flag = (ImageView) holder.getView(R.id.tv_ablum_flag);
        seed_icon = (SimpleDraweeView) holder.getView(R.id.seed_icon);
        seed_name = (TextView) holder.getView(R.id.seed_name);
        subTitleTv = (TextView) holder.getView(R.id.seed_name_sub);
        tv_show_time = (TextView) holder.getView(R.id.tv_show_time);
        tv_show_count = (TextView) holder.getView(R.id.tv_show_count);
        relativeLayout_show_count = holder.getView(R.id.relativeLayout_show_count);
        iv_addtoAblum = (ImageView) holder.getView(R.id.tvadd);

        btDelete = holder.getView(R.id.tv_delete);
        holder.getView(R.id.bt_buy).setVisibility(View.GONE);
        holder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        holder.getView(R.id.rl_show_reviewcount).setVisibility(View.GONE);

        // A fresh listener replaces the previous one on each bind. It does the same delete as the
        // long-press dialog, but without confirmation; isFastClick drops repeated taps, and the
        // course branch logs no analytics event.
        btDelete.setOnClickListener(v -> {
            LogUtil.e("delete click");
            LatestPlayItem tag = (LatestPlayItem) v.getTag();
            if (tag == null) {
                return;
            }
            if (CommonUtils.isFastClick()) {
                return;
            }
            notifyItemRemoved(getData().indexOf(tag) + getHeaderLayoutCount());
            getData().remove(tag);
            if ((tag.isVoicetype_video() || tag.isVoiceTypeSmallClass()) && tag.getCd() != null) {
                KSStoryDatabaseHelper.getInstance().delListnedCourse((int) tag.getCd().courseId);
            } else if (!tag.isVoicetype_video() && !tag.isVoiceTypeSmallClass() && tag.getSt() != null) {
                AnalysisBehaviorPointRecoder.my_heard_delete_story(String.valueOf(tag.getSt().getStoryid()));
                KSStoryDatabaseHelper.getInstance().delListnedStory(tag.getSt());
            }
            if (updateNotify != null) {
                updateNotify.onItemClick(tag);
            }
        });
        // These register tvadd and iv_state so their taps are sent to the adapter's child-click
        // callback, which is onItemChildClick in innerItemListener.
        holder.addOnClickListener(R.id.tvadd);
        holder.addOnClickListener(R.id.iv_state);
        // checkCurrentHolderRRR reads this convertView tag to tell whether the holder still shows
        // the key it was filed under.
        holder.getConvertView().setTag(item);
        // Courses are filed under the course key and stories under the story key. Rebinding adds a
        // new entry without removing the old one, which is why the lookup re-checks the tag.
        if (item.isVoicetype_video() || item.isVoiceTypeSmallClass()) {
            if (item.getCd() != null) {
                mViewHolderArray.put(item.getCd().getIdTypeKey(), holder);
            }
        } else if (item.getSt() != null) {
            mViewHolderArray.put(item.getSt().getIdTypeKey(), holder);
        }
        btDelete.setTag(item);
        // iv_state and progressBar are inherited fields. Tagging them with the item lets click
        // handlers and download-progress code recover which row they belong to.
        iv_state.setTag(item);
        iv_addtoAblum.setTag(item);
        holder.itemView.setTag(item);
        progressBar.setTag(item);

        // Only story items with a non-null getSt() have a subtitle. Course
        // items always hide it.
        String sub = "";
        if (!item.isVoicetype_video() && !item.isVoiceTypeSmallClass() && item.getSt() != null) {
            sub = item.getSt().getSubhead();
        }
        // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
        // subtitle keep the same layout.
        if (TextUtils.isEmpty(sub)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(sub);
        }

        if (!item.isVoicetype_video() && !item.isVoiceTypeSmallClass() && item.getSt() != null) {
            StoryBean story = item.getSt();
            story.setMemberFlagImageView(tv_ablum_flag, story.getLeftTopTagImgResId());
            // The cover URL is preferred, then the icon URL, and finally an empty string is bound
            // so the image view is always given a value.
            if (!TextUtils.isEmpty(story.getCoverurl())) {
                ImagesUtils.bindFresco(seed_icon, story.getCoverurl());
            } else if (!TextUtils.isEmpty(story.getIconurl())) {
                ImagesUtils.bindFresco(seed_icon, story.getIconurl());
            } else {
                ImagesUtils.bindFresco(seed_icon, "");
            }
            seed_name.setText(story.getStoryname());
            try {
                // A play count above 0 is shown in the form returned by playcountExchange, which
                // overwrites the plain %d text set just before. A count of 0 or below, or any
                // exception while reading or formatting it, hides the count area.
                final int count = story.getPlaycount();
                if (count > 0) {
                    relativeLayout_show_count.setVisibility(View.VISIBLE);
                    tv_show_count.setText(String.format("%d", count));
                    tv_show_count.setText(CommonUtils.playcountExchange(count));
                } else {
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                relativeLayout_show_count.setVisibility(View.GONE);
            }
            tv_show_time.setText(DateTimeUtil.getDuration(story.getDuration()));

            // Stories that still need buying get a grey title and hidden download controls; owned
            // stories get the normal colour, and their download state is drawn from the story key.
            if (MemberStoryPlayUtils.isNeedToBuy(story)) {
                //未购买，外面都是灰色
                seed_name.setTextColor(getContext().getResources().getColor(R.color.gray_9b9b9b));
                holder.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_state_word).setVisibility(View.INVISIBLE);
            } else {
                //已购买显示正常
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                holder.getView(R.id.tv_state_word).setVisibility(View.VISIBLE);
                ylcDownloadState(holder, story.getIdTypeKey());
            }
        } else { //训练营
            // Course rows always use the normal title colour, hide the play count and take their
            // download state from the course key; a course item without details binds none of
            // these views.
            if (item.getCd() != null) {
                ImagesUtils.bindFresco(seed_icon, item.getCd().iconUrl);
                seed_name.setText(item.getCd().storyName);
                seed_name.setTextColor(getContext().getResources().getColor(R.color.black_494949));
                relativeLayout_show_count.setVisibility(View.GONE);
                tv_show_time.setText(DateTimeUtil.getDuration(item.getCd().duration));
                ylcDownloadState(holder, item.getCd().getIdTypeKey());
            }
        }
    }

    /**
     * Playback uses the whole list filtered by getCanPlayData_Wrap, and nothing happens when that
     * list is null or empty. The index is the story's position in the filtered list; if the story
     * isn't in it, indexOf gives -1 and that value is passed on unchanged.
     */
    private void runPlay(final StoryBean story) {
        ArrayList<StoryBean> pldata = OuterMemberStoryPlayUtils.getCanPlayData_Wrap(getData());
        if (pldata == null || pldata.size() == 0) return;
        int index = pldata.indexOf(story);
        PlayingJumpGlobalUtil.jump1(getContext(), null, false, pldata, "最近播放", index);
    }
}
