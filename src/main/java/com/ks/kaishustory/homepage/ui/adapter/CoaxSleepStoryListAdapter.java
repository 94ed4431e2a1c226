/*
 * Lists the stories of one sleep tab, showing title, subtitle, icon, duration, play and comment
 * counts, a VIP flag and a download control, on top of the download-aware base adapter. convert
 * fills each row and tags its clickable views with the StoryBean, so innerItemListener can read
 * the story back from whichever view was tapped. Download taps need a login, record an analytics
 * event labelled with the tab's display name and queue a download task. Comment taps record an
 * event and open the story's comment list. Row taps report the story's index in the data to the
 * ItemClickListener. setImage rounds corners only for GIF URLs.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.HashMap;

public class CoaxSleepStoryListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {
    /**
     * Exposes the inherited mContext field.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * These view fields are overwritten on every convert call, so they only ever hold the views of
     * the last bound row.
     */
    private TextView seed_name;
    private TextView sub_title_tv;
    private SimpleDraweeView seed_icon;
    private ImageView tv_ablum_flag;
    private final ItemClickListener mItemListener;
    /**
     * The tab this list belongs to; its displayName labels analytics events, and when it is null
     * no event is sent.
     */
    private CSBottomTabBean msBottComTabBean;
    private TextView tv_show_count;
    private TextView tv_comment_count;
    private View mLlCommentLayout;

    public CoaxSleepStoryListAdapter(CSBottomTabBean msBottComTabBean, ItemClickListener mItemListener) {
        // Starts with no data; rows are supplied later through the base adapter.
        super(R.layout.new_item_collection_story_item, null);
        this.msBottComTabBean = msBottComTabBean;
        this.mItemListener = mItemListener;
        // Maps each story's id-type key to the holder that last bound it, filled in convert.
        mViewHolderArray = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The base class binds first; iv_state and progressBar used below are its fields.
        super.convert(helper, item, position);
        tv_ablum_flag = (ImageView) helper.getView(R.id.tv_ablum_flag);
        seed_name = (TextView) helper.getView(R.id.seed_name);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        seed_icon = (SimpleDraweeView) helper.getView(R.id.seed_icon);

        TextView tv_show_time = (TextView) helper.getView(R.id.tv_show_time);
        View showCountLayout = helper.getView(R.id.relativeLayout_show_count);//播放次数和评论次数
        // Visibility is reset before the null check so a recycled row is always in a known state,
        // and each change is also reported through VdsAgent.
        showCountLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(showCountLayout, View.VISIBLE);
        mLlCommentLayout = helper.getView(R.id.rl_show_reviewcount);//评论栏
        mLlCommentLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLlCommentLayout, View.VISIBLE);

        tv_show_count = (TextView) helper.getView(R.id.tv_show_count);
        tv_comment_count = (TextView) helper.getView(R.id.tv_show_reviewcount);
        tv_comment_count.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_comment_count, View.VISIBLE);
        tv_show_count.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_show_count, View.VISIBLE);
        if (item == null) {
            return;
        }

        // The StoryBean is tagged on every clickable view because the click handlers recover the
        // story with getTag rather than from the position.
        helper.getConvertView().setTag(item);
        mViewHolderArray.put(item.getIdTypeKey(), helper);
        iv_state.setTag(item);
        helper.itemView.setTag(item);
        progressBar.setTag(item);
        mLlCommentLayout.setTag(item);//添加item点击
        // Taps on these two ids go to onItemChildClick; other taps on the row go to
        // onSimpleItemClick.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.rl_show_reviewcount);//监听item的点击
        tv_show_time.setText(DateTimeUtil.getDuration(item.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(item.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(item.getCommentcount()));
        seed_name.setText(item.getStoryname());
        // isCheck marks the selected story, shown only by the title colour.
        if (item.isCheck) {//true
            seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.colorYellow));
        } else {//false
            seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.textcolor_4a));
        }

        // An empty icon URL leaves whatever image the recycled view already had.
        if (!TextUtils.isEmpty(item.getIconurl())) {
            ImagesUtils.bindFresco(seed_icon, item.getIconurl());
        }

        // A fee type of "01" shows the VIP flag; its image is only set when a tag URL is stored,
        // otherwise the view keeps its current image.
        if ("01".equals(item.getFeetype())) {//vip
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        String subhead = item.getSubhead();
        if (TextUtils.isEmpty(subhead)) {
            sub_title_tv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(sub_title_tv, View.GONE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(sub_title_tv, View.VISIBLE);
            sub_title_tv.setText(subhead);
        }

        // Stories that still need buying hide the download button; INVISIBLE keeps its space in
        // the layout.
        // The icon's wrapper holds its word, which shows where the icon does.
        if (!MemberStoryPlayUtils.isNeedToBuy(item)) {
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);
            ylcDownloadState(helper, item.getIdTypeKey());
        } else {
            iv_state.setVisibility(View.INVISIBLE);
            ((View) iv_state.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles taps on rows and on the child views registered in convert, reading the story from
     * the tapped view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_state) {//下载
                StoryBean story = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    //分析埋点：下载
                    if (null != msBottComTabBean) {
                        AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName, "download", story.getStoryid());
                    }
                    addDownloadTask(null, story, myFileDownloadListener);
                } else {
                    // Logged-out users are sent to phone login instead; nothing here queues the
                    // download afterwards.
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (view.getId() == R.id.rl_show_reviewcount) {//评论
                StoryBean story = (StoryBean) view.getTag();
                //分析埋点：评论
                if (null != msBottComTabBean) {
                    AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName, "comment", story.getStoryid());
                }
                CommonUtils.Jump2List(story);
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            StoryBean item = (StoryBean) view.getTag();
            if (item == null) {
                return;
            }
            // The index is looked up in the data by the tagged bean, so a bean no longer in the
            // list gives -1 and the tap is ignored.
            int mposition = CoaxSleepStoryListAdapter.this.getData().indexOf(item);
            if (mItemListener != null && mposition != -1) {
                //埋点：点击专辑
                if (null != msBottComTabBean) {
                    // Bought state is sent as 1 or 0, and the last argument is always "free" here.
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName, "" + item.getVoicetype(), item.getStoryid(), item.isAlreadybuyed() ? 1 : 0, "free");
                }
                mItemListener.onItemClieck(mposition, item);
            }
        }
    };

    public void setImage(SimpleDraweeView imageView, String url) {
        if (url == null)
            return;
        Uri uri = Uri.parse(url);
        // Takes the text after the last dot as the type: "a/b.GIF" gives "GIF", which matches
        // case-insensitively; a URL with no dot is never rounded.
        String[] str = url.split("\\.");
        if (str.length > 1) {
            String type = str[str.length - 1];
            if ("gif".equalsIgnoreCase(type)) {
                setCircle(imageView);
            }
        }
        imageView.setImageURI(uri);
    }

    /**
     * Sets a ScreenUtil.dp2px(5) corner radius, not a circle, on the view's existing rounding
     * params and writes them back to the hierarchy.
     */
    private void setCircle(SimpleDraweeView simpleDraweeView) {
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        roundingParams.setCornersRadius(ScreenUtil.dp2px(5));
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }
}
