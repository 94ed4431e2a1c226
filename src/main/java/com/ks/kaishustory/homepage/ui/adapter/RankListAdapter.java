/*
 * Shows a ranking list whose rows are either stories (mRankType 0) or products (mRankType 1), each
 * row drawn from a RankListData.ListBean. convert sets the rank badge, fills the row for the
 * current type and fits the time icon's shared layout parameters to that type. A tap on the row
 * plays the story through OuterMemberStoryPlayUtils or opens the product page. A story that must
 * be bought opens a dialog instead. innerItemListener handles the child views registered in
 * convert: the download icon, the comment count and the more icon. The view tags set in convert
 * carry the bean to those handlers.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.StoryOrSpecialCommentListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerArrayAdaperDownload_V1<RankListData.ListBean, BaseViewHolder> {

    /**
     * Layout for the time icon: params1 is a 12dp square for story rows and params2 a 15dp square
     * for product rows. Both are centered vertically with a 5dp right margin set in the
     * constructor, and one instance of each is set on the icon of every row of that type.
     */
    private final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(12.0F), ScreenUtil.dp2px(12.0F));
    private final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(15.0F), ScreenUtil.dp2px(15.0F));

    /**
     * Width of the time block: a fixed 73dp for story rows, or wrapped around its content for
     * product rows.
     */
    private final LinearLayout.LayoutParams showParams1 = new LinearLayout.LayoutParams(ScreenUtil.dp2px(73.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams showParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * 0 binds story rows and 1 product rows. With any other value convert sets only the rank, and
     * a row tap follows the product path.
     */
    private int mRankType;

    public RankListAdapter() {
        // Starts with no data; rows come in later through the base adapter's data.
        super(R.layout.item_rank_list, null);

        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.setMargins(0, 0, ScreenUtil.dp2px(5.0F), 0);

        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(0, 0, ScreenUtil.dp2px(5.0F), 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankListData.ListBean bean, int position) {
        // Registers these three children so their taps reach onItemChildClick instead of the row
        // listener.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.relativeLayout_comment_count);
        helper.addOnClickListener(R.id.iv_more);

        SimpleDraweeView iv_cover = helper.getView(R.id.iv_ranking);
        TextView tv_name = helper.getView(R.id.seed_name);
        TextView tv_desc = helper.getView(R.id.seed_name_sub);

        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        TextView tv_show_count = helper.getView(R.id.tv_show_count);
        TextView tv_comment_count = helper.getView(R.id.tv_comment_count);
        ImageView iv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        TextView tv_ranking = helper.getView(R.id.tv_ranking);
        ImageView iv_ranking = helper.getView(R.id.iv_ranking_text);
        ImageView iv_state = helper.getView(R.id.iv_state);

        View rl_product_tag = helper.getView(R.id.rl_product_tag);
        TextView tv_tag1 = helper.getView(R.id.tv_tag1);
        TextView tv_tag2 = helper.getView(R.id.tv_tag2);
        TextView tv_tag3 = helper.getView(R.id.tv_tag3);

        ImageView iv_show_time = helper.getView(R.id.view_show_time_icon);
        View relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        View relativeLayout_comment_count = helper.getView(R.id.relativeLayout_comment_count);
        View linearLayout_right = helper.getView(R.id.linearLayout_right);
        ImageView iv_more = helper.getView(R.id.iv_more);

        RelativeLayout relativeLayout_show_time = helper.getView(R.id.relativeLayout_show_time);


        /**设置序号*/
        switch (position) {
            // The first three positions show a medal image with empty text. Later ones clear the
            // image and show the 1-based rank, so position 3 shows "4".
            case 0:
                iv_ranking.setImageResource(R.drawable.rank_list_1);
                tv_ranking.setText("");
                break;
            case 1:
                iv_ranking.setImageResource(R.drawable.rank_list_2);
                tv_ranking.setText("");
                break;
            case 2:
                iv_ranking.setImageResource(R.drawable.rank_list_3);
                tv_ranking.setText("");
                break;
            default:
                iv_ranking.setImageResource(0);
                tv_ranking.setText(position + 1 + "");
                break;
        }

        if (mRankType == 0) {//故事
            StoryBean bean_temp = bean.story;
            // A row with no story clears its texts, image, tags and click listener before it
            // returns, so a recycled view keeps nothing from its earlier bind.
            if (bean_temp == null) {
                iv_cover.setImageURI((Uri) null);
                tv_name.setText("");
                tv_desc.setText("");
                tv_show_time.setText("");
                tv_show_count.setText("");
                tv_comment_count.setText("");
                iv_state.setTag(null);
                relativeLayout_comment_count.setTag(null);
                helper.itemView.setTag(null);
                helper.itemView.setOnClickListener(null);
                return;
            }
            /**保存位置的viewHolder*/
            mViewHolderArray.put(bean_temp.getIdTypeKey(), helper);

            // Story rows show the right-hand block and hide the more icon.
            linearLayout_right.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(linearLayout_right, View.VISIBLE);
            iv_more.setVisibility(View.GONE);
            // Its wrapper holds its word, which shows and hides with it.
            ((View) iv_more.getParent()).setVisibility(View.GONE);

            ImagesUtils.bindFresco(iv_cover, bean_temp.getCoverurl());
            tv_name.setText(bean_temp.getStoryname());
            tv_desc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_desc, View.VISIBLE);
            tv_desc.setText(bean_temp.getSubhead());
            rl_product_tag.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_product_tag, View.GONE);
            tv_show_time.setText(DateTimeUtil.getDuration(bean_temp.getDuration()));
            tv_show_count.setText(CommonUtils.playcountExchange(bean_temp.getPlaycount()));
            // The comment count is shown as a plain number, unlike the play count, which goes
            // through playcountExchange.
            tv_comment_count.setText(String.valueOf(bean_temp.getCommentcount()));

            // Switches the shared parameters back to the story sizes, because the same views may
            // have been bound as product rows before.
            relativeLayout_show_time.setLayoutParams(showParams1);
            iv_show_time.setLayoutParams(params1);
            iv_show_time.setImageDrawable(mContext.getResources().getDrawable(R.drawable.subject_icon_time));

            relativeLayout_show_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.VISIBLE);
            relativeLayout_comment_count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(relativeLayout_comment_count, View.VISIBLE);
            // The download state is shown only for stories that need no purchase.
            if (!MemberStoryPlayUtils.isNeedToBuy(bean_temp))
                ylcDownloadState(helper, bean_temp.getIdTypeKey());
            bean_temp.setMemberFlagImageView(iv_ablum_flag, bean_temp.getLeftTopTagImgResId());
            // These tags give onItemChildClick and the row the story that this holder now shows.
            iv_state.setTag(bean_temp);
            relativeLayout_comment_count.setTag(bean_temp);
            helper.itemView.setTag(bean_temp);
        } else if (mRankType == 1) {//故事列表
            CommonProductsBean bean_temp = bean.product;
            // A row with no product is left as the earlier bind drew it, apart from the rank.
            if (bean_temp == null) return;

            // Product rows hide the right-hand block and show the more icon and its wrapper.
            linearLayout_right.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(linearLayout_right, View.GONE);
            iv_more.setVisibility(View.VISIBLE);
            ((View) iv_more.getParent()).setVisibility(View.VISIBLE);

            ImagesUtils.bindFresco(iv_cover, bean_temp.getIconurl());
            tv_name.setText(bean_temp.getProductname());
            tv_desc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_desc, View.GONE);
            // The label string is split on commas, and at most the first three parts show as tags.
            // For example, "a,b" shows "a" and "b" and hides the third tag, while "a,b,c,d" drops
            // "d".
            if (!TextUtils.isEmpty(bean_temp.getLabel())) {
                rl_product_tag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_product_tag, View.VISIBLE);
                String[] labels = bean_temp.getLabel().split(",");
                // All tags are hidden first, so a recycled row never keeps a tag from a longer
                // earlier label list.
                tv_tag1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_tag1, View.GONE);
                tv_tag2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_tag2, View.GONE);
                tv_tag3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tv_tag3, View.GONE);
                if (labels.length > 0) {
                    tv_tag1.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tv_tag1, View.VISIBLE);
                    tv_tag1.setText(labels[0]);
                    if (labels.length > 1) {
                        tv_tag2.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_tag2, View.VISIBLE);
                        tv_tag2.setText(labels[1]);
                    }
                    if (labels.length > 2) {
                        tv_tag3.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_tag3, View.VISIBLE);
                        tv_tag3.setText(labels[2]);
                    }
                }
            } else {
                rl_product_tag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rl_product_tag, View.GONE);
            }
            bean_temp.setMemberFlagImageView("01", iv_ablum_flag, bean_temp.getLeftTopTagIcon());
            relativeLayout_show_time.setLayoutParams(showParams2);
            iv_show_time.setLayoutParams(params2);
            iv_show_time.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_show_time2));
            // The time slot here shows the story count with a suffix instead of a duration.
            tv_show_time.setText(CommonUtils.playcountExchange(bean_temp.getStorycount()) + "个故事");
            relativeLayout_show_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_show_count, View.GONE);
            relativeLayout_comment_count.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(relativeLayout_comment_count, View.GONE);
            // onItemChildClick reads this tag to know which product's more icon was tapped.
            iv_more.setTag(bean_temp);
        }

        // The listener reads bean.story or bean.product at tap time, following mRankType as it is
        // at that moment.
        helper.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (bean == null) return;
            if (mRankType == 0) {//故事
                StoryBean bean_temp = bean.story;
                if (bean_temp == null) return;
                // A story that must be bought opens the reminder dialog, which leads to the
                // story's product page instead of playing.
                if (MemberStoryPlayUtils.isNeedToBuy(bean_temp)) {
                    showVipProductDetailActivity(getContext(),
                            "提醒",
                            "该故事为付费内容，可以到故事页面免费收听试听故事噢~",
                            "去看看",
                            bean_temp.getProduct(),
                            "RankList");
                } else {
                    AnalysisBehaviorPointRecoder.rankingListStoryAlbum(
                            bean_temp.getStoryid(),
                            bean_temp.getVoicetype(),
                            bean_temp.getAlreadybuy(),
                            bean_temp.getFeetype()
                    );
                    // Plays this story against the list of every row's story, as getStoryList
                    // builds it.
                    OuterMemberStoryPlayUtils.runPlay(getContext(), null, bean_temp.getProduct(), "排行榜", bean_temp, getStoryList());
                }
            } else {//故事列表
                CommonProductsBean bean_temp = bean.product;
                if (bean_temp == null) return;
                if (bean_temp == null) return;
                // Opens the product detail page with 0 as its third argument, the same call the
                // more icon makes.
                VipProductDetailActivity_N.startActivity(mContext, bean_temp, 0);
            }
        });
    }

    /**
     * 子控件点击：下载、评论、更多
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            if (id == R.id.iv_state) {
                StoryBean bean_temp = (StoryBean) view.getTag();
                if (bean_temp == null) return;
                // Downloading needs a logged-in user; without one the phone login is opened with
                // argument 2.
                if (LoginController.isLogined()) {
                    if (MemberStoryPlayUtils.isNeedToBuy(bean_temp)) {
                        showVipProductDetailActivity(getContext(),
                                "提醒",
                                "该故事为付费内容，可以到故事页面免费收听试听故事噢~",
                                "去看看",
                                bean_temp.getProduct(),
                                "RankList");
                    } else {
                        AnalysisBehaviorPointRecoder.rankingListInterActionClick(String.valueOf(bean_temp.getStoryid()), "download", "comment");
                        // Logs the click and queues the download through the base class with its
                        // myFileDownloadListener.
                        addDownloadTask(null, bean_temp, myFileDownloadListener);
                    }
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (id == R.id.relativeLayout_comment_count) {
                StoryBean bean_temp = (StoryBean) view.getTag();
                if (bean_temp == null) return;
                // Logs the comment click, then opens the comment list of this story.
                AnalysisBehaviorPointRecoder.rankingListInterActionClick(String.valueOf(bean_temp.getStoryid()), "story", "comment");
                StoryOrSpecialCommentListActivity.showStoryComments(getContext(), bean_temp);
            } else if (id == R.id.iv_more) {
                CommonProductsBean bean_temp = (CommonProductsBean) view.getTag();
                if (bean_temp == null) return;
                if (bean_temp == null) return;
                VipProductDetailActivity_N.startActivity(mContext, bean_temp, 0);
            }
        }


    };

    /**
     * Builds a new list holding the story field of each row in row order. Rows without a story add
     * null, and null data gives an empty list.
     */
    private List<StoryBean> getStoryList() {
        List<StoryBean> datas = new ArrayList<>();
        if (getData() != null) {
            for (int i = 0; i < getData().size(); i++) {
                datas.add(getData().get(i).story);
            }
        }
        return datas;
    }

    public void setRankType(int rankType) {
        mRankType = rankType;
    }


    public void showVipProductDetailActivity(Context context, String title, String content, String OKText, CommonProductsBean product, String sourceCode) {
        // Shows nothing unless the context is an Activity that is not finishing.
        if (context == null ||
                !(context instanceof Activity) ||
                ((Activity) context).isFinishing()) {
            return;
        }
        // A null product or one whose id is 0 or less shows no dialog.
        if (product == null || product.getProductid() <= 0) {
            return;
        }

        // The OK button opens the VIP product page with the given source code, and no second
        // listener is passed.
        DialogFactory.showCommonDialog(title, content, OKText, (Activity) context, view -> {
            VdsAgent.lambdaOnClick(view);
            KaishuJumpUtils.jumpVipProductDetail(context, product, null, sourceCode);
        }, null);
    }
}
